/*
 * Static helpers around ScriptEntry: icon loading, the download test, flag bookkeeping, detail
 * navigation and indexing by scriptId. Download state is inferred from scriptDir alone. Each flag
 * helper sets or clears one bit of entry.flags in memory (bit 1 new marker, bit 8 started, 0x10
 * switch on). It queues a background ScriptEngine.updateScriptEntry task only when the entry
 * counts as downloaded. jumpToScriptDetailPage clears the new marker before opening the detail
 * page.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 脚本工具方法
 */
public final class ScriptUtils {
    /**
     * 加载脚本图标
     */
    public static void displayScriptIconImage(NGImageView imageView, String url, int defaultDrawable) {
        Logger.debug("%s#,item.url=%s", "ScriptDetail#", url);
        ImageOptions.DisplayOptions optionBuilder = new ImageOptions.DisplayOptions();
        optionBuilder.cacheOnDisk = true;// 缓存硬盘，true，保存硬盘。
        optionBuilder.considerExifParams = true; // 可以读取exif信息
        optionBuilder.cacheInMemory = true;
        optionBuilder.imageScaleType = ImageOptions.ScaleTypeCodes.inSamplePowerOf2;
        // The same drawable stands in for failed, loading and empty images.
        optionBuilder.failResId = defaultDrawable;
        optionBuilder.loadingResId = defaultDrawable;
        optionBuilder.emptyResId = defaultDrawable;

        imageView.loadImage(url, optionBuilder, null);
    }

    /**
     * 脚本是否已经下载
     */
    public static boolean isScriptDownloaded(ScriptEntry entry) {
        // An entry counts as downloaded only when scriptDir is non-empty, is not the literal text
        // "null" and contains the path separator. For example, "scripts" gives false and
        // "/data/s1" gives true.
        return !TextUtils.isEmpty(entry.scriptDir) && !entry.scriptDir.equals("null") && entry.scriptDir.contains(File.separator);
    }

    /**
     * 去掉脚本行item右上角new标识
     */
    public static void updateScriptNewFlag(ScriptEntry entry) {
        // The marker is cleared only when bit 1 is set and the script is downloaded; for example,
        // flags 9 becomes 8. The entry is then persisted in the background and the
        // float_click_script_new_item message is sent.
        if ((entry.flags & 1) == 1 && isScriptDownloaded(entry)) {
            entry.flags &= ~1;
            Logger.debug("%s#,item.flags: %d", "ScriptDetail#", entry.flags);
            TaskRunner.runInBackground(new ScriptNewFlagUpdateTask(entry));
            FrameworkFacade.getInstance().getEnvironment().sendMessage("float_click_script_new_item");
        }
    }

    /**
     * 是否准备好脚本详情窗口显示
     */
    public static boolean isReadyToScriptDetailWindow(ScriptEntry entry) {
        // pluginType 2 entries count as ready without any download check.
        return entry.pluginType == 2 ? true : isScriptDownloaded(entry);
    }

    /**
     * 跳转到脚本详情页
     */
    public static void jumpToScriptDetailPage(final Context context, final ScriptEntry entry,
                                              final int currentWindowIndex, final Bundle windowParam) {
        if (entry == null) {
            return;
        }
        Logger.debug("%s windowParam=%s", "ScriptDetail#", windowParam);
        Logger.debug("%s detailUrl=%s,scriptDir=%s", "ScriptDetail#", entry.detailUrl, entry.scriptDir);
        // The new marker is cleared before the window is pushed. pluginType 2 then opens
        // ScriptDetailWindow and other types open ScriptDetailPage.
        updateScriptNewFlag(entry);
        if (entry.pluginType == 2) {
            ContentWindowManager.getInstance().pushWindowWithBundle(context, currentWindowIndex,
                    ScriptDetailWindow.class, windowParam);
        } else {
            ContentWindowManager.getInstance().pushWindowWithBundle(context, currentWindowIndex,
                    ScriptDetailPage.class, windowParam);
        }
        StatsTracker.getInstance().addStat("float_scriptdetail", StatsTracker.getInstance().formatTime(System.currentTimeMillis()),
                FloatWindowService.gameId
                + "_" + entry.scriptId, "");
    }

    /**
     * 保存开关插件状态,插件开关状态被保存在flags中
     */
    public static void saveSwitchPluginStatus(ScriptEntry entry, boolean isOn) {
        if (entry != null) {
            Logger.debug("%s#,saveSwitchPluginStatus + name=%s isOn=%s before switch flag=%d", "ScriptDetail#",
                    entry.scriptName, " " + isOn, entry.flags & 0x10);
            // Bit 0x10 changes in memory in every case; for example, turning flags 9 on gives 25.
            // The change is persisted only for downloaded entries, so a script that is not
            // downloaded keeps it only in this object.
            if (isOn) {
                if ((entry.flags & 0x10) == 0) {
                    entry.flags |= 0x10;
                }
            } else {
                if ((entry.flags & 0x10) != 0) {
                    entry.flags &= ~(0x10);
                }
            }
            Logger.debug("%s#,saveSwitchPluginStatus + name=%s isOn=%s after switch flag=%d", "ScriptDetail#",
                    entry.scriptName, " " + isOn, ((entry.flags) & 0x10));
            if (isScriptDownloaded(entry)) {
                Logger.debug("%s#,item.flags: %d", "ScriptDetail#", entry.flags);
                TaskRunner.runInBackground(new ScriptSwitchStatusUpdateTask(entry));
            }
        }
    }

    /**
     * 保存当前插件运行状态
     */
    public static void savePluginStartedStatus(ScriptEntry entry, boolean isStart) {
        if (entry != null) {
            Logger.debug("%s#,savePluginStartedStatus + name=%s isOn=%s", "ScriptDetail#", entry.scriptName,
                    " " + isStart);
            // Same pattern as the switch state, using bit 8: the bit is set or cleared in memory,
            // and persistence happens only when the script is downloaded.
            if (isStart) {
                if ((entry.flags & 8) == 0) {
                    entry.flags |= 8;
                }
            } else {
                if ((entry.flags & 8) != 0) {
                    entry.flags &= ~8;
                }
            }
            if (isScriptDownloaded(entry)) {
                Logger.debug("%s#,item.flags: %d", "ScriptDetail#", entry.flags);
                TaskRunner.runInBackground(new PluginStartedStatusUpdateTask(entry));
            }
        }
    }

    /**
     * 将脚本列表转换成scriptId索引Map
     */
    public static Map<Integer, ScriptEntry> scriptEntryList2IdMap(List<ScriptEntry> list, Map<Integer, ScriptEntry> map) {
        // A null map is replaced by a new HashMap; a map the caller passes in is filled in place
        // and returned. Null list entries are skipped, a later entry with the same scriptId
        // replaces an earlier one, and the list itself must not be null.
        if (map == null) {
            map = new HashMap<Integer, ScriptEntry>();
        }
        for (int i = 0; i < list.size(); i++) {
            ScriptEntry entry = list.get(i);
            if (entry != null) {
                map.put(entry.scriptId, entry);
            }
        }
        return map;
    }
}
