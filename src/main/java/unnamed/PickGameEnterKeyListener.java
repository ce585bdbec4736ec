/*
 * Key handler that lets the Enter key in the pick-game search input hide the keyboard and run the
 * fragment's search.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

public final class PickGameEnterKeyListener implements View.OnKeyListener {

    final PickGameFragment fragment;

    public PickGameEnterKeyListener(PickGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handle = false;
        // 处理回车键 KEYCODE_ENTER
        if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            ToastUtil3.hideKeyboard(fragment.getActivity(), PickGameFragment.getSearchInput(fragment).getWindowToken());
            PickGameFragment.performSearch(fragment);
            handle = true;
        }
        return handle;
    }
}
