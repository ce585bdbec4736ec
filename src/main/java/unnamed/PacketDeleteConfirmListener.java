/*
 * On confirm, shows the progress dialog, then on a background thread deletes the pack's folder
 * tree and, when a Packet was given, its record in the packet service. Back on the UI thread it
 * removes the row, dismisses the dialog, redraws the list and reports the freed size.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.Packet;
import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

import java.io.File;

/**
 * Confirming the deletion of a data pack: its folder goes (off the UI thread, under the progress
 * dialog), then its record and its row, and the space saved is shown.
 */
public final class PacketDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final PacketManagerFragment fragment;
    final PacketItem item;
    final Packet packet;
    final Object tag;

    public PacketDeleteConfirmListener(PacketManagerFragment fragment, PacketItem item, Packet packet, Object tag) {
        this.fragment = fragment;
        this.item = item;
        this.packet = packet;
        this.tag = tag;
    }

    @Override
    public final void onCancel(boolean hideCheckbox) {
    }

    @Override
    public final void onConfirm(boolean hideCheckbox) {
        PacketManagerFragment.showProgressDialog(fragment, "正在删除...");
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The path comes from the row's own pack, not from the packet argument, which may
                // be null. target is read again on the UI thread for its size.
                final Packet target = item.packet;
                deleteTree(new File(target.datapkgInstallPath + "/" + target.datapkgRootEntries));
                if (packet != null) {
                    PacketManagerFragment.getPacketService(fragment).deletePacket(packet.apkpkgId, packet.apkpkgName);
                }
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The items list is guarded by the fragment's shared lock, so the row is
                        // removed under it.
                        synchronized (PacketManagerFragment.getLock()) {
                            PacketManagerFragment.getItems(fragment).remove(item);
                        }
                        LoadingDialog dialog = PacketManagerFragment.getProgressDialog(fragment);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        PacketManagerFragment.getAdapter(fragment).notifyDataSetChanged();
                        PacketManagerFragment.onPacketDeleted(fragment, target.datapkgFileSize);
                    }
                });
            }
        });
    }

    /**
     * Works depth-first, removing children before their parent, because File.delete fails on a
     * non-empty directory. A plain file has a null listFiles and is simply deleted; delete results
     * are not checked.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
