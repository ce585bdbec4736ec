/*
 * Click listener that keeps a PacketManagerFragment reference and ignores every click.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

/**
 * 包管理器空操作点击的监听。
 */
public final class NoOpClickListener implements View.OnClickListener {

    /**
     * {@link PacketManagerFragment}
     */
    final PacketManagerFragment fragment;

    /**
     * Initialize an instance.
     *
     */
    public NoOpClickListener(PacketManagerFragment f) {
        fragment = f;
    }

    /**
     * Every click is consumed with no effect on the view or the fragment.
     */
    @Override
    public final void onClick(View v) {
        // Do nothing.
    }

}
