/*
 * Turns incoming push messages into Android status-bar notifications for single chats, group
 * chats, public accounts, friend and group verification, group invites and send failures. A
 * message comes in through onMessage, is parsed from JSON by parse, filtered, and handed to
 * dispatch. Dispatch either builds a notification directly or, for the three chat types, sends it
 * through queueMessage. queueMessage updates per-sender or per-group counters, drops repeats,
 * throttles group chat and batches messages that arrive while a flush is pending. Every path ends
 * in postWithAvatar and then showTagged, which checks the user preference and posts through
 * NotificationManager. All counters live in one shared singleton, so later notifications of a kind
 * summarise everything seen before them.
 */
package unnamed;

import cn.brivovia.im.biz.block.DisturbBlockManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton that receives push messages as a MessageListener and keeps every
 * counter used to build aggregated notification text.
 */
public class ImNotificationManager implements MessageListener {
    /**
     * Set once by getInstance under the class lock and never reset in this class.
     */
    private static ImNotificationManager instance = null;
    /**
     * Image options used only when loading a remote avatar for a notification's large icon.
     */
    private final ImageOptions.DisplayOptions imageOptions;
    /**
     * Default large icon, decoded on first use by getDefaultIcon and then reused.
     */
    private Bitmap cachedIcon;
    /**
     * True while chat notifications are being held for the delayed flushTask. While it is true,
     * queueMessage stores new chat notifications in pendingMessages instead of showing them.
     */
    public boolean dispatching;
    /**
     * One entry per group id with the running message count for that group. showNotification reads
     * its size to choose between a single-group and a multi-group layout.
     */
    public List<GroupChatParam> groupChatCounts;
    /**
     * Unique (groupId, applicantId) pairs seen in group verification notifications.
     */
    public List<GroupVerifyParam> groupVerifyEntries;
    /**
     * Number of friend verification requests per sender id. The number of keys decides between the
     * single-sender and aggregate layouts.
     */
    public LongKeyMap<Integer> friendVerifyCounts;
    public LongKeyMap<Integer> publicAccountCounts;
    /**
     * Number of send failures per target id. The sum of the values is shown in the send-fail
     * notification.
     */
    public LongKeyMap<Integer> sendFailCounts;
    /**
     * Accumulated unread count per single-chat sender. showNotification reads it to pick between
     * plain and counted text.
     */
    public LongKeyMap<Integer> singleChatCounts;
    /**
     * Hash codes of chat notifications already handled, one set per chat kind. queueMessage uses
     * them to drop repeats of the same notification.
     */
    public Set<Integer> singleChatHashes;
    public Set<Integer> groupChatHashes;
    public Set<Integer> groupInviteHashes;
    public Set<Integer> publicAccountHashes;
    /**
     * Chat notifications waiting for flushTask. Single chats are keyed by sender id; group and
     * public-account chats share key 0, so only the latest of those is kept.
     */
    public LongKeyMap<ImNotification> pendingMessages;
    public Handler mainHandler;
    public BrivoViaClientApplication context;
    public NotificationManager notificationManager;
    public ShareTarget imSettings;
    /**
     * User preference loaded by refreshEnabled. It is checked only in showTagged, so counters keep
     * growing even while posting is turned off.
     */
    private boolean notificationsEnabled;
    /**
     * Resource-level switch read once in the constructor. When false, dispatch and
     * showGroupInviteNotification return before touching any state.
     */
    private boolean notificationsAllowed;
    /**
     * Time of the last group chat notification actually shown. The throttle measures the wait from
     * this value.
     */
    public long lastNotifiedTime;
    /**
     * When true, no default large icon is attached to notifications that have no avatar URL.
     */
    boolean skipLargeIcon;
    /**
     * Minimum gap between shown group chat notifications, chosen by the throttle in queueMessage.
     * It is never reset to 0 once set.
     */
    public long waitDelayMs;
    /**
     * Time of every non-duplicate group chat notification, appended in arrival order. The throttle
     * reads both its length and its span.
     */
    public List<Long> chatTimestamps;
    /**
     * Result of the group chat throttle. showNotification returns early for group chat when this
     * is false.
     */
    public boolean canNotify;
    /**
     * Runnable that is run inline and also posted two seconds later to handle batched chat
     * notifications.
     */
    public Runnable flushTask;
    /**
     * Set once any parsed group chat message is flagged as a mention. It switches group text to
     * the mention format and adds highlighting.
     */
    public boolean hasMention;
    /**
     * Builds the singleton. The resource flag, the system NotificationManager and the preference
     * value must all be ready before the first dispatch.
     */
    private ImNotificationManager() {
        this.notificationsEnabled = true;
        this.notificationsAllowed = false;
        this.skipLargeIcon = false;
        this.waitDelayMs = 0L;
        this.chatTimestamps = new ArrayList<Long>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingMessages = new LongKeyMap<ImNotification>();
        this.publicAccountHashes = new HashSet<Integer>();
        this.groupInviteHashes = new HashSet<Integer>(1);
        this.groupChatHashes = new HashSet<Integer>();
        this.singleChatHashes = new HashSet<Integer>();
        this.singleChatCounts = new LongKeyMap<Integer>();
        this.sendFailCounts = new LongKeyMap<Integer>();
        this.publicAccountCounts = new LongKeyMap<Integer>();
        this.friendVerifyCounts = new LongKeyMap<Integer>();
        this.groupVerifyEntries = new ArrayList<GroupVerifyParam>();
        this.groupChatCounts = new ArrayList<GroupChatParam>();
        this.lastNotifiedTime = 0L;
        this.canNotify = true;
        this.hasMention = false;
        this.flushTask = new FlushQueueTask(this);
        // Avatar images are cached on disk, decoded as RGB_565, respect EXIF orientation and are
        // scaled exactly, with an extra pre-processor applied before display.
        final ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
        options.cacheOnDisk = true;
        options.considerExifParams = true;
        final ImageOptions.DisplayOptions configured = options.withBitmapConfig(Bitmap.Config.RGB_565);
        configured.imageScaleType = ImageOptions.ScaleTypeCodes.exactStretched;
        configured.preProcessor = new ImageOptionsListener(this);
        this.imageOptions = configured;
        this.context = BrivoViaClientApplication.getInstance();
        // Read from an app resource, so it is fixed for a given build rather than chosen by the
        // user.
        this.notificationsAllowed = this.context.getResources().getBoolean(R.bool.show_push_notify_settings);
        this.notificationManager = (NotificationManager)this.context.getSystemService("notification");
        // For this one exact incremental build string, the default large icon is left off.
        if (Build.VERSION.INCREMENTAL.equals("ICS24.0")) {
            this.skipLargeIcon = true;
        }
        // Loads the user's preference now, so showTagged has a real value from the first
        // notification.
        this.refreshEnabled();
    }

