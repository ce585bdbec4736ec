/*
 * Displays one guild voucher row that switches between a collapsed panel and an expanded panel.
 * Tapping the collapsed panel expands the row, and tapping the toggle area collapses it. Both taps
 * report the resulting state and position to the listener, so the adapter can remember which rows
 * are open. The action button forwards only the position. The expanded flag is a boxed Boolean
 * with no default, so the owner must set it before the first toggle tap.
 */
package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;

import unnamed.GuildVouchersListener;

public class GuildVouchersItemView extends RelativeLayout
    implements android.view.View.OnClickListener
{

    public Button actionButton;
    public TextView badgeView;
    public LinearLayout collapsedPanel;
    /**
     * The value is unboxed on every toggle click, so leaving it null makes those clicks throw.
     */
    public Boolean expanded;
    public LinearLayout expandedPanel;
    public TextView expireView;
    public TextView infoView1;
    public TextView infoView2;
    public TextView infoView3;
    public GuildVouchersListener listener;
    public int position;
    public TextView priceView;
    public TextView subtitleView;
    public TextView tagView;
    private LinearLayout toggleArea;
    public TextView titleView;
    public TextView valueView;

    public GuildVouchersItemView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
    }

    public GuildVouchersItemView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public void onClick(View view)
    {
        // The default case and the action case return early, while the toggle cases each report
        // the expand state exactly once.
        switch (view.getId())
        {
        default:
            return;

        case R.id.guild_gift_prepaid_cards_item_view_3: 
            listener.onActionClick(position);
            return;

        // This id is the collapsed panel; for example, with expanded false a tap hides this panel,
        // shows the expanded one, sets the flag to true and reports (position, true).
        case R.id.guild_guild_vouchers_item_view_3: 
            if (!expanded.booleanValue())
            {
                collapsedPanel.setVisibility(View.GONE);
                expandedPanel.setVisibility(View.VISIBLE);
                expanded = Boolean.valueOf(true);
            }
            listener.onExpandChanged(position, expanded.booleanValue());
            return;

        // This id is the toggle area; when expanded, a tap restores the collapsed panel and the
        // break leads to the report below with false.
        case R.id.guild_guild_vouchers_item_view_9: 
            if (expanded.booleanValue())
            {
                collapsedPanel.setVisibility(View.VISIBLE);
                expandedPanel.setVisibility(View.GONE);
                expanded = Boolean.valueOf(false);
            }
            break;
        }
        listener.onExpandChanged(position, expanded.booleanValue());
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        titleView = (TextView)findViewById(R.id.guild_gift_prepaid_cards_item_view_2);
        subtitleView = (TextView)findViewById(R.id.guild_gift_prepaid_cards_item_view);
        valueView = (TextView)findViewById(R.id.guild_gift_prepaid_cards_item_view_4);
        expireView = (TextView)findViewById(R.id.guild_guild_vouchers_item_view_2);
        tagView = (TextView)findViewById(R.id.guild_guild_vouchers_item_view);
        priceView = (TextView)findViewById(R.id.guild_guild_vouchers_item_view_4);
        badgeView = (TextView)findViewById(R.id.guild_gift_prepaid_cards_item_view_6);
        infoView1 = (TextView)findViewById(R.id.guild_guild_vouchers_item_view_6);
        infoView2 = (TextView)findViewById(R.id.guild_guild_vouchers_item_view_7);
        infoView3 = (TextView)findViewById(R.id.guild_guild_vouchers_item_view_8);
        actionButton = (Button)findViewById(R.id.guild_gift_prepaid_cards_item_view_3);
        expandedPanel = (LinearLayout)findViewById(R.id.guild_guild_vouchers_item_view_5);
        // The collapsed panel uses the same id as the one matched in onClick, so a tap anywhere on
        // it counts as an expand request.
        collapsedPanel = (LinearLayout)findViewById(R.id.guild_guild_vouchers_item_view_3);
        toggleArea = (LinearLayout)findViewById(R.id.guild_guild_vouchers_item_view_9);
        actionButton.setOnClickListener(this);
        collapsedPanel.setOnClickListener(this);
        toggleArea.setOnClickListener(this);
    }
}
