package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.packagemanager.Packet;
import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer about the data packs found on the device ("list" of Packet): each is kept in
 * the packet cache, for the offline view, and the list is then loaded like the cached one.
 */
public final class PacketRequestFinishTask implements Runnable {
    final PacketManagerFragment fragment;
    final Bundle bundle;

    public PacketRequestFinishTask(PacketManagerFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        List<Packet> packets = null;
        if (bundle != null) {
            bundle.setClassLoader(Packet.class.getClassLoader());
            packets = bundle.getParcelableArrayList("list");
        }
        if (packets == null || packets.isEmpty()) {
            TaskRunner.runOnUiThread(new PacketEmptyStateTask(fragment));
            return;
        }
        PacketManagerFragment.resetTotalSize(fragment);
        PacketDao dao = PacketManagerFragment.getPacketService(fragment);
        for (Packet packet : packets) {
            dao.savePacketCache(packet);
        }
        new PacketLoadTask(fragment, new ArrayList<Packet>(packets)).run();
    }
}
