/*
 * Builds the top section: an auto-scrolling banner above a row of three equal-width tab labels.
 * createViews reads the navigate data into data, builds the banner and tab row and wires their
 * listeners; bindData then reads that stored data, so createViews must run first. The holder
 * registers itself as the banner listener, so a banner tap is resolved by the banner's current
 * index against the picture and stat lists. onShow and onHide start and stop scrolling as the
 * section appears and disappears.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameNavigateData;

import org.json.JSONObject;

public final class SingleGameNavigateHolder extends SingleGameBaseHolder implements BannerView.BannerListener {
	public BannerView navigateView;
	TextView firstTab;
	TextView secondTab;
	TextView thirdTab;
	SingleGameNavigateData data;
	
	public SingleGameNavigateHolder(View view) {
		super(view);
		
		// When the base class supplies no container, the root view is used instead, and the cast
		// requires that root to be a LinearLayout.
		if(this.container == null) {
			this.container = ((LinearLayout) view);
		}
	}

	// 创建其中的子 View 添加至 LinearLayout 中
	@Override
	public final void createViews() {
		super.createViews();
		
		// Stored here because bindData and onBannerClicked read it later.
		data = (SingleGameNavigateData) this.gameData.data;
		
        // One params object is shared by the banner and the tab row.
        LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navigateView = new BannerView(context);
        navigateView.setId(R.id.banner_view);
        navigateView.setLayoutParams(params1);
        navigateView.bannerListener = this;
        container.addView(navigateView);

        // The flagged JSON is built once and given only to the first tab's listener.
        JSONObject params = new JSONObject();
        ToastUtil3.putFlag(params, "showToolBarOption");
        LinearLayout navigate = new LinearLayout(context);
        navigate.setId(R.id.navigate);
        navigate.setLayoutParams(params1);
        navigate.setOrientation(LinearLayout.HORIZONTAL);
        firstTab = createNavigateTextView(context);
        firstTab.setOnClickListener(new SingleGameRankClickListener(this, params));
        navigate.addView(firstTab);
        secondTab = createNavigateTextView(context);
        secondTab.setOnClickListener(new SingleGameSecondTabClickListener(this));
        navigate.addView(secondTab);
        thirdTab = createNavigateTextView(context);
        thirdTab.setOnClickListener(new SingleGameThirdTabClickListener(this));
        navigate.addView(thirdTab);
        container.addView(navigate);
	}
	
	
	private static TextView createNavigateTextView(Context context) {
        // Width 0 with weight 1 gives each of the three tabs a third of the row.
        android.widget.LinearLayout.LayoutParams tabParams = new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        TextView tab = new TextView(context);
        tab.setLayoutParams(tabParams);
        // Sets the spacing between the icon on top and the label below it.
        tab.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.all_image_desc_margin));
        tab.setPadding(0,
                (int) context.getResources().getDimension(R.dimen.navigation_bar_min_margin),
                0,
                (int) context.getResources().getDimension(R.dimen.navigation_bar_min_margin));
        tab.setTextSize(14.0F);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(context.getResources().getColor(R.color.text_333333));
        return tab;
    }

	// 对其中的子 View 刷新数据
	@Override
	public final void bindData() {
    	// Banner 数据
        if (data.imageUrls != null && data.gamePicExStat != null) {
            navigateView.setImageUrls(data.imageUrls);
            registerExposure(navigateView, data.gamePicExStat);
            navigateView.startAutoScroll();
        }

        // 三个标签数据
        if (data.navigateArray != null) {
        	String navigate[] = data.navigateArray;
            int length = navigate.length;
            // Only the first three entries are used and any beyond are ignored; with fewer
            // entries, the remaining tabs keep no text.
            for (int index = 0; index < length; index++) {
            	String tag = navigate[index];
                switch (index) {
                    case 0:
                        setNavigateText(firstTab, tag);
                        break;
                    case 1:
                        setNavigateText(secondTab, tag);
                        break;
                    case 2:
                        setNavigateText(thirdTab, tag);
                        break;
                }
            }
        }
    }
	
    /**
     * Puts a top icon on the tab when the tag matches one of three fixed labels; any other tag
     * passes a null drawable, which leaves the tab with text only.
     */
    private void setNavigateText(TextView view, String tag) {
        Resources res = this.context.getResources();
        Drawable icon = null;

        if("分类".equals(tag)) {
        	icon = res.getDrawable(R.drawable.classify_icon);
        } else if("合辑".equals(tag)) {
        	icon = res.getDrawable(R.drawable.comic_icon);
        } else if("礼包".equals(tag)) {
        	icon = res.getDrawable(R.drawable.weather_icon);
        }
        
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        view.setText(tag);
    }

	// 轮播图点击
	@Override
	public final void onBannerClicked() {
		// The banner page index is used directly as the index into both gamePics.adms and
		// gamePicExStat.
		int index = this.navigateView.currentIndex;

		// An index beyond either list is caught and logged. If only the stat list is too short,
		// the detail page has already opened and the remaining statistics are skipped.
		try {
			Adm adm = data.gamePics.adms.get(index);
			if(!TextUtils.isEmpty(adm.url)) {
		        JSONObject params = new JSONObject();
		        ToastUtil3.putJson(params, "id", adm.p1);
		        AppUtils.openWindow("common", -1, "/album/detail.html", params);
		        ShareHelper.statAd(data.gamePicExStat.get(index).stat, "ad_click");
		        StatisticsTracker.getInstance().addStatWithItem("detail_topic", "djpd_jdt", "" + adm.p1);
		        // Reports index plus one, so the first banner page reports "1".
		        ShareHelper.statClick("consolegame", "djpdjdt", null, null, String.valueOf(index + 1));
			}
		} catch(IndexOutOfBoundsException ex) {
			Logger.error();
		}
	}
	
    @Override
    public final void onShow() {
        // Scrolling restarts only while the holder is visible.
        if (navigateView != null && this.isVisible)
            navigateView.startAutoScroll();
    }

    @Override
    public final void onHide() {
        // Stops scrolling whether or not the holder is visible.
        if (navigateView != null)
            navigateView.stopAutoScroll();
    }
}
