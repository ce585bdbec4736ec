package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guild to-do calls: the join and gift requests waiting for approval (a page of them as
 * "dataList" with "page", neither when there is none) and the approval or refusal of join or gift
 * requests ("ids", "result", "isBlack").
 */
public final class GuildTodoOperation extends BaseOperation {
    public static final int TYPE_GIFT_LIST = 50030;
    public static final int TYPE_JOIN_LIST = 50031;
    public static final int TYPE_JOIN_APPROVAL = 50050;
    public static final int TYPE_GIFT_APPROVAL = 50051;

    private int type;

    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        type = request.getRequestType();
        JSONObject data = new JSONObject();
        try {
            data.put("guildId", request.getLong("guildId"));
            if (type == TYPE_JOIN_LIST || type == TYPE_GIFT_LIST) {
                // The page asked for goes in the body's page object, where every list call sends it.
                RequestSession session = new RequestSession(context, RequestUrlBuilder.buildServicePath(2, request.getRequestPath()), request);
                session.init();
                session.applyDefaults();
                JsonParams params = RequestUrlBuilder.getClientParams(context);
                params.setData(data);
                params.setPage(request.getInt("page"), request.getInt("size"), null);
                session.setBody(params.toString());
                return handleResponse(request, session.execute().body);
            } else {
                data.put("ids", request.getString("ids"));
                data.put("result", request.getInt("result"));
                data.put("isBlack", request.getInt("isBlack"));
            }
        } catch (JSONException e) {
            throw new DataException(e);
        }
        return executeWithBody(context, request, data);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ApiException {
        Bundle bundle = checkResult(response);
        if ((type == TYPE_JOIN_LIST || type == TYPE_GIFT_LIST) && response.data instanceof JSONObject) {
            JSONArray list = ((JSONObject) response.data).optJSONArray("list");
            PageInfo page = PageInfo.parse(response.page);
            // An empty first page gives neither list nor page: the to-do pages take that for no requests.
            if (list != null && list.length() > 0 || page != null && page.currPage > 1) {
                bundle.putParcelableArrayList("dataList", type == TYPE_JOIN_LIST
                        ? JoinGuildApproveInfo.parseList(list) : GiftApproveInfo.parseList(list));
                bundle.putParcelable("page", page);
            }
        }
        return bundle;
    }
}
