/*
 * Receives the join result for a RecommendJoinClickListener and records the outcome as a
 * recommendation-list statistic.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.RecommendJoinClickListener;
import unnamed.StatisticsTracker;

public class RecommendJoinResultListener extends IResultListener {
    final RecommendJoinClickListener clickListener;

    public RecommendJoinResultListener(RecommendJoinClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(Bundle resultData) {
        // A true "result" logs the success tag; anything else, including a missing key, logs the
        // other tag.
        if (resultData.getBoolean("result")) {
            StatisticsTracker.getInstance().trackResult("joingrprs", "xyhjqyd", "cg");
        } else {
            StatisticsTracker.getInstance().trackResult("joingrprs", "xyhjqyd", "qt");
        }
    }
}
