/*
 * Hides the soft keyboard while a finger drags across the module editor's content.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

/**
 * Scrolling the module editor's content closes the keyboard; the touch still scrolls.
 */
public final class ScrollTouchListener implements View.OnTouchListener {
    final ModuleEditFragment fragment;

    public ScrollTouchListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only move events hide the keyboard, so a plain tap on the content leaves it open.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ToastUtil3.hideKeyboard(v.getContext(), v.getWindowToken());
        }
        // Returning false leaves the event unconsumed, so the view goes on to handle it and
        // scroll.
        return false;
    }
}
