/*
 * When run, sends a framework message asking for a qualification check and navigation to group
 * creation, then records a statistics event. The message carries a summary formatted from the list
 * fragment's keyword.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.user.star.StarGroupListFragment;

/**
 * 校验资格并跳转创建群
 */
public final class StarGroupCreateClickTask implements Runnable {

    final StarGroupListFragment fragment;

    public StarGroupCreateClickTask(StarGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Bundle args = new Bundle();
        args.putBoolean("is_pull_up", false);
        // The summary is a string resource formatted with the fragment's keyword as its argument.
        // StarGroupCreateTask later reads the summary back under the same key.
        args.putString("bundle_group_summary", StarGroupListFragment.getClientApplication(fragment).getString(R.string.sns_star_group_list_text, StarGroupListFragment.getKeyword(fragment)));
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", args);
        StatisticsTracker.getInstance().track("pg_creategrp", "mxbd_mxpage_group");
    }
}
