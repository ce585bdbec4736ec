package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The IM data of the signed-in user: the stored messages and conversations (SQLite), sending to
 * and pulling from the IM server (service 3 of ServiceFactory: "/im/message/send" keeps a
 * message for its receivers, "/im/message/pull" hands over what is kept for the user), and the
 * listeners of new messages and of common-data pushes. Work runs on one background thread; every
 * callback comes on the main thread.
 */
public class ChatDataHub {

    public static final String PATH_SEND = "/im/message/send";
    public static final String PATH_PULL = "/im/message/pull";
    public static final String PATH_WAIT = "/im/message/wait";

    private static volatile ChatDataHub instance;

    public final MessageStore messageStore;
    public final ConversationStore conversationStore;
    public final RequestQueue requestQueue = new RequestQueue();
    final long uid;
    final Context context;
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** Whether the connection to the IM server is up (see connect). */
    private boolean connected;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, List<PushMessageListener>> messageListeners = new HashMap<Integer, List<PushMessageListener>>();
    /** Shared by every hub: a page listens to common-data pushes whoever's data is open. */
    private static final Map<String, List<Object>> commonDataListeners = new HashMap<String, List<Object>>();

    ChatDataHub(Context context, long uid) {
        this.uid = uid;
        this.context = context.getApplicationContext();
        ImDatabase database = new ImDatabase(context.getApplicationContext(), uid);
        messageStore = new MessageStore(database);
        conversationStore = new ConversationStore(database);
    }

    /**
     * Opens the data of user uid; another user's (or another application's) data replaces the
     * open one.
     */
    public static synchronized ChatDataHub open(Context context, long uid) {
        if (instance == null || instance.uid != uid || instance.context != context.getApplicationContext()) {
            instance = new ChatDataHub(context, uid);
        }
        return instance;
    }

    /**
     * Forgets the open data (sign-out).
     */
    public static synchronized void close() {
        instance = null;
    }

    /**
     * Whether data is open; the message paths need it.
     */
    public static boolean prepare() {
        return instance != null;
    }

    public final long getUid() {
        return uid;
    }

    // ---- messages ----

