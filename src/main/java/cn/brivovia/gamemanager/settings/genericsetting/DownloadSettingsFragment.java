/*
 * Runs the download settings screen: five toggles backed by PreferenceStore keys, a label showing
 * the current download path, and a list dialog for choosing phone or SD-card storage. onCreateView
 * loads each toggle's saved value and refreshes the path label on every call. onCheckedChanged
 * writes only changes the user pressed; switching silent install on is handed to a background
 * task. StoragePathAdapter draws two fixed rows, works out each row's check mark from the
 * currently selected storage, and on selection installs the matching directory callback and
 * reports storage counts.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.HashMap;
import java.util.Map;

import unnamed.DialogFactory;
import unnamed.DownloadDataHelper;
import unnamed.DownloadSettingsBackListener;
import unnamed.EventReporter;
import unnamed.ExternalRootDirCallback;
import unnamed.InternalRootDirCallback;
import unnamed.ListPanel;
import unnamed.OnItemActionListener;
import unnamed.PreferenceStore;
import unnamed.SettingsManager;
import unnamed.SilentInstallToggleTask;
import unnamed.StatisticsTracker;
import unnamed.StorageInfoProvider;
import unnamed.TaskRunner;
import unnamed.TestConfig;

/**
 * 通用设置--下载管理设置
 *
 */
