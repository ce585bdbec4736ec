/*
 * Builds a guild page in two layers: an outer frame with the header bar, a state view and a
 * content container, and a subclass's own content layout inflated into that container. The frame
 * is built only while contentView is null, and onCreateContent runs last so the subclass can look
 * up its views. Header back, title and right-button taps go to onBackPressed, scrollToTop and the
 * share menu.
 */
package cn.brivovia.guild.biz.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.HeaderBar;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.GuildHeaderListener;
import unnamed.GuildSearchClickListener;
import unnamed.Logger;
import unnamed.ShareManager;

public abstract class GuildFragmentWrapper extends GuildBaseFragment implements HeaderBar.HeaderActionListener {
    public SubToolBar toolBar;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // While contentView stays set, later calls skip the inflation and go straight to the
        // superclass.
        if (contentView == null) {
            // 最外层的Content View
            contentView = layoutInflater.inflate(getLayoutId(), viewGroup, false);

            // init views
            initToolBar();


            // The outer layout must hold an NGStateView with id stateview, or this cast or the
            // next line fails.
            NGStateView stateView = (NGStateView) findViewInContent(R.id.stateview);
            stateView.setOnRetryClickListener(new GuildSearchClickListener(GuildFragmentWrapper.this));
            // set as the default stateview
            setStateView(stateView);

            // Passing the container as parent attaches the content layout to it, so
            // onCreateContent finds its views through findViewInContent.
            ViewGroup contentContainer = (ViewGroup) findViewInContent(R.id.content_container);
            // 添加内部真正的Content View
            layoutInflater.inflate(getContentLayoutId(), contentContainer);

            // do create content
            onCreateContent(layoutInflater, viewGroup, bundle);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }


    public void initToolBar() {
        toolBar = (SubToolBar) findViewInContent(R.id.header_bar);
        toolBar.listener = new GuildHeaderListener(this);
    }


    @Override
    public void onHeaderBackClick() {
        onBackPressed();
    }

    @Override
    public void onHeaderTitleClick() {
        Logger.debug("onHeaderTitleClick", new Object[0]);
        scrollToTop();
    }

    @Override
    public void onHeaderRightBtnClick() {
        // toolBar is the anchor here, so this needs initToolBar to have run during onCreateView.
        ShareManager.getInstance().showShareMenu(getActivity(), toolBar, getCache(), getItems());
    }


    /**
     * A subclass may swap the outer frame, but it still needs header_bar, stateview and
     * content_container.
     */
    protected int getLayoutId() {
        return R.layout.layout_guild_base_fragment;
    }

    public abstract int getContentLayoutId();


    public void onPrepare() {
    }


    public void reload() {

    }


    public abstract void onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);
}
