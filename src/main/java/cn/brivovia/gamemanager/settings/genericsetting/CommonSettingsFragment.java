/*
 * Builds the general settings screen and keeps its toggles in step with two stores: the shared
 * PreferenceStore and the multi-process "brivovia_im" SharedPreferences file. onCreateView
 * inflates the layout once and loads each toggle's saved state. onViewCreated then registers a
 * callback on FloatWindowConfigCache and sends a cached request built from the installed games,
 * with that cache as the receiver. Only changes the user presses are written back and reported to
 * StatisticsTracker. Clicks open the float settings screen, start a background cache clear, or
 * broadcast a launcher shortcut, and static accessors let code outside the instance read or
 * replace its private fields.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.floating.FloatIPCExecutor;
import cn.brivovia.floating.model.pojo.GameInfo;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.system.service.UpgradeService;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CacheHelper;
import unnamed.CommonSettingsBackListener;
import unnamed.CommonSettingsInitCallback;
import unnamed.ClearCacheTask;
import unnamed.ExecutorRouter;
import unnamed.FloatGuideManager;
import unnamed.FloatWindowConfigCache;
import unnamed.InstalledPkgManager;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.RequestSender;
import unnamed.SettingsManager;
import unnamed.ShortcutUtils;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.ToastUtil3;

/**
 * 通用设置
 *
 */
