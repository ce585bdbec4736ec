package cn.brivovia.guild.biz.common.activity;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;

import android.app.Activity;
import android.view.View;

import unnamed.ToastUtil3;

public class GuildBaseFragment extends BaseFragmentWrapper implements View.OnClickListener {
    @Override
    public void scrollToTop() {

    }

    /**
     * Guild pages offer no share of their own; a page with a share menu opens it from its header.
     */
    @Override
    public void share() {
    }

    /**
     * Guild pages always open in BrivoviaBizActivity unless a subclass overrides this.
     */
    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    /** Clicks on the page's own views; a page that hears them overrides this. */
    public void onClick(View view) {
    }

    /** Closes the keyboard of whatever view has the focus on this page. */
    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null && activity.getCurrentFocus() != null) {
            ToastUtil3.hideKeyboard(activity, activity.getCurrentFocus().getWindowToken());
        }
    }
}
