/*
 * Keeps a back stack of floating window classes per integer index and drives FloatWindowService to
 * show, hide and close those windows. currentIndex marks the stack touched last. A push shows a
 * window and hides the one it covers: after 500 ms in pushWindowWithBundle, at once in
 * stackWindow. Closing with back stack pops the top and reshows the window below it. The stacks
 * hold classes, not window instances, and a class equal to the top is never pushed twice in a row.
 * The dialog and image helpers show windows outside any stack.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import java.util.Stack;

public class ContentWindowManager {

    /**
     * Double-checked locking singleton. volatile makes the fully built instance visible to every
     * thread that reads it.
     */
    private static volatile ContentWindowManager instance = null;
    /**
     * The Handler binds to the Looper of the thread that first calls getInstance, and the delayed
     * hides run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Maps a stack index to its stack of window classes. getStack creates the stacks lazily.
     */
    public SparseArray<Stack<Class<? extends FloatWindow>>> stacks = new SparseArray<Stack<Class<? extends FloatWindow>>>();
    /**
     * Index of the stack last pushed, popped or reshown. peekTopWindow, getTopWindow and
     * hideTopWindow all read this one.
     */
    public int currentIndex = 0;

    public static ContentWindowManager getInstance() {
        if (null == instance) {
            synchronized (ContentWindowManager.class) {
                if (null == instance) {
                    instance = new ContentWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null: a missing stack is created and stored, so even a read through this
     * method adds an empty entry to stacks.
     */
    public final Stack<Class<? extends FloatWindow>> getStack(int index) {
        Stack<Class<? extends FloatWindow>> stack = stacks.get(index);
        if (stack == null) {
            stack = new Stack<Class<? extends FloatWindow>>();
            stacks.put(index, stack);
        }
        return stack;
    }

    private void pushToStack(int index, Class<? extends FloatWindow> windowClass) {
        Stack<Class<? extends FloatWindow>> stack = getStack(index);
        // Pushing the class already on top only moves currentIndex. For example, pushing A onto
        // [A] leaves [A].
        if (stack.size() > 0 && windowClass.equals(stack.peek())) {
            currentIndex = index;
            return;
        }
        Logger.debug("ContentWindowManager# pushWindow %s at %d", windowClass.getSimpleName(), index);
        stack.push(windowClass);
        currentIndex = index;
    }

    private Class<? extends FloatWindow> popFromStack(int index) {
        Class<? extends FloatWindow> windowClass = null;
        Stack<Class<? extends FloatWindow>> stack = stacks.get(index);
        // Popping a missing or empty stack returns null and leaves currentIndex unchanged.
        if (stack == null || stack.isEmpty()) {
            Logger.warn("ContentWindowManager# popWindow windowStack is empty, there is no window push to the stack!");
        } else {
            Logger.debug("ContentWindowManager# popWindow %s at %d", stack.peek().getSimpleName(), index);
            currentIndex = index;
            windowClass = stack.pop();
        }
        return windowClass;
    }

    /**
     * Unlike getTopWindow, this does not create a stack for currentIndex when none exists.
     */
    public final Class<? extends FloatWindow> peekTopWindow() {
        Stack<Class<? extends FloatWindow>> stack = stacks.get(currentIndex);
        Class<? extends FloatWindow> windowClass = null;
        if (stack == null || stack.isEmpty()) {
            Logger.warn("ContentWindowManager# peekWindow windowStack is empty, there is no window push to the stack!");
        } else {
            windowClass = stack.peek();
            Logger.debug("ContentWindowManager# peekWindow %s at %d", windowClass.getSimpleName(), currentIndex);
        }
        return windowClass;
    }

    public final Class<? extends FloatWindow> peekWindow(int index) {
        Stack<Class<? extends FloatWindow>> stack = stacks.get(index);
        Class<? extends FloatWindow> windowClass = null;
        if (stack == null || stack.isEmpty()) {
            Logger.warn("ContentWindowManager# peekWindow windowStack is empty, there is no window push to the stack!");
        } else {
            windowClass = stack.peek();
            Logger.debug("ContentWindowManager# peekWindow %s at %d", windowClass.getSimpleName(), index);
        }
        return windowClass;
    }

    /**
     * The window is shown and pushed first. When the float service is disabled, all windows are
     * then hidden again, but the stack entry stays.
     */
    public final void pushWindow(Context context, int index, Class<? extends FloatWindow> windowClass) {
        pushWindowWithBundle(context, index, windowClass, null);
        if (!FloatWindowService.isEnabled) {
            hideAllWindow(context);
        }
    }

    /**
     * The method is synchronized, so the top checks, the show and the push happen as one step
     * against other synchronized callers.
     */
    public final synchronized void pushWindowWithBundle(Context context, int index, Class<? extends FloatWindow> windowClass, Bundle bundle) {
        Logger.debug("ContentWindowManager# pushWindow %s at %d[%d]", windowClass.getSimpleName(), index, currentIndex);
        Stack<Class<? extends FloatWindow>> stack = getStack(index);
        // tempStack is the stack of the previous currentIndex. getStack creates either stack if it
        // is absent.
        Stack<Class<? extends FloatWindow>> tempStack = getStack(currentIndex);
        // On a switch of index, the old stack's top is hidden 500 ms later unless it is the class
        // being shown. The new stack's own top is not hidden.
        if (index != currentIndex) {
            if (!tempStack.isEmpty()) {
                Class<? extends FloatWindow> cls = tempStack.peek();
                if (cls != null) {
                    if (!windowClass.equals(cls)) {
                        hideWindowDelayed(context, cls);
                    }
                }
            }
        } else if (!stack.isEmpty()) {
            Class<? extends FloatWindow> topClass = stack.peek();
            // When the same class is already on top, the window is reshown with the new bundle and
            // the method returns without pushing, so the stack does not grow.
            if (windowClass.equals(topClass)) {
                currentIndex = index;
                FloatWindowService.showWindow(context, FloatWindowService.class, windowClass, bundle);
                return;
            }
            // A different top on the same index is hidden after a delay, and the new window is
            // shown and pushed above it. Example: with [A,B] at index 1, pushing C at 1 hides B
            // 500 ms later and the stack becomes [A,B,C].
            hideWindowDelayed(context, topClass);
        }
        FloatWindowService.showWindow(context, FloatWindowService.class, windowClass, bundle);
        pushToStack(index, windowClass);
    }

    /**
     * Uses the same stack cases as pushWindowWithBundle, but the covered window is hidden at once.
     * The new window is shown here only when it already tops the stack; otherwise it is pushed
     * without being shown.
     */
    public final synchronized void stackWindow(Context context, int index, Class<? extends FloatWindow> windowClass, Bundle bundle) {
        Logger.debug("ContentWindowManager# pushWindow %s at %d", windowClass.getSimpleName(), index);
        Stack<Class<? extends FloatWindow>> stack = getStack(index);
        Stack<Class<? extends FloatWindow>> tempStack = getStack(currentIndex);
        if (index != currentIndex) {
            if (!tempStack.isEmpty()) {
                Class<? extends FloatWindow> cls = tempStack.peek();
                if (cls != null) {
                    if (!windowClass.equals(cls)) {
                        hideWindow(context, cls);
                    }
                }
            }
        } else {
            if (!stack.isEmpty()) {
                Class<? extends FloatWindow> topClass = stack.peek();
                if (windowClass.equals(topClass)) {
                    currentIndex = index;
                    FloatWindowService.showWindow(context, FloatWindowService.class, windowClass, bundle);
                    return;
                }
                hideWindow(context, topClass);
            }
        }
        pushToStack(index, windowClass);
    }

    /**
     * getStack creates an empty stack for currentIndex when none exists, and an empty stack yields
     * null.
     */
    public final Class<? extends FloatWindow> getTopWindow() {
        Logger.debug("ContentWindowManager# getTopWindow ,last index %d", currentIndex);
        Stack<Class<? extends FloatWindow>> stack = getStack(currentIndex);
        if (!stack.isEmpty()) {
            return peekWindow(currentIndex);
        }
        return null;
    }

    /**
     * Hides rather than closes, so the class stays on its stack. Returns true only when a top
     * window existed.
     */
    public final boolean hideTopWindow(Context context) {
        Logger.debug("ContentWindowManager# hideTopWindow ,last index %d", currentIndex);
        Stack<Class<? extends FloatWindow>> stack = getStack(currentIndex);
        if (!stack.isEmpty()) {
            Class<? extends FloatWindow> windowClass = peekWindow(currentIndex);
            if (windowClass != null) {
                hideWindow(context, windowClass);
                return true;
            }
        }
        return false;
    }

    /**
     * The stacks are left untouched, so hidden windows keep their entries.
     */
    public static void hideAllWindow(Context context) {
        Logger.debug("ContentWindowManager# hideAllWindow ", new Object[0]);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("store_float_window_position"));
        FloatWindowService.hideAllWindows(context, FloatWindowService.class);
    }

    /**
     * Pops the top of index, reshows the class now on top and makes index current, then closes
     * windowClass itself. The popped entry is whatever was on top; it is not compared with
     * windowClass. Example: for [A,B], closing B pops B, shows A and closes B.
     */
    public final void closeWindowWithBackStack(Context context, int index, Class<? extends FloatWindow> windowClass) {
        Stack<Class<? extends FloatWindow>> stack = stacks.get(index);
        if (stack != null && !stack.isEmpty()) {
            popFromStack(index);
            Class<? extends FloatWindow> topClass = peekWindow(index);
            if (topClass != null) {
                currentIndex = index;
                showWindow(context, topClass);
            }
        }
        FloatWindowService.closeWindow(context, FloatWindowService.class, windowClass);
        Logger.debug("ContentWindowManager# closeWindowWithBackStack %s at %d", windowClass.getSimpleName(), index);
    }

    /**
     * Closes the window first, then pops index's top without reshowing anything. currentIndex
     * moves to index only if a pop happens.
     */
    public final void closeWindow(Context context, int index, Class<? extends FloatWindow> windowClass) {
        Logger.debug("ContentWindowManager# closeWindow %s at %d", windowClass.getSimpleName(), index);
        FloatWindowService.closeWindow(context, FloatWindowService.class, windowClass);
        Stack<Class<? extends FloatWindow>> stack = stacks.get(index);
        if (stack != null && !stack.isEmpty()) {
            popFromStack(index);
        }
    }

    /**
     * Shows a window without touching any stack or currentIndex, so back-stack closing never
     * returns to it.
     */
    public static void pushWindowWithoutBackStack(Context context, Class<? extends FloatWindow> windowClass, Bundle bundle) {
        Logger.debug("ContentWindowManager#pushWindowWithoutBackStack %s", windowClass.getSimpleName());
        FloatWindowService.showWindow(context, FloatWindowService.class, windowClass, bundle);
    }

    public static void hideWindow(Context context, Class<? extends FloatWindow> windowClass) {
        Logger.debug("ContentWindowManager# hideWindow %s", windowClass.getSimpleName());
        FloatWindowService.hideWindow(context, windowClass);
    }

    /**
     * The hide is posted to handler and runs 500 ms later on that handler's thread, through
     * HideWindowTask.
     */
    private void hideWindowDelayed(Context context, Class<? extends FloatWindow> windowClass) {
        Logger.debug("ContentWindowManager# hideWindow delay %s", 500L, windowClass.getSimpleName());
        if (handler == null) {
            Logger.error("ContentWindowManager# hideWindow delay handler eq null");
            return;
        }
        handler.postDelayed(new HideWindowTask(this, context, windowClass), 500L);
    }

    static void showWindow(Context context, Class<? extends FloatWindow> windowClass) {
        Logger.debug("ContentWindowManager# showWindow %s", windowClass.getSimpleName());
        showWindowWithBundle(context, windowClass, null);
    }

    static void showWindowWithBundle(Context context, Class<? extends FloatWindow> windowClass, Bundle bundle) {
        Logger.debug("ContentWindowManager# showWindow %s", windowClass.getSimpleName());
        FloatWindowService.showWindow(context, FloatWindowService.class, windowClass, bundle);
    }

    /**
     * Closes all windows through the service, then clearStack closes every stacked class and
     * resets the stacks, and finally "float_destroy" is sent.
     */
    public final void closeAllWindow(Context context) {
        Logger.debug("ContentWindowManager# closeAllWindow", new Object[0]);
        FloatWindowService.closeAllWindows(context, FloatWindowService.class);
        clearStack(context);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("float_destroy");
    }

    public final void clearStack(Context context) {
        Logger.debug("ContentWindowManager# clearStack", new Object[0]);
        // Each stack is emptied through popFromStack, which closes its classes top first. Because
        // popFromStack also moves currentIndex, currentIndex is reset to 0 after stacks.clear().
        for (int i = 0; i < stacks.size(); i++) {
            int index = stacks.keyAt(i);
            Stack<Class<? extends FloatWindow>> stack = stacks.get(index);
            while (true) {
                if (stack == null) {
                    break;
                } else if (stack.isEmpty()) {
                    break;
                } else {
                    Class<? extends FloatWindow> windowClass = popFromStack(index);
                    if (windowClass != null) {
                        FloatWindowService.closeWindow(context, FloatWindowService.class, windowClass);
                    }
                }
            }
        }
        stacks.clear();
        currentIndex = 0;
    }

    /**
     * Closes every class on one stack, top first. The empty stack entry is kept, and currentIndex
     * becomes index when anything was popped.
     */
    public final void clearStackAt(Context context, int index) {
        Logger.debug("ContentWindowManager# clearStack at index %d", index);
        Stack<Class<? extends FloatWindow>> stack = stacks.get(index);
        while (true) {
            if (stack == null) {
                return;
            } else if (stack.isEmpty()) {
                return;
            } else {
                Class<? extends FloatWindow> windowClass = popFromStack(index);
                if (windowClass != null) {
                    FloatWindowService.closeWindow(context, FloatWindowService.class, windowClass);
                }
            }
        }
    }

    /**
     * Packs the attached window's id, margin and size with the texts and tag into a bundle, and
     * shows PopupFlags outside the back stack. one and two are the left and right button texts.
     */
    public static void showDialog(Context context, AttachedWindow attachedWindow, int tag, String content, String one, String two) {
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_window_id", attachedWindow.windowId);
        bundle.putInt("dialog_margin_x", attachedWindow.getMargin().x);
        bundle.putInt("dialog_margin_y", attachedWindow.getMargin().y);
        bundle.putInt("dialog_container_width", attachedWindow.getWidth());
        bundle.putInt("dialog_container_height", attachedWindow.getHeight());
        bundle.putString("dialog_dialog_hint_text", content);
        bundle.putString("dialog_left_button_text", one);
        bundle.putString("dialog_right_button_text", two);
        bundle.putInt("dialog_dialog_window_code", tag);
        pushWindowWithoutBackStack(context, PopupFlags.class, bundle);
    }

    /**
     * Uses the same bundle layout as showDialog plus the target details, and shows
     * FloatDialogWindow outside the back stack.
     */
    public static void showTargetDialog(Context context, AttachedWindow attachedWindow, int tag, String content, String info, String nickName, String imgUrl, long targetId, String button) {
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_window_id", attachedWindow.windowId);
        bundle.putInt("dialog_margin_x", attachedWindow.getMargin().x);
        bundle.putInt("dialog_margin_y", attachedWindow.getMargin().y);
        bundle.putInt("dialog_container_width", attachedWindow.getWidth());
        bundle.putInt("dialog_container_height", attachedWindow.getHeight());
        bundle.putInt("dialog_dialog_window_code", tag);
        bundle.putString("dialog_dialog_hint_text", content);
        bundle.putString("dialog_info", info);
        bundle.putString("nick_name", nickName);
        bundle.putString("image_url", imgUrl);
        bundle.putLong("target_id", targetId);
        bundle.putString("float_dialog_window_button_text", button);
        pushWindowWithoutBackStack(context, FloatDialogWindow.class, bundle);
    }

    /**
     * Goes straight to FloatWindowService, with no stack change and no logging.
     */
    public static void showLargeImage(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("large_url", url);
        FloatWindowService.showWindow(context, FloatWindowService.class, ImageFloatWindow.class, bundle);
    }
}
