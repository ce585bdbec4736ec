package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * The base of the guild member lists: the context the rows are built in; each row's id is its
 * position.
 */
public abstract class BaseMemberAdapter extends BaseAdapter {
    protected final Context context;

    public BaseMemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
