/*
 * Shows prepaid-card prizes from the public prizes list in GiftPrepaidCardsItemView rows and
 * exchanges one when its row's action is clicked. Each row reports its position through
 * PrepaidCardListener. onActionClick sends an assign request of type 1 for that prize.
 * PrepaidCardCallback then shows a toast and asks the PrizeActionListener to reload the list
 * instead of updating the row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.guild.biz.gift.widget.GiftPrepaidCardsItemView;

import java.util.List;

public final class PointCardsAdapter extends BaseAdapter implements PrepaidCardListener {

    private Context context;

    /**
     * Set directly by callers; null counts as empty, and positions index it.
     */
    public List<PrizeInfo> prizes;

    /**
     * Package-visible so PrepaidCardCallback can call refresh on it.
     */
    PrizeActionListener listener;

    private LayoutInflater inflater;

    private GiftRequestModel model;

    public PointCardsAdapter(Context context, PrizeActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.model = new GiftRequestModel();
        this.listener = listener;
    }

    public final boolean hasPrizes() {
        return this.prizes != null && this.prizes.size() > 0;
    }

    @Override
    public final int getCount() {
        return prizes != null ? prizes.size() : 0;
    }

    private PrizeInfo getPrize(int position) {
        return prizes.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getPrize(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        GiftPrepaidCardsItemView itemView;
        // A new row gets this adapter as listener; either way the method returns itemView, the
        // same object as any recycled convertView.
        if (convertView == null) {
            itemView = (GiftPrepaidCardsItemView) this.inflater.inflate(R.layout.biz_gift_list_item_prepaid_cards, null);
            itemView.listener = PointCardsAdapter.this;
        }
        else {
            itemView = (GiftPrepaidCardsItemView) convertView;
        }
        // Rewritten on every bind so a recycled row reports its current position on click.
        itemView.position = position;

        PrizeInfo gift = this.getPrize(position);
        itemView.setTitle(gift.prizeName);

        int total = gift.totalCount;
        int rest = gift.remainCount;
        String subtitle = this.context.getString(R.string.biz_gift_stock, total, rest);
        itemView.setSubtitle(subtitle);

        int color;
        String text;
        boolean enabled;
        // A sold-out prize gets a grey finished label with the action disabled; any remaining
        // stock enables exchange in the darker color.
        if (gift.remainCount == 0) {
            enabled = false;
            color = R.color.c_474747;
            text = context.getString(R.string.biz_gift_finished);
        }
        else {
            enabled = true;
            color = R.color.c_444444;
            text = context.getString(R.string.biz_gift_exchange);
        }

        itemView.setStatus(text, color, enabled);

        // The deadline drops its seconds, going from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd HH:mm,
        // before it fills the deadline template.
        String deadlineFormat = TimeUtil.convertDateFormat(gift.deadline, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        text = String.format(this.context.getString(R.string.biz_gift_deadline_format), deadlineFormat);
        itemView.badgeView.setText(text);

        // The instruction label and activity name are joined with no separator between them.
        String value = context.getString(R.string.biz_gift_use_instruction) + gift.activityName;
        itemView.setValue(value);
        itemView.setBadgeVisible(true);

        // 复制
        String summary = itemView.getSummary();
        PopupMenuHelper.showCopyMenu(itemView.titleView, itemView.titleView.getText(), summary);
        PopupMenuHelper.showCopyMenu(itemView.valueView, itemView.valueView.getText(), summary);
        PopupMenuHelper.showCopyMenu(itemView.subtitleView, itemView.subtitleView.getText(), summary);

        return itemView;
    }

    @Override
    public final void onActionClick(int position) {
        // Asks for the whole remaining count of this prize, keyed by prizeId, with type 1.
        PrizeInfo info = getPrize(position);
        model.assignGift(info.prizeId, info.remainCount, info.prizeName, 1,
                new PrepaidCardCallback(this));
    }
}
