package unnamed;

import cn.brivovia.im.biz.block.DisturbBlockManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.TransitionObject;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.window.im.FloatWindowConfig;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.Timer;

import standout.StandOutLayoutParams;
import unnamed.ChatConstants.ChatType;

/**
 * 导航悬浮窗口
 */
public class NavigateWindow extends BaseFloatWindow implements INotify, WindowAnimationListener {

    /**
     * 上次坐标
     */
    String lastPosition;
    /**
     * 游戏配置
     */
    FloatWindowInfo windowInfo;
    /**
     * 动画
     */
    WindowAnimator sideAnimator;
    // 拖动状态判断
    private int lastX = 0;
    private int lastY = 0;
    private boolean isDragging = false;
    private boolean hasPoint = false;
    State state = State.DEFAULT;
    private State lastVisibleState = State.DEFAULT;
    private boolean ignoreMove = false;
    Handler handler = new Handler();
    private NGImageView iconView;
    private ImageView redPointIcon;
    private boolean viewHidden = false;
    // 显示时恢复内容窗口
    private boolean restoreOnShow = false;
    /**
     * 准备移动标志
     */
    private boolean preparingMove = false;
    private boolean notificationMode = true;//是否是通知模式
    private EmptyFloatView redPointHolder;
    private VoiceRecorder redPointSubscription;

    private Timer initTimer;
    private Timer toSideTimer;
    private Timer hideTimer;
    private Timer notifyTimer;
    private long lastMoveTime;
    private boolean longClickEnabled;

    /** 提示弹窗 */
    PopupWindow tipPopup;
    private boolean tipShowing;

    RecordGestureListener voiceRecorder;
    private int halfPadding = 0;
    private int iconOffset;//图标的尺寸
    private int touchOffset;//偏移为外圈光环的宽度
    private boolean recordingStarted = false;
    private boolean recordTipShown;//是否显示过录音提示
    private int startX;
    private int sideOffset;
    /**
     * 接收下一条消息提醒
     */
    FloatMessagePreviewHelper notificationBubble;
    private boolean targetChanged = false;

    BadgeAnimator sideHelper;
    long startTime;
    private String iconUrl;
    boolean inScreen = false;
    ChatType targetType;
    long targetId;

