/*
 * Binds join-guild applications to approval rows. The title links the applicant's name, and a
 * nonzero quit count adds an underlined link handled by JoinGuildQuitCountClickListener. Agree and
 * reject both end in sendJoinApproveRequest, which sends a guild_approve message carrying a single
 * plain id and a blacklist flag; GuildApproveController handles that message. setData replaces the
 * items or appends a page of them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.guild.biz.management.todo.adapter.JoinGuildApproveResultListener;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;

import java.util.List;

/**
 * Adapter for join-guild applications. Reject asks whether to also blacklist the user, and agree
 * sends at once.
 */
public final class JoinGuildApproveActionAdapter extends BaseAdapter implements ApproveDataSource<JoinGuildApproveInfo>, ApproveActionListener {
    /**
     * Null until the first setData call; until then getCount reports 0.
     */
    public List<JoinGuildApproveInfo> joinApproveList;
    private Context context;
    private Environment environment;
    private LayoutInflater inflater;
    private Resources resources;
    private int pageType;

    /**
     * Static accessors for the given adapter's private fields.
     */
    public static int getPageType(JoinGuildApproveActionAdapter adapter) {
        return adapter.pageType;
    }

    public static Environment getEnvironment(JoinGuildApproveActionAdapter adapter) {
        return adapter.environment;
    }

    public JoinGuildApproveActionAdapter(Context context, Environment environment, int pageType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        this.environment = environment;
        this.pageType = pageType;
    }

    @Override
    public final int getCount() {
        return this.joinApproveList != null ? this.joinApproveList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return this.joinApproveList == null ? null : ((position >= 0) & (position < this.joinApproveList.size())) ? this.joinApproveList.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        JoinGuildApproveInfo item = (JoinGuildApproveInfo) getItem(position);
        ApproveItemView itemView;
        View convertView;
        // Only a freshly inflated row gets this adapter as its listener.
        if (v == null) {
            itemView = (ApproveItemView) this.inflater.inflate(R.layout.list_item_guild_manage_approve, null);
            convertView = itemView;
            itemView.listener = this;
        } else {
            convertView = v;
            itemView = (ApproveItemView) v;
        }
        // A null item leaves a recycled row unchanged.
        if (item != null) {
            itemView.setPosition(position, getCount());
            Environment environment = this.environment;
            Context context = this.context;
            if (itemView.titleView != null) {
                String normalText = context.getString(R.string.apply_txt);
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
                dialogBuilder.append((CharSequence) item.userName).setColor(R.color.guild_other_home_page).append((CharSequence) normalText);
                // LinkMovementMethod lets the title pass taps on to its span.
                itemView.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString uname = new SpannableString(dialogBuilder.text);
                // Tapping the name calls GiftApproveItemClickListener with this row and its item.
                LinkSpan userNameSpan = new LinkSpan(context, uname.toString(), context.getResources().getColor(R.color.txt_guild_text_gamename_color), new GiftApproveItemClickListener(itemView, item));
                userNameSpan.underlined = false;
                // only the user name part is clickable
                uname.setSpan(userNameSpan, 0, item.userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                itemView.titleView.setText(uname);
            }
            // The quit-count link appears only when the count is nonzero; a count of zero hides
            // the subtitle entirely.
            if (item.quitCount != 0) {
                String text;
                // New wrap-content parameters replace any the subtitle already had, so the 30dp
                // top margin is its only layout setting.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 30dp becomes pixels, e.g. 90 px at density 3.0, truncated by the
                // int cast.
                params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, context.getResources().getDisplayMetrics()), 0, 0);
                itemView.subtitleView.setLayoutParams(params);
                itemView.subtitleView.setVisibility(View.VISIBLE);
                String quitGuild = context.getString(R.string.apply_txt_guild);
                // apply_txt_guild is a format string that takes the count, so a count of 3 fills
                // its placeholder with 3.
                text = String.format(quitGuild, new Object[]{Integer.valueOf(item.quitCount)});
                itemView.subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString split = new SpannableString(text);
                // The whole subtitle is one underlined link, and tapping it calls
                // JoinGuildQuitCountClickListener with this row, the item and the environment.
                LinkSpan filmLinkSpan = new LinkSpan(context, split.toString(), context.getResources().getColor(R.color.txt_detail_h2_color), new JoinGuildQuitCountClickListener(itemView, item, environment));
                filmLinkSpan.underlined = true;
                split.setSpan(filmLinkSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                itemView.subtitleView.setText(split);
            } else {
                itemView.subtitleView.setVisibility(View.GONE);
            }
            // Every row that has an item shows the extra layout and hides the check box, which
            // resets whatever a recycled row had before.
            itemView.extraLayout.setVisibility(View.VISIBLE);
            itemView.checkBox.setVisibility(View.GONE);
            PopupMenuHelper.showMenu(itemView.subtitleView);
        }
        return convertView;
    }

