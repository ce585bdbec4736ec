/*
 * List adapter for gift applications. Each row shows the applicant's name as a tappable link
 * beside the request text, and the adapter is the row view's listener for agree and reject.
 * Agreeing sends at once, while rejecting first shows a confirm dialog whose listener calls back
 * into sendApproveRequest. The request goes out through the environment as a guild_approve
 * message, which GuildApproveController handles. setData either replaces the items or appends a
 * page of them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.guild.biz.management.todo.adapter.GiftApproveResultListener;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class GiftApproveAdapter extends BaseAdapter implements ApproveDataSource<GiftApproveInfo>, ApproveActionListener {
    /**
     * Null until the first setData call; until then getCount reports 0 and getItem returns null.
     */
    public List<GiftApproveInfo> approveList;
    private Context context;
    private Environment environment;
    private LayoutInflater inflater;
    private Resources resources;
    private int pageType;

    /**
     * Static accessors for the given adapter's private fields.
     */
    public static int getPageType(GiftApproveAdapter adapter) {
        return adapter.pageType;
    }

    public static Environment getEnvironment(GiftApproveAdapter adapter) {
        return adapter.environment;
    }

    public GiftApproveAdapter(Context context, Environment environment, int pageType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        this.environment = environment;
        this.pageType = pageType;
    }

    @Override
    public final int getCount() {
        return this.approveList != null ? this.approveList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // The bounds check returns null instead of throwing, so with 3 items both position 3 and
        // position -1 give null.
        return this.approveList == null ? null : ((position >= 0) & (position < this.approveList.size())) ? this.approveList.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        ApproveItemView itemView;
        GiftApproveInfo item = (GiftApproveInfo) getItem(position);
        // Only a freshly inflated row gets this adapter as its listener; a recycled row keeps the
        // listener it got when it was inflated.
        if (v == null) {
            itemView = (ApproveItemView) this.inflater.inflate(R.layout.list_item_guild_manage_approve, null);
            itemView.listener = this;
            v = itemView;
        } else {
            itemView = (ApproveItemView) v;
        }
        // A null item leaves a recycled row showing its previous content.
        if (item != null) {
            itemView.setPosition(position, getCount());
            Context context = this.context;
            if (itemView.titleView != null) {
                // LinkMovementMethod lets the text view pass taps on to the span set below.
                itemView.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString uname = new SpannableString(item.userName);
                // Tapping the name calls GiftApproveUserClickListener with this row and its item.
                LinkSpan userNameSpan = new LinkSpan(context, uname.toString(), context.getResources().getColor(R.color.txt_guild_text_gamename_color), new GiftApproveUserClickListener(itemView, item));
                userNameSpan.underlined = false;
                uname.setSpan(userNameSpan, 0, item.userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                itemView.titleView.setText(uname);
            }
            if (itemView.subtitleView != null) {
                itemView.subtitleView.setText(item.content);
                PopupMenuHelper.showMenu(itemView.subtitleView);
            }
        }
        return v;
    }

    @Override
    public final void agree(int position) {
        // Agree is approveSign 1, which is sent without a dialog.
        showApproveDialog(position, 1);
    }

    @Override
    public final void reject(int position) {
        // Reject is approveSign 2, which goes through the confirmation dialog.
        showApproveDialog(position, 2);
    }

    // Type 1 is sent at once, type 2 asks for confirmation first.
    private void showApproveDialog(int position, int approveSign) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this.context);
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.view_intro_dialog, null);
        builder.setContentView(rootView);
        TextView tView = (TextView) rootView.findViewById(R.id.tv_intro_info);
        // position must be a valid index into approveList; an out-of-range position or a null list
        // throws here.
        String userName = this.approveList.get(position).userName;
        StringBuffer text = new StringBuffer(userName).append(String.format(this.context.getString(R.string.apply_text)));
        // The single id is wrapped in a JSON array, so id 42 is sent as the string [42].
        JSONArray array = new JSONArray();
        try {
            array.put(0, this.approveList.get(position).id);
        } catch (JSONException e) {
        }
        if (approveSign == 1) {
            sendApproveRequest(array.toString(), approveSign);
        } else if (approveSign == 2) {
            tView.setText(this.context.getString(R.string.apply_tips) + text);
            // The listener keeps the id string and the sign, and only a press on confirm leads to
            // sendApproveRequest.
            CustomDialog.Builder onConfirmListener = builder.setTitle(this.context.getString(R.string.guild_title)).setCancelable(true).setNegativeText(this.context.getString(R.string.btn_console)).useTwoButtons().setPositiveText(this.context.getString(R.string.btn_confirm)).setOnConfirmListener(new GiftApproveConfirmListener(this, array.toString(), approveSign));
            onConfirmListener.create().show();
        }
    }

    /**
     * Package-private so that GiftApproveConfirmListener can call it. GuildApproveController reads
     * approveId, approveType and approve_page_type from this bundle. isBlack is not set here, so
     * it reads as 0. GiftApproveResultListener receives the outcome along with the sign.
     */
    final void sendApproveRequest(String approveIds, int result) {
        Bundle bundle = new Bundle();
        bundle.putInt("approve_page_type", 1);
        bundle.putString("approveId", approveIds);
        bundle.putInt("approveType", result);
        this.environment.sendMessageForResult("guild_approve", bundle, new GiftApproveResultListener(this, result));
    }

    @Override
    public final void setData(List<GiftApproveInfo> data, boolean isLoad) {
        // A fresh load, or a load while no list is held, stores the caller's list itself, and
        // later appends add to that same list object. For example, 20 held items plus a loaded
        // page of 20 gives 40. Appending a null page changes nothing but still notifies the list.
        if (!isLoad || this.approveList == null) {
            this.approveList = data;
        } else if (data != null) {
            this.approveList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public final boolean hasData() {
        // True only for a non-null list with at least one item.
        return (this.approveList == null || this.approveList.size() <= 0) ? false : true;
    }
}
