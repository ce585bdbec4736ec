/*
 * Holds a chat's messages in order and turns each one into a row for a ListView. kindOf picks one
 * of the ChatItem classes in KINDS for a message. itemOf creates and caches one instance per
 * class, bound to this adapter's theme and current tap listener. getView either inflates a fresh
 * row from the class's annotations or reuses a recycled row's ViewHolder, then binds the message
 * and its selection state. Every add or insert first runs MessageConverter.parseContent on each
 * message and then notifies the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.im.biz.chat.adapter.item.NotificationChatItem;
import cn.brivovia.im.biz.chat.adapter.item.PublicAccountChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedImageMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedRichTextChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedShareMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedTextMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedUnknownChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedVoiceMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentImageMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentTextMsgChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a message list, oldest first. A message's row kind follows who sent it and its
 * content type (1 text, 2 voice, 3 image, 4 rich text, 8 notice, 9 share; public account messages
 * have their own card); each kind's layout comes from its annotations for the list's theme.
 */
public class ChatListAdapter extends BaseAdapter {

    /**
     * The index of each class here is its view type, and getViewTypeCount is the array's length.
     * Reordering the array changes the type numbers, and a class that kindOf can return must be
     * listed here. ReceivedUnknownChatItem sits last because getItemViewType falls back to the
     * last index.
     */
    @SuppressWarnings("unchecked")
    static final Class<? extends ChatItem>[] KINDS = new Class[]{
            SentTextMsgChatItem.class, SentImageMsgChatItem.class, ReceivedTextMsgChatItem.class,
            ReceivedVoiceMsgChatItem.class, ReceivedImageMsgChatItem.class, ReceivedRichTextChatItem.class,
            ReceivedShareMsgChatItem.class, NotificationChatItem.class, PublicAccountChatItem.class,
            ReceivedUnknownChatItem.class};

    final Context context;
    /**
     * Fixed for the adapter's life; every cached item gets it, and each layout annotation is
     * matched against it with equals.
     */
    final String theme;
    /**
     * Public, so callers may read it, but rows only change through the methods below, which also
     * notify the list.
     */
    public final List<ChatMessage> messages = new ArrayList<ChatMessage>();
    /** Taps on the rows (a ChatView.ItemListener, or any tap listener). */
    public TouchGestureDetector.Listener clickListener;
    /** The chat history's selection mode (the history page sets it): each row shows its check box. */
    public boolean loadingEnabled;
    /**
     * One shared ChatItem per row class, filled lazily by itemOf and emptied by release.
     */
    final Map<Class<? extends ChatItem>, ChatItem> items = new HashMap<Class<? extends ChatItem>, ChatItem>();

    public ChatListAdapter(Context context) {
        this(context, ChatView.THEME_DEFAULT);
    }

    public ChatListAdapter(Context context, String theme) {
        this.context = context;
        this.theme = theme;
    }

    /**
     * The list must be non-null, because addMessages iterates it.
     */
    public void setMessages(List<ChatMessage> list) {
        messages.clear();
        addMessages(list);
    }

    public void addMessage(ChatMessage message) {
        // Content is parsed before the message joins the list, so the row that binds it sees
        // parsed content.
        MessageConverter.parseContent(message);
        messages.add(message);
        notifyDataSetChanged();
    }

