/*
 * Keeps a back stack of floating-window classes and starts, hides or closes them through
 * FloatWindowService. pushWindow hides the current top, starts the requested window and records
 * it. closeWindowWithBackStack closes a window, pops it and re-pushes the one beneath it. The
 * single shared instance also holds two image-loading option sets, one for plain decoded pictures
 * and one for round avatars.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.ImageOptions.DisplayOptions;
import unnamed.ImageOptions.ScaleTypeCodes;

import java.util.Stack;

public final class FloatWindowStackManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FloatWindowStackManager instance = null;

    /**
     * Holds window classes, not instances; the top entry is the window currently shown, and an
     * entry appears twice in a row only if pushed around a different class.
     */
    private Stack<Class<? extends FloatWindow>> windowStack;

    private BrivoViaClientApplication application;

    /**
     * 位图解码图片加载选项
     */
    private final DisplayOptions decodeBitmapOptions;

    /**
     * 圆角头像图片加载选项
     */
    private final DisplayOptions roundedBitmapOptions;

    public final DisplayOptions getDecodeBitmapOptions() {
        return decodeBitmapOptions;
    }

    public final DisplayOptions getRoundedBitmapOptions() {
        return roundedBitmapOptions;
    }

    public static FloatWindowStackManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowStackManager();
        }
        return instance;
    }

    FloatWindowStackManager() {
        application = BrivoViaClientApplication.getInstance();

        // Decoded pictures get a failure and an empty placeholder, a disk cache and EXIF
        // orientation handling. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
        DisplayOptions builder = new DisplayOptions();
        builder.failResId = R.drawable.float_game_captureimage_fail;
        builder.emptyResId = R.drawable.float_default_image_bg;
        builder.cacheOnDisk = true;
        builder.considerExifParams = true;
        // The options returned by withBitmapConfig are kept, so the later assignments act on that
        // returned object.
        builder = builder.withBitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType = ScaleTypeCodes.inSampleInt;
        decodeBitmapOptions = builder;

        builder = new DisplayOptions();
        builder.cacheOnDisk = true;
        builder.considerExifParams = true;
        builder.emptyResId = R.drawable.default_avatar_small;
        builder = builder.withBitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType = ScaleTypeCodes.inSampleInt;

        // Both sizes are given in dp and converted to pixels for the current screen density, with
        // white as the colour argument.
        CircleBitmapDisplayer displayer = new CircleBitmapDisplayer(ToastUtil3.dpToPx(application, 21.0f),
                ToastUtil3.dpToPx(application, 1.0f), application.getResources().getColor(R.color.white));
        builder.displayer = displayer;
        roundedBitmapOptions = builder;

        windowStack = new Stack<Class<? extends FloatWindow>>();
    }

    /**
     * push一个窗口， 主要是通过Intent启动的窗口
     */
    public final void pushWindow(Context context, Class<? extends FloatWindow> classname, Bundle params) {
        Logger.debug("FloatWindowManager#window %s", classname.getSimpleName());

        // 隐藏当前栈顶窗口
        Class<? extends FloatWindow> headClass = this.peekWindowStack();
        // The top window is hidden only when a different class is pushed; pushing the same class
        // just restarts it with the new params.
        if (headClass != null && !headClass.equals(classname)) {
            hideWindow(context, headClass);
        }

        // 启动FloatWindowService
        FloatWindowService.startFloatWindowWithBundle(context, FloatWindowService.class, classname, params);

        // This prevents a duplicate top entry: with a stack of [A, B], pushing B again starts B
        // but leaves the stack as [A, B].
        if (windowStack.size() > 0 && classname.equals(windowStack.peek())) {
            return;
        }
        Logger.debug("FloatWindowManager#push window %s", classname.getSimpleName());
        windowStack.push(classname);
    }

    /**
     * push一个窗口， 主要是通过Intent启动的窗口
     */
    public final void pushWindow(Context context, Class<? extends FloatWindow> windowClass) {
        pushWindow(context, windowClass, null);

        // If the service is disabled, every window is hidden right after the push, yet the class
        // stays recorded on the stack.
        if (!FloatWindowService.isEnabled) {
            hideAllWindow(context);
        }
    }

    /**
     * 隐藏窗口
     */
    public final void hideWindow(Context context, Class<? extends FloatWindow> classname) {
        Logger.debug("FloatWindowManager#window %s", new Object[] { classname.getSimpleName() });

        FloatWindowService.stopFloatWindow(context, classname);
    }

    public final void hideAllWindow(Context context) {
        FrameworkFacade.getInstance().getEnvironment()
                .sendNotification(Notification.obtain("store_float_window_position"));
        FloatWindowService.hideAllFloatWindows(context, FloatWindowService.class);
    }

    /**
     * 退出窗口，会将当前关闭的窗口从窗口栈中删除，并重新显示上一个窗口
     */
    public final void closeWindowWithBackStack(Context context, Class<? extends FloatWindow> windowClass) {
        Logger.debug("FloatWindowManager#window %s", windowClass.getSimpleName());

        FloatWindowService.closeFloatWindowWithStack(context, FloatWindowService.class, windowClass);

        // The first pop usually removes the closing window itself. Example: with [A, B], closing B
        // pops B, matches it, pops A and re-pushes A, leaving [A]. Closing C with [A, B] pops B,
        // which does not match, so B is pushed back.
        Class<? extends FloatWindow> windowBackStack = this.popWindow();
        if (windowClass.equals(windowBackStack)) {
            windowBackStack = this.popWindow();
        }
        if (windowBackStack != null) {
            // Re-pushing goes through the two-argument overload, so a disabled service still hides
            // everything afterwards.
            this.pushWindow(context, windowBackStack);
        }
    }

    /**
     * Sends message 39 with the given params to the menu window.
     */
    public final void changedNavigateIcon(WindowContext windowContext, Bundle params) {
        windowContext.sendWindowMessage(FloatMenuWindow.class, 39, params);
    }

    /**
     * Returns null on an empty stack instead of letting Stack.pop throw.
     */
    private Class<? extends FloatWindow> popWindow() {
        if (windowStack.isEmpty()) {
            return null;
        }

        Logger.debug("FloatWindowManager#pop window %s", windowStack.peek().getSimpleName());
        return windowStack.pop();
    }

    /**
     * 查看栈顶窗口，不出栈
     */
    public final Class<? extends FloatWindow> peekWindowStack() {
        if (windowStack.isEmpty()) {
            return null;
        }

        Logger.debug("FloatWindowManager#peek window %s", windowStack.peek().getSimpleName());
        return windowStack.peek();
    }

    /**
     * Elements are listed from the bottom (index 0) to the top. For example, "x -- stack -- size:2
     * element 0:class A element 1:class B".
     */
    public final String debug(String printWord) {
        StringBuilder builder = new StringBuilder(printWord);
        builder.append(" -- stack -- size:");

        int stackSize = windowStack.size();
        builder.append(String.valueOf(stackSize));

        for (int i = 0; i < stackSize; i++) {
            builder.append(" element ").append(String.valueOf(i)).append(":")
                    .append(windowStack.elementAt(i));
        }

        Logger.debug(builder.toString(), new Object[0]);
        return builder.toString();
    }

}
