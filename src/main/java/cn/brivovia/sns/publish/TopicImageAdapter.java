/*
 * Backs the topic image grid with a list of UploadRequest, one cell per image plus an add cell.
 * TopicPostFragment changes the list that getItems returns directly, then calls
 * notifyDataSetChanged.
 */
package cn.brivovia.sns.publish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.UploadRequest;

/**
 * The images of a topic being written, followed by an "add image" cell while fewer than
 * MAX_COUNT are chosen.
 */
public class TopicImageAdapter extends BaseAdapter {
    public static final int MAX_COUNT = 9;

    private final Context context;
    private final List<UploadRequest> items = new ArrayList<UploadRequest>();

    public TopicImageAdapter(Context context) {
        this.context = context;
    }

    public List<UploadRequest> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Three images give four cells, the last being the add cell; at nine there is no add cell.
        return items.size() < MAX_COUNT ? items.size() + 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so positions past the images give null.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Cells are 72 dp square, for example 144 px at density 2.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < items.size()) {
            view.setImageURI(items.get(position).uri);
            view.setContentDescription(items.get(position).uri.toString());
        } else {
            view.setImageResource(android.R.drawable.ic_input_add);
            // Cleared because a recycled image cell may still carry its URI.
            view.setContentDescription(null);
        }
        return view;
    }
}
