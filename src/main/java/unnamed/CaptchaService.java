package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.gift.model.parcel.AssignGiftInfo;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guild gift service: the gift lists (the storage, the uploaded codes, a search), the prepaid
 * cards' lists, handing gifts out to members and taking them back, applying for a gift and setting
 * its apply condition, and the check (with its captcha) before a gift is bought on a page.
 */
public final class CaptchaService {

    /** Request types the listeners tell apart. */
    public static final int TYPE_ASSIGN = 60003;
    public static final int TYPE_UNASSIGN = 60007;
    public static final int TYPE_APPLY = 60004;
    public static final int TYPE_SET_CONDITION = 60005;
    public static final int TYPE_CHECK = 60008;
    public static final int TYPE_VERIFY_CAPTCHA = 60009;
    public static final int TYPE_LIST = 60010;

    private static final int PAGE_SIZE = 20;
    private static CaptchaService instance;

    private CaptchaService() {
    }

    public static synchronized CaptchaService getInstance() {
        if (instance == null) {
            instance = new CaptchaService();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    /** The guild's gifts: type 1 the gifts in storage, 2 the activation codes uploaded. */
    public static DataProvider<List<GuildGiftInfo>> createLoader(final int type) {
        return new GiftListProvider("/api/guild.gift.list", type, null);
    }

    /** The guild's prepaid cards and vouchers of a tab (2, 3 or 4). */
    public static DataProvider<List<PrizeInfo>> create(final int type) {
        return new DataProvider<List<PrizeInfo>>() {
            @Override
            protected Request createRequest(int page) {
                return listRequest("/api/guild.prize.list", page).putData("type", type).request;
            }

            @Override
            protected Operations.RequestHandler getHandler() {
                return new GiftOperation(true);
            }

            @Override
            protected Object parse(Bundle result) {
                return PrizeInfo.parseList(array(result));
            }
        };
    }

    /** Searches the guild's gifts (searchType 1) or uploaded codes (2) by name. */
    public static SearchTask createSearch(String keyword, int searchType) {
        return new SearchTask(keyword, searchType);
    }

    /** Hands the gift out to the members (a JSON array of ucids); the listener hears TYPE_ASSIGN. */
    public static void assign(String sceneId, String ucids, RequestManager.RequestListener listener) {
        send(TYPE_ASSIGN, "/api/guild.gift.assign", data("sceneId", sceneId, "ucids", ids(ucids)), listener);
    }

    /** Takes the gift back from the members; the listener hears TYPE_UNASSIGN. */
    public static void unassign(String sceneId, String ucids, RequestManager.RequestListener listener) {
        send(TYPE_UNASSIGN, "/api/guild.gift.recycle", data("sceneId", sceneId, "ucids", ids(ucids)), listener);
    }

    /** Applies for {@code amount} of the gift; the answer carries the applied gift. */
    public void applyGift(String giftId, int amount, RequestManager.RequestListener listener) {
        send(TYPE_APPLY, "/api/guild.gift.apply", data("sceneId", giftId, "amount", amount), listener);
    }

    /** Sets what a member pays to apply for the gift ({"contribution": n}). */
    public void setCondition(String sceneId, int assignType, JSONObject condition, RequestManager.RequestListener listener) {
        send(TYPE_SET_CONDITION, "/api/guild.gift.setCondition",
                data("sceneId", sceneId, "assignType", assignType, "condition", condition), listener);
    }

    /** Checks that the gift can be bought (type 1) or bought again (2): isNeedCaptcha, captchaKey. */
    public static void checkGift(String sceneId, int type, RequestManager.RequestListener listener) {
        send(TYPE_CHECK, "/api/guild.gift.checkBuy", data("sceneId", sceneId, "type", type), listener);
    }

    /** Checks the typed captcha against its key (the dialog's order: key, typed code); a wrong one is answered with a new key. */
    public static void verifyCaptcha(String captchaKey, String captcha, RequestManager.RequestListener listener) {
        send(TYPE_VERIFY_CAPTCHA, "/api/guild.gift.verifyCaptcha", data("captcha", captcha, "captchaKey", captchaKey),
                listener);
    }

    /** A search of the guild's gifts, page by page. */
    public static final class SearchTask extends GiftListProvider {
        SearchTask(String keyword, int searchType) {
            super("/api/guild.gift.search", searchType, keyword);
        }

        /** Loads the next page: 1 when the first page is asked for, 2 for a later one, 0 for none. */
        public int start(LoadCallback callback) {
            return load(callback);
        }
    }

    static class GiftListProvider extends DataProvider<List<GuildGiftInfo>> {
        private final String path;
        private final int type;
        private final String keyword;

        GiftListProvider(String path, int type, String keyword) {
            this.path = path;
            this.type = type;
            this.keyword = keyword;
        }

        @Override
        protected Request createRequest(int page) {
            GiftOperation operation = listRequest(path, page).putData("type", type);
            if (keyword != null) {
                operation.putData("kwds", keyword);
            }
            return operation.request;
        }

        @Override
        protected Operations.RequestHandler getHandler() {
            return new GiftOperation(true);
        }

        @Override
        protected Object parse(Bundle result) {
            return GuildGiftInfo.parseList(array(result));
        }
    }

    private static GiftOperation listRequest(String path, int page) {
        GiftOperation operation = new GiftOperation(true);
        operation.request = new Request(TYPE_LIST);
        operation.request.setRequestPath(path);
        operation.request.put("data", "{}");
        operation.request.put("page", page);
        return operation;
    }

    private static JSONArray array(Bundle result) {
        try {
            String list = result.getString("list");
            return list != null ? new JSONArray(list) : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static JSONArray ids(String ucids) {
        try {
            return new JSONArray(ucids);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static JSONObject data(Object... pairs) {
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                data.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            Logger.logError();
        }
        return data;
    }

    private static void send(int type, String path, JSONObject data, RequestManager.RequestListener listener) {
        Request request = new Request(type);
        request.setRequestPath(path);
        request.put("data", data.toString());
        RequestManager.getInstance(BrivoViaClientApplication.getInstance()).execute(request, new GiftOperation(false),
                listener);
    }

    /**
     * Posts the request's "data" (and "page") to its path; the answer's members go into the result
     * (lists and objects as JSON text), an assign's answer as "failureList", a list's page as "page".
     */
    static final class GiftOperation extends BaseOperation {
        private final boolean paged;
        Request request;

        GiftOperation(boolean paged) {
            this.paged = paged;
        }

        GiftOperation putData(String key, Object value) {
            try {
                JSONObject data = new JSONObject(request.getString("data"));
                data.put(key, value);
                request.put("data", data.toString());
            } catch (JSONException e) {
                Logger.logError();
            }
            return this;
        }

        @Override
        public Bundle execute(Context context, Request request) throws ApiException, DataException {
            try {
                JSONObject data = new JSONObject(request.getString("data"));
                if (!paged) {
                    return executeWithBody(context, request, data);
                }
                RequestSession session = new RequestSession(context,
                        RequestUrlBuilder.buildServicePath(2, request.getRequestPath()), request);
                session.init();
                session.applyDefaults();
                JsonParams params = RequestUrlBuilder.getClientParams(context);
                params.setData(data);
                params.setPage(request.getInt("page"), PAGE_SIZE, null);
                session.setBody(params.toString());
                return handleResponse(request, session.execute().body);
            } catch (JSONException e) {
                throw new DataException(e);
            }
        }

        @Override
        protected Bundle parseResponse(ApiResponse response) throws ApiException, DataException {
            Bundle bundle = checkResult(response);
            bundle.putLong("code", response.getCode());
            bundle.putString("msg", response.getMessage());
            if (response.page != null) {
                bundle.putParcelable("page", PageInfo.parse(response.page));
            }
            if (response.data instanceof JSONObject) {
                JSONObject data = (JSONObject) response.data;
                java.util.Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = data.opt(key);
                    if (value instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (Long) value);
                    } else if (value != null && value != JSONObject.NULL) {
                        bundle.putString(key, value.toString());
                    }
                }
                if (data.has("failureList")) {
                    bundle.putParcelable("failureList", AssignGiftInfo.parse(data));
                }
            }
            return bundle;
        }
    }
}
