/*
 * Runnable that, when run, calls showSoftInput with the fragment's app context and its keyword
 * input view.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchPostToastTask implements Runnable {
    final SearchPostFragment fragment;

    public SearchPostToastTask(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ToastUtil3.showSoftInput(SearchPostFragment.getApp(this.fragment), SearchPostFragment.getKeywordInput(this.fragment));
    }
}
