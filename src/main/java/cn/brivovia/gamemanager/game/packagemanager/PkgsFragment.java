/*
 * The scan adds each parsed package to found while scanning stays true. updateApkList then copies
 * found into apks, the list the adapter draws, and ends the scan. Rows can be picked through their
 * check boxes while the list is editable. deletePkgs removes from apks and found only the entries
 * whose files were actually deleted. Public static methods give code outside the class access to
 * the fragment's private fields.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApkInfo;
import unnamed.ApkParser;
import unnamed.ConfirmDialog;
import unnamed.DeletePkgsConfirmListener;
import unnamed.ApkIconLoadTask;
import unnamed.ImageCache;
import unnamed.PkgsIconSetTask;
import unnamed.PkgsLoadTask;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.ToastUtil3;

/**
 * The installation package tab of the space manager: the APK files found in the app's files and
 * on the external storage (scanned in the background; Back or "base_biz_stop_scanning_external_storage"
 * stops the scan), each with its icon, version, size and whether it is installed, and their
 * deletion, one, the selected ones or all, after a confirmation.
 */
@RegisterNotifications({"base_biz_stop_scanning_external_storage"})
public class PkgsFragment extends BrivoviaBizFragment implements INotify, View.OnClickListener {
    /** The tag of the delete confirmation's message, which the confirm listener checks. */
    static final String DELETE_FLAG = "ask_delete_pkgs_msg_box_flag";

    // Read by scanApks before each directory entry; set true before the load task starts, and
    // cleared by the stop notification or by updateApkList.
    public boolean scanning;
    // True from onPause until the next onResume.
    public boolean isPaused;

