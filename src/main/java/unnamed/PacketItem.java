package unnamed;

import android.graphics.Bitmap;

import cn.brivovia.gamemanager.game.packagemanager.Packet;

/**
 * A row of the data pack manager: the pack, its logo (null for none), its place in the order
 * (installed packs, 1, after the others, 0) and whether the packet service knows it (state 1).
 */
public final class PacketItem {
    public final Packet packet;
    public final Bitmap icon;
    public final int sortOrder;
    public final int state;

    public PacketItem(Packet packet, Bitmap icon, int sortOrder, int state) {
        this.packet = packet;
        this.icon = icon;
        this.sortOrder = sortOrder;
        this.state = state;
    }
}
