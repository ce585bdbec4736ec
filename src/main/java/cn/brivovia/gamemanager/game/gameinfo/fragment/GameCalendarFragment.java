/*
 * Hosts the game calendar as a two-tab pager whose tabs are detail fragments of type 0 and type 1.
 * Tab titles come from string resources in onCreate, before any view is built.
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

/**
 * 一级Fragment
 */
public class GameCalendarFragment extends BaseViewPagerFragmentWrapper {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles must be set before the pager builds its tabs, and their order matches the indexes
        // in createFragment.
        initTitles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle(context.getString(R.string.game_calendar_title));
    }

    @Override
    protected final BaseFragment createFragment(int i) {
        GameCalendarDetailFragment fragment = null;
        switch (i) {
            case 0:
                fragment = new GameCalendarDetailFragment();
                fragment.setType(0);
                break;
            case 1:
                fragment = new GameCalendarDetailFragment();
                fragment.setType(1);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    private void initTitles() {
        titles = new String[]{
                context.getString(R.string.game_calendar_tab_open_test),
                context.getString(R.string.game_calendar_tab_open_server)
        };
    }
}
