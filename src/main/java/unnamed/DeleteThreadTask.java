/*
 * Deferred thread deletion. When run, it sends request 12010 to the deleteThread path with the
 * captured tid and the fragment as listener. It then shows the deleting loading message and logs
 * the position as a statistics argument.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class DeleteThreadTask implements Runnable {
    final PostsDetailFragment fragment;
    final int tid;
    final int position;

    public DeleteThreadTask(PostsDetailFragment fragment, int i, int i2) {
        this.fragment = fragment;
        this.tid = i;
        this.position = i2;
    }

    @Override
    public final void run() {
        RequestSender sender = RequestSender.getInstance();
        int i = tid;
        Request request = new Request(12010);
        request.setRequestPath("/api/forum.client.deleteThread");
        request.put("tid", i);
        // The request is queued before the loading message appears.
        sender.sendRequest(request, this.fragment);
        this.fragment.showLoading(R.string.toast_delete_waiting, true);
        // The position is converted to its decimal string; for example 3 becomes "3".
        StatisticsTracker.getInstance().trackActionWithArgs("btn_delete", PostsDetailFragment.getStatPrefix(fragment) + "tzxqy_tz", new StringBuilder().append(this.position).toString(), "");
    }
}
