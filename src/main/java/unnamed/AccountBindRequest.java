/*
 * Builds the JSON body of the bind request from its public fields; the caller fills the fields,
 * and getData reads them anew on each call.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for an SMS code to bind the phone to the account of the session. */
public final class AccountBindRequest implements ParamHolder {
    public String mobile;
    public String sessionToken;
    public boolean isNewBinding;
    public String extraCode;
    public String extraValue;

    @Override
    public JSONObject getData() {
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            data.put("sessionToken", sessionToken);
            data.put("isNewBinding", isNewBinding);
            // extraCode and extraValue go together: both keys are written only when extraCode is
            // set.
            if (extraCode != null) {
                data.put("extraCode", extraCode);
                data.put("extraValue", extraValue);
            }
        } catch (JSONException e) {
            // On a JSONException the keys put so far are still returned.
            AccountLogger.warn("AccountBindRequest", "getData", e.getMessage());
        }
        return data;
    }
}
