package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/** Scrolling the reply's text closes the keyboard; the touch goes on to the scroll view. */
public final class TouchHideListener implements View.OnTouchListener {
    final ForumReplyFragment fragment;

    public TouchHideListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ToastUtil3.hideKeyboard(v.getContext(), v.getWindowToken());
        }
        return false;
    }
}
