/*
 * Keeps packet records in two SQLite tables that have the same columns. packets supports upsert,
 * lookup by pkg_name, and delete by id plus pkg_name. packets_cache supports upsert and read-all.
 * Each method logs its own failures. Writes then return false or -1, and reads return null or the
 * rows collected so far.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.packagemanager.Packet;

import java.util.ArrayList;
import java.util.List;

public class PacketDao extends DatabaseAccess {
    private PacketDao() {
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * INSERT OR REPLACE overwrites any row that conflicts on a uniqueness constraint.
     * Field-to-column mapping: apkpkgId to id, gameName to app_name, datapkgRootEntries to
     * packet_name, datapkgInstallPath to packet_path, logoImagePath to app_icon_url,
     * datapkgFileSize to packet_bytes.
     */
    public final boolean savePacket(Packet packet) {
        try {
            SQLiteDatabase database = getWritableDb();
            StringBuilder builder = ToastUtil3.obtainStringBuilder();
            builder.append("INSERT OR REPLACE INTO packets (id, game_id, pkg_name, app_name, packet_name, packet_path, app_icon_url, packet_bytes) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
            // values are bound as text, the same way they were written as quoted literals
            database.execSQL(builder.toString(), new Object[]{String.valueOf(packet.apkpkgId), String.valueOf(packet.gameId),
                    String.valueOf(packet.apkpkgName), String.valueOf(packet.gameName), String.valueOf(packet.datapkgRootEntries),
                    String.valueOf(packet.datapkgInstallPath), String.valueOf(packet.logoImagePath), String.valueOf(packet.datapkgFileSize)});
            return true;
        } catch (Exception e) {
            Logger.logException();
            return false;
        }
    }

    /**
     * Returns only the first matching row, or null when there is none. Cursor indexes follow the
     * SELECT column order, which matches the Packet constructor's arguments.
     */
    public final Packet findPacket(String pkgName) {
        Cursor cursor = null;
        try {
            cursor = getReadableDb().rawQuery("SELECT id, game_id, pkg_name, app_name, packet_name, packet_path, app_icon_url, packet_bytes FROM packets WHERE pkg_name=?", new String[]{String.valueOf(pkgName)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                return new Packet(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getLong(7));
            }
            return null;
        } catch (Exception e) {
            Logger.logException();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final int deletePacket(int id, String pkgName) {
        try {
            SQLiteDatabase writableDb = getWritableDb();
            StringBuilder sb = new StringBuilder(64);
            // The id is written into the clause and the package name is bound. For example, id 7
            // gives "id=7 AND pkg_name=?". The method returns the number of rows deleted.
            sb.append("id=").append(id).append(" AND ").append("pkg_name").append("=?");
            return writableDb.delete("packets", sb.toString(), new String[]{String.valueOf(pkgName)});
        } catch (Exception e) {
            Logger.logException();
            return -1;
        }
    }

    /**
     * Same column mapping as savePacket, written to packets_cache instead.
     */
    public final boolean savePacketCache(Packet packet) {
        try {
            SQLiteDatabase database = getWritableDb();
            StringBuilder builder = ToastUtil3.obtainStringBuilder();
            builder.append("INSERT OR REPLACE INTO packets_cache (id, game_id, pkg_name, app_name, packet_name, packet_path, app_icon_url, packet_bytes) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
            // values are bound as text, the same way they were written as quoted literals
            database.execSQL(builder.toString(), new Object[]{String.valueOf(packet.apkpkgId), String.valueOf(packet.gameId),
                    String.valueOf(packet.apkpkgName), String.valueOf(packet.gameName), String.valueOf(packet.datapkgRootEntries),
                    String.valueOf(packet.datapkgInstallPath), String.valueOf(packet.logoImagePath), String.valueOf(packet.datapkgFileSize)});
            return true;
        } catch (Exception e) {
            Logger.logException();
            return false;
        }
    }

    /**
     * Reads every cached row; a failure part-way returns the rows collected before it.
     */
    public final List<Packet> getAllCachedPackets() {
        Cursor cursor = null;
        ArrayList<Packet> packets = new ArrayList<>();
        try {
            cursor = getReadableDb().rawQuery("SELECT id, game_id, pkg_name, app_name, packet_name, packet_path, app_icon_url, packet_bytes FROM packets_cache", null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    packets.add(new Packet(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getLong(7)));
                    cursor.moveToNext();
                }
            }
            return packets;
        } catch (Exception e) {
            Logger.logException();
            return packets;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
