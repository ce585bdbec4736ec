package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 悬浮消息处理者
 */
final class CroutonHandler extends Handler {

    /**
     * 显示队列中的下一个悬浮消息
     */
    private static final int CROTUON_HANDLER_MESSAGE = 794631;
    /**
     * CroutonLayoutListener sends -1040155167 as a literal, so it must stay equal to
     * CROTUON_REMOVE_VIEW.
     */
    private static final int CROTUON_ADD_VIEW = -1040157475;
    private static final int CROTUON_REMOVE_VIEW = -1040155167;

    /**
     * 单例
     */
    private static CroutonHandler instance;

    /**
     * 悬浮Queue
     */
    final Queue<ResourceCleaner> croutonQueue = new LinkedBlockingQueue<ResourceCleaner>();

    /**
     * Private constructor.
     */
    private CroutonHandler() {
        // Private constructor for singleton
    }

    /**
     * Returns the singleton instance of this class. As the Looper runs in the main thread,
     * this method must be called from main thread too.
     *
     * @return The {@link CroutonHandler} singleton instance.
     */
    static synchronized CroutonHandler getInstance() {
        // The Handler is created on the first caller's thread and bound to its Looper. All later
        // messages run there.
        if (instance == null) {
            instance = new CroutonHandler();
        }
        return instance;
    }

    /**
     * Display the next crouton in queue.
     */
    final void displayNext() {
        if (!croutonQueue.isEmpty()) {
            // The head is only peeked; it stays queued while shown, and removeCrouton polls it
            // later. Only a head without an activity is dropped here.
            ResourceCleaner crouton = croutonQueue.peek();
            // 没有所属的Activity时，从队列中移除
            if (null == crouton.activity) {
                croutonQueue.poll();
            }
            // 尚未显示时添加视图，否则等它显示完再处理下一个
            if (!crouton.isShowing()) {
                // Adding is posted, not done inline, so the view work always happens in
                // handleMessage.
                Message uiMessage = obtainMessage(CROTUON_ADD_VIEW);
                uiMessage.obj = crouton;
                this.sendMessage(uiMessage);
                if (null != crouton.removalCallback) {
                }
            } else {
                // The head is still showing, so check again after its full cycle. For example,
                // 3000 ms display plus 400 ms in and 400 ms out is 3800 ms.
                sendCroutonMessage(crouton, CROTUON_HANDLER_MESSAGE,
                        crouton.getConfiguration().durationMillis + crouton.getInAnimation().getDuration()
                                + crouton.getOutAnimation().getDuration());
            }
        }
    }

    /**
     * Sends a message thru the handler.
     *
     * @param crouton     The {@link ResourceCleaner} about to be displayed.
     * @param messageId   The int message id.
     * @param delayMillis Time in milliseconds to delay sending the message.
     */
    final void sendCroutonMessage(ResourceCleaner crouton, int messageId, long delayMillis) {
        // Takes a pooled Message and delivers it after delayMillis on this handler's Looper.
        Message uiMessage = obtainMessage(messageId);
        uiMessage.obj = crouton;
        this.sendMessageDelayed(uiMessage, delayMillis);

    }

