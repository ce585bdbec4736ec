package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.List;
import java.util.Map;

/**
 * The scripts of ScriptListWindow's grid: each item shows the script's name and its state button
 * (ScriptGridViewSub). A tap on the name opens the script's detail page; the switch of a switch
 * script starts and stops its plugin.
 */
public class ScriptGridAdapter extends ScriptItemAdapter<ScriptEntry> {

    /** The views of one grid item. */
    public static final class ScriptGridViewHolder {
        TextView nameView;
        ScriptGridViewSub actionController;
    }

    final Context context;
    final ScriptListWindow window;
    /** Taken from the window when its scripts arrive. */
    WindowContext windowManager;
    int listMode;
    Bundle extras;
    Map<Integer, ScriptEntry> scriptEntries;

    public ScriptGridAdapter(Context context, ScriptListWindow window) {
        this.context = context;
        this.window = window;
        this.windowManager = window.getWindowManager();
        this.listener = window.itemListener;
    }

    @Override
    public void setItems(List<ScriptEntry> newItems) {
        listMode = window.windowIndex;
        extras = window.arguments;
        scriptEntries = window.idToScriptMap;
        listener = window.itemListener;
        super.setItems(newItems);
    }

    /** Shows the new button state of the item's row. */
    public void updateItem(ScriptEntry item, int status) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).scriptId == item.scriptId) {
                items.set(i, item);
                View row = findRow(i);
                if (row != null) {
                    ((ScriptGridViewHolder) row.getTag()).actionController.setButtonStatusChange(item, status);
                }
            }
        }
    }

    private View findRow(int position) {
        if (window.gridView == null) {
            return null;
        }
        int index = position - window.gridView.getFirstVisiblePosition();
        return index >= 0 && index < window.gridView.getChildCount() ? window.gridView.getChildAt(index) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScriptEntry entry = getItem(position);
        // A new row each time: the state button keeps the entry it was built with.
        View view = LayoutInflater.from(context).inflate(R.layout.float_sp_script_grid_item, parent, false);
        ScriptGridViewHolder holder = new ScriptGridViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.script_name);
        holder.actionController = new ScriptGridViewSub(this, context);
        view.setTag(holder);
        holder.actionController.initWidgets(view, entry);
        holder.nameView.setText(entry.scriptName);
        holder.nameView.setOnClickListener(new ScriptItemClickListener(this, entry));
        holder.actionController.switchButton.setOnCheckedChangeListener(new ScriptSwitchListener(this, holder, entry));
        return view;
    }
}
