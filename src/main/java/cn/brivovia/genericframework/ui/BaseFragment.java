package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;

/**
 * A page: a fragment that Environment.startFragment opens in its host activity (getHostActivity).
 * It hears the notifications of its @RegisterNotifications while it lives, and hands the bundle it
 * sets with setResultBundle to the listener of startFragmentForResult when it is popped.
 */
public abstract class BaseFragment extends Fragment implements INotify {
    /** The activity the page is attached to, from onAttach. */
    protected Context context;

    private Environment mEnvironment;
    private Bundle mBundleArguments;
    private IResultListener mResultListener;
    private Bundle mResultBundle;
    private boolean mUseAnim = true;
    private int[] mCustomAnimations;

    public Environment getEnvironment() {
        return this.mEnvironment;
    }

    public void setEnvironment(Environment environment) {
        this.mEnvironment = environment;
    }

    public Bundle getBundleArguments() {
        if (this.mBundleArguments == null) {
            this.mBundleArguments = getArguments() != null ? getArguments() : new Bundle();
        }
        return this.mBundleArguments;
    }

    public void setBundleArguments(Bundle bundle) {
        this.mBundleArguments = bundle;
    }

    public String getName() {
        return getClass().getName();
    }

    /**
     * The activity that hosts this page: the environment's default host; pages that need another
     * host override it.
     */
    public Class getHostActivity() {
        Environment environment = this.mEnvironment != null ? this.mEnvironment : FrameworkFacade.getInstance().getEnvironment();
        return environment != null ? environment.getDefaultHostActivity() : BaseActivity.class;
    }

    public boolean isUseAnim() {
        return this.mUseAnim;
    }

    public void setUseAnim(boolean useAnim) {
        this.mUseAnim = useAnim;
    }

    public void setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        this.mCustomAnimations = new int[]{enter, exit, popEnter, popExit};
    }

    public int[] getCustomAnimations() {
        return this.mCustomAnimations;
    }

    /**
     * The listener of startFragmentForResult, wrapped: passing it on (setResultListener) forwards
     * to the same listener, and performOnResult hands it the result set so far at once.
     */
    public ResultListener getResultListener() {
        return new ResultListener(this, this.mResultListener);
    }

    public void setResultListener(IResultListener listener) {
        this.mResultListener = listener instanceof ResultListener ? ((ResultListener) listener).target : listener;
    }

    public void setResultBundle(Bundle bundle) {
        this.mResultBundle = bundle;
    }

    /**
     * Called by the host when the page leaves: a set result goes to the result listener. A page
     * that sets its result after asking to leave has it delivered when it is destroyed.
     */
    public void deliverResult() {
        IResultListener listener = this.mResultListener;
        Bundle result = this.mResultBundle;
        if (listener != null && result != null) {
            this.mResultListener = null;
            this.mResultBundle = null;
            listener.onResult(result);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The stack is being popped back to this page by a new request for it (startFragment with
     * launch mode 2), with that request's bundle.
     */
    public void beforePopBackStackTo(Bundle bundle) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.mEnvironment == null) {
            this.mEnvironment = FrameworkFacade.getInstance().getEnvironment();
        }
        RegisterNotifications notifications = getClass().getAnnotation(RegisterNotifications.class);
        if (notifications != null && this.mEnvironment != null) {
            for (String id : notifications.value()) {
                this.mEnvironment.registerNotification(id, this);
            }
        }
    }

    @Override
    public void onDestroy() {
        RegisterNotifications notifications = getClass().getAnnotation(RegisterNotifications.class);
        if (notifications != null && this.mEnvironment != null) {
            for (String id : notifications.value()) {
                this.mEnvironment.unregisterNotification(id, this);
            }
        }
        deliverResult();
        super.onDestroy();
    }

    @Override
    public void onNotify(Notification notification) {
    }

    public void sendMessage(String msg) {
        getEnvironment().sendMessage(msg);
    }

    public void sendMessage(String msg, Bundle bundle) {
        getEnvironment().sendMessage(msg, bundle);
    }

    public void sendMessageForResult(String msg, Bundle bundle, IResultListener listener) {
        getEnvironment().sendMessageForResult(msg, bundle, listener);
    }

    public Bundle sendMessageSync(String msg, Bundle bundle) {
        return getEnvironment().sendMessageSync(msg, bundle);
    }

    public void registerNotification(String id, INotify listener) {
        getEnvironment().registerNotification(id, listener);
    }

    public void unregisterNotification(String id, INotify listener) {
        getEnvironment().unregisterNotification(id, listener);
    }

    public void sendNotification(String id, Bundle bundle) {
        getEnvironment().sendNotification(Notification.obtain(id, bundle));
    }

    public void startFragment(Class<?> fragmentClass) {
        getEnvironment().startFragment(fragmentClass.getName(), null);
    }

    public void startFragment(Class<?> fragmentClass, Bundle bundle) {
        getEnvironment().startFragment(fragmentClass.getName(), bundle);
    }

    public void startFragment(Class<?> fragmentClass, Bundle bundle, boolean useAnim, int launchMode) {
        getEnvironment().startFragment(fragmentClass.getName(), bundle, useAnim, launchMode);
    }

    public void startFragmentForResult(Class<?> fragmentClass, Bundle bundle, IResultListener listener) {
        getEnvironment().startFragmentForResult(fragmentClass.getName(), bundle, listener);
    }

    /** Back: a page that handles it itself returns true; by default it is not handled. */
    public boolean goBack() {
        return false;
    }

    /** Goes back from this page: unless goBack handles it, the page is popped. */
    public void onBackPressed() {
        if (!goBack()) {
            popCurrentFragment();
        }
    }

    /** Pops the top page of the host activity. */
    public void popCurrentFragment() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).popCurrentFragment();
        } else if (activity != null) {
            activity.finish();
        }
    }

    public static class ResultListener extends IResultListener {
        private final BaseFragment owner;
        private final IResultListener target;

        ResultListener(BaseFragment owner, IResultListener target) {
            this.owner = owner;
            this.target = target;
        }

        @Override
        public void onResult(Bundle bundle) {
            if (this.target != null) {
                this.target.onResult(bundle);
            }
        }

        /** Hands the owner's result bundle, if one is set, to the listener now (not again on pop). */
        public void performOnResult() {
            Bundle result = this.owner.mResultBundle;
            this.owner.mResultBundle = null;
            if (this.target != null && result != null) {
                this.target.onResult(result);
            }
        }
    }
}
