package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

public final class GameItemView extends FrameLayout {

    public NGImageView iconView;
    public TextView titleView;
    public TextView tagView;
    public TextView subtitleView;
    ImageOptions.DisplayOptions imageOptions;
    private int imageWidth;
    private int imageHeight;
    private int cornerRadius;

    public GameItemView(Context context) {
        super(context);
        // Inflating into this view makes the layout's children direct descendants, so the
        // findViewById lookups below find them.
        LayoutInflater.from(context).inflate(2130903296, this);
        iconView = (NGImageView) findViewById(2131428367);
        titleView = (TextView) findViewById(2131428369);
        tagView = (TextView) findViewById(2131428370);
        subtitleView = (TextView) findViewById(2131428371);

        imageWidth = getResources().getDimensionPixelSize(2131099687);
        imageHeight = getResources().getDimensionPixelSize(2131099686);
        cornerRadius = getResources().getDimensionPixelSize(2131100102);
        imageOptions = ImageOptionsFactory.getDimensionOptions(getContext());
    }

    /**
     * The options are built fresh on each call from this view's own width, height and corner
     * radius. The imageOptions field is not used here.
     */
    public final void bindData(String url, String text) {
        ImageOptions.DisplayOptions options = ImageOptionsFactory.getSizedRoundedOptionsWithRadius(imageWidth, imageHeight, cornerRadius, 2131362021);
        iconView.loadImage(url, options, null);
        titleView.setText(text);
    }
}
