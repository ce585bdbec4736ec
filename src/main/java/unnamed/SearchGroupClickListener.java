/*
 * Handles join button clicks in SearchGroupAdapter by reading the SearchGroupInfo stored in the
 * clicked view's tag and passing it to the adapter's itemClickListener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;

/**
 * 定义搜索列表的点击事件.
 */
final class SearchGroupClickListener implements View.OnClickListener {
    
    final SearchGroupAdapter adapter;

    SearchGroupClickListener(SearchGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        final SearchGroupInfo group = (SearchGroupInfo) view.getTag();
        
        // Nothing happens when no listener is set or the tag holds no group.
        if (adapter.itemClickListener != null && group != null) {
            adapter.itemClickListener.onGroupClick(group);
        }
    }

}
