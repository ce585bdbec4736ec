/*
 * Shows the users who liked a topic. On each TopicInfo update it hides the like section when the
 * list is null or empty. Otherwise it feeds the list to the grid, creating a LikedUsersAdapter on
 * first use and reusing it after that. Every TopicInfo update also routes the grid's user clicks
 * to itemCallback and its expand events to the holder's bound Boolean callback.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.detail.widget.expandablegridview.ExpandableGridView;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;
import java.util.Observable;

public final class LikedUsersHolder extends BaseFeedHolder<ListenerHolder.Callback<Boolean>> {
    /**
     * Receives the user tapped in the grid. It may be null, and then taps are ignored.
     */
    public ListenerHolder.Callback<GuildUserInfo> itemCallback;
    private LikedUsersViews views;

    public LikedUsersHolder(View itemView) {
        super(itemView);
        this.views = new LikedUsersViews(itemView);
        // These are set once, before any adapter exists: 3 collapsed rows and 8 columns.
        this.views.grid.collapsedRowCount = 3;
        this.views.grid.columnCount = 8;
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            TopicInfo info = (TopicInfo) data;
            List<GuildUserInfo> list = info.getLikedUsers();
            if (list == null || list.size() == 0) {
                this.itemView.findViewById(R.id.like_user_layout).setVisibility(View.GONE);
            } else {
                this.itemView.findViewById(R.id.like_user_layout).setVisibility(View.VISIBLE);
                // The adapter is created only once. Later updates give it the new list through
                // setUsers, which keeps its current count.
                if (this.views.grid.adapter == null) {
                    this.views.grid.setUserAdapter(new LikedUsersAdapter(this.views.grid.getContext(), this.views.grid, list));
                } else {
                    this.views.grid.adapter.setUsers(list);
                }
            }
            this.views.grid.userClickListener = new LikedUserClickListener(this);
            this.views.grid.expandListener = this.listener;
        }
    }

    static final class LikedUsersViews {

        ExpandableGridView grid;

        public LikedUsersViews(View view) {
            this.grid = (ExpandableGridView) view.findViewById(R.id.userlikegridview);
        }
    }
}
