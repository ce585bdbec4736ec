/*
 * Result callback for a buy-then-send flow. A successful purchase result sends the bought flowers
 * to targetUcid and records a tracking event, while a failed result goes straight to the wrapped
 * listener.
 */
package cn.brivovia.sns.rank.star.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.FlowerDisplayViewPresenter;
import unnamed.StatisticsTracker;

public class BuyAndSendResultListener extends IResultListener {
    IResultListener resultListener;
    long targetUcid;
    FlowerDisplayViewPresenter presenter;

    public BuyAndSendResultListener(FlowerDisplayViewPresenter presenter,
                                    long targetUcid,
                                    IResultListener resultListener) {
        this.presenter = presenter;
        this.targetUcid = targetUcid;
        this.resultListener = resultListener;
    }

    @Override
    public void onResult(Bundle resultData) {
        if (resultData.getBoolean("result")) {
            int count = resultData.getInt("count");
            // On success the wrapped listener is not called here; it is passed to sendFlowers
            // along with the bought count.
            FlowerDisplayViewPresenter.sendFlowers(presenter,
                    targetUcid, count, resultListener);
            // The target id becomes a String by appending "", and the count by String.valueOf.
            StatisticsTracker.getInstance().track("btn_buyflowercnt", "mxbd_gmtc",
                    targetUcid + "", String.valueOf(count));
        } else if (resultListener != null) resultListener.onResult(resultData);
    }
}
