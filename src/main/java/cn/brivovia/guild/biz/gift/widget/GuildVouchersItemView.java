package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.GuildVouchersListener;

/**
 * Voucher row that switches between a collapsed and an expanded panel and reports each toggle
 * click.
 */
public class GuildVouchersItemView extends RelativeLayout
    implements android.view.View.OnClickListener
{

    public Button actionButton;
    public TextView badgeView;
    public LinearLayout collapsedPanel;
    /**
     * Boxed and never assigned here. The caller must set it before a toggle click, or unboxing
     * throws a NullPointerException.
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
        switch (view.getId())
        {
        default:
            return;

        case 2131428115: 
            listener.onActionClick(position);
            return;

        case 2131428125: 
            // The collapsed panel only expands. If the row is already expanded, the state is left
            // as it is.
            if (!expanded.booleanValue())
            {
                collapsedPanel.setVisibility(View.GONE);
                expandedPanel.setVisibility(View.VISIBLE);
                expanded = Boolean.valueOf(true);
            }
            // The listener is told even when the state did not change.
            listener.onExpandChanged(position, expanded.booleanValue());
            return;

        case 2131428131: 
            // The toggle area only collapses. This case breaks instead of returning, so the
            // listener call after the switch runs.
            if (expanded.booleanValue())
            {
                collapsedPanel.setVisibility(View.VISIBLE);
                expandedPanel.setVisibility(View.GONE);
                expanded = Boolean.valueOf(false);
            }
            break;
        }
        // Reached only from the collapse case, because every other case returns.
        listener.onExpandChanged(position, expanded.booleanValue());
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        titleView = (TextView)findViewById(0x7f0b002d);
        subtitleView = (TextView)findViewById(0x7f0b002b);
        valueView = (TextView)findViewById(0x7f0b0317);
        expireView = (TextView)findViewById(0x7f0b031c);
        tagView = (TextView)findViewById(0x7f0b0201);
        priceView = (TextView)findViewById(0x7f0b031e);
        badgeView = (TextView)findViewById(0x7f0b031a);
        infoView1 = (TextView)findViewById(0x7f0b0320);
        infoView2 = (TextView)findViewById(0x7f0b0321);
        infoView3 = (TextView)findViewById(0x7f0b0322);
        actionButton = (Button)findViewById(0x7f0b0313);
        expandedPanel = (LinearLayout)findViewById(0x7f0b031f);
        collapsedPanel = (LinearLayout)findViewById(0x7f0b031d);
        toggleArea = (LinearLayout)findViewById(0x7f0b0323);
        actionButton.setOnClickListener(this);
        collapsedPanel.setOnClickListener(this);
        toggleArea.setOnClickListener(this);
    }
}
