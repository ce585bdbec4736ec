/*
 * Shows a list of per-app floating window configurations, each with an on/off toggle. onCreateView
 * builds the view once and caches it in contentView. It sets up the toolbar and list, prepares the
 * empty view and a header layout, and sends a FAQ request whose listener is given this fragment.
 * Static getters and setters let code outside the class read and replace the private fields.
 * FloatConfigAdapter binds each FloatWindowConfig to a row using the PackageManager captured in
 * onCreateView. SaveConfigTask shows a loading dialog, writes one config through
 * FloatWindowConfigDao off the main thread, then closes the dialog, refreshes the adapter and
 * records a statistic.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.floating.model.FloatFaq;
import cn.brivovia.floating.window.im.FloatWindowConfig;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.generic.RecyclingImageView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.FloatFaqRequestHandler;
import unnamed.FloatFaqRequestListener;
import unnamed.FloatSettingsBackListener;
import unnamed.FloatSwitchListener;
import unnamed.FloatWindowConfigCache;
import unnamed.FloatWindowConfigDao;
import unnamed.InstanceFactory;
import unnamed.LoadingDialog;
import unnamed.StatisticsTracker;
import unnamed.UiHelper;

/**
 * 浮窗通用设置页
 */
public class FloatSettingsFragment extends BrivoviaBizFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    private LinearLayout layout;
    /**
     * Starts null and is only replaced through setFaqs.
     */
    private ArrayList<FloatFaq> faqs;
    /**
     * Starts null and is only replaced through setConfigs; the adapter keeps its own reference to
     * the list it was built with.
     */
    private ArrayList<FloatWindowConfig> configs;
    private View emptyView;
    private FloatConfigAdapter adapter;
    private LayoutInflater inflater;
    private SubToolBar toolBar;
    private PackageManager packageManager;

    public FloatSettingsFragment() {
    }

    /**
     * Static accessors take the fragment explicitly instead of using this.
     */
    public static View getEmptyView(FloatSettingsFragment fragment) {
        return fragment.emptyView;
    }

    public static ArrayList<FloatFaq> getFaqs(FloatSettingsFragment fragment) {
        return fragment.faqs;
    }

    public static void setFaqs(FloatSettingsFragment fragment, ArrayList faqs) {
        fragment.faqs = faqs;
    }

    public static LinearLayout getLayout(FloatSettingsFragment fragment) {
        return fragment.layout;
    }

    public static LayoutInflater getInflater(FloatSettingsFragment fragment) {
        return fragment.inflater;
    }

    public static ArrayList<FloatWindowConfig> getConfigs(FloatSettingsFragment fragment) {
        return fragment.configs;
    }

    public static void setConfigs(FloatSettingsFragment fragment, ArrayList<FloatWindowConfig> configs) {
        fragment.configs = configs;
    }

    public static FloatConfigAdapter getAdapter(FloatSettingsFragment fragment) {
        return fragment.adapter;
    }

    public static void setAdapter(FloatSettingsFragment fragment, FloatConfigAdapter adapter) {
        fragment.adapter = adapter;
    }

    public static ListView getListView(FloatSettingsFragment fragment) {
        return fragment.listView;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // contentView survives view re-creation, so only the first call inflates the layout and
        // sends the FAQ request; later calls go straight to super.
        if (this.contentView == null) {
            this.inflater = layoutInflater;
            this.contentView = layoutInflater.inflate(R.layout.mw_fragment_generic_float_settings, viewGroup, false);
            // The adapter's getView reads this field for labels and icons, so no row can be bound
            // before this call has run.
            packageManager = this.getActivity().getPackageManager();

            toolBar = (SubToolBar) findViewInContent(R.id.toolbar);
            toolBar.setTitle(this.application.getString(R.string.fw_title_float_settings));
            toolBar.listener = new FloatSettingsBackListener(this);
            this.listView = (ListView) this.findViewInContent(R.id.content_list);
            this.listView.setOnItemClickListener(this);

            emptyView = findViewInContent(R.id.pull_to_refresh_empty_view);
            // Inflated with no parent and not attached here; it is only held in the layout field
            // for later use.
            layout = (LinearLayout) this.inflater.inflate(R.layout.mw_fragment_generic_float_settings_list_header, null, false);

            // 请求faq 数据
            FloatFaqRequestHandler handler = new FloatFaqRequestHandler();
            // The response arrives later through the listener, which keeps a reference to this
            // fragment.
            handler.send(new FloatFaqRequestListener(this));
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
    }

    /**
     * Backs each list row with one FloatWindowConfig; the list is shared by reference, not copied.
     */
    public final class FloatConfigAdapter extends BaseAdapter {
        public ArrayList<FloatWindowConfig> configs;

        public final int getCount() {
            // A null list counts as zero rows, so the list shows nothing instead of failing.
            return this.configs == null ? 0 : this.configs.size();
        }

        public final Object getItem(int i) {
            // Returns null for a null entry, but an index outside the list still throws from
            // ArrayList.get.
            return this.configs == null || this.configs.get(i) == null ? null : this.configs.get(i);
        }

        public final long getItemId(int i) {
            return i;
        }

        /**
         * Recycles row views through the ViewHolder stored in the view's tag, so findViewById runs
         * only when a row is first inflated.
         */
        public final View getView(int index, View view, ViewGroup parent) {
            ViewHolder cacheHolder;
            if (view == null) {
                cacheHolder = new ViewHolder();
                view = LayoutInflater.from(application).inflate(R.layout.mw_fragment_generic_float_setting_list_item, null);
                cacheHolder.icon = (RecyclingImageView) view.findViewById(R.id.icon);
                cacheHolder.title = (TextView) view.findViewById(R.id.title);
                cacheHolder.summary = (TextView) view.findViewById(R.id.summary);
                cacheHolder.toggle = (ToggleButton) view.findViewById(R.id.checkbox);
                view.setTag(cacheHolder);
            } else {
                cacheHolder = (ViewHolder) view.getTag();
            }

            FloatWindowConfig fwc = this.configs.get(index);
            cacheHolder.title.setText(AppUtils.getAppLabel(packageManager, "", fwc.pkgName));
            cacheHolder.summary.setText(fwc.getMenuString());
            cacheHolder.icon.setBackgroundDrawable(AppUtils.getAppIcon(packageManager, fwc.pkgName));

            // The listener is removed before setChecked, because setChecked fires the listener;
            // otherwise a recycled row would report the old row's index as a user change.
            cacheHolder.toggle.setOnCheckedChangeListener(null);
            // An empty ext1 counts as enabled and is written back into the config, so later checks
            // against enabledValue see the same value.
            if (TextUtils.isEmpty(fwc.ext1)) {
                fwc.ext1 = FloatWindowConfigCache.enabledValue;
            }
            if (fwc.ext1.equals(FloatWindowConfigCache.enabledValue)) {
                cacheHolder.toggle.setChecked(true);
            } else {
                cacheHolder.toggle.setChecked(false);
            }
            // A fresh listener carries the current index, because the same view may show a
            // different row after recycling.
            cacheHolder.toggle.setOnCheckedChangeListener(new FloatSwitchListener(this, index));
            return view;
        }

        public FloatConfigAdapter(ArrayList<FloatWindowConfig> configList) {
            this.configs = configList;
        }

        /**
         * Gives the enclosing fragment to code that only holds the adapter.
         */
        public final FloatSettingsFragment getHost() {
            return FloatSettingsFragment.this;
        }
    }

    final static class ViewHolder {
        RecyclingImageView icon;
        TextView title;
        TextView summary;
        ToggleButton toggle;
    }

    /**
     * onPreExecute creates progressDialog before doInBackground runs, and onPostExecute relies on
     * it still being set.
     */
    public final class SaveConfigTask extends BackgroundTask {
        private FloatWindowConfig config;
        LoadingDialog progressDialog;

        @Override
        protected final Object doInBackground(Object params[]) {
            FloatWindowConfig configArray[] = (FloatWindowConfig[]) params;
            // With a null or empty array nothing is saved and the result is false; only the first
            // element is ever written.
            if (configArray == null || configArray.length == 0) {
                return Boolean.valueOf(false);
            }
            config = configArray[0];
            FloatWindowConfigDao floatWindowConfigDao = InstanceFactory.getInstance(FloatWindowConfigDao.class);
            boolean updated;
            if (config != null) {
                // update3 returns a count; any nonzero value means the row was saved.
                updated = floatWindowConfigDao.update3(config) != 0;
            } else {
                updated = false;
            }
            return Boolean.valueOf(updated);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Boolean saved = (Boolean) result;
            // The dialog closes and the list refreshes whatever the result, so the toggles redraw
            // from each config's ext1.
            progressDialog.cancel();
            adapter.notifyDataSetChanged();
            if (config != null) {
                String action;
                // ext1 "0" records "btn_turnoff"; any other value, including an empty one, records
                // "btn_turnon".
                if ("0".equals(config.ext1)) {
                    action = "btn_turnoff";
                } else {
                    action = "btn_turnon";
                }
                StatisticsTracker.getInstance().addStat(action, "tysz_jqrzsgd", String.valueOf(config.gameId), "");
            }
            super.onPostExecute(saved);
        }

        @Override
        protected final void onPreExecute() {
            progressDialog = UiHelper.createLoadingDialog(getActivity(), "\u6B63\u5728\u4FDD\u5B58\u8BBE\u7F6E...");
            progressDialog.show();
            super.onPreExecute();
        }

        public SaveConfigTask() {
        }
    }
}