    /**
     * Displays the crouton or removes it after the display duration.
     *
     * @param msg The {@link Message} received.
     */
    @Override
    public final void handleMessage(Message msg) {
        // A message without a crouton is dropped, whatever its id.
        ResourceCleaner crouton = (ResourceCleaner) msg.obj;
        if (crouton == null) {
            return;
        }

        switch (msg.what) {
            case CROTUON_ADD_VIEW:
                // Guards against adding the same view twice when add messages repeat.
                if (!crouton.isShowing()) {
                    View croutonView = crouton.getView();
                    ViewGroup croutonParentView = crouton.viewGroup;

                    // Display on top of Activity
                    if (croutonView.getParent() == null) {
                        ViewGroup.LayoutParams params = croutonView.getLayoutParams();
                        // The default is a MarginLayoutParams, which the top-margin casts below
                        // need.
                        if (params == null) {
                            params = new ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        // 把它放到正确的视图
                        if (croutonParentView != null) {
                            // In these containers a child added last is drawn above the others.
                            // Other containers, such as a LinearLayout, get the view at index 0 so
                            // it comes first.
                            boolean moveToFront = croutonParentView instanceof FrameLayout
                                    || croutonParentView instanceof AdapterView<?>
                                    || croutonParentView instanceof RelativeLayout;

                            // 将视图移动到上面
                            if (moveToFront) {
                                croutonParentView.addView(croutonView, params);
                            } else {
                                croutonParentView.addView(croutonView, 0, params);
                            }
                        } else {
                            // 使用默认的content view
                            Activity activity = crouton.activity;
                            if (activity == null || activity.isFinishing()) {
                                // Leaving here skips the layout listener, so no animation runs and
                                // no removal is scheduled.
                                break;
                            }

                            // Adjust margin to account for transparent status bar
                            // 调整边界，给透明的状态bar留出地方
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
                                adjustTopMargin((ViewGroup.MarginLayoutParams) params, activity);
                            }

                            // 调整边界来说明动作条，如果有的话
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && activity.getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY)) {
                                // Both adjustments set the same value, so a window that meets both
                                // conditions still gets a single margin.
                                adjustTopMargin((ViewGroup.MarginLayoutParams) params, activity);
                            }

                            // Added over the activity's content, using the adjusted margins.
                            activity.addContentView(croutonView, params);
                        }
                    }

                    // 在屏幕上展示（好）
                    croutonView.requestLayout();

                    // Once laid out, the listener starts the in-animation and schedules removal,
                    // because the view only has its real size after layout.
                    ViewTreeObserver viewTreeObserver = croutonView.getViewTreeObserver();
                    if (viewTreeObserver != null) {
                        viewTreeObserver
                                .addOnGlobalLayoutListener(new CroutonLayoutListener(this, croutonView, crouton));

                    }
                }
                break;
            case CROTUON_HANDLER_MESSAGE:
                displayNext();
                break;
            case CROTUON_REMOVE_VIEW:
                // removeCrouton clears the callback of the crouton it polls. When that is this
                // crouton, the callback is not called again here.
                removeCrouton(crouton);
                if (null != crouton.removalCallback) {
                    crouton.removalCallback.onRemoved();
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 根据Activity的属性调整Top Margin
     *
     * @param params The {@link ViewGroup.MarginLayoutParams} to be adjusted.
     * @param act    The Activity's attributes to go off of.
     */
    private static void adjustTopMargin(ViewGroup.MarginLayoutParams params, Activity act) {
        // Finds the platform action bar container by name. If it is absent, topMargin stays
        // unchanged; otherwise the view starts below the bar's bottom edge.
        View contentView = act.findViewById(Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        if (contentView != null) {
            params.topMargin = contentView.getBottom();
        }
    }

    /**
     * 移除crouton并调用可选的回调给所有者
     *
     * @param crouton The {@link ResourceCleaner} to remove.
     */
    protected final void removeCrouton(ResourceCleaner crouton) {
        View croutonView = crouton.getView();
        ViewGroup croutonParentView = (ViewGroup) croutonView.getParent();
        // A view that is already detached is ignored, and nothing is scheduled to show the next
        // crouton.
        if (croutonParentView != null) {
            croutonView.startAnimation(crouton.getOutAnimation());

            // Polls the queue head, which displayNext left in place while it showed. Its activity,
            // parent and callback are cleared after the callback runs once.
            ResourceCleaner c = croutonQueue.poll();
            croutonParentView.removeView(croutonView);

            if (null != c) {
                c.activity = null;
                c.viewGroup = null;

                if (null != c.removalCallback) {
                    c.removalCallback.onRemoved();
                }

                c.removalCallback = null;
            }
            // 退出动画结束后再显示下一个
            sendCroutonMessage(crouton, CROTUON_HANDLER_MESSAGE, crouton.getOutAnimation().getDuration());
        }
    }

    /**
     * 将正在显示的悬浮视图从其父视图移除
     *
     * @param crouton The {@link ResourceCleaner} whose view is to be detached.
     */
    static void detachCrouton(ResourceCleaner crouton) {
        // Only a showing crouton is detached; the queue and its callbacks are left as they are.
        if (crouton.isShowing()) {
            ViewGroup parent = (ViewGroup) crouton.getView().getParent();
            if (parent != null) {
                parent.removeView(crouton.getView());
            }
        }
    }

    /**
     * 通过辅助功能服务播报悬浮内容，<br>
     * 内容作为AccessibilityEvent的文本发送。
     *
     * @param context The {@link Context}.
     * @param text    The {@link CharSequence} to be announced.
     */
    public static void announce(Context context, CharSequence text) {
        // Api level 4 introduced accessibility API.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {

            // A null context means no manager, so nothing is announced.
            AccessibilityManager manager = context != null ? (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE) : null;
            // Ensure accessibility is on before sending the request.
            if (manager != null && manager.isEnabled()) {

                // Focus event as a fallback; TYPE_ANNOUNCEMENT needs API 16.
                int eventType = AccessibilityEvent.TYPE_VIEW_FOCUSED;
                // Api level 16 introduced  a specific event type for this kind
                // of request.

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT;
                }

                final AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
                event.getText().add(text);
                event.setClassName(CroutonHandler.class.getName());
                // context is non-null here, because the manager only exists when context does.
                event.setPackageName(context.getPackageName());
                manager.sendAccessibilityEvent(event);
            }
        }

    }

    @Override
    public final String toString() {
        // Lists the pending queue for debugging.
        return "Manager{"
                + "croutonQueue=" + croutonQueue
                + '}';
    }
}
