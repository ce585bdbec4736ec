/*
 * Hosts the floating windows for the current game as a window service. onCreate builds the window
 * context, runs a close task, records the display rotation, and starts listening for orientation
 * and wired-headset changes; onStartCommand hands each intent that has an action to a
 * FloatWindowActionHandler on the task executor. When a config request of type 10020 finishes, the
 * result is merged into the stored FloatWindowConfig and, for the current game, shown through
 * showWindow; on a request error the stored config is shown if one exists. The static gameId,
 * pkgName, orientation and screen size are shared process-wide with helper classes, and onDestroy
 * releases receivers, web views, windows and the script engine.
 */
package cn.brivovia.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.WindowManager;
import android.widget.Toast;

import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.model.pojo.FloatWindowMenu;
import cn.brivovia.floating.roms.RomUtil;
import cn.brivovia.floating.window.im.FloatWindowConfig;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standout.StandOutWindowService;

import unnamed.AppUtils;
import unnamed.BroadcastRegistry;
import unnamed.BroadcastRegistry.ReceiverRecord;
import unnamed.ContentWindowManager;
import unnamed.FloatEvent;
import unnamed.FloatSwitchWindow;
import unnamed.FloatWebViewPool;
import unnamed.FloatWindow;
import unnamed.FloatWindowActionHandler;
import unnamed.FloatWindowCloseTask;
import unnamed.FloatWindowConfigDao;
import unnamed.FloatWindowConfigManager;
import unnamed.FloatWindowConfigReceiver;
import unnamed.FloatWindowSwitchValues;
import unnamed.HeadsetPlugMonitor;
import unnamed.HeadsetPlugMonitor.HeadsetPlugReceiver;
import unnamed.InstanceFactory;
import unnamed.Logger;
import unnamed.MessagePump;
import unnamed.MessageWindow;
import unnamed.NavigateWindow;
import unnamed.PluginLauncher;
import unnamed.RedPointManager;
import unnamed.ScriptDetailPage;
import unnamed.ScriptListWindow;
import unnamed.ScriptRunningTimeWindow;
import unnamed.SettingsManager;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;
import unnamed.TaskExecutor;
import unnamed.WindowContext;

/**
 * Float Window
 */
