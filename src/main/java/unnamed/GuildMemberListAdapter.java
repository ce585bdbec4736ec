/*
 * Binds guild member rows and tracks which members are checked, as either a single choice or a
 * multi-choice with a cap. Each row's checkbox listener writes the isChecked flag on its item,
 * reports a count to the SelectionListener and then redraws the list. The item flags therefore
 * hold the selection, not the checkbox widgets. selectedCount is recomputed from those flags when
 * the items are replaced and set to zero on clear.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.brivovia.guild.biz.management.member.model.GuildMemberBaseItemView;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class GuildMemberListAdapter extends LayoutListAdapter<GuildMemberInfo> {
    protected boolean singleChoice = false;
    /**
     * Number of checked items in multi-choice mode. setItems, clear and MultiCheckListener keep it
     * in step with the flags.
     */
    protected int selectedCount = 0;
    protected SelectionListener selectionListener;
    /**
     * -1 means no limit was set, and clampMaxSelection turns that into 20.
     */
    protected int maxSelection = -1;
    /**
     * Position checked most recently in single-choice mode, or -1 before any click. It is used to
     * uncheck the previous row.
     */
    protected int lastCheckedPosition = -1;

    /**
     * In multi-choice mode the return value decides the click: true accepts the new count and
     * false refuses it. The single-choice listener ignores the return value.
     */
    public interface SelectionListener {
        boolean onSelectionChanged(int count, int max);
    }

    public GuildMemberListAdapter(Context context) {
        super(context, R.layout.guild_member_item_info);
    }

    public GuildMemberListAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    public final void setMaxSelection(int max) {
        this.maxSelection = max;
    }

    public final void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public final void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void convert(ViewHolder viewHolder, GuildMemberInfo guildMemberInfo, int i) {
        // Each row must be a GuildMemberBaseItemView, because the item view is cast without a
        // check.
        GuildMemberBaseItemView guildMemberBaseItemView = (GuildMemberBaseItemView) viewHolder.itemView;
        guildMemberBaseItemView.setMemberInfo(guildMemberInfo);
        guildMemberBaseItemView.refreshMemberInfo(guildMemberInfo);
        // The listeners are rebuilt on every bind with the current position, so a reused row acts
        // on the item it now shows.
        bindCardClickListener(guildMemberBaseItemView, i);
        updateDivider(guildMemberBaseItemView, i);
        bindCheckListener(guildMemberBaseItemView, i);
    }

    /**
     * Builds a new list of the items whose isChecked flag is set. It returns an empty list when
     * there are no items.
     */
    public final List<GuildMemberInfo> getCheckedItems() {
        ArrayList arrayList = new ArrayList();
        if (this.items != null) {
            for (GuildMemberInfo guildMemberInfo : this.items) {
                if (guildMemberInfo.isChecked) {
                    arrayList.add(guildMemberInfo);
                }
            }
        }
        return arrayList;
    }

    @Override
    public final void setItems(List<GuildMemberInfo> list) {
        super.setItems(list);
        // Counts flags that are already set on the incoming items, so a list with preselected
        // members starts with the right count.
        this.selectedCount = getCheckedItems().size();
    }

    @Override
    public final void clear() {
        super.clear();
        this.selectedCount = 0;
    }

    public final void updateDivider(GuildMemberBaseItemView guildMemberBaseItemView, int i) {
        // Only the last row hides its divider. Both branches set it because rows are reused.
        if (getCount() - 1 == i) {
            guildMemberBaseItemView.setDividerVisible(false);
        } else {
            guildMemberBaseItemView.setDividerVisible(true);
        }
    }

    public final void bindCheckListener(GuildMemberBaseItemView guildMemberBaseItemView, int i) {
        if (this.singleChoice) {
            guildMemberBaseItemView.setCheckBoxClickListener(new SingleCheckListener(i));
        } else {
            guildMemberBaseItemView.setCheckBoxClickListener(new MultiCheckListener(i));
        }
    }

    public final void bindCardClickListener(GuildMemberBaseItemView guildMemberBaseItemView, int i) {
        guildMemberBaseItemView.setItemClickListener(new MemberCardClickListener(this, i));
    }

    /**
     * Caps the limit at 20. For example, -1 gives 20, 5 gives 5 and 50 gives 20.
     */
    public static int clampMaxSelection(int max) {
        if (max != -1) {
            return Math.min(max, 20);
        }
        return 20;
    }

    public final class SingleCheckListener implements View.OnClickListener {
        int position;

        public SingleCheckListener(int i) {
            this.position = i;
        }

        @Override
        public final void onClick(View view) {
            CheckBox checkBox = (CheckBox) view;
            // The item's flag follows the checkbox first. selectionListener must already be set,
            // because both listeners call it without a null check.
            GuildMemberListAdapter.this.getItem(this.position).isChecked = checkBox.isChecked();
            if (checkBox.isChecked()) {
                // The previous row is unchecked only if there is one, it is not this row, and its
                // position still lies inside the current count.
                if (!(GuildMemberListAdapter.this.lastCheckedPosition == -1 || GuildMemberListAdapter.this.lastCheckedPosition == this.position || GuildMemberListAdapter.this.lastCheckedPosition >= GuildMemberListAdapter.this.getCount())) {
                    GuildMemberListAdapter.this.getItem(GuildMemberListAdapter.this.lastCheckedPosition).isChecked = false;
                }
                GuildMemberListAdapter.this.selectionListener.onSelectionChanged(1, 1);
            } else {
                GuildMemberListAdapter.this.selectionListener.onSelectionChanged(0, 1);
            }
            // This also updates on uncheck. After row 3 is unchecked, a later check on another row
            // finds row 3 already cleared and clears it again without harm.
            GuildMemberListAdapter.this.lastCheckedPosition = this.position;
            // Redraws every row, which includes the previously checked row that was just cleared.
            GuildMemberListAdapter.this.notifyDataSetChanged();
        }
    }

    public final class MultiCheckListener implements View.OnClickListener {
        int position;

        public MultiCheckListener(int i) {
            this.position = i;
        }

        @Override
        public final void onClick(View view) {
            CheckBox checkBox = (CheckBox) view;
            // The clamped cap goes to the listener with each count. For example, a maxSelection of
            // 5 gives 5.
            int max = GuildMemberListAdapter.clampMaxSelection(GuildMemberListAdapter.this.maxSelection);
            if (checkBox.isChecked()) {
                // Asks the listener with the proposed count. With 4 checked and a cap of 5 it is
                // called with (5, 5). If it returns false, the item stays unchecked and
                // selectedCount does not change.
                if (GuildMemberListAdapter.this.selectionListener.onSelectionChanged(GuildMemberListAdapter.this.selectedCount + 1, max)) {
                    GuildMemberListAdapter.this.selectedCount++;
                    GuildMemberListAdapter.this.getItem(this.position).isChecked = true;
                } else {
                    GuildMemberListAdapter.this.getItem(this.position).isChecked = false;
                }
            } else {
                // Unchecking always succeeds. The listener is told the lowered count, and its
                // return value is ignored.
                GuildMemberListAdapter.this.selectedCount--;
                GuildMemberListAdapter.this.getItem(this.position).isChecked = false;
                GuildMemberListAdapter.this.selectionListener.onSelectionChanged(GuildMemberListAdapter.this.selectedCount, max);
            }
            // Redraws the list after every click, whether the click was accepted or refused.
            GuildMemberListAdapter.this.notifyDataSetChanged();
        }
    }
}
