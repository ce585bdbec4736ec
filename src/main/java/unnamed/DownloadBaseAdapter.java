package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * A list of games with download buttons: the rows it shows (getItems) and the stat key of the list
 * they were loaded for. The download notifications update the rows' wrappers and then redraw the
 * list.
 */
public abstract class DownloadBaseAdapter extends BaseAdapter {
    protected final Context context;
    public String statKey;

    public DownloadBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract List<DownLoadItemDataWrapper> getItems();

    public List<DownLoadItemDataWrapper> getDataItems() {
        return getItems();
    }
}
