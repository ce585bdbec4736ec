package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/** Pulling the guild home down loads its page again; a pull starts only with the page at its top. */
public final class GuildHomeRefreshHandler implements PtrHandler {
    final GuildHomeFragment fragment;

    public GuildHomeRefreshHandler(GuildHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !ViewHelper.isScrolledPastThreshold(fragment.webView);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        GuildHomeFragment.loadUrl2(fragment);
    }
}
