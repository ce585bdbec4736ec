/*
 * Holder for an extensibility entrance row in the game detail list. initViews caches the logo,
 * title and summary views from rootView, and bindData reads the ExtensibilityEntrance from the
 * bound item's data field and fills those views. initViews must run before bindData, because
 * bindData writes into the cached views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.ExtensibilityEntrance;

public final class EntranceViewHolder extends GameDetailViewHolder {
  private ImageView logoView;
  private TextView summaryView;
  private TextView titleView;

  public EntranceViewHolder(View view) {
    super(view);
  }

  @Override
  public final void initViews() {
    this.logoView = ((ImageView)rootView.findViewById(R.id.entrance_logo));
    this.titleView = ((TextView)rootView.findViewById(R.id.dialog_message_text));
    this.summaryView = ((TextView)rootView.findViewById(R.id.entrance_summary));
  }

  @Override
  public final void bindData() {
      // The item's payload must be an ExtensibilityEntrance, or this cast throws
      // ClassCastException.
      ExtensibilityEntrance entrance = (ExtensibilityEntrance)data.data;
      // A new listener is set on each bind, so a recycled holder opens the entrance it currently
      // shows.
      rootView.setOnClickListener(new EntranceClickListener(this, entrance));
      ImageLoaderFacade.getInstance().displayImage(entrance.logoUrl, logoView, null);
      titleView.setText(entrance.title);
      summaryView.setText(entrance.summary);
  }
}
