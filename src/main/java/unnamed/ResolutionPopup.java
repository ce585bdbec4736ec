/*
 * Builds a focusable popup that lists the given resolutions through ResolutionAdapter. It has a
 * fixed width and a height that grows with the number of entries. Item clicks and dismissal go to
 * PopupItemClickListener and PopupDismissListener, which are given this popup. listener is the
 * public Listener slot the owner sets.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

public final class ResolutionPopup extends PopupWindow {

	private View contentView;

	public int itemWidth;

	private int itemHeight;

	public Listener listener;

	public ResolutionPopup(Activity activity, String[] resolutionList) {
		super(activity);
		LayoutInflater inflate = (LayoutInflater) activity.getSystemService("layout_inflater");
		contentView = inflate.inflate(R.layout.video_resolution_popup, null);
		itemWidth = activity.getResources().getDimensionPixelOffset(R.dimen.video_popup_resolution_width);
		itemHeight = activity.getResources().getDimensionPixelOffset(R.dimen.video_popup_resolution_height);
		// A missing or single-entry list keeps one row's height. For example, three entries at 40
		// px each give 120 px.
		if (resolutionList != null && resolutionList.length > 1) {
			itemHeight = itemHeight * resolutionList.length;
		}

		setContentView(contentView);

		setWidth(itemWidth);
		setHeight(itemHeight);

		setFocusable(true);
		setOutsideTouchable(true);

		update();
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.video_resolution_bg));
		setAnimationStyle(R.style.VideoResolutionPopupAnimation);

		ResolutionAdapter adapter = new ResolutionAdapter(activity, resolutionList);
		ListView listView = (ListView) contentView.findViewById(R.id.resolution_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PopupItemClickListener(this, adapter));

		setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Callback contract for the popup's owner: onSelect takes the chosen resolution string, and
	 * onDismiss has no arguments.
	 */
	public interface Listener {
		public void onSelect(String resolution);
		public void onDismiss();
	}

}
