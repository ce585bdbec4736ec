/*
 * Shows board search results, one row each with a rounded logo, the board name and its favorite
 * and thread counts. Image options are built once in the constructor and shared by all rows, and
 * getView reuses recycled rows through a BoardViewHolder.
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

public final class SearchBoardAdapter extends BaseAdapter {
    public ArrayList<SearchBoardResult> boards;

    public Context context;

    private LayoutInflater inflater;

    private ImageOptions.DisplayOptions displayOptions;

    public SearchBoardAdapter(ArrayList<SearchBoardResult> boards, Context context) {
        super();

        // Radius passed to RadiusParams, which is set as the image displayer below.
        int radius = 10;

        // Logos show the default forum icon while loading and when empty. They are cached in
        // memory and on disk, decoded as RGB_565 and scaled down in powers of two.
        ImageOptions.DisplayOptions builder = new ImageOptions.DisplayOptions();
        builder.loadingResId = R.drawable.ic_forum_default;
        builder.emptyResId = R.drawable.ic_forum_default;
        builder.cacheInMemory = true;
        builder.cacheOnDisk = true;
        ImageOptions.DisplayOptions options = builder.withBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ImageOptions.ScaleTypeCodes.inSamplePowerOf2;
        options.displayer = new RadiusParams(radius);
        this.displayOptions = options;

        this.boards = boards;

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null boards list makes this throw, so the constructor needs a list, which the caller
        // may later replace through the public field.
        return boards.size();
    }

    @Override
    public Object getItem(int position) {
        return boards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoardViewHolder holder;
        if (convertView == null) {
            holder = new BoardViewHolder();
            convertView = inflater.inflate(R.layout.board_item2, null);
            holder.logo = (NGImageView) convertView.findViewById(R.id.board_icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.stats = (TextView) convertView.findViewById(R.id.stats);
            convertView.setTag(holder);
        } else {
            holder = (BoardViewHolder) convertView.getTag();
        }

        SearchBoardResult board = boards.get(position);

        holder.logo.loadImage(board.imageUrl, displayOptions, null);
        holder.name.setText(board.name);
        // With 12 favorites and 30 threads the line reads "收藏:12 | 帖数:30".
        holder.stats.setText("收藏:" + board.favtimes + " | " + "帖数:" + board.threads);

        return convertView;
    }

    public final class BoardViewHolder {
        NGImageView logo;

        TextView name;

        TextView stats;
    }
}
