/*
 * Touch listener for the star web page that hides the soft keyboard on every touch. It returns
 * false, so the event still reaches the view's normal touch handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.sns.user.star.StarWebFragment;

public final class StarWebTouchListener implements View.OnTouchListener {

    final StarWebFragment fragment;

    public StarWebTouchListener(StarWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        //隐藏软键盘
        ToastUtil3.hideSoftKeyboard(StarWebFragment.getGameApplication(fragment), StarWebFragment.getViewPager(fragment).getWindowToken());
        return false;
    }
}
