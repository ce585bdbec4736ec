package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * A controller answers the messages that its @RegisterMessages names and hears the notifications
 * of its @RegisterNotifications. The module manifest lists it; FrameworkFacade registers it at start.
 */
public abstract class BaseController implements INotify {
    private Environment mEnvironment;

    public Environment getEnvironment() {
        return this.mEnvironment;
    }

    public void setEnvironment(Environment environment) {
        this.mEnvironment = environment;
    }

    /** Answers a message sent with sendMessage or sendMessageForResult. */
    public abstract void handleMessage(String msg, Bundle bundle, IResultListener listener);

    /** Answers a message sent with sendMessageSync; by default there is no answer. */
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        return null;
    }

    @Override
    public void onNotify(Notification notification) {
    }

    public void sendMessage(String msg, Bundle bundle) {
        this.mEnvironment.sendMessage(msg, bundle);
    }

    public void sendMessageForResult(String msg, Bundle bundle, IResultListener listener) {
        this.mEnvironment.sendMessageForResult(msg, bundle, listener);
    }

    public Bundle sendMessageSync(String msg, Bundle bundle) {
        return this.mEnvironment.sendMessageSync(msg, bundle);
    }

    public void sendNotification(String id, Bundle bundle) {
        this.mEnvironment.sendNotification(Notification.obtain(id, bundle));
    }

    public void startFragment(Class<?> fragmentClass, Bundle bundle) {
        this.mEnvironment.startFragment(fragmentClass.getName(), bundle);
    }
}
