/*
 * Fills the bottom sub-menu frame when the keyboard panel inflates it: the sub-menu layout goes
 * into the frame, and the grid found there is handed to a new extended sub-menu controller whose
 * listener sends picked images through the fragment.
 */
package unnamed;

import cn.brivovia.im.biz.chat.ExtendSubMenuController;
import android.widget.FrameLayout;
import android.widget.GridView;

final class ChatLayoutListener implements KeyboardPanel.PanelListener {
    final ChatMainFragment mainFragment;

    ChatLayoutListener(ChatMainFragment chatMainFragment) {
        this.mainFragment = chatMainFragment;
    }

    @Override
    public final void onLayoutInflated(FrameLayout frameLayout) {
        this.mainFragment.fragmentWrapper.getActivity().getLayoutInflater().inflate(R.layout.layout_chat_sub_menu, frameLayout);
        GridView gridView = (GridView) frameLayout.findViewById(R.id.rl_chat_bottom_grid);
        // The controller is built only on the first call; later calls still inflate the layout but
        // keep the controller bound to the first grid.
        if (this.mainFragment.imagePicker == null) {
            this.mainFragment.imagePicker = new ExtendSubMenuController(this.mainFragment.fragmentWrapper, gridView);
            this.mainFragment.imagePicker.listener = new ImageSelectListener(this.mainFragment);
        }
    }
}
