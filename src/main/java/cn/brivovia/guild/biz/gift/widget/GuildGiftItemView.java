/*
 * Displays one guild gift row with a cover image, several texts and three buttons. It routes
 * clicks on those buttons, on an underlined link and on the row itself to a GiftItemActions
 * listener. Every action except the approve-list one receives the row's position, so the adapter
 * must set both listener and position. setExpandVisibility lets the owner show or hide an extra
 * panel.
 */
package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import unnamed.GiftItemActions;

public class GuildGiftItemView extends RelativeLayout
    implements android.view.View.OnClickListener
{

    public NGImageView coverImage;
    private Button detailButton;
    public GiftItemActions listener;
    public TextView originPriceView;
    public int position;
    public TextView priceView;
    public Button receiveButton;
    public TextView strikeView;
    public TextView subtitleView;
    public TextView tagView;
    public TextView titleView;
    public Button useButton;
    private View expandPanel;
    public TextView countView;

    public GuildGiftItemView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
    }

    public GuildGiftItemView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    /**
     * The argument is a View visibility constant such as View.VISIBLE or View.GONE, passed
     * straight through.
     */
    public final void setExpandVisibility(int i)
    {
        expandPanel.setVisibility(i);
    }

    public void onClick(View view)
    {
        // Each case ends with return or break, so each click triggers at most one listener call,
        // and ids not listed do nothing.
        switch (view.getId())
        {
        default:
            return;

        // This id belongs to strikeView, the underlined text, and is the only action sent without
        // a position.
        case R.id.guild_guild_gift_item_view_6: 
            listener.openApproveList();
            return;

        // This id belongs to receiveButton.
        case R.id.guild_guild_gift_item_view_8: 
            listener.putAway(position);
            return;

        // This id belongs to detailButton, even though the action it triggers sets the apply
        // condition.
        case R.id.guild_guild_gift_item_view_9: 
            listener.setApplyCondition(position);
            return;

        // This id belongs to useButton; the id is shared with the prepaid card layout.
        case R.id.guild_gift_prepaid_cards_item_view_3: 
            listener.applyGift(position);
            return;

        // The row itself also registers as a listener, and a click on any view with this id opens
        // the detail.
        case R.id.guild_guild_gift_item_view_3: 
            listener.openDetail(position);
            break;
        }
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        coverImage = (NGImageView)findViewById(R.id.guild_guild_gift_item_view);
        // The title and subtitle reuse the prepaid card item ids, so the gift layout must declare
        // those same ids.
        titleView = (TextView)findViewById(R.id.guild_gift_prepaid_cards_item_view_2);
        subtitleView = (TextView)findViewById(R.id.guild_gift_prepaid_cards_item_view);
        priceView = (TextView)findViewById(R.id.guild_guild_gift_item_view_5);
        originPriceView = (TextView)findViewById(R.id.guild_guild_gift_item_view_10);
        tagView = (TextView)findViewById(R.id.guild_guild_gift_item_view_2);
        countView = (TextView)findViewById(R.id.guild_guild_gift_item_view_4);
        strikeView = (TextView)findViewById(R.id.guild_guild_gift_item_view_6);
        strikeView.setOnClickListener(this);
        // setFlags replaces the paint's whole flag set, so underline becomes the only flag left on
        // this text.
        strikeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        expandPanel = findViewById(R.id.guild_guild_gift_item_view_7);
        detailButton = (Button)findViewById(R.id.guild_guild_gift_item_view_9);
        detailButton.setOnClickListener(this);
        receiveButton = (Button)findViewById(R.id.guild_guild_gift_item_view_8);
        receiveButton.setOnClickListener(this);
        useButton = (Button)findViewById(R.id.guild_gift_prepaid_cards_item_view_3);
        useButton.setOnClickListener(this);
        setOnClickListener(this);
    }
}
