/*
 * Bridges the confirm dialog to VideoActivity: confirm and cancel each forward to the activity's
 * static handler, and the checked flag is ignored.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class ConfirmListener implements ConfirmDialog.ConfirmDialogListener {

	final VideoActivity activity;
	
	public ConfirmListener(VideoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(boolean checked) {
		VideoActivity.onDialogConfirm(activity);
	}

	@Override
	public void onCancel(boolean checked) {
		VideoActivity.onDialogCancel(activity);
	}
	
}
