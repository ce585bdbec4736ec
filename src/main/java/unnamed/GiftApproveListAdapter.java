/*
 * Binds GiftApproveInfo rows for the batch gift-approval list. Each row shows the user name as a
 * coloured link, the item content and a visible checkbox. The time block is hidden. Tapping the
 * name runs GiftApproveUserNameClickListener for that row's info. The separator view is hidden on
 * the last row.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.todo.GiftApproveBatchListFragment;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

import java.util.List;

public final class GiftApproveListAdapter extends LayoutListAdapter {
	final GiftApproveBatchListFragment fragment;
	 
	public GiftApproveListAdapter(GiftApproveBatchListFragment fragment, Context context,List objs) {
		super(context, objs, R.layout.guild_gift_approve_list_item);
		this.fragment = fragment;
	}
	
	@Override
	protected final void convert(ViewHolder holder, Object obj, int position) {
		 GiftApproveInfo info = (GiftApproveInfo) obj;
	     GiftApproveBatchListFragment fragment = this.fragment;
			// Nothing is bound while the fragment is detached. The colour lookup below goes
			// through getActivity(), which returns null when the fragment is not added.
			if (fragment.isAdded()) {
	            TextView giftText = (TextView) holder.findView(R.id.guild_more_button);
	            TextView byText = (TextView) holder.findView(R.id.guild_by_text);	            
				CheckBox cb = (CheckBox) holder.findView(R.id.checkbox);
				LinearLayout timeLayout = (LinearLayout) holder.findView(R.id.time_info_wrapper); 
				
				if (giftText != null) {
					// LinkMovementMethod routes taps on the text to its clickable spans; without
					// it the name link would not react.
					giftText.setMovementMethod(LinkMovementMethod.getInstance());

					SpannableString content = new SpannableString(info.userName);
					LinkSpan span = new LinkSpan(fragment.getActivity(), content.toString(), fragment.getActivity().getResources().getColor(R.color.text_color_01aeef), new GiftApproveUserNameClickListener(fragment, info));
					span.underlined = false;
					// The span covers the whole name, for example 0 to 3 for a three-letter name.
					// A null userName already fails when the SpannableString is built.
					content.setSpan(span, 0, info.userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					giftText.setText(content);
				}

				if (byText != null) {
					byText.setText(info.content);
				}				
				// The last-row test uses the fragment's adapter count, for example position 4 of 5
				// items. Other rows set VISIBLE again because row views are reused.
				if (position == fragment.adapter.getCount() - 1) {
					holder.findView(R.id.guild_gift_approve_list).setVisibility(View.GONE);
				} else {
					holder.findView(R.id.guild_gift_approve_list).setVisibility(View.VISIBLE);
				}
				// These two visibilities are set on every bind, so a reused row never keeps
				// another state.
				timeLayout.setVisibility(View.GONE);
				cb.setVisibility(View.VISIBLE);
				if (byText != null) {
					PopupMenuHelper.showMenu(byText);
				}
			}
	}

}
