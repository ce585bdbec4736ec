/*
 * Builds and binds the home recommend card: an auto-scrolling image banner above a row of
 * equal-width GameGridItemView cells, one per entry in the card's IndexEditorRecommendData.
 * buildLayout reads the data and creates the views. bindData fills them and attaches exposure
 * stats and click listeners. onShow and onHide start and stop the banner's auto-scroll. Banner
 * taps come back through onBannerClicked, which opens the ad URL and records click stats.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexEditorRecommendData;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import org.json.JSONObject;

public final class IndexRecommendHolder extends BaseViewHolder implements BannerView.BannerListener {
    /**
     * Fetched once from FrameworkFacade. RecommendItemClickListener uses it to open the game
     * detail page and skips that step when it is null.
     */
    Environment environment;
    public IndexEditorRecommendData recommendData;
    public BannerView bannerPager;
    public LinearLayout recommendContainer;

    public IndexRecommendHolder(View itemView) {
        super(itemView);
        environment = FrameworkFacade.getInstance().getEnvironment();
    }

    @Override
    public final void buildLayout() {
        super.buildLayout();
        // The data is captured at build time, so the size of this list fixes the number of grid
        // cells. bindData later indexes the same list and expects a child at every index.
        recommendData = (IndexEditorRecommendData) cardItem.data;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bannerPager = new BannerView(context);
        bannerPager.setId(R.id.viewpager_banner);
        bannerPager.setLayoutParams(layoutParams);
        // Set while the banner is built, so banner taps reach onBannerClicked.
        bannerPager.bannerListener = this;
        container.addView(bannerPager);

        recommendContainer = new LinearLayout(context);
        recommendContainer.setId(R.id.linear_recommend_container);
        recommendContainer.setLayoutParams(layoutParams);
        recommendContainer.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(recommendContainer);

        // Zero width with weight 1 gives each cell an equal share of the row; with 4 entries, each
        // cell gets a quarter.
        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        int size = recommendData.dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            GameGridItemView itemView = new GameGridItemView(context);
            itemView.setLayoutParams(layoutParams);
            recommendContainer.addView(itemView);
        }
    }

    @Override
    public final void bindData() {
        // The banner is filled and its auto-scroll started only when both the image URLs and their
        // exposure stats are present; otherwise it stays empty.
        if (recommendData.imageUrls != null
                && recommendData.gamePicExStat != null) {
            bannerPager.setImageUrls(recommendData.imageUrls);
            bindExposureStats(bannerPager, recommendData.gamePicExStat);
            bannerPager.startAutoScroll();
        }
        int size = recommendData.dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            GameGridItemView itemView = (GameGridItemView) recommendContainer.getChildAt(i);
            DownLoadItemDataWrapper item = recommendData.dataWrapperList.get(i);
            itemView.bindItem(item);
            // Each cell's listeners carry its index i. Tapping the cell opens the game detail
            // page, and tapping the button runs the download action.
            itemView.setOnClickListener(new RecommendItemClickListener(this, i));
            itemView.actionButton.setOnClickListener(new RecommendButtonClickListener(this, item, i));
        }
        bindExposureStats(recommendContainer, recommendData.exposureStats);
    }


    @Override
    public final void onBannerClicked() {
        // currentIndex selects both the ad and its exposure stat, so the two lists must stay in
        // the same order.
        int index = bannerPager.currentIndex;
        try {
            Adm adm = recommendData.gamePics.adms.get(index);
            String url = adm.url;
            if (!TextUtils.isEmpty(url)) {
                JSONObject params = null;
                url = ShareHelper.buildAdUrl(url, "sy", "rmyx", adm.adpId, adm.admId);
                // The page is opened before the stats are sent. If the stat list is shorter, the
                // user still navigates and only the stat is lost to the caught exception.
                AppUtils.openPage((String) null, params, url);

                ShareHelper.statAdEvent(recommendData.gamePicExStat.get(index).stat, "ad_click");
                // The reported slot is one-based: the first banner image reports "1".
                ShareHelper.statEvent("index", "rmyxjdt", null, null, String.valueOf(index + 1));
            }
        } catch (IndexOutOfBoundsException e) {
            // An index beyond the ad or stat list is logged, and the tap is otherwise ignored.
            Logger.logException();
        }
    }

    @Override
    public final void onShow() {
        if (bannerPager != null) {
            // Auto-scroll restarts only while the holder is active, whereas onHide stops it in
            // every case.
            if (isActive) {
                bannerPager.startAutoScroll();
            }
        }
    }

    @Override
    public final void onHide() {
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }
}
