/*
 * Binds conversation rows to a layout, filling in the title, the message preview, the relative
 * time and the unread badge in getView. Titles come from titleOf. When a conversation has no
 * stored title, getView triggers loadTitle, which asks the group or user service once per
 * conversation. When the answer arrives, showTitle stores the name on the info and in the IM hub's
 * conversation store, then redraws. Every redraw goes through the overridden notifyDataSetChanged,
 * which also tells the callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of a conversation list: who the conversation is with (by name, loaded when the
 * conversation has none yet), its last message (as MessageTextFormatter previews it), when, and the
 * unread count (99+ above 99). The callback hears of every
 * change of the rows.
 */
public class ConversationAdapter extends BaseAdapter {
    /** Told when the rows changed. */
    public interface Callback {
        void onDataChanged();
    }

    public Callback callback;
    public boolean showAvatar = true;
    public boolean showTime = true;
    public boolean editable = false;
    public boolean selectable = false;

    final Context context;
    final long uid;
    final int layoutId;
    /**
     * The adapter's own copy of the rows; later changes to the caller's list show only after
     * setConversations.
     */
    final List<ConversationInfo> conversations = new ArrayList<ConversationInfo>();
    /** The conversations whose peer's name was asked for (once each). */
    final Set<String> titlesAsked = new HashSet<String>();

    /**
     * layoutId is inflated for each new row and must contain conv_title, conv_content, conv_time
     * and conv_unread.
     */
    public ConversationAdapter(Context context, List<ConversationInfo> conversations, long uid, int layoutId) {
        this.context = context;
        this.uid = uid;
        this.layoutId = layoutId;
        if (conversations != null) {
            this.conversations.addAll(conversations);
        }
    }

    /**
     * The list must not be null: unlike the constructor's argument, it is copied with addAll
     * without a check.
     */
    public void setConversations(List<ConversationInfo> list) {
        this.conversations.clear();
        this.conversations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // super runs first, so the views refresh before the callback hears of it; setConversations
        // and showTitle both reach the callback through this method.
        super.notifyDataSetChanged();
        if (this.callback != null) {
            this.callback.onDataChanged();
        }
    }

    /**
     * The name a conversation shows: its stored title, the peer's name when known, else the id.
     */
    public static String titleOf(ConversationInfo info) {
        // Order of sources: the stored title, then, for single chats only, the cached sender's
        // name, then the target id as text.
        if (!TextUtils.isEmpty(info.getMessageTitle())) {
            return info.getMessageTitle();
        }
        if (info.getBizType() == ChatConstants.ChatType.SingleChat.value) {
            BaseUserInfo user = SenderInfoCache.getUser(info.getTargetId());
            if (user != null && !TextUtils.isEmpty(user.name)) {
                return user.name;
            }
        }
        return String.valueOf(info.getTargetId());
    }

    /**
     * A conversation without a title asks for its user's (or group's) info; the name it carries
     * becomes the conversation's stored title and shows.
     */
    void loadTitle(final ConversationInfo info) {
        // titlesAsked.add returns false when the key is already present, so each pair of type and
        // target id, joined with an underscore, is asked for at most once per adapter, however
        // often the row is bound. Types other than group, single or official chats are marked as
        // asked but load nothing.
        if (!TextUtils.isEmpty(info.getMessageTitle()) || !titlesAsked.add(info.getBizType() + "_" + info.getTargetId())) {
            return;
        }
        if (info.getBizType() == ChatConstants.ChatType.GroupChat.value) {
            GroupChatService.getInstance().loadGroupInfo(info.getTargetId(), false, new GroupInfoCallback<BaseGroupInfo>() {
                @Override
                public void onLoaded(BaseGroupInfo group) {
                    showTitle(info, group.groupName, group.groupLogoUrl);
                }
            });
        } else if (info.getBizType() == ChatConstants.ChatType.SingleChat.value || info.getBizType() == ChatConstants.ChatType.OfficialChat.value) {
            SingleChatService.getInstance().loadUserInfo(info.getTargetId(), false, new GroupInfoCallback<BaseUserInfo>() {
                @Override
                public void onLoaded(BaseUserInfo user) {
                    showTitle(info, user.getName(), user.getLogoUrl());
                }
            });
        }
    }

    void showTitle(ConversationInfo info, String name, String iconUrl) {
        // An empty name leaves the stored title alone, so the row keeps showing the fallback from
        // titleOf.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        info.setMessageTitle(name);
        // With no hub, the name is still kept on the info object and shown, but not written to the
        // conversation store.
        ChatDataHub hub = ChatDataHub.Factory.get();
        if (hub != null) {
            hub.conversationStore.updateConversationInfo(info.getBizType(), info.getTargetId(), name, iconUrl);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.conversations.size();
    }

    @Override
    public ConversationInfo getItem(int position) {
        return this.conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field below is set again, so no stale value
        // from another conversation stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(this.layoutId, parent, false);
        ConversationInfo info = this.conversations.get(position);
        ((TextView) view.findViewById(R.id.conv_title)).setText(titleOf(info));
        // Called on every bind; loadTitle returns at once when a title exists or has already been
        // asked for.
        loadTitle(info);
        ((TextView) view.findViewById(R.id.conv_content)).setText(
                MessageTextFormatter.formatContent(this.context, info.getContentType(), info.getMessageContent()));
        TextView time = (TextView) view.findViewById(R.id.conv_time);
        time.setVisibility(this.showTime ? View.VISIBLE : View.GONE);
        // A timestamp of zero or less shows an empty time rather than a relative span.
        time.setText(info.getTimestamp() > 0 ? DateUtils.getRelativeTimeSpanString(info.getTimestamp()) : "");
        TextView unread = (TextView) view.findViewById(R.id.conv_unread);
        int count = info.getUnreadCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // For example, 150 unread shows "99+", 5 shows "5", and 0 hides the badge.
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        return view;
    }
}
