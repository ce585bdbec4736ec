/*
 * Shows friends as a selectable list grouped by the first character of each friend's sortLetters.
 * getView shows the letter header on the first row of each group and hides the divider before a
 * group change. It also sets a checked, unchecked or lock icon per row. Rows that are not locked
 * get a SelectClickListener that toggles the friend's ucid in selectedUcids. A section is that
 * first character's code: getSectionForPosition returns it, and getPositionForSection scans for
 * the first row that has it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的朋友列表Adapter
 *
 */
public final class FriendSelectAdapter<T extends FriendInfo> extends BaseListAdapter<T> implements SectionIndexer {

    /**
     * Called by SelectClickListener after each toggle, with the adapter's own selectedUcids list.
     */
    public SelectionListener selectionListener;

    /**
     * 锁定，不能被选择的人
     */
    private List<Long> lockedUcids = new ArrayList<Long>();
    /**
     * Read and changed directly by SelectClickListener; getView uses it to pick the check icon.
     */
    public List<Long> selectedUcids = new ArrayList<Long>();

    private FriendSelectAdapter(List<T> list, Context context) {
        super(list, context);
    }

    /**
     * lockedUcids may be null; getView checks for null before using it.
     */
    public FriendSelectAdapter(List<T> list, List<Long> lockedUcids, Context context) {
        this(list, context);
        this.lockedUcids = lockedUcids;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.im_friend_list_select_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FriendInfo info = (FriendInfo) this.items.get(position);
        // Example: for rows with sortLetters "A", "A", "B", rows 0 and 2 show headers because each
        // is the first position with its character, while row 1 hides its header.
        int section = this.getSectionForPosition(position);
        if (position == this.getPositionForSection(section)) {
            viewHolder.letterView.setVisibility(View.VISIBLE);
            viewHolder.letterView.setText(info.sortLetters);
        } else {
            viewHolder.letterView.setVisibility(View.GONE);
        }

        FriendInfo nextInfo = (FriendInfo) this.getItem(position + 1);
        // The divider is hidden only when a next item exists and its whole sortLetters string
        // differs from this row's.
        if (nextInfo != null && !nextInfo.sortLetters.equals(info.sortLetters)) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        viewHolder.letterView.setTag(info.sortLetters);
        viewHolder.nameView.setText(((FriendInfo) this.getItem(position)).name);
        ImageDisplayHelper.displayImageDefault(viewHolder.avatarView, info.logoUrl);

        if (this.selectedUcids.contains(info.getUcid())) {
            viewHolder.checkView.setImageResource(R.drawable.im_game_friends_person_checked);
        } else {
            viewHolder.checkView.setImageResource(R.drawable.im_game_friends_person_unchecked);
        }
        // The lock check runs after the selection icon is set, so a locked friend shows the lock
        // even when selected.
        if (this.lockedUcids != null && this.lockedUcids.contains(info.getUcid())) {
            viewHolder.checkView.setImageResource(R.drawable.bf_common_btn_lock);
            // The listener is cleared because a recycled convertView may still carry one from an
            // unlocked row.
            convertView.setOnClickListener(null);
        } else {
            convertView.setOnClickListener(new SelectClickListener(this, info));
        }
        return convertView;
    }

    @Override
    public final Object[] getSections() {
        return new Object[0];
    }

    @Override
    public final int getPositionForSection(int section) {
        // Linear scan run once per getView call; returns -1 when no row starts with that
        // character.
        for (int i = 0; i < this.getCount(); i++) {
            if (((FriendInfo) this.getItem(i)).sortLetters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // sortLetters must be non-empty or charAt(0) throws; the section is the character code, so
        // "B" gives 66.
        return ((FriendInfo) this.getItem(position)).sortLetters.charAt(0);
    }

    public interface SelectionListener {
        void onSelectionChanged(List<Long> selectedUcids);
    }

    /**
     * Stored in the row's tag so a recycled row reuses its looked-up views.
     */
    public final class ViewHolder {
        TextView letterView;
        TextView nameView;
        ImageView avatarView;
        ImageView checkView;
        View dividerView;

        ViewHolder(View view) {
            this.letterView = (TextView) view.findViewById(R.id.catalog);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.avatarView = (ImageView) view.findViewById(R.id.avatar);
            this.checkView = (ImageView) view.findViewById(R.id.state_image);
            this.dividerView = view.findViewById(R.id.divider);
        }
    }
}
