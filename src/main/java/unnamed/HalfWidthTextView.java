/*
 * A horizontal row inflated from a layout, with icon, title and summary views. It also offers a
 * static helper that converts full-width characters to their half-width forms.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

public final class HalfWidthTextView extends LinearLayout {
    public TextView titleView;
    public TextView subtitleView;
    public NGImageView iconView;
    public int titleLength = 30;
    public int summaryLength = 24;
    public ImageOptions.DisplayOptions imageOptions;

    public HalfWidthTextView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.sns_half_width_text_view, this);
        iconView = (NGImageView) findViewById(R.id.game_icon);
        titleView = (TextView) findViewById(R.id.game_name);
        subtitleView = (TextView) findViewById(R.id.game_summary);
        imageOptions = ImageOptionsFactory.getDimensionOptions(context);
    }

    /**
     * Null or empty input is returned unchanged. Otherwise each char is mapped in a copy: 12288
     * becomes a space (32), and chars from 65281 to 65374 drop by 65248, so 65281 becomes 33 and
     * 65374 becomes 126. All other chars, including 65280 and 65375, are kept as they are.
     */
    public static String toHalfWidth(String str) {
        if (!TextUtils.isEmpty(str)) {
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == 12288) {
                    chars[i] = 32;
                } else if (chars[i] > 65280 && chars[i] < 65375) {
                    chars[i] = (char) (chars[i] - 65248);
                }
            }
            str = new String(chars);
        }
        return str;
    }

    public static String PIC_TAG = "[pic]";
}
