/*
 * Builds and sends the guild trumpet requests and fans request outcomes out to registered
 * LoadCallbacks. The static methods send a guild-info, send-trumpet or trumpet-info request with
 * the listener they are given. The queue of callbacks is only notified when this shared instance
 * is the listener that receives the outcome. Each outcome notifies the queued callbacks once and
 * then empties the queue, so they must be added again before the next request.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;

public final class TrumpetRequestManager implements RequestManager.RequestListener {
	/**
	 * Created lazily on the first getInstance call and shared afterwards.
	 */
	private static TrumpetRequestManager instance = null;
	/**
	 * Callbacks waiting for the next finished or failed request; onRequestFinished and
	 * onRequestError empty it after each dispatch.
	 */
	private ConcurrentLinkedQueue<LoadCallback> callbacks = new ConcurrentLinkedQueue<>();
	
	public static TrumpetRequestManager getInstance(){
		if(instance == null){
			instance = new TrumpetRequestManager();
		}
		return instance;
	}
	
	public final void addCallback(LoadCallback callback) {
		// The contains check keeps a callback from being queued twice, so it is notified only once
		// per outcome.
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}
	
	public final void clearCallbacks() {
		if(callbacks != null) {
			callbacks.clear();
		}
	}
	
	public static void requestGuildInfo(long guildId, RequestManager.RequestListener callback) {
		Request request = RequestFactory.createGuildRequest(guildId, 0);
		RequestSender.getInstance().sendRequest(request, callback);
	}
	
	public static void sendTrumpet(long guildId, String content, JSONArray targetIds, RequestManager.RequestListener callback){
		Request request = new Request(50006);
		request.setRequestPath("/api/guild.basic.sendTrumpet");
		// Both caches are turned off, so each send reaches the server instead of reusing an
		// earlier answer.
		request.setMemoryCacheEnabled(false);
		request.setDataCacheEnabled(false);
		request.put("guildId", guildId);
		request.put("content", content);
		// The target ids travel as JSON text; SendTrumpetRequestHandler parses them back into an
		// array.
		request.put("targetIds", targetIds.toString());
		RequestSender.getInstance().sendRequest(request, callback);
	}
	
	public static void requestTrumpetInfo(long guildId, RequestManager.RequestListener callback) {
		Request request = new Request(50070);
		request.setRequestPath("/api/guild.basic.getTrumpetInfo");
		// Caching is off so the remaining quota is read fresh on every request.
		request.setMemoryCacheEnabled(false);
		request.setDataCacheEnabled(false);
		request.put("guildId", guildId);
		RequestSender.getInstance().sendRequest(request, callback);
	}

	
	@Override
	public final void onRequestFinished(Request request, Bundle data) {
		if(callbacks != null) {
			for(Iterator iterator = callbacks.iterator(); iterator.hasNext();) {
				LoadCallback callback = (LoadCallback)iterator.next();
				if(callback != null) {
					// Every queued callback receives the same result bundle.
					callback.onCompleted(data);
				}
			}
			callbacks.clear();
		}
	}
	
	@Override
	public final void onRequestError(Request request, Bundle data, int errno, int subErrnor, String message) {
		if(callbacks != null) {
			for(Iterator iterator = callbacks.iterator(); iterator.hasNext();) {
				LoadCallback callback = (LoadCallback)iterator.next();
				if(callback != null) {
					// Only errno and the message are passed on; subErrnor and the data bundle are
					// dropped.
					callback.onFailed(errno, message);
				}
			}
			callbacks.clear();
		}
	}
}
