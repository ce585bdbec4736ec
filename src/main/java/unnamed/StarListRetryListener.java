/*
 * Click handler that reloads the star list through StarListFragment.reloadData. Its
 * package-private constructor lets only this package create it.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.StarListFragment;

/**
 * 重新请求数据
 */
public final class StarListRetryListener implements View.OnClickListener {

    final StarListFragment fragment;

    StarListRetryListener(StarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StarListFragment.reloadData(fragment);
    }
}
