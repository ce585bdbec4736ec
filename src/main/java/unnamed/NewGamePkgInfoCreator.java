/*
 * Parcelable.Creator that rebuilds a NewGamePkgInfo from a parcel, including a JSON object stored
 * as text.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.packagemanager.NewGamePkgInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏包信息的Parcelable创建器
 */
public final class NewGamePkgInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readNewGamePkgInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new NewGamePkgInfo[size];
    }

    private static NewGamePkgInfo readNewGamePkgInfo(Parcel source) {
        // The read order must match the writer: three strings, one long, one int, the JSON text,
        // then the whole size.
        NewGamePkgInfo pkgInfo = new NewGamePkgInfo();
        pkgInfo.pkgName = source.readString();
        pkgInfo.versionName = source.readString();
        pkgInfo.description = source.readString();
        pkgInfo.fileLength = source.readLong();
        pkgInfo.gameId = source.readInt();

        try {
            // The string is consumed before parsing, so malformed JSON only leaves newGameJson
            // unset; the next read still lands on fileLengthAll.
            pkgInfo.newGameJson = new JSONObject(source.readString());
        } catch (JSONException e) {
            Logger.error();
        }
        pkgInfo.fileLengthAll = source.readLong();

        return pkgInfo;
    }
}
