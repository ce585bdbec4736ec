package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

/** The editor's height follows the keyboard: what stays visible is given to the text. */
public final class InputLayoutListener implements InputMethodRelativeLayout.OnKeyboardStateListener {
    final ForumEditFragment fragment;

    public InputLayoutListener(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeyboardStateChanged(int state, int height, int layoutHeight) {
        ForumEditFragment.setScreenHeight(fragment, height);
        fragment.adjustContentLayout();
    }
}
