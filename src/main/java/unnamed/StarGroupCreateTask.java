/*
 * When run from the create-group tips screen, closes that screen and sends the same
 * qualification-check message as StarGroupCreateClickTask. It reuses the summary text from the
 * screen's own arguments.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.user.star.StarGroupCreateTipsFragment;

/**
 * 校验资格并跳转创建群
 */
public final class StarGroupCreateTask implements Runnable {

    final StarGroupCreateTipsFragment fragment;

    public StarGroupCreateTask(StarGroupCreateTipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // If the fragment is no longer added, nothing happens, so a late run neither pops a screen
        // nor sends the message.
        if (fragment.isAdded()) {
            fragment.popSelf();
            Bundle args = new Bundle();
            args.putBoolean("is_pull_up", false);
            args.putString("bundle_group_summary", fragment.getBundleArguments().getString("bundle_group_summary"));
            FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", args);
        }
    }
}
