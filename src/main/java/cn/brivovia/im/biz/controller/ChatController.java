package cn.brivovia.im.biz.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.push.model.message.MessageInfo;

import unnamed.AccountUtil;
import unnamed.ShareTarget;
import unnamed.ChatConstants;
import unnamed.ChatDataHub;
import unnamed.ConversationStore;
import unnamed.MessageSendListener;
import unnamed.NotificationCenter;

/**
 * The IM client of the signed-in user: opens the user's ChatDataHub when IM starts, sends
 * messages through it and pulls what the IM server keeps for the user (on start, on refresh and
 * when the app comes to the foreground). Tasks handed to execute/post/createGroup run on the
 * main thread once IM is ready.
 */
public class ChatController implements NotificationCenter.ContentListener {

    private static volatile ChatController instance;

    final Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LoginState loginState = new LoginState();
    /** The conversation list of the open user; null until IM started. */
    public ConversationStore conversationStore;
    public ConversationStore conversationManager;
    /** The controller itself, read by the code as the IM core. */
    public final ChatController imCore = this;
    /** Puts mentions of group members into the chat input. */
    public final ShareTarget shareTarget = new ShareTarget();
    /** Whether the group notification tab is on screen (its pushes then raise no reminder). */
    public boolean notificationTabShown = false;
    /** Whether a chat screen is in the foreground, as notifyChatState last reported. */
    boolean chatVisible = false;

    private ChatController(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One controller per application (a new application is a new process). */
    public static ChatController getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            synchronized (ChatController.class) {
                if (instance == null || instance.context != context.getApplicationContext()) {
                    instance = new ChatController(context);
                }
            }
        }
        return instance;
    }

    /**
     * Opens the data of the signed-in user, pulls and has the user's follow list loaded; false
     * when nobody is signed in.
     */
    public final synchronized boolean start() {
        long uid = AccountUtil.getCurrentUid();
        if (uid <= 0) {
            loginState.state = AccountUtil.isLoggingIn() ? LoginState.LOGGING_IN : LoginState.LOGGED_OUT;
            return false;
        }
        ChatDataHub hub = ChatDataHub.open(context, uid);
        conversationStore = hub.conversationStore;
        conversationManager = hub.conversationStore;
        loginState.state = LoginState.LOGGED_IN;
        hub.pull();
        // The chat pages read the user's follow list (a followed friend's chat settings).
        if (FrameworkFacade.getInstance().getEnvironment() != null) {
            FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_relationship_init_follow_list");
        }
        return true;
    }

    public final void init() {
        ensureInitialized();
    }

    /**
     * Starts IM unless it runs for the signed-in user already.
     */
    public final boolean ensureInitialized() {
        ChatDataHub hub = ChatDataHub.Factory.get();
        if (hub != null && hub.getUid() == AccountUtil.getCurrentUid() && conversationStore != null) {
            return true;
        }
        return start();
    }

    public final boolean prepare() {
        return ensureInitialized();
    }

    public static void prepare(boolean forceLogin, boolean silent) {
        if (instance != null) {
            instance.ensureInitialized();
        }
    }

    /**
     * Pulls what the IM server keeps for the user.
     */
    public static void refresh(boolean forceLogin, boolean silent) {
        if (instance != null && instance.ensureInitialized()) {
            ChatDataHub.Factory.get().pull();
        }
    }

    public static void notifyChatState(boolean chatVisible, boolean silent) {
        if (instance != null) {
            instance.chatVisible = chatVisible;
            refresh(false, silent);
        }
    }

    /**
     * The app exits: the open data is closed.
     */
    public static void onAppExit() {
        ChatDataHub.close();
        if (instance != null) {
            instance.conversationStore = null;
            instance.conversationManager = null;
            instance.loginState.state = LoginState.LOGGED_OUT;
        }
    }

    public final void execute(final Runnable task, Object tag) {
        ensureInitialized();
        mainHandler.post(task);
    }

    public final void post(Runnable task, Object tag) {
        execute(task, tag);
    }

    public final void createGroup(Runnable task, Object tag) {
        execute(task, tag);
    }

    /**
     * Sends message from the signed-in user; listener may be null. Nothing is sent while IM
     * can't start.
     */
    public final void sendMessage(MessageInfo message, MessageSendListener listener, String refer) {
        if (!ensureInitialized()) {
            if (listener != null) {
                listener.onMessageSendFailed(message, -1, null);
            }
            return;
        }
        ChatDataHub.Factory.get().sendMessage(message, listener);
    }

    public final void sendMessage(int bizType, long targetId, int contentType, String content, String refer) {
        MessageInfo message = new MessageInfo();
        message.setBizType(bizType);
        message.setTargetId(targetId);
        message.setContentType(contentType);
        message.setContent(content);
        message.setFromId(1);
        message.setTimestamp(System.currentTimeMillis());
        sendMessage(message, null, refer);
    }

    public final void sendMessage(ChatConstants.ChatType chatType, long targetId, boolean silent, int contentType,
                                  String content, String refer) {
        sendMessage(chatType.value, targetId, contentType, content, refer);
    }

    @Override
    public void onAppIntoForeground() {
        refresh(false, true);
    }

    @Override
    public void onAppIntoBackground() {
        chatVisible = false;
    }

    /**
     * Whether IM runs for a signed-in user.
     */
    public static final class LoginState {
        static final int LOGGED_OUT = 0;
        static final int LOGGING_IN = 1;
        static final int LOGGED_IN = 2;
        int state = LOGGED_OUT;

        public final boolean isLoggedIn() {
            return state == LOGGED_IN;
        }

        public final boolean isLoggingIn() {
            return state == LOGGING_IN;
        }
    }
}
