/*
 * Builds login request parameters as a JSONObject in toJson. A null name or password is sent as an
 * empty string and an unset encrypt (-1 from the constructor) as 0. captcha is added only when
 * StringUtil.isNotEmpty accepts it, and ex only when it is present. An exception while filling
 * returns whatever was put so far.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginParams implements RequestParamSource {
    public String name;
    public String password;
    public int loginFrom;
    public int encrypt;
    public String captcha;
    public JSONObject ex;

    public LoginParams() {
        super();
        this.encrypt = -1;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if(this.name != null) {
                json.put("name", this.name);
            }
            else {
                json.put("name", "");
            }

            if(this.password != null) {
                json.put("password", this.password);
            }
            else {
                json.put("password", "");
            }

            // Either branch writes the field's own value, so an unset field sends 0.
            if(this.loginFrom != 1) {
                json.put("loginFrom", this.loginFrom);
            }
            else {
                json.put("loginFrom", 1);
            }

            if(this.encrypt != -1) {
                json.put("encrypt", this.encrypt);
            }
            else {
                json.put("encrypt", 0);
            }

            if(StringUtil.isNotEmpty(this.captcha)) {
                json.put("captcha", this.captcha);
            }

            if(this.ex != null) {
                json.put("ex", this.ex);
            }
            return json;
        }
        catch(Exception e) {
            return json;
        }
    }

    public static JSONObject buildSynRegBA() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("synRegBA", true);
            return json;
        }
        catch(JSONException e) {
        }
        // Reached only when put throws; the object created before the failure is still returned.
        Logger.log();
        return json;
    }
}
