/*
 * Unfollows a set of games and returns any per-game results along with the request's status.
 * execute turns the comma-separated "gameIds" string into a JSON array of integers inside the
 * client parameters. parseResponse accepts success and one extra code, builds the list only for
 * code 2000000, and always adds a NetState with the reply's code and message.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.follow.model.FollowResult;
import cn.brivovia.gamemanager.game.mygame.NetState;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UnfollowGameOperation extends BaseOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ApiException, DataException {
        RequestSession _session = new RequestSession(context, RequestUrlBuilder.buildPath(request.getRequestPath()), request);
        _session.init();
        _session.applyDefaults();
        JSONObject _params = new JSONObject();
        JsonParams _clientParams = RequestUrlBuilder.getClientParams(context);
        try {
            // For "12,34" the split gives ["12","34"] and the array becomes [12,34].
            String[] _gameIds = request.getString("gameIds").split(",");
            JSONArray _gameIdArray = new JSONArray();
            for (String _gameId : _gameIds) {
                // A non-numeric or empty id makes Integer.valueOf throw NumberFormatException,
                // which this catch does not handle, so it leaves execute.
                _gameIdArray.put(Integer.valueOf(_gameId));
            }
            _params.put("gameIds", _gameIdArray);
            _clientParams.setData(_params);
        } catch (JSONException e) {
            Logger.logError();
        }
        _session.setBody(_clientParams.toString());
        NetworkTask.ResultData _result = _session.execute();
        Logger.logInfo("%s UnFollowGameOperation get result %s", "follow", _result.body);
        return handleResponse(request, _result.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse _response) {
        Bundle _bundle = new Bundle();
        ArrayList followList = null;
        try {
            // Code 5000014 passes this check even though it is not a success; it then skips the
            // list, since only 2000000 fills it.
            if (!_response.isSuccess() && 5000014 != _response.getCode()) {
                _bundle.putParcelableArrayList("list", null);
                // Thrown inside the try, so it is caught just below; parseResponse never lets it
                // out and still returns the state.
                throw new DataException();
            } else {
                if (_response.getCode() == 2000000) {
                    JSONObject _data = (JSONObject) _response.data;
                    if (_data != null) {
                        JSONArray _result = _data.optJSONArray("list");
                        // An absent or empty list leaves the "list" key unset rather than null.
                        if (_result != null && _result.length() > 0) {
                            followList = new ArrayList();
                            int _length = _result.length();
                            for (int i = 0; i < _length; ++i) {
                                FollowResult followResult = FollowResult.parse(_result.getJSONObject(i));
                                followList.add(followResult);
                            }
                            _bundle.putParcelableArrayList("list", followList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            _bundle.putParcelableArrayList("list", null);
            Logger.logException();
        }
        // The state is added on every path, including failures, so callers can always read the
        // code and message.
        NetState _state = new NetState();
        _state.code = _response.getCode();
        _state.msg = _response.getMessage();
        _bundle.putParcelable("state", _state);
        return _bundle;
    }
}
