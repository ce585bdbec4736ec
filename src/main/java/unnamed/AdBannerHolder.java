/*
 * Shows a card with a single ad. buildLayout builds a horizontal strip: a square ad image, a text
 * label that takes the remaining width, and a fixed trailing icon. bindData fills the strip from
 * the first ad in the card's AdTextPic data. It also registers an "ad_show" exposure stat on the
 * container, loads the image through AdImageLoadListener and attaches an AdClickListener. The
 * exposure record and the click listener share one Stat, so shown and clicked events carry the
 * same ad fields. buildLayout must run before bindData, because bindData writes into the views
 * that buildLayout creates.
 */
package unnamed;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;

public final class AdBannerHolder extends BaseViewHolder {
    NGImageView adImageView;
    TextView adTextView;
    /**
     * Display options reused for every image load made by this holder.
     */
    ImageOptions.DisplayOptions imageOptions;

    public AdBannerHolder(View itemView) {
        super(itemView);
        imageOptions = ImageOptionsFactory.getDimensionOptions(context);
    }

    @Override
    public final void buildLayout() {
        super.buildLayout();
        // Both sizes come from dimension resources, and the int cast truncates them to whole
        // pixels.
        int imageWidth = (int) context.getResources().getDimension(R.dimen.ad_banner_image_width);
        int margin = (int) context.getResources().getDimension(R.dimen.game_detail_divider_height);
        LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout adLayout = new LinearLayout(context);
        adLayout.setLayoutParams(hlp);
        adLayout.setOrientation(LinearLayout.HORIZONTAL);
        adLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Width and height both use imageWidth, so the ad image is always square.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        adImageView = new NGImageView(context);
        adImageView.setLayoutParams(lp);
        adLayout.addView(adImageView);

        // Zero width with weight 1 lets the text take whatever horizontal space the image and the
        // trailing icon leave.
        lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        ((LinearLayout.LayoutParams) lp).leftMargin = margin;
        adTextView = new TextView(context);
        adTextView.setEllipsize(TextUtils.TruncateAt.END);
        adTextView.setTextSize(14);
        adTextView.setTextColor(context.getResources().getColor(R.color.comment_order_text_normal));
        adTextView.setGravity(Gravity.CENTER_VERTICAL);
        adTextView.setLayoutParams(lp);
        adLayout.addView(adTextView);

        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) lp).rightMargin = margin;
        NGImageView moreView = new NGImageView(context);
        moreView.setLayoutParams(lp);
        moreView.setImageResource(R.drawable.ad_banner_more_icon);
        adLayout.addView(moreView);

        // Only this one row is added to the base holder's container.
        container.addView(adLayout);
    }

    @Override
    public final void bindData() {
        AdTextPic adTextPic = (AdTextPic) cardItem.data;
        // Only the first ad is used. With an empty list the whole card is hidden instead of being
        // filled.
        if (adTextPic.adms.size() > 0) {
            Adm adm = adTextPic.adms.get(0);

            // adWord is parsed as HTML, so any markup in it becomes styled spans in the label.
            adTextView.setText(Html.fromHtml(adm.adWord), TextView.BufferType.SPANNABLE);

            // The same Stat goes to the exposure record and to the click listener, so shown and
            // clicked events refer to one ad.
            Stat stat = Stat.create(adm, "ad_show", "sy");
            ArrayList<ExposureStat> exposureStats = new ArrayList<ExposureStat>();
            exposureStats.add(ExposureStat.create(stat));
            bindExposureStats(container, exposureStats);

            adImageView.loadImage(adm.imageUrl, imageOptions, new AdImageLoadListener(this));
            container.setOnClickListener(new AdClickListener(this, adm, stat));

        } else {
            container.setVisibility(View.GONE);
        }
    }
}
