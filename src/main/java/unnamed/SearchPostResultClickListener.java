/*
 * Opens a tapped search result. Threads with special 0 or 1 open PostsDetailFragment for the
 * thread id; others open their URL-decoded thread URL through openPage when it is non-empty. A
 * stat is recorded for each tap that gets past the lookup.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

import java.net.URLDecoder;

import org.json.JSONObject;

public final class SearchPostResultClickListener implements AdapterView.OnItemClickListener {
    final SearchPostFragment fragment;

    public SearchPostResultClickListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The click position is used directly as the thread list index.
            SearchPostFragment.ThreadItem threadItem = SearchPostFragment.getThreadList(this.fragment).get(position);
            // Any other special value takes the URL path instead of the detail page.
            if (threadItem.special == 0 || threadItem.special == 1) {
                this.fragment.startFragment(PostsDetailFragment.class, ForumTextUtils.BundleFactory.createTopicBundle(threadItem.threadId));
            } else {
                if (!TextUtils.isEmpty(threadItem.threadUrl)) {
                    // The one-argument URLDecoder.decode uses the platform default charset.
                    AppUtils.openPage("forum", (JSONObject) null, URLDecoder.decode(threadItem.threadUrl).toString());
                }
            }
            // Recorded even when the URL is empty and nothing opens.
            StatisticsTracker.getInstance().addStat("detail_activitie", SearchPostFragment.getStatPrefix(this.fragment) + "tzssjg_all", "" + SearchPostFragment.getGameId(this.fragment), "");
        } catch (Exception e) {
            Logger.logError();
        }
    }
}