public class CommonSettingsFragment extends BrivoviaBizFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private SubToolBar toolBar;

    private ScrollView scrollView;

    private View clearCacheButton;

    /**
     * Kept as a field because onClick flips it when its surrounding row is tapped and
     * onCheckedChanged reads its state back.
     */
    private ToggleButton imSaveFlowToggle;

    /**
     * Kept as a field so the push-notification master toggle can force it to match its own state.
     */
    private ToggleButton forumNotifyToggle;

    private ToggleButton imNotifyToggle;

    /**
     * Assigned only through setFloatWindowOptionLayout in this class, yet onCheckedChanged
     * dereferences it when the float window checkbox is pressed, so it must be set before that
     * happens.
     */
    private RelativeLayout floatWindowOptionLayout;

    private TextView floatWindowStatusText;

    private RelativeLayout floatWindowLayout;

    private boolean notifyEnabled = true;

    /**
     * The static accessors take the fragment as an argument and read or replace its private
     * fields; each setter returns the value it stored so it can sit inside an assignment
     * expression.
     */
    public static RelativeLayout getFloatWindowLayout(CommonSettingsFragment fragment) {
        return fragment.floatWindowLayout;
    }

    public static RelativeLayout setFloatWindowLayout(CommonSettingsFragment fragment, RelativeLayout layout) {
        fragment.floatWindowLayout = layout;
        return layout;
    }

    public static TextView setFloatWindowStatusText(CommonSettingsFragment fragment, TextView text) {
        fragment.floatWindowStatusText = text;
        return text;
    }

    public static RelativeLayout getFloatWindowOptionLayout(CommonSettingsFragment fragment) {
        return fragment.floatWindowOptionLayout;
    }

    public static RelativeLayout setFloatWindowOptionLayout(CommonSettingsFragment fragment, RelativeLayout layout) {
        fragment.floatWindowOptionLayout = layout;
        return layout;
    }

    public static TextView getFloatWindowStatusText(CommonSettingsFragment fragment) {
        return fragment.floatWindowStatusText;
    }

    /**
     * Both this accessor and getAppContext return the same app field.
     */
    public static BrivoViaClientApplication getApp(CommonSettingsFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getAppContext(CommonSettingsFragment fragment) {
        return fragment.app;
    }

    /**
     * The view tree, listeners and stored values are built only on the first call, while rootView
     * is null; later calls go straight to the superclass, so the toggles keep their on-screen
     * state rather than re-reading the stores.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_common_settings, null);

            toolBar = (SubToolBar) findView(R.id.forum_msg_sub_toolbar);
            toolBar.setTitle(getResources().getString(R.string.common_settings_title));
            // The back-arrow listener is built around this fragment instance.
            toolBar.listener = new CommonSettingsBackListener(this);

            scrollView = (ScrollView) findView(R.id.common_settings_scroll);
            findView(R.id.add_shortcut_button).setOnClickListener(this);
            clearCacheButton = findView(R.id.clear_cache_button);
            clearCacheButton.setOnClickListener(this);
            ((ToggleButton) findView(R.id.push_notify_toggle))
                    .setOnCheckedChangeListener(this);

            forumNotifyToggle = (ToggleButton) findView(R.id.forum_notify_toggle);
            forumNotifyToggle.setOnCheckedChangeListener(this);
            ((ToggleButton) findView(R.id.im_sound_toggle))
                    .setOnCheckedChangeListener(this);

            // read settings
            PreferenceStore settings = SettingsManager.getInstance().getPreferences();

            ((ToggleButton) findView(R.id.im_sound_toggle)).setChecked(false);

            // The same key is written by the push_notify_toggle branch of onCheckedChanged; a
            // missing value reads as on.
            String KEY = "pref_receive_notifications";
            boolean value = settings.getBoolean(KEY, true);
            ((ToggleButton) findView(R.id.push_notify_toggle)).setChecked(value);
            forumNotifyToggle.setChecked(settings.getBoolean(
                    "pref_receive_forum_notifications", true));
            // Each IM toggle is checked before its listener is attached, so loading stored state
            // does not reach onCheckedChanged at all.
            imNotifyToggle = (ToggleButton) findView(R.id.im_notify_toggle);
            // IM settings live in their own "brivovia_im" file opened multi-process, not in the
            // PreferenceStore. Defaults are notifications on and save-flow off.
            SharedPreferences sp = app.getSharedPreferences("brivovia_im",
                    Context.MODE_MULTI_PROCESS);
            boolean enabled = sp.getBoolean("pref_receive_im_notifications", true);
            imNotifyToggle.setChecked(enabled);
            imNotifyToggle.setOnCheckedChangeListener(this);

            imSaveFlowToggle = (ToggleButton) findView(R.id.im_save_flow_toggle);
            // The same multi-process file is opened again for the save-flow flag, which defaults
            // to off rather than on.
            sp = app.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS);
            enabled = sp.getBoolean("pref_receive_im_save_flow", false);
            imSaveFlowToggle.setChecked(enabled);
            imSaveFlowToggle.setOnCheckedChangeListener(this);

            findView(R.id.im_save_flow_block).setOnClickListener(this);
            // The whole push-notification block is removed from the layout when the
            // show_push_notify_settings resource is false; its toggle still exists and keeps its
            // listener.
            if (!getResources().getBoolean(R.bool.show_push_notify_settings))
                findView(R.id.push_notify_block).setVisibility(View.GONE);

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The cache's listener is set before the request is sent, so a response served straight from a
     * cache still finds a callback; the fragment is passed to it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FloatWindowConfigCache configCache = FloatWindowConfigCache.getInstance();
        configCache.listener = new CommonSettingsInitCallback(this);

        List<InstalledGameInfo> installedGameInfos = InstalledPkgManager.getInstance()
                .getInstalledGames();
        ArrayList<GameInfo> gameInfos = new ArrayList<GameInfo>();

        // Each installed game becomes a GameInfo carrying only its id and package name; with no
        // games installed, an empty list is still sent.
        for (InstalledGameInfo info : installedGameInfos) {
            GameInfo gameInfo = new GameInfo();
            gameInfo.gameId = info.gameId;
            gameInfo.pkgName = info.packageName;
            gameInfos.add(gameInfo);
        }

        Request request = new Request(10022);
        request.setDataCacheEnabled(true);
        request.setMemoryCacheEnabled(true);
        request.setRequestPath("/api/layout.floatWindow.list");
        // The request is routed to FloatWindowConfigCache, the same object whose listener was just
        // set.
        request.put("game_info", gameInfos);
        RequestSender.getInstance().sendRequest(request, configCache);
    }

    /**
     * Releases the FloatWindowConfigCache singleton whose listener was created with this fragment,
     * before the superclass tears the fragment down.
     */
    @Override
    public void onDestroy() {
        FloatWindowConfigCache.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.main_options_float_window_option: {
                startFragment(FloatSettingsFragment.class);
                break;
            }
            // Pressed is set around setChecked so the isPressed test in onCheckedChanged passes
            // and the new value is saved; without it, tapping the row would flip the toggle on
            // screen but store nothing.
            case R.id.im_save_flow_block: {
                this.imSaveFlowToggle.setPressed(true);
                this.imSaveFlowToggle.setChecked(!imSaveFlowToggle.isChecked());
                this.imSaveFlowToggle.setPressed(false);
                break;
            }

            case R.id.clear_cache_button:
                StatisticsTracker.getInstance().trackEvent("btn_clearcache`tysz_qchc``");
                ToastUtil3.showToast("开始清除缓存...");
                // The button is disabled before ClearCacheTask starts on a background thread, so
                // repeated taps do not start more clears; nothing in this method enables it again.
                clearCacheButton.setEnabled(false);
                TaskRunner.runInBackground(new ClearCacheTask(this));
                break;
            case R.id.add_shortcut_button:
                // A positive result means the shortcut already exists and only a toast is shown;
                // zero sends the install broadcast; a negative value skips the broadcast but still
                // shows the created toast, e.g. -1 leads straight to the toast.
                int val = ShortcutUtils.queryShortcutState(app,
                        app.getString(R.string.shortcut_app_name), app.getPackageName());
                if (val > 0) {
                    ToastUtil3.showToast("快捷方式已添加");
                } else {
                    if (val == 0) {
                        Context context = app;
                        String name = app.getString(R.string.shortcut_app_name);
                        try {
                            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                            // Asks the launcher not to add a second copy if a shortcut with this
                            // name is already present.
                            intent.putExtra("duplicate", false);
                            intent.putExtra("android.intent.extra.shortcut.NAME", name);
                            intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                                    Intent.ShortcutIconResource.fromContext(context, R.drawable.shortcut_app_icon));
                            Intent launchIntent = new Intent(context, MainActivity.class);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            launchIntent.putExtra("request", "request_jump_to_my_games_page");
                            launchIntent.putExtra("launchmygamespage", true);
                            // The type includes the current time in milliseconds, so each shortcut
                            // intent built here carries a different type value.
                            launchIntent.setType("launchflag" + System.currentTimeMillis());
                            launchIntent.setAction("android.intent.action.MAIN");
                            launchIntent.addCategory("android.intent.category.DEFAULT");
                            intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                            // Any failure while building or sending the broadcast is only logged,
                            // and the created toast below still appears.
                            Logger.error();
                        }
                    }
                    ToastUtil3.showToast("我的游戏快捷方式已创建");
                }
                // The shortcut event is tracked in every branch, including when the shortcut
                // already existed.
                StatisticsTracker.getInstance().trackEvent("btn_shortcut`tysz_kjfs``");
                break;
        }
    }

    /**
     * Only changes made by a touch are handled: programmatic setChecked calls, such as the two
     * made by the push branch, reach here with isPressed false and write nothing. Example:
     * switching push off sets forum and IM off through the explicit setters, and the mirrored
     * setChecked(false) calls then fall through without saving twice or sending extra events.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                // The flag and its init marker are saved before the IPC command is sent through
                // ExecutorRouter, so the store already holds the new state by the time the command
                // goes out.
                case R.id.float_window_checkbox: {
                    SettingsManager.getInstance().getPreferences()
                            .putBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW", isChecked);
                    SettingsManager.getInstance().getPreferences()
                            .putBoolean("PREFS_KEY_OPEN_FLOAT_WINDOW_WHETHER_INIT", true);
                    Bundle bundle = new Bundle();
                    bundle.putInt("cmd", 1002);
                    ExecutorRouter.getInstance().execute(FloatIPCExecutor.class, null, bundle);
                    // The option row and status text are shown and enabled only while the float
                    // window checkbox is on; turning it off removes the row from the layout.
                    if (isChecked) {
                        floatWindowOptionLayout.setEnabled(true);
                        floatWindowOptionLayout.setVisibility(View.VISIBLE);
                        floatWindowStatusText.setEnabled(true);
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnon",
                                "tysz_jqrzs", "", "");
                        FloatGuideManager.getInstance();
                        FloatGuideManager.openFloatGuide();
                    } else {
                        floatWindowOptionLayout.setEnabled(false);
                        floatWindowOptionLayout.setVisibility(View.GONE);
                        floatWindowStatusText.setEnabled(false);
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnoff",
                                "tysz_jqrzs", "", "");
                    }
                    break;
                }
                case R.id.forum_notify_toggle: {
                    if (isChecked) {
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnon",
                                "tysz_ltxx");
                    } else {
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnoff",
                                "tysz_ltxx");
                    }

                    setForumNotificationsEnabled(isChecked);
                    break;
                }
                case R.id.im_notify_toggle: {
                    Logger.debug("receiveIMNotification check is " + isChecked);
                    if (isChecked) {
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnon",
                                "tysz_lttzl");
                    } else {
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnoff",
                                "tysz_lttzl");
                    }

                    setImNotificationsEnabled(isChecked);
                    break;
                }
                case R.id.im_save_flow_toggle: {
                    // The value is read back from the field, which holds the same value as
                    // isChecked here; commit writes it synchronously to the shared multi-process
                    // file.
                    SharedPreferences sp = app.getSharedPreferences(
                            "brivovia_im", Context.MODE_MULTI_PROCESS);
                    boolean enabled = imSaveFlowToggle.isChecked();
                    sp.edit().putBoolean("pref_receive_im_save_flow", enabled).commit();
                    if (imSaveFlowToggle.isChecked()) {
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnon",
                                "tysz_ltsll");
                    } else {
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnoff",
                                "tysz_ltsll");
                    }
                    break;
                }
                // The push toggle is a master switch: it stores its own key, then sets both the
                // forum and IM notification stores and their toggles to the same value.
                case R.id.push_notify_toggle:
                    SettingsManager.getInstance().getPreferences()
                            .putBoolean("pref_receive_notifications", isChecked);
                    if (isChecked) {
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnon",
                                "tysz_tzlxx");
                    } else {
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnoff",
                                "tysz_tzlxx");
                    }

                    setForumNotificationsEnabled(isChecked);
                    forumNotifyToggle.setChecked(isChecked);

                    setImNotificationsEnabled(isChecked);
                    imNotifyToggle.setChecked(isChecked);
                    break;// 顺带设定论坛和私信通知功能
            }
        }
    }

    /**
     * Static because it only touches the PreferenceStore and needs no fragment state.
     */
    private static void setForumNotificationsEnabled(boolean value) {
        SettingsManager.getInstance().getPreferences()
                .putBoolean("pref_receive_forum_notifications", value);
    }

    /**
     * commit writes synchronously, so the file already holds the new value when the config-update
     * broadcast goes out and a receiver reads it.
     */
    private void setImNotificationsEnabled(boolean value) {
        SharedPreferences sp = app.getSharedPreferences("brivovia_im",
                Context.MODE_MULTI_PROCESS);
        sp.edit().putBoolean("pref_receive_im_notifications", value).commit();
        Intent intent = new Intent(
                "app.aligame.cn.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CONFIG_UPDATE");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Adds up directory sizes as returned by getDirSize. The upgrade directory counts only while
     * UpgradeService is not running; for example, with the service running, the total is the web
     * image directory alone.
     */
    public static long getCacheSize(CommonSettingsFragment fragment) {
        long cacheSize = 0;
        // the upgrade directory is only emptied while the upgrade service is not writing to it
        if (!ToastUtil3
                .isServiceRunning(fragment.app, UpgradeService.class
                        .getCanonicalName())) {
            cacheSize = ToastUtil3.getDirSize(
                    AppUtils.getUpgradeDir(fragment.app), false);
        }
        // The web image directory is always emptied and added to the total.
        cacheSize += ToastUtil3.getDirSize(
                AppUtils.getWebImageDir(fragment.app), false);
        CacheHelper.getInstance();
        CacheHelper.getCacheSize();
        return cacheSize;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Scrolls the settings ScrollView back to its top after the superclass's own handling.
        scrollView.scrollTo(0, 0);
    }
}
