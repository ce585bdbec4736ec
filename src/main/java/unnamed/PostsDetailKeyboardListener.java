/*
 * Reacts to keyboard state changes from InputMethodLinearLayout by sizing and showing the detail
 * fragment's reply bar and emotion panel. Type -1 copies the panel view's height into the footer's
 * minimum height. Type -3 stores the height change as the keyboard height and scrolls the list
 * toward the item tapped in PostsDetailItemClickListener. Type -2 hides the reply bar and shows
 * the reply panel, unless the emotion panel is open. Other types do nothing.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;
import cn.brivovia.library.uilib.generic.PtrListView;

public final class PostsDetailKeyboardListener implements InputMethodLinearLayout.OnKeyboardStateListener {
    final PostsDetailFragment fragment;

    public PostsDetailKeyboardListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // cn.brivovia.library.uilib.generic.InputMethodLinearLayout.OnKeyboardStateListener
    public void onKeyboardChanged(int type, int previousHeight, int currentHeight) {
        if (-1 == type) {
            PostsDetailFragment.getFooterLayout(this.fragment).setMinimumHeight(PostsDetailFragment.getPanelView(this.fragment).getHeight());
        }
        if (-3 == type) {
            // The height change is stored in the fragment's position field. It is applied to the
            // reply bar and emotion panel only when it differs, e.g. previous 1200 and current
            // 1800 give 600.
            if (PostsDetailFragment.getPosition(this.fragment) != currentHeight - previousHeight) {
                PostsDetailFragment.setPosition(this.fragment, currentHeight - previousHeight);
                PostsDetailFragment.getReplyBar(this.fragment).setMinimumHeight(PostsDetailFragment.getPosition(this.fragment));
                PostsDetailFragment.getEmotionPanel(this.fragment).setMinimumHeight(PostsDetailFragment.getPosition(this.fragment));
                PostsDetailFragment.getEmotionPanel(this.fragment).setPanelHeight(PostsDetailFragment.getPosition(this.fragment));
            }
            if (PostsDetailFragment.getLocationBuffer(this.fragment) != null) {
                // Scroll distance is the saved y minus currentHeight, plus the panel height, the
                // stored height, and three quarters of the tapped view's height. For example, y
                // 900, current 1800, panel 120, stored 600 and a view of 200 give
                // 900-1800+120+600+150 = -30, over 100 ms.
                PostsDetailFragment.getListView(this.fragment).listView.smoothScrollBy((PostsDetailFragment.getLocationBuffer(this.fragment)[1] - currentHeight) + PostsDetailFragment.getPanelView(this.fragment).getHeight() + PostsDetailFragment.getPosition(this.fragment) + ((PostsDetailFragment.getAnimatedView(this.fragment).getHeight() / 4) * 3), 100);
                // Clearing the buffer makes the scroll happen once per tap instead of on every
                // later -3 change.
                PostsDetailFragment.setLocationBuffer(this.fragment, (int[]) null);
                return;
            }
            return;
        }
        if (-2 == type) {
            // If the emotion panel is visible it stays shown and only the reply bar hides.
            if (PostsDetailFragment.getEmotionPanel(this.fragment).getVisibility() == View.VISIBLE) {
                PostsDetailFragment.getReplyBar(this.fragment).setVisibility(View.GONE);
                PostsDetailFragment.getEmotionPanel(this.fragment).setVisibility(View.VISIBLE);
                return;
            }
            // Both views are hidden before the reply panel is shown.
            PostsDetailFragment.getEmotionPanel(this.fragment).setVisibility(View.GONE);
            PostsDetailFragment.getReplyBar(this.fragment).setVisibility(View.GONE);
            PostsDetailFragment.getListView(this.fragment);
            PtrListView.emptyCallback();
            PostsDetailFragment.showReplyPanel(this.fragment);
        }
    }
}
