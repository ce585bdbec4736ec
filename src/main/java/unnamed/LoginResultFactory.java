package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a login request to the account server and, when it succeeds, keeps the session it answers
 * with ({ucid, sid, nickname, st, token, ticket}) and the account on this device.
 * By ticket when the request has one, by SMS code when it has one, else by account and password.
 */
public final class LoginResultFactory {

    public static AccountApiResponse create(GameRequest request) {
        // The pages' callbacks ask the captcha for request.username: the account the login is for.
        if (request.username == null) {
            request.username = request.getAccountName();
        }
        JSONObject params = new JSONObject();
        String service;
        try {
            if (!TextUtils.isEmpty(request.ticket)) {
                service = "account.loginByTicket";
                params.put("account", request.account);
                params.put("ticket", request.ticket);
            } else if (!TextUtils.isEmpty(request.smsCode)) {
                service = "account.loginBySmsCode";
                params.put("phone", request.getAccountName());
                params.put("smsCode", request.smsCode);
                params.put("captcha", captchaOf(request));
            } else {
                service = "account.login";
                params.put("account", request.account);
                params.put("password", request.password == null ? "" : request.password);
                params.put("useStoredPassword", request.useStoredPassword | request.useSavedPassword);
                params.put("captcha", captchaOf(request));
            }
        } catch (JSONException e) {
            return AccountApiResponse.create(-2, e.getMessage());
        }
        AccountApiResponse response = AccountServiceSender.sendJson(null, service, params.toString());
        if (response.success && response.data instanceof JSONObject) {
            JSONObject data = (JSONObject) response.data;
            request.ucid = data.optInt("ucid");
            AccountUtil.saveSession(data);
            AccountStore.getInstance().setUserId(request.ucid);
            // An SMS code login renews the ticket kept for its phone.
            if (request.saveAccount || !TextUtils.isEmpty(request.smsCode)) {
                keepAccount(request, data);
            }
        }
        return response;
    }

    private static String captchaOf(GameRequest request) {
        if (!TextUtils.isEmpty(request.captcha)) {
            return request.captcha;
        }
        return request.captchaCode == null ? "" : request.captchaCode;
    }

    private static void keepAccount(GameRequest request, JSONObject data) {
        String ticket = data.optString("ticket", "");
        if (!TextUtils.isEmpty(ticket)) {
            AccountInfo info = new AccountInfo();
            info.account = request.getAccountName();
            info.ticket = ticket;
            AccountStore.getAccountDao().saveAccount(info);
        }
        if (TextUtils.isEmpty(request.smsCode) && TextUtils.isEmpty(request.ticket)) {
            IndexedItem item = new IndexedItem();
            item.id = request.account;
            item.name = request.savePassword ? data.optString("token", "") : "";
            item.tag = data.optString("nickname", "");
            AccountStore.getAccountIndex().save(item);
        }
    }
}
