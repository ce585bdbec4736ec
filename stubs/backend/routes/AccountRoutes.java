package backend.routes;

import backend.BackendServer;
import backend.Store;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the account (sign-in) servers that the account module calls through
 * AccountServiceSender: POST {base}/account/{service}, the body and the answer encoded with ByteCodec,
 * the answer in the account format (code 1 = success).
 *
 * It keeps the registered accounts ("accounts": ucid, name, phone, password, nickname, token,
 * ticket), the sessions ("sessions": sid, ucid), the SMS codes it issued ("sms_codes": phone, code,
 * used) and the captchas ("captchas": key, action, code), so a login succeeds only with what was
 * registered; a test reads an issued code from the store. After two wrong passwords for an
 * account its login asks for a captcha (code 13, 12 when the captcha is wrong). The password page
 * (GET or POST /account/page) and its form (POST /account/changePassword) change a password; the
 * find-password page (/account/page?target=account/findPassword) sets a forgotten one anew with an SMS
 * code sent to the account's phone (POST /account/findPassword/sendSmsCode, /account/findPassword).
 */
public final class AccountRoutes {
    static final String ACCOUNTS = "accounts";
    static final String SESSIONS = "sessions";
    static final String SMS_CODES = "sms_codes";
    static final String CAPTCHAS = "captchas";
    static final String FAILURES = "login_failures";

    private static final SecureRandom random = new SecureRandom();

    private AccountRoutes() {
    }

    public static void register(BackendServer server) {
        Store store = server.store();
        account(server, "account.login", data -> login(store, data));
        account(server, "account.loginBySmsCode", data -> loginBySmsCode(store, data));
        account(server, "account.loginByTicket", data -> loginByTicket(store, data));
        account(server, "account.register", data -> registerUcid(store, data));
        account(server, "account.sendSmsCode", data -> sendSmsCode(store, data));
        account(server, "account.sendSmsCodeForBindingSecurityMoible", data -> sendBindSmsCode(store, data));
        account(server, "account.bindSecurityMobileWithSmsCode", data -> bindMobile(store, data));
        account(server, "account.loginByOneKey", data -> loginByOneKey(store, data));
        account(server, "account.bindMobileByOneKey", data -> bindMobileByOneKey(store, data));
        account(server, "auth.getCaptcha", data -> captcha(store, data));
        account(server, "account.validateSid", data -> session(store, data.optString("sid")) != null
                ? BackendServer.account(1, "ok", new JSONObject())
                : BackendServer.account(-3, "登录已过期，请重新登录", null));
        account(server, "account.logout", data -> {
            store.remove(SESSIONS, "sid", data.optString("sid"));
            return BackendServer.account(1, "ok", new JSONObject());
        });
        // The page named by ?target=: the find-password page, else the change-password page.
        server.route("/account/page", call -> BackendServer.raw("text/html; charset=utf-8",
                ("account/findPassword".equals(call.query.get("target")) ? FIND_PASSWORD_PAGE : PASSWORD_PAGE)
                        .getBytes(StandardCharsets.UTF_8)));
        server.route("/account/changePassword", call -> changePassword(store, form(call)));
        server.route("/account/findPassword/sendSmsCode", call -> {
            String phone = form(call).optString("phone");
            return validPhone(phone) && store.find(ACCOUNTS, "phone", phone) == null
                    ? BackendServer.account(102, "该手机号未绑定帐号", null)
                    : sendSmsCode(store, new JSONObject().put("phone", phone));
        });
        server.route("/account/findPassword", call -> findPassword(store, form(call)));
    }