    /**
     * Double-checked lazy creation. The inner null check stops a second thread that waited on the
     * lock from building another instance.
     */
    public static ImNotificationManager getInstance() {
        if (ImNotificationManager.instance == null) {
            synchronized (ImNotificationManager.class) {
                if (ImNotificationManager.instance == null) {
                    ImNotificationManager.instance = new ImNotificationManager();
                }
            }
        }
        return ImNotificationManager.instance;
    }

    /**
     * Makes ticker text: null or empty gives "". Longer text is cut to 50 characters plus "...",
     * then newlines become spaces; for example, a 60-character line becomes its first 50
     * characters followed by "...".
     */
    private static String summary(CharSequence contentText) {
        String s = "";
        if (contentText != null && contentText.length() != 0) {
            s = contentText.toString();
            if (s.length() > 50) {
                s = s.substring(0, 50) + "...";
            }
            s = s.replace('\n', ' ');
        }
        return s;
    }

    /**
     * Routes a parsed notification by its numeric type. Types 1, 2 and 7 are chats and go through
     * queueMessage; the others build and post their notification at once.
     */
    public final void dispatch(final ImNotification imNotification) {
        // Stops here, before any counter changes, when the resource flag disables notifications.
        if (!this.notificationsAllowed) {
            return;
        }
        // Unknown types fall into the empty default and are ignored.
        switch (imNotification.getType()) {
            case 1: {
                this.queueMessage(imNotification);
                break;
            }
            case 7: {
                this.queueMessage(imNotification);
                break;
            }
            case 2: {
                this.queueMessage(imNotification);
                break;
            }
            case 3: {
                final FriendVerifyNotification friendVerifyNotification = (FriendVerifyNotification)imNotification;
                Logger.debug("TYPE_FRIEND_VERIFICATION");
                // Counts requests per sender. A sender seen twice before now gets 3.
                int count = 1;
                if (this.friendVerifyCounts.indexOfKey(friendVerifyNotification.getSenderId()) >= 0) {
                    count = this.friendVerifyCounts.get(friendVerifyNotification.getSenderId()) + 1;
                }
                this.friendVerifyCounts.put(friendVerifyNotification.getSenderId(), count);
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
                builder.setWhen(friendVerifyNotification.getTime());
                final Intent intent = new Intent(this.context, MainActivity.class);
                intent.setAction("android.intent.action.MAIN");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("bundle_key_from_main_activity", true);
                intent.putExtra("request", "im_notification_jump_to_private_verify");
                // The notification's hash code is the PendingIntent request code, so separate
                // notifications keep separate intents. FLAG_UPDATE_CURRENT refreshes the extras
                // when a code repeats.
                builder.setContentIntent(PendingIntent.getActivity(this.context, friendVerifyNotification.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
                final int size = this.friendVerifyCounts.size();
                String iconUrl = null;
                // Only with exactly one distinct sender are the sender's name and avatar shown.
                // For example, A twice and B once gives two keys, so the aggregate branch shows a
                // total of 3.
                if (size == 1) {
                    builder.setContentTitle(friendVerifyNotification.senderName);
                    final String string = this.context.getString(R.string.im_notify_friend_verify_text);
                    builder.setContentText((CharSequence)string);
                    builder.setTicker((CharSequence)string);
                    iconUrl = friendVerifyNotification.avatarUrl;
                }
                else {
                    // Sums requests over all senders, not just the number of senders.
                    int total = 0;
                    for (int i = 0; i < this.friendVerifyCounts.size(); ++i) {
                        total += this.friendVerifyCounts.valueAt(i);
                    }
                    builder.setContentTitle((CharSequence)this.context.getString(R.string.im_notify_friend_verify_title));
                    final String string = this.context.getString(R.string.im_notify_friend_verify_count, new Object[] { total });
                    builder.setContentText((CharSequence)string);
                    builder.setTicker((CharSequence)string);
                }
                // The fixed tag and id 3 make each new friend verification replace the previous
                // one in the status bar.
                this.postWithAvatar("TYPE_FRIEND_VERIFICATION", 3, builder, iconUrl);
                break;
            }
            case 4: {
                this.addGroupVerifyNotification((GroupVerifyNotification)imNotification);
                break;
            }
            case 6: {
                final GroupInviteNotification groupInviteNotification = (GroupInviteNotification)imNotification;
                this.showGroupInviteNotification(groupInviteNotification.getTime(), groupInviteNotification.inviterName, groupInviteNotification.groupName, groupInviteNotification.avatarUrl);
                break;
            }
            case 5: {
                this.showSendFailNotification((SendFailNotification)imNotification);
                break;
            }
            default: {}
        }
    }

    /**
     * Merges a chat notification into its counters, drops repeats and then either shows it at once
     * or holds it for the pending flush. Only types 1, 2 and 7 reach this method.
     */
    private void queueMessage(final ImNotification notif) {
        boolean duplicate = false;
        // Group chat path: dedupe, record the arrival time, add to the group's count and then run
        // the throttle.
        if (notif.getType() == 2) {
            // A repeat is recognised only by hash code; a repeat changes neither counts nor
            // timestamps.
            if (this.groupChatHashes.contains(notif.hashCode())) {
                duplicate = true;
                Logger.info("Ignore duplicate group chat notification", new Object[0]);
            }
            else {
                this.groupChatHashes.add(notif.hashCode());
                this.chatTimestamps.add(notif.getTime());
                final GroupChatNotification groupChatNotification = (GroupChatNotification)notif;
                // A count of 0 is treated as one message; otherwise the notification's own count
                // is added.
                final int count = (groupChatNotification.count == 0) ? 1 : groupChatNotification.count;
                // Adds to an existing entry for the same group, or appends a new entry, so each
                // group id appears at most once.
                if (this.groupChatCounts.size() != 0) {
                    boolean found = false;
                    for (final GroupChatParam groupChatParam : this.groupChatCounts) {
                        if (groupChatParam.groupId != groupChatNotification.getGroupId()) {
                            continue;
                        }
                        groupChatParam.count += count;
                        found = true;
                        break;
                    }
                    if (!found) {
                        final GroupChatParam param = new GroupChatParam();
                        param.count = count;
                        param.groupId = groupChatNotification.getGroupId();
                        this.groupChatCounts.add(param);
                    }
                }
                else {
                    final GroupChatParam param = new GroupChatParam();
                    param.count = count;
                    param.groupId = groupChatNotification.getGroupId();
                    this.groupChatCounts.add(param);
                }
                // Throttle group chat notifications depending on how many arrived and how fast
                final int size = this.chatTimestamps.size();
                Logger.debug("GroupChatNotification chat count is %d", size);
                // More than 99 recorded group messages sets a ten-minute minimum gap.
                if (size > 99) {
                    this.waitDelayMs = 600000L;
                }
                else if (size > 1 && this.chatTimestamps.get(size - 1) - this.chatTimestamps.get(0) > 300000L) {
                    this.waitDelayMs = 180000L;
                }
                else if (size >= 16 && this.chatTimestamps.get(size - 2) - this.chatTimestamps.get(size - 16) < 60000L) {
                    this.waitDelayMs = 60000L;
                }
                else {
                    // No rule matched; canNotify is set true, but an earlier waitDelayMs still
                    // applies in the next step.
                    this.canNotify = true;
                }
                // Allows a notification only once more time has passed since the last shown group
                // notification than the current gap. For example, with a 60000 ms gap and a 30000
                // ms wait, canNotify becomes false.
                if (this.waitDelayMs > 0L) {
                    final long waited = this.chatTimestamps.get(this.chatTimestamps.size() - 1) - this.lastNotifiedTime;
                    Logger.debug("You have waited time is %d ms, minimum need wait %d ms", waited, this.waitDelayMs);
                    this.canNotify = (waited > this.waitDelayMs);
                }
            }
        }
        else if (notif.getType() == 7) {
            // Public account path: dedupe by hash code, then add this message count to the
            // sender's total.
            if (this.publicAccountHashes.contains(notif.hashCode())) {
                Logger.info("Ignore duplicate single chat notification", new Object[0]);
                duplicate = true;
            }
            else {
                this.publicAccountHashes.add(notif.hashCode());
                final PublicAccountNotification publicAccountNotification = (PublicAccountNotification)notif;
                // A count of 0 counts as one. Adding the stored value keeps a running unread total
                // per sender, for example 2 stored plus 3 new gives 5.
                int count = (publicAccountNotification.count == 0) ? 1 : publicAccountNotification.count;
                if (this.publicAccountCounts.indexOfKey(publicAccountNotification.getSenderId()) >= 0) {
                    count += this.publicAccountCounts.get(publicAccountNotification.getSenderId());
                }
                this.publicAccountCounts.put(publicAccountNotification.getSenderId(), count);
            }
        }
        else {
            // Single chat path, used for type 1. It works the same way as the public account path
            // but with its own set and counters.
            if (this.singleChatHashes.contains(notif.hashCode())) {
                Logger.info("Ignore duplicate single chat notification", new Object[0]);
                duplicate = true;
            }
            else {
                this.singleChatHashes.add(notif.hashCode());
                final SingleChatNotification singleChatNotification = (SingleChatNotification)notif;
                int count = (singleChatNotification.count == 0) ? 1 : singleChatNotification.count;
                if (this.singleChatCounts.indexOfKey(singleChatNotification.getSenderId()) >= 0) {
                    count += this.singleChatCounts.get(singleChatNotification.getSenderId());
                }
                this.singleChatCounts.put(singleChatNotification.getSenderId(), count);
            }
        }
        // Repeats stop here, so they neither show nor delay anything.
        if (!duplicate) {
            long key;
            if (this.dispatching) {
                // During a flush window, single chats keep one pending entry per sender, while
                // other chat types overwrite the shared key 0.
                key = ((notif.getType() == 1) ? notif.getSenderId() : 0L);
                this.pendingMessages.put(key, notif);
                Logger.debug("Enqueue chat notification: type=%d, senderId=%d", notif.getType(), notif.getSenderId());
            }
            else {
                // Outside a flush window, flushTask runs first, then this notification is shown
                // right away and a new window opens.
                this.flushTask.run();
                this.showNotification(notif);
                this.dispatching = true;
                // The same task runs again two seconds later, on the main thread, to handle
                // whatever was queued meanwhile.
                this.mainHandler.postDelayed(this.flushTask, 2000L);
            }
        }
    }

    /**
     * Builds and posts the notification for one chat type. It reads the counters that queueMessage
     * has already updated, so queueMessage must run first.
     */
    final void showNotification(final ImNotification imNotification) {
        if (imNotification.getType() == 2) {
            // A throttled group message is dropped, and lastNotifiedTime stays unchanged.
            if (!this.canNotify) {
                return;
            }
            // Recorded before building, so later throttle checks measure from this message's time.
            this.lastNotifiedTime = imNotification.getTime();
            final GroupChatNotification groupChatNotification = (GroupChatNotification)imNotification;
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            builder.setWhen(groupChatNotification.getTime());
            final Intent intent = new Intent(this.context, MainActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.context);
            String iconUrl;
            // With exactly one group pending, the notification names that group and opens its chat
            // page.
            if (this.groupChatCounts.size() == 1) {
                final int count = this.groupChatCounts.get(0).count;
                if (TextUtils.isEmpty(groupChatNotification.groupName)) {
                    builder.setContentTitle((CharSequence)this.context.getString(R.string.im_notify_group_chat_title));
                }
                else {
                    builder.setContentTitle((CharSequence)groupChatNotification.groupName);
                }
                final String messageText = EmojiUtils.replaceEmoji(this.context.getApplicationContext(), groupChatNotification.content);
                String countText;
                // Counts above 99 are shown as a fixed resource string instead of the number.
                if (count > 99) {
                    countText = this.context.getString(R.string.im_notify_count_over_99);
                }
                else {
                    countText = String.valueOf(count);
                }
                // Picks the text from whether a sender name exists, whether there is a mention,
                // and whether more than one message is pending. A mention always uses the
                // non-counted format.
                if (TextUtils.isEmpty(groupChatNotification.senderName)) {
                    if (this.hasMention) {
                        alertDialogBuilder.setText((CharSequence)this.context.getString(R.string.im_notify_group_mention, new Object[] { messageText }));
                    }
                    else if (count > 1) {
                        alertDialogBuilder.setText((CharSequence)this.context.getString(R.string.im_notify_group_count_text, new Object[] { countText, messageText }));
                    }
                    else {
                        alertDialogBuilder.setText((CharSequence)messageText);
                    }
                }
                else if (this.hasMention || count <= 1) {
                    alertDialogBuilder.setText((CharSequence)this.context.getString(R.string.im_notify_group_sender_text, new Object[] { groupChatNotification.senderName, messageText }));
                }
                else {
                    alertDialogBuilder.setText((CharSequence)this.context.getString(R.string.im_notify_group_count_sender_text, new Object[] { countText, groupChatNotification.senderName, messageText }));
                }
                // Marks the mention tag string in the text with the highlight colour.
                if (this.hasMention) {
                    alertDialogBuilder.setHighlightColor(R.color.im_notify_mention_highlight);
                    alertDialogBuilder.addHighlighted(this.context.getString(R.string.im_notify_mention_tag));
                }
                builder.setContentText(alertDialogBuilder.text);
                // The ticker is a shortened version of the same styled text that the body shows.
                builder.setTicker((CharSequence)summary(alertDialogBuilder.text));
                intent.putExtra("id", groupChatNotification.getGroupId());
                intent.putExtra("type", ChatConstants.ChatType.GroupChat);
                intent.putExtra("bundle_key_from_main_activity", true);
                intent.putExtra("request", "im_notification_group_chat_jump_from_list_page_to_chat_page");
                iconUrl = groupChatNotification.avatarUrl;
            }
            else {
                // Reached when the list is not exactly one, so this catches an empty list.
                if (this.groupChatCounts.size() <= 1) {
                    Logger.warn("No group param found when preparing show group notification!");
                    return;
                }
                int total = 0;
                final Iterator<GroupChatParam> iterator = this.groupChatCounts.iterator();
                while (iterator.hasNext()) {
                    total += iterator.next().count;
                }
                // Guards against entries whose counts add up to zero.
                if (total == 0) {
                    Logger.warn("TotalCount is 0 but group param count is %d!", this.groupChatCounts.size());
                    return;
                }
                builder.setContentTitle((CharSequence)this.context.getString(R.string.im_notify_group_chat_title));
                String countText;
                if (total > 99) {
                    countText = this.context.getString(R.string.im_notify_count_over_99);
                }
                else {
                    countText = String.valueOf(total);
                }
                // Shows the number of groups and the total messages. For example, groups with 3
                // and 120 messages give 2 groups and the over-99 string.
                alertDialogBuilder.setText((CharSequence)this.context.getString(R.string.im_notify_groups_summary, new Object[] { this.groupChatCounts.size(), countText }));
                if (this.hasMention) {
                    alertDialogBuilder.setHighlightColor(R.color.im_notify_mention_highlight);
                    alertDialogBuilder.addHighlighted(this.context.getString(R.string.im_notify_mention_tag));
                }
                builder.setContentText(alertDialogBuilder.text);
                builder.setTicker((CharSequence)summary(alertDialogBuilder.text));
                intent.putExtra("bundle_key_from_main_activity", true);
                intent.putExtra("request", "im_notification_group_chat_jump_to_list_page");
                iconUrl = null;
            }
            // Group chat always posts under one fixed tag and id 2, so the latest group
            // notification replaces the previous one.
            builder.setContentIntent(PendingIntent.getActivity(this.context, groupChatNotification.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            this.postWithAvatar("TYPE_GROUP_CHAT", 2, builder, iconUrl);
        }
        else if (imNotification.getType() == 7) {
            final PublicAccountNotification publicAccountNotification = (PublicAccountNotification)imNotification;
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            builder.setWhen(publicAccountNotification.getTime());
            final Intent intent = new Intent(this.context, MainActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", publicAccountNotification.getSenderId());
            intent.putExtra("bundle_key_from_main_activity", true);
            intent.putExtra("type", ChatConstants.ChatType.PublicAccount);
            intent.putExtra("request", "im_notifications_public_account_jump_from_list_page_to_chat_page");
            builder.setContentIntent(PendingIntent.getActivity(this.context, publicAccountNotification.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            // Without an account name, the title is a prefix string followed by the sender id.
            if (TextUtils.isEmpty(publicAccountNotification.accountName)) {
                builder.setContentTitle((CharSequence)(this.context.getString(R.string.im_notify_user_prefix) + publicAccountNotification.getSenderId()));
            }
            else {
                builder.setContentTitle((CharSequence)publicAccountNotification.accountName);
            }
            final String messageText = EmojiUtils.replaceEmoji(this.context.getApplicationContext(), publicAccountNotification.content);
            // Reads the running total that queueMessage stored for this sender.
            final int count = this.publicAccountCounts.get(publicAccountNotification.getSenderId());
            // With one message the body is the raw content and the ticker is the shortened
            // emoji-replaced text. With a count of 0 or less, neither is set.
            if (count == 1) {
                builder.setContentText(publicAccountNotification.content);
                builder.setTicker((CharSequence)summary(messageText));
            }
            else if (count > 1) {
                String countText;
                if (count > 99) {
                    countText = this.context.getString(R.string.im_notify_count_over_99);
                }
                else {
                    countText = String.valueOf(count);
                }
                final String string = this.context.getString(R.string.im_notify_chat_count_text, new Object[] { countText, messageText });
                builder.setContentText((CharSequence)string);
                builder.setTicker((CharSequence)string);
            }
            // The sender id is the tag, so each public account has its own notification that is
            // replaced on each new message.
            this.postWithAvatar(String.valueOf(publicAccountNotification.getSenderId()), 7, builder, publicAccountNotification.avatarUrl);
        }
        else {
            final SingleChatNotification singleChatNotification = (SingleChatNotification)imNotification;
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            builder.setWhen(singleChatNotification.getTime());
            final Intent intent = new Intent(this.context, MainActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", singleChatNotification.getSenderId());
            intent.putExtra("bundle_key_from_main_activity", true);
            intent.putExtra("type", ChatConstants.ChatType.SingleChat);
            intent.putExtra("request", "im_notification_single_chat_jump_from_list_page_to_chat_page");
            builder.setContentIntent(PendingIntent.getActivity(this.context, singleChatNotification.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            if (TextUtils.isEmpty((CharSequence)singleChatNotification.senderName)) {
                builder.setContentTitle((CharSequence)(this.context.getString(R.string.im_notify_user_prefix) + singleChatNotification.getSenderId()));
            }
            else {
                builder.setContentTitle((CharSequence)singleChatNotification.senderName);
            }
            final String messageText = EmojiUtils.replaceEmoji(this.context.getApplicationContext(), singleChatNotification.content);
            // Same count logic as the public account path, using the single-chat totals.
            final int count = this.singleChatCounts.get(singleChatNotification.getSenderId());
            if (count == 1) {
                builder.setContentText((CharSequence)singleChatNotification.content);
                builder.setTicker((CharSequence)summary(messageText));
            }
            else if (count > 1) {
                String countText;
                if (count > 99) {
                    countText = this.context.getString(R.string.im_notify_count_over_99);
                }
                else {
                    countText = String.valueOf(count);
                }
                final String string = this.context.getString(R.string.im_notify_chat_count_text, new Object[] { countText, messageText });
                builder.setContentText((CharSequence)string);
                builder.setTicker((CharSequence)string);
            }
            // Tagged by sender id with id 1, so each single-chat sender has one notification in
            // the status bar.
            this.postWithAvatar(String.valueOf(singleChatNotification.getSenderId()), 1, builder, singleChatNotification.avatarUrl);
        }
    }

    /**
     * Records the (group, applicant) pair if it is new, then shows either one request in detail or
     * an aggregate over all recorded pairs.
     */
    private void addGroupVerifyNotification(final GroupVerifyNotification groupVerifyNotification) {
        final int size = this.groupVerifyEntries.size();
        if (size == 0) {
            final GroupVerifyParam param = new GroupVerifyParam();
            param.groupId = groupVerifyNotification.groupId;
            param.applicantId = groupVerifyNotification.getSenderId();
            this.groupVerifyEntries.add(param);
        }
        else if (size > 0) {
            // Looks for the same group and applicant together; a match on only one of them counts
            // as a new pair.
            boolean found = false;
            for (final GroupVerifyParam groupVerifyParam : this.groupVerifyEntries) {
                if (groupVerifyParam.groupId != groupVerifyNotification.groupId || groupVerifyParam.applicantId != groupVerifyNotification.getSenderId()) {
                    continue;
                }
                found = true;
                break;
            }
            if (!found) {
                final GroupVerifyParam param = new GroupVerifyParam();
                param.groupId = groupVerifyNotification.groupId;
                param.applicantId = groupVerifyNotification.getSenderId();
                this.groupVerifyEntries.add(param);
            }
        }
        // Counts distinct groups and distinct applicants across all recorded pairs.
        final Set<Object> groupIds = new HashSet<Object>();
        final Set<Object> applicantIds = new HashSet<Object>();
        for (final GroupVerifyParam groupVerifyParam : this.groupVerifyEntries) {
            groupIds.add(groupVerifyParam.groupId);
            applicantIds.add(groupVerifyParam.applicantId);
        }
        final int groupCount = groupIds.size();
        final int applicantCount = applicantIds.size();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
        builder.setWhen(groupVerifyNotification.getTime());
        final Intent intent = new Intent(this.context, MainActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bundle_key_from_main_activity", true);
        intent.putExtra("request", "im_notification_jump_to_group_verify");
        builder.setContentIntent(PendingIntent.getActivity(this.context, groupVerifyNotification.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        String iconUrl = null;
        // The detailed layout needs exactly one group and one applicant. For example, one
        // applicant in groups 1 and 2 gives a group count of 2, so the aggregate layout shows an
        // applicant count of 1.
        if (groupCount == 1 && applicantCount == 1) {
            builder.setContentTitle((CharSequence)groupVerifyNotification.applicantName);
            final String string = this.context.getString(R.string.im_notify_group_verify_text, new Object[] { groupVerifyNotification.groupName });
            builder.setContentText((CharSequence)string);
            builder.setTicker((CharSequence)string);
            iconUrl = groupVerifyNotification.avatarUrl;
        }
        else {
            builder.setContentTitle((CharSequence)this.context.getString(R.string.im_notify_group_verify_title));
            // The aggregate text shows the number of distinct applicants.
            final String string = this.context.getString(R.string.im_notify_group_verify_count, new Object[] { applicantCount });
            builder.setContentText((CharSequence)string);
            builder.setTicker((CharSequence)string);
        }
        this.postWithAvatar("TYPE_GROUP_VERIFICATION", 4, builder, iconUrl);
    }

    /**
     * Shows an invite from an inviter to a group, skipping a repeat of the same pair, identified
     * by the sum of their string hash codes.
     */
    public final void showGroupInviteNotification(final long time, final String inviterName, final String groupName, final String iconUrl) {
        if (!this.notificationsAllowed) {
            return;
        }
        // The key is the sum of the two hash codes, so different pairs can have equal keys.
        if (!this.groupInviteHashes.contains(inviterName.hashCode() + groupName.hashCode())) {
            this.groupInviteHashes.add(inviterName.hashCode() + groupName.hashCode());
            final Intent intent = new Intent(this.context, MainActivity.class);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            builder.setWhen(time);
            builder.setContentTitle((CharSequence)this.context.getString(R.string.im_notify_group_invite_title));
            final String string = this.context.getString(R.string.im_notify_group_invite_text, new Object[] { inviterName, groupName });
            builder.setContentText((CharSequence)string);
            builder.setTicker((CharSequence)string);
            intent.putExtra("bundle_key_from_main_activity", true);
            intent.putExtra("request", "im_notification_jump_to_group_verify");
            intent.setAction("android.intent.action.MAIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The inviter name's hash code is the request code, so invites from the same inviter
            // share one PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(this.context, inviterName.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            this.postWithAvatar("TYPE_GROUP_INVITE", 6, builder, iconUrl);
        }
        else {
            // A repeat is not shown and clears every stored key, so the same invite arriving again
            // afterwards is shown.
            this.groupInviteHashes.clear();
            Logger.info("buildAndSendGroupInviteNotif has display notice", new Object[0]);
        }
    }

    /**
     * Counts each failure per target and posts one notification with the overall total. Failures
     * are not deduplicated.
     */
    private void showSendFailNotification(final SendFailNotification sendFailNotification) {
        int count = 1;
        if (this.sendFailCounts.indexOfKey(sendFailNotification.targetId) >= 0) {
            count = this.sendFailCounts.get(sendFailNotification.targetId) + 1;
        }
        this.sendFailCounts.put(sendFailNotification.targetId, count);
        // For example, two failures to one target and one to another give a total of 3.
        int total = 0;
        for (int i = 0; i < this.sendFailCounts.size(); ++i) {
            total += this.sendFailCounts.valueAt(i);
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
        final Intent intent = new Intent(this.context, MainActivity.class);
        intent.putExtra("bundle_key_from_main_activity", true);
        intent.putExtra("request", "im_notification_send_fail_jump_to_list_page");
        intent.setAction("android.intent.action.MAIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(this.context, sendFailNotification.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContentTitle((CharSequence)this.context.getString(R.string.im_notify_send_fail_title));
        final String string = this.context.getString(R.string.im_notify_send_fail_text, new Object[] { total });
        builder.setContentText((CharSequence)string);
        builder.setTicker((CharSequence)string);
        // No avatar is passed, so the default icon is used unless skipLargeIcon is set.
        this.postWithAvatar("TYPE_SEND_MESSAGE_FAIL", 5, builder, null);
    }

    /**
     * Adds the shared small icon, auto-cancel and default lights, then posts either at once with
     * the default large icon or after loading the avatar.
     */
    private void postWithAvatar(final String tag, final int id, final NotificationCompat.Builder builder, final String iconUrl) {
        builder.setSmallIcon(R.drawable.forum_notify_small_icon);
        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        // With no URL, posting happens at once and synchronously.
        if (TextUtils.isEmpty((CharSequence)iconUrl)) {
            if (!this.skipLargeIcon) {
                builder.setLargeIcon(this.getDefaultIcon());
            }
            this.showTagged(tag, id, builder.build());
        }
        else {
            // With a URL, this method does not post; the builder, tag and id go to
            // IconLoadedCallback with the async image load.
            ImageLoaderFacade.getInstance().loadImageAsync(iconUrl, this.imageOptions, new IconLoadedCallback(this, builder, tag, id));
        }
    }

    /**
     * Decodes the bundled icon once and reuses the same Bitmap for every later notification.
     */
    final Bitmap getDefaultIcon() {
        if (this.cachedIcon == null) {
            this.cachedIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.im_notify_default_icon);
        }
        return this.cachedIcon;
    }

    /**
     * Final step for every notification. It checks the user preference, records display statistics
     * and calls NotificationManager.notify with the tag and id pair.
     */
    final void showTagged(final String tag, final int id, final Notification notification) {
        if (!this.notificationsEnabled) {
            Logger.debug("Bypass show notification tag=%s, id=%d", tag, id);
            return;
        }
        // Statistics for the two chat kinds are chosen by id. Those for the fixed-tag kinds are
        // chosen by tag, so group chat and the other tagged kinds are counted in the second chain.
        if (id == 7) {
            StatisticsTracker.getInstance().addStat("im_display", "gzh");
        }
        else if (id == 1) {
            StatisticsTracker.getInstance().addStat("im_display", "sl");
        }
        if (tag.equals("TYPE_GROUP_CHAT")) {
            StatisticsTracker.getInstance().addStat("im_display", "ql");
        }
        else if (tag.equals("TYPE_FRIEND_VERIFICATION")) {
            StatisticsTracker.getInstance().addStat("im_display", "hyqq");
        }
        else if (tag.equals("TYPE_GROUP_VERIFICATION")) {
            StatisticsTracker.getInstance().addStat("im_display", "qtz");
        }
        else if (tag.equals("TYPE_SEND_MESSAGE_FAIL")) {
            StatisticsTracker.getInstance().addStat("im_display", "fssb");
        }
        Logger.debug("Show notification tag=%s, id=%d", tag, id);
        // When the imrunning flag is false, an extra core event is sent for the notification.
        if (!KVCacheManager.getInstance().getKVBoolean("imrunning", false)) {
            AgooStats.sendCoreEvent(StatsEvent.create("show_notify"));
        }
        // A RuntimeException from notify is logged and swallowed, so a failed post never reaches
        // the caller.
        try {
            this.notificationManager.notify(tag, id, notification);
        }
        catch (RuntimeException ex) {
            Logger.warn("RuntimeException at showNotify(), may be you have shown too many notification!");
            Logger.printStackTrace();
        }
    }

    /**
     * Removes the notification posted under this tag and id, if the system manager is available.
     */
    public final void cancelNotification(final String tag, final int id) {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(tag, id);
        }
    }

    /**
     * Entry point for a push message. Empty input is ignored; messages are parsed, filtered by
     * login and block lists, reported and dispatched only while the imrunning flag is false.
     */
    @Override
    public final void onMessage(final String messageType, final String messageData) {
        // A null or empty type or payload is dropped before any state changes.
        if (TextUtils.isEmpty((CharSequence)messageType) || TextUtils.isEmpty((CharSequence)messageData)) {
            return;
        }
        // Clears the stored imrunning flag whenever the executor is not running, so the check
        // below then allows notification.
        if (!ExecutorRouter.getInstance().isRunning()) {
            KVCacheManager.getInstance().putKVBoolean("imrunning", false);
        }
        Logger.info("Receive Agoo message: messageType=%s, messageData=%s", messageType, messageData);
        // Only in this branch are notifications built from the push message.
        if (!KVCacheManager.getInstance().getKVBoolean("imrunning", false)) {
            AccountManager.getInstance().checkLogin();
            // No logged-in user id means nothing is shown.
            if (AccountUtil.getUserId() == 0) {
                return;
            }
            final ImNotification parsed = parse(messageData);
            // An unparseable or unknown message, or one with a sender id of 0 or less, is dropped.
            if (parsed == null || parsed.getSenderId() <= 0L) {
                return;
            }
            Logger.info("Parse Agoo message: type=%d, tag=%s", parsed.getType(), parsed.getTag());
            boolean mentioned = false;
            if (parsed.getType() == 1) {
                // A single chat with a blocked sender is dropped.
                if (DisturbBlockManager.getInstance(this.context).isBlocked(ChatConstants.ChatType.SingleChat.value, parsed.getSenderId())) {
                    return;
                }
            }
            else if (parsed.getType() == 2) {
                // A mention sets the shared flag before the block check, so the flag is set even
                // if this message is blocked.
                if (parsed instanceof GroupChatNotification && ((GroupChatNotification)parsed).mentioned) {
                    mentioned = true;
                }
                if (!this.hasMention && mentioned) {
                    this.hasMention = true;
                }
                // A blocked group still gets through when the message mentions the user.
                if (parsed instanceof GroupChatNotification && DisturbBlockManager.getInstance(this.context).isBlocked(ChatConstants.ChatType.GroupChat.value, ((GroupChatNotification)parsed).getGroupId()) && !mentioned) {
                    return;
                }
            }
            else if (parsed.getType() == 7 && DisturbBlockManager.getInstance(this.context).isBlocked(ChatConstants.ChatType.PublicAccount.value, parsed.getSenderId())) {
                return;
            }

            final int type = parsed.getType();
            final long senderId = parsed.getSenderId();
            // Reports receipt with type and sender before dispatch, so this happens even if
            // dispatch later drops or throttles the message.
            final StatsEvent event = StatsEvent.create("recv_notif");
            event.put("biz_type", String.valueOf(type));
            event.put("from", String.valueOf(senderId));
            ImStatsReporter.report(event);

            this.dispatch(parsed);
        }
        else {
            final String sessionKey = UserSession.sessionKey;
            // When imrunning is true, no notification is built; only the session sync runs.
            UserSession.sync();
        }
    }

    /**
     * Builds a typed notification from a JSON string that holds a string "type" and a "data"
     * field, which itself holds a JSON string. Returns null for an unknown type, including 5, and
     * for malformed input.
     */
    private static ImNotification parse(final String data) {
        ImNotification agooMessage = null;
        try {
            final JSONObject jsonObject = new JSONObject(data);
            // The data field is parsed as a second JSON document. A missing field gives "", which
            // throws JSONException and makes the method return null.
            final JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
            // A missing type gives "", which makes Integer.valueOf throw NumberFormatException,
            // caught below, so the result is null.
            switch (Integer.valueOf(jsonObject.optString("type"))) {
                case 1: {
                    agooMessage = new SingleChatNotification();
                    break;
                }
                case 2: {
                    agooMessage = new GroupChatNotification();
                    break;
                }
                case 3: {
                    agooMessage = new FriendVerifyNotification();
                    break;
                }
                case 4: {
                    agooMessage = new GroupVerifyNotification();
                    break;
                }
                case 6: {
                    agooMessage = new GroupInviteNotification();
                    break;
                }
                case 7: {
                    agooMessage = new PublicAccountNotification();
                    break;
                }
            }
            // Each subclass fills its own fields from the inner object.
            if (agooMessage != null) {
                agooMessage.parseData(dataObject);
            }
        }
        catch (JSONException ex) {
        }
        catch (NumberFormatException ex) {
        }
        // Null whenever parsing failed or the type matched no case; both exceptions are swallowed.
        return agooMessage;
    }

    /**
     * Reads the user's receive-notifications preference, true when unset, in multi-process mode so
     * a value written by another process is seen. Call it again after the setting changes.
     */
    public final void refreshEnabled() {
        this.notificationsEnabled = this.context.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS).getBoolean("pref_receive_im_notifications", true);
    }
}
