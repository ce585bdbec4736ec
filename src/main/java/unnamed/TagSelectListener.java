package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

/**
 * A category picked in a board's category menu: its key is "typeId,typeType"; the list is
 * loaded again for that category and the header shows the category's name.
 */
public final class TagSelectListener implements CategoryRankFragment.CategoryItemListener {
    final NativeForum forum;

    public TagSelectListener(NativeForum forum) {
        this.forum = forum;
    }

    @Override
    public final void onClick(View v) {
        if (v instanceof TextView) {
            ((TextView) forum.headerView.findViewById(R.id.entry_info_name)).setText(((TextView) v).getText());
        }
    }

    @Override
    public final void onTagSelected(String tag) {
        NativeForum.closeMenu(forum);
        String[] parts = tag.split(",", 2);
        int typeId = Integer.parseInt(parts[0]);
        String typeType = parts.length > 1 ? parts[1] : "";
        forum.currentTypeType = typeType;
        forum.reloadThreads(typeId, typeType, forum.gameId, forum.fid);
    }
}
