package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import unnamed.GiftItemActions;

/**
 * Row view for a guild gift. Clicks on its buttons and on the row are passed to the listener,
 * mostly with the row position.
 */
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
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public final void setExpandVisibility(int i)
    {
        expandPanel.setVisibility(i);
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        // Unlike the other cases, this click passes no position.
        case 2131428113: 
            listener.openApproveList();
            return;

        case 2131428116: 
            listener.putAway(position);
            return;

        case 2131428117: 
            listener.setApplyCondition(position);
            return;

        case 2131428115: 
            listener.applyGift(position);
            return;

        // The row registers itself as a click target. Its clicks reach onItemClick only when the
        // root view's id matches this case.
        case 2131428109: 
            listener.openDetail(position);
            break;
        }
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        coverImage = (NGImageView)findViewById(0x7f0b0000);
        titleView = (TextView)findViewById(0x7f0b002d);
        subtitleView = (TextView)findViewById(0x7f0b002b);
        priceView = (TextView)findViewById(0x7f0b0310);
        originPriceView = (TextView)findViewById(0x7f0b0316);
        tagView = (TextView)findViewById(0x7f0b0001);
        countView = (TextView)findViewById(0x7f0b030f);
        strikeView = (TextView)findViewById(0x7f0b0311);
        strikeView.setOnClickListener(this);
        strikeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        expandPanel = findViewById(0x7f0b0312);
        detailButton = (Button)findViewById(0x7f0b0315);
        detailButton.setOnClickListener(this);
        receiveButton = (Button)findViewById(0x7f0b0314);
        receiveButton.setOnClickListener(this);
        useButton = (Button)findViewById(0x7f0b0313);
        useButton.setOnClickListener(this);
        setOnClickListener(this);
    }
}
