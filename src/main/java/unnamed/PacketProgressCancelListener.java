package unnamed;

import android.content.DialogInterface;

import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

/**
 * Cancelling the deletion progress dialog: the list and its summary show what is left.
 */
public final class PacketProgressCancelListener implements DialogInterface.OnCancelListener {
    final PacketManagerFragment fragment;

    public PacketProgressCancelListener(PacketManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PacketManagerFragment.getAdapter(fragment).notifyDataSetChanged();
        PacketManagerFragment.refreshSummary(fragment);
    }
}
