package unnamed;

import cn.brivovia.gamemanager.settings.about.AboutFragment;

public final class AboutBackListener extends TitleBarListener {
    final AboutFragment this$0;

    public AboutBackListener(AboutFragment aboutFragment) {
        this.this$0 = aboutFragment;
    }

    @Override
    public final void onBackClick() {
        this.this$0.onBackPressed();
    }
}