public class FloatWindowService extends StandOutWindowService
        implements RequestManager.RequestListener,
        OnScriptRunningStateListener
        , HeadsetPlugMonitor.HeadsetListener
        , FloatEvent.Listener {

    /**
     * Display width in pixels, written by initFloatWindow from the display metrics. It is static,
     * so it is shared by every reader in the process.
     */
    private static int screenWidth;

    private static int screenHeight;

    /**
     * Holds the Surface rotation constant read in onCreate until OrientationListener overwrites it
     * with the latest angle in degrees.
     */
    public static int orientation = 0;

    /**
     * Set true once showWindow passes its early checks and set false in onDestroy; other code
     * reads it through isWindowShown(FloatWindowService).
     */
    public boolean isWindowShown = false;

    /**
     * 上下文信息
     */
    public Context context;

    /**
     * The game currently tracked, together with pkgName below. onRequestFinished shows a window
     * only for a response matching both, and onRequestError needs both to be non-empty.
     */
    public static String gameId = "";

    // 包名
    public static String pkgName = "";

    public static String lastConfigKey = "";

    public static boolean isEnabled = true;

    /** The windows of the service. */
    public WindowContext windowContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The WindowContext is installed as window host first, and getPanelManager later returns
        // this same instance.
        windowContext = new WindowContext(this);
        setWindowHost(windowContext);
        context = this;
        getApplication();
        // Runs FloatWindowCloseTask with this service on the shared task executor rather than
        // inline.
        TaskExecutor.getInstance().execute(new FloatWindowCloseTask(this));
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        // Seeds the shared orientation, so OrientationListener forwards a value only when it
        // differs from this starting point.
        FloatWindowService.orientation = wm.getDefaultDisplay().getRotation();
        orientationListener = new OrientationListener(context);
        orientationListener.enable();
        // Clears any content-window stack left over before this service instance was created.
        ContentWindowManager.getInstance().clearStack(context);
        HeadsetPlugMonitor headsetMonitor = HeadsetPlugMonitor.getInstance(context).setListener(this);
        // The headset receiver is registered only when the monitor has none, so a recreated
        // service does not add a second one. onDestroy removes it and resets the field to null.
        if (headsetMonitor.receiver == null) {
            headsetMonitor.receiver = headsetMonitor.new HeadsetPlugReceiver();
            IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            BroadcastRegistry.getInstance(headsetMonitor.context).registerReceiver(headsetMonitor.receiver, filter);
        }
        // Seeds the shared plugged state directly from AudioManager at creation time.
        HeadsetPlugMonitor.headsetPlugged = ((AudioManager) headsetMonitor.context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without an action, including the null intent a restarted service can receive,
        // goes straight to the superclass; any other intent is handled on the executor.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            TaskExecutor.getInstance().execute(new FloatWindowActionHandler(this, intent));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws when configReceiver was never registered, which happens if
            // initFloatWindow did not run; the exception is ignored so teardown continues.
            unregisterReceiver(configReceiver);
        } catch (Exception e) {
        }
        isWindowShown = false;
        MessagePump.getInstance().unregister(FloatEvent.EventType.NAVIGATE, this);
        // Iterates the map returned by snapshot() and destroys every non-null WebViewEx in it.
        Map<Integer, WebViewEx> all = FloatWebViewPool.getInstance().pool.snapshot();
        Iterator<Integer> iterator = all.keySet().iterator();
        while (iterator.hasNext()) {
            WebViewEx we = all.get(iterator.next());
            if (we != null) {
                we.coreDestroy();
            }
        }
        ContentWindowManager.getInstance().closeAllWindow(context);
        if (orientationListener != null) {
            orientationListener.disable();
        }
        ScriptEngine.destroy();
        HeadsetPlugMonitor headsetMonitor = HeadsetPlugMonitor.getInstance(context);
        if (headsetMonitor.receiver != null) {
            // 从本地广播注册表中移除耳机插拔监听
            BroadcastRegistry registry = BroadcastRegistry.getInstance(headsetMonitor.context);
            HeadsetPlugReceiver receiver = headsetMonitor.receiver;
            // The receiver is removed by hand from the registry's maps while holding its receivers
            // lock. Its filters are taken out, and for every action in each filter, each record
            // pointing at this receiver is dropped.
            synchronized (registry.receivers) {
                ArrayList<IntentFilter> filters = registry.receivers.remove(receiver);
                if (filters != null) {
                    for (int i = 0; i < filters.size(); i++) {
                        IntentFilter filter = filters.get(i);
                        for (int j = 0; j < filter.countActions(); j++) {
                            String action = filter.getAction(j);
                            ArrayList<ReceiverRecord> records = registry.actions.get(action);
                            if (records != null) {
                                for (int k = 0; k < records.size(); k++) {
                                    if (records.get(k).receiver == receiver) {
                                        records.remove(k);
                                        // k is stepped back after a removal because the next
                                        // record has shifted into index k. Example: with records
                                        // [A, R, R], removing R at k=1 moves the second R to index
                                        // 1, and k-- makes the loop check it too.
                                        k--;
                                    }
                                }
                                // An action whose record list has become empty is removed from the
                                // actions map entirely.
                                if (records.size() <= 0) {
                                    registry.actions.remove(action);
                                }
                            }
                        }
                    }
                }
            }
            // Clearing the field lets a later onCreate register a fresh receiver.
            headsetMonitor.receiver = null;
        }
        if (headsetMonitor.listenerRef != null) {
            // Drops the monitor's listener reference, which onCreate pointed at this service.
            headsetMonitor.listenerRef.clear();
        }
        super.onDestroy();
    }

    @Override
    public final void handleFloatEvent(FloatEvent event) {
        // Only NAVIGATE is handled; the service subscribes to it in initFloatWindow and
        // unsubscribes in onDestroy.
        switch (event.type) {
            case NAVIGATE:
                FloatWindowService.startFloatWindow(getApplicationContext(), NavigateWindow.class);
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Only request type 10020 is handled; results of any other type are ignored.
        switch (request.getRequestType()) {
            case 10020:
                if (resultData != null) {
                    // The class loader must be set before reading the Parcelable, or the Bundle
                    // cannot unmarshal FloatWindowInfo.
                    resultData.setClassLoader(FloatWindowInfo.class.getClassLoader());
                    FloatWindowInfo info = resultData.getParcelable("data");
                    String jsonValue = resultData.getString("json");
                    String gameId = request.getString("gameId");
                    String pkgName = request.getString("pkgName");
                    FloatWindowConfigDao dao = InstanceFactory.getInstance(FloatWindowConfigDao.class);
                    // The existing config is looked up by the request's own gameId and pkgName,
                    // while a newly created config is keyed by the ids in the response.
                    FloatWindowConfig windowConfig = dao.queryByKey(buildKey(gameId, pkgName));
                    if (info != null) {
                        String key = buildKey(String.valueOf(info.gameId), info.pkgName);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            // An expiredTime that does not match yyyy-MM-dd HH:mm:ss throws
                            // ParseException, which skips both the save and the show.
                            Date date = format.parse(info.expiredTime);
                            boolean update = true;
                            // No stored config means an insert: a new config gets the response
                            // key, and update is cleared.
                            if (windowConfig == null) {
                                windowConfig = new FloatWindowConfig();
                                windowConfig.key = key;
                                update = false;
                            }
                            windowConfig.gameId = info.gameId;
                            windowConfig.pkgName = info.pkgName;
                            windowConfig.isBlack = info.isBlack;
                            windowConfig.dataExpireTime = date.getTime();
                            windowConfig.gameConfigData = jsonValue;
                            // Bit 0 of switchs is set by storeFloatWindowPosition when the user
                            // closes the window. While it is clear, ext1 follows the server's
                            // isBlack flag; once it is set, the stored ext1 is kept. Example:
                            // switchs 2 gives 2 & 1 = 0, so ext1 is overwritten here.
                            if ((windowConfig.switchs & 1) == 0) {
                                if (info.isBlack == 1) {
                                    windowConfig.ext1 = FloatWindowSwitchValues.disabledValue;
                                } else {
                                    windowConfig.ext1 = FloatWindowSwitchValues.enabledValue;
                                }
                            }
                            if (update) {
                                // 更新
                                dao.update3(windowConfig);
                            } else {
                                // 插入
                                dao.insert3(windowConfig);
                            }
                            // The window is shown only when the response belongs to the game held
                            // in the static fields and has at least one menu entry.
                            if (String.valueOf(info.gameId).equals(FloatWindowService.gameId)
                                    && info.pkgName.equals(FloatWindowService.pkgName)) {
                                if (info.configList.size() > 0) {
                                    showWindow(info, windowConfig, true);
                                }
                            }
                        } catch (ParseException e) {
                            Logger.logError();
                        }
                    } else {
                        // With no parsed response object, a previously stored config, if any, is
                        // parsed and shown instead.
                        if (windowConfig != null) {
                            try {
                                // 数据层有数据
                                info = FloatWindowInfo.parse(new JSONObject(windowConfig.gameConfigData));
                                showWindow(info, windowConfig, true);
                            } catch (JSONException e) {
                                Logger.logError();
                            }
                        }
                    }
                }
                break;
        }
    }

    public static String getPkgName() {
        return pkgName;
    }

    /**
     * Returns early when there are no menu entries or when ext1 holds the disabled value.
     * Otherwise it marks the window shown, prepares chat if any menu is an IM window, and
     * publishes the info to the framework. It then opens NavigateWindow with the config and any
     * start position, records first activation once, opens plugins, and may show the one-time
     * notice window.
     */
    private void showWindow(FloatWindowInfo info, FloatWindowConfig windowConfig, boolean forceGenerateRedPoint) {
        if (info == null
                || info.configList == null
                || info.configList.size() == 0) {
            return;
        }

        // A disabled ext1 suppresses the window even when menus exist, so windowConfig must be
        // non-null by this point.
        if (FloatWindowSwitchValues.disabledValue.equals(windowConfig.ext1)) {
            return;
        }

        isWindowShown = true;

        for (FloatWindowMenu menu : info.configList) {
            // ChatController is prepared once if any menu entry is an IM window; break stops at
            // the first match.
            if (menu.isImWindow()) {
                ChatController.prepare(false, false);
                break;
            }
        }

        d();

        Bundle bundle = new Bundle();
        bundle.putParcelable("game_config_info", info);
        bundle.putParcelable("game_config", windowConfig);
        // -1, the initial value, in either coordinate leaves both position keys out of the bundle.
        if (startPositionX != -1 && startPositionY != -1) {
            bundle.putFloat("start_position_x", startPositionX);
            bundle.putFloat("start_position_y", startPositionY);
        }

        Bundle argument = new Bundle();
        argument.putParcelable("bundle_float_window_info", info);
        argument.putBoolean("bundle_is_force_generate_red_point_data", forceGenerateRedPoint);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("flaot_set_float_window_info", argument);

        StandOutWindowService.d(context, FloatWindowService.class);
        a(context, FloatWindowService.class, NavigateWindow.class, bundle);
        // 设置相关
        SharedPreferences redPoint = context
                .getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
        // The first show sets shared_prefs_float_activate and reports one float_activate event;
        // later shows skip this. commit writes synchronously, and MODE_MULTI_PROCESS lets other
        // processes read the flag.
        if (!redPoint.getBoolean("shared_prefs_float_activate", false)) {
            SharedPreferences.Editor edit = context
                    .getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS).edit();
            edit.putBoolean("shared_prefs_float_activate", true);
            edit.commit();
            StatisticsTracker.getInstance().trackEvent("float_activate",
                    AppUtils.getDeviceId2(BrivoViaClientApplication.getInstance()),
                    AppUtils.getSubscriberId2(),
                    AppUtils.getMacAddress2(BrivoViaClientApplication.getInstance()));
        }
        PluginLauncher.openPlugin(context, windowContext, scriptEntries, pkgName);
        // When the ro.build.version.emui system property is non-empty, RectToRoundView switches to
        // background resources instead of custom drawing. The flag is static, so it affects every
        // view that reads it afterwards.
        if (!TextUtils.isEmpty(ToastUtil3.getSystemProperty("ro.build.version.emui"))) {
            RectToRoundView.useCustomDrawable = false;
        } else {
            RectToRoundView.useCustomDrawable = true;
        }

        // The notice window keeps appearing until showNoticeWindow or storeFloatWindowPosition
        // sets this per-package flag.
        if (!SettingsManager.getInstance().getPrefs().getBoolean("pref_key_has_float_notice" + pkgName, false)) {
            a(context, FloatWindowService.class, FloatSwitchWindow.class, (Bundle) null);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int responseCode, String errorMsg) {
        // On any request failure, the config stored for the current game is shown without forcing
        // red-point data. Nothing is shown if either static id is empty, no config is stored, or
        // its JSON does not parse.
        if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(pkgName)) {
            FloatWindowConfigDao dao = InstanceFactory.getInstance(FloatWindowConfigDao.class);
            FloatWindowConfig windowConfig = dao.queryByKey(buildKey(gameId, pkgName));
            if (windowConfig != null) {
                try {
                    FloatWindowInfo info = FloatWindowInfo.parse(new JSONObject(windowConfig.gameConfigData));
                    showWindow(info, windowConfig, false);
                } catch (JSONException e) {
                    Logger.logError();
                }
            }
        }
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Stores the value in the shared static field and returns that same value; setScreenHeight
     * below works the same way.
     */
    public static int setScreenWidth(int screenWidth) {
        FloatWindowService.screenWidth = screenWidth;
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int setScreenHeight(int screenHeight) {
        FloatWindowService.screenHeight = screenHeight;
        return screenHeight;
    }

    /**
     * Script entries passed to PluginLauncher.openPlugin each time showWindow runs.
     */
    public Map<Integer, ScriptEntry> scriptEntries;

    public ScriptEntry scriptEntry;

    @Override
    public void onScriptStart(ScriptEntry scriptEntry) {
        // Script callbacks are forwarded to scriptStateListener only when one is set; otherwise
        // they are dropped.
        if (scriptStateListener != null) {
            scriptStateListener.onScriptStart(scriptEntry);
        }
    }

    @Override
    public void onWindowMoved(int x, int y) {
        if (scriptStateListener != null) {
            scriptStateListener.onWindowMoved(x, y);
        }
    }

    /**
     * Optional receiver of the forwarded script and window-move callbacks.
     */
    public OnScriptRunningStateListener scriptStateListener;

    @Override
    public void onScriptFinished(ScriptEntry scriptEntry, int i) {
        // Key-event listening is stopped before forwarding, on finish here and on error below.
        ScriptEngine.stopListenKeyEvent();
        if (scriptStateListener != null) {
            scriptStateListener.onScriptFinished(scriptEntry, i);
        }
    }

    @Override
    public void onScriptError(ScriptEntry scriptEntry, String s) {
        ScriptEngine.stopListenKeyEvent();
        if (scriptStateListener != null) {
            scriptStateListener.onScriptError(scriptEntry, s);
        }
    }

    /**
     * These static accessors give helper classes the service's window context, Context and shown
     * flag.
     */
    public static WindowContext getPanelManager(FloatWindowService context) {
        return context.windowContext;
    }

    public static Context getContext(FloatWindowService context) {
        return context.context;
    }

    public static boolean isWindowShown(FloatWindowService context) {
        return context.isWindowShown;
    }

    /**
     * Shows an already resolved config without forcing red-point data, for callers outside the
     * service.
     */
    public static void showFloatWindow(FloatWindowService context,
                                       FloatWindowInfo floatWindowInfo,
                                       FloatWindowConfig config) {
        context.showWindow(floatWindowInfo,
                config,
                false);
    }

    /**
     * Lets IPC handlers and NAVIGATE events open a window class in this service without holding a
     * service instance.
     */
    public static void startFloatWindow(Context context, Class<? extends FloatWindow> cls) {
        StandOutWindowService.d(context, FloatWindowService.class);
        a(context, FloatWindowService.class, cls);
    }

    public static void stopFloatWindow(Context context, Class<? extends FloatWindow> cls) {
        b(context, FloatWindowService.class, cls);
    }

    /**
     * Loads the red-point flag, with -1 when it was never stored, and notes a permission notice
     * when needed. It registers configReceiver for configuration changes and app_into_background,
     * caches the screen size, and subscribes to NAVIGATE events; onDestroy undoes the receiver and
     * the subscription.
     */
    public static void initFloatWindow(FloatWindowService context) {
        final Context applicationContext = BrivoViaClientApplication.getInstance();
        RedPointManager.getInstance().redPointFlag = context.context.getSharedPreferences("brivovia_floating",
                Context.MODE_MULTI_PROCESS).getInt("shared_prefs_red_point_flag", -1);
        // 无悬浮窗权限时初始化提示标记
        if (!RomUtil.hasFloatPermission(applicationContext)
                && SettingsManager.getInstance().getPrefs().getInt("prefs_key_is_notice_open_float_window", -1) == -1) {
            SettingsManager.getInstance().getPrefs().putInt("prefs_key_is_notice_open_float_window", 2);
        }
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        screenFilter.addAction("app_into_background");
        // This registration is what onDestroy's unregisterReceiver removes.
        context.registerReceiver(context.configReceiver, screenFilter);
        DisplayMetrics displayMetrics = context.context.getResources().getDisplayMetrics();
        // The pixel size is captured once here, in whatever orientation the display has at that
        // moment.
        setScreenWidth(displayMetrics.widthPixels);
        setScreenHeight(displayMetrics.heightPixels);
        MessagePump.getInstance().register(FloatEvent.EventType.NAVIGATE, context);
    }

    /**
     * -1 means no start position; showWindow passes coordinates only when both differ from -1.
     */
    public float startPositionX = -1;
    public float startPositionY = -1;

    public static void showMessageWindow(Context context, String message) {
        Bundle bundle = new Bundle();
        // A null or empty message leaves msg out of the bundle entirely.
        if (!TextUtils.isEmpty(message)) {
            bundle.putString("msg", message);
        }
        a(context, FloatWindowService.class, MessageWindow.class, bundle);
    }

    public static void showSettingsWindow(Context context) {
        b(context, FloatWindowService.class, MessageWindow.class);
    }

    public static void showNoticeWindow(Context context) {
        b(context, FloatWindowService.class, FloatSwitchWindow.class);
        // Also sets the per-package notice flag, so showWindow stops opening FloatSwitchWindow for
        // this package.
        SettingsManager.getInstance().getPrefs().putBoolean("pref_key_has_float_notice" + pkgName, true);
    }

    @Override
    public void onHeadsetIn(boolean out) {
        // A true argument shows the headset-out toast, and false shows the headset-in toast.
        if (out) {
            Toast.makeText(context, R.string.toast_headset_out, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.toast_headset_in, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关闭当前游戏的浮窗，并记录用户的关闭选择
     */
    public static void storeFloatWindowPosition(Context context) {
        // Marks the current game's config disabled and sets switchs bit 0, so later server
        // responses no longer reset ext1. Update failures are ignored, and the notice flag,
        // notification and window closing still happen.
        FloatWindowConfigDao dao = InstanceFactory.getInstance(FloatWindowConfigDao.class);
        FloatWindowConfig config = FloatWindowConfigManager.getInstance(context).getFloatWindowConfig(dao, gameId, pkgName);
        if (config != null) {
            try {
                config.ext1 = FloatWindowSwitchValues.disabledValue;
                config.switchs |= 1;
                FloatWindowConfigManager.getInstance(context).updateFloatWindowConfig(dao, config);
            } catch (Exception e) {
            }
        }
        SettingsManager.getInstance().getPrefs().putBoolean("pref_key_has_float_notice" + pkgName, true);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("store_float_window_position"));
        c(context, FloatWindowService.class, NavigateWindow.class);
        ContentWindowManager.getInstance().closeAllWindow(context);
    }

    /**
     * Forwards device rotation changes to the three script windows.
     */
    final class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public final void onOrientationChanged(int i) {
            // An unknown orientation, reported when the device lies flat, is ignored.
            if (i == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            } else if (FloatWindowService.orientation == i) {
                return;
            } else {
                FloatWindowService.orientation = i;
                Bundle bundle = new Bundle();
                bundle.putInt("orientation", FloatWindowService.orientation);
                // Each script window receives the same bundle carrying the new angle.
                windowContext.sendEvent(ScriptRunningTimeWindow.class, 8, bundle);
                windowContext.sendEvent(ScriptDetailPage.class, 8, bundle);
                windowContext.sendEvent(ScriptListWindow.class, 8, bundle);
            }
        }
    }

    OrientationListener orientationListener;

    // 配置更新时的广播
    public BroadcastReceiver configReceiver = new FloatWindowConfigReceiver(this);

    /**
     * Example: gameId 42 and package com.example.game give fl_42_com.example.game; a null part
     * becomes the text null.
     */
    public static String buildKey(String gameId, String pkgName) {
        return "fl_" + gameId + "_" + pkgName;
    }

}
