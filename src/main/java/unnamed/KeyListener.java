/*
 * Routes the back key pressed while the confirm dialog is open to the same cancel handler the
 * dialog's cancel uses.
 */
package unnamed;

import android.view.KeyEvent;

import cn.brivovia.gamemanager.video.VideoActivity;

/**
 * 返回键处理
 * 
 */
public final class KeyListener implements ConfirmDialog.KeyDownListener {

	final VideoActivity activity;
	
	public KeyListener(VideoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onKeyPressed(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			VideoActivity.onDialogCancel(activity);
		}
		// Always returns false, so the key event is reported as not consumed, even for back.
		return false;
	}

}
