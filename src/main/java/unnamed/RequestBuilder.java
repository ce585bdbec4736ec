package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of the community services: its service path, its parameters, the model its answer is
 * read into and how often it is retried. newRequest(page) makes the request that posts it; the
 * answer's model comes back under "key_bundle_result"; a list answer's models under "list" (and
 * "key_bundle_result") with its paging under "page" (a model that holds the list itself, with its
 * own setList, is read whole); the answer's data as it came, under "data".
 */
public final class RequestBuilder {
    /** The key of this call's answer when it is sent in a batch. */
    public String name;
    public String path;
    public JSONObject params = new JSONObject();
    public Class<?> resultType;
    /** Reads the answer instead of the model's own reading, when set. */
    public Class<?> parserClass;
    public int policy;
    public RetryPolicy retry;
    public Options options = new Options();

    /** How the answer is cached: under key (empty: not cached). */
    public static final class Options {
        public String key = "";
    }

    public static final class RetryPolicy {
        public final int times;
        public final int intervalSeconds;

        public RetryPolicy(int times, int intervalSeconds) {
            this.times = times;
            this.intervalSeconds = intervalSeconds;
        }
    }

    public static ParamsBuilder params() {
        return new ParamsBuilder();
    }

    public static ParamsBuilder newParams() {
        return params();
    }

    /** The service path, with "/api/" in front when the call names only the service. */
    public String servicePath() {
        return path.startsWith("/") ? path : "/api/" + path;
    }

    /** The request that posts this call, asking for the given page (0: none). */
    public BaseRequest newRequest(int page) {
        return new Call(this, page);
    }

    public static final class ParamsBuilder {
        private final JSONObject json = new JSONObject();

        public ParamsBuilder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(key, e);
            }
            return this;
        }

        public ParamsBuilder add(String key, Object value) {
            return put(key, value);
        }

        public JSONObject build() {
            return json;
        }
    }

    public static final class Builder {
        public final RequestBuilder request = new RequestBuilder();

        public Builder setName(String name) {
            request.name = name;
            return this;
        }

        public Builder setPath(String path) {
            request.path = path;
            return this;
        }

        public Builder setUrl(String path) {
            return setPath(path);
        }

        public Builder setParams(JSONObject params) {
            request.params = params;
            return this;
        }

        public Builder setPolicy(int policy) {
            request.policy = policy;
            return this;
        }

        public Builder setRetry(RetryPolicy retry) {
            request.retry = retry;
            return this;
        }

        public Builder setResultType(Class<?> type) {
            request.resultType = type;
            return this;
        }

        public Builder setModel(Class<?> type) {
            return setResultType(type);
        }

        public RequestBuilder build() {
            return request;
        }
    }

    /** Reads one model of the answer: through the model's static parse(JSONObject), else by fields. */
    static Object parseModel(Class<?> type, JSONObject json) {
        if (type == null || json == null) {
            return null;
        }
        try {
            Method parse = type.getMethod("parse", JSONObject.class);
            return parse.invoke(null, json);
        } catch (NoSuchMethodException e) {
            return JSON.parseObject(json.toString(), type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName(), e);
        }
    }

    /** Whether the model keeps an answer's list itself (a board of users with its own setList). */
    static boolean holdsList(Class<?> type) {
        try {
            return type != null && type.getMethod("setList", java.util.List.class) != null;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** The answer as a result bundle: code, msg, the model(s) and the page. */
    Bundle parse(ApiResponse response) throws ApiRetryException {
        if (!response.isSuccess()) {
            throw new ApiRetryException(response.getMessage(), response.getCode());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        Class<?> reader = parserClass != null ? parserClass : resultType;
        Object data = response.data;
        if (data != null) {
            bundle.putString("data", data.toString());
        }
        JSONArray list = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("list") : data instanceof JSONArray ? (JSONArray) data : null;
        if (list != null && !(data instanceof JSONObject && holdsList(reader))) {
            ArrayList<Parcelable> items = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                Object item = parseModel(reader, list.optJSONObject(i));
                if (item != null) {
                    items.add((Parcelable) item);
                }
            }
            bundle.putParcelableArrayList("list", items);
            bundle.putParcelableArrayList("key_bundle_result", items);
        } else if (data instanceof JSONObject) {
            Object item = parseModel(reader, (JSONObject) data);
            if (item instanceof Parcelable) {
                bundle.putParcelable("key_bundle_result", (Parcelable) item);
            }
        }
        if (response.page != null) {
            bundle.putParcelable("page", PageInfo.parse(response.page));
        }
        return bundle;
    }

    /** Posts the call's parameters (and the page asked for) to its path on the community service. */
    static final class Call extends BaseRequest {
        final RequestBuilder call;
        final int page;

        Call(RequestBuilder call, int page) {
            this.call = call;
            this.page = page;
        }

        @Override
        protected void configureRequest(Request request) {
            request.setRequestPath(call.servicePath());
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
        }

        @Override
        public Bundle execute(Context context, Request request) throws ApiException, ApiRetryException, DataException {
            String url = RequestUrlBuilder.buildServicePath(5, request.getRequestPath());
            RequestSession session = new RequestSession(context, url, request);
            session.init();
            session.applyDefaults();
            JsonParams params = RequestUrlBuilder.getClientParams(context);
            try {
                params.setData(call.params != null ? call.params : new JSONObject());
                if (page > 0) {
                    params.setPage(page, 20, null);
                }
            } catch (JSONException e) {
                throw new DataException(e);
            }
            session.setBody(params.toString());
            return handleResponse(request, session.execute().body);
        }

        @Override
        protected Bundle parseResponse(ApiResponse response) throws ApiRetryException {
            return call.parse(response);
        }
    }
}
