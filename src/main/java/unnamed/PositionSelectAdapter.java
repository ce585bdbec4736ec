/*
 * Shows the positions in dataList as check cells, of which at most one is checked. The checked
 * index lives in selected; a tap toggles it, asks the list to redraw every cell, and then tells
 * the optional listener. getSelectedPosition turns that index back into a PositionInfo.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

import java.util.ArrayList;

/**
 * The positions a member can be given, one cell each; tapping a cell checks it (and unchecks the
 * one checked before), tapping the checked cell unchecks it.
 */
public final class PositionSelectAdapter extends BaseAdapter implements PositionCheckAdapter {
    public final ArrayList<PositionInfo> dataList = new ArrayList<>();
    public PositionCheckAdapter.SelectionListener listener;
    private final Context context;
    /**
     * -1 means nothing is checked.
     */
    private int selected = -1;

    public PositionSelectAdapter(Context context) {
        this.context = context;
    }

    /** The checked position, or null when none is checked. */
    public PositionInfo getSelectedPosition() {
        // The bounds check also covers an index left over after dataList has shrunk. In that case
        // the result is null instead of an exception.
        return selected >= 0 && selected < dataList.size() ? dataList.get(selected) : null;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView cell = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : new CheckedTextView(context);
        // The padding is 10 dp in pixels. For example, at density 2.0 it is (int) 20.0 = 20 px on
        // each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        cell.setText(dataList.get(position).getPositionName());
        // The checked state and the drawable are both set on every bind, because a recycled cell
        // may have been the checked one.
        cell.setChecked(position == selected);
        cell.setCheckMarkDrawable(position == selected ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        // A new listener is set on every bind, so a recycled cell reports its current position.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with selected 2, tapping cell 2 gives -1 and tapping cell 4 gives 4.
                // The redraw then unchecks the cell that was checked before.
                selected = selected == position ? -1 : position;
                notifyDataSetChanged();
                // The listener may be null; it is told only after the redraw has been requested.
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
        return cell;
    }
}
