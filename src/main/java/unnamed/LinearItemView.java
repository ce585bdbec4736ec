/*
 * A horizontal item row inflated from a layout, with an icon, a title and a subtitle, padded on
 * all sides from dimension resources.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

public final class LinearItemView extends LinearLayout {
    public NGImageView iconView;
    public TextView titleView;
    public TextView subtitleView;

    public LinearItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(2130903521, this);

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.sns_left_margin);
        int verticalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.sns_other_home_page_6);
        // Left and right padding use sns_left_margin, and top and bottom use
        // sns_other_home_page_6, all in whole pixels.
        setPadding(padding, verticalPadding, padding, verticalPadding);
        iconView = (NGImageView) findViewById(R.id.linear_item_icon);
        titleView = (TextView) findViewById(R.id.guild_more_button);
        subtitleView = (TextView) findViewById(R.id.guild_by_text);
    }

}
