package unnamed;

import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;

public final class CommonSettingsBackListener extends TitleBarListener {
    final CommonSettingsFragment this$0;

    public CommonSettingsBackListener(CommonSettingsFragment commonSettingsFragment) {
        this.this$0 = commonSettingsFragment;
    }

    @Override
    public final void onBackClick() {
        this.this$0.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        this.this$0.scrollToTop();
    }
}