    @Override
    public final void agree(int position) {
        // Agree is approveSign 1, sent without a dialog.
        showJoinApproveDialog(position, 1);
    }

    @Override
    public final void reject(int position) {
        // Reject is approveSign 2, shown in a dialog with a blacklist checkbox.
        showJoinApproveDialog(position, 2);
    }

    private void showJoinApproveDialog(int position, int approveSign) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this.context);
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.view_intro_dialog, null);
        builder.setContentView(rootView);
        TextView tView = (TextView) rootView.findViewById(R.id.tv_intro_info);
        CheckBox approveCheckBox = (CheckBox) rootView.findViewById(R.id.approve_check_box);
        // position must index joinApproveList; an invalid position throws before any dialog is
        // built.
        String userName = this.joinApproveList.get(position).userName;
        StringBuffer text = new StringBuffer(userName).append(String.format(this.context.getResources().getString(R.string.remove_blacklist)));
        if (approveSign == 1) {
            // Agreeing never blacklists, because isBlack is fixed at 0 on this path.
            sendJoinApproveRequest(position, 0, approveSign);
        } else if (approveSign == 2) {
            tView.setText(this.context.getString(R.string.apply_tips) + text);
            approveCheckBox.setVisibility(View.VISIBLE);
            // The check box state is read when confirm is pressed, not here.
            approveCheckBox.setText(this.context.getString(R.string.blacklist));
            builder.setTitle(this.context.getString(R.string.guild_title)).setCancelable(true).setNegativeText(this.context.getString(R.string.btn_console)).useTwoButtons().setPositiveText(this.context.getString(R.string.btn_confirm)).setOnConfirmListener(new JoinGuildConfirmListener(this, approveCheckBox, position, approveSign)).create().show();
        }
    }

    /**
     * Package-private so that JoinGuildConfirmListener can call it. The id is sent as a plain
     * number string, so id 42 becomes 42, unlike the JSON array the gift adapter sends. Page type
     * 0 and isBlack travel with it, with isBlack 1 when the blacklist box was checked and 0
     * otherwise.
     */
    final void sendJoinApproveRequest(int position, int isBlack, int result) {
        Bundle bundle = new Bundle();
        bundle.putInt("approve_page_type", 0);
        bundle.putString("approveId", "" + joinApproveList.get(position).id);
        bundle.putInt("approveType", result);
        bundle.putInt("isBlack", isBlack);
        // JoinGuildApproveResultListener receives the outcome along with the sign.
        environment.sendMessageForResult("guild_approve", bundle, new JoinGuildApproveResultListener(this, result));
    }

    @Override
    public final void setData(List<JoinGuildApproveInfo> data, boolean isLoad) {
        // A fresh load, or any load while no list is held, keeps the caller's list itself. An
        // append while a list is held adds to that list, so 20 items plus 20 gives 40, and a null
        // page adds nothing.
        if (!isLoad || this.joinApproveList == null) {
            this.joinApproveList = data;
        } else if (data != null) {
            this.joinApproveList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public final boolean hasData() {
        // True only for a non-null, non-empty list.
        return (this.joinApproveList == null || this.joinApproveList.size() <= 0) ? false : true;
    }
}
