package cn.brivovia.gamemanager.game.gamedetail.model;

import android.content.Context;

import java.io.Serializable;

/**
 * The related-information section of a game's detail page: its version, last update and the
 * system versions it supports (minimum and maximum Android API levels, 0 for no bound).
 */
public class GameRelatedInfo implements Serializable {
    public String version;
    public String updateTime;
    public int minSdkVersion;
    public int maxSdkVersion;

    /** "Android API 16+" or "Android API 16-28"; empty when no bound is known. */
    public String getSupportInfo(Context context) {
        if (minSdkVersion <= 0 && maxSdkVersion <= 0) {
            return "";
        }
        StringBuilder text = new StringBuilder("Android API ");
        text.append(minSdkVersion > 0 ? minSdkVersion : 1);
        text.append(maxSdkVersion > 0 ? "-" + maxSdkVersion : "+");
        return text.toString();
    }
}
