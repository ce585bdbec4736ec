/*
 * Takes the message, error, registered and unregistered callbacks inherited from
 * BrivoViaBaseIntentService and copies their arguments into extras on a broadcast. setPackage
 * limits each broadcast to this app. The command extra names the callback it came from, and that
 * is what AgooMessageReceiver switches on. The constructor and lifecycle overrides do nothing
 * beyond calling super and initializing UserSession.
 */
package cn.brivovia.agoo.adapt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.agoo.wrap.BrivoViaBaseIntentService;

import unnamed.StringUtils;
import unnamed.UserSession;

/**
 * Turns push SDK callbacks into broadcasts with action cn.brivovia.agoopush, which
 * AgooMessageReceiver handles.
 */
public class BrivoViaIntentService extends BrivoViaBaseIntentService {
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public BrivoViaIntentService() {
		super();
		String t = UserSession.tag;
		UserSession.ensureInitialized();
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// 获取消息内容
		String messageBody = intent.getStringExtra("body");
		intent.getStringExtra("id");
		intent.getStringExtra("task_id");
		String messageSource = intent.getStringExtra("message_source");
		String t = UserSession.tag;
		UserSession.ensureInitialized();
		if(!StringUtils.isBlank(messageBody)) {
			String t1 = UserSession.tag;
			UserSession.ensureInitialized();
			// Only a non-empty body is broadcast; otherwise the message is dropped here without
			// any report, so the receiver's ERROR_EMPTY path never sees it.
			if (!TextUtils.isEmpty(messageBody)) {
				Intent broadcast = new Intent("cn.brivovia.agoopush");
				broadcast.putExtra("command", "message");
				broadcast.putExtra("message", messageBody);
				// The source extra may be null, and the receiver passes it into its receive event
				// unchanged.
				broadcast.putExtra("msg_source", messageSource);
				// Setting the package keeps delivery inside this app, which matches the
				// not-exported registration in AgooPushObserverService.
				broadcast.setPackage(context.getPackageName());
				context.sendBroadcast(broadcast);
			}
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
		String t = UserSession.tag;
		UserSession.ensureInitialized();
		Intent event = new Intent("cn.brivovia.agoopush");
		event.putExtra("command", "error");
		event.putExtra("error_id", errorId);
		event.setPackage(context.getPackageName());
		context.sendBroadcast(event);
	}

	@Override
	protected void onRegistered(Context context, String deviceId) {
		String t = UserSession.tag;
		UserSession.ensureInitialized();
		Intent event = new Intent("cn.brivovia.agoopush");
		event.putExtra("command", "registered");
		event.putExtra("device_id", deviceId);
		event.setPackage(context.getPackageName());
		context.sendBroadcast(event);
	}

	@Override
	protected void onUnregistered(Context context, String deviceId) {
		String t = UserSession.tag;
		UserSession.ensureInitialized();
		Intent event = new Intent("cn.brivovia.agoopush");
		// AgooMessageReceiver has no branch for this command, so the broadcast has no effect
		// there.
		event.putExtra("command", "unregistered");
		event.putExtra("device_id", deviceId);
		event.setPackage(context.getPackageName());
		context.sendBroadcast(event);
	}
}
