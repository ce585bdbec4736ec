/*
 * Result callback for a purchase that only records the bought count for tracking, with no target
 * user; a failed result does nothing.
 */
package cn.brivovia.sns.rank.star.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.FlowerDisplayPresenterListener;
import unnamed.FlowerDisplayViewPresenter;
import unnamed.StatisticsTracker;

public class BuyCountResultListener extends IResultListener {
    FlowerDisplayPresenterListener presenterListener;

    public BuyCountResultListener(FlowerDisplayPresenterListener presenterListener) {
        this.presenterListener = presenterListener;
    }

    @Override
    public void onResult(Bundle resultData) {
        // Results that arrive after the presenter is destroyed are dropped before any tracking.
        if (FlowerDisplayViewPresenter.isDestroyed(presenterListener.presenter)) return;
        if (resultData.getBoolean("result")) {
            int count = resultData.getInt("count");
            // The third argument is null here, where the buy-and-send flow passes the target user
            // id.
            StatisticsTracker.getInstance().track("btn_buyflowercnt", "mxbd_gmtc",
                    null, String.valueOf(count));
        }
    }
}
