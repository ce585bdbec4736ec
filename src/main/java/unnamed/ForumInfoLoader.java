package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.ForumInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Loads a board's header info ({@link ForumInfo}) and hands it to a callback.
 */
public final class ForumInfoLoader implements RequestManager.RequestListener {

    /** Receives the board's info, or null when it could not be loaded. */
    public interface Callback {
        void onForumInfo(ForumInfo info);
    }

    private final int fid;
    private Callback callback;

    public ForumInfoLoader(int fid) {
        this.fid = fid;
    }

    public void load(Callback callback) {
        this.callback = callback;
        RequestSender.getInstance().sendRequest(RequestFactory.getForumInfoRequest(fid), this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        resultData.setClassLoader(ForumInfo.class.getClassLoader());
        callback.onForumInfo((ForumInfo) resultData.getParcelable("forum_info_result"));
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        callback.onForumInfo(null);
    }
}
