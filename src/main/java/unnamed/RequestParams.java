/*
 * Builds the JSON envelope for a request: an "id" taken from the current time, a "data" payload
 * and a "client" block. The ClientParams is static and shared by all instances. Each constructor
 * creates it on first use and resets it to defaults after that, and toString then extends it with
 * extras that depend on the secure flag.
 */
package unnamed;

import org.json.JSONObject;

public final class RequestParams
{

    public RequestParams(String s, boolean flag)
    {
        secure = flag;
        if(client == null)
            client = new ClientParams();
        else
            client.resetDefaults();
        apiName = s;
    }

    public RequestParams(String s)
    {
        secure = false;
        if(client == null)
            client = new ClientParams();
        else
            client.resetDefaults();
        apiName = s;
    }

    public final void setData(ParamHolder paramholder)
    {
        if(paramholder != null)
            data = paramholder.getData();
    }

    @Override
    public final String toString()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // requestTime is stamped again on every toString call, so each call can carry a new
            // id.
            requestTime = System.currentTimeMillis();
            jsonobject.put("id", requestTime);
            // A null payload or client is written as an empty string rather than left out.
            if(data != null)
                jsonobject.put("data", data);
            else
                jsonobject.put("data", "");
            if(client != null)
            {
                client.buildExtraParams(secure);
                jsonobject.put("client", client.toJsonObject());
            } else
            {
                jsonobject.put("client", "");
            }
        }
        catch(Exception exception)
        {
            AccountLogger.error("RequestParams", "toString", exception.getMessage());
        }
        return jsonobject.toString();
    }

    private String apiName;
    private static ClientParams client;
    JSONObject data;
    private long requestTime;
    private boolean secure;
}
