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

    /**
     * Padding is set after inflating. Left and right share one value, and top and bottom share
     * another.
     */
    public LinearItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(2130903521, this);

        int padding = getContext().getResources().getDimensionPixelSize(2131100045);
        int verticalPadding = getContext().getResources().getDimensionPixelSize(2131100054);
        setPadding(padding, verticalPadding, padding, verticalPadding);
        iconView = (NGImageView) findViewById(2131428996);
        titleView = (TextView) findViewById(2131427784);
        subtitleView = (TextView) findViewById(2131427725);
    }

}
