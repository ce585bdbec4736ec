/*
 * Hosts three tabbed pages in a view pager. Each page is a CrackGameDetailFragment set to a
 * different list type, and the toolbar title is set once the view exists. onCreate fills titles in
 * the same order as the positions getPageView serves.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseFragment;

public class CrackGameFragment extends BaseViewPagerFragmentWrapper {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = new String[]{application.getString(R.string.rqb), application.getString(R.string.sszk), application.getString(R.string.youxi_xysx)};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolBar.setTitle(application.getString(R.string.lj_dating));
    }

    @Override
    protected final BaseFragment getPageView(int postPage) {
        CrackGameDetailFragment fra = null;
        // titles[i] must describe the page returned for position i. Position 0 uses type 0,
        // position 1 uses type 5 and position 2 uses type 4. Any other position returns null.
        switch (postPage) {
            case 0:
                fra = new CrackGameDetailFragment();
                fra.setType(0);
                break;
            case 1:
                fra = new CrackGameDetailFragment();
                fra.setType(5);
                break;
            case 2:
                fra = new CrackGameDetailFragment();
                fra.setType(4);
                break;
        }
        return fra;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
