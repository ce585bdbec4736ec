package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.SearchGroupResultFragment;

/**
 * When a search finds no group, tapping the empty note goes to creating one (after the
 * qualification check).
 */
public final class EmptyResultClickListener implements View.OnClickListener {
    final SearchGroupResultFragment fragment;

    public EmptyResultClickListener(SearchGroupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_pull_up", false);
        this.fragment.sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
    }
}
