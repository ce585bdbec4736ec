/*
 * Reacts to broadcasts with action cn.brivovia.agoopush according to their command extra. For a
 * message, the body is parsed as JSON whose text field holds another JSON string. The optional
 * module and moduleData values from that string are logged with the source as a receive event and
 * then given to PushManager.dispatchMessage. An empty body or a parse failure is reported as an
 * error code. A registered command reports the device id with result "0", and an error command
 * passes its error id on.
 */
package cn.brivovia.agoo.adapt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgooStats;
import unnamed.PushManager;
import unnamed.StatsEvent;
import unnamed.UserSession;

/**
 * Handles the in-app broadcasts sent by BrivoViaIntentService. Only the message, registered and
 * error commands are acted on, and any other command is ignored.
 */
public class AgooMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction().equals("cn.brivovia.agoopush")) {
			String cmd = intent.getStringExtra("command");
			String t = UserSession.tag;
			UserSession.ensureInitialized();
			if (TextUtils.equals(cmd, "message")) {
				String source = intent.getStringExtra("msg_source");
				String messageBody = intent.getStringExtra("message");
				String t1 = UserSession.tag;
				UserSession.ensureInitialized();
				PushManager manager = PushManager.InstanceHolder.getInstance();
				if (TextUtils.isEmpty(messageBody)) {
					AgooStats.reportError("ERROR_EMPTY");
				}
				else {
					String t2 = UserSession.tag;
					UserSession.ensureInitialized();
					try {
						JSONObject jsonjsonObjectmessageBody = new JSONObject(messageBody);
						String bodyTextString = jsonjsonObjectmessageBody.optString("text");
						// If text is missing, optString returns an empty string, which fails to
						// parse and ends up in the ERROR_JSON catch.
						JSONObject jsonObjectbodyText = new JSONObject(bodyTextString);
						// Each value stays null when its key is absent, so both the event and
						// dispatchMessage can receive null.
						String moduleCode = null;
						String moduleDataString = null;
						if (jsonObjectbodyText.has("module")) {
							moduleCode = jsonObjectbodyText.optString("module");
						}
						if (jsonObjectbodyText.has("moduleData")) {
							moduleDataString = jsonObjectbodyText.optString("moduleData");
						}
						// The receive event is sent before dispatch, so it is logged even if
						// dispatching fails afterwards.
						StatsEvent event = StatsEvent.create("receive");
						event.put("type", moduleCode);
						event.put("source", source);
						AgooStats.sendCoreEvent(event);
						manager.dispatchMessage(moduleCode, moduleDataString);
					}
					catch (JSONException ex) {
						AgooStats.reportError("ERROR_JSON");
					}
				}
			}
			else if (TextUtils.equals(cmd, "registered")) {
				String agooId = intent.getStringExtra("device_id");
				AgooStats.reportRegisterResult(agooId, "0");
			}
			else if (TextUtils.equals(cmd, "error")) {
				String errCode = intent.getStringExtra("error_id");
				String t3 = UserSession.tag;
				UserSession.ensureInitialized();
				AgooStats.reportError(errCode);
			}
		}
	}
}
