/*
 * Shows a RemotePage with its sub toolbar hidden: on first creation the base builds the content,
 * the toolbar is set to GONE, and the second base call only returns the existing content.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 配合隐藏ToolBar使用的远程加载页面。
 */
public class FullScreenRemotePage extends RemotePage {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.contentView == null) {
            super.onCreateView(layoutInflater, container, savedInstanceState);
            findViewInContent(R.id.forum_msg_sub_toolbar).setVisibility(View.GONE);
        }
        return super.onCreateView(layoutInflater, container, savedInstanceState);
    }
}
