/*
 * Grid adapter for images chosen for a topic post, backed by the inherited list of UploadRequest
 * items. Positions below the item count show that item's image; the position equal to the count is
 * a trailing cell drawn with transparent placeholders and hidden when it falls at position 9.
 * Items can be appended in bulk, which refreshes the grid.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

public class PhotoGridAdapter extends TrailingCellListAdapter<UploadRequest> {
    private static final String TAG = PhotoGridAdapter.class.getSimpleName();

    final class PhotoViewHolder {
        NGImageView image;

        PhotoViewHolder() {
        }
    }

    public PhotoGridAdapter(Context context) {
        super(context);
    }

    public final void appendItems(List<UploadRequest> data) {
        // The whole list is added, then the grid redraws once; a null list makes addAll throw.
        getItems().addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PhotoViewHolder holder;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            view = this.inflater.inflate(R.layout.grid_item_topic_image, null);
            holder.image = (NGImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PhotoViewHolder) view.getTag();
        }
        // Example: with 2 items, positions 0 and 1 show images and position 2 is the trailing
        // cell; with 9 items the trailing cell sits at 9 and is hidden.
        if (getItems().size() <= 0 || position == getItems().size()) {
            // The "add" cell is hidden once nine images are chosen.
            if (position == 9) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageUrl("", ImageOptionsFactory.createOptions(0, R.drawable.transparent, R.drawable.transparent), null);
            }
        } else {
            holder.image.setVisibility(View.VISIBLE);
            UploadRequest request = getItems().get(position);
            if (request != null) {
                if (request.uri.toString().startsWith("http")) {
                    holder.image.setImageResource(R.drawable.img_default_topic_post);
                    holder.image.setImageUrl(request.uri.toString(), ImageOptionsFactory.createOptions(0, R.drawable.img_default_topic_post, R.drawable.img_default_topic_post), null);
                } else {
                    holder.image.setImageResource(R.drawable.img_default_topic_post);
                    holder.image.setImageUrl("file://" + request.uri.getPath(), ImageOptionsFactory.createOptions(0, R.drawable.img_default_topic_post, R.drawable.img_default_topic_post), null);
                }
            }
        }
        return view;
    }
}
