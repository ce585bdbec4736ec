package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for recommended game groups; one click listener is shared by every join button.
 */
public final class FloatRecommendGroupAdapter extends BaseAdapter {
   private LayoutInflater inflater;
   private Context context;
   private View.OnClickListener clickListener;
   private List<RecommendGameGroupInfo> items;

   public FloatRecommendGroupAdapter(Context context, View.OnClickListener clickListener) {
      // Starts empty rather than null.
      this.items = Collections.emptyList();
      this.inflater = LayoutInflater.from(context);
      this.context = context;
      this.clickListener = clickListener;
   }

   /**
    * Null keeps the current list, but observers are still notified.
    */
   public final void setItems(List<RecommendGameGroupInfo> items) {
      if (items != null) {
         // Stored by reference, so later changes to the caller's list show up after the next
         // notify.
         this.items = items;
      }

      this.notifyDataSetChanged();
   }

   @Override
   public final int getCount() {
      return this.items != null ? this.items.size() : 0;
   }

   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      FloatRecommendGroupAdapter.GroupItemHolder holder;
      if (convertView == null) {
         holder = new FloatRecommendGroupAdapter.GroupItemHolder();
         // Views are looked up once per new row and cached in the holder through the row's tag.
         convertView = this.inflater.inflate(2130903730, parent, false);
         holder.avatar = (ImageView)convertView.findViewById(R.id.group_info_avatar);
         holder.nameView = (TextView)convertView.findViewById(R.id.im_create_success_name);
         holder.memberCountView = (TextView)convertView.findViewById(R.id.float_recommend_group_member_count);
         holder.groupIdView = (TextView)convertView.findViewById(R.id.float_recommend_group_id);
         holder.joinButton = (Button)convertView.findViewById(R.id.join_button);
         // Attached only when the row is created; recycled rows keep it.
         holder.joinButton.setOnClickListener(this.clickListener);
         convertView.setTag(holder);
      } else {
         holder = (FloatRecommendGroupAdapter.GroupItemHolder)convertView.getTag();
      }

      RecommendGameGroupInfo info = this.items.get(position);
      ImageDisplayHelper.displayImageWithPlaceholder(holder.avatar, info.avatar);
      holder.nameView.setText(info.name);
      // Formats the member count from the total and the limit.
      holder.memberCountView.setText(this.context.getString(R.string.im_group_member_count_format, info.totalMember, info.memberLimit));
      // The button's tag is the id view, whose tag is the group id, so the click handler reaches
      // the id through two getTag calls. Both tags are reset on every bind, so recycled rows point
      // to the current item.
      holder.joinButton.setTag(holder.groupIdView);
      holder.groupIdView.setTag(info.id);
      return convertView;
   }

   static final class GroupItemHolder {
      ImageView avatar;
      TextView nameView;
      TextView memberCountView;
      TextView groupIdView;
      Button joinButton;
   }
}
