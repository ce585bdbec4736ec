/*
 * Adapter for a list of recommended game groups that also serves as the list's touch and scroll
 * listener. getView binds each RecommendGameGroupInfo into an li_recommend_group row and sends
 * clicks on the join button and on the row layout to one shared click listener, which reaches the
 * group through a chain of tags. onTouch compares the start and end Y of a gesture to set
 * scrollDirection. onScroll forwards the first visible position to the optional OnScrollListener.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;

import java.util.List;

/**
 * 热门推荐战队
 */
public final class RecommendGameGroupAdapter extends BaseAdapter implements View.OnTouchListener, AbsListView.OnScrollListener {
    /**
     * Holds one row's views; a holder is created once per inflated row and stored in the row's
     * tag.
     */
    static final class RecommendViewHolder {
        ImageView avatarView;

        TextView infoView;

        TextView nameView;

        TextView memberView;

        TextView ownerView;

        RelativeLayout rowLayout;

        Button joinButton;
    }

    /**
     * Receives the first visible item index on every onScroll call.
     */
    public interface OnScrollListener {
        public void onScrolled(int firstVisibleItem);
    }

    private OnScrollListener scrollListener;

    private LayoutInflater inflater;

    private View.OnClickListener clickListener;

    private Context context;

    /**
     * Public and read directly; getCount treats null as zero rows, while getItem and getView
     * expect a list.
     */
    public List<RecommendGameGroupInfo> groups;

    private View listView; 
    
    /**
     * 0 when the gesture ended at its start height, 1 when the finger ended lower than it started,
     * 2 when it ended higher.
     */
    public int scrollDirection;
    
    /**
     * Y of the current gesture's first recorded point; Integer.MIN_VALUE marks that no start point
     * is being held.
     */
    float touchStartY;
    
    @Override
    public final int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;

        if (convertView == null) {
            holder = new RecommendViewHolder();
            convertView = inflater.inflate(R.layout.li_recommend_group, parent, false);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.recommend_img_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.recommend_text_name);
            holder.memberView = (TextView) convertView.findViewById(R.id.recommend_text_member);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.recommend_row_layout);
            holder.infoView = (TextView) convertView.findViewById(R.id.recommend_text_info);
            holder.joinButton = (Button) convertView.findViewById(R.id.recommend_button_join);
            holder.ownerView = (TextView) convertView.findViewById(R.id.recommend_text_owner);

            // Listeners are attached only when a row is inflated; recycled rows keep them.
            holder.joinButton.setOnClickListener(clickListener);
            holder.rowLayout.setOnClickListener(clickListener);

            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }

        RecommendGameGroupInfo group = groups.get(position);
        ImageDisplayHelper.displayImageWithPlaceholder(holder.avatarView, group.avatar);

        holder.nameView.setText(group.name);
        holder.memberView.setText(group.totalMember + "/" + group.memberLimit);
        holder.ownerView.setText("群主：" + group.ownerName);
        // The button and row tags point to infoView, whose own tag is the group, so a click
        // handler reaches the group in two getTag steps.
        holder.joinButton.setTag(holder.infoView);
        holder.rowLayout.setTag(holder.infoView);
        holder.infoView.setTag(group);

        if (!TextUtils.isEmpty(group.summary)) {
            holder.infoView.setText(group.summary);
            holder.infoView.setVisibility(View.VISIBLE);
        } else {
            holder.infoView.setVisibility(View.GONE);
        }

        // Joined groups show the member label on a plain, disabled button; others show the join
        // label on the join background.
        holder.joinButton.setText(group.joined ? R.string.member : R.string.join23333);
        if (group.joined) {
            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                holder.joinButton.setBackground(null);
            } else {
                holder.joinButton.setBackgroundDrawable(null);
            }
            holder.joinButton.setTextColor(context.getResources().getColor(R.color.black4));
        } else {
            holder.joinButton.setBackgroundResource(R.drawable.ng_bg_joinvip);
            holder.joinButton.setTextColor(context.getResources().getColor(R.color.white3));
        }
        holder.joinButton.setEnabled(!group.joined);
        
        return convertView;
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public final void onScroll(AbsListView listView, int firstVisibleItem, int i2, int i3) {
        // firstVisibleItem is forwarded on every scroll callback, including moves that stay within
        // one item.
        if (scrollListener != null) {
            scrollListener.onScrolled(firstVisibleItem);
        }
        
        if (this.listView != null && scrollListener != null) {
            this.listView.getBottom();
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Masking removes the pointer index bits from the action code before it is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only the first DOWN or MOVE of a gesture sets the start, so later MOVE events do
                // not shift it.
                if (touchStartY == Integer.MIN_VALUE) {
                    touchStartY = event.getY();
                }
                
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchStartY == Integer.MIN_VALUE) {
                    break;
                }
                
                // Example: a start of 500 and a lift at 300 give deltaY 200, so scrollDirection
                // becomes 2; a lift at 650 gives -150 and direction 1.
                float deltaY = touchStartY - event.getY();
                
                if (deltaY > 0) {
                    // 向下滚动
                    scrollDirection = 2;
                } else if (deltaY < 0) {
                    // 向上滚动
                    scrollDirection = 1;
                } else {
                    scrollDirection = 0;
                }
                
                // Reset so the next gesture records a fresh start point.
                touchStartY = Integer.MIN_VALUE;
                break;

            default:
                break;
        }
        
        // Returns false so the list still receives the event and scrolls normally.
        return false;
    }

}
