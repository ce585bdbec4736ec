/*
 * Relays a result to a wrapped listener unless the presenter has been destroyed by then; with a
 * null wrapped listener the result is dropped.
 */
package cn.brivovia.sns.rank.star.presenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.FlowerDisplayViewPresenter;

public class ForwardingResultListener extends IResultListener {
    IResultListener resultListener;
    FlowerDisplayViewPresenter presenter;

    public ForwardingResultListener(FlowerDisplayViewPresenter presenter, IResultListener resultListener) {
        this.presenter = presenter;
        this.resultListener = resultListener;
    }

    @Override
    public void onResult(Bundle resultData) {
        // The destroyed check runs first, so a result that arrives after destruction is never
        // forwarded.
        if (FlowerDisplayViewPresenter.isDestroyed(presenter)) return;
        if (resultListener != null) resultListener.onResult(resultData);
    }
}