    /** A page form's fields, sent url-encoded (or as JSON). */
    private static JSONObject form(BackendServer.Call call) throws Exception {
        JSONObject form = new JSONObject();
        for (String pair : call.text().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form.length() == 0 ? call.json() : form;
    }

    interface AccountHandler {
        JSONObject handle(JSONObject data) throws Exception;
    }

    /** One account service: the body is decoded, its "data" handled, the answer encoded. */
    private static void account(BackendServer server, String service, AccountHandler handler) {
        server.route("/account/" + service, call -> {
            byte[] plain = unnamed.ByteCodec.decode(call.bytes);
            JSONObject body = new JSONObject(new String(plain == null ? call.bytes : plain, StandardCharsets.UTF_8));
            JSONObject data = body.optJSONObject("data");
            JSONObject answer = handler.handle(data == null ? new JSONObject() : data);
            return BackendServer.raw("application/octet-stream",
                    unnamed.ByteCodec.encode(answer.toString().getBytes(StandardCharsets.UTF_8)));
        });
    }

    // ---- accounts and sessions

    /** The account a login names: by UCID, by name or by phone. */
    static JSONObject findAccount(Store store, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        JSONObject account = store.find(ACCOUNTS, "ucid", name);
        if (account == null) {
            account = store.find(ACCOUNTS, "name", name);
        }
        if (account == null) {
            account = store.find(ACCOUNTS, "phone", name);
        }
        return account;
    }

    static JSONObject session(Store store, String sid) {
        return sid == null || sid.isEmpty() ? null : store.find(SESSIONS, "sid", sid);
    }

    private static int nextUcid(Store store) {
        int max = 100000000;
        for (JSONObject account : store.all(ACCOUNTS)) {
            max = Math.max(max, account.optInt("ucid"));
        }
        return max + 1;
    }

    private static String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static JSONObject newAccount(Store store, String phone, String password) throws JSONException {
        int ucid = nextUcid(store);
        JSONObject account = new JSONObject();
        account.put("ucid", ucid);
        account.put("name", String.valueOf(ucid));
        account.put("phone", phone == null ? "" : phone);
        account.put("password", password == null ? "" : password);
        account.put("nickname", "用户" + ucid);
        account.put("token", token());
        return store.add(ACCOUNTS, account);
    }

    /** A new session for the account: the login answer. */
    private static JSONObject startSession(Store store, JSONObject account) throws JSONException {
        String sid = token();
        JSONObject session = new JSONObject();
        session.put("sid", sid);
        session.put("ucid", account.optInt("ucid"));
        store.add(SESSIONS, session);
        JSONObject data = new JSONObject();
        data.put("ucid", account.optInt("ucid"));
        data.put("sid", sid);
        data.put("nickname", account.optString("nickname"));
        data.put("st", "st" + sid.substring(0, 8));
        data.put("token", account.optString("token"));
        data.put("mobile", account.optString("phone"));
        if (account.optString("ticket").length() > 0) {
            data.put("ticket", account.optString("ticket"));
        }
        return BackendServer.account(1, "登录成功", data);
    }

    // ---- captchas

    private static JSONObject captcha(Store store, JSONObject data) throws Exception {
        String key = data.optString("userName");
        String action = data.optString("actionType");
        String code = digits(4);
        store.remove(CAPTCHAS, "key", key + "#" + action);
        JSONObject record = new JSONObject();
        record.put("key", key + "#" + action);
        record.put("code", code);
        store.add(CAPTCHAS, record);
        JSONObject answer = new JSONObject();
        answer.put("img", Base64.getEncoder().encodeToString(image(code)));
        answer.put("ticket", key + "#" + action);
        return BackendServer.account(1, "ok", answer);
    }

    /** 0 the captcha is right, 13 none was typed, 12 it is wrong (a captcha is used once). */
    private static int checkCaptcha(Store store, String key, String action, String typed) {
        if (typed == null || typed.isEmpty()) {
            return 13;
        }
        JSONObject record = store.find(CAPTCHAS, "key", key + "#" + action);
        if (record == null || !record.optString("code").equalsIgnoreCase(typed)) {
            return 12;
        }
        store.remove(CAPTCHAS, "key", key + "#" + action);
        return 0;
    }

    static byte[] image(String code) throws Exception {
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        g.drawString(code, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- the services

    private static JSONObject login(Store store, JSONObject data) throws JSONException {
        String name = data.optString("account");
        JSONObject account = findAccount(store, name);
        if (account == null) {
            return BackendServer.account(102, "帐号不存在", null);
        }
        String key = String.valueOf(account.optInt("ucid"));
        JSONObject failures = store.find(FAILURES, "ucid", key);
        int failed = failures == null ? 0 : failures.optInt("count");
        if (failed >= 2) {
            int check = checkCaptcha(store, name, "login", data.optString("captcha"));
            if (check != 0) {
                JSONObject needCaptcha = new JSONObject();
                needCaptcha.put("isCheckCaptcha", 1);
                return BackendServer.account(check, check == 13 ? "请输入验证码" : "验证码输入错误", needCaptcha);
            }
        }
        String password = data.optString("password");
        boolean stored = data.optInt("useStoredPassword") == 1;
        boolean right = stored ? password.equals(account.optString("token"))
                : !password.isEmpty() && password.equals(account.optString("password"));
        if (!right) {
            JSONObject count = new JSONObject();
            count.put("ucid", key);
            count.put("count", failed + 1);
            if (failures == null) {
                store.add(FAILURES, count);
            } else {
                store.update(FAILURES, "ucid", key, count);
            }
            return BackendServer.account(101, "密码错误", null);
        }
        store.remove(FAILURES, "ucid", key);
        return startSession(store, account);
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static JSONObject sendSmsCode(Store store, JSONObject data) throws JSONException {
        String phone = data.has("phone") ? data.optString("phone") : data.optString("mobile");
        if (!validPhone(phone)) {
            return BackendServer.account(130, "手机号码格式不正确", null);
        }
        String code = digits(6);
        store.remove(SMS_CODES, "phone", phone);
        JSONObject record = new JSONObject();
        record.put("phone", phone);
        record.put("code", code);
        record.put("used", false);
        record.put("time", System.currentTimeMillis());
        store.add(SMS_CODES, record);
        JSONObject answer = new JSONObject();
        answer.put("phone", phone);
        return BackendServer.account(1, "验证码已发送", answer);
    }

    /** True when code is the one last issued for the phone, not used yet; it is used up then. */
    private static boolean useSmsCode(Store store, String phone, String code) throws JSONException {
        JSONObject record = store.find(SMS_CODES, "phone", phone);
        if (record == null || record.optBoolean("used") || !record.optString("code").equals(code)) {
            return false;
        }
        JSONObject used = new JSONObject();
        used.put("used", true);
        store.update(SMS_CODES, "phone", phone, used);
        return true;
    }

    /** Logs in by the SMS code sent to the phone; a phone not registered yet is registered. */
    private static JSONObject loginBySmsCode(Store store, JSONObject data) throws JSONException {
        String phone = data.optString("phone");
        if (!validPhone(phone)) {
            return BackendServer.account(130, "手机号码格式不正确", null);
        }
        if (!useSmsCode(store, phone, data.optString("smsCode"))) {
            return BackendServer.account(137, "短信验证码错误", null);
        }
        JSONObject account = store.find(ACCOUNTS, "phone", phone);
        if (account == null) {
            account = newAccount(store, phone, "");
        }
        if (account.optString("ticket").isEmpty()) {
            JSONObject ticket = new JSONObject();
            ticket.put("ticket", token());
            store.update(ACCOUNTS, "ucid", account.optInt("ucid"), ticket);
        }
        return startSession(store, account);
    }

    private static JSONObject loginByTicket(Store store, JSONObject data) throws JSONException {
        JSONObject account = findAccount(store, data.optString("account"));
        String ticket = data.optString("ticket");
        if (account == null || ticket.isEmpty() || !ticket.equals(account.optString("ticket"))) {
            return BackendServer.account(140, "登录凭证已失效，请用短信验证码登录", null);
        }
        return startSession(store, account);
    }

    /** A new UCID with the chosen password; a captcha is asked from the second register of a device on. */
    private static JSONObject registerUcid(Store store, JSONObject data) throws JSONException {
        String password = data.optString("password");
        if (password.length() < 6 || password.length() > 20) {
            return BackendServer.account(103, "密码要求6~20位之间", null);
        }
        String key = data.optString("captchaKey");
        if (!store.findAll("registered_devices", "key", key).isEmpty()) {
            int check = checkCaptcha(store, key, "reg", data.optString("captcha"));
            if (check != 0) {
                JSONObject needCaptcha = new JSONObject();
                needCaptcha.put("isCheckCaptcha", 1);
                return BackendServer.account(check, check == 13 ? "请输入验证码" : "验证码输入错误", needCaptcha);
            }
        }
        JSONObject account = newAccount(store, "", password);
        JSONObject device = new JSONObject();
        device.put("key", key);
        store.add("registered_devices", device);
        JSONObject answer = new JSONObject();
        answer.put("ucid", String.valueOf(account.optInt("ucid")));
        return BackendServer.account(1, "注册成功", answer);
    }

    /**
     * An SMS code to bind the phone to the account of the session (sessionToken = its sid); a phone
     * that another account holds only when the user chose to bind it anyway (isNewBinding), else
     * 177 with that account; a second code within a minute only with the captcha.
     */
    private static JSONObject sendBindSmsCode(Store store, JSONObject data) throws JSONException {
        JSONObject session = session(store, data.optString("sessionToken"));
        if (session == null) {
            return BackendServer.account(-3, "登录已过期，请重新登录", null);
        }
        String phone = data.optString("mobile");
        JSONObject other = store.find(ACCOUNTS, "phone", phone);
        if (other != null && other.optInt("ucid") != session.optInt("ucid") && !data.optBoolean("isNewBinding")) {
            JSONObject holder = new JSONObject();
            holder.put("ucid", other.optInt("ucid"));
            holder.put("nickName", other.optString("nickname"));
            return BackendServer.account(177, "该手机号已绑定其他帐号", holder);
        }
        // A second code for the phone within a minute asks for the captcha of the ticket sent
        // (extraCode), typed as extraValue: 13 none typed, 12 wrong.
        JSONObject last = store.find(SMS_CODES, "phone", phone);
        if (last != null && System.currentTimeMillis() - last.optLong("time") < 60000) {
            String ticket = data.optString("extraCode");
            int at = Math.max(0, ticket.lastIndexOf('#'));
            int check = checkCaptcha(store, ticket.substring(0, at), ticket.substring(Math.min(ticket.length(), at + 1)),
                    data.optString("extraValue"));
            if (check != 0) {
                return BackendServer.account(check, check == 13 ? "请输入验证码" : "验证码输入错误", null);
            }
        }
        JSONObject answer = sendSmsCode(store, data);
        if (answer.getJSONObject("state").optInt("code") == 1) {
            JSONObject owner = new JSONObject();
            owner.put("sid", session.optString("sid"));
            store.update(SMS_CODES, "phone", phone, owner);
        }
        return answer;
    }

    /** Binds the phone that the session's bind SMS code went to (securityToken = the sid), taking it from another account. */
    private static JSONObject bindMobile(Store store, JSONObject data) throws JSONException {
        JSONObject session = session(store, data.optString("securityToken"));
        if (session == null) {
            return BackendServer.account(-3, "登录已过期，请重新登录", null);
        }
        JSONObject sms = store.find(SMS_CODES, "sid", session.optString("sid"));
        if (sms == null || !useSmsCode(store, sms.optString("phone"), data.optString("smsCode"))) {
            return BackendServer.account(137, "短信验证码错误", null);
        }
        String phone = sms.optString("phone");
        JSONObject other = store.find(ACCOUNTS, "phone", phone);
        if (other != null && other.optInt("ucid") != session.optInt("ucid")) {
            JSONObject released = new JSONObject();
            released.put("phone", "");
            store.update(ACCOUNTS, "ucid", other.optInt("ucid"), released);
        }
        JSONObject change = new JSONObject();
        change.put("phone", phone);
        store.update(ACCOUNTS, "ucid", session.optInt("ucid"), change);
        JSONObject answer = new JSONObject();
        answer.put("mobile", phone);
        return BackendServer.account(1, "绑定成功", answer);
    }

    /** Logs in the number of the phone's SIM (the carrier vouches for it); a new number is registered. */
    private static JSONObject loginByOneKey(Store store, JSONObject data) throws JSONException {
        String phone = data.optString("mobile");
        if (!validPhone(phone)) {
            return BackendServer.account(130, "手机号码格式不正确", null);
        }
        JSONObject account = store.find(ACCOUNTS, "phone", phone);
        if (account == null) {
            account = newAccount(store, phone, "");
        }
        return startSession(store, account);
    }

    /** Binds the number of the phone's SIM; one held by another account only with force (else 180 with that account). */
    private static JSONObject bindMobileByOneKey(Store store, JSONObject data) throws JSONException {
        JSONObject session = session(store, data.optString("sid"));
        if (session == null) {
            return BackendServer.account(-3, "登录已过期，请重新登录", null);
        }
        String phone = data.optString("mobile");
        if (!validPhone(phone)) {
            return BackendServer.account(130, "手机号码格式不正确", null);
        }
        JSONObject other = store.find(ACCOUNTS, "phone", phone);
        if (other != null && other.optInt("ucid") != session.optInt("ucid")) {
            if (!data.optBoolean("force")) {
                JSONObject holder = new JSONObject();
                holder.put("ucid", other.optInt("ucid"));
                holder.put("nickName", other.optString("nickname"));
                return BackendServer.account(180, "该手机号已绑定其他帐号", holder);
            }
            JSONObject released = new JSONObject();
            released.put("phone", "");
            store.update(ACCOUNTS, "ucid", other.optInt("ucid"), released);
        }
        JSONObject change = new JSONObject();
        change.put("phone", phone);
        store.update(ACCOUNTS, "ucid", session.optInt("ucid"), change);
        return BackendServer.account(1, "绑定成功", null);
    }

    /** The password page's form: the account, its password now and the new one. */
    static JSONObject changePassword(Store store, JSONObject form) throws JSONException {
        JSONObject account = findAccount(store, form.optString("account"));
        if (account == null) {
            return BackendServer.account(102, "帐号不存在", null);
        }
        if (!form.optString("oldPassword").equals(account.optString("password"))) {
            return BackendServer.account(101, "原密码错误", null);
        }
        return setPassword(store, account, form.optString("newPassword"), "密码修改成功");
    }

    /** The account's new password (6 to 20 characters) and a new token. */
    private static JSONObject setPassword(Store store, JSONObject account, String password, String done)
            throws JSONException {
        if (password.length() < 6 || password.length() > 20) {
            return BackendServer.account(103, "密码要求6~20位之间", null);
        }
        JSONObject change = new JSONObject();
        change.put("password", password);
        change.put("token", token());
        store.update(ACCOUNTS, "ucid", account.optInt("ucid"), change);
        return BackendServer.account(1, done, null);
    }

    /** A forgotten password is set anew with the SMS code sent to the account's phone. */
    static JSONObject findPassword(Store store, JSONObject form) throws JSONException {
        String phone = form.optString("phone");
        JSONObject account = store.find(ACCOUNTS, "phone", phone);
        if (account == null) {
            return BackendServer.account(102, "该手机号未绑定帐号", null);
        }
        // A refused password leaves the code for the next try.
        String password = form.optString("newPassword");
        if (password.length() < 6 || password.length() > 20) {
            return BackendServer.account(103, "密码要求6~20位之间", null);
        }
        if (!useSmsCode(store, phone, form.optString("smsCode"))) {
            return BackendServer.account(137, "短信验证码错误", null);
        }
        return setPassword(store, account, password, "密码已重设");
    }

    /** The records of a collection, for tests. */
    public static List<JSONObject> all(BackendServer server, String collection) {
        return server.store().all(collection);
    }

    private static final String PASSWORD_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<title>修改密码</title></head><body>"
            + "<form method=\"post\" action=\"/account/changePassword\">"
            + "<p><input name=\"account\" placeholder=\"UC号/手机号\"></p>"
            + "<p><input name=\"oldPassword\" type=\"password\" placeholder=\"原密码\"></p>"
            + "<p><input name=\"newPassword\" type=\"password\" placeholder=\"新密码(6~20位)\"></p>"
            + "<p><button type=\"submit\">确定</button></p></form>"
            // The form goes to the server; a changed password is told to the app's bridge.
            + "<script>document.forms[0].onsubmit=function(e){e.preventDefault();"
            + "var x=new XMLHttpRequest();x.open('POST',this.action);"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){var a=JSON.parse(x.responseText);alert(a.state.msg);"
            + "if(a.state.code==1)prompt('{\"method\":\"finishChangePassword\"}');};"
            + "x.send(new URLSearchParams(new FormData(this)).toString());};</script></body></html>";

    private static final String FIND_PASSWORD_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<title>找回密码</title></head><body>"
            + "<form method=\"post\" action=\"/account/findPassword\">"
            + "<p><input name=\"phone\" placeholder=\"绑定的手机号\">"
            + "<button type=\"button\" id=\"send\">获取验证码</button></p>"
            + "<p><input name=\"smsCode\" placeholder=\"短信验证码\"></p>"
            + "<p><input name=\"newPassword\" type=\"password\" placeholder=\"新密码(6~20位)\"></p>"
            + "<p><button type=\"submit\">确定</button></p></form>"
            // The code goes to the phone; the new password with the code to the server, and a
            // password set anew is told to the app's bridge.
            + "<script>function post(u,b,done){var x=new XMLHttpRequest();x.open('POST',u);"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){var a=JSON.parse(x.responseText);alert(a.state.msg);done(a);};x.send(b);}"
            + "var f=document.forms[0];document.getElementById('send').onclick=function(){"
            + "post('/account/findPassword/sendSmsCode','phone='+encodeURIComponent(f.phone.value),function(){});};"
            + "f.onsubmit=function(e){e.preventDefault();post(this.action,new URLSearchParams(new FormData(this)).toString(),"
            + "function(a){if(a.state.code==1)prompt('{\"method\":\"finishResetPassword\"}');});};"
            + "</script></body></html>";
}
