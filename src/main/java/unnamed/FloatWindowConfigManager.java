/*
 * Looks up and updates floating-window config rows through a DAO that the caller supplies. Rows
 * are keyed by the string FloatWindowService.buildKey makes from the game id and package name. A
 * single lazily created instance is shared. It keeps the Context from the first getInstance call,
 * and later Contexts do not replace it.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.window.im.FloatWindowConfig;

/**
 * 悬浮窗配置的读取与更新
 */
public final class FloatWindowConfigManager {
    private Context context;
    private static FloatWindowConfigManager instance;
    private FloatWindowConfigManager(Context context) {
        this.context = context;
    }
    
    public static synchronized FloatWindowConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowConfigManager(context);
        }
        return instance;
    }
    
    /**
     * 查询数据库记录
     */
    public final FloatWindowConfig getFloatWindowConfig(FloatWindowConfigDao fwcDao, String gameId, String pkgName) {
        String scriptId = FloatWindowService.buildKey(gameId, pkgName);
        return fwcDao.queryByKey(scriptId);
    }
    
    /**
     * 更新数据库
     */
    public final boolean updateFloatWindowConfig(FloatWindowConfigDao fwcDao, FloatWindowConfig fwc) {
        if (fwc == null) {
            return false;
        }
        // Returns true only when update3 reports a non-zero count. A null config returns false
        // before the DAO is touched.
        return fwcDao.update3(fwc) != 0;
    }
}
