/*
 * Routes push messages by type to registered listeners. start launches the observer service with
 * the app uuid, then subscribes ImNotificationManager to "IM" and SystemMessageHandler to "OP" and
 * "US". dispatchMessage calls each listener registered for a message's type, in the order they
 * were added.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.agoo.adapt.AgooPushObserverService;

import java.util.ArrayList;
import java.util.HashMap;

public final class PushManager {
	private HashMap<String, ArrayList<MessageListener>> listenerMap = new HashMap();
	
	public static final class InstanceHolder {
		/**
		 * Singleton through a holder class, built when InstanceHolder is first used. The byte
		 * constructor only forwards to the private one.
		 */
		private static final PushManager instance = new PushManager((byte)0);

		public static PushManager getInstance() {
			return instance;
		}
	}

	PushManager(byte unused) {
		this();
	}
	
	private PushManager() {
	}
	
	public synchronized void start(Context context) {
		// A uuid must already exist; the assertion runs before the service is started.
		Assertions.assertTrue(!TextUtils.isEmpty(AppUtils.getUuid()));
		try{
			Intent intent = new Intent(context, AgooPushObserverService.class);
			intent.putExtra("uuid", AppUtils.getUuid());
			context.startService(intent);
		}catch(Exception e){
			// starting the observer service is best effort
		}
		String[] imTypes = new String[]{"IM"};
		// Calling start again does not duplicate listeners, because addListener skips a listener
		// already in a type's list.
		InstanceHolder.getInstance().addListener(imTypes, ImNotificationManager.getInstance());
		String[] otherTypes = new String[]{"OP", "US"};
		InstanceHolder.getInstance().addListener(otherTypes, SystemMessageHandler.getInstance());
	}
	
	public void dispatchMessage(String type, String data) {
		// An empty type or empty data drops the message before PushState.refresh. An unregistered
		// type is ignored after the refresh.
		if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(data)) {
			String tag = PushState.tag;
			PushState.refresh();
			ArrayList list = (ArrayList)this.listenerMap.get(type);
			if (list != null) {
				int i = 0;
				while (true) {
					if (i >= list.size()) {
						return;
					}
					
					((MessageListener)list.get(i)).onMessage(type, data);
					++i;
				}
			}
		}
	}
	
	private void addListener(String[] types, MessageListener listener) {
		if (listener != null) {
			for (int i = 0; i < types.length; ++i) {
				// A known type gets the listener appended unless it is already present, and a new
				// type gets a fresh one-element list. For example, adding the same listener for
				// "IM" twice leaves one entry.
				if (this.listenerMap.containsKey(types[i])) {
					ArrayList list = (ArrayList)this.listenerMap.get(types[i]);
					if (list != null && !list.contains(listener)) {
						list.add(listener);
					}
				} else {
					ArrayList newList = new ArrayList();
					newList.add(listener);
					this.listenerMap.put(types[i], newList);
				}
			}
		}
	}
}
