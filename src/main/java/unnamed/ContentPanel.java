/*
 * Builds a dialog body that wraps one content view, or a layout inflated from a resource id,
 * inside a panel with header and footer containers. Background and key listener are stored first
 * and used when createView inflates the panel. Header and footer views can be added only after
 * createView, because the containers are looked up there.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ContentPanel
  implements DialogContentHost
{
  private static final String TAG = ContentPanel.class.getSimpleName();
  private int backgroundColor;
  private int backgroundResId;
  private ViewGroup headerContainer;
  private ViewGroup footerContainer;
  View.OnKeyListener keyListener;
  /**
   * -1 means no custom layout, so createView adds the view given to the constructor instead.
   */
  private int customLayoutId = -1;
  private View contentView;

  public ContentPanel(View paramView)
  {
    this.contentView = paramView;
  }

  @Override
  public final void addHeaderView(View paramView)
  {
    if (paramView != null)
      this.headerContainer.addView(paramView);
  }

  @Override
  public final void addFooterView(View paramView)
  {
    if (paramView != null)
      this.footerContainer.addView(paramView);
  }

  @Override
  public final void setBackgroundColor(int paramInt)
  {
    this.backgroundColor = paramInt;
  }

  @Override
  public final void setBackgroundRes(int paramInt)
  {
    this.backgroundResId = paramInt;
  }

  @Override
  public final View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    View localView = paramLayoutInflater.inflate(R.layout.content_panel, paramViewGroup, false);
    ViewGroup localViewGroup = (ViewGroup)localView.findViewById(16908290);
    // A nonzero background resource wins over the color; backgroundColor is a color resource id
    // resolved through the parent's resources.
    if (this.backgroundResId != 0)
      localViewGroup.setBackgroundResource(this.backgroundResId);
    else
      localViewGroup.setBackgroundColor(paramViewGroup.getResources().getColor(this.backgroundColor));
    // Key events go through a forwarder that reads keyListener at event time, so setKeyListener
    // may be called after createView.
    localViewGroup.setOnKeyListener(new ContentPanelKeyListener(this));
    if (this.customLayoutId != -1)
      localViewGroup.addView(paramLayoutInflater.inflate(this.customLayoutId, paramViewGroup, false));
    else
      localViewGroup.addView(this.contentView);
    this.headerContainer = ((ViewGroup)localView.findViewById(R.id.content_panel_header));
    this.footerContainer = ((ViewGroup)localView.findViewById(R.id.content_panel_footer));
    return localView;
  }

  @Override
  public final void setKeyListener(View.OnKeyListener paramOnKeyListener)
  {
    this.keyListener = paramOnKeyListener;
  }
}
