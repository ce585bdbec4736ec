package unnamed;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

/**
 * The module editor's keyboard listener: the editor's layout height, which shrinks while the
 * keyboard is open, becomes the height the content area is fitted into.
 */
public final class KeyboardStateListener implements InputMethodRelativeLayout.OnKeyboardStateListener {
    final ModuleEditFragment fragment;

    public KeyboardStateListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeyboardStateChanged(int state, int height, int layoutHeight) {
        ModuleEditFragment.setContainerHeight(fragment, height);
        fragment.adjustContentHeight();
    }
}
