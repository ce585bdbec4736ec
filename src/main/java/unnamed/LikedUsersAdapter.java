/*
 * Supplies avatar cells for the liked-users grid from its own copy of the user list. count caps
 * how many cells getCount reports. When that cap cuts the list short, the last cell becomes a
 * "more" tile whose click goes to ShowMoreClickListener. setCount changes the cap and reads the
 * grid's max count, setUsers swaps the list, and both redraw through notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.feed.detail.widget.expandablegridview.ExpandableGridView;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

import java.util.ArrayList;
import java.util.List;

public class LikedUsersAdapter extends BaseAdapter {
    private static final String TAG = LikedUsersAdapter.class.getSimpleName();
    protected final Context context;
    /**
     * Always a new ArrayList copy, so later changes to the caller's list do not reach the grid.
     */
    protected List<GuildUserInfo> users;
    /**
     * Starts as the initial list size, and setUsers leaves it unchanged.
     */
    protected int count;
    int maxCount;
    ExpandableGridView grid;

    public LikedUsersAdapter(Context context, ExpandableGridView grid, List<GuildUserInfo> users) {
        this.context = context;
        this.grid = grid;
        this.users = users == null ? new ArrayList<>() : new ArrayList<>(users);
        this.count = this.users.size();
    }

    public final void setUsers(List<GuildUserInfo> users) {
        this.users = users == null ? new ArrayList<>() : new ArrayList<>(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A negative or too-large count falls back to the full list. With 40 users, count 23 gives
        // 23 cells, while -1 or 50 gives 40.
        return this.count >= 0 && this.count < this.users.size() ? this.count : this.users.size();
    }

    public final GuildUserInfo getUser(int position) {
        // Positions past the end return null instead of throwing. Negative positions are not
        // checked.
        return position >= this.users.size() ? null : users.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int indexofGrid, View convertView, ViewGroup parent2) {
        AvatarHolder holder;
        if (convertView == null) {
            // The view is inflated without a parent, and its AvatarHolder is stored as the tag so
            // a reused view skips findViewById.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_avatar, null);
            holder = new AvatarHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AvatarHolder) convertView.getTag();
        }
        // The more tile needs a non-negative cap that ends before the list and differs from
        // maxCount. For example, count 24, maxCount 64 and 40 users put it at index 23.
        if (count >= 0 && indexofGrid == count - 1 && count != maxCount && count < users.size()) {
            // The last grid uses a different avatar showing more likes
            holder.avatar.setImageResource(R.drawable.more);
            holder.avatar.setOnClickListener(new ShowMoreClickListener(this));
        } else {
            // A reused cell may have been the more tile, so its listener and clickability are
            // cleared and the default icon set before the avatar URL loads.
            holder.avatar.setOnClickListener(null);
            holder.avatar.setClickable(false);
            holder.avatar.setImageResource(R.drawable.default_user_icon);
            if (this.users.get(indexofGrid) != null && this.users.get(indexofGrid).getAvatar() != null) {
                holder.avatar.setImageUrl(this.users.get(indexofGrid).getAvatar(), ImageOptionsFactory.getLoadingOptions(), null);
            } else {
                holder.avatar.setImageUrl("", ImageOptionsFactory.getLoadingOptions(), null);
            }
        }
        return convertView;
    }

    public final void setCount(int count) {
        this.count = count;
        // maxCount is read from the grid only here, so it stays 0 until setCount is first called.
        this.maxCount = this.grid.getMaxCount();
        notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped because the base adapter's observable throws on a null
        // observer.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    final static class AvatarHolder {

        NGImageView avatar;

        AvatarHolder(View avatarView) {
            this.avatar = (NGImageView) avatarView.findViewById(R.id.icon);
        }
    }
}
