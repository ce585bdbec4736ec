/*
 * Feeds a grid of TextView cells built in code, one per CategoryInfo, and keeps one selected
 * position per adapter. Adapters sharing a groupAdapters list behave as one selection across
 * groups, because a tap clears the others before selecting its own cell. Colours, background and
 * text size are public fields read on every getView, so a change shows at the next redraw.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;

/**
 * The cells of one group of categories (each its name). A tap selects the cell, clears the selection
 * of the other groups that share groupAdapters, and tells the listener the category's mark, then
 * the click. The text takes textColorRes (or textColorId, a colour list whose selected state marks
 * the chosen cell), else textColor; the cell takes backgroundResId.
 */
public class CategoryGridAdapter extends BaseAdapter {

    public final Context context;
    private final CategoryRankFragment.CategoryItemListener listener;
    public List<CategoryInfo> items = new ArrayList<CategoryInfo>();
    public List<CategoryGridAdapter> groupAdapters;
    public int textColor;
    public int textColorRes;
    public int textColorId;
    public int backgroundResId;
    public int textSize = 14;
    /**
     * -1 means no cell is selected; a position past the list end also selects nothing.
     */
    private int selected = -1;

    public CategoryGridAdapter(Context context, CategoryRankFragment.CategoryItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<CategoryInfo> data) {
        // A null list is replaced by an empty one so getCount and getItem never touch null.
        items = data != null ? data : new ArrayList<CategoryInfo>();
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        setSelection(position);
    }

    public void setSelectedIndex(int position) {
        setSelection(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CategoryInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; gravity, size, text, selection and
        // click handler are set again because the cell may have shown another item.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // textColorRes wins over textColorId. For example, textColorRes 0 with textColorId set
        // uses the colour list; both 0 fall back to textColor; textColor 0 too leaves the cell's
        // current colour.
        int colorRes = textColorRes != 0 ? textColorRes : textColorId;
        if (colorRes != 0) {
            cell.setTextColor(context.getResources().getColorStateList(colorRes));
        } else if (textColor != 0) {
            cell.setTextColor(textColor);
        }
        if (backgroundResId != 0) {
            cell.setBackgroundResource(backgroundResId);
        }
        cell.setText(getItem(position).name);
        // The selected state drives the colour list's selected colour, which is how the chosen
        // cell is marked.
        cell.setSelected(position == selected);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other adapters are cleared first and this one is selected last, so a
                // groupAdapters list that contains this adapter still ends with the tapped cell
                // selected.
                if (groupAdapters != null) {
                    for (CategoryGridAdapter each : groupAdapters) {
                        if (each != CategoryGridAdapter.this) {
                            each.setSelection(-1);
                        }
                    }
                }
                setSelection(position);
                if (listener != null) {
                    // The category's mark is reported before onClick runs, so both reach the
                    // listener in that order.
                    listener.onTagSelected(getItem(position).mark);
                    listener.onClick(v);
                }
            }
        });
        return cell;
    }
}