    public final void registerListener(int[] types, PushMessageListener listener) {
        synchronized (messageListeners) {
            for (int type : types) {
                List<PushMessageListener> list = messageListeners.get(type);
                if (list == null) {
                    list = new CopyOnWriteArrayList<PushMessageListener>();
                    messageListeners.put(type, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
        }
    }

    public final void unregisterListener(int[] types, PushMessageListener listener) {
        synchronized (messageListeners) {
            for (int type : types) {
                List<PushMessageListener> list = messageListeners.get(type);
                if (list != null) {
                    list.remove(listener);
                }
            }
        }
    }

    private List<PushMessageListener> listenersOf(int type) {
        synchronized (messageListeners) {
            List<PushMessageListener> list = messageListeners.get(type);
            return list != null ? new ArrayList<PushMessageListener>(list) : new ArrayList<PushMessageListener>();
        }
    }

    /**
     * Reads a page of a conversation (see MessageStore.load) and hands it to callback.
     */
    public final void loadMessages(final int bizType, final long targetId, final int index, final int count,
                                   final MessageLoadCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final List<MessageInfo> list = messageStore.load(bizType, targetId, index, count);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMessagesLoaded(bizType, targetId, index, count, list);
                    }
                });
            }
        });
    }

    /**
     * Stores message (state sending), then posts it to the IM server; the stored state becomes
     * sent or failed and listener hears which.
     */
    public final void sendMessage(final MessageInfo message, final MessageSendListener listener) {
        message.setOwner(true);
        message.setUid(uid);
        if (message.getTimestamp() == 0) {
            message.setTimestamp(System.currentTimeMillis());
        }
        message.setMessageState(MessageInfo.STATE_SENDING);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (message.getIndex() < 0) {
                    messageStore.insert(message);
                    conversationStore.onMessageStored(message);
                    dispatchNew(message);
                }
                int code = -1;
                String desc = null;
                try {
                    // The client part carries the signed-in session: the server sends from its user.
                    JSONObject body = RequestUrlBuilder.getClientParams(context);
                    body.put("data", message.toJson());
                    ApiResponse response = new ApiResponse(post(PATH_SEND, body.toString()));
                    code = response.getCode();
                    desc = response.getMessage();
                    if (response.isSuccess() && response.data instanceof JSONObject) {
                        JSONObject data = (JSONObject) response.data;
                        message.setMsgId(data.optLong("msgId", message.getMsgId()));
                        message.setTimestamp(data.optLong("timestamp", message.getTimestamp()));
                    }
                } catch (Exception e) {
                    desc = e.getMessage();
                }
                final boolean sent = code == ApiResponse.SUCCESS_CODE;
                message.setMessageState(sent ? MessageInfo.STATE_SENT : MessageInfo.STATE_SEND_FAILED);
                messageStore.update(message);
                final int errorCode = code;
                final String errDesc = desc;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (PushMessageListener l : listenersOf(message.getBizType())) {
                            l.onMessageStatusChanged(message);
                        }
                        if (listener != null) {
                            if (sent) {
                                listener.onMessageSendSuccess(message);
                            } else {
                                listener.onMessageSendFailed(message, errorCode, errDesc);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Takes from the IM server what it keeps for this user: chat messages are stored and reach
     * the listeners and the conversation list; common-data pushes reach their listeners. The
     * connection that brings what comes later is made too, unless it is up.
     */
    public final void pull() {
        connect();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                pullNow();
            }
        });
    }

    final void pullNow() {
        JSONArray list;
        try {
            JSONObject params = new JSONObject();
            params.put("uid", uid);
            JSONObject body = new JSONObject();
            body.put("data", params);
            ApiResponse response = new ApiResponse(post(PATH_PULL, body.toString()));
            if (!response.isSuccess() || !(response.data instanceof JSONObject)) {
                return;
            }
            list = ((JSONObject) response.data).optJSONArray("list");
        } catch (Exception e) {
            return;
        }
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String commonType = item.optString("commonType", null);
            if (commonType != null) {
                dispatchCommonData(new CommonDataInfo(commonType, item.optJSONObject("data")));
                continue;
            }
            MessageInfo message = MessageInfo.fromServerJson(item);
            if (message.getMsgId() != 0 && messageStore.containsServerId(message.getMsgId())) {
                continue;
            }
            messageStore.insert(message);
            conversationStore.onMessageStored(message);
            dispatchNew(message);
        }
    }

    /**
     * The IM connection of the open hub while its user is signed in: the server holds each
     * "/im/message/wait" until it keeps something for the user (or a while passed), which is then
     * pulled, so a message reaches the open pages as it comes. A lost connection is made again by
     * the next pull (IM start, the app's return to the front, the network's return).
     */
    private synchronized void connect() {
        if (connected) {
            return;
        }
        connected = true;
        Thread connection = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (instance == ChatDataHub.this && AccountUtil.getCurrentUid() == uid) {
                        JSONObject body = new JSONObject().put("data", new JSONObject().put("uid", uid));
                        ApiResponse response = new ApiResponse(post(PATH_WAIT, body.toString()));
                        if (!response.isSuccess()) {
                            break;
                        }
                        if (instance == ChatDataHub.this && AccountUtil.getCurrentUid() == uid
                                && ((JSONObject) response.data).optInt("pending") > 0) {
                            worker.submit(new Runnable() {
                                @Override
                                public void run() {
                                    pullNow();
                                }
                            }).get();
                        }
                    }
                } catch (Exception e) {
                    // the connection is lost
                } finally {
                    synchronized (ChatDataHub.this) {
                        connected = false;
                    }
                }
            }
        }, "im-connection");
        connection.setDaemon(true);
        connection.start();
    }

    private void dispatchNew(final MessageInfo message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PushMessageListener l : listenersOf(message.getBizType())) {
                    l.onNewMessage(message);
                }
            }
        });
    }

    /**
     * The received messages of a conversation are read: states and unread count are cleared.
     */
    public final void markRead(int bizType, long targetId) {
        messageStore.markRead(bizType, targetId);
        conversationStore.clearUnread(bizType, targetId);
    }

    public final void deleteMessage(MessageInfo message) {
        messageStore.delete(message);
    }

    // ---- conversations ----

    public interface ConversationListener {
        void onConversationLoaded(ConversationInfo info);
    }

    /**
     * Hands the stored conversation (or null) to listener on the main thread.
     */
    public final void queryConversation(final int bizType, final long targetId, final ConversationListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final ConversationInfo info = conversationStore.get(bizType, targetId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConversationLoaded(info);
                    }
                });
            }
        });
    }

    public final void loadConversation(int bizType, long targetId, ConversationListener listener) {
        queryConversation(bizType, targetId, listener);
    }

    public final ConversationInfo createConversation(int bizType, long targetId, int flags) {
        return conversationStore.create(bizType, targetId, flags);
    }

    public final void updateConversation(ConversationInfo info) {
        conversationStore.update(info);
    }

    public final List<ConversationInfo> getConversations(int assemblerId) {
        return conversationStore.getConversations(assemblerId);
    }

    public final void deleteConversation(ConversationInfo info) {
        removeConversation(info.getBizType(), info.getTargetId());
    }

    /**
     * Drops a conversation with its messages (after quitting a group, clearing a chat).
     */
    public final void removeConversation(int bizType, long targetId) {
        messageStore.deleteAll(bizType, targetId);
        conversationStore.delete(bizType, targetId);
    }

    public final void removeSession(int bizType, long targetId) {
        removeConversation(bizType, targetId);
    }

    // ---- common data ----

    /**
     * Adds listener for the common-data types. The listener is called on its public method that
     * takes a CommonDataInfo and returns boolean.
     */
    public final void subscribe(String[] types, Object listener) {
        synchronized (commonDataListeners) {
            for (String type : types) {
                List<Object> list = commonDataListeners.get(type);
                if (list == null) {
                    list = new CopyOnWriteArrayList<Object>();
                    commonDataListeners.put(type, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
        }
    }

    public final void unsubscribe(String[] types, Object listener) {
        synchronized (commonDataListeners) {
            for (String type : types) {
                List<Object> list = commonDataListeners.get(type);
                if (list != null) {
                    list.remove(listener);
                }
            }
        }
    }

    public final void addListener(String[] types, Object listener) {
        subscribe(types, listener);
    }

    public final void removeListener(String[] types, Object listener) {
        unsubscribe(types, listener);
    }

    public final void register(String[] types, Object listener) {
        subscribe(types, listener);
    }

    public final void unregister(String[] types, Object listener) {
        unsubscribe(types, listener);
    }

    final void dispatchCommonData(final CommonDataInfo info) {
        final List<Object> list;
        synchronized (commonDataListeners) {
            List<Object> registered = commonDataListeners.get(info.getType());
            list = registered != null ? new ArrayList<Object>(registered) : new ArrayList<Object>();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : list) {
                    for (Method method : listener.getClass().getMethods()) {
                        Class<?>[] params = method.getParameterTypes();
                        if (params.length == 1 && params[0] == CommonDataInfo.class && method.getReturnType() == boolean.class) {
                            try {
                                method.invoke(listener, info);
                            } catch (Exception e) {
                                Logger.logException();
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    // ---- server ----

    static String post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServiceFactory.getBackendUrl() + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Runs the requests that the chat screens queue (action type 3: fetch an image for the
     * gallery) one after another on the hub's thread.
     */
    public final class RequestQueue {
        public final void submit(int actionType, Runnable request) {
            worker.execute(request);
        }
    }

    // ---- access points (the code reaches the hub by these names) ----

    public static class Factory {
        public static ChatDataHub create() {
            return instance;
        }

        public static ChatDataHub get() {
            return instance;
        }

        /** Never null: before a user's data is open, the hub without user data that pages listen through. */
        public static ChatDataHub getInstance() {
            return IChatCommonDataFactory.getHub();
        }

        public static ChatDataHub getDataHub() {
            return instance;
        }
    }

    public static class Provider {
        public static ChatDataHub getConversationManager() {
            return instance;
        }

        public static ChatDataHub getHub() {
            return IChatCommonDataFactory.getHub();
        }
    }

    public static class IChatCommonDataFactory {
        private static ChatDataHub guest;

        /** The open hub; before any user's data is open, one without user data (pages listen through it). */
        public static synchronized ChatDataHub getHub() {
            if (instance != null) {
                return instance;
            }
            if (guest == null) {
                guest = new ChatDataHub(cn.brivovia.framework.BrivoViaClientApplication.getInstance(), 0);
            }
            return guest;
        }
    }
}
