/*
 * Shows at most one greeting per target package every 24 hours in the floating preview. The
 * greeting comes from two weighted draws. The first picks among menu entries whose statistic key
 * is listed in a string-array resource and that also have a positive weight resource and a
 * non-empty strings resource. The second picks uniformly among the chosen entry's strings. The
 * time of the last shown greeting is kept per package in shared preferences and is written only
 * after a greeting appears, so a draw that yields nothing lets the next call try again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.model.pojo.FloatWindowMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.WeightedRandom.WeightedItem;

public final class HelloHelper {
    
    /**
     * 显示Hello语
     * 
     * @param floatMessagePreviewHelper 用于展示Hello语
     */
    public static void showHello(FloatWindowService floatWindowService, FloatWindowInfo floatWindowInfo, FloatMessagePreviewHelper floatMessagePreviewHelper) {
        Logger.debug("HelloHelper, getHelloString...");

        String pkgName = FloatWindowService.getPkgName();
        String self = floatWindowService.getPackageName();
        // self is read before this check, so floatWindowService itself must be non-null.
        if (floatMessagePreviewHelper == null || floatWindowInfo == null || TextUtils.isEmpty(pkgName)) {
            Logger.warn("HelloHelper, params are invalid!");
            return;
        }

        SharedPreferences sp = floatWindowService.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
        // One key per target package, so each package has its own 24-hour window.
        String spKey = "shared_prefs_hello_time_" + pkgName;

        // 两次显示间隔24小时
        long time = sp.getLong(spKey, 0);
        long now = System.currentTimeMillis();
        Logger.debug("HelloHelper, " + pkgName + " time:" + time + " now:" + now);
        long duration = now - time;
        // 86400000 ms is 24 hours. A missing entry reads as 0, so the duration equals now and the
        // check passes.
        if (duration < 86400000L) {
            Logger.debug("HelloHelper, duration return.");
            return;
        }

        String result = null;
        List<FloatWindowMenu> configList = floatWindowInfo.configList;
        Logger.debug("HelloHelper, configList:" + configList);
        if (configList != null && !configList.isEmpty()) {
            Logger.debug("HelloHelper, configList size:" + configList.size());
            Resources resources = floatWindowService.getResources();

            String[] keys = resources.getStringArray(R.array.floating_hello_keys);
            if (keys == null || keys.length == 0) {
                Logger.warn("HelloHelper, floating_hello_keys are empty!");
                return;
            }
            List<String> keyList = Arrays.asList(keys);

            List<WeightedItem<String[]>> items = new ArrayList<WeightedItem<String[]>>();
            for (FloatWindowMenu floatWindowMenu : configList) {
                int weight;
                String[] strArray;
                Logger.debug("HelloHelper, FloatWindowMenu statistic:" + floatWindowMenu.statistic);
                String key = floatWindowMenu.statistic;
                // Entries whose statistic is not among the configured keys are skipped.
                if (!keyList.contains(key)) {
                    continue;
                }

                // Resource names are built from the key. Key "x" reads integer
                // floating_hello_weight_x and array floating_hello_strings_x from this app's
                // package. getIdentifier returns 0 when a name is absent, which gives weight 0 or
                // null strings, and such an entry is not added.
                int identifierWeight = resources.getIdentifier("floating_hello_weight_" + key, "integer", self);
                weight = identifierWeight > 0 ? resources.getInteger(identifierWeight) : 0;

                int identifierStrings = resources.getIdentifier("floating_hello_strings_" + key, "array", self);
                strArray = identifierStrings > 0 ? resources.getStringArray(identifierStrings) : null;
                Logger.debug("HelloHelper, name:" + key + " weight:" + weight + " strings:" + strArray);
                if (weight > 0 && strArray != null && strArray.length > 0) {
                    items.add(new WeightedItem<String[]>(weight, strArray));
                }
            }

            // Null when no entry qualified, because WeightedRandom returns null for an empty list.
            String[] hitArray = WeightedRandom.random(items);
            Logger.debug("HelloHelper, hitArray:" + hitArray);
            String hitString = null;
            if (hitArray != null) { // 没中奖的为null
                List<WeightedItem<String>> stringItems = new ArrayList<WeightedItem<String>>();
                for (String hit : hitArray) {
                    // A weight of 1 for each string makes the second draw uniform: with three
                    // strings, each wins with chance 1/3.
                    stringItems.add(new WeightedItem<String>(1, hit));
                }
                hitString = WeightedRandom.random(stringItems);
            }
            result = hitString;
            Logger.debug("HelloHelper, result:" + result);
        }

        if (!TextUtils.isEmpty(result)) {
            floatMessagePreviewHelper.show(result);
            
            // commit writes synchronously on this thread.
            sp.edit().putLong(spKey, now).commit();
        }
    }
}
