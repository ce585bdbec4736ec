/*
 * Binds each row of the batch join-approval list. For every applicant it turns the name line into
 * a link that opens the applicant's home page and, when the applicant has quit before, shows a
 * hint linking to their quit history. It reads the owning fragment's adapter to hide the divider
 * under the last row only. It always hides the per-row operation area and shows the selection
 * checkbox.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.todo.JoinGuildApproveBatchListFragment;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

import java.util.List;

/**
 * 入会申请适配器
 *
 */
public final class JoinGuildApproveAdapter extends LayoutListAdapter {

    /**
     * Owning fragment: supplies the activity for strings, colours and resources, its adapter for
     * the row count, and is handed to both click listeners.
     */
    final JoinGuildApproveBatchListFragment fragment;

    public JoinGuildApproveAdapter(JoinGuildApproveBatchListFragment owner, Context context, List items) {
        super(context, items, R.layout.guild_layout_join_guild_approve_item);
        this.fragment = owner;
    }

    @Override
    protected void convert(ViewHolder vh, Object data, int position) {
        // Items must be JoinGuildApproveInfo; any other type fails this cast.
        final JoinGuildApproveInfo approveInfo = (JoinGuildApproveInfo) data;

         final JoinGuildApproveBatchListFragment fragment = this.fragment ;
         // Rows bound while the fragment is detached are left untouched, because everything below
         // needs the fragment's activity.
         if (fragment.isAdded()) {
             TextView tv_join_request_name = (TextView) vh.findView(R.id.tv_join_request_name);// "申请人名字"
             final TextView tv_rejoin_hint = (TextView) vh.findView(R.id.tv_rejoin_hint);
             CheckBox checkbox = (CheckBox) vh.findView(R.id.chb_join_guild_request);// 选择框

             LinearLayout ll_detemine_refuse_reason = (LinearLayout) vh
                     .findView(R.id.ll_join_guild_operations);           
             
             if (tv_join_request_name != null) {
                 // 设置申请人名称为可点击类型
                 AlertDialogBuilder ssb = new AlertDialogBuilder(fragment.getActivity());
                 ssb.append(approveInfo.userName).setColor(R.color.text_description).
                         append(fragment.getActivity().getString(R.string.guild_already_quit));
    
                 // LinkMovementMethod lets clickable spans on this view receive taps; without it
                 // the name link would not respond.
                 tv_join_request_name.setMovementMethod(LinkMovementMethod.getInstance());
                 SpannableString ss = new SpannableString(ssb.text);
                 LinkSpan nameSpan = new LinkSpan(fragment.getActivity(), 
                		 ss.toString(), 
                		 fragment.getActivity().getResources().getColor(R.color.setting_text), new JoinUserNameClick(fragment, approveInfo));
                 nameSpan.underlined = false;
                 // The link covers only indices 0 to userName.length(), so the suffix stays plain:
                 // for a 5-character name the span runs 0..5 and the suffix starting at index 5 is
                 // not linked. userName must not be null here.
                 ss.setSpan(nameSpan, 
                         0, approveInfo.userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                 tv_join_request_name.setText(ss);
            }
    
    
    
            // A quitCount of 0 means no earlier quits and hides the hint; any non-zero value shows
            // it.
            if (approveInfo.quitCount != 0) {
                // New layout params replace whatever the layout file gave the hint.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                DisplayMetrics dm = fragment.getActivity().getResources().getDisplayMetrics();
                // 30dp converted to pixels for the screen density, e.g. 60px at density 2.0, used
                // as the hint's top margin.
                int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
                lp.setMargins(0, marginTop, 0, 0);
                tv_rejoin_hint.setLayoutParams(lp);
                tv_rejoin_hint.setVisibility(View.VISIBLE);
                // The count is formatted into guild_already_quit_tip, so that string needs a
                // matching integer placeholder.
                String rejoinHint = String.format(fragment.getActivity().getString(R.string.guild_already_quit_tip), approveInfo.quitCount);
    
                tv_rejoin_hint.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString ss = new SpannableString(rejoinHint);
                LinkSpan hintSpan = new LinkSpan(fragment.getActivity(), ss.toString(), fragment.getActivity().getResources().getColor(R.color.juhuang),
                		new QuitHistoryClick(fragment, approveInfo));
                hintSpan.underlined = true;
                // Unlike the name line, the whole hint text is one link, from 0 to its full
                // length.
                ss.setSpan(hintSpan,
                		0, rejoinHint.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tv_rejoin_hint.setText(ss);
            } else {
                // Set explicitly so that a row view bound again for an item without quits does not
                // keep a hint left over from an earlier item.
                tv_rejoin_hint.setVisibility(View.GONE);
            }

            // 最后一项不显示横线
            if (position == fragment.adapter.getCount() - 1)
                vh.findView(R.id.horizontal_line).setVisibility(View.GONE);
            else
                vh.findView(R.id.horizontal_line).setVisibility(View.VISIBLE);
            
            
            // 编辑状态
            ll_detemine_refuse_reason.setVisibility(View.GONE);
            // The checkbox is made visible for every row; its checked state is not set here.
            checkbox.setVisibility(View.VISIBLE);

            // Called on every bind, whether the hint was just shown or hidden.
            PopupMenuHelper.showMenu(tv_rejoin_hint);
        }

    }


}
