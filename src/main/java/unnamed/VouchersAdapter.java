/*
 * Binds voucher prizes to GuildVouchersItemView rows with a collapsible detail panel and a claim
 * button. The expanded state lives on each PrizeInfo (hasShowDetail), not on the view:
 * onExpandChanged records a toggle and getView applies it, so recycled rows show the right panel.
 * onActionClick sends an assign request of type 3, and VoucherCallback reloads through
 * PrizeActionListener. Expanding the last row asks VoucherActionListener to scroll to the bottom.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.guild.biz.gift.widget.GuildVouchersItemView;

import java.util.List;

public final class VouchersAdapter extends BaseAdapter implements GuildVouchersListener {

    private Context context;

    /**
     * Set directly by callers; null counts as empty, and positions index it.
     */
    public List<PrizeInfo> prizes;

    private LayoutInflater inflater;
    private GiftRequestModel model;

    /**
     * Package-visible so VoucherCallback can call refresh on it.
     */
    PrizeActionListener listener;
    /**
     * Used only when the last row changes its expanded state.
     */
    private VoucherActionListener voucherListener;

    public VouchersAdapter(Context context, PrizeActionListener listener,
            VoucherActionListener voucherListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.model = new GiftRequestModel();
        this.listener = listener;
        this.voucherListener = voucherListener;
    }

    public final boolean hasVouchers() {
        return this.prizes != null && this.prizes.size() > 0;
    }

    @Override
    public final int getCount() {
        return prizes != null ? prizes.size() : 0;
    }

    private PrizeInfo getVoucher(int position) {
        return prizes.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getVoucher(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GuildVouchersItemView itemView = null;
        if (convertView == null) {
            itemView = (GuildVouchersItemView) inflater.inflate(
                    R.layout.biz_gift_list_item_vouchers, null);
            itemView.listener = this;
        } else {
            itemView = (GuildVouchersItemView) convertView;
        }
        // Rewritten on every bind so clicks and expand changes report the row currently shown.
        itemView.position = position;

        PrizeInfo gift = this.getVoucher(position);

        // Read from the model on each bind, so a recycled view never keeps another row's panel
        // state.
        itemView.expanded = gift.hasShowDetail;
        if (itemView.expanded) {
            itemView.collapsedPanel.setVisibility(View.GONE);
            itemView.expandedPanel.setVisibility(View.VISIBLE);
        }
        else {
            itemView.collapsedPanel.setVisibility(View.VISIBLE);
            itemView.expandedPanel.setVisibility(View.GONE);
        }

        String title = gift.voucherName;
        itemView.titleView.setText(title);

        int total = gift.totalCount;
        int rest = gift.remainCount;
        String subtitle = this.context.getString(R.string.biz_gift_stock, total, rest);
        itemView.subtitleView.setText(subtitle);

        // 领取按钮
        String btnText;
        int btnTextColor;
        boolean btnClickable;
        // states 1 gives a green, clickable receive button; 2 and 3 give grey, disabled buttons
        // with different labels. Any other value clears the text and uses color 0, which is fully
        // transparent.
        switch (gift.states) {
            case 1:
                btnClickable = true;
                btnTextColor = context.getResources().getColor(R.color.c_95cf49);
                btnText = context.getString(R.string.biz_gift_receive);
                break;
            case 2:
                btnClickable = false;
                btnTextColor = context.getResources().getColor(R.color.guild_btn_text_color);
                btnText = context.getString(R.string.guild_vouchers_text);
                break;
            case 3:
                btnClickable = false;
                btnTextColor = context.getResources().getColor(R.color.guild_btn_text_color);
                btnText = context.getString(R.string.guild_vouchers_text_2);
                break;
            default:
                btnClickable = false;
                btnText = null;
                btnTextColor = 0;
                break;
        }
        itemView.actionButton.setClickable(btnClickable);
        itemView.actionButton.setText(btnText);
        itemView.actionButton.setTextColor(btnTextColor);
        // The background follows clickability alone, green when clickable and grey otherwise.
        if (!btnClickable) {
            itemView.actionButton.setBackgroundResource(R.drawable.biz_gift_btn_gary);
        }
        else {
            itemView.actionButton.setBackgroundResource(R.drawable.biz_gift_btn_green);
        }

        // 是否可以叠加级别
        int stacking = gift.superposition;
        // superposition 0 shows the stackable text in green with the true icon, and 1 shows the
        // opposite in red; other values keep the defaults set here.
        String stackText = null;
        int stackColor = 0;
        int stackDrawableId = 0;
        if (stacking == 0) {
            stackText = context.getString(R.string.biz_gift_superposition_yes);
            stackColor = context.getResources().getColor(R.color.c_69ae00);
            stackDrawableId = R.drawable.biz_gift_inch_true;
        }
        else if (stacking == 1) {
            stackText = context.getString(R.string.biz_gift_superposition_no);
            stackColor = context.getResources().getColor(R.color.c_b41414);
            stackDrawableId = R.drawable.biz_gift_inch_false;
        }

        itemView.infoView1.setText(stackText);
        itemView.infoView1.setTextColor(stackColor);
        Drawable drawable = itemView.getResources().getDrawable(stackDrawableId);
        // setCompoundDrawables needs explicit bounds, so the drawable is first sized to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        itemView.infoView1.setCompoundDrawables(drawable, null, null, null);

        // 满足级别
        String desc = gift.voucherMinAmount;
        // Shown only when a minimum amount is given; a null or empty value hides the line.
        if (!TextUtils.isEmpty(desc)) {
            itemView.infoView2.setVisibility(View.VISIBLE);
            String fullFormat = itemView.getContext().getString(R.string.biz_gift_voucher_min_amount);
            fullFormat = String.format(fullFormat, desc);
            itemView.infoView2.setText(fullFormat);
        } else {
            itemView.infoView2.setVisibility(View.GONE);
        }

        // 卡券说明
        String value = context.getString(R.string.biz_gift_use_instruction) + gift.activityName;
        itemView.valueView.setText(value);

        // 游戏区服
        String serverName = context.getString(R.string.biz_gift_voucher_servername) + gift.gameZone;
        // The server label and zone are joined with no separator.
        itemView.infoView3.setText(serverName);

        // 卡券面值
        String price = "\uffe5" + gift.voucherFaceValue;
        itemView.expireView.setText(price);

        // 领取&使用时间
        String startTime = gift.voucherBeginTime;
        String endTime = gift.voucherEndTime;
        // Both times drop their seconds before filling the effective-time template, start first
        // and end second.
        String startTimeFormat = TimeUtil.convertDateFormat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        String endTimeFormat = TimeUtil.convertDateFormat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        String text = String.format(context.getString(R.string.biz_gift_effect_time), startTimeFormat,
                endTimeFormat);
        itemView.tagView.setText(text);

        // 过期时间
        String deadlineFormat = TimeUtil.convertDateFormat(gift.deadline, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        text = String.format(this.context.getString(R.string.biz_gift_deadline_format), deadlineFormat);
        itemView.badgeView.setText(text);

        // 复制
        StringBuffer summary = new StringBuffer();
        // Joins six fields in this order, one per line; title, value and subtitle are each
        // registered with their own text and this summary.
        summary.append(itemView.titleView.getText()).append("\n")
                .append(itemView.valueView.getText()).append("\n")
                .append(itemView.subtitleView.getText()).append("\n")
                .append(itemView.expireView.getText()).append("\n")
                .append(itemView.tagView.getText()).append("\n")
                .append(itemView.priceView.getText());

        String text2 = summary.toString();
        PopupMenuHelper.showCopyMenu(itemView.titleView, itemView.titleView.getText(), text2);
        PopupMenuHelper.showCopyMenu(itemView.valueView, itemView.valueView.getText(), text2);
        PopupMenuHelper.showCopyMenu(itemView.subtitleView, itemView.subtitleView.getText(), text2);

        return itemView;
    }

    @Override
    public final void onActionClick(int position) {
        // Claims the whole remaining count of this voucher, keyed by prizeId, with type 3.
        PrizeInfo info = getVoucher(position);
        this.model.assignGift(info.prizeId, info.remainCount,
                info.prizeName, 3, new VoucherCallback(this));
    }

    @Override
    public final void onExpandChanged(int position, boolean expanded) {
        PrizeInfo gift = this.getVoucher(position);
        // Stored on the model so the next getView shows the same panel state after recycling.
        gift.hasShowDetail = expanded;
        // Only the last row triggers the scroll, so its newly opened detail is brought into view.
        if (position == getCount() - 1) {
            voucherListener.scrollToBottom();
        }
    }
}
