/*
 * Stores one group announcement per group id and answers framework messages about it. Saving wraps
 * the content in a ChatMessage, serializes it into the store's preferences and echoes group id and
 * content to the listener; loading deserializes it and returns its content. The synchronous
 * messages report whether an entry exists and remove it. Keys are String.valueOf(groupId), so
 * group 1024 is saved under "1024".
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * 群公告跟新及本地存储
 */
@RegisterMessages({
        "im_group_announcement_save_and_notify",
        "im_group_announcement_load",
        "im_group_announcement_remove",
        "im_group_announcement_check"
})
public class GroupAnnouncementController extends BaseController {
    private final AnnouncementStore announcementStore = new AnnouncementStore();

    @Override
    public void handleMessage(String message, Bundle args, IResultListener resultListener) {
        if ("im_group_announcement_save_and_notify".equals(message)) {
            Bundle newData = new Bundle();
            newData.putLong("group_id", args.getLong("group_id"));
            newData.putString("content", args.getString("content"));
            long groupId = args.getLong("group_id");
            String content = args.getString("content");
            ChatMessage message0 = new ChatMessage();
            message0.setTargetId(groupId);
            message0.setContent(content);
            AnnouncementStore store = this.announcementStore;
            // Without preferences nothing is stored and the listener is never called.
            if (store.preferences != null) {
                // apply() writes asynchronously and exists only from API 9, so FROYO and older
                // fall back to the blocking commit().
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    store.preferences.edit().putString(String.valueOf(groupId), AnnouncementStore.serialize(message0)).apply();
                }
                else {
                    store.preferences.edit().putString(String.valueOf(groupId), AnnouncementStore.serialize(message0)).commit();
                }
                // The listener gets a Bundle copied from args, not read back from what was stored.
                if (resultListener != null) {
                    resultListener.onResult(newData);
                }
            }
        }
        else if ("im_group_announcement_load".equals(message)) {
            long groupId = args.getLong("group_id");
            String contentNew = null;
            String serialized = this.announcementStore.getSerialized(groupId);
            ChatMessage message1;
            // A null from either read step, or null content, ends with no result delivered to the
            // listener.
            if (serialized == null) {
                message1 = null;
            }
            else {
                message1 = AnnouncementStore.deserialize(serialized);
            }
            if (message1 != null) {
                contentNew = message1.getContent();
            }
            if (contentNew != null) {
                Bundle newData = new Bundle();
                newData.putLong("group_id", args.getLong("group_id"));
                newData.putString("content", contentNew);
                resultListener.onResult(newData);
            }
        }
    }

    @Override
    public Bundle handleMessageSync(String message, Bundle args) {
        if ("im_group_announcement_check".equals(message)) {
            Bundle bundle = new Bundle();
            long groupId = args.getLong("group_id");
            String serialized = this.announcementStore.getSerialized(groupId);
            final boolean state;
            if (serialized != null) {
                state = true;
            }
            else {
                state = false;
            }
            bundle.putBoolean("state", state);
            return bundle;
        }
        else if ("im_group_announcement_remove".equals(message)) {
            long groupId = args.getLong("group_id");
            AnnouncementStore store = this.announcementStore;
            if (store.preferences != null) {
                String key = String.valueOf(groupId);
                // Removal happens only for an existing key, so removing an absent announcement
                // writes nothing.
                if (store.preferences.getString(key, null) != null) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                        store.preferences.edit().remove(key).apply();
                    }
                    else {
                        store.preferences.edit().remove(key).commit();
                    }
                }
            }
        }
        // The remove branch and unknown messages return whatever the base implementation returns.
        return super.handleMessageSync(message, args);
    }
}
