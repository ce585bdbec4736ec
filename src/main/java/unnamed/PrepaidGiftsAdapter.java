package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.guild.biz.gift.widget.GiftPrepaidCardsItemView;

import java.util.List;

/**
 * Lists the prizes of PrepaidCardsFragment's gifts tab (礼包) and starts a one-card exchange
 * from an item's apply action. The listener is told only after a successful exchange.
 */
public final class PrepaidGiftsAdapter extends BaseAdapter implements PrepaidCardListener {
    /**
     * Package-private so PrepaidGiftAssignCallback can call refresh on it after a successful
     * assignment.
     */
    PrizeActionListener callback;
    private Context context;
    private Environment environment;
    private LayoutInflater inflater;
    private GiftRequestModel prizeExchanger;
    /**
     * Assigned from outside; hasPrizes and getCount treat null as an empty list.
     */
    public List<PrizeInfo> prizes;

    public PrepaidGiftsAdapter(Context context, Environment env, PrizeActionListener prizeActionListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.prizeExchanger = new GiftRequestModel();
        this.callback = prizeActionListener;
        this.environment = env;
    }

    public boolean hasPrizes() {
        return this.prizes != null && this.prizes.size() > 0;
    }

    @Override
    public int getCount() {
        return this.prizes != null ? this.prizes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getPrize(position);
    }

    private PrizeInfo getPrize(int position) {
        // There is no null or bounds check here, so callers must pass a position below getCount.
        return this.prizes.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftPrepaidCardsItemView itemView;
        if (convertView == null) {
            itemView = (GiftPrepaidCardsItemView) this.inflater.inflate(R.layout.guild_prepaid_cards, null);
            // The listener is attached only when a row is inflated; a reused row already points at
            // this adapter.
            itemView.listener = this;
        } else {
            itemView = (GiftPrepaidCardsItemView) convertView;
        }
        // The position is rewritten on every bind because a reused row may have shown another
        // prize before.
        itemView.position = position;
        PrizeInfo entity = getPrize(position);
        itemView.setTitle(entity.prizeName);
        int totalCount = entity.totalCount;
        int remainCount = entity.remainCount;
        // Fills the format with total, then remaining; for example, totalCount 10 and remainCount
        // 3 are passed as 10 and 3 in that order.
        itemView.setSubtitle(this.context.getString(R.string.guild_prepaid_cards_text_3, new Object[]{Integer.valueOf(totalCount), Integer
                .valueOf(remainCount)}));
        int statusBg;
        String statusText;
        boolean enable;
        // Only a remaining count of exactly 0 disables the action; any other value keeps it
        // enabled.
        if (entity.remainCount == 0) {
            statusBg = R.color.guild_status_bg;
            statusText = this.context.getString(R.string.guild_prepaid_cards_text_2);
            enable = false;
        } else {
            statusBg = R.color.guild_color_2;
            statusText = this.context.getString(R.string.guild_prepaid_cards_text);
            enable = true;
        }
        itemView.setStatus(statusText, statusBg, enable);
        itemView.setValue(this.context.getString(R.string.guild_prepaid_cards_text_4) + entity.activityName);
        itemView.setBadgeVisible(false);
        // All three text views get a copy menu with the same summary, each offering its own text.
        String summary = itemView.getSummary();
        PopupMenuHelper.showCopyMenu(itemView.titleView, itemView.titleView.getText(), summary);
        PopupMenuHelper.showCopyMenu(itemView.valueView, itemView.valueView.getText(), summary);
        PopupMenuHelper.showCopyMenu(itemView.subtitleView, itemView.subtitleView.getText(), summary);
        return itemView;
    }

    @Override
    public final void onActionClick(int position) {
        PrizeInfo entity = getPrize(position);
        // Asks for one card of this prize and also passes its current remaining count and name.
        this.prizeExchanger.assignGift(entity.prizeId, entity.remainCount, entity.prizeName, 1, new PrepaidGiftAssignCallback
                (this));
    }
}
