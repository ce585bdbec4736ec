package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows are holders of one class, each built on the layout named after the
 * holder (FlowerBuyItemHolder: layout flower_buy_item_holder) and bound to the position's item of
 * a FlowerItemList; the listener is handed to each holder. The list's notifyChanged redraws it.
 */
public class HolderListAdapter extends BaseAdapter {
    private final Context context;
    private final FlowerItemList list;
    private final Class<? extends BaseViewHolder> holderClass;
    private final Object listener;

    public HolderListAdapter(Context context, FlowerItemList list, Class<? extends BaseViewHolder> holderClass, Object listener) {
        this.context = context;
        this.list = list;
        this.holderClass = holderClass;
        this.listener = listener;
        list.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /** The layout resource named after the holder class, in snake case. */
    static int layoutOf(Context context, Class<?> holderClass) {
        String name = holderClass.getSimpleName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    static BaseViewHolder createHolder(Class<? extends BaseViewHolder> holderClass, View view) {
        try {
            return holderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(holderClass.getName(), e);
        }
    }

    @Override
    public int getCount() {
        return list.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return list.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutOf(context, holderClass), parent, false);
            holder = createHolder(holderClass, convertView);
            holder.listener = listener;
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        holder.bindView(list, position);
        holder.bindListeners(list, position);
        return convertView;
    }
}
