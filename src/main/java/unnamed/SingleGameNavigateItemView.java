/*
 * An album tile: a framed vertical layout with an image above a single-line centered caption. The
 * image size is computed from the screen width, not from the parent, so that two tiles fit across
 * the screen.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

public final class SingleGameNavigateItemView extends LinearLayout {
	public NGImageView image;
	public TextView text;
	/**
	 * These initializers run after super(context) has returned, so getResources is available here.
	 */
	int paddingH = (int) getResources().getDimension(R.dimen.dmp_10);
	int paddingV = (int) getResources().getDimension(R.dimen.dmp_15);
	/**
	 * The same placeholder drawable is passed for all three option arguments.
	 */
	public ImageOptions.DisplayOptions displayOptions = ImageOptionsFactory.createOptions(R.drawable.gift_loading_bg80_38,
                R.drawable.gift_loading_bg80_38, R.drawable.gift_loading_bg80_38);
    public SingleGameNavigateItemView(Context context) {
        super(context);
        ViewHelper.setViewBackground(this, this.getResources().getDrawable(R.drawable.column_frame));
		setOrientation(LinearLayout.VERTICAL);
		
        image = new NGImageView(context);
        float margin = getContext().getResources().getDimension(R.dimen.all_margin);
        // With a screen width of 1080 and a margin of 20, width is (1080 - 100) / 2 = 490, and
        // height is 490 * 5 / 12 = 204 after integer division.
        int width = (int) ((ToastUtil3.getScreenWidth(context) - margin * 5.0F) / 2.0F);
        int height = width * 5 / 12;
        image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // FIT_XY stretches the picture to exactly this box, ignoring its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(image);
        
        text = new TextView(context);
        text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(14);
        text.setTextColor(getResources().getColor(R.color.text_333333));
        text.setPadding(paddingH, paddingV, paddingH, paddingV);
        text.setEllipsize(TextUtils.TruncateAt.END);
        // Together with single-line mode and end ellipsizing, a long caption is cut to about nine
        // ems and ends in an ellipsis.
        text.setMaxEms(9);
        text.setSingleLine();
        addView(text);
	}
}
