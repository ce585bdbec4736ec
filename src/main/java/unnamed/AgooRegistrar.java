/*
 * Registers the app with the Agoo push client and binds a user alias to the device through an
 * asynchronous mtop request. register checks its keys, enables three receiver components, and sets
 * the group and UT version before handing off to baseRegister. bindAlias stores the alias in
 * Config and checks that the app key, ttId and secret are present. It then builds a bindUser
 * request and sends it only when the device is already registered. BindAliasHandler relays the
 * response to the caller's IBindAlias.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.agoo.wrap.MessageReceiver;
import cn.brivovia.agoo.wrap.RegistrationReceiver;
import cn.brivovia.agoo.wrap.SystemReceiver;

import com.taobao.agoo.IBindAlias;

import org.android.Config;
import org.android.agoo.client.BaseRegistrar;
import org.android.agoo.client.MtopProxyRequest;
import org.android.agoo.client.MtopProxyResponseHandler;
import org.android.agoo.client.UT;
import org.android.agoo.intent.IntentUtil;
import org.json.JSONException;
import org.json.JSONObject;

public final class AgooRegistrar extends BaseRegistrar {
	
	/**
	 * Both key checks run before anything is enabled or stored, so an empty appKey or appSecret
	 * throws NullPointerException with no side effects. ttId is passed on unchecked. The group and
	 * UT version are stored before baseRegister runs.
	 */
	public static void register(Context context, String appKey, String appSecret, String ttId) {
		if(TextUtils.isEmpty(appKey)){
	        throw new NullPointerException("appKey==null");
	    }
	    if(TextUtils.isEmpty(appSecret)){
	        throw new NullPointerException("appSecret==null");
	    }
		ComponentUtil.enableComponents(context, SystemReceiver.class, RegistrationReceiver.class, MessageReceiver.class);
		setAgooGroup(context, "taobao");
		setUTVersion(context, UT.USERTRUCE);
		baseRegister(context, appKey, appSecret, ttId);   
	}

	/**
	 * alias must be non-null for the early checks below, because they call it without a null test.
	 * Failures found before a request is built are reported with code "504.1".
	 */
	public static void bindAlias(Context context, String aliasName, final IBindAlias alias) {
		boolean ready = true;
        if (context == null) {
            alias.onFailure("504.1", "context == null");
            return;
        }
        if (TextUtils.isEmpty(aliasName)) {
            alias.onFailure("504.1", "push_user_token == null");
            return;
        }
        // The alias is persisted before any readiness check, so it stays stored even when no bind
        // request is ever sent.
        Config.setAlias(context, aliasName);
        Intent intent = new Intent();
        intent.putExtra("agoo_alias", aliasName);
        // When PushEnv.isReady is false the method ends without calling alias at all.
        if (PushEnv.isReady(context)) {
            String appKey = Config.getAppKey(context);
            String ttId = Config.getTtId(context);
            Intent errorIntent = IntentUtil.createComandIntent(context, "error");
            errorIntent.setPackage(context.getPackageName());
            // The checks run in the order appKey, ttId, appSecret, and only the first missing
            // setting is recorded. A missing secret is accepted when so-security mode is on.
            if(TextUtils.isEmpty(appKey)){
                errorIntent.putExtra("error", "ERROR_APPKEY_NULL");
                Log.d("PushRegister", "checkRegister appKey == null");
                ready = false;
            }else if(TextUtils.isEmpty(ttId)){
                errorIntent.putExtra("error", "ERROR_TTID_NULL");
                Log.d("PushRegister", "checkRegister ttId == null");
                ready = false;
            }else if(TextUtils.isEmpty(Config.getAppSecret(context)) && !Config.isAgooSoSecurityMode(context)){
                Log.d("PushRegister", "checkRegister appSecret == null");
                errorIntent.putExtra("error", "ERROR_APPSECRET_NULL");
                ready = false;
            }
            // A failed check leaves ready false, and the method ends without notifying alias.
            if (ready) {
                String token = null;
                // The stored alias is read first. The intent extra, which holds the same
                // aliasName, is only the fallback, so after setAlias above the token is normally
                // that alias.
                if ("6.0".equals("6.0")) {
                    token = Config.getAlias(context);
                }
                if (TextUtils.isEmpty(token)) {
                    if ("6.0".equals("6.0")) {
                        token = intent.getExtras().getString("agoo_alias");
                    } else if ("4.0".equals("6.0")) {
                        token = intent.getExtras().getString("sToken");
                    }
                    Log.d("PushRegister", "handleBinderUser sToken=" + token);
                }
                // With no token the method returns quietly, and alias gets neither success nor
                // failure.
                if (TextUtils.isEmpty(token)) {
                    Log.d("PushRegister", "handleBinderUser fialed,isRegisted=false");
                    return;
                }
                // Builds the bindUser call at version 6.0, using the token as both the session id
                // and the s_token parameter, with the configured app key and secret.
                MtopProxyRequest request = new MtopProxyRequest();
                request.setApi("mtop.push.device." + "bindUser");
                request.setV("6.0");
                request.setSId(token);
                request.putParams("s_token", token);
                request.putParams("push_token", "ajflajdflajflajflajlfajldfjalfdj");
                request.setAppKey(Config.getAppKey(context));
                request.setAppSecret(Config.getAppSecret(context));
                MtopProxyResponseHandler handler = new BindAliasHandler(context, alias);
                // Only a registered device sends the request. Otherwise the handler reports "504"
                // with "deviceToken == null", which BindAliasHandler forwards as "504.1:504".
                if (isRegistered(context)) {
                    request.putParams("push_token", "ajflajdflajflajflajlfajldfjalfdj");
                    sendAsynMtop(context, request, handler);
                    return;
                }
                handler.onFailure("504", "deviceToken == null");
            }
        }
    }
	
	/**
	 * Adapts the mtop response to IBindAlias: failures are forwarded with a "504.1:" prefix, and
	 * success needs a non-empty push_user_token in the JSON body.
	 */
	static final class BindAliasHandler implements MtopProxyResponseHandler {
        
		final Context context;
        final IBindAlias alias;

        BindAliasHandler(Context context,
        		IBindAlias alias) {
        	this.context = context;
			this.alias = alias;
        }
        
        @Override
        public final void onFailure(String errorCode, String message) {
			// device-level errors are not reported to the caller
			if (!TextUtils.equals(errorCode, "ER_DEVICE_NOT_FOUND") && !TextUtils.equals(errorCode, "ER_PARAM_DEVICE_ID") && !TextUtils.equals(errorCode, "ER_DEVICE_DEV_ID_NOT_MATCH") && !TextUtils.equals(errorCode, "ER_DEVICE_APP_NOT_MATCH")) {
				// Four device-level codes are dropped above. Any other code, for example "E1",
				// reaches alias as "504.1:E1". A null alias makes every failure silent.
				if (alias != null) {
                    alias.onFailure("504.1:" + errorCode, message);
                }
			}
		}

        @Override
		public final void onSuccess(String response) {
			try {
                // getString throws JSONException when the key is absent or the body is not JSON.
                // That case and an empty token both end without calling alias. A valid token is
                // saved to Config before onSuccess runs.
                String pushUserToken = (new JSONObject(response)).getString("push_user_token");
                if (!TextUtils.isEmpty(pushUserToken) && context != null) {
                    Config.setPushUserToken(context, pushUserToken);
                    if (alias != null) {
                        alias.onSuccess();
                    }
                }
                return;
            } catch (JSONException e) {
                return;
            }
		}
    }
}
