package unnamed;

import android.text.TextUtils;

/**
 * Records where each chat was entered from (the refer: a float-window list, a page) in the stats, as
 * "enter_chat`refer`chat type`target id". A list window sets its page refer first; an entry without
 * its own refer takes it.
 */
public final class ChatRouter {
    private static String pageRef;

    private ChatRouter() {
    }

    public static void setPageRef(String ref) {
        pageRef = ref;
    }

    public static void onChatEntered(String refer, int chatType, long targetId) {
        record(refer, chatType, targetId);
    }

    public static void recordEnterChat(String refer, int chatType, long targetId) {
        record(refer, chatType, targetId);
    }

    public static void uploadStat(String refer, int chatType, long targetId) {
        record(refer, chatType, targetId);
    }

    public static void setChatRef(String refer, int chatType, long targetId) {
        record(refer, chatType, targetId);
    }

    private static void record(String refer, int chatType, long targetId) {
        String from = TextUtils.isEmpty(refer) ? pageRef : refer;
        StatisticsTracker.getInstance().addStatLine("enter_chat`" + from + "`" + chatType + "`" + targetId);
    }
}
