/*
 * Application entry point that boots the client in two stages. attachBaseContext, which Android
 * runs before onCreate, stores the singleton, times the start and tries to load a prepared dex
 * file, recording the outcome in statistics. onCreate then initializes stats and toasts, runs the
 * app initializer and starts the framework facade with this app's module manifest. It also sends
 * the START_AGOO_SERVICE command through the executor router, hooks debug notifications and starts
 * user sessions.
 */
package cn.brivovia.framework;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.brivovia.agoo.control.AgooExecutor;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.dynamicload.corelib.DexLoader;
import cn.brivovia.genericframework.dynamicload.corelib.DexUtil;
import cn.brivovia.genericframework.module.IModuleManifest;

import java.io.File;

import unnamed.AbTestManager;
import unnamed.AppInitializer;
import unnamed.AppModuleManifest;
import unnamed.AppStartStats;
import unnamed.DebugNotifier;
import unnamed.DynamicDexHelper;
import unnamed.ExecutorRouter;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;
import unnamed.UserSessions;

public class BrivoViaClientApplication extends Application {
    private String logTag = "brivoviaApp";
    private static BrivoViaClientApplication instance;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(this.logTag, "app oncreate");

        new StartupHelper();

        AppStartStats.init();
        // ToastUtil3 is initialized only while the A/B switch reports enabled.
        if (AbTestManager.getInstance().isEnabled()) {
        	ToastUtil3.init();
        }
        
        try {
			// 提前加载AsyncTask类
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			// A load failure is not fatal: only the message and the top stack frame are reported,
			// and startup continues.
			StackTraceElement[] stackTrace = e.getStackTrace();
			String msg = "stackTrace[0]:" + stackTrace[0];
            StatisticsTracker.getInstance().reportError("error_class_not_found", e.getMessage(),msg, "");
		}

        AppInitializer.init(this);

        IModuleManifest[] mList = new IModuleManifest[]{new AppModuleManifest()};
        // The module manifest array has one entry. The environment used below is read from the
        // facade only after this start.
        FrameworkFacade.getInstance().start(getApplicationContext(), mList);
        Bundle bundle = new Bundle();
        // The command travels in the bundle under the key cmd. The router is given the executor
        // class and a null second argument.
        bundle.putInt("cmd", AgooExecutor.START_AGOO_SERVICE);
        ExecutorRouter.getInstance().execute(AgooExecutor.class, null, bundle);

        DebugNotifier notifier = DebugNotifier.getInstance();
        // DebugNotifier's singleton receives base_biz_enable_debugging notifications; nothing in
        // this class unregisters it.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_enable_debugging", notifier);

        UserSessions.getInstance().attach(this).start();
    }

    public static long startTime = 0;
    public static long attachCostTime = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // startTime is taken after super, so attachCostTime, computed at the end, covers dex
        // preparation and loading.
        startTime = System.currentTimeMillis();
        // instance is assigned this early so getInstance is non-null before onCreate runs.
        instance = this;
        DynamicDexHelper.prepare();
        try {
            long start = System.currentTimeMillis();
            // The same md5 flag is passed to both the file lookup and DexLoader, so both act on
            // one answer.
            boolean isCacheDexMd5Changed = DynamicDexHelper.isCacheDexMd5Changed(this);
            File file = DynamicDexHelper.getDexFile(this, isCacheDexMd5Changed);
            // A null file means there is no dex to load, and then neither load statistic is
            // recorded.
            if (file != null) {
                DexLoader.loadDex(this, file, DexUtil.getDexPrivateDir(this, "lib"), isCacheDexMd5Changed);
                StatisticsTracker.getInstance().put("DynamicLoadTime", String.valueOf(System.currentTimeMillis() - start));
            }
        } catch (Exception e) {
            // Any exception from checking, locating or loading is swallowed once the failure flag
            // is flushed, so startup goes on without the dynamic code.
            StatisticsTracker.getInstance().put("DynamicLoadFailed","true");
            StatisticsTracker.getInstance().flush();
        }
        attachCostTime = System.currentTimeMillis() - startTime;
    }

    final class StartupHelper {

    }

    public static BrivoViaClientApplication getInstance() {
        return instance;
    }
}
