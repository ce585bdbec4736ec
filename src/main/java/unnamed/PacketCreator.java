/*
 * Parcelable.Creator that rebuilds a Packet from two ints, five strings and a long.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.packagemanager.Packet;

public final class PacketCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // Reads must match the writer's order exactly; Parcel values carry no field names.
        Packet packet = new Packet();
        packet.apkpkgId = source.readInt();
        packet.gameId = source.readInt();
        packet.apkpkgName = source.readString();
        packet.gameName = source.readString();
        packet.datapkgRootEntries = source.readString();
        packet.datapkgInstallPath = source.readString();
        packet.logoImagePath = source.readString();
        packet.datapkgFileSize = source.readLong();
        return packet;
    }

    @Override
    public Object[] newArray(int size) {
        return new Packet[size];
    }
}
