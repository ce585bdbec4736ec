/*
 * Single-choice list adapter for OptionEntity rows, each shown as a label with a check box.
 * selectByValue preselects a row by its value. getView binds each row and gives it a click
 * listener that toggles the row in the base adapter. Only the checked row shows its box and the
 * highlight text color.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.settings.model.OptionEntity;

import java.util.List;

public final class GuildOptionAdapter extends SelectableListAdapter<OptionEntity> {
   public GuildOptionAdapter(List<OptionEntity> items, Context context) {
      super(context);
      this.choiceMode = 1;
      this.setMaxSelection(1);
      this.setItems(items);
   }

   public final void selectByValue(Object currentValue) {
      // The scan stops at the first item whose value equals currentValue and only sets
      // singlePosition. A null list or no match leaves the selection unchanged. getValue must be
      // non-null for every non-null item.
      if (this.items != null) {
         for (int i = 0; i < this.getCount(); ++i) {
            OptionEntity option = this.items.get(i);
            if (option != null && option.getValue().equals(currentValue)) {
               this.singlePosition = i;
               return;
            }
         }
      }
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      GuildOptionViewHolder holder;
      // A row view and holder are inflated only when no recycled view is supplied; otherwise the
      // holder stored in the view's tag is reused.
      if (convertView == null) {
         holder = new GuildOptionViewHolder();
         convertView = LayoutInflater.from(this.context).inflate(R.layout.guild_guild_option, null);
         holder.label = (TextView)convertView.findViewById(R.id.guild_by_text);
         holder.checkBox = (CheckBox)convertView.findViewById(R.id.guild_check_box);
         convertView.setTag(holder);
      } else {
         holder = (GuildOptionViewHolder)convertView.getTag();
      }

      OptionEntity option = this.getItem(position);
      if (option != null) {
         holder.label.setText(option.getLabel());
         // The click listener is replaced on every bind, so a recycled view toggles its current
         // position rather than an earlier one.
         convertView.setOnClickListener(new GuildOptionItemClickListener(this, position));
         boolean checked = this.isChecked(position);
         holder.checkBox.setChecked(checked);
         holder.checkBox.setVisibility(checked ? View.VISIBLE : View.GONE);
         int color = checked ? R.color.guild_color_2 : R.color.guild_activation_code_and_upload_2;
         holder.label.setTextColor(this.context.getResources().getColor(color));
      }

      return convertView;
   }

   public final class GuildOptionViewHolder {
      TextView label;
      CheckBox checkBox;
   }
}
