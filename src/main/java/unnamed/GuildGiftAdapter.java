/*
 * Binds a list of GuildGiftInfo items to GuildGiftItemView rows and turns row actions into
 * requests. getView fills each row from one gift, and the row calls back through GiftItemActions
 * with its position. setApplyCondition, putAway and applyGift start requests whose callbacks
 * (SetConditionCallback, PutAwayCallback, AssignGiftCallback) write the returned gift into gifts
 * at that same position and refresh the list. The gifts list is shared with those callbacks, so
 * its positions must stay stable while a request is pending. mode picks the row tag and which
 * detail page openDetail opens.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.guild.biz.gift.widget.GuildGiftItemView;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuildGiftAdapter extends BaseAdapter implements GiftItemActions {
    public interface GiftAdapterListener {
    }

    Context context;

    private LayoutInflater inflater;

    /**
     * 1 and 2 are the values acted on: 2 adds the manage tag to rows, and openDetail opens the
     * hall page for 1 and the shop page for 2; any other value gets neither.
     */
    private int mode;
    private long guildId;

    /**
     * Handed to the approval list screen; the four-argument constructor leaves it null.
     */
    private Privilege privilege;

    private GiftAdapterListener listener;

    /**
     * Holds the callback map and result listener used by the condition dialog, and sends the
     * assign requests.
     */
    private GiftRequestModel model;

    public GuildGiftAdapter(Context context, int mode, Privilege privilege, long guildId,
            GiftAdapterListener listener) {
        this.context = context;
        this.mode = mode;
        this.guildId = guildId;
        this.inflater = LayoutInflater.from(context);
        this.model = new GiftRequestModel();
        this.privilege = privilege;
        this.listener = listener;
    }

    /**
     * Same as the other constructor but takes no Privilege, so privilege stays null and
     * openApproveList passes null along.
     */
    public GuildGiftAdapter(Context context, int mode, long guildId, GiftAdapterListener listener) {
        this.context = context;
        this.mode = mode;
        this.guildId = guildId;
        this.inflater = LayoutInflater.from(context);
        this.model = new GiftRequestModel();
        this.listener = listener;
    }

    /**
     * Null until updateGifts runs, and getCount treats null as empty; the callbacks replace
     * entries in place by position.
     */
    List<GuildGiftInfo> gifts;

    /**
     * With listMore and an existing list, appends the new page, and a null page adds nothing;
     * otherwise it replaces the list, which may set it to null. Example: 10 gifts plus a page of 5
     * with listMore true gives 15 rows, and the earlier list object itself grows.
     */
    public final void updateGifts(List<GuildGiftInfo> gifts, boolean listMore) {
        if (listMore && this.gifts != null) {
            if (gifts != null) {
                this.gifts.addAll(gifts);
            }
        }
        else {
            this.gifts = gifts;
        }
        notifyDataSetChanged();
    }

    public final boolean hasGifts() {
        return this.gifts != null && this.gifts.size() > 0;
    }

    @Override
    public final int getCount() {
        return gifts != null ? gifts.size() : 0;
    }

    private GuildGiftInfo getGift(int position) {
        return gifts.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getGift(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        GuildGiftItemView itemView;
        // Only a freshly inflated row is given this adapter as listener; a recycled row already
        // has it.
        if (convertView == null) {
            itemView = (GuildGiftItemView) this.inflater.inflate(R.layout.biz_gift_list_item, null);
            itemView.listener = GuildGiftAdapter.this;
            convertView = itemView;
        }
        else {
            itemView = (GuildGiftItemView) convertView;
        }
        // Rewritten on every bind because a recycled view may have shown another row, and the
        // row's actions report this value back.
        itemView.position = position;

        GuildGiftInfo gift = this.getGift(position);

        String iconUrl = gift.iconUrl;
        itemView.coverImage.loadImage(iconUrl, ImageOptionsFactory.getLoadingOptions(), null);

        // -1 means no tag. Only mode 2 sets one, and a hidden tag uses INVISIBLE so the row keeps
        // its space.
        int tagId = -1;
        if (mode == 2) {
            tagId = R.string.biz_gift_tag_manage;
        }

        if (tagId > 0) {
            String tagText = itemView.getContext().getString(tagId);
            itemView.tagView.setText(tagText);
            itemView.tagView.setVisibility(View.VISIBLE);
        }
        else {
            itemView.tagView.setVisibility(View.INVISIBLE);
        }

        String name = gift.name;
        itemView.titleView.setText(name);

        int total = gift.totalCount;
        int rest = gift.remainCount;
        // The template takes total and then remaining count, e.g. 100 and 40 in that order.
        String subtitle = context.getString(R.string.biz_gift_stock, total, rest);
        itemView.subtitleView.setText(subtitle);

        // 领取方式
        int assignType = gift.assignType;
        // Assign type 2 shows the use button instead of the receive button; every other type shows
        // receive.
        if (assignType == 2) {
            itemView.useButton.setVisibility(View.VISIBLE);
            itemView.receiveButton.setVisibility(View.GONE);
        }
        else {
            itemView.useButton.setVisibility(View.GONE);
            itemView.receiveButton.setVisibility(View.VISIBLE);
        }

        String assignTypeText = null;
        // Types other than 1, 2 and 3 leave the text null for priceView.
        switch (assignType) {
            case 1:
                assignTypeText = itemView.getContext().getString(R.string.gift_assign_type_user);
                break;
            case 2:
                assignTypeText = itemView.getContext().getString(R.string.gift_assign_type_system);
                break;
            case 3:
                assignTypeText = itemView.getContext().getString(R.string.gift_assign_type_private);
                break;
        }
        itemView.priceView.setText(assignTypeText);

        int giftStatus = gift.giftStatus;
        String statusText = null;
        // Only statuses 1 and 2 have labels; any other status, including 3, sets null on the
        // receive button.
        switch (giftStatus) {
            case 1: {
                statusText = itemView.getContext().getString(R.string.biz_gift_state_startting);
                break;
            }
            case 2: {
                statusText = itemView.getContext().getString(R.string.biz_gift_state_draft);
                break;
            }

        }
        itemView.receiveButton.setText(statusText);

        // platformId 0, 2 and 3 have labels; any other value leaves countView as it was from the
        // previous bind.
        switch (gift.platformId) {
            case 0: {
                itemView.countView.setText(itemView.getResources().getString(R.string.biz_gift_game_type_all));
                break;
            }

            case 2: {
                itemView.countView.setText(itemView.getResources().getString(R.string.biz_gift_game_type_pc));
                break;
            }

            case 3: {
                itemView.countView.setText(itemView.getResources().getString(R.string.biz_gift_game_type_webgame));
                break;
            }
        }

        int assignTypeValue = gift.assignType;
        int value = gift.consumePrice;
        int kind = gift.consumeType;
        int status = gift.giftStatus;
        int restCount = gift.remainCount;

        String format;
        int formatColorRes;

        // Status 3 is checked before stock. A stopped or sold-out gift hides the expand area and
        // shows a grey notice. Otherwise the area shows, with "free" text for assign type 2 or
        // else the price with its currency; e.g. price 50 with consume type 1 is formatted with
        // the diamond text, and an unknown consume type is formatted with an empty currency.
        if (status == 3) {
            itemView.setExpandVisibility(View.GONE);
            format = context.getString(R.string.biz_gift_stopped);
            formatColorRes = R.color.c_474747;
        }
        else if (restCount == 0) {
            itemView.setExpandVisibility(View.GONE);
            format = context.getString(R.string.biz_gift_finished);
            formatColorRes = R.color.c_474747;
        }
        else {
            itemView.setExpandVisibility(View.VISIBLE);

            if (assignTypeValue == 2) {
                format = context.getString(R.string.biz_gift_free);
            }
            else {
                String kindText = "";
                switch (kind) {
                    case 1:
                        kindText = context.getString(R.string.biz_gift_currency_diamond);
                        break;
                    case 2:
                        kindText = context.getString(R.string.biz_gift_currency_coin);
                        break;
                }
                format = context.getString(R.string.biz_gift_condition_price_format, value, kindText);
            }
            formatColorRes = R.color.c_444444;
        }

        itemView.originPriceView.setText(format);
        // The variable is reused: it held a color resource id and now holds the resolved color
        // value.
        formatColorRes = itemView.getContext().getResources()
                .getColor(formatColorRes);
        itemView.originPriceView.setTextColor(formatColorRes);
        itemView.strikeView.setVisibility(View.GONE);

        // Joins title, stock, assign type and price lines. Title and subtitle are each registered
        // with their own text and this full summary.
        StringBuffer summary = new StringBuffer();
        summary.append(itemView.titleView.getText()).append("\n")
                .append(itemView.subtitleView.getText()).append("\n")
                .append(itemView.priceView.getText()).append("\n")
                .append(itemView.originPriceView.getText());

        String text = summary.toString();
        PopupMenuHelper.showCopyMenu(itemView.titleView, itemView.titleView.getText(), text);
        PopupMenuHelper.showCopyMenu(itemView.subtitleView, itemView.subtitleView.getText(), text);
        return convertView;
    }

    @Override
    public final void setApplyCondition(int position) {
        GuildGiftInfo gift = this.getGift(position);
        GiftRequestModel requestModel = this.model;
        Activity activity = (Activity) context;
        String sceneId = gift.sceneId;
        int assignType = gift.assignType;
        int consumeType = gift.consumeType;
        int consumePrice = gift.consumePrice;
        SetConditionCallback callback = new SetConditionCallback(this, position);
        requestModel.callbacks.put("set_apply_condition", callback);
        Bundle arguments = new Bundle();
        arguments.putString("sceneId", sceneId);
        arguments.putInt("assignType", assignType);
        arguments.putInt("consumeType", consumeType);
        arguments.putInt("consumePrice", consumePrice);
        BaseDialogFragment fragment = GuildGiftSetConditionFragment.newInstance(arguments);
        fragment.setResultListener(requestModel.resultListener);
        fragment.show(activity);
    }

    @Override
    public final void openApproveList() {
        Bundle arguments = new Bundle();
        arguments.putInt("gift_approve_type", 1);
        arguments.putParcelable("privilege", privilege);
        FrameworkFacade.getInstance().getEnvironment().startFragment(ToDoListFragment.class.getName(),arguments);
    }

    @Override
    public final void putAway(int position) {
        GuildGiftInfo info = this.getGift(position);
        // The next status is derived from the current one by GuildGiftInfo.getPutAwayNextType; the
        // callback keeps the position so the reply replaces that row.
        int targetStatus = GuildGiftInfo.getPutAwayNextType(info.giftStatus);
        GiftRequestModel
                .setPutAwayStatus(context, info.sceneId, targetStatus, new PutAwayCallback(
                        this, position));
    }

    @Override
    public final void applyGift(int position) {
        GuildGiftInfo info = this.getGift(position);
        // Asks to assign the whole remaining count with type 2. SetConditionCallback also calls
        // this once a saved condition comes back with assign type 2.
        this.model.assignGift(info.sceneId, info.remainCount, info.name,
                2, new AssignGiftCallback(this, position));
    }

    @Override
    public final void openDetail(int position) {
        GuildGiftInfo gift = this.getGift(position);
        // Mode 1 adds only sceneId, through ForumToastUtils.putJsonValue. Mode 2 also passes
        // guildId and a fromPage marker. Other modes open nothing.
        if (mode == 1) {
            JSONObject params = new JSONObject();
            ForumToastUtils.putJsonValue(params, "sceneId", gift.sceneId);
            AppInfoUtils.openWindow("game_article", 0, "/guild/hall/detail.html", params);
        }
        else if (mode == 2) {
            JSONObject params = new JSONObject();
            try {
                params.put("sceneId", gift.sceneId);
                params.put("guildId", this.guildId);
                params.put("fromPage", "chairman");
            }
            catch (JSONException e) {
            }
            AppInfoUtils.openWindow("game_article", 0, "/guild/shop/detail.html", params);
        }
    }
}