public class DownloadSettingsFragment extends BrivoviaBizFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private ScrollView scrollView;

    private TextView pathText;

    private SubToolBar toolBar;

    /**
     * The sizes of the storage info's names and values lists are reported as internal and external
     * storage counts, with useExternal sent as "1" or "0"; if no storage info is returned, nothing
     * is reported.
     */
    static void reportStoragePath(DownloadSettingsFragment fragment, boolean useExternal) {
        TestConfig storageTestConfig = StorageInfoProvider.getStorageInfo(fragment.app);
        if (storageTestConfig != null) {
            Map<String, String> mapParams = new HashMap<String, String>();
            mapParams.put(
                    "InternalStorageCount",
                    String.valueOf(storageTestConfig.names
                            .size()));
            mapParams.put(
                    "ExternalStorageCount",
                    String.valueOf(storageTestConfig.values
                            .size()));
            mapParams.put("UsingExternalSDCard", useExternal ? "1" : "0");
            EventReporter.report(EventReporter.EventType.DOWNLOAD_SETTINGS, mapParams);
        }
    }

    /**
     * Static bridge that lets code outside the instance reach the private updatePathText.
     */
    public static void updatePathText(DownloadSettingsFragment fragment, String[] paths) {
        fragment.updatePathText(paths);
    }

    public static BrivoViaClientApplication getApp(DownloadSettingsFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getAppContext(DownloadSettingsFragment fragment) {
        return fragment.app;
    }

    public static SubToolBar getToolBar(DownloadSettingsFragment fragment) {
        return fragment.toolBar;
    }

    /**
     * The layout and listeners are built only while rootView is null, but the path label is
     * refreshed on every call, so coming back to this screen shows the current download path.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_download_settings, null);

            toolBar = (SubToolBar) findView(R.id.forum_msg_sub_toolbar);
            toolBar.setTitle(app.getString(R.string.download_settings_title));
            toolBar.listener = new DownloadSettingsBackListener(this);

            findView(R.id.download_path_block).setOnClickListener(this);
            scrollView = (ScrollView) findView(R.id.common_settings_scroll);
            pathText = (TextView) findView(R.id.download_path_text);
            // Listeners are attached before the stored values are loaded below, so each setChecked
            // reaches onCheckedChanged, where the isPressed test keeps it from writing anything.
            ToggleButton toggle = (ToggleButton) findView(R.id.download_wifi_tips_toggle);
            toggle.setOnCheckedChangeListener(this);
            toggle = (ToggleButton) findView(R.id.download_silent_install_toggle);
            toggle.setOnCheckedChangeListener(this);
            toggle = (ToggleButton) findView(R.id.download_auto_install_toggle);
            toggle.setOnCheckedChangeListener(this);
            toggle = (ToggleButton) findView(R.id.download_delete_apk_toggle);
            toggle.setOnCheckedChangeListener(this);
            toggle = (ToggleButton) findView(R.id.download_uninstall_delete_apk_toggle);
            toggle.setOnCheckedChangeListener(this);

            // read settings
            PreferenceStore settings = SettingsManager.getInstance().getPreferences();
            toggle = (ToggleButton) findView(R.id.download_wifi_tips_toggle);
            toggle.setChecked(settings.getBoolean("is_show_wifi_tips_dialog", true));

            toggle = (ToggleButton) findView(R.id.download_silent_install_toggle);
            toggle.setChecked(settings.getBoolean("silent_install", false));

            toggle = (ToggleButton) findView(R.id.download_auto_install_toggle);
            toggle.setChecked(settings.getBoolean("auto_install", true));

            toggle = (ToggleButton) findView(R.id.download_delete_apk_toggle);
            toggle.setChecked(settings.getBoolean("auto_delete_pkg", true));

            toggle = (ToggleButton) findView(R.id.download_uninstall_delete_apk_toggle);
            toggle.setChecked(settings.getBoolean("pref_uninstall_auto_delete_pkg", true));
        }

        // The path is read through the application singleton instead of the app field.
        updatePathText(DownloadDataHelper.getDownloadPath(BrivoViaClientApplication.getInstance()));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * paths[0] picks the prefix ("0" means phone, anything else SD card) and paths[1] is the
     * directory. Example: {"0", "/a"} shows the phone prefix followed by "/a"; null, fewer than
     * two entries, or an empty paths[1] shows the unavailable text instead.
     */
    private void updatePathText(String[] paths) {
        String text = "";
        if (paths != null && paths.length >= 2 && !TextUtils.isEmpty(paths[1])) {
            if ("0".equals(paths[0])) {
                text = app.getString(R.string.storage_phone_path_prefix) + paths[1];
            } else {
                text = app.getString(R.string.storage_sdcard_path_prefix) + paths[1];
            }
        } else {
            text = app.getString(R.string.storage_path_unavailable);
        }
        pathText.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            // The game-menu button only scrolls this screen back to the top.
            case R.id.btn_open_game_menu:
                scrollToTop();
                break;
            case R.id.download_path_block: {
                // A fresh adapter, and so a fresh storage info lookup, is created each time the
                // path row is tapped; the dialog can be cancelled without choosing a row.
                StoragePathAdapter adapter = new StoragePathAdapter(
                        getActivity());
                DialogFactory.DialogBuilder builder = new DialogFactory.DialogBuilder(
                        getActivity());
                builder.content = new ListPanel();
                builder = builder.withAdapter(adapter);
                builder.adapter = adapter;
                builder.cancelable = true;
                builder.dialogType = DialogFactory.AlertDialogType.LIST;
                builder.titleResId = R.color.download_settings_dialog_title_color;
                builder.build().show();
                StatisticsTracker.getInstance().trackAction("btn_downpath", "xzaz_xzwz", "", "");
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.download_wifi_tips_toggle:
                    SettingsManager.getInstance().getPreferences()
                            .putBoolean("is_show_wifi_tips_dialog",
                                    isChecked);
                    // The stat event goes by the toggle found again through findView rather than
                    // by the isChecked argument.
                    if (((ToggleButton) findView(R.id.download_wifi_tips_toggle)).isChecked()) {
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnon",
                                "xzaz_fwts",
                                "", "");
                    } else {
                        StatisticsTracker.getInstance().trackAction(
                                "btn_turnoff",
                                "xzaz_fwts",
                                "", "");
                    }
                    break;
                // Switching on is handed to SilentInstallToggleTask on a background thread along
                // with the button, and this method saves nothing for that case; switching off
                // saves false and tracks the event right away.
                case R.id.download_silent_install_toggle:
                    if (isChecked) {
                        TaskRunner.runInBackground(new SilentInstallToggleTask(this,
                                buttonView));
                    } else {
                        SettingsManager.getInstance().getPreferences()
                                .putBoolean("silent_install", false);
                        StatisticsTracker.getInstance().trackEvent("btn_turnoff`xzaz_jmaz``");
                    }
                    break;
                case R.id.download_auto_install_toggle:
                    SettingsManager.getInstance().getPreferences()
                            .putBoolean("auto_install", isChecked);
                    if (isChecked) {
                        StatisticsTracker.getInstance().trackEvent("btn_turnon`xzaz_zdaz``");
                    } else {
                        StatisticsTracker.getInstance().trackEvent("btn_turnoff`xzaz_zdaz``");
                    }
                    break;
                case R.id.download_delete_apk_toggle:
                    SettingsManager.getInstance().getPreferences()
                            .putBoolean("auto_delete_pkg", isChecked);
                    if (isChecked) {
                        StatisticsTracker.getInstance().trackEvent(
                                "btn_turnon`xzaz_azscazb``");
                    } else {
                        StatisticsTracker.getInstance().trackEvent(
                                "btn_turnoff`xzaz_azscazb``");
                    }
                    break;
                case R.id.download_uninstall_delete_apk_toggle:
                    SettingsManager.getInstance().getPreferences()
                            .putBoolean("pref_uninstall_auto_delete_pkg", isChecked);
                    if (isChecked) {
                        StatisticsTracker.getInstance().trackEvent(
                                "btn_turnon`xzaz_xzscazb``");
                    } else {
                        StatisticsTracker.getInstance().trackEvent(
                                "btn_turnoff`xzaz_xzscazb``");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*-------------------------DownloadPath Adapter -----------------------*/
    final class PathItem {
        public String path;
        public boolean external = false;
        // 0: no storage selected, 1: internal selected, 2: external selected
        public int state = 1;
    }

    /**
     * Caches a row's child views in the view tag so recycled rows skip findViewById.
     */
    final class PathItemHolder {
        View itemView;
        TextView titleText;
        TextView detailText;
        ImageView iconView;
        ImageView checkView;
    }

    /**
     * Always two rows: position 0 is phone storage and position 1 is SD card; getItem returns null
     * and getItemId returns 0 because rows are told apart only by position.
     */
    public final class StoragePathAdapter extends BaseAdapter implements
            OnItemActionListener {

        public final DownloadSettingsFragment getFragment() {
            return DownloadSettingsFragment.this;
        }

        LayoutInflater inflater;

        /**
         * Storage info fetched once when the adapter is built; isEnabled reads its two lists on
         * every call.
         */
        TestConfig config;

        public StoragePathAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
            config = StorageInfoProvider.getStorageInfo(app);
        }

        @Override
        public final int getCount() {
            return 2;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        /**
         * The phone row is enabled when config.names is non-empty, and the SD-card row when
         * config.values is non-empty.
         */
        @Override
        public final boolean isEnabled(int position) {
            if (position == 0) {
                return config.names.size() > 0;
            } else {
                return config.values.size() > 0;
            }
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            PathItemHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.download_path_list_item, null);
                holder = new PathItemHolder();
                holder.itemView = convertView;
                holder.titleText = (TextView) convertView
                        .findViewById(R.id.download_path_item_title);
                holder.detailText = (TextView) convertView
                        .findViewById(R.id.download_path_item_detail);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.download_path_item_icon);
                holder.checkView = (ImageView) convertView
                        .findViewById(R.id.download_path_item_check);
                convertView.setTag(holder);
            } else {
                holder = (PathItemHolder) convertView.getTag();
            }

            PathItem item = new PathItem();

            // The selection is read again for every row: null gives 0, "0" in the first slot gives
            // 1 (phone), any other value gives 2 (SD card).
            int state = 0;
            String[] pathInfo = DownloadDataHelper.getSelectedStorage(app);
            if (pathInfo == null) {
                state = 0;
            } else {
                if ("0"
                        .equals(pathInfo[0])) {
                    state = 1;
                } else {
                    state = 2;
                }
            }
            item.state = state;

            if (position == 0) {
                item.external = false;
                item.path = DownloadDataHelper
                        .getStorageRoot(app, false);
                bindItem(item, holder);
            } else if (position == getCount() - 1) {
                item.external = true;
                item.path = DownloadDataHelper
                        .getStorageRoot(app, true);
                bindItem(item, holder);
            }

            return convertView;
        }

        /**
         * A row with an empty path gets the unavailable title suffix, disabled colors and a
         * disabled icon; otherwise it shows its path after a prefix.
         */
        private void bindItem(PathItem item, PathItemHolder holder) {
            String title = app.getString(item.external ? R.string.storage_sdcard :
                    R.string.storage_phone);

            holder.itemView.setBackgroundResource(item.external ? R.drawable.storage_item_bg_sdcard
                    : R.drawable.storage_item_bg_phone);

            if (TextUtils.isEmpty(item.path)) {
                holder.titleText.setText(title +
                        app.getString(R.string.storage_unavailable_suffix));
                holder.titleText.setTextColor(app.getResources().getColor(
                        R.color.storage_item_title_disabled_color));
                holder.detailText
                        .setText(app.getResources().getString(
                                R.string.storage_path_unavailable));
                holder.detailText.setTextColor(app.getResources().getColor(
                        R.color.storage_item_detail_disabled_color));
                holder.iconView
                        .setImageResource(item.external ?
                                R.drawable.storage_sdcard_icon_disabled : R.drawable.storage_phone_icon_disabled);
            } else {
                holder.titleText.setText(title);
                holder.titleText.setTextColor(app.getResources().getColor(
                        R.color.storage_item_title_color));
                holder.detailText.setText(app.getResources().getString(
                        R.string.storage_path_prefix) + item.path);
                holder.detailText.setTextColor(app.getResources().getColor(
                        R.color.storage_item_detail_text_color));
                holder.iconView.setImageResource(item.external ?
                        R.drawable.storage_sdcard_icon_selected
                        : R.drawable.storage_phone_icon_selected);
            }

            // The check mark is visible only on the row that matches the selection. With nothing
            // selected both marks are GONE, while the other row gets INVISIBLE so the space is
            // kept; e.g. state 1 makes the SD-card row INVISIBLE.
            if (!item.external
                    && 1 == item.state
                    || item.external
                    && 2 == item.state) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                if (item.state == 0) {
                    holder.checkView.setVisibility(View.GONE);
                } else {
                    holder.checkView.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Option 0 sets the internal root callback on the dialog and option 1 the external one,
         * each then reported and tracked; any other option is ignored.
         */
        @Override
        public final void onOptionSelected(DialogFactory dialog, Object item, View view,
                                           int option) {
            if (option == 0) {
                dialog.setSelectionCallback(new InternalRootDirCallback(this));
                DownloadSettingsFragment.reportStoragePath(DownloadSettingsFragment.this, false);
                StatisticsTracker.getInstance().trackAction("btn_selectdownpath", "xzaz_xzwz", "NZ", "");
            } else if (option == 1) {
                dialog.setSelectionCallback(new ExternalRootDirCallback(this));
                DownloadSettingsFragment.reportStoragePath(DownloadSettingsFragment.this, true);
                StatisticsTracker.getInstance().trackAction("btn_selectdownpath", "xzaz_xzwz", "SD", "");
            }
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        scrollView.scrollTo(0, 0);
    }
}
