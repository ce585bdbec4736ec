package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;

import org.json.JSONObject;

/**
 * The last announcement of each group, kept in the preferences under the group id as the
 * announcement message in JSON.
 */
public final class AnnouncementStore {
    public final SharedPreferences preferences;

    public AnnouncementStore() {
        Context context = FrameworkFacade.getInstance().getEnvironment().getApplicationContext();
        this.preferences = context == null ? null : context.getSharedPreferences("im_group_announcement", Context.MODE_PRIVATE);
    }

    public final String getSerialized(long groupId) {
        return this.preferences == null ? null : this.preferences.getString(String.valueOf(groupId), null);
    }

    public static String serialize(ChatMessage message) {
        return message.toJson().toString();
    }

    /** The stored message, or null when the text is not a stored message. */
    public static ChatMessage deserialize(String serialized) {
        try {
            JSONObject json = new JSONObject(serialized);
            MessageInfo info = MessageInfo.fromServerJson(json);
            ChatMessage message = new ChatMessage(info);
            message.setTargetId(json.optLong("targetId"));
            return message;
        } catch (Exception e) {
            return null;
        }
    }
}
