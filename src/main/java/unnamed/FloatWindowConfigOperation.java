/*
 * Refreshes the locally stored floating-window configs from the server's "list" and returns the
 * ones that have a menu. Each server entry is matched to a saved config by game id and package
 * name. A match is merged, taking server data but keeping local window state, and saved with
 * updateBatch. Any entry without a match is built fresh and inserted with bulkInsert2. Both groups
 * are then filtered on haveMenu and put under "config_result", new configs first.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.window.im.FloatWindowConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FloatWindowConfigOperation extends BundleOperation {
    /**
     * Builds a new config instead of mutating the saved one. The key, ids, black flag, expiry and
     * game data come from the server, while the last position, dismiss time, effective time, ext2
     * to ext4 and switchs are carried over.
     */
    private static FloatWindowConfig mergeConfig(FloatWindowInfo info, FloatWindowConfig existing) {
        FloatWindowConfig config = new FloatWindowConfig();
        config.key = FloatWindowService.buildKey(String.valueOf(info.gameId), info.pkgName);
        config.gameId = info.gameId;
        config.pkgName = info.pkgName;
        config.isBlack = info.isBlack;

        try {
            // The expiry string must match "yyyy-MM-dd HH:mm:ss"; on a parse failure the error is
            // logged and dataExpireTime keeps its default.
            config.dataExpireTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.expiredTime).getTime();
        } catch (ParseException e) {
            Logger.logError();
        }

        config.gameConfigData = info.gameConfigData;
        config.dataEffectiveTime = existing.dataEffectiveTime;
        config.lastPosition = existing.lastPosition;
        config.lastDismissTime = existing.lastDismissTime;
        // Bit 0 of switchs decides who owns ext1. With switchs 2, 2 & 1 is 0, so ext1 is
        // recomputed from isBlack. With switchs 3 the saved ext1 is kept.
        if ((existing.switchs & 1) == 0) {
            if (info.isBlack == 1) {
                config.ext1 = FloatWindowConfigCache.disabledValue;
            } else {
                config.ext1 = FloatWindowConfigCache.enabledValue;
            }
        } else {
            config.ext1 = existing.ext1;
        }

        config.ext2 = existing.ext2;
        config.ext3 = existing.ext3;
        config.ext4 = existing.ext4;
        config.switchs = existing.switchs;
        config.haveMenu = info.configList.size() > 0;
        return config;
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = new Bundle();
        if (response.hasData()) {
            JSONArray array = ((JSONObject) response.data).optJSONArray("list");
            if (array != null && array.length() > 0) {
                FloatWindowConfigDao dao = InstanceFactory.getInstance(FloatWindowConfigDao.class);
                // Saved configs are read once before the loop, so list entries are matched only
                // against rows that existed before this response.
                List<FloatWindowConfig> savedConfigs = dao.queryAll();
                ArrayList<FloatWindowInfo> infos = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    // Entries that are not objects, or that FloatWindowInfo.parse rejects with
                    // null, are skipped.
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        FloatWindowInfo info = FloatWindowInfo.parse(object);
                        if (info != null) {
                            infos.add(info);
                        }
                    }
                }

                if (infos.size() > 0) {
                    ArrayList<FloatWindowConfig> newConfigs = new ArrayList<>();
                    ArrayList<FloatWindowConfig> updatedConfigs = new ArrayList<>();

                    for (FloatWindowInfo info : infos) {
                        FloatWindowConfig merged = null;
                        for (FloatWindowConfig saved : savedConfigs) {
                            // The first saved config with the same game id and package name wins,
                            // and only it is merged.
                            if (info.gameId == saved.gameId && info.pkgName.equals(saved.pkgName)) {
                                merged = mergeConfig(info, saved);
                                break;
                            }
                        }

                        if (merged != null) {
                            merged.haveMenu = info.configList.size() > 0;
                            updatedConfigs.add(merged);
                        } else {
                            FloatWindowConfig config = new FloatWindowConfig();
                            config.key = FloatWindowService.buildKey(String.valueOf(info.gameId), info.pkgName);
                            config.gameId = info.gameId;
                            config.pkgName = info.pkgName;
                            config.isBlack = info.isBlack;

                            try {
                                config.dataExpireTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.expiredTime).getTime();
                            } catch (ParseException e) {
                                Logger.logError();
                            }

                            config.gameConfigData = info.gameConfigData;
                            // A new config gets ext1 "0" when the server marks it black (isBlack
                            // 1), otherwise "1".
                            if (info.isBlack == 1) {
                                config.ext1 = "0";
                            } else {
                                config.ext1 = "1";
                            }

                            config.haveMenu = info.configList.size() > 0;
                            newConfigs.add(config);
                        }
                    }

                    if (newConfigs.size() > 0) {
                        dao.bulkInsert2(newConfigs);
                    }

                    if (updatedConfigs.size() > 0) {
                        dao.updateBatch(updatedConfigs);
                    }

                    // Only configs with at least one server menu entry are returned, though all
                    // are written to the database.
                    ArrayList menuConfigs = new ArrayList<>();

                    for (FloatWindowConfig config : newConfigs) {
                        if (config.haveMenu) {
                            menuConfigs.add(config);
                        }
                    }

                    for (FloatWindowConfig config : updatedConfigs) {
                        if (config.haveMenu) {
                            menuConfigs.add(config);
                        }
                    }

                    bundle.putParcelableArrayList("config_result", menuConfigs);
                }
            }
        }

        return bundle;
    }
}