    public void addMessages(List<ChatMessage> list) {
        for (ChatMessage message : list) {
            MessageConverter.parseContent(message);
        }
        // Everything is parsed first and then appended in one step, followed by a single notify.
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void addMessagesToTop(List<ChatMessage> list) {
        for (ChatMessage message : list) {
            MessageConverter.parseContent(message);
        }
        // Keeps the order of the given page ahead of the current rows. For example, [a, b] added
        // to [c, d] gives [a, b, c, d]. Every existing row's position grows by the page's size.
        messages.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Whether the list holds this stored message (same conversation and index).
     */
    public boolean contains(MessageInfo info) {
        for (ChatMessage message : messages) {
            // Matches the same object, or the same stored index together with the same biz type
            // and target. A negative index never matches by value, so a message with index -1 is
            // found only as the same object.
            if (message == info || (message.getIndex() >= 0 && message.getIndex() == info.getIndex()
                    && message.getBizType() == info.getBizType() && message.getTargetId() == info.getTargetId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the rows again from position on (the list was reloaded).
     */
    public void load(int position) {
        notifyDataSetChanged();
    }

    public void release() {
        // Each cached item is told to let go before the cache empties; the next getView creates
        // fresh items.
        for (ChatItem item : items.values()) {
            item.release();
        }
        items.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after addMessagesToTop every row's id shifts.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return KINDS.length;
    }

    @Override
    public int getItemViewType(int position) {
        // A linear search over KINDS for the class kindOf picked.
        Class<? extends ChatItem> kind = kindOf(messages.get(position));
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i] == kind) {
                return i;
            }
        }
        // kindOf returns only classes listed in KINDS, so this fallback applies only if the two
        // drift apart.
        return KINDS.length - 1;
    }

    static Class<? extends ChatItem> kindOf(ChatMessage message) {
        // Own messages skip every received kind, except notices (8), which always take the
        // notification row. Type 3 takes the sent-image row; any other type, voice included, takes
        // the sent-text row.
        if (message.isOwner() && message.getContentType() != 8) {
            return message.getContentType() == 3 ? SentImageMsgChatItem.class : SentTextMsgChatItem.class;
        }
        // Received messages in a public account chat all use the card, whatever their content
        // type, except notices.
        if (message.getBizType() == ChatConstants.ChatType.PublicAccount.value && message.getContentType() != 8) {
            return PublicAccountChatItem.class;
        }
        switch (message.getContentType()) {
            case 1:
                return ReceivedTextMsgChatItem.class;
            case 2:
                return ReceivedVoiceMsgChatItem.class;
            case 3:
                return ReceivedImageMsgChatItem.class;
            case 4:
                return ReceivedRichTextChatItem.class;
            case 8:
                return NotificationChatItem.class;
            case 9:
                return ReceivedShareMsgChatItem.class;
            // Any other type, for example 5 or 7, gets the unknown row.
            default:
                return ReceivedUnknownChatItem.class;
        }
    }

    ChatItem itemOf(Class<? extends ChatItem> kind) {
        // Created on first use through the no-argument constructor. A class that cannot be
        // instantiated fails here with an IllegalStateException naming it.
        ChatItem item = items.get(kind);
        if (item == null) {
            try {
                item = kind.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("chat item " + kind.getName(), e);
            }
            // The theme is set once, at creation.
            item.themeName = theme;
            items.put(kind, item);
        }
        // Refreshed on every call, so a clickListener changed after the item was created still
        // reaches cached items.
        item.itemListener = itemListener();
        return item;
    }

    ChatView.ItemListener itemListener() {
        // A null listener or a ChatView.ItemListener is passed on as it is. Any other tap listener
        // is wrapped in a new ItemListener on every call, and the wrapper forwards clicks to onTap
        // and long clicks to onLongTap.
        if (clickListener == null || clickListener instanceof ChatView.ItemListener) {
            return (ChatView.ItemListener) clickListener;
        }
        final TouchGestureDetector.Listener taps = clickListener;
        return new ChatView.ItemListener() {
            @Override
            public void onItemClick(View v) {
                taps.onTap(v);
            }

            @Override
            public void onItemLongClick(View v) {
                taps.onLongTap(v);
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage message = messages.get(position);
        Class<? extends ChatItem> kind = kindOf(message);
        ChatItem item = itemOf(kind);
        ChatItem.ViewHolder holder;
        View view = convertView;
        // ListView hands back only recycled views of the same view type, so a view tagged with a
        // ViewHolder belongs to this row class. An untagged view is inflated afresh.
        if (view == null || !(view.getTag() instanceof ChatItem.ViewHolder)) {
            view = inflate(kind, parent);
            holder = item.createViewHolder(view, message);
            view.setTag(holder);
        } else {
            holder = (ChatItem.ViewHolder) view.getTag();
        }
        // Content and selection state are bound on every getView, so a reused row shows nothing
        // left over from its last message. loadingEnabled is passed as the selection-mode flag.
        item.bindViewHolder(holder, message);
        item.bindSelectState(holder, loadingEnabled, message);
        return view;
    }

    /**
     * The row of a kind: the layout of its base kind for the theme, with the kind's own content
     * layout inflated into the view its ThemeItem names (or the kind's layout alone).
     */
    View inflate(Class<? extends ChatItem> kind, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int base = 0;
        // Walks up from the direct superclass while the classes are still ChatItem types, stopping
        // at the first that yields a base layout. For example, a class extending B, where B
        // carries ChatItemLayouts, gets B's layout.
        for (Class<?> c = kind.getSuperclass(); c != null && base == 0 && ChatItem.class.isAssignableFrom(c); c = c.getSuperclass()) {
            base = baseLayout(c);
        }
        int[] content = contentLayout(kind);
        // The class's own base layout is used only when no ancestor has one.
        if (base == 0) {
            base = baseLayout(kind);
        }
        // With no base layout anywhere, the content layout alone becomes the row.
        if (base == 0 && content != null) {
            return inflater.inflate(content[1], parent, false);
        }
        View view = inflater.inflate(base, parent, false);
        if (content != null) {
            // content[0] names the container. If it is not found, or is not a ViewGroup, the
            // content layout is skipped and the bare base row is returned.
            View holder = view.findViewById(content[0]);
            if (holder instanceof ViewGroup) {
                inflater.inflate(content[1], (ViewGroup) holder, true);
            }
        }
        return view;
    }

    /**
     * The kind's own content layout for the theme: {container view id, layout}, or null.
     */
    int[] contentLayout(Class<?> kind) {
        // ThemeItems wins over ChatItemConfig; its type() is used as the container id and its
        // themeId() as the layout.
        ThemeItem item = themeItem(kind);
        if (item != null) {
            return new int[]{item.type(), item.themeId()};
        }
        ChatItemConfig config = kind.getAnnotation(ChatItemConfig.class);
        if (config != null && config.value().length > 0) {
            // The first binding is the default, and the loop keeps the last one whose theme
            // matches. For example, bindings [default, float] under the float theme give the float
            // binding.
            ChatItemBinding chosen = config.value()[0];
            for (ChatItemBinding binding : config.value()) {
                if (binding.theme().equals(theme)) {
                    chosen = binding;
                }
            }
            return new int[]{chosen.viewId(), chosen.layout()};
        }
        return null;
    }

    /**
     * ChatItemLayouts is checked first and ThemeEntries second, whose type() is the layout. Each
     * returns its theme's entry, or its first entry when none matches. The result is 0 when the
     * class carries neither annotation, or the matching one is empty.
     */
    int baseLayout(Class<?> kind) {
        ChatItemLayouts layouts = kind.getAnnotation(ChatItemLayouts.class);
        if (layouts != null) {
            for (ChatItemLayout layout : layouts.value()) {
                if (layout.theme().equals(theme)) {
                    return layout.layout();
                }
            }
            return layouts.value().length > 0 ? layouts.value()[0].layout() : 0;
        }
        ThemeEntries entries = kind.getAnnotation(ThemeEntries.class);
        if (entries != null) {
            for (ThemeEntry entry : entries.value()) {
                if (entry.themeName().equals(theme)) {
                    return entry.type();
                }
            }
            return entries.value().length > 0 ? entries.value()[0].type() : 0;
        }
        return 0;
    }

    /**
     * Returns the entry for this adapter's theme, else the first entry. It returns null only when
     * ThemeItems is absent or empty.
     */
    ThemeItem themeItem(Class<?> kind) {
        ThemeItems items = kind.getAnnotation(ThemeItems.class);
        if (items == null || items.value().length == 0) {
            return null;
        }
        for (ThemeItem item : items.value()) {
            if (item.themeName().equals(theme)) {
                return item;
            }
        }
        return items.value()[0];
    }
}
