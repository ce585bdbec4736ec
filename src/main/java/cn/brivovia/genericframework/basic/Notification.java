package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * A notification: an id and an optional bundle, delivered by Environment.sendNotification to every
 * INotify registered under the id.
 */
public class Notification {
    public String mId;
    public Bundle mBundleData;

    public Notification(String id) {
        this(id, null);
    }

    public Notification(String id, Bundle bundleData) {
        this.mId = id;
        this.mBundleData = bundleData;
    }

    public static Notification obtain(String id) {
        return new Notification(id, null);
    }

    public static Notification obtain(String id, Bundle bundleData) {
        return new Notification(id, bundleData);
    }

    @Override
    public String toString() {
        return "Notification{" + this.mId + "}";
    }
}
