/*
 * Shows installed games that have upgrades in an expandable list with two groups: group 0 holds
 * upgradable items and group 1 holds ignored ones. A LoadTask runs loadUpgradableApps to build
 * fresh lists into the loaded* fields from the stored upgrade JSON, the installed-games map, the
 * download records and the ignore list; onPostExecute then publishes those lists, sets up the
 * adapter on the first load, and refreshes the view state and the count broadcast. Registered
 * notifications update items in place through itemsByPackage, and install and uninstall events
 * also write the trimmed JSON back to preferences. Row buttons either start a DownloadCheckTask or
 * move an ignored item back into the upgradable list, and the bottom bar queues one UpgradeAllTask
 * for every upgradable item that has no download record.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.NewGamePkgInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AnimationListener;
import unnamed.BackgroundTask;
import unnamed.DownloadCheckTask;
import unnamed.DownloadDao;
import unnamed.GroupClickListener;
import unnamed.IconLoadTask;
import unnamed.InstalledPkgManager;
import unnamed.InstanceFactory;
import unnamed.Logger;
import unnamed.SettingsManager;
import unnamed.StatisticsTracker;
import unnamed.TabSwitchTask;
import unnamed.TaskRunner;
import unnamed.ToastUtil3;
import unnamed.UpgradeAllTask;
import unnamed.UpgradeIgnoreStore;
import unnamed.ViewAnimation;

/**
 * 可更新的游戏列表
 */
@RegisterNotifications(
        {
                "base_biz_download_event_new_download_task",
                "base_biz_package_uninstalled",
                "base_biz_has_upgrade_app_list",
                "base_biz_download_event_cancel",
                "base_biz_delete_download_record_complete",
                "base_biz_package_installed",
                "base_biz_installed_games_loaded",
                "base_biz_download_event_pending",
                "base_biz_download_event_queue"
        }
)
public class MyGamesUpgradeFragment extends BrivoviaBizFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener {

    // One list row: the installed game, its download record if one was found for the package, a
    // cached label and per-row state; a null downloadRecord is what upgradeAll checks to decide
    // which items to queue.
    public final class AppItem {
        public CharSequence label;
        public InstalledGameInfo installedGame;
        public DownloadRecord downloadRecord = null;
        public ItemState state;

        public AppItem(InstalledGameInfo installedGame) {
            this.installedGame = installedGame;
            downloadRecord = null;
        }
    }

    // Per-row flags; getChildView reads checked to hide an upgradable row's arrow, and it clears
    // checked on every ignored row it binds.
    final class ItemState {
        boolean checked = false;
        byte code = 0;
    }

