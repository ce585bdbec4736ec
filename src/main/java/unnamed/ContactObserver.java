/*
 * Process-wide registry that maps a contact key to the listeners for that contact. register and
 * removeListener edit the map under the instance lock. notifyChanged copies the listener list
 * under that lock, then calls each listener outside it with the new info.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages that show a contact (a group or a user) register for it; when the contact's info changes
 * (notifyChanged with the new info), they hear of it.
 */
public final class ContactObserver {

    public interface ContactListener {
        void onContactChanged(Object info);
    }

    private static final ContactObserver instance = new ContactObserver();
    private final Map<String, List<ContactListener>> listeners = new HashMap<String, List<ContactListener>>();

    public static ContactObserver getInstance() {
        return instance;
    }

    /**
     * A group is keyed as "group:" plus its id and a user as "user:" plus its ucid, so two info
     * objects for the same contact share their listeners; anything else is keyed by
     * String.valueOf.
     */
    static String keyOf(Object info) {
        if (info instanceof cn.brivovia.im.biz.group.pojo.BaseGroupInfo) {
            return "group:" + ((cn.brivovia.im.biz.group.pojo.BaseGroupInfo) info).groupId;
        }
        if (info instanceof cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo) {
            return "user:" + ((cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo) info).ucid;
        }
        return String.valueOf(info);
    }

    public synchronized void register(Object info, ContactListener listener) {
        String key = keyOf(info);
        List<ContactListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<ContactListener>();
            listeners.put(key, list);
        }
        // A listener registered twice for one key is kept once, so it hears each change once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(Object info, ContactListener listener) {
        List<ContactListener> list = listeners.get(keyOf(info));
        if (list != null) {
            list.remove(listener);
        }
    }

    public void notifyChanged(Object info) {
        List<ContactListener> list;
        synchronized (this) {
            List<ContactListener> registered = listeners.get(keyOf(info));
            // Working on a copy lets a listener register or remove itself during its callback
            // without disturbing this loop.
            list = registered != null ? new ArrayList<ContactListener>(registered) : new ArrayList<ContactListener>();
        }
        for (ContactListener listener : list) {
            listener.onContactChanged(info);
        }
    }
}
