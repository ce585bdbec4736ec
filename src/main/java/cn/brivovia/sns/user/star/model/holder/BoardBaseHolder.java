/*
 * Serves as the shared base for the ranking-board row holders. It looks up the header container,
 * title, tip and tile container once per view and offers helpers that subclasses call while
 * building tiles. Subclasses override bind, clear listContainer, add tiles, and fall back to
 * addPlaceholders or addEmptyText. Clicks go through listener objects that get this holder plus
 * the tile's data and row position. bindItem casts every item to RankBoardLoader, so only such
 * items may be bound to these holders.
 */
package cn.brivovia.sns.user.star.model.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import unnamed.LoginManager;
import unnamed.BaseViewHolder;
import unnamed.BoardHolderClickListener;
import unnamed.BoardItemClickListener;
import unnamed.BoardPositionClickListener;
import unnamed.FlowerItemList;
import unnamed.ImageOptionsFactory;
import unnamed.RankBoardLoader;

/**
 * 排行榜Holder基类
 */
public class BoardBaseHolder extends BaseViewHolder<FlowerItemList> {

    public TextView titleView;

    public TextView tipView;

    /**
     * 列表容器
     */
    public LinearLayout listContainer;

    protected RelativeLayout container;

    public BoardBaseHolder(View convertView) {
        super(convertView);
        container = (RelativeLayout) convertView.findViewById(R.id.container);
        titleView = (TextView) convertView.findViewById(R.id.title);
        tipView = (TextView) convertView.findViewById(R.id.tip);
        listContainer = (LinearLayout) convertView.findViewById(R.id.list_container);
    }

    @Override
    public void bindItem(FlowerItemList item, int position) {
        bind((RankBoardLoader) item, position);
    }

    /**
     * Does nothing by default, so the subclasses' calls to super.bind have no effect here.
     */
    public void bind(RankBoardLoader data, int position) {

    }

    /**
     * Every board photo or logo uses the rounded image options.
     */
    protected static void loadImage(NGImageView view, String url) {
        view.setImageURL(url, ImageOptionsFactory.getRoundedOptions(), null);
    }

    /**
     * For the viewer's own tile, the rank number is formatted into the my-rank label, which is
     * made visible. For other tiles, only ranks 1, 2 and 3 set a medal icon. A rank such as 7
     * matches no case and leaves the icon as inflated. The label is not touched in that branch.
     */
    protected static void bindRank(ImageView rankIcon, TextView rankLabel, int rank, boolean isMyself) {

        if (isMyself) {
            rankLabel.setVisibility(View.VISIBLE);
            rankLabel.setText(
                    String.format(BrivoViaClientApplication.getInstance().getString(R.string.label_my_rank), rank));
        } else {
            switch (rank) {
                case 1:
                    rankIcon.setImageResource(R.drawable.ic_rank_first);
                    break;
                case 2:
                    rankIcon.setImageResource(R.drawable.ic_rank_second);
                    break;
                case 3:
                    rankIcon.setImageResource(R.drawable.ic_rank_third);
                    break;
            }
        }
    }

    protected static void setNumber(TextView v, int number) {
        v.setText(String.valueOf(number));
    }

    /**
     * The button is hidden on the viewer's own tile and also on any ranked entry whose ucid equals
     * the logged-in user's. As a result, the user gets no button on their own entry inside the
     * list either. Visible buttons are styled by relationStatus: 1 and 3 are disabled with
     * secondary text colour, and anything else is an enabled follow action in primary colour.
     */
    protected final void bindFollowButton(Button button, int relationStatus, boolean isMyself, long ucid) {
        if (isMyself || ucid == LoginManager.getInstance().getUcid()) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            if (relationStatus == 1) {// 关注
                button.setEnabled(false);
                button.setText(R.string.label_follow_each_other);
                button.setTextColor(itemView.getContext().getResources().getColor(R.color.text_second_grade));
            } else if (relationStatus == 3) {// 拉黑
                button.setEnabled(false);
                button.setText(itemView.getContext().getResources().getString(R.string.label_follow_pulled_black));
                button.setTextColor(itemView.getContext().getResources().getColor(R.color.text_second_grade));
            } else {// 未关注
                button.setEnabled(true);
                button.setText(R.string.label_follow);
                button.setTextColor(itemView.getContext().getResources().getColor(R.color.text_first_grade));
            }
        }
    }

    protected static void setViewVisible(View v, boolean isVisible) {
        v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    protected final void bindButtonClick(Button button, Object data, int position) {
        button.setOnClickListener(new BoardHolderClickListener(this, button, data, position));
    }

    protected final void bindItemClick(View itemView, Object data, int position) {
        itemView.setOnClickListener(new BoardItemClickListener(this, data, position));
    }

    /**
     * The header click carries only the row position. addEmptyText clears it again for empty
     * boards.
     */
    protected final void bindHeaderClick(int position) {
        container.setOnClickListener(new BoardPositionClickListener(this, position));
    }

    /**
     * Adds four blank tiles sized from dimension resources rather than the screen width. The
     * caller is expected to have cleared the container first.
     */
    protected final void addPlaceholders() {
        for (int i = 0; i < 4; i++) {
            LinearLayout listContainer = this.listContainer;
            Context context = itemView.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.bar_gallery_item_null, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.star_rank_item_width),
                    context.getResources().getDimensionPixelSize(R.dimen.star_rank_photo_size)));
            listContainer.addView(view);
        }
    }

    /**
     * Hides the tip, removes the header click, and appends one full-width, horizontally centred
     * empty view. Callers set the message through the returned TextView.
     */
    protected final TextView addEmptyText() {
        tipView.setVisibility(View.GONE);
        container.setOnClickListener(null);

        View emptyItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.bar_gallery_item_empty, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        emptyItem.setLayoutParams(params);
        listContainer.addView(emptyItem);

        return (TextView) emptyItem.findViewById(R.id.tv_empty);
    }

    /**
     * Caps the tiles taken from the list. With a current user the cap is 3, leaving room for the
     * user's own tile. Without one the cap is 4. For example, 2 entries plus a current user give
     * 2, and 9 entries with no current user give 4. The list must be non-null, and every caller
     * checks it first.
     */
    protected static int getDisplayCount(Object currentUser, List<?> list) {
        return currentUser != null ? list.size() > 3 ? 3 : list.size() : list.size() > 4 ? 4 : list.size();
    }


    /**
     * These three callbacks cover the follow button, a tile tap and a header tap. Each receives
     * the row position.
     */
    public static interface OnBoardItemListener {

        void onButtonClick(Object data, int position);

        void onItemClick(Object data, int position);

        void onHeaderClick(int position);
    }
}
