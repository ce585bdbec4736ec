package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;

public final class DownloadSettingsBackListener extends TitleBarListener {
    final DownloadSettingsFragment this$0;

    public DownloadSettingsBackListener(DownloadSettingsFragment downloadSettingsFragment) {
        this.this$0 = downloadSettingsFragment;
    }

    @Override
    public final void onBackClick() {
        this.this$0.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        this.this$0.scrollToTop();
    }

    @Override
    public final void onSearchIconClick() {
        super.onSearchIconClick();
    }

    @Override
    public final void onMoreClick() {
        ShareManager.getInstance().share(this.this$0.getActivity(), DownloadSettingsFragment.getToolBar(this.this$0), this.this$0.getCache(), this.this$0.getItems());
    }
}
