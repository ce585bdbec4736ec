/*
 * Handles a click on the close control of a chat's group announcement by synchronously sending the
 * framework message "im_group_announcement_remove" through FrameworkFacade's environment.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.chat.GroupAnnouncementResultListener;

/**
 * Closing the group announcement shown above a chat forgets it, so it doesn't show again.
 */
public final class AnnouncementRemoveClickListener implements View.OnClickListener {
    final GroupAnnouncementResultListener handler;

    public AnnouncementRemoveClickListener(GroupAnnouncementResultListener handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // The chat fragment's target id goes in as the group id, under the same "group_id" key
        // that AnnounceSaveCallback uses in its announcement bundle.
        bundle.putLong("group_id", this.handler.chatFragment.getTargetId());
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_group_announcement_remove", bundle);
    }
}
