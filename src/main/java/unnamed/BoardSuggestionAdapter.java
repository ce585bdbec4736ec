/*
 * Feeds board search results to a list view. Position 0 is drawn as a detailed card with a
 * background image, the board name and its favorite and thread counts. Every other position uses a
 * compact name-only row whose delete-id view gets a BoardClickListener, which passes the board
 * name to the public listener. Image display options are built once in the constructor and reused
 * for each card image load. The caller's list is kept by reference, so the count follows its
 * current size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;

public final class BoardSuggestionAdapter extends BaseAdapter {
    /**
     * Public and nullable; click handlers check it for null on each click, so it can be set or
     * cleared after rows exist.
     */
    public OnBoardClickListener listener;
    private ArrayList<SearchBoardResult> boards;
    private Context context;
    private ImageOptions.DisplayOptions displayOptions;
    private LayoutInflater inflater;

    /**
     * 版块条目点击回调
     */
    public interface OnBoardClickListener {
        void onBoardClick(String boardName);
    }

    public BoardSuggestionAdapter(Context context,
                               ArrayList<SearchBoardResult> boards) {
        ImageOptions.DisplayOptions builder = new ImageOptions.DisplayOptions();
        builder.failResId = R.drawable.ng_cat_bg;
        builder.emptyResId = R.drawable.ng_cat_bg;
        builder.cacheOnDisk = true;
        builder.considerExifParams = true;
        // Later settings go on the object that withBitmapConfig returns, and that object becomes
        // the stored options.
        ImageOptions.DisplayOptions options = builder.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ImageOptions.ScaleTypeCodes.inSamplePowerOf2;
        options.displayer = new RadiusParams(10);
        this.displayOptions = options;

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.boards = boards;
    }

    @Override
    public int getCount() {
        return boards.size();
    }

    @Override
    public Object getItem(int position) {
        Object board = null;
        try {
            // An out-of-range position is caught and yields null instead of throwing.
            board = boards.get(position);
        } catch (Exception error) {
        }
        return board;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call and convertView is never reused, so the card
        // layout at position 0 is never handed to another row.
        SearchBoardResult itemBoardResult = boards.get(position);
        if (position == 0) {
            convertView = inflater.inflate(R.layout.ng_listitem_forum_boardsearchresult,
                    null);
            ((NGImageView) convertView.findViewById(R.id.ng_forum_category_bg_iv))
                    .setImageURL(itemBoardResult.imageUrl, displayOptions, null);
            ((TextView) convertView.findViewById(R.id.ng_forum_boardsearch_name_tv))
                    .setText(itemBoardResult.name);
            // With favtimes 12 and threads 340 the label reads "收藏:12  | 帖数:340".
            String card = "收藏:" + itemBoardResult.favtimes + "  | 帖数:" + itemBoardResult.threads;
            TextView textV = (TextView) convertView
                    .findViewById(R.id.ng_forum_board_boarddetail_tv);
            textV.setText(card);
        } else {
            convertView = inflater.inflate(R.layout.ng_listitem_forum_board,
                    null);
            TextView boardTitle = (TextView) convertView
                    .findViewById(R.id.ng_listitem_forum_board_name_tv);
            boardTitle.setText(itemBoardResult.name);
            convertView.findViewById(R.id.ng_listitem_forum_board_icon_iv).setVisibility(View.GONE);
            convertView.findViewById(R.id.ng_forum_board_delete_iv).setOnClickListener(
                    new BoardClickListener(this, itemBoardResult));
        }

        return convertView;
    }

}
