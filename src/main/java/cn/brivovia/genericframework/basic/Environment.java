package cn.brivovia.genericframework.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The framework's switchboard: messages go to the controller whose @RegisterMessages names them,
 * notifications to every INotify registered under their id, pages (BaseFragment class names) open
 * in their host activity, and the started activities are kept in a stack.
 */
public class Environment {
    private static final String TAG = "Environment";

    /** Intent extra of a host activity: the key of the page waiting in {@link #pendingPages}. */
    public static final String EXTRA_PAGE_KEY = "framework_page_key";

    /** startFragment launch mode: bring an existing host activity to the top, closing those above. */
    public static final int LAUNCH_MODE_CLEAR_TOP = 2;

    private final Context applicationContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BaseController> controllers = new HashMap<String, BaseController>();
    private final Map<String, List<INotify>> listeners = new HashMap<String, List<INotify>>();
    private final List<Activity> activityStack = new ArrayList<Activity>();
    private final Map<Integer, BaseFragment> pendingPages = new HashMap<Integer, BaseFragment>();
    private final AtomicInteger pageKeys = new AtomicInteger();
    private Class<?> defaultHostActivity = BaseActivity.class;

    public Environment(Context context) {
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.applicationContext instanceof Application) {
            // Every activity of the app is in the stack, not only the framework's own.
            ((Application) this.applicationContext).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Environment.this.onActivityCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Environment.this.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Environment.this.onActivityDestroyed(activity);
        }
    }

    public Context getApplicationContext() {
        return this.applicationContext;
    }

    /** The host of pages that name no host of their own. */
    public Class<?> getDefaultHostActivity() {
        return this.defaultHostActivity;
    }

    public void setDefaultHostActivity(Class<?> hostActivity) {
        this.defaultHostActivity = hostActivity;
    }

    // -------------------------------------------------------------- controllers and messages

    /**
     * Registers a controller for the messages of its @RegisterMessages and the notifications of its
     * @RegisterNotifications.
     */
    public void registerController(BaseController controller) {
        controller.setEnvironment(this);
        RegisterMessages messages = controller.getClass().getAnnotation(RegisterMessages.class);
        if (messages != null) {
            synchronized (this.controllers) {
                for (String msg : messages.value()) {
                    this.controllers.put(msg, controller);
                }
            }
        }
        RegisterNotifications notifications = controller.getClass().getAnnotation(RegisterNotifications.class);
        if (notifications != null) {
            for (String id : notifications.value()) {
                registerNotification(id, controller);
            }
        }
    }

    public BaseController getController(String msg) {
        synchronized (this.controllers) {
            return this.controllers.get(msg);
        }
    }

    public void sendMessage(String msg) {
        sendMessageForResult(msg, null, null);
    }

    public void sendMessage(String msg, Bundle bundle) {
        sendMessageForResult(msg, bundle, null);
    }

    /**
     * Hands the message to its controller on the main thread; the controller answers through the
     * listener, now or later. A message that no controller names is dropped (and logged), and its
     * listener is not called.
     */
    public void sendMessageForResult(final String msg, Bundle bundle, final IResultListener listener) {
        final BaseController controller = getController(msg);
        if (controller == null) {
            Log.w(TAG, "no controller for message " + msg);
            return;
        }
        final Bundle data = bundle != null ? bundle : new Bundle();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                controller.handleMessage(msg, data, listener);
            }
        });
    }

    public Bundle sendMessageSync(String msg) {
        return sendMessageSync(msg, null);
    }

    /**
     * Asks the message's controller on the calling thread. Without a controller, or without an
     * answer, the result is an empty bundle, so callers read their defaults.
     */
    public Bundle sendMessageSync(String msg, Bundle bundle) {
        BaseController controller = getController(msg);
        if (controller == null) {
            Log.w(TAG, "no controller for message " + msg);
            return new Bundle();
        }
        Bundle result = controller.handleMessageSync(msg, bundle != null ? bundle : new Bundle());
        return result != null ? result : new Bundle();
    }

    // -------------------------------------------------------------- notifications

    public void registerNotification(String id, INotify listener) {
        if (id == null || listener == null) {
            return;
        }
        synchronized (this.listeners) {
            List<INotify> list = this.listeners.get(id);
            if (list == null) {
                list = new CopyOnWriteArrayList<INotify>();
                this.listeners.put(id, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregisterNotification(String id, INotify listener) {
        synchronized (this.listeners) {
            List<INotify> list = this.listeners.get(id);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** Delivers the notification, on the main thread, to every listener registered under its id. */
    public void sendNotification(final Notification notification) {
        if (notification == null || notification.mId == null) {
            return;
        }
        final List<INotify> list;
        synchronized (this.listeners) {
            List<INotify> registered = this.listeners.get(notification.mId);
            if (registered == null || registered.isEmpty()) {
                return;
            }
            list = new ArrayList<INotify>(registered);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (INotify listener : list) {
                    listener.onNotify(notification);
                }
            }
        });
    }

    // -------------------------------------------------------------- activities

    public void onActivityCreated(Activity activity) {
        synchronized (this.activityStack) {
            this.activityStack.remove(activity);
            this.activityStack.add(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        synchronized (this.activityStack) {
            if (this.activityStack.remove(activity)) {
                this.activityStack.add(activity);
            }
        }
    }

    public void onActivityDestroyed(Activity activity) {
        synchronized (this.activityStack) {
            this.activityStack.remove(activity);
        }
    }

    public int getActivityStackSize() {
        synchronized (this.activityStack) {
            return this.activityStack.size();
        }
    }

    /** The most recently created or resumed activity that is still alive, or null. */
    public Activity getCurrentActivity() {
        synchronized (this.activityStack) {
            return this.activityStack.isEmpty() ? null : this.activityStack.get(this.activityStack.size() - 1);
        }
    }

    // -------------------------------------------------------------- pages

    /** Opens the page in its host activity, animated as the page itself says (setUseAnim). */
    public void startFragment(String className, Bundle bundle) {
        BaseFragment fragment = createFragment(className, bundle);
        if (fragment != null) {
            showFragment(fragment, 0);
        }
    }

    public void startFragment(String className, Bundle bundle, boolean useAnim, int launchMode) {
        BaseFragment fragment = createFragment(className, bundle);
        if (fragment != null) {
            fragment.setUseAnim(useAnim);
            showFragment(fragment, launchMode);
        }
    }

    public void startFragmentForResult(String className, Bundle bundle, IResultListener listener) {
        BaseFragment fragment = createFragment(className, bundle);
        if (fragment != null) {
            fragment.setResultListener(listener);
            showFragment(fragment, 0);
        }
    }

    /**
     * Opens the page; the listener gets the bundle the page sets with setResultBundle when it is
     * popped. With clearTop, an existing host activity of the page is brought back to the top.
     */
    public void startFragmentForResult(String className, Bundle bundle, IResultListener listener, boolean useAnim,
                                       boolean clearTop) {
        BaseFragment fragment = createFragment(className, bundle);
        if (fragment != null) {
            fragment.setUseAnim(useAnim);
            fragment.setResultListener(listener);
            showFragment(fragment, clearTop ? LAUNCH_MODE_CLEAR_TOP : 0);
        }
    }

    public void startDialogFragment(String className, Bundle bundle) {
        startDialogFragment(className, bundle, null);
    }

    /** Shows a BaseDialogFragment over the current activity; the listener gets its result. */
    public void startDialogFragment(String className, Bundle bundle, IResultListener listener) {
        BaseFragment fragment = createFragment(className, bundle);
        if (!(fragment instanceof BaseDialogFragment)) {
            Log.w(TAG, "not a dialog page: " + className);
            return;
        }
        BaseDialogFragment dialog = (BaseDialogFragment) fragment;
        dialog.setResultListener(listener);
        Activity activity = getCurrentActivity();
        if (activity != null) {
            dialog.show(activity);
        }
    }

    private BaseFragment createFragment(String className, Bundle bundle) {
        try {
            BaseFragment fragment = (BaseFragment) Class.forName(className).newInstance();
            fragment.setEnvironment(this);
            Bundle arguments = bundle != null ? bundle : new Bundle();
            fragment.setArguments(arguments);
            fragment.setBundleArguments(arguments);
            return fragment;
        } catch (Exception e) {
            Log.e(TAG, "cannot create page " + className, e);
            return null;
        }
    }

    /**
     * Puts the page in the current activity when that is already of the page's host class (and not
     * finishing); else starts the host activity, which takes the page from the pending pages.
     */
    private void showFragment(BaseFragment fragment, int launchMode) {
        Class<?> hostClass = fragment.getHostActivity();
        if (hostClass == null) {
            // Pages that name no host (LocalAlbumFragment) open in the default one.
            hostClass = getDefaultHostActivity();
        }
        Activity current = getCurrentActivity();
        if (current instanceof BaseActivity && current.getClass() == hostClass && !current.isFinishing()) {
            BaseActivity host = (BaseActivity) current;
            if (launchMode != LAUNCH_MODE_CLEAR_TOP || !host.popToPage(fragment.getClass(), fragment.getBundleArguments())) {
                host.pushFragment(fragment);
            }
            return;
        }
        boolean reuse = false;
        if (launchMode == LAUNCH_MODE_CLEAR_TOP) {
            Activity existing = findActivity(hostClass);
            if (existing instanceof BaseActivity) {
                // Close everything above the existing host, which comes back to the top: to its
                // page of this class when it holds one, else with the page pushed on top.
                synchronized (this.activityStack) {
                    for (int i = this.activityStack.size() - 1; i >= 0; i--) {
                        Activity a = this.activityStack.get(i);
                        if (a == existing) {
                            break;
                        }
                        a.finish();
                    }
                }
                reuse = ((BaseActivity) existing).popToPage(fragment.getClass(), fragment.getBundleArguments());
            }
        }
        Context context = current != null ? current : this.applicationContext;
        Intent intent = new Intent(context, hostClass);
        if (!reuse) {
            int key = this.pageKeys.incrementAndGet();
            synchronized (this.pendingPages) {
                this.pendingPages.put(key, fragment);
            }
            intent.putExtra(EXTRA_PAGE_KEY, key);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (launchMode == LAUNCH_MODE_CLEAR_TOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    private Activity findActivity(Class<?> activityClass) {
        synchronized (this.activityStack) {
            for (Activity a : this.activityStack) {
                if (a.getClass() == activityClass && !a.isFinishing()) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The page that startFragment left for the host activity of this intent, or null. */
    public BaseFragment takePendingPage(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PAGE_KEY)) {
            return null;
        }
        synchronized (this.pendingPages) {
            return this.pendingPages.remove(intent.getIntExtra(EXTRA_PAGE_KEY, 0));
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }
    }
}