    static void showSendError(int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            // Code 100 always shows the message; other codes show it only in debug builds. An
            // empty message shows nothing.
            if (code == 100) {
                ToastUtil3.showToast(message);
            } else if (Logger.isDebug()) {
                ToastUtil3.showToast(code + " : " + message);
            }
        }
    }

    static void sendChatMessage(NavigateWindow window, ChatMessage message) {
        ImService.provider(window.holderService).getChatSender().sendMessage(message, new NavigateMessageSendCallback(window, message),
                window.new ChatMessageProcessor(message), "float-navi");
    }

    static void postSideToggle(NavigateWindow window, boolean right) {
        window.handler.post(new SideToggleTask(window, right));
    }

    public NavigateWindow(WindowContext windowContext, Integer windowKey) {
        super(windowContext, windowKey);
        AccountManager.getInstance().init();
        startTime = AccountUtil.getStartTime();
        Resources resources = windowContext.context.getApplicationContext().getResources();
        iconOffset = resources.getDimensionPixelOffset(R.dimen.switch_manager_width);
        // This is half the difference between the hint width and the icon width. For example, 60
        // and 48 give 6, which also becomes touchOffset.
        halfPadding = (resources.getDimensionPixelOffset(R.dimen.switch_manager_hint_width) - iconOffset) / 2;
        touchOffset = halfPadding;
        // Position-store and unread-count notifications both arrive in onNotify.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("store_float_window_position", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_unread_msg_changed", this);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.MOVABLE | WindowFlags.KEEP_IN_SCREEN | WindowFlags.NOT_FOCUSABLE;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        // The layout is inflated straight into the frame, so container is the frame's content
        // root.
        container = (ViewGroup) LayoutInflater.from(holderService).inflate(R.layout.navigate_float_window, frame, true);
        iconView = (NGImageView) container.findViewById(R.id.icon);
        redPointIcon = (ImageView) container.findViewById(R.id.red_point);
    }

    @Override
    public void onMove(AttachedWindow window, View view, MotionEvent event) {
        super.onMove(window, view, event);
    }


    /**
     * 长按
     */
    @Override
    public void onLongPressed() {
        // 长按录音功能
        sendCommand(40, getWindowManager());
        // Recording starts only once per press; ACTION_DOWN clears recordingStarted.
        if (!recordingStarted && voiceRecorder != null) {
            voiceRecorder.onStart();
            ToastUtil3.showToast(holderService.getString(R.string.float_window_recording));
            if (notificationBubble != null)
                notificationBubble.pause();
            recordingStarted = true;
            setState(State.CHAT_RECORDING);
            AttachedWindow window = getWindowManager().getAttachedWindow(windowId);
            if (window != null) {
                TransitionObject object = new TransitionObject();
                // The ripple starts at the window position shifted up and left by halfPadding.
                object.fromX = (float) window.getWindowParams().x - halfPadding;
                object.fromY = (float) window.getWindowParams().y - halfPadding;
                object.toX = 0f;
                object.toY = 0f;
                object.hasPoint = false;
                object.isRight = false;
                object.isBack = false;
                object.iconUrl = iconUrl;
                if (windowInfo != null) {
                    object.configList = windowInfo.configList;
                }
                Bundle args = new Bundle();
                args.putParcelable("transition_obj", object);
                FloatWindowService.showWindow(holderService, FloatWindowService.class, RippleWindowView.class,
                        args);
            }
        }
    }

    /**
     * 判定点击坐标是否在指定范围内
     */
    private static boolean isTouchWithin(MotionEvent event, int eventX, int radius) {
        // The check is strict on both axes, so it covers a square of side 2 * radius, not a
        // circle.
        int x = Math.abs(Math.round(event.getX()) - eventX);
        int y = Math.abs(Math.round(event.getY()) - eventX);
        return radius > x && radius > y;
    }

    private static void sendCommand(int command, WindowContext mWindowContext) {
        mWindowContext.sendCommand(RippleWindowView.class, command, null);
    }

    private int[] keepInScreen(int iX, int iY, AttachedWindow window) {
        int screenWidth = DisplayHelper.getScreenWidth(holderService);
        DisplayHelper.getScreenHeight(holderService);
        int width = iconView.getWidth();
        boolean isOutLeft = false, isOutRight = false;
        if (iX < 0) {
            isOutLeft = true;// 超出左边
        }
        // The test uses the icon width, but the right-hand clamp below uses the container width.
        if (iX > screenWidth - width) {
            isOutRight = true;// 超出右边
        }
        /* 如果超出左边：放进左边，超出右边：放进右边 */
        if (isOutLeft) {
            window.edit().setPosition(0, iY).commit();
        }
        if (isOutRight) {
            window.edit().setPosition(screenWidth - container.getWidth(), iY).commit();
        }

        // The position is read back after the commits, so clamped values are returned.
        lastX = window.getWindowParams().x;
        lastY = window.getWindowParams().y;
        Logger.d("NavigateWindow# KeepInScreen x:%d ,y:%d ", lastX, lastY);
        // This is true only when no clamping was needed.
        inScreen = !isOutLeft && !isOutRight;
        return new int[]{lastX, lastY};
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchBody(AttachedWindow window, View view, MotionEvent event) {
        final int screenWidth = DisplayHelper.getScreenWidth(holderService);

        int x = window.getWindowParams().x;
        int y = window.getWindowParams().y;

        //消费move事件
        if (ignoreMove && (event.getAction() == MotionEvent.ACTION_MOVE)) {
            return true;
        }

        Logger.d("NavigateWindow#onTouchBody action=" + event.getAction());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordingStarted = false;
                // A tap while the tip is showing only dismisses it and returns false, so
                // super.onTouchBody does not see this DOWN.
                if (tipShowing) {
                    cancelHideTimer();
                    dismissTip();
                    TaskRunner.runOnUiThread(new DismissTimeUpdateTask(this));
                    return false;
                }
                // The first touch ends the INIT animation state and its 5 s timer.
                if (state == State.INIT) {
                    setState(State.DEFAULT);
                    stopInitTimer();
                }
                if (state != State.MINIMIZE) {
                    cancelSideAnimator();
                    // The choice uses lastVisibleState because state may be HIDE, and
                    // lastVisibleState never holds HIDE.
                    if (wasChatState()) {// ps：如果头像不是默认的就是手动设置的
                        setState(State.CHAT);
                        startX = window.getWindowParams().x;
                        // At the left edge the touch radius is widened by 20 px so the ripple
                        // still has room.
                        if (startX == 0) {
                            // 留点边去显示波纹
                            sideOffset = 20;
                        } else {
                            sideOffset = 0;
                        }
                    } else
                        setState(State.DEFAULT);
                    stopToSideTimer();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                long now = System.currentTimeMillis();// 防抖动
                // Moves within 15 ms of the last handled one are skipped here but still reach
                // super.onTouchBody.
                if (now - lastMoveTime > 15) {
                    lastMoveTime = now;
                    Logger.d("NavigateWindow# debug x:" + x + " y:" + y);
                    Logger.d("NavigateWindow# debug oldX:" + lastX + " oldY:" + lastY);
                    Logger.d("NavigateWindow# debug x offest:" + Math.abs(x - lastX) + " y offset:" + Math.abs(y - lastY));
                    if (window.touchInfo.longPressed) {
                        /* 长按状态下的移动 */
                        FloatWindowService.hideWindow(holderService, FloatCloseWindow.class);
                        Logger.d("NavigateWindow# debug touchX:" + Math.round(event.getX())
                                + " touchY:" + Math.round(event.getY()));
                        Logger.d("NavigateWindow# debug oldX:" + lastX + " oldY:" + lastY);
                        // The press counts as inside when both axis offsets are strictly under
                        // iconOffset + sideOffset. Moving back inside calls onLongPressed again,
                        // which sends command 40 each time but starts recording only once per
                        // press.
                        if (isTouchWithin(event, touchOffset, iconOffset + sideOffset)) {
                            /* 移动范围在长按触发范围类容许的范围内 */
                            Logger.d("NavigateWindow# debug move. onLongPressed");
                            onLongPressed();
                        } else {
                            Logger.d("NavigateWindow# debug move. onLongPressedCancel");
                            if (!recordTipShown) {
                                ToastUtil3.showToast(holderService.getString(R.string.float_window_cancel_recording));
                                recordTipShown = true;
                            }
                            // Leaving the range keeps CHAT_RECORDING and sends command 41 to
                            // RippleWindowView. Up then decides whether to cancel or release.
                            setState(State.CHAT_RECORDING);
                            sendCommand(41, getWindowManager());
                        }
                    } else {
                        /* 移动范围 */
                        boolean moveOffset = Math.abs(x - lastX) > 5 || Math.abs(y - lastY) > 5;
                        if (moveOffset) {
                            Logger.d("NavigateWindow# debug move.");
                            isDragging = true;
                            if (state != State.MINIMIZE) {
                                if (!isChatState())
                                    setState(State.WATCHING);
                            }
                            Logger.d("ContentWindowManager#pushWindowWithoutBackStack %s",
                                    FloatCloseWindow.class.getSimpleName());
                            ContentWindowManager.getInstance().pushWindowWithoutBackStack(holderService, FloatCloseWindow.class, null);
                            /* 向拖动 Window 传递坐标位移 */
                            Bundle args = new Bundle();
                            args.putSerializable("cls", NavigateWindow.class);
                            this.windowContext.sendCommand(FloatCloseWindow.class, 1, args);
                            lastX = x;
                            lastY = y;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                ignoreMove = false;
                // This is written in the "x,y" form that onShown splits and parses back into a
                // position.
                lastPosition = x + "," + y;
                if (isDragging) {
                    Logger.d("NavigateWindow# debug up. move");
                    Logger.d("%s NavigateWindow Long Click", "FloatingWindow#");
                    Bundle args = new Bundle();
                    args.putSerializable("cls", NavigateWindow.class);
                    args.putParcelable("float_window_info", windowInfo);
                    this.windowContext.sendCommand(FloatCloseWindow.class, 2, args);
                    lastX = x;
                    lastY = y;
                    // A drop within 5 px of the left edge, outside minimize and chat, only resets
                    // to DEFAULT. setState then schedules the side timer.
                    if (0 <= x && x <= 5 && state != State.MINIMIZE && !isChatState()) {
                        setState(State.DEFAULT);
                    } else {
                        if (state != State.CHAT_RECORDING) {
                            int iX = window.getWindowParams().x;
                            int iY = window.getWindowParams().y;
                            // A drop near an edge is clamped onto the screen and snaps to the side
                            // at once, with no delay.
                            if (isNearEdge(iX, DisplayHelper.getScreenWidth(holderService))) {// 被吸边
                                keepInScreen(iX, iY, window);
                                if (state != State.MINIMIZE)
                                    startToSideTimer(0L);
                            } else {
                                if (!isChatState())
                                    setState(State.DEFAULT);
                            }
                        } else {
                            setState(State.CHAT);
                            endLongPress(event);
                            if (isTouchWithin(event, touchOffset, iconOffset + sideOffset)) {
                                Logger.d("NavigateWindow# debug long click. up");
                                Logger.i("onRecordComplete UP stop");
                                if (voiceRecorder != null)
                                    voiceRecorder.onRelease();
                                recordTipShown = false;
                            } else {
                                Logger.d("NavigateWindow# debug long click. cancel");
                                Logger.i("onRecordComplete UP cancel");
                                if (voiceRecorder != null)
                                    voiceRecorder.onCancel();
                                recordTipShown = false;
                            }
                            if (notificationBubble != null)// 恢复接收消息提醒
                                notificationBubble.resume();
                            // After recording, the window returns to the edge it started from. A
                            // start between the edges leaves it where it was dropped.
                            if (startX <= 0) {
                                window.edit().setPosition(0, y).commit();
                                animateToSide(false);
                            } else if (startX >= screenWidth - iconView.getWidth()) {
                                window.edit().setPosition(screenWidth - iconView.getWidth(), y).commit();
                                animateToSide(true);
                            }
                        }
                    }
                    // The break after these hides still reaches super.onTouchBody, unlike the
                    // click path below.
                    FloatWindowService.hideWindow(holderService, RippleWindowView.class);
                    FloatWindowService.hideWindow(holderService, FloatCloseWindow.class);
                    getWindowManager().endMove(windowId);
                    isDragging = false;
                    break;
                } else {
                    int[] array = keepInScreen(x, y, window);
                    int iX = array[0];
                    int iY = array[1];
                    lastPosition = iX + "," + iY;
                    Logger.d("%s NavigateWindow Short Click", "FloatingWindow#");
                    Logger.d("NavigateWindow# debug up. click");

                    Logger.d("NavigateWindow# up", state.name());
                    if (state == State.MINIMIZE) {
                        /* 如果当前为最小化模式，恢复最后一个窗口 */
                        ContentWindowManager manager = ContentWindowManager.getInstance();
                        Logger.d("ContentWindowManager# recoveryWindow ,last index %d",
                                Integer.valueOf(manager.currentIndex));
                        Class current;
                        // The top window is reopened only when the current stack is non-empty.
                        // Otherwise current stays null and no stat is sent.
                        if (!manager.getStack(manager.currentIndex).isEmpty()
                                && (current = manager.peekWindow(manager.currentIndex)) != null) {
                            FloatWindowService.openWindow(holderService, FloatWindowService.class, current);
                        } else {
                            current = null;
                        }
                        if (current != null) {
                            FloatWindow floatWindow = getWindowManager().getWindow(current);
                            if (floatWindow != null && floatWindow instanceof BaseWindow) {
                                /* 统计用户打开过的浮窗名称 */
                                try {
                                    if (null != windowInfo) {
                                        StatisticsTracker.getInstance().addStat("float_click",
                                                "xgjzxh_" + ((BaseWindow) floatWindow).getWindowStat(),
                                                windowInfo.gameId + "", "");
                                    }
                                } catch (Exception e) {
                                    Logger.logError();
                                }
                            }
                        }
                        setState(State.DEFAULT);
                    } else {
                        lastX = iX;
                        lastY = iY;
                        Configuration conf = this.windowContext.context.getApplicationContext().getResources().getConfiguration();
                        // Only in portrait does a click snap the icon to the nearer side before
                        // anything else runs.
                        if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            /* 竖屏状态 */
                            int newX;
                            // This tests whether the icon's centre is right of the screen middle.
                            // For example, with a screen of 1080 and a container of 100, the
                            // threshold is 540 - 50 = 490.
                            if (iX > screenWidth / 2 - container.getWidth() / 2) {
                                newX = screenWidth - window.getWidth();
                            } else {
                                newX = 0;
                            }
                            window.edit().setPosition(newX, iY).commit();
                            lastX = newX;
                        }

                        stopToSideTimer();
                        if (state == State.CHAT_RECORDING) {
                            setState(State.CHAT);
                            endLongPress(event);
                            if (isTouchWithin(event, touchOffset, iconOffset + sideOffset)) {
                                Logger.d("NavigateWindow# debug long click. up");
                                Logger.i("onRecordComplete UP stop");
                                if (voiceRecorder != null)
                                    voiceRecorder.onRelease();
                                recordTipShown = false;
                            } else {
                                Logger.d("NavigateWindow# debug long click. cancel");
                                Logger.i("onRecordComplete UP cancel");
                                if (voiceRecorder != null)
                                    voiceRecorder.onCancel();
                                recordTipShown = false;
                            }
                            if (notificationBubble != null)// 恢复接收消息提醒
                                notificationBubble.resume();
                            if (startX <= 0) {
                                window.edit().setPosition(0, iY).commit();
                                animateToSide(false);
                            } else if (startX >= screenWidth - iconView.getWidth()) {
                                window.edit().setPosition(screenWidth - iconView.getWidth(), iY).commit();
                                animateToSide(true);
                            }
                        } else {
                            try {
                                if (null != windowInfo) {
                                    StatisticsTracker.getInstance().addStat("float_click", "xgj_all", "c",
                                            windowInfo.gameId + "");
                                }
                            } catch (Exception e) {
                                Logger.logError();
                            }
                            // The menu opens from the same side chosen by the midpoint test above.
                            if (iX > screenWidth / 2 - container.getWidth() / 2)
                                transitionToSide(window, true);
                            else
                                transitionToSide(window, false);
                        }
                    }
                }
                isDragging = false;
                FloatWindowService.hideWindow(holderService, FloatCloseWindow.class);
                FloatWindowService.hideWindow(holderService, RippleWindowView.class);
                // A click's UP returns false without calling super.onTouchBody.
                return false;
            case MotionEvent.ACTION_CANCEL:
                FloatWindowService.hideWindow(holderService, RippleWindowView.class);
                isDragging = false;
                break;
        }
        return super.onTouchBody(window, view, event);
    }

    /**
     * 取消侧边隐藏动画
     */
    private void cancelSideAnimator() {
        if (sideAnimator != null) {
            sideAnimator.reset();
        }
    }

    @Override
    public boolean onReceiveCommand(int command, Bundle msgData) {
        switch (command) {
            case 3:
                cancelSideAnimator();
                // 跳转最小化模式，不需要移动任何东西
                stopToSideTimer();
                setState(State.MINIMIZE);
                break;
            case 4:
                // Ignored while minimized or in a chat state; the close-area flag picks AFRAID or
                // WATCHING.
                boolean fc = msgData.getBoolean("is_in_close_area");
                if (state != State.MINIMIZE && !isChatState()) {
                    if (fc) {
                        setState(State.AFRAID);
                    } else {
                        setState(State.WATCHING);
                    }
                }
                break;
            case 5:
                if (container != null) {
                    // This is remembered so that onShown reapplies the hidden visibility.
                    viewHidden = true;
                    container.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (container != null) {
                    viewHidden = false;
                    container.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                // This is consumed once by onShown, which pushes ScriptMessageWindow and clears
                // it.
                restoreOnShow = true;
                break;
            case 23:
                // Only outside notification mode does this park the icon at the left, a fifth down
                // the screen. For example, a height of 1920 gives y 384. It then returns true
                // without calling super.
                if (!notificationMode) {
                    AttachedWindow attachedWindow = getWindowManager().getAttachedWindow(windowId);
                    int screenHeight = DisplayHelper.getScreenHeight(holderService);
                    attachedWindow.edit().setPosition(0, screenHeight / 5).commit();
                    return true;
                }
                break;
            case 36:
                // A null bundle or icon view ignores the command.
                if (msgData == null || iconView == null)
                    break;
                if (msgData.getBoolean("changed_icon_is_default", false)) {
                    setState((State) msgData.getSerializable("changed_state"));
                    targetType = (ChatType) msgData.getSerializable("extra_args_target_type");
                    iconUrl = msgData.getString("changed_icon_url");
                    // With no icon URL, the fallback icon follows the chat type, and any type
                    // other than SingleChat gets the group icon.
                    if (TextUtils.isEmpty(iconUrl)) {
                        iconUrl = "drawable://" + (targetType == ChatType.SingleChat
                                ? R.drawable.indicator_single_chat
                                : R.drawable.indicator_group_chat);
                    }
                    iconView.loadImage(iconUrl, FloatWindowStackManager.getInstance().getRoundedBitmapOptions(), null);
                    targetId = msgData.getLong("extra_args_target_id");
                    targetChanged = true;
                } else {
                    iconView.setImageResource(R.drawable.indicator_manager);
                    setState(State.DEFAULT);
                    targetType = null;
                    targetId = 0;
                    iconUrl = "";
                }
                break;
            case 51:
                targetChanged = false;
                if (notificationBubble != null) {
                    notificationBubble.stop();
                }
                break;
            case 52:
                //选项开关设置
                Bundle bundle = FrameworkFacade.getInstance().getEnvironment()
                        .sendMessageSync("float_need_show_parent_red_point");
                boolean isShowRedPoint = bundle.getBoolean("BUNDLE_FLOAT_NEED_SHOW_PARENT_RED_POINT");
                updateRedPoint(isShowRedPoint);
                break;
            case 53:
                AttachedWindow view = getWindowManager().getAttachedWindow(windowId);
                if (view != null && view.isShown()) {
                    Logger.d("%s# onReceiveCommand COMMAND_SHOW_NOTIFY, showNotification", "NavigateWindow");
                    showNotificationPreview();
                }
                break;
            case 54:
                AttachedWindow attachedWindow = getWindowManager().getAttachedWindow(windowId);
                transitionToSide(attachedWindow, false);
                // The window is shown again 50 ms after the side transition is requested.
                TaskRunner.postDelayed(50L, new ShowFloatMenuTask(this));
                break;
        }
        return super.onReceiveCommand(command, msgData);
    }

    /**
     * 有通知消息时显示
     */
    private boolean showNotificationPreview() {
        boolean isNotifcationShown = false;
        // 获取排序最前面的一条消息
        Bundle bundleRsp = FrameworkFacade.getInstance().getEnvironment()
                .sendMessageSync("flaot_get_last_notification_msg");
        String json = bundleRsp.getString("bundle_last_notification_msg");
        Logger.d("%s# showNotificationPreview: %s", "NavigateWindow", json);
        // A preview needs both a non-empty message and a bubble helper.
        isNotifcationShown = !TextUtils.isEmpty(json) && notificationBubble != null;
        if (isNotifcationShown) {
            notificationBubble.show(json);
        }
        return isNotifcationShown;
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        Resources res = holderService.getResources();
        return new StandOutLayoutParams(holderService, onRequestWindowFlags(),
                res.getDimensionPixelOffset(R.dimen.switch_manager_width),
                res.getDimensionPixelOffset(R.dimen.switch_manager_height), 0, StandOutLayoutParams.CENTER);
    }

    @Override
    public void onPrepareShow(AttachedWindow attachedWindow, AttachedWindow from) {
        super.onPrepareShow(attachedWindow, from);
        if (container != null) {
            AttachedWindow window = getWindowManager().getAttachedWindow(windowId);
            int newX = 0;
            if (window != null) {
                StandOutLayoutParams params = window.getWindowParams();
                if (params != null) {
                    int screenWidth = DisplayHelper.getScreenWidth(holderService);
                    int curX = params.x;
                    if (curX > screenWidth / 2 - container.getWidth() / 2) {
                        // Only two results are possible: 0 for the left half, or
                        // Integer.MAX_VALUE, an x beyond any screen width, when the centre lies
                        // right of the middle.
                        newX = Integer.MAX_VALUE;
                    }
                }
            }
            attachedWindow.getWindowParams().x = newX;
        }
    }

    @Override
    public boolean onShown(AttachedWindow window, Bundle bundle) {
        Logger.d("NavigateWindow# onShown");
        if (container == null || iconView == null || redPointIcon == null)
            return false;
        boolean isNotificationShown = false;
        boolean isRestored = false;

        createTipPopup();
        if (notificationBubble == null) {
            notificationBubble = new FloatMessagePreviewHelper(holderService, window);
        }

        if (viewHidden) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }

        isNotificationShown = false;
        isRestored = false;
        if (null != bundle) {
            // The Bundle needs the class loader of the Parcelable type before getParcelable can
            // unmarshal it.
            bundle.setClassLoader(FloatWindowInfo.class.getClassLoader());
            FloatWindowInfo currentInfo = bundle.getParcelable("game_config_info");
            if (currentInfo != null) {
                FloatWindowConfig config = null;
                bundle.setClassLoader(FloatWindowConfig.class.getClassLoader());
                config = bundle.getParcelable("game_config");
                windowInfo = currentInfo;

                Resources res = holderService.getResources();
                int startY = res.getDimensionPixelOffset(R.dimen.switch_manager_width);

                if (config != null) {
                    // 1是默认开启。
                    notificationMode = TextUtils.isEmpty(config.ext2)||config.ext2.equals("1");
                    String lp = config.lastPosition;
                    if (!TextUtils.isEmpty(lp)) {
                        String[] lps = lp.split(",");
                        // lastPosition must stay in the form "x,y" with two integers. Text that is
                        // not a number makes parseInt throw, and text without a comma fails on
                        // lps[1].
                        window.edit().setPosition(Integer.parseInt(lps[0]), Integer.parseInt(lps[1])).commit();
                        lastMoveTime = System.currentTimeMillis();
                        lastX = Integer.parseInt(lps[0]);
                        lastY = Integer.parseInt(lps[1]);
                    } else {// 窗口没有位置坐标
                        window.edit().setPosition(0, startY).commit();
                        lastX = 0;
                        lastY = startY;
                    }

                } else {// 窗口没有存储
                    window.edit().setPosition(0, startY).commit();
                    lastX = 0;
                    lastY = startY;
                }
                /* 初始化隐藏Helper */
                sideAnimator = new WindowAnimator(iconView, this);
                // This checks the in-memory lastPosition, which ACTION_UP sets, not the config
                // value read above. Without it the window enters INIT with a 5 s check timer.
                boolean hasPosition = !TextUtils.isEmpty(lastPosition);
                if (!hasPosition) {
                    /* 没有存储坐标，一切为了完成动画效果 */
                    setState(State.INIT);
                    initTimer = new Timer();
                    initTimer.schedule(new DelayedCheckTask(this), 5000L);
                }
                /* 游戏秘书显示开启统计 */
                StatisticsTracker.getInstance().addStat("float_show", "xgj_all",
                        currentInfo.gameId + "", "");

                StatsEvent startup = StatsEvent.create("wa_startup");
                startup.put("pos", "float");
                StatsReporter.report("forced", startup);

                // A window shown while HIDE comes back as DEFAULT.
                if(state == State.HIDE){
                    setState(State.DEFAULT);
                }

                if (state != State.MINIMIZE) {
                    if (restoreOnShow) {
                        int i = ContentWindowManager.getInstance().currentIndex;
                        ContentWindowManager.getInstance().pushWindow(holderService, i, ScriptMessageWindow.class);
                        restoreOnShow = false;
                    } else {
                        WindowContext windowManager = getWindowManager();
                        int hashCode = ImLoginWindow.class.hashCode();
                        // Windows are looked up by the class's hashCode. While login is shown,
                        // isStackEmpty stays false, so the menu window replaces this icon.
                        boolean isLoginShown = windowManager.windows.get(hashCode) != null;
                        Logger.d("NavigateWindow# onShown is login show:" + isLoginShown);
                        if (!FloatMenuWindow.skipAutoShow) {
                            boolean isStackEmpty = false;
                            if (!isLoginShown) {
                                ContentWindowManager manager = ContentWindowManager.getInstance();
                                Logger.d("ContentWindowManager# isWindowStackEmpty ,last index %d",
                                        Integer.valueOf(manager.currentIndex));
                                isStackEmpty = manager.getStack(manager.currentIndex).isEmpty();
                            }
                            // A non-empty stack hides this icon, clears the parent red point and
                            // shows the menu window. skipAutoShow is reset so this happens once
                            // per flag set.
                            if (!isStackEmpty) {
                                FloatMenuWindow.skipAutoShow = false;
                                FloatWindowService.hideWindow(holderService, getClass());

                                Bundle bundle2 = new Bundle();
                                bundle2.putBoolean("BUNDLE_FLOAT_NEED_SHOW_PARENT_RED_POINT", false);
                                FrameworkFacade.getInstance().getEnvironment()
                                        .sendMessage("float_set_show_parent_red_point", bundle2);
                                FloatWindowService.showWindow((Context) holderService, FloatWindowService.class,
                                        FloatMenuWindow.class, (Bundle) null);
                                // the page left open comes back on top of the menu (queued, so after the hide of the top at the end of onShown)
                                Class topWindow = ContentWindowManager.getInstance().getTopWindow();
                                if (topWindow != null && FloatMenuWindow.pageLeftOpen) {
                                    ContentWindowManager.showWindow(holderService, topWindow);
                                }
                            }
                        }
                    }
                }
                if (notificationMode) {
                    Logger.d("%s# onShown, showNotification", "NavigateWindow");
                    isNotificationShown = showNotificationPreview();
                    if (!isNotificationShown) {
                        HelloHelper.showHello(holderService, windowInfo, notificationBubble);
                    }
                } else {
                    sideHelper = new BadgeAnimator(iconView);
                    int screenHeight = DisplayHelper.getScreenHeight(holderService);
                    window.edit().setPosition(0, screenHeight / 5).commit();
                    createTipPopup();
                    View anchor = this.container;
                    final Resources resources = holderService.getResources();
                    if (tipPopup != null) {
                        int[] locations = new int[2];
                        container.getLocationOnScreen(locations);
                        int offsetSpace = resources.getDimensionPixelOffset(R.dimen.float_navigate_tip_space);
                        tipPopup.getContentView().setBackgroundResource(R.drawable.companion_hints_bg);
                        anchor.post(new AttachViewTask(this, anchor, offsetSpace));
                    }
                    cancelHideTimer();
                    tipShowing = true;
                    hideTimer = new Timer();
                    // The tip stays up for 2000 ms before the scheduled task runs.
                    hideTimer.schedule(new PositionSyncTask(this), 2000L);
                    stopInitTimer();
                    isNotificationShown = false;
                    isRestored = false;
                }

            } else {// 判断配置信息是否为null
                // Without a game config the window is closed, though the start-position handling
                // below still runs.
                FloatWindowService.closeWindow(holderService, getClass());
            }
            /* 合并状态 窗口位置 */
            float positionX = bundle.getFloat("start_position_x", -1);
            float positionY = bundle.getFloat("start_position_y", -1);
            // A value of -1 marks an absent coordinate, so a real position of exactly -1 is
            // treated as absent too. This restore only runs in notification mode.
            if (positionX != -1 && positionY != -1 && notificationMode) {
                // The y is shifted down by half the icon height and clamped at 0. For example,
                // positionY 300 with an 80 px icon gives 340, while lastY keeps the unshifted 300.
                int startY = (int) (positionY + iconView.getHeight() / 2);
                if (startY < 0)
                    startY = 0;
                // 只处理左边
                window.edit().setPosition(0, startY).commit();

                lastX = 0;
                lastY = (int) positionY;
                if (sideAnimator == null) {
                    sideAnimator = new WindowAnimator(iconView, this);
                } else {
                    cancelSideAnimator();
                }
                stopToSideTimer();
                isNotificationShown = false;
                isRestored = true;
                try {
                    if (null != windowInfo) {
                        StatisticsTracker.getInstance().addStat("float_click", "xgj_all", "ss",
                                windowInfo.gameId + "");
                    }
                } catch (Exception e) {
                    Logger.logError();
                }
            } else {
                isNotificationShown = false;
                isRestored = false;
            }
        } else {
            // shown without the game's bundle (a new window): the side animation still needs its helper
            if (sideAnimator == null) {
                sideAnimator = new WindowAnimator(iconView, this);
            } else {
                cancelSideAnimator();
            }
            isNotificationShown = false;
            isRestored = false;
        }

        // The last position is restored only when neither a preview nor a start-position restore
        // took place, and only in notification mode.
        if (!isNotificationShown && !isRestored && !TextUtils.isEmpty(lastPosition) && notificationMode) {
            String[] lps = lastPosition.split(",");
            window.edit().setPosition(Integer.parseInt(lps[0]), Integer.parseInt(lps[1])).commit();
            lastMoveTime = System.currentTimeMillis();
            lastX = Integer.parseInt(lps[0]);
            lastY = Integer.parseInt(lps[1]);
            sideAnimator = new WindowAnimator(iconView, this);
            if (state != State.MINIMIZE)
                startToSideTimer(2500L);
        }

        reSet();
        FrameworkFacade.getInstance().getEnvironment().sendMessage("float_update_im_red_point_count");

        Bundle bundle2 = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("float_need_show_parent_red_point");
        boolean isShowRedPoint = bundle2.getBoolean("BUNDLE_FLOAT_NEED_SHOW_PARENT_RED_POINT");
        updateRedPoint(isShowRedPoint);
        redPointHolder = new EmptyFloatView(container);
        redPointSubscription = VoiceManager.getInstance(holderService)
                .createRecorder(redPointHolder, 500,
                        60 * 1000, new RecordCompleteListener(this));

        if (state == State.CHAT) {
            if (targetChanged) {
                // the target is checked before its block switch is read: a recording also leaves
                // the chat state when no chat target was chosen
                if (targetId != 0L && targetType != null && notificationBubble != null) {
                    //处理免打扰开关
                    if (!DisturbBlockManager.getInstance(holderService)
                            .isBlocked(targetType.value, targetId)) {
                        notificationBubble.setTarget(targetType.value, targetId);
                        notificationBubble.start();
                    }
                }
            }
        }

        // Any top content window is hidden once this icon is shown.
        Class windowClass = ContentWindowManager.getInstance().peekTopWindow();
        if (windowClass != null) {
            ContentWindowManager.getInstance().hideWindow(holderService, windowClass);
        }
        return super.onShown(window, bundle);
    }

    @Override
    public boolean onHidden(AttachedWindow window) {
        if (notificationBubble != null)
            notificationBubble.stop();
        return super.onHidden(window);
    }


    @Override
    public boolean onClosed(AttachedWindow window) {
        if (redPointSubscription != null) {
            redPointSubscription.release();
        }
        FrameworkFacade.getInstance().getEnvironment().registerNotification("store_float_window_position",
                this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_unread_msg_changed", this);
        if (notificationBubble != null)
            notificationBubble.stop();
        return super.onClosed(window);
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            // tipShowing is cleared only when a hide timer was pending.
            tipShowing = false;
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * This is synchronized so the null check and the clear happen as one step when called from
     * more than one thread.
     */
    public synchronized void stopInitTimer() {
        if (initTimer != null) {
            initTimer.cancel();
            initTimer = null;
        }
    }

    /**
     * 判断位置，是否需要自动吸边
     *
     * @param side  窗口的x坐标
     * @param width 屏幕宽度
     */
    boolean isNearEdge(int side, int width) {
        // The window counts as near an edge within a fifth of the container width of either side.
        // For example, with a container of 100 and a screen of 1080, that means side <= 20 or side
        // >= 1080 - 120 = 960.
        return side <= container.getWidth() / 5.0
                || side >= width - (container.getWidth() + container.getWidth() / 5.0);
    }

    private void startToSideTimer(long delay) {
        // Cancelling first keeps at most one pending snap timer.
        stopToSideTimer();
        toSideTimer = new Timer();
        toSideTimer.schedule(new EdgeSnapTask(this), delay);
    }

    void animateToSide(boolean right) {
        handler.post(new HideAnimationTask(this, right));
    }

    /**
     * 切换图标状态
     */
    void setState(State newState) {
        int watchingRes = 0;
        // The icon image changes only when neither the current nor the last visible state is a
        // chat state, but state is still updated. Entering DEFAULT always schedules a snap to the
        // side after 2.5 s.
        if (state != State.CHAT && state != State.CHAT_PREVIEW && !wasChatState()) {
            switch (newState) {
                case DEFAULT:
                    startToSideTimer(2500L);
                    watchingRes = R.drawable.indicator_manager;
                    break;
                case HIDE:
                    watchingRes = R.drawable.indicator_manager_write;
                    break;
                case AFRAID:
                    watchingRes = R.drawable.indicator_afraid;
                    break;
                case WATCHING:
                    watchingRes = R.drawable.indicator_old_watching;
                    break;
                case MINIMIZE:
                    watchingRes = R.drawable.indicator_old_minimize;
                    break;
                case INIT:
                    watchingRes = R.drawable.indicator_initialization;
                    break;
            }
            if (0 != watchingRes)
                iconView.setImageResource(watchingRes);
        }
        Logger.d("%s NavigateWindow state change, state = %s", "FloatingWindow#", newState);
        state = newState;
        // HIDE is never recorded here, so wasChatState reflects the state before hiding.
        if (newState != State.HIDE) {
            lastVisibleState = newState;
        }

        if (getWindowManager().getAttachedWindow(windowId) != null) {
            if (State.HIDE == newState) {
                // HIDE swaps in the hidden flag; every other state restores the flags from
                // onRequestWindowFlags.
                getWindowManager().getAttachedWindow(windowId).flags = WindowFlags.HIDDEN
                        | WindowFlags.NOT_FOCUSABLE;
            } else {
                getWindowManager().getAttachedWindow(windowId).flags = onRequestWindowFlags();
            }
        }

        // 长按特效播放监听
        longClickEnabled = isChatState();
    }

    /**
     * This is synchronized for the same reason as stopInitTimer.
     */
    public synchronized void stopToSideTimer() {
        if (toSideTimer != null) {
            toSideTimer.cancel();
            toSideTimer = null;
        }
    }

    /**
     * 点击Icon，动画从两边移动到中间显示
     *
     * @param attachedWindow 当前窗口
     * @param right          是否在右边
     */
    private void transitionToSide(AttachedWindow attachedWindow, boolean right) {
        if (state == State.CHAT) {
            targetChanged = true;
        }
        if (notificationBubble != null)
            notificationBubble.stop();
        if (voiceRecorder != null)
            voiceRecorder.onCancel();
        Resources res = holderService.getResources();
        float screenWidth = DisplayHelper.getScreenWidth(holderService);
        float offsetLeft = res.getDimensionPixelOffset(R.dimen.switch_manager_hint_offset);

        float offsetRight = screenWidth - res.getDimensionPixelOffset(R.dimen.switch_manager_menu_width)
                - offsetLeft;

        // For example, with a screen of 1080, a menu of 600 and an offset of 20, the right end x
        // is 1080 - 600 - 20 = 460, and the left end x is 20.
        float endX = !right ? offsetLeft : offsetRight;
        TransitionObject object = new TransitionObject();
        object.fromX = (float) attachedWindow.getWindowParams().x;
        object.toX = endX;
        object.fromY = (float) attachedWindow.getWindowParams().y;
        // The target y reuses the left offset, so the menu always ends at the same height.
        object.toY = offsetLeft;
        object.hasPoint = hasPoint;
        object.isRight = right;
        object.isBack = false;
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "drawable://" + R.drawable.edit_contact_big_header_selected;
        }
        object.iconUrl = iconUrl;
        if (windowInfo != null) {
            object.configList = windowInfo.configList;
        }
        Bundle args = new Bundle();
        args.putParcelable("transition_obj", object);

        Bundle bundle2 = new Bundle();
        args.putBoolean("BUNDLE_FLOAT_NEED_SHOW_PARENT_RED_POINT", false);
        FrameworkFacade.getInstance().getEnvironment()
                .sendMessage("float_set_show_parent_red_point", bundle2);
        FloatWindowService.showWindow(
                holderService,
                FloatWindowService.class,
                FloatMenuWindow.class,
                args);
        // This icon hides itself 10 ms after the menu is requested.
        scheduleHideWindow(10L, NavigateWindow.class);
    }

    /**
     * 创建提示弹窗
     */
    private void createTipPopup() {
        View content = LayoutInflater.from(holderService).inflate(
                R.layout.companion_hint_small, null);
        // The tip is 215 x 40 dp, may draw outside the screen, and closes on outside touches.
        tipPopup = new PopupWindow(content, ToastUtil3.dipToPx(holderService, 215.0F),
                ToastUtil3.dipToPx(holderService, 40.0F));
        tipPopup.setOutsideTouchable(true);
        tipPopup.setTouchable(true);
        tipPopup.setClippingEnabled(false);
        tipPopup.setAnimationStyle(0);
    }

    final void dismissTip() {
        if (tipPopup != null && tipPopup.isShowing()) {
            try {
                tipPopup.dismiss();
            } catch (Exception e) {
                Logger.logError();
            }
        }
    }


    /**
     * 处理位置存储和未读消息通知
     */
    @Override
    public void onNotify(Notification event) {
        if ("store_float_window_position".equals(event.mId)) {
            // Storing the position cancels pending notify and tip timers. The save and the stopped
            // snap timer happen only once a game config is known.
            if (notifyTimer != null) {
                notifyTimer.cancel();
                notifyTimer = null;
            }
            cancelHideTimer();
            if (windowInfo != null) {
                TaskRunner.runOnUiThread(new SavePositionTask(this));
                stopToSideTimer();
            }
        } else if ("im_unread_msg_changed".equals(event.mId)) {
            FrameworkFacade.getInstance().getEnvironment().sendMessage("float_update_im_red_point_count");

            Bundle bundle = FrameworkFacade.getInstance().getEnvironment()
                    .sendMessageSync("float_need_show_parent_red_point");
            boolean isShowRedPoint = bundle.getBoolean("BUNDLE_FLOAT_NEED_SHOW_PARENT_RED_POINT");
            updateRedPoint(isShowRedPoint);
        }
    }

    @Override
    public boolean handleOutSideAction() {
        return super.handleOutSideAction();
    }

    @Override
    public void onBackKeyPressed() {
        super.onBackKeyPressed();
    }

    @Override
    protected final boolean onPrepareMove() {
        return preparingMove;
    }

    @Override
    public void onAnimationStart(Animation animation, boolean isButtonToRight) {
    }

    @Override
    public void onAnimationEnd(Animation animation, boolean isButtonToRight) {
        AttachedWindow mView = getWindowManager().getAttachedWindow(windowId);
        if (mView != null) {
            StandOutLayoutParams params = mView.getWindowParams();
            int width = params.width;
            // Integer division halves the width rounded down to a multiple of 5. For example, 125
            // becomes 125 / 10 * 5 = 60, not 62.
            params.width = width / 10 * 5;
            if (!isButtonToRight) {
                ((FrameLayout.LayoutParams) iconView.getLayoutParams()).gravity = Gravity.LEFT;
                ((FrameLayout.LayoutParams) redPointIcon.getLayoutParams()).gravity = Gravity.LEFT;
            } else {
                // On the right side the right edge stays fixed. For example, with x 600 and width
                // 120, the new width is 60 and x becomes 600 + 120 - 60 = 660, so the edge stays
                // at 720.
                params.x = width + params.x - params.width;
                ((FrameLayout.LayoutParams) iconView.getLayoutParams()).gravity = Gravity.RIGHT;
                ((FrameLayout.LayoutParams) redPointIcon.getLayoutParams()).gravity = Gravity.RIGHT;
            }
            getWindowManager().updateViewLayout(windowId, params);
            lastX = params.x;
            lastY = params.y;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation, boolean right) {
    }

    @Override
    public void reSet() {
        // 大小
        AttachedWindow mView = getWindowManager().getAttachedWindow(windowId);

        if (mView != null) {
            Context ctx = mView.getContext();
            Resources res = ctx.getResources();

            StandOutLayoutParams params = mView.getWindowParams();
            params.width = res.getDimensionPixelOffset(R.dimen.switch_manager_width);
            // The width dimension is used for both sizes, so the window is square.
            params.height = res.getDimensionPixelOffset(R.dimen.switch_manager_width);

            ((FrameLayout.LayoutParams) redPointIcon.getLayoutParams()).gravity = Gravity.RIGHT;
            getWindowManager().updateViewLayout(windowId, params);
        }
    }

    private boolean isChatState() {
        return state == State.CHAT || state == State.CHAT_PREVIEW || state == State.CHAT_RECORDING;
    }

    private boolean wasChatState() {
        return lastVisibleState == State.CHAT || lastVisibleState == State.CHAT_PREVIEW
                || lastVisibleState == State.CHAT_RECORDING;
    }

    /**
     * 如果当前处于铵键临界点时，长按特效不需要播放。
     */
    @Override
    public boolean handleLongClick() {
        return longClickEnabled;
    }

    private void updateRedPoint(boolean isShowRedPoint) {
        if (redPointIcon != null) {
            SharedPreferences sp = holderService.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
            //聊天状态开关
            boolean isChatOpen = sp.getBoolean("shared_prefs_chat_state", true);
            // The red point shows only when it is requested and the chat switch is on; the switch
            // defaults to on.
            if (isShowRedPoint && isChatOpen) {
                redPointIcon.setVisibility(View.VISIBLE);
            } else {
                redPointIcon.setVisibility(View.GONE);
            }
        }
    }

    /****************** 录音布局触摸拦截 ***************/

    /**
     * 长按功能，设置为点不中状态
     */
    private void endLongPress(MotionEvent event) {
        // This only acts once per recording, because recordingStarted is cleared here.
        if (recordingStarted) {
            recordingStarted = false;
            if (isTouchWithin(event, touchOffset, iconOffset + sideOffset)) {
                Logger.d("NavigateWindow# debug long click. up");
            } else {
                Logger.d("NavigateWindow# debug long click. cancel");
            }
        }
    }

    static void showTipAt(NavigateWindow window, View anchor, int offset) {
        try {
            // The tip sits to the right of the container, offset by the given space.
            window.tipPopup.showAtLocation(anchor, Gravity.LEFT, window.container.getWidth() + offset, 0);
        } catch (Exception e) {
            Logger.logError();
        }
    }

    /**
     * Merges the sender's message with the one being processed and hands only content type 2 to
     * ChatMessageHelper.
     */
    final class ChatMessageProcessor implements MessageProcessor {

        MessageCallback callback;
        final ChatMessage message;

        ChatMessageProcessor(ChatMessage msg) {
            message = msg;
        }


        @Override
        public final void preprocessMessage(MessageInfo message, MessageCallback callback) {
            this.callback = callback;
            // This compares references: an incoming object other than the held one is merged into
            // it.
            if (this.message != message) {
                this.message.merge(message);
            }
            int type = message.getContentType();
            if (type == 2) {
                ChatMessageHelper.handleMessage(holderService, this.message, this.callback);
            }
        }


    }

    /**
     * 返回动画
     */
    final class ReturnAnimationListener implements Animation.AnimationListener {
        final NavigateWindow navigateWindow = NavigateWindow.this;

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // Once the return animation ends, all content windows close and only the drag-in
            // window is opened before being dismissed.
            ContentWindowManager.getInstance().closeAllWindow(holderService);
            preparingMove = false;
            /* 只保留拖入位置浮窗，其它的都关闭 */
            FloatWindowService.openWindow(
                    holderService,
                    FloatWindowService.class,
                    DragToShowWindow.class);
            /* 隐藏拖入位置浮窗 */
            TaskRunner.runOnUiThread(new DismissTask(this));
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * 图标的状态
     */
    public enum State {
        INIT, // 初始化状态
        DEFAULT,
        /**
         * HIDE also sets the hidden window flag in setState.
         */
        HIDE,//隐藏到屏幕外部
        WATCHING,
        AFRAID,
        MINIMIZE,
        CHAT,
        CHAT_PREVIEW, // 聊天消息预览状态
        CHAT_RECORDING// 录音中状态
    }
}