    // Cached child-row views, stored as the row's tag and also as the action button's tag so
    // onClick can reach the row; position is the child index within its group and is reset on
    // every bind.
    public final class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView versionView;
        TextView newVersionView;
        TextView tipView;
        TextView sizeView;
        TextView sizeLabel;
        TextView dateView;
        Button actionButton;
        ImageView arrowView;
        TextView statusView;
        View rowView;
        int position;
    }

    // One entry for UpgradeAllTask: the item, plus the row's button and holder when the row was on
    // screen; both stay null for rows that are scrolled out of view.
    public final class UpgradeTask {
        public AppItem appItem;
        public Button button;
        public ViewHolder holder;
        UpgradeTask() {
        }
    }

    // Adapter that reads the fragment's groups field directly; many branches test groupPosition ==
    // 0, so the group order set in LoadTask.onPostExecute must stay upgradable first, then
    // ignored.
    public final class UpgradeListAdapter extends BaseExpandableListAdapter {

        /**
         * Assumes the view's layout params are MarginLayoutParams; setting them again through
         * setLayoutParams is what applies the changed margin.
         */
        private void setLeftMargin(View view, int margin) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.leftMargin = margin;
            view.setLayoutParams(p);
        }

        @Override
        public final Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).get(childPosition);
        }

        @Override
        public final long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which is consistent with hasStableIds returning false.
            return childPosition;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {

            ViewHolder holder = null;
            // A row is inflated only when no recycled view is given; the holder is stored as the
            // tag so later binds skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dl_item_upgrade_game, null);

                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_item_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.versionView = (TextView) convertView.findViewById(R.id.tv_version);
                holder.newVersionView = (TextView) convertView.findViewById(R.id.tv_new_version);
                holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
                holder.sizeLabel = (TextView) convertView.findViewById(R.id.tv_size_label);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                holder.actionButton = (Button) convertView.findViewById(R.id.btn_upgrade);
                // Every row button goes to the fragment's onClick, which tells an upgrade click
                // from an unignore click by the button's text.
                holder.actionButton.setOnClickListener(MyGamesUpgradeFragment.this);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // These fields are set on every bind because a recycled row can move to another
            // position; onClick reads position back to find the item.
            holder.rowView = convertView;
            holder.position = childPosition;
            AppItem appItem = groups.get(groupPosition).get(childPosition);
            // The upgradable group starts with the upgrade text, which setRowLoading may replace
            // below; the ignored group shows the cancel-ignore text instead.
            if (groupPosition == 0) {
                holder.actionButton.setText(R.string.upgrade);
                if (appItem.state != null && appItem.state.checked) {
                    holder.arrowView.setVisibility(View.GONE);
                } else {
                    holder.arrowView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.actionButton.setText(unignoreText);
                appItem.state.checked = false;
                holder.arrowView.setVisibility(View.VISIBLE);
            }

            InstalledGameInfo gameInfo = appItem.installedGame;
            DownloadRecord downloadRecord = appItem.downloadRecord;
            Drawable icon;

            if (gameInfo != null) {
                NewGamePkgInfo packageInfo = gameInfo.newGamePkgInfo;
                if (groupPosition == 0) {
                    // Upgradable rows set the icon directly. Ignored rows fall back to the default
                    // icon when loadIcon returns null, then hand a new drawable from that icon's
                    // constant state, along with the view, to a background IconLoadTask.
                    holder.iconView.setBackgroundDrawable(appItem.installedGame.loadIcon(getPackageManager(MyGamesUpgradeFragment.this)));
                } else {
                    icon = appItem.installedGame.loadIcon(getPackageManager(MyGamesUpgradeFragment.this));
                    if (icon == null) {
                        icon = context.getResources().getDrawable(R.drawable.icon_default);
                    }
                    holder.iconView.setBackgroundDrawable(icon);
                    TaskRunner.runInBackground(new IconLoadTask(MyGamesUpgradeFragment.this, icon.getConstantState().newDrawable(), holder.iconView));
                }
                // The label is cached on the item only when gameId is above zero, using gameName;
                // otherwise the package manager label is loaded again on each bind.
                if (appItem.label == null) {
                    if (appItem.installedGame.gameId <= 0) {
                        holder.nameView.setText(gameInfo.loadLabel(getPackageManager(MyGamesUpgradeFragment.this), null));
                    } else {
                        appItem.label = appItem.installedGame.gameName;
                        holder.nameView.setText(appItem.label);
                    }
                } else {
                    holder.nameView.setText(appItem.label);
                }

                // In the upgradable group, any download record at all (state 3 here, any other
                // state in the else branch) shows the row as loading, and only a missing record
                // gives the normal upgrade layout. Ignored rows get pendingText, and the button is
                // re-enabled only in this first branch.
                if (downloadRecord == null || downloadRecord.downloadState == 3) {
                    if (groupPosition == 0) {
                        if (downloadRecord != null) {
                            setRowLoading(holder, true);
                        } else {
                            setRowLoading(holder, false);
                        }
                    } else {
                        holder.actionButton.setText(pendingText);
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.actionButton.setEnabled(true);
                    }
                } else {
                    if (groupPosition == 0) {
                        setRowLoading(holder, true);
                    } else {
                        holder.actionButton.setText(pendingText);
                        holder.actionButton.setVisibility(View.VISIBLE);
                    }

                }

                // The installed version is always shown; the fields below describe the new package
                // when one is attached.
                holder.versionView.setText("V" + gameInfo.versionName);
                if (packageInfo != null) {
                    boolean empty = TextUtils.isEmpty(packageInfo.versionName);
                    int margin = 0;
                    CharSequence text = "";

                    // The "upgrade available" label needs either a new version name or a positive
                    // total size; for example, an empty versionName with fileLengthAll 0 leaves
                    // the label blank.
                    if (!empty || packageInfo.fileLengthAll > 0) {
                        text = context.getResources().getString(R.string.upgrade_available);
                    }
                    holder.sizeLabel.setText(text);

                    holder.newVersionView.setText(empty ? "" : "V" + packageInfo.versionName);
                    // Each text gets the default padding as its left margin only when it has
                    // content, so empty fields collapse without leaving a gap.
                    margin = !empty ? context.getResources().getDimensionPixelSize(R.dimen.text_padding_default) : 0;
                    setLeftMargin(holder.newVersionView, margin);

                    holder.sizeView.setText(packageInfo.fileLengthAll > 0 ? ToastUtil3.formatSize(packageInfo.fileLengthAll)
                                    : "");
                    margin = packageInfo.fileLengthAll > 0 ? context.getResources().getDimensionPixelSize(
                            R.dimen.text_padding_default) : 0;
                    setLeftMargin(holder.sizeView, margin);

                    // The tap-to-see-update-content tip needs both a version name and a positive
                    // size.
                    holder.tipView.setText(!empty && packageInfo.fileLengthAll > 0 ? context.getResources().getText(
                                    R.string.update_content_click_to_see) : "");
                    margin = (!empty && packageInfo.fileLengthAll > 0) ? context.getResources().getDimensionPixelSize(
                            R.dimen.text_padding_default) : 0;
                    setLeftMargin(holder.tipView, margin);

                } else {
                    // With no new package info, the row shows the available label and a fixed
                    // no-update text, and clears size and tip.
                    holder.sizeLabel.setText(context.getResources().getString(R.string.upgrade_available));
                    holder.newVersionView.setText("暂无更新");
                    holder.sizeView.setText("");
                    holder.tipView.setText("");
                }
            }

            // The holder is re-tagged on every bind so a click reads the current position and not
            // a stale one from a recycled row.
            holder.actionButton.setTag(holder);
            return convertView;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).size();
        }

        @Override
        public final Object getGroup(int groupPosition) {
            // A group is identified only by its index; it carries no data object.
            return groupPosition;
        }

        @Override
        public final int getGroupCount() {
            return groups.size();
        }

        @Override
        public final long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dl_item_upgrade_group, null);
            }

            // The empty-hint view stays hidden for the upgradable group; for the ignored group it
            // is shown only when that group has children.
            if (groupPosition == 0) {
                convertView.findViewById(R.id.my_game_empty_tv).setVisibility(View.GONE);
            } else {
                if (getChildrenCount(groupPosition) == 0) {
                    convertView.findViewById(R.id.my_game_empty_tv).setVisibility(View.GONE);
                } else {
                    convertView.findViewById(R.id.my_game_empty_tv).setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        @Override
        public final boolean hasStableIds() {
            return false;
        }

        @Override
        public final boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    // Loads in two steps: doInBackground runs loadUpgradableApps, which writes only the loaded*
    // fields, and onPostExecute copies them into the fields that the adapter and handlers read and
    // does all the view work.
    final class LoadTask extends BackgroundTask<Object, Integer, Object> {

        @Override
        protected final Object doInBackground(Object... params) {
            loadUpgradableApps();
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // The list of groups is rebuilt from the freshly loaded lists, because
            // each load builds new list objects rather than filling the old ones.
            upgradableItems = loadedUpgradableItems;
            ignoredItems = loadedIgnoredItems;
            itemsByPackage = loadedItemsByPackage;
            // Index 0 must be the upgradable list and index 1 the ignored list, to match the
            // groupPosition checks in the adapter.
            groups = new ArrayList<List<AppItem>>();
            groups.add(upgradableItems);
            groups.add(ignoredItems);

            // Adapter, listeners and expansion are set up only on the first load; later loads are
            // shown through the notifyDataSetChanged at the end, because the adapter reads groups
            // from the fragment.
            if (adapter == null) {
                adapter = new UpgradeListAdapter();
                if (listView == null) {
                    listView = (ExpandableListView) findViewById(R.id.elv_upgradable_list);
                }
                if (listView != null) {
                    listView.setAdapter(adapter);
                    listView.setOnChildClickListener(MyGamesUpgradeFragment.this);
                    listView.setOnGroupClickListener(new GroupClickListener(MyGamesUpgradeFragment.this));
                    // Both groups start expanded so their children are visible without a tap.
                    for (int i = 0; i < groups.size(); i++) {
                        listView.expandGroup(i);
                    }
                }
            }
            updateViewState();
            notifyUpgradeCount();

            // When the fragment was opened with a game_id, a load that finds that game among the
            // upgradable items posts a TabSwitchTask, broadcasts the switch-tab notification and
            // clears the flag. If the game is not there, the flag stays set and the next load
            // tries again.
            if (pendingTabSwitch) {
                for (AppItem item : upgradableItems) {
                    if (item.installedGame.gameId == targetGameId) {
                        TaskRunner.runOnUiThread(new TabSwitchTask(MyGamesUpgradeFragment.this, item));
                        FrameworkFacade
                                .getInstance()
                                .getEnvironment()
                                .sendNotification(
                                        Notification.obtain("base_biz_search_upgrade_game_complete_switch_tab", null));
                        pendingTabSwitch = false;
                    }
                }
            }
            // Runs after every load, including reloads where the adapter already existed.
            getAdapter(MyGamesUpgradeFragment.this).notifyDataSetChanged();

        }

    }

    // Static accessors let the separate task and listener classes reach private state;
    // TabSwitchResultListener, for example, uses getAdapter to refresh the list.
    public static void showRowLoading(MyGamesUpgradeFragment myGamesUpgradeFragment, ViewHolder holder) {
        myGamesUpgradeFragment.setRowLoading(holder, true);
    }

    public static UpgradeListAdapter getAdapter(MyGamesUpgradeFragment myGamesUpgradeFragment) {
        return myGamesUpgradeFragment.adapter;
    }

    public static PackageManager getPackageManager(MyGamesUpgradeFragment myGamesUpgradeFragment) {
        return myGamesUpgradeFragment.packageManager;
    }

    // Returns the visibility last recorded by updateViewState, not a fresh read from the bar.
    public static int getButtonVisibility(MyGamesUpgradeFragment myGamesUpgradeFragment) {
        return myGamesUpgradeFragment.upgradeAllVisibility;
    }

    public static View getUpgradeAllBar(MyGamesUpgradeFragment myGamesUpgradeFragment) {
        return myGamesUpgradeFragment.upgradeAllBar;
    }

    public static ViewAnimation getAnimation(MyGamesUpgradeFragment myGamesUpgradeFragment) {
        return myGamesUpgradeFragment.animation;
    }

    ExpandableListView listView;
    // Built in LoadTask.onPostExecute and null until the first load finishes; the adapter and the
    // child-click listener are attached only at that point.
    List<List<AppItem>> groups;
    UpgradeListAdapter adapter;

    // Maps a package name to its upgradable item, and notifications use it to find a row; ignored
    // items enter it only when onClick unignores them.
    private Map<String, AppItem> itemsByPackage = new HashMap<String, AppItem>();
    // Results of the latest background load, read once by onPostExecute.
    private List<AppItem> loadedUpgradableItems;
    private List<AppItem> loadedIgnoredItems;
    private Map<String, AppItem> loadedItemsByPackage;
    List<AppItem> upgradableItems = new ArrayList<AppItem>();
    List<AppItem> ignoredItems = new ArrayList<AppItem>();
    private UpgradeIgnoreStore upgradeIgnoreStore;

    private PackageManager packageManager;
    private ViewAnimation animation;
    private NGStateView stateView;
    private View upgradeAllBar;

    private String unignoreText;

    private String upgradeText;
    private String upgradingText;
    private String pendingText;
    // Parsed copy of the stored upgradable-apps preference; install and uninstall notifications
    // remove packages from it and save it back. It stays null until a load finds a non-empty
    // stored string.
    private JSONObject upgradableAppsJson;

    private JSONObject ignoredPackagesJson = new JSONObject();

    // The game to switch to after loading, read from the game_id argument; 0 means none.
    private int targetGameId;
    private boolean pendingTabSwitch;

    // Set once a load sees at least one installed game; until then, each installed-games-loaded
    // notification triggers another load.
    private boolean installedGamesLoaded;

    private int minMargin = -50;
    private int maxMargin = 100;
    // The bar visibility last applied, compared in updateViewState so the animation starts only
    // when the bar changes to visible.
    private int upgradeAllVisibility = View.GONE;

    private static String allSizeKey = "allSize";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("debug", "MyGamesUpgradeFragment onCreateView");
        Bundle bundle = getBundleArguments();
        // Views and strings are set up once per rootView; later calls reuse them but still read
        // game_id again and reload the list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_fragment_upgrade, container, false);
            packageManager = context.getPackageManager();
            unignoreText = context.getString(R.string.ignore_cancel);
            upgradeText = context.getString(R.string.upgrade);
            upgradingText = context.getString(R.string.upgrading);
            // pendingText holds the same string as unignoreText, so ignored rows that show
            // pendingText still match the unignore branch in onClick.
            pendingText = context.getString(R.string.ignore_cancel);
            stateView = (NGStateView) findViewById(R.id.state_view);
            listView = (ExpandableListView) findViewById(R.id.elv_upgradable_list);
            listView.setLongClickable(true);
            upgradeAllBar = findViewById(R.id.fl_upgrade_all_bar);
            upgradeAllBar.setOnClickListener(this);

            animation = createAnimation();
        }

        // getInt returns 0 when game_id is missing, which leaves pendingTabSwitch as it was.
        this.targetGameId = bundle.getInt("game_id");

        if (this.targetGameId != 0) {
            this.pendingTabSwitch = true;
        }

        loadUpgradeList();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 回到顶部
     */
    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * 加载可更新的游戏列表
     */
    private void loadUpgradeList() {
        new LoadTask().execute(new Object[0]);
    }

    /**
     * 加载可更新的游戏列表
     */
    private void loadUpgradableApps() {
        // New collections are built on every call so the published lists are never filled while in
        // use; they are published only at the end, after the catch, so an exception leaves
        // whatever was gathered before it.
        List<AppItem> newUpgradableItems = new ArrayList<AppItem>();
        List<AppItem> newIgnoredItems = new ArrayList<AppItem>();
        Map<String, AppItem> newItemsByPackage = new HashMap<String, AppItem>();
        // Upgrade data is stored as one JSON object keyed by package name, and each value holds
        // that package's new-version data.
        String storedString = SettingsManager.getInstance().getPreferences().getString("pref_upgradable_apps", null);
        AppItem appItem;
        try {
            List<String> ignoredPackages = getUpgradeManager().getIgnoredPackages();
            // The ignored packages go into a JSONObject used as a set for has() lookups.
            JSONObject temp = new JSONObject();
            if (ignoredPackages.size() > 0) {
                for (int i = ignoredPackages.size() - 1; i >= 0; i--) {
                    String ignoredPkg = ignoredPackages.get(i);
                    temp.put(ignoredPkg, ignoredPkg);
                }
            }
            Map<String, InstalledGameInfo> installedGamesMap = InstalledPkgManager.getInstance().getInstalledGameMap();

            if (installedGamesMap != null) {

                // installedGamesLoaded is set only when the map is non-empty, so an empty map
                // leaves a reload pending for the installed-games notification.
                if (installedGamesMap.size() > 0) {
                    installedGamesLoaded = true;
                }

                // With no stored upgrade data nothing is listed, not even ignored games, because
                // both loops sit inside this branch.
                if (storedString != null && !"".equals(storedString)) {
                    DownloadDao downloadDbHelper = InstanceFactory.getInstance(DownloadDao.class);
                    Map<String, DownloadRecord> records = downloadDbHelper.getAllRecords();
                    JSONObject recordJsonObj = new JSONObject();
                    // Download records are keyed by package name; put overwrites, so if two
                    // records share a package name the later one wins.
                    for (DownloadRecord record : records.values()) {
                        recordJsonObj.put(record.pkgName, record);
                    }
                    upgradableAppsJson = new JSONObject(storedString);
                    Iterator<String> iterator = upgradableAppsJson.keys();
                    while (iterator.hasNext()) {
                        String packageName = iterator.next();
                        // 只显示已安装的游戏
                        if (installedGamesMap.containsKey(packageName)) {
                            InstalledGameInfo gameInfo = installedGamesMap.get(packageName);
                            JSONObject packageInfo = upgradableAppsJson.getJSONObject(packageName);
                            NewGamePkgInfo newGamePkgInfo = buildPkgInfo(packageInfo, packageName);
                            // Attached to the game info so getChildView can read it as
                            // newGamePkgInfo.
                            gameInfo.newGamePkgInfo = newGamePkgInfo;

                            appItem = new AppItem(gameInfo);
                            appItem.state = new ItemState();

                            // isNull is true for a missing key, so items without a record keep
                            // downloadRecord null.
                            if (!recordJsonObj.isNull(packageName)) {
                                appItem.downloadRecord = (DownloadRecord) recordJsonObj.get(packageName);
                            }

                            // Ignored packages are skipped here and built below instead, so only
                            // non-ignored items enter the upgradable list and the package map.
                            if (!temp.has(packageName)) {
                                newUpgradableItems.add(appItem);
                                newItemsByPackage.put(packageName, appItem);
                            }
                        }
                    }
                    // Ignored items are built for any installed game on the ignore list, whether
                    // or not the stored upgrade data has it, and this loop sets no package info or
                    // download record.
                    if (ignoredPackages.size() > 0) {
                        for (String ignorePackageName : ignoredPackages) {
                            if (installedGamesMap.containsKey(ignorePackageName)) {
                                InstalledGameInfo gameInfo = installedGamesMap
                                        .get(ignorePackageName);

                                appItem = new AppItem(gameInfo);
                                appItem.state = new ItemState();

                                newIgnoredItems.add(appItem);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // The error is logged and the partial results are still published below.
            Logger.error();
        }
        loadedUpgradableItems = newUpgradableItems;
        loadedIgnoredItems = newIgnoredItems;
        loadedItemsByPackage = newItemsByPackage;

    }

    // The base size is bigFileSize, or fileSize when that is 0, and each dataPkgsField element
    // adds its own size by the same rule to the total. Example: bigFileSize 0 and fileSize 100
    // with data packages of 30 and 20 give a base of 100 and a total of 150.
    private static NewGamePkgInfo buildPkgInfo(JSONObject json, String pkgName) {
        NewGamePkgInfo newGamePkgInfo;
        long bigFileSize = ToastUtil3.getLong(json, "bigFileSize");
        if (bigFileSize == 0) {
            bigFileSize = ToastUtil3.getLong(json, "fileSize");
        }
        long newFileSize = bigFileSize;
        if (json.has("dataPkgsField")) {
            JSONArray dataArray = ToastUtil3.getJSONArray(json, "dataPkgsField");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject element = ToastUtil3.getJSONObject(dataArray, i);
                long eleBigSize = ToastUtil3.getLong(element, "bigFileSize");
                if (eleBigSize == 0) {
                    eleBigSize = ToastUtil3.getLong(element, "fileSize");
                }
                newFileSize += eleBigSize;
            }
        }
        // gameId defaults to -1 when the key is missing.
        newGamePkgInfo = new NewGamePkgInfo(pkgName, ToastUtil3.getString(json, "versionName"),
                ToastUtil3.getString(json, "description"), bigFileSize, ToastUtil3.getInt(json, "gameId", -1), json, newFileSize);
        return newGamePkgInfo;
    }

    // The count covers only the upgradable group; ignored items are not counted.
    private void notifyUpgradeCount() {
        Bundle data = new Bundle();
        data.putInt("count", upgradableItems.size());
        FrameworkFacade.getInstance().getEnvironment()
                .sendNotification(Notification.obtain("base_biz_update_upgrade_app_count", data));

        updateViewState();
    }

    private void updateViewState() {
        for (AppItem appItem : upgradableItems) {
            if (appItem.downloadRecord != null && appItem.downloadRecord.downloadState == 2
                    || appItem.downloadRecord == null) {
                break;
            }
        }

        // The bar needs at least one upgradable item, while the empty state needs both groups
        // empty, so a screen holding only ignored items still shows content.
        boolean hasUpgrades = upgradableItems.size() > 0 ? true : false;
        if (upgradableItems.size() == 0 && ignoredItems.size() == 0) {
            if (stateView != null) {
                stateView.setEmptyType(NGStateView.EmptyType.NO_DATA);
                stateView.setEmptyText(context.getString(R.string.upgrade_nothing));
            }
        } else {
            if (stateView != null) {
                stateView.setViewState(NGStateView.ViewState.CONTENT);
            }
        }
        if (upgradeAllBar != null) {
            if (hasUpgrades) {
                upgradeAllBar.setVisibility(View.VISIBLE);
            } else {
                upgradeAllBar.setVisibility(View.GONE);
            }
            // The animation starts only on a change to VISIBLE and only when the shared animation
            // is not running; for example, GONE to VISIBLE after it ended starts it again.
            // createAnimation returns the same instance each time.
            if (upgradeAllVisibility != upgradeAllBar.getVisibility()) {
                upgradeAllVisibility = upgradeAllBar.getVisibility();
                if (upgradeAllVisibility == View.VISIBLE
                        && (!animation.hasStarted() || animation.hasEnded())) {
                    upgradeAllBar.startAnimation(createAnimation());
                }
            }
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Every branch looks items up by package in itemsByPackage, so events for ignored or
        // unlisted packages change no row.
        if ("base_biz_download_event_new_download_task".equals(notification.mId)) {
            DownloadRecord downloadRecord = notification.mBundleData.getParcelable("download_record");
            AppItem appItem = this.itemsByPackage.get(downloadRecord.pkgName);
            if (appItem != null) {
                appItem.downloadRecord = downloadRecord;
                // New, pending and queued download events all set the row's record to state 1,
                // which getChildView shows as loading in the upgradable group.
                appItem.downloadRecord.downloadState = 1;
            }
        } else if ("base_biz_package_uninstalled".equals(notification.mId)) {
            InstalledGameInfo gameInfo = notification.mBundleData.getParcelable("installed_game_info");
            // An uninstalled package is removed from the map, the list and the stored preference;
            // the count is broadcast again either way.
            AppItem appItem = this.itemsByPackage.get(gameInfo.packageName);
            if (appItem != null) {
                this.itemsByPackage.remove(gameInfo.packageName);
                upgradableItems.remove(appItem);
                adapter.notifyDataSetChanged();
                upgradableAppsJson.remove(gameInfo.packageName);
                SettingsManager.getInstance().getPreferences().putString("pref_upgradable_apps", upgradableAppsJson.toString());
            }
            notifyUpgradeCount();

        } else if ("base_biz_has_upgrade_app_list".equals(notification.mId)) {

            // A new upgrade list triggers a full reload; updateViewState is skipped for this event
            // below, since onPostExecute calls it.
            loadUpgradeList();
        } else if ("base_biz_download_event_cancel".equals(notification.mId)) {
            DownloadRecord record = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            // Cancelled downloads and deleted records both clear the row's record, so the row
            // returns to the normal upgrade layout.
            clearDownloadRecord(record);

        } else if ("base_biz_delete_download_record_complete".equals(notification.mId)) {
            DownloadRecord record = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            clearDownloadRecord(record);

        } else if ("base_biz_package_installed".equals(notification.mId)) {
            InstalledGameInfo gameInfo = (InstalledGameInfo) notification.mBundleData
                    .getParcelable("installed_game_info");
            // Handled exactly like an uninstall: the item leaves the map, the list and the stored
            // JSON.
            AppItem appItem = this.itemsByPackage.get(gameInfo.packageName);
            if (appItem != null) {
                this.itemsByPackage.remove(gameInfo.packageName);
                upgradableItems.remove(appItem);
                adapter.notifyDataSetChanged();
                upgradableAppsJson.remove(gameInfo.packageName);
                SettingsManager.getInstance().getPreferences().putString("pref_upgradable_apps", upgradableAppsJson.toString());
            }
            notifyUpgradeCount();
        } else if ("base_biz_installed_games_loaded".equals(notification.mId)) {
            if (!installedGamesLoaded) {
                // Reloads only if the first load found no installed games.
                loadUpgradeList();
            }
        } else if ("base_biz_download_event_pending".equals(notification.mId)) {
            DownloadRecord downloadRecord = notification.mBundleData.getParcelable("download_record");
            AppItem appItem = this.itemsByPackage.get(downloadRecord.pkgName);
            if (appItem != null) {
                appItem.downloadRecord = downloadRecord;
                appItem.downloadRecord.downloadState = 1;
            }

        } else if ("base_biz_download_event_queue".equals(notification.mId)) {
            DownloadRecord downloadRecord = notification.mBundleData.getParcelable("download_record");
            AppItem appItem = this.itemsByPackage.get(downloadRecord.pkgName);
            if (appItem != null) {
                appItem.downloadRecord = downloadRecord;
                appItem.downloadRecord.downloadState = 1;
            }

        }

        if (!notification.mId.equals("base_biz_has_upgrade_app_list")) {
            updateViewState();
        }
    }

    // The adapter is checked for null because this can arrive before the first load has created
    // it.
    private void clearDownloadRecord(DownloadRecord record) {
        if (this.itemsByPackage.containsKey(record.pkgName)) {
            AppItem appItem = this.itemsByPackage.get(record.pkgName);
            if (appItem != null) {
                //clear download record
                appItem.downloadRecord = null;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The button text decides the action and must equal upgradeText or unignoreText exactly; a
        // disabled row showing upgradingText does neither and only refreshes the view state.
        switch (view.getId()) {
            case R.id.btn_upgrade:
                ViewHolder holder = (ViewHolder) view.getTag();
                int index = holder.position;
                Button button = (Button) view;
                String buttonText = button.getText().toString();

                if (buttonText.equals(upgradeText)) {
                    try {
                        // index is valid for upgradableItems because the upgrade text appears only
                        // in group 0; any exception here, such as an index out of range, is
                        // swallowed.
                        AppItem appItem = upgradableItems.get(index);
                        if (holder != null && button != null) {
                            setRowLoading(holder, true);
                        }

                        if (appItem != null) {
                            // The loading layout is shown first, then the background check
                            // receives the item, the holder and the button.
                            TaskRunner.runInBackground(new DownloadCheckTask(this, appItem, holder, button));
                        }
                    } catch (Exception e) {
                    }
                } else if (buttonText.equals(unignoreText)) {
                    holder = (ViewHolder) view.getTag();
                    index = holder.position;
                    // Unignoring removes the package from the ignore store and the ignored list,
                    // and moves it into the upgradable list only when the stored upgrade data
                    // still has it; otherwise it drops out of both groups.
                    AppItem appItem = this.ignoredItems.get(index);
                    String packageName = appItem.installedGame.packageName;
                    getUpgradeManager().removeIgnored(packageName);
                    // holder.position is an int, so this calls remove(int) and deletes by index,
                    // matching the get above.
                    ignoredItems.remove(holder.position);
                    if (upgradableAppsJson != null && upgradableAppsJson.has(packageName)) {
                        if (ignoredPackagesJson.has(packageName)) {
                            appItem.downloadRecord = null;
                            ignoredPackagesJson.remove(packageName);
                        }

                        this.itemsByPackage.put(packageName, appItem);
                        // Appended at the end, so it shows last in the upgradable group until the
                        // next load.
                        upgradableItems.add(appItem);
                    }
                    this.adapter.notifyDataSetChanged();
                    notifyUpgradeCount();
                    StatisticsTracker.getInstance().addStat(
                            "btn_unignore`wdyx_kgxyx`" + appItem.installedGame.gameId
                                    + "`");

                }
                updateViewState();
                break;
            case R.id.fl_upgrade_all_bar:
                // The statistic records how many items were upgradable when the bar was tapped.
                upgradeAll();
                StatisticsTracker.getInstance().addStat(
                        "btn_upgradeall`wdyx_kgxyx`" + upgradableItems.size() + "`");
                break;
        }
    }

    private void upgradeAll() {
        ViewHolder holder;
        Button button;
        List<UpgradeTask> tasks = new ArrayList<UpgradeTask>();

        // Only items without a download record are queued. Child i of group 0 sits at flat
        // position i+1 after the header; for example, child 3 is flat position 4, and with first
        // visible position 2 it is view index 2 of the list. Rows that are not on screen give
        // null.
        for (int i = 0; i < upgradableItems.size(); i++) {
            AppItem appItem = upgradableItems.get(i);
            if (appItem.downloadRecord == null) {
                int flatPos = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, i));
                LinearLayout layout = (LinearLayout) listView.getChildAt(flatPos - listView.getFirstVisiblePosition());
                if (appItem.downloadRecord == null) {

                    UpgradeTask task = new UpgradeTask();
                    if (layout != null) {
                        // The row root is cast to LinearLayout, and its tag is the holder set in
                        // getChildView.
                        button = (Button) layout.findViewById(R.id.btn_upgrade);
                        holder = (ViewHolder) layout.getTag();
                        task.button = button;
                        task.holder = holder;
                    }

                    task.appItem = appItem;
                    tasks.add(task);
                    StatisticsTracker.getInstance().addStat(
                            "btn_upgrade`wdyx_kgxyx`" + appItem.installedGame.gameId + "`");
                } else {
                    DownloadRecord dr = appItem.downloadRecord;
                    Bundle bundle = new Bundle();
                    bundle.putInt("game_id", dr.gameId);
                    bundle.putString("bundle_package_name", dr.pkgName);
                    FrameworkFacade.getInstance().getEnvironment()
                            .sendMessage("download_resume_download_app", bundle);
                }
            }
        }
        // One background task handles all the queued items, and nothing runs when none qualify.
        if (tasks.size() != 0) {
            TaskRunner.runInBackground(new UpgradeAllTask(this, tasks));
        }
    }

    /**
     * 设置当前行是否为loading模式
     */
    private void setRowLoading(ViewHolder holder, boolean loading) {

        // Loading hides the version, size, date and tip texts, shows the status text, and disables
        // the button under upgradingText. Normal mode reverses each of these and restores
        // upgradeText, the text onClick matches to start an upgrade.
        if (loading) {
            holder.newVersionView.setVisibility(View.GONE);
            holder.sizeLabel.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            holder.versionView.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.GONE);
            holder.tipView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.actionButton.setText(upgradingText);
            holder.actionButton.setEnabled(false);
        } else {
            holder.newVersionView.setVisibility(View.VISIBLE);
            holder.sizeLabel.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.versionView.setVisibility(View.VISIBLE);
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.tipView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            holder.actionButton.setText(upgradeText);
            holder.actionButton.setEnabled(true);
        }
    }

    /**
     * 游戏列表条目点击事件
     */
    @Override
    public boolean onChildClick(ExpandableListView view, View convertView, int groupPosition, int childPosition,
            long id) {

        // Only records a click statistic; returning false leaves the click unhandled, so the
        // list's default behavior still applies.
        AppItem appItem = this.groups.get(groupPosition).get(childPosition);
        StatisticsTracker.getInstance().addStat(
                "btn_clickgamerow`wdyx_kgxyx`" + appItem.installedGame.gameId + "`");

        return false;
    }

    private ViewAnimation createAnimation() {
        // One animation is made per fragment, and later calls, such as the one in updateViewState,
        // return it. The first call also sets the bar's bottom margin to -56dp and attaches an
        // AnimationListener built on this fragment.
        if (animation != null) {
            return animation;
        }
        ((LinearLayout.LayoutParams) upgradeAllBar.getLayoutParams()).bottomMargin = ToastUtil3
                .dpToPx(getActivity(), -56.0F);
        AnimationListener animationListener = new AnimationListener(this);
        animation = new ViewAnimation(upgradeAllBar);
        animation.setAnimationListener(animationListener);
        return animation;
    }

    private UpgradeIgnoreStore getUpgradeManager() {
        // Fetched once from InstanceFactory and then reused, both by the background load and by
        // unignore clicks.
        if (upgradeIgnoreStore == null) {
            upgradeIgnoreStore = InstanceFactory.getInstance(UpgradeIgnoreStore.class);
        }

        return upgradeIgnoreStore;
    }
}
