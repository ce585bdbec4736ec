/*
 * Binds trumpet target rows. Each row shows the target name and its user count, and the logo when
 * a URL is present. A checkbox drawable reflects the selection. The divider is hidden on the last
 * row.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetSelectListFragment;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

public final class TrumpetSelectListAdapter extends LayoutListAdapter {	
	
	final GuildTrumpetSelectListFragment fragment;
	
	public TrumpetSelectListAdapter(GuildTrumpetSelectListFragment fragment, Context context, List objs) {
		super(context, objs, R.layout.guild_trumpet_select_list_item);
		this.fragment = fragment;
	}
	
	@Override
	protected final void convert(ViewHolder holder, Object obj, int position) {
		TrumpetSelectListInfo info = (TrumpetSelectListInfo) obj;

		holder.setText2(R.id.guild_more_button, info.name);

		if (position == 0) {
			// The first row shows the count alone, for example "12". Other rows show count over
			// limit, for example "12/50".
			holder.setText2(R.id.guild_by_text, new AlertDialogBuilder(context).append((CharSequence) (info.userCount + "")).text);
		} else {
			holder.setText2(R.id.guild_by_text, new AlertDialogBuilder(context).append((CharSequence) (info.userCount + "/" + info.userLimit)).text);
		}
		// An empty or null logoUrl hides the logo view rather than loading an image.
		if (!TextUtils.isEmpty(info.logoUrl)) {
			NGImageView icon = (NGImageView) holder.findView(R.id.img_logo);
			icon.setVisibility(View.VISIBLE);
			icon.setImageURL(info.logoUrl, null, null);
		} else {
			holder.findView(R.id.img_logo).setVisibility(View.GONE);
		}
		
		CheckBox cb = (CheckBox) holder.findView(R.id.checkbox);
		// Selection is drawn by swapping the checkbox's button drawable from hasItemSelected, not
		// from the checkbox's checked state.
		if (info.hasItemSelected) {
			cb.setButtonDrawable(context.getResources().getDrawable(R.drawable.btn_checkbox_select));
		} else {
			cb.setButtonDrawable(context.getResources().getDrawable(R.drawable.btn_checkbox_unselect));
		}
		
		// The last row, for example position 4 of 5 items, hides its divider. No branch here sets
		// the divider visible again.
		if (position == getCount() - 1) {
			holder.findView(R.id.divider_line).setVisibility(View.GONE);
		}		
	}
}
