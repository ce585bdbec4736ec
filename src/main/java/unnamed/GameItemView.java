/*
 * A game tile inflated from a layout, with icon, title, tag and subtitle views. bindData loads the
 * icon as a fixed-size rounded image and sets only the title.
 */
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
    /**
     * Pixel sizes read once in the constructor and reused by every bindData call to build the
     * rounded-image options.
     */
    private int imageWidth;
    private int imageHeight;
    private int cornerRadius;

    public GameItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.sns_game_item_view, this);
        iconView = (NGImageView) findViewById(R.id.sns_icon_view);
        titleView = (TextView) findViewById(R.id.sns_title_view);
        tagView = (TextView) findViewById(R.id.sns_tag_view);
        subtitleView = (TextView) findViewById(R.id.sns_subtitle_view);

        imageWidth = getResources().getDimensionPixelSize(R.dimen.sns_image_width);
        imageHeight = getResources().getDimensionPixelSize(R.dimen.sns_image_height);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.sns_corner_radius);
        imageOptions = ImageOptionsFactory.getDimensionOptions(getContext());
    }

    public final void bindData(String url, String text) {
        // Options are rebuilt on every call from the cached width, height and radius, with
        // R.color.sns_options passed along, so a change to those fields applies from the next
        // bind.
        ImageOptions.DisplayOptions options = ImageOptionsFactory.getSizedRoundedOptionsWithRadius(imageWidth, imageHeight, cornerRadius, R.color.sns_options);
        iconView.loadImage(url, options, null);
        titleView.setText(text);
    }
}
