/*
 * Displays one prepaid card row in a list. Once the layout is inflated, it finds its text views
 * and action button by id. Its setters fill the texts, toggle a badge, and set a coloured status
 * line together with the button's visibility. A click on the action button is forwarded to the
 * listener with the row's position, so the adapter must set both fields before clicks arrive.
 * getSummary joins the four visible texts into one newline-separated string.
 */
package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;

import unnamed.PrepaidCardListener;

public class GiftPrepaidCardsItemView extends RelativeLayout
    implements android.view.View.OnClickListener
{

    /**
     * The view fields are bound only in onFinishInflate; calling any setter before inflation
     * finishes dereferences null.
     */
    public TextView badgeView;
    public PrepaidCardListener listener;
    /**
     * The adapter sets this index, and it is passed unchanged to the listener on action clicks.
     */
    public int position;
    public TextView subtitleView;
    public TextView titleView;
    private Button actionButton;
    private TextView statusView;
    public TextView valueView;

    public GiftPrepaidCardsItemView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
    }

    public GiftPrepaidCardsItemView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    /**
     * The values 0 and 8 are View.VISIBLE and View.GONE, so a hidden badge also gives up its
     * layout space.
     */
    public final void setBadgeVisible(boolean flag)
    {
        TextView textview = badgeView;
        int i;
        if (flag)
        {
            i = 0;
        } else
        {
            i = 8;
        }
        textview.setVisibility(i);
    }

    /**
     * The int is a colour resource id resolved through the context's resources, not a colour
     * value, and the flag shows or removes the action button.
     */
    public final void setStatus(CharSequence charsequence, int i, boolean flag)
    {
        statusView.setText(charsequence);
        statusView.setTextColor(getContext().getResources().getColor(i));
        Button button = actionButton;
        int j;
        if (flag)
        {
            j = 0;
        } else
        {
            j = 8;
        }
        button.setVisibility(j);
    }

    public final void setSubtitle(CharSequence charsequence)
    {
        subtitleView.setText(charsequence);
    }

    public final void setTitle(CharSequence charsequence)
    {
        titleView.setText(charsequence);
    }

    public final void setValue(CharSequence charsequence)
    {
        valueView.setText(charsequence);
    }

    /**
     * The order is title, value, subtitle, status; for texts A, B, C and D the result is
     * "A\nB\nC\nD", and an empty text still leaves its newline.
     */
    public final String getSummary()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(titleView.getText()).append("\n").append(valueView.getText()).append("\n").append(subtitleView.getText()).append("\n").append(statusView.getText());
        return stringbuffer.toString();
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        // Only the action button registers this class as its click listener, so this is the only
        // id that reaches the listener.
        case R.id.guild_gift_prepaid_cards_item_view_3:
            listener.onActionClick(position);
            break;
        default:
            break;
        }
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        titleView = (TextView)findViewById(R.id.guild_gift_prepaid_cards_item_view_2);
        subtitleView = (TextView)findViewById(R.id.guild_gift_prepaid_cards_item_view);
        statusView = (TextView)findViewById(R.id.guild_gift_prepaid_cards_item_view_5);
        valueView = (TextView)findViewById(R.id.guild_gift_prepaid_cards_item_view_4);
        badgeView = (TextView)findViewById(R.id.guild_gift_prepaid_cards_item_view_6);
        actionButton = (Button)findViewById(R.id.guild_gift_prepaid_cards_item_view_3);
        actionButton.setOnClickListener(this);
    }
}
