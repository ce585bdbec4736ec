package cn.brivovia.im.biz.group.view;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import unnamed.JoinGroupRunnable;
import unnamed.RecommendGameGroupListView;

/** Hears the answer of a direct join posted by JoinGroupRunnable: a joined group's row turns to "member". */
public class JoinGroupResultListener extends IResultListener {
    final JoinGroupRunnable runnable;

    public JoinGroupResultListener(JoinGroupRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null && bundle.getBoolean("result")) {
            runnable.info.joined = true;
            RecommendGameGroupListView.getAdapter(runnable.owner).notifyDataSetChanged();
        }
    }
}
