/*
 * Posts one page of a guild list, PAGE_SIZE entries at a time. Subclasses add filters through
 * putData. configureRequest then copies the data and page number into the Request, and execute
 * reads them back from it to build the body. The answer's list goes to the subclass's parseList
 * and comes back under "list", with paging under "page".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a guild list: posts the data with the page asked for to the path and hands back the
 * answer's items under "list" (parsed by the subclass) and its paging under "page", as DataLoader
 * reads them.
 */
public abstract class GuildListPageRequest extends BaseRequest {
    /**
     * Fixed page size sent with every page; the page number comes from the constructor.
     */
    private static final int PAGE_SIZE = 20;
    private final String path;
    private final int page;
    protected final JSONObject data = new JSONObject();

    protected GuildListPageRequest(String path, int page) {
        this.path = path;
        this.page = page;
    }

    protected abstract ArrayList<? extends Parcelable> parseList(JSONArray list);

    @Override
    protected void configureRequest(Request request) {
        request.setRequestPath(path);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // The data is copied as a string at this point, so keys added with putData after
        // configureRequest runs are not sent.
        request.put("data", data.toString());
        request.put("page", page);
    }

    @Override
    public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
        try {
            RequestSession session = new RequestSession(context,
                    RequestUrlBuilder.buildServicePath(2, request.getRequestPath()), request);
            session.init();
            session.applyDefaults();
            JsonParams params = RequestUrlBuilder.getClientParams(context);
            // Parsing the stored string back can throw JSONException, which execute turns into
            // DataException.
            params.setData(new JSONObject(request.getString("data")));
            params.setPage(request.getInt("page"), PAGE_SIZE, null);
            session.setBody(params.toString());
            return handleResponse(request, session.execute().body);
        } catch (JSONException e) {
            throw new DataException(e);
        }
    }

    @Override
    protected Bundle parseResponse(ApiResponse response) throws ApiException {
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage(), response.getCode());
        }
        Bundle bundle = buildResultBundle(response);
        // Data that is not a JSON object is read as an empty one, so parseList receives null for
        // "list" and must cope with it.
        JSONObject answer = response.data instanceof JSONObject ? (JSONObject) response.data : new JSONObject();
        // The subclass's list is copied into an ArrayList<Parcelable> because
        // putParcelableArrayList needs that exact type.
        bundle.putParcelableArrayList("list", new ArrayList<Parcelable>(parseList(answer.optJSONArray("list"))));
        if (response.page != null) {
            bundle.putParcelable("page", PageInfo.parse(response.page));
        }
        return bundle;
    }

    protected final void putData(String key, Object value) {
        try {
            // JSONObject.put rejects values such as NaN or infinite numbers; such a key is logged
            // and left out instead of failing the request.
            data.put(key, value);
        } catch (JSONException e) {
            Logger.logError();
        }
    }
}
