/*
 * Turns the two forum messages into page opens. A positive id opens the native board or thread
 * page; otherwise the "forum_url" address, if there is one, opens in the forum web page.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

/**
 * Opens the forum's pages that other pages and links ask for: a board ("forum_open_post_list":
 * fid, or its page's address "forum_url") and a thread ("forum_open_post_detail":
 * "open_thread_params" {tid, pid}, or "forum_url").
 */
@RegisterMessages({"forum_open_post_list", "forum_open_post_detail"})
public class ForumController extends BaseController {

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener listener) {
        // A null bundle becomes an empty one, so getInt gives 0, getString gives null, and nothing
        // opens. Messages other than these two are ignored.
        Bundle args = bundle != null ? bundle : new Bundle();
        if ("forum_open_post_list".equals(msg)) {
            openBoard(args);
        } else if ("forum_open_post_detail".equals(msg)) {
            openThread(args);
        }
    }

    private void openBoard(Bundle args) {
        // A missing or non-positive fid falls back to the web address.
        int fid = args.getInt("fid");
        if (fid > 0) {
            JSONObject params = new JSONObject();
            try {
                params.put("fid", fid);
            } catch (JSONException e) {
                Logger.logError();
            }
            Bundle page = new Bundle();
            // The board page reads its id from a JSON string; for example, fid 8 gives "h5Params"
            // of {"fid":8}.
            page.putString("h5Params", params.toString());
            FrameworkFacade.getInstance().getEnvironment().startFragment(OtherForumFragment.class.getName(), page);
        } else {
            openWebPage(args.getString("forum_url"));
        }
    }

    private void openThread(Bundle args) {
        int[] ids = args.getIntArray("open_thread_params");
        // ids[0] is the thread id and ids[1], if present, the post id. [5] opens thread 5 with
        // post 0, while [0, 3] or an empty array falls back to the web address.
        if (ids != null && ids.length > 0 && ids[0] > 0) {
            int pid = ids.length > 1 ? ids[1] : 0;
            FrameworkFacade.getInstance().getEnvironment().startFragment(PostsDetailFragment.class.getName(),
                    ForumTextUtils.BundleFactory.createPostDetailBundle(ids[0], pid, 0));
        } else {
            openWebPage(args.getString("forum_url"));
        }
    }

    private void openWebPage(String url) {
        // A null or empty address opens nothing.
        if (!TextUtils.isEmpty(url)) {
            Bundle page = new Bundle();
            page.putString("url", url);
            FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), page);
        }
    }
}
