/*
 * Keeps single selection in the ban duration popup. A tapped TimeOption becomes the only selected
 * option in the fragment's popup adapter, and BanDurationListener reads that selection on confirm.
 * Any other item closes the dialog.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class SelectableItemListener implements OnItemActionListener {
    final PostsDetailFragment fragment;

    public SelectableItemListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOptionSelected(DialogFactory dialog, Object obj, View view, int position) {
        if (obj instanceof TimeOptionAdapter.TimeOption) {
            TimeOptionAdapter.TimeOption selectedOption = (TimeOptionAdapter.TimeOption) obj;
            TimeOptionAdapter adapter = PostsDetailFragment.getPopupAdapter(this.fragment);
            for (TimeOptionAdapter.TimeOption option : adapter.options) {
                // Compared by reference, so only the exact tapped instance is selected.
                if (option == selectedOption) {
                    option.selected = true;
                    continue;
                }
                option.selected = false;
            }
            adapter.notifyDataSetChanged();
            // The popup text is enabled as soon as any option is chosen.
            PostsDetailFragment.getPopupText(this.fragment).setEnabled(true);
        } else {
            dialog.dismiss();
        }
    }
}
