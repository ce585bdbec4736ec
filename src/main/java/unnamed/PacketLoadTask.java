/*
 * Background runnable that turns downloaded data packets into fragment list items. It keeps only
 * packets whose data folder still exists and adds their sizes to the total. It adds installed ones
 * directly and hands the rest to addPacketItem. It then sorts the items by PacketSizeComparator
 * and posts PacketLoadFinishedTask to the UI thread.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.Packet;
import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 加载已经下载的数据包
 * 
 *
 */
public final class PacketLoadTask implements Runnable{

    /**
     * {@link PacketManagerFragment}
     */
    final PacketManagerFragment fragment;
    
    /**
     * 已经下载的数据包列表.
     */
    final List packets;
    
    /**
     * Initialize the fragment and packet list.
     *
     */
    public PacketLoadTask(PacketManagerFragment f, List packets) {
        this.fragment = f;
        this.packets = packets;
    }
    
    @Override
    public final void run() {
        // The raw List is treated as List<Packet>, so any element that is not a Packet throws
        // ClassCastException in the loop.
        List<Packet> list = packets;
        for (Packet packet : list) {
            // The folder is the install path joined with the root entries name, e.g. "dir" and
            // "data" give "dir/data"; packets without it are skipped entirely.
            File rootEntriesFolder = new File(packet.datapkgInstallPath + "/" + packet.datapkgRootEntries);
            if (rootEntriesFolder.exists()) {
                // The size is added before the install check, so every packet whose folder exists
                // counts toward the total.
                PacketManagerFragment.addTotalSize(fragment, packet.datapkgFileSize);
                boolean isInstalled = PacketManagerFragment.checkPackageInstalled(fragment, packet.apkpkgName);
                
                if (isInstalled) {
                    // Adds go through the shared lock because the items list belongs to the
                    // fragment.
                    synchronized (PacketManagerFragment.getLock()) {
                        PacketManagerFragment.getItems(fragment).add(
                                new PacketItem(packet, null, 1, 1));
                    }
                    // Installed packets skip addPacketItem.
                    continue;
                }
                PacketManagerFragment.addPacketItem(fragment, packet);
            }
        }
        
        PacketManagerFragment.PacketSizeComparator comparator = fragment.new PacketSizeComparator();
        Collections.sort(PacketManagerFragment.getItems(fragment), comparator);
        // Sorting happens on this thread; only the view refresh is posted to the UI thread.
        TaskRunner.runOnUiThread(new PacketLoadFinishedTask(this));
    }
}
