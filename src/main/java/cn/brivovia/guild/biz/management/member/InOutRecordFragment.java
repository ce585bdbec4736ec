/*
 * Hosts a two-tab pager: tab 0 shows an InRecordListFragment and tab 1 an OutRecordListFragment.
 * createFragment builds each child lazily and keeps it in the fragments array, so returning to a
 * tab reuses the same instance. onCreate sets the two tab titles and registers a GuildInfoCallback
 * with EventCenter. The guild id, stored through setGuildId, is only read when a tab is selected,
 * to tag the tracking event.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

import unnamed.GuildInfoCallback;
import unnamed.EventCenter;
import unnamed.StatisticsTracker;

public class InOutRecordFragment extends BaseViewPagerFragmentWrapper {

    /**
     * One cached child per tab, indexed by tab position; onCreate sizes it to match the two
     * titles.
     */
    private GuildBaseFragment[] fragments;
    /**
     * Stays 0 until setGuildId is called, so a tab selected before then is tracked with "0".
     */
    private long guildId;

    /**
     * Static setter for the guild id; returns the value it stored.
     */
    public static long setGuildId(InOutRecordFragment fragment, long guildId) {
        fragment.guildId = guildId;
        return guildId;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.tabTitles = new String[]{application.getString(R.string.guild_in_out_record_title_2), application.getString(R.string.guild_in_out_record_title_3)};
        this.fragments = new GuildBaseFragment[2];
        EventCenter.getInstance().register(new GuildInfoCallback(InOutRecordFragment.this));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.position;
        // Tab 0 is tracked as "rhjl" and any other position as "thjl", with the guild id as text.
        // For example, guildId 1024 on tab 1 sends ("tab_guild", "thjl", "1024").
        if (position == 0)
            StatisticsTracker.getInstance().track("tab_guild", "rhjl", String.valueOf(this.guildId));
        else
            StatisticsTracker.getInstance().track("tab_guild", "thjl", String.valueOf(this.guildId));
    }

    @Override
    public boolean goBack() {
        return super.goBack();
    }

    @Override
    protected final BaseFragment createFragment(int i) {
        GuildBaseFragment fragment = null;

        // Indexes other than 0 and 1 match no case and return null.
        switch (i) {
            case 0:
                if (this.fragments[0] == null) {
                    this.fragments[0] = new InRecordListFragment();
                }
                fragment = this.fragments[0];
                // Arguments are applied again on every call, so a cached child picks up whatever
                // this wrapper currently holds.
                fragment.setBundleArguments(getBundleArguments());
                break;
            case 1:
                if (this.fragments[1] == null) {
                    this.fragments[1] = new OutRecordListFragment();
                }
                fragment = this.fragments[1];
                fragment.setBundleArguments(getBundleArguments());
                break;
        }
        return fragment;
    }

    @Override
    protected final void initToolBar(LinearLayout linearLayout) {
        super.initToolBar(linearLayout);
        this.toolBar.setTitle(application.getString(R.string.guild_in_out_record_title));
        this.toolBar.setMoreVisible(true);
    }
}
