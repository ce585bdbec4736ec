package unnamed;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

/**
 * After the camera or picker came back without a picture, the module editor's panel shows again
 * and the content area is refitted.
 */
public final class RestorePanelTask implements Runnable {
    final ModuleEditFragment fragment;

    public RestorePanelTask(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.showEditor();
            ModuleEditFragment.getContentInput(fragment).requestFocus();
            fragment.adjustContentHeight();
        }
    }
}