    // Until set through setScanned, updateEmptyState keeps the list container shown even with no
    // packages.
    private boolean scanned;
    // Collects scan results; nothing here is drawn until updateApkList copies it into apks.
    private final List<ApkInfo> found = new ArrayList<>();
    // What the adapter draws; row positions, including the delete buttons' tags, index this list.
    private final List<ApkInfo> apks = new ArrayList<>();
    // One JSON object per package passed to addApkInfo, with path, name, pkgName, versionName and
    // size; deletePkgs does not remove entries from it.
    private final JSONArray apkInfoCache = new JSONArray();
    // Icons keyed by APK path, as getView looks them up; the size argument is 4 * 1024 * 1024 =
    // 4,194,304.
    private final ImageCache imageCache = new ImageCache(4 * 1024 * 1024);
    private PkgsAdapter adapter;
    private PkgsListView listView;
    private View loadingView;
    private View listContainer;
    private View emptyView;
    private TextView summaryView;
    // Created on first use and reused; each askDelete sets its texts, tags and listener anew.
    private ConfirmDialog deleteConfirmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, adapter and scan are set up only the first time; a kept view skips all of it, so
        // the scan starts once per fragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pkgs_fragment, container, false);
            loadingView = findViewById(R.id.pkgs_loading);
            listContainer = findViewById(R.id.pkgs_list_container);
            emptyView = findViewById(R.id.pkgs_empty);
            summaryView = (TextView) findViewById(R.id.pkgs_summary);
            listView = (PkgsListView) findViewById(R.id.pkgs_list);
            adapter = new PkgsAdapter(this);
            listView.setAdapter(adapter);
            findViewById(R.id.pkgs_delete_selected).setOnClickListener(this);
            findViewById(R.id.pkgs_clean_all).setOnClickListener(this);
            // Set before the task is queued, since scanApks walks entries only while this is true.
            scanning = true;
            TaskRunner.runInBackground(new PkgsLoadTask(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onNotify(Notification notification) {
        // Only this id stops the scan; the current file is finished, and the walk ends at the next
        // entry check at every level of the recursion.
        if ("base_biz_stop_scanning_external_storage".equals(notification.mId)) {
            scanning = false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pkgs_delete_selected) {
            if (adapter.selectedCount() > 0) {
                askDelete(null, false, R.string.pkgs_delete_selected_message);
            }
        } else if (id == R.id.pkgs_clean_all) {
            if (!apks.isEmpty()) {
                askDelete(null, true, R.string.pkgs_clean_all_message);
            }
        } else if (id == R.id.pkgs_item_delete) {
            // The row's delete button carries its position as the tag set in getView.
            askDelete((Integer) v.getTag(), false, R.string.pkgs_delete_one);
        }
    }

    /** Asks before deleting: the message carries the flag, the title the row (none: the selection). */
    private void askDelete(Integer position, boolean cleanAll, int messageRes) {
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new ConfirmDialog(getActivity());
        }
        deleteConfirmDialog.setTitle(getString(R.string.pkgs_delete_title));
        deleteConfirmDialog.setMessage(getString(messageRes));
        deleteConfirmDialog.setMessageTag(DELETE_FLAG);
        // The title view's tag passes the row to the listener: position 3 becomes "3", and no
        // position becomes "".
        deleteConfirmDialog.title.setTag(position == null ? "" : String.valueOf(position));
        // A new listener per request, so it carries this request's cleanAll flag.
        deleteConfirmDialog.listener = new DeletePkgsConfirmListener(this, cleanAll);
        deleteConfirmDialog.showWithOptions(true, false);
    }

    /** Finds the APK files under the directory (and its sub-directories) while the scan runs. */
    public static void scanApks(PkgsFragment fragment, File dir) {
        // listFiles gives null for a non-directory or a read failure, which skips the loop.
        File[] files = dir == null ? null : dir.listFiles();
        for (int i = 0; files != null && i < files.length && fragment.scanning; i++) {
            File file = files[i];
            // Sub-directories are walked depth first, before the rest of this directory's entries.
            if (file.isDirectory()) {
                scanApks(fragment, file);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                ApkInfo info = ApkParser.parseApk(fragment.clientApp, file.getAbsolutePath());
                // When parsing fails, a bare ApkInfo named after the file is used, so the file is
                // still passed on.
                if (info == null) {
                    info = new ApkInfo();
                    info.name = file.getName();
                }
                // Set after parsing, so these path and size fields always come from the file
                // itself.
                info.apkPath = file.getAbsolutePath();
                info.filePath = file.getAbsolutePath();
                info.fileSize = file.length();
                // Each result goes to the UI thread as its own task rather than being added here.
                TaskRunner.runOnUiThread(new PkgsIconSetTask(fragment, info));
            }
        }
    }

    /** A package found by the scan; it is shown once the scan's results are applied. */
    public static void addApkInfo(PkgsFragment fragment, ApkInfo info) {
        fragment.found.add(info);
        try {
            fragment.apkInfoCache.put(new JSONObject().put("path", info.apkPath).put("name", info.name)
                    .put("pkgName", info.packageName).put("versionName", info.versionName).put("size", info.fileSize));
        } catch (JSONException e) {
            // the values are plain, so put does not throw
        }
    }

    // Replaces the drawn list with everything found so far and ends the scan.
    public static void updateApkList(PkgsFragment fragment) {
        fragment.apks.clear();
        fragment.apks.addAll(fragment.found);
        fragment.adapter.notifyDataSetChanged();
        fragment.scanning = false;
    }

    public static void updateSummary(PkgsFragment fragment) {
        // Example: files of 1,000 and 2,500 bytes give a count of 2 and a total of 3,500,
        // formatted by ToastUtil3.formatSize.
        long total = 0;
        for (ApkInfo info : fragment.apks) {
            total += info.fileSize;
        }
        fragment.summaryView.setText(fragment.getString(R.string.pkgs_summary, fragment.apks.size(), ToastUtil3.formatSize(total)));
    }

    public static void updateEmptyState(PkgsFragment fragment) {
        // Empty only after the scan is marked done and no package is left; before that, the list
        // container stays visible.
        boolean empty = fragment.scanned && fragment.apks.isEmpty();
        fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        fragment.listContainer.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Deletes the package of the row given, or else the selected ones, reports the action and
     * shows what is left.
     */
    public static void deletePkgs(PkgsFragment fragment, Integer position, String action, String a1) {
        List<ApkInfo> targets = new ArrayList<>();
        // A row position outside apks selects nothing, so nothing is deleted.
        if (position != null) {
            if (position >= 0 && position < fragment.apks.size()) {
                targets.add(fragment.apks.get(position));
            }
        } else {
            // A copy of the selection, taken before any entry is removed.
            targets.addAll(fragment.adapter.selected);
        }
        long freed = 0;
        for (ApkInfo info : targets) {
            // Only a successful delete counts the bytes and drops the entry from apks and found; a
            // file that could not be deleted stays listed.
            if (new File(info.apkPath).delete()) {
                freed += info.fileSize;
                fragment.apks.remove(info);
                fragment.found.remove(info);
            }
            // Reported for every target, whether or not its file was deleted.
            StatisticsTracker.getInstance().addStat(action, a1, info.packageName, "");
        }
        // Every target leaves the selection, including ones whose delete failed.
        fragment.adapter.selected.removeAll(targets);
        // No toast when nothing was freed, for instance when every delete failed or only empty
        // files were deleted.
        if (freed > 0) {
            ToastUtil3.showToast("删除成功，已为您节省" + ToastUtil3.formatSize(freed) + "空间");
        }
        updateSummary(fragment);
        updateEmptyState(fragment);
    }

    // This and the following static getters and setter give code outside the class access to the
    // fragment's private fields.
    public static ImageCache getImageCache(PkgsFragment fragment) {
        return fragment.imageCache;
    }

    public static ConfirmDialog getDeleteConfirmDialog(PkgsFragment fragment) {
        return fragment.deleteConfirmDialog;
    }

    public static PkgsAdapter getAdapter(PkgsFragment fragment) {
        return fragment.adapter;
    }

    public static View getLoadingView(PkgsFragment fragment) {
        return fragment.loadingView;
    }

    public static View getListContainer(PkgsFragment fragment) {
        return fragment.listContainer;
    }

    public static PkgsListView getListView(PkgsFragment fragment) {
        return fragment.listView;
    }

    public static JSONArray getApkInfoCache(PkgsFragment fragment) {
        return fragment.apkInfoCache;
    }

    public static void setScanned(PkgsFragment fragment, Boolean scanned) {
        // Auto-unboxed, so passing null throws NullPointerException.
        fragment.scanned = scanned;
    }

    public static Context getAppContext(PkgsFragment fragment) {
        return fragment.clientApp;
    }

    public static Resources getFragmentResources(PkgsFragment fragment) {
        // Resources of the app context, not of the fragment's activity.
        return fragment.clientApp.getResources();
    }

    /** The package list; while editable, each row's box selects it for deletion. */
    public static class PkgsListView extends ListView {
        /**
         * Read by getView to show or hide each row's check box.
         */
        boolean editable;

        public PkgsListView(Context context) {
            super(context);
        }

        public PkgsListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
            // Redraws the rows so their check boxes follow the new mode; the selection itself is
            // kept.
            if (getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
    }

    public static final class ViewHolder {
        public ImageView iconView;
        TextView nameView;
        TextView infoView;
        CheckBox checkBox;
        View deleteButton;
    }

    /** The rows of the package list, and which of them are selected. */
    public static final class PkgsAdapter extends BaseAdapter {
        public final PkgsFragment fragment;
        /**
         * Matched with List.contains and remove, which use ApkInfo.equals; deletePkgs reads and
         * trims it directly.
         */
        final List<ApkInfo> selected = new ArrayList<>();

        PkgsAdapter(PkgsFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Replaces the selection with every listed package; it does not redraw the list, which
         * refresh does.
         */
        public static void selectAll(PkgsAdapter adapter) {
            adapter.selected.clear();
            adapter.selected.addAll(adapter.fragment.apks);
        }

        public static void refresh(PkgsAdapter adapter) {
            adapter.notifyDataSetChanged();
        }

        int selectedCount() {
            return selected.size();
        }

        @Override
        public int getCount() {
            return fragment.apks.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.apks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view and holder are made only when no recycled view is given; a recycled
            // view brings its holder as its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pkgs_item, parent, false);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.pkgs_item_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.pkgs_item_name);
                holder.infoView = (TextView) convertView.findViewById(R.id.pkgs_item_info);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.pkgs_item_check);
                holder.deleteButton = convertView.findViewById(R.id.pkgs_item_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ApkInfo info = fragment.apks.get(position);
            holder.nameView.setText(info.name);
            // Example: version "1.2" gives "1.2  ", then the formatted size, two spaces and the
            // installed text; with no version the line starts at the size.
            holder.infoView.setText((info.versionName == null ? "" : info.versionName + "  ")
                    + ToastUtil3.formatSize(info.fileSize) + "  "
                    + fragment.getString(info.installed ? R.string.pkgs_installed : R.string.pkgs_not_installed));
            holder.checkBox.setVisibility(fragment.listView.editable ? View.VISIBLE : View.GONE);
            // Cleared before setChecked, since a recycled row still holds the listener of the
            // package it showed before and would change that package's selection.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selected.contains(info));
            holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    // The contains check keeps the selection free of duplicates.
                    if (!selected.contains(info)) {
                        selected.add(info);
                    }
                } else {
                    selected.remove(info);
                }
            });
            // The position tag is how onClick knows which row to delete.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(fragment);
            String cacheKey = info.apkPath;
            // A memory hit is shown at once; otherwise the default icon stands until the
            // background load task, which gets the holder and the key, runs.
            if (fragment.imageCache.getFromMemory(cacheKey) != null) {
                holder.iconView.setImageDrawable(fragment.imageCache.getFromMemory(cacheKey));
            } else {
                holder.iconView.setImageResource(R.drawable.forum_default_icon);
                TaskRunner.runInBackground(new ApkIconLoadTask(this, info, cacheKey, holder));
            }
            return convertView;
        }
    }
}
