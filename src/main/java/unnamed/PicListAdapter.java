/*
 * Shows a list of picture addresses as cells: setItems copies the given addresses into the
 * adapter's own list and refreshes it, and getView turns each address into a loaded image or, when
 * the address is empty, into the upload label.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

/** The pictures to choose from, by address; an empty address is the cell that uploads one's own. */
public final class PicListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own copy: setItems clears and refills it, so adding to or removing from the
     * caller's list later does not change what is shown.
     */
    private final List<String> urls = new ArrayList<String>();

    public PicListAdapter(List<String> urls, Context context) {
        this.context = context;
        setItems(urls);
    }

    /**
     * A null list leaves the adapter empty. For example, ["", a, b] gives three cells, with the
     * upload cell first.
     */
    public void setItems(List<String> items) {
        urls.clear();
        if (items != null) {
            urls.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public String getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; only a missing one is inflated from the item layout.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.guild_pic_list_item, parent, false);
        String url = getItem(position);
        boolean upload = url.length() == 0;
        NGImageView image = (NGImageView) view.findViewById(R.id.iv_pic);
        // Both visibilities are set on every bind, because a recycled cell may last have shown the
        // other kind.
        image.setVisibility(upload ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tv_pic_upload).setVisibility(upload ? View.VISIBLE : View.GONE);
        // The image is loaded only for a real address. The upload cell keeps whatever image it
        // held, but that image stays hidden.
        if (!upload) {
            image.setImageURL(url, null, null);
        }
        return view;
    }
}
