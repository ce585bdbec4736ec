/*
 * Shows a guild's point cards, gift packs and vouchers in three tabs, held as 3, 2 and 4 in
 * currentTab. Each tab has its own list, adapter, loading view, empty view, container,
 * ListController and lazily built DataProvider, all chosen by currentTab. A load first asks for
 * the guild id through sendMessageForResult, then runs the current tab's DataProvider, which
 * reports back to onCompleted or onFailed; tabs stay disabled until one of those runs. A footer
 * asks for the guild manager password, and once request 50039 succeeds the time is stored per
 * account so the footer stays hidden for the rest of that day.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

import unnamed.AccountManager;
import unnamed.SettingsManager;
import unnamed.LoadCallback;
import unnamed.AccountUtil;
import unnamed.PrepaidCardsClickListenerOne;
import unnamed.PrepaidCardsClickListenerTwo;
import unnamed.PrepaidCardsClickListenerThree;
import unnamed.InputCheckable;
import unnamed.PrepaidGiftsAdapter;
import unnamed.PointCardsAdapter;
import unnamed.VouchersAdapter;
import unnamed.CaptchaService;
import unnamed.PrizeActionListener;
import unnamed.VoucherActionListener;
import unnamed.ErrorMessageResolver;
import unnamed.RequestSender;
import unnamed.ListController;
import unnamed.ViewHelper;
import unnamed.ToastUtil3;
import unnamed.DataProvider;

/**
 * Acts as listener for the confirm button, the retry views, the tab group, data loads, adapter
 * actions and the password request, so all these callbacks meet in the per-tab fields below.
 */
public class PrepaidCardsFragment extends GuildBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, LoadCallback, InputCheckable, PrizeActionListener, VoucherActionListener, RequestManager.RequestListener {

    /**
     * 记录时间
     */
    long timeStamp;
    /**
     * 点卡
     */
    private ListView listView3;
    /**
     * 礼包
     */
    private ListView listView2;
    /**
     * 现金券
     */
    private ListView listView4;
    /**
     * 点卡
     */
    private PointCardsAdapter adapter3;
    /**
     * 礼包
     */
    private PrepaidGiftsAdapter adapter2;
    /**
     * 现金券
     */
    private VouchersAdapter adapter4;


    /**
     * Per-tab loading views, shown while a load runs; ViewHelper.showEmptyView turns one into a
     * retry view after a failed load, with its clicks handled in onClick.
     */
    private View loadingView3;
    private View loadingView2;
    private View loadingView4;

    /**
     * Per-tab empty tips, shown by showPrizes when a load completes but neither the loader nor the
     * result holds data.
     */
    private View emptyView3;
    private View emptyView2;
    private View emptyView4;

    /**
     * 当前tab
     */
    private int currentTab = 4;
    private RadioGroup tabGroup;
    /**
     * showPrizes makes only the current tab's container visible and hides the other two.
     */
    private FrameLayout container3;
    private FrameLayout container2;
    private FrameLayout container4;

    private RadioButton tab3Button, tab2Button, tab4Button;

    /**
     * Each wraps one list; its listener is built with this fragment, and showPrizes hands it the
     * loader's data after a successful load.
     */
    private ListController refresher3;
    private ListController refresher2;
    private ListController refresher4;

    /**
     * Created on first use by getCurrentLoader and reused after that, so each tab keeps its own
     * loaded data and append flag across tab switches.
     */
    private DataProvider<List<PrizeInfo>> loader2;
    private DataProvider<List<PrizeInfo>> loader3;

    private DataProvider<List<PrizeInfo>> loader4;
    /**
     * Set to true by reset and never set back to false in this class, so once reset has run,
     * refresh no longer shows the loading view.
     */
    private boolean keepLoading = false;
    private EditText passwordInput;
    /**
     * Holds the password input; shown only when no validation time for today is stored for this
     * account.
     */
    private View footerView;

    /**
     * Tabs are disabled first so currentTab cannot change before onCompleted or onFailed
     * re-enables them. The loading view is shown only when load returns 1; any other return value
     * leaves it as it is.
     */
    public static void loadPrizes(PrepaidCardsFragment fragment) {
        fragment.setTabsEnabled(false);
        if (fragment.getCurrentLoader().load(fragment) == 1) {
            ViewHelper.toggleEmptyView(fragment.getCurrentLoadingView(), true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept across view destruction, so the lookups, listeners and initial tab
        // style below run once per fragment instance, and later calls only hand the kept view to
        // the base class.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fragment_guild_prepaid_cards, null);
            loadingView3 = findViewInContent(R.id.loading_view_layout_3);
            loadingView2 = findViewInContent(R.id.loading_view_layout_2);
            loadingView4 = findViewInContent(R.id.loading_view_layout_4);
            emptyView3 = findViewInContent(R.id.gift_tip_empty);
            emptyView2 = findViewInContent(R.id.gift_tip_empty_2);
            emptyView4 = findViewInContent(R.id.gift_tip_empty_4);
            container3 = (FrameLayout) findViewInContent(R.id.pull_to_refresh_container_3);
            container2 = (FrameLayout) findViewInContent(R.id.pull_to_refresh_container_2);
            container4 = (FrameLayout) findViewInContent(R.id.pull_to_refresh_container_4);

            footerView = findViewInContent(R.id.footer);
            passwordInput = (EditText) findViewInContent(R.id.et_password);
            findViewInContent(R.id.tv_confirm).setOnClickListener(this);
            /**
             * 点卡
             */
            tabGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
            tabGroup.setOnCheckedChangeListener(this);

            listView3 = (ListView) contentView.findViewById(R.id.prize_list_3);

            /**
             * 礼包
             */
            listView2 = (ListView) findViewInContent(R.id.prize_list_2);

            /**
             * 现金券
             */
            listView4 = (ListView) findViewInContent(R.id.prize_list_4);

            tab3Button = (RadioButton) findViewInContent(R.id.rb_tab_3);
            tab2Button = (RadioButton) findViewInContent(R.id.rb_tab_2);
            tab4Button = (RadioButton) findViewInContent(R.id.rb_tab_4);

            // Matches the default currentTab of 4: the voucher tab gets the checked background and
            // white text before any tab change event.
            updateTabStyle(tab4Button, R.drawable.im_tab_checked, R.drawable.im_tab_corner,
                    R.drawable.im_tab_corner);

            refresher3 = new ListController(listView3);
            refresher3.setListener(new PrepaidCardsClickListenerOne(this));

            refresher2 = new ListController(listView2);
            refresher2.setListener(new PrepaidCardsClickListenerTwo(this));

            refresher4 = new ListController(listView4);
            refresher4.setListener(new PrepaidCardsClickListenerThree(this));

            // A stored validation time on the same day hides the footer and loads prizes at once.
            // Otherwise the footer is shown and nothing loads until the password is confirmed. A
            // missing key reads as 0.
            SettingsManager settingsManager = SettingsManager.getInstance();
            boolean showed = ToastUtil3.isSameDay(settingsManager.getPrefs().getLong(getPasswordTimeKey(), 0));
            setFooterVisible(!showed);
            if (showed) {
                loadGuildInfo();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adapters are created once and kept, so their items survive view recreation; setAdapter
        // runs on every onActivityCreated with the same instances.
        if (null == adapter2) {
            adapter2 = new PrepaidGiftsAdapter(getActivity(), getEnvironment(), this);
        }
        if (null == adapter3) {
            adapter3 = new PointCardsAdapter(getActivity(), this);
        }
        if (null == adapter4) {
            adapter4 = new VouchersAdapter(getActivity(), this, this);
        }

        listView3.setAdapter(adapter3);
        listView2.setAdapter(adapter2);
        listView4.setAdapter(adapter4);
    }

    private void setFooterVisible(boolean visible) {
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The key is per account. ensureLoaded runs before the uid is read, so one account's
     * validation day does not hide the footer for another.
     */
    private static String getPasswordTimeKey() {
        AccountManager.getInstance().ensureLoaded();
        return "prefs_key_guild_manager_password_time_" + AccountUtil.getUid();
    }

    /**
     * Prizes load only when the guild id request returns a bundle. A null bundle ends here with
     * nothing loaded, and a loading view already shown is left as it is.
     */
    private void loadGuildInfo() {
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (null != bundle) {
                    loadPrizes(PrepaidCardsFragment.this);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // All three texts are reset to dark first, because updateTabStyle only turns the chosen
        // button white.
        tab3Button.setTextColor(context.getResources().getColor(R.color.txt_dark));
        tab2Button.setTextColor(context.getResources().getColor(R.color.txt_dark));
        tab4Button.setTextColor(context.getResources().getColor(R.color.txt_dark));

        switch (checkedId) {
            case R.id.rb_tab_3:
                updateTabStyle(tab3Button, R.drawable.im_tab_middle, R.drawable.im_tab_middle_checked,
                        R.drawable.im_tab_middle);
                currentTab = 3;
                // Passing false only swaps container visibility and may scroll to the top; the
                // adapter is not touched.
                showPrizes(null, false);
                // A tab with no items shows its loading view and reloads starting from the guild
                // id step. A tab that already has items is shown again without reloading.
                if (!adapter3.hasPrizes()) {
                    ViewHelper.toggleEmptyView(getCurrentLoadingView(), true);
                    loadGuildInfo();
                }
                break;
            case R.id.rb_tab_2:
                updateTabStyle(tab2Button, R.drawable.im_tab_corner, R.drawable.im_tab_corner,
                        R.drawable.im_tab_checked);
                currentTab = 2;
                showPrizes(null, false);
                if (!adapter2.hasPrizes()) {
                    ViewHelper.toggleEmptyView(getCurrentLoadingView(), true);
                    loadGuildInfo();
                }
                break;
            case R.id.rb_tab_4:
                updateTabStyle(tab4Button, R.drawable.im_tab_checked, R.drawable.im_tab_corner,
                        R.drawable.im_tab_corner);
                currentTab = 4;
                showPrizes(null, false);
                if (!adapter4.hasVouchers()) {
                    ViewHelper.toggleEmptyView(getCurrentLoadingView(), true);
                    loadGuildInfo();
                }
                break;
        }
    }

    /**
     * Background arguments go to the buttons named by each parameter, in the order tab 4, tab 3,
     * tab 2, which differs from the field order. For example, the tab 3 case passes middle,
     * middle_checked, middle, so tab 3 gets the checked middle background.
     */
    private void updateTabStyle(RadioButton button, int tab4Background, int tab3Background,
                                int tab2Background) {
        tab2Button.setBackgroundResource(tab2Background);
        tab3Button.setBackgroundResource(tab3Background);
        tab4Button.setBackgroundResource(tab4Background);
        button.setTextColor(context.getResources().getColor(R.color.color_white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The input is trimmed, so input of only spaces counts as empty: a prompt is shown
                // and nothing is sent.
                final String password = passwordInput.getText().toString().trim();
                if (password.length() == 0) {
                    ToastUtil3.showToast(R.string.guild_manager_input_password);
                    break;
                }
                // The loading dialog is hidden again in onRequestFinished, onRequestError, or when
                // no guild id bundle is returned.
                showLoading(R.string.guild_application_committing, true);
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (null != bundle) {
                            // Bundle.getLong returns 0 when the key is absent, so a bundle without
                            // guildId still sends a request with guild id 0.
                            Long guildId = bundle.getLong("guildId");
                            RequestSender requestSender = RequestSender.getInstance();
                            // 50039: guild password validation request
                            Request request = new Request(50039);
                            request.setRequestPath("/api/guild.password.validate");
                            request.setMemoryCacheEnabled(false);
                            request.setDataCacheEnabled(false);
                            request.put("guildId", guildId.longValue());
                            request.put("password", password);
                            requestSender.sendRequest(request, PrepaidCardsFragment.this);
                        } else {
                            hideLoading();
                        }
                    }
                });

                break;
            // These loading views get this fragment as their click listener through
            // ViewHelper.showEmptyView, so a tap on the retry view reloads the current tab.
            case R.id.loading_view_layout_4:
            case R.id.loading_view_layout_3:
            case R.id.loading_view_layout_2:
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Loading is hidden for every finished request, but only type 50039 has further effects.
        hideLoading();
        int requestType = request.getRequestType();
        switch (requestType) {
            case 50039:
                ToastUtil3.showToast(R.string.change_password_succ);
                SettingsManager settingsManager = SettingsManager.getInstance();
                // Stores the current time. onCreateView compares it with isSameDay, so the footer
                // appears again on a later day.
                settingsManager.getPrefs().putLong(getPasswordTimeKey(), System.currentTimeMillis());
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // The keyboard is hidden only while the fragment is attached to an activity;
                    // hiding the footer and reloading run either way.
                    ToastUtil3.hideKeyboard(activity, passwordInput.getWindowToken());
                }
                setFooterVisible(false);
                loadGuildInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultBundle, int errorCode, int errorType, String msg) {
        hideLoading();
        // A resolved message wins, and an empty one falls back to the password failure string. The
        // footer stays visible, so the user can try again.
        String displayMsg = ErrorMessageResolver.resolve(errorCode, msg);

        if (!TextUtils.isEmpty(displayMsg)) {
            ToastUtil3.showToastText(displayMsg);
        } else {
            ToastUtil3.showToast(R.string.change_password_failure);
        }
    }

    @Override
    public final void refresh() {
        // The loading view is shown unless keepLoading is set, as it is after reset. Tabs stay
        // disabled until onCompleted or onFailed.
        if (!keepLoading) {
            ViewHelper.toggleEmptyView(getCurrentLoadingView(), true);
        }
        setTabsEnabled(false);

        DataProvider<List<PrizeInfo>> loader = getCurrentLoader();
        // Unlike loadPrizes, this calls refresh on the loader directly and skips the guild id
        // lookup.
        loader.refresh(this);
    }

    @Override
    public void scrollToTop() {
        // Any currentTab other than 3 or 2 falls through to the voucher list.
        if (currentTab == 3) { // 点卡
            listView3.setSelection(0);
        } else if (currentTab == 2) { // 礼包
            listView2.setSelection(0);
        } else { // 现金券
            listView4.setSelection(0);
        }
    }

    /**
     * 在每个Tab中，列表界面、Empty提示，可能同时存在
     */
    private void showPrizes(List<PrizeInfo> prizes, boolean showEmptyView) {
        DataProvider<List<PrizeInfo>> loader = getCurrentLoader();

        if (currentTab == 3) { // 点卡
            container2.setVisibility(View.GONE);
            container4.setVisibility(View.GONE);
            container3.setVisibility(View.VISIBLE);
            if (showEmptyView) {
                // Data is applied when the loader is not empty or the result list is non-null,
                // even an empty one. The tip is shown only when both checks fail.
                if (!loader.isEmpty() || prizes != null) {
                    emptyView3.setVisibility(View.GONE);
                    listView3.setVisibility(View.VISIBLE);
                    refresher3.setData(loader.getData());
                    PointCardsAdapter adapter = this.adapter3;
                    // Without append, or with no list yet, the result replaces the adapter's list,
                    // possibly with null. With append, a non-null result is added: 20 items plus a
                    // result of 10 gives 30, and a null result keeps the 20.
                    if (!loader.append || adapter.prizes == null) {
                        adapter.prizes = prizes;
                    } else if (prizes != null) {
                        adapter.prizes.addAll(prizes);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView3.setVisibility(View.VISIBLE);

                    // Each tab's empty tip uses the same three child ids. Only the first text
                    // differs between tabs, and the guide line is forced visible.
                    TextView tv = (TextView) emptyView3.findViewById(R.id.empty_tip_text);
                    tv.setText(context.getString(R.string.guild_prize_empty3));

                    tv = (TextView) emptyView3.findViewById(R.id.empty_load_tip_text);
                    tv.setText(context.getString(R.string.guild_prize_empty_retry));

                    tv = (TextView) emptyView3.findViewById(R.id.empty_guide_setting);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(context.getString(R.string.guild_prize_create));
                }
            }

        } else if (currentTab == 2) { // 礼包
            container3.setVisibility(View.GONE);
            container4.setVisibility(View.GONE);
            container2.setVisibility(View.VISIBLE);

            if (showEmptyView) {
                if (!loader.isEmpty() || prizes != null) {
                    emptyView2.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                    refresher2.setData(loader.getData());
                    PrepaidGiftsAdapter adapter = this.adapter2;
                    if (!loader.append || adapter.prizes == null) {
                        adapter.prizes = prizes;
                    } else if (prizes != null) {
                        adapter.prizes.addAll(prizes);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView2.setVisibility(View.VISIBLE);

                    TextView tv = (TextView) emptyView2.findViewById(R.id.empty_tip_text);
                    tv.setText(context.getString(R.string.guild_prize_empty));

                    tv = (TextView) emptyView2.findViewById(R.id.empty_load_tip_text);
                    tv.setText(context.getString(R.string.guild_prize_empty_retry));

                    tv = (TextView) emptyView2.findViewById(R.id.empty_guide_setting);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(context.getString(R.string.guild_prize_create));
                }
            }
        } else if (currentTab == 4) { // 现金券
            container2.setVisibility(View.GONE);
            container3.setVisibility(View.GONE);
            container4.setVisibility(View.VISIBLE);
            if (showEmptyView) {
                if (!loader.isEmpty() || prizes != null) {
                    emptyView4.setVisibility(View.GONE);
                    listView4.setVisibility(View.VISIBLE);
                    refresher4.setData(loader.getData());
                    VouchersAdapter adapter = this.adapter4;
                    if (!loader.append || adapter.prizes == null) {
                        adapter.prizes = prizes;
                    } else if (prizes != null) {
                        adapter.prizes.addAll(prizes);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView4.setVisibility(View.VISIBLE);

                    TextView tv = (TextView) emptyView4.findViewById(R.id.empty_tip_text);
                    tv.setText(context.getString(R.string.guild_prize_empty4));

                    tv = (TextView) emptyView4.findViewById(R.id.empty_load_tip_text);
                    tv.setText(context.getString(R.string.guild_prize_empty_retry));

                    tv = (TextView) emptyView4.findViewById(R.id.empty_guide_setting);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(context.getString(R.string.guild_prize_create));
                }
            }
        }

        // Runs on every call, including tab switches, so a tab whose loader is empty is scrolled
        // to its top.
        if (loader.isEmpty()) { // 当前页面无数据，切换到顶部
            scrollToTop();
        }
    }

    @Override
    public void onFailed(int errorCode, String errorDescription) {
        // The loading view is hidden and tabs re-enabled before the retry view is considered. The
        // retry view appears only when the current tab has no items, so a failed refresh over
        // existing items leaves them on screen and only shows a toast.
        ViewHelper.toggleEmptyView(getCurrentLoadingView(), false);
        setTabsEnabled(true);
        showPrizes(null, false);
        if (currentTab == 2) {
            if (!adapter2.hasPrizes()) {
                ViewHelper.showEmptyView(getCurrentLoadingView(), this);
            }
        } else if (currentTab == 3) {
            if (!adapter3.hasPrizes()) {
                ViewHelper.showEmptyView(getCurrentLoadingView(), this);
            }
        } else if (currentTab == 4) {
            if (!adapter4.hasVouchers()) {
                ViewHelper.showEmptyView(getCurrentLoadingView(), this);
            }
        }

        String displayMsg = ErrorMessageResolver.resolve(errorCode, errorDescription);
        if (!TextUtils.isEmpty(displayMsg)) {
            ToastUtil3.showToastText(displayMsg);
        } else {
            ToastUtil3.showToast(R.string.error_prize_list);
        }
    }

    @Override
    public void onCompleted(Object data) {
        // Unchecked cast: a value that is not a List throws ClassCastException here, before the
        // loading view is hidden or the tabs are re-enabled.
        List<PrizeInfo> prizeList = (List<PrizeInfo>) data;
        ViewHelper.toggleEmptyView(getCurrentLoadingView(), false);
        setTabsEnabled(true);
        showPrizes(prizeList, true);
    }

    /**
     * Builds each tab's loader on first request with CaptchaService.create and the tab number,
     * then returns the cached one. It would return null for a tab other than 2, 3 or 4, but
     * currentTab is only ever assigned those values.
     */
    private DataProvider<List<PrizeInfo>> getCurrentLoader() {
        DataProvider<List<PrizeInfo>> loader = null;
        if (currentTab == 3) {
            if (null == loader3) {
                // 点卡库数据
                loader3 = CaptchaService.create(3);
            }
            loader = loader3;
        } else if (currentTab == 2) {
            if (null == loader2) {
                loader2 = CaptchaService.create(2);
            }
            loader = loader2;
        } else if (currentTab == 4) {
            if (null == loader4) {
                loader4 = CaptchaService.create(4);
            }
            loader = loader4;
        }
        return loader;
    }

    /**
     * Uses the same tab mapping as getCurrentLoader, and is null only for a tab value outside 2, 3
     * and 4.
     */
    private View getCurrentLoadingView() {
        View v = null;
        if (currentTab == 3) {
            v = loadingView3;
        } else if (currentTab == 2) {
            v = loadingView2;
        } else if (currentTab == 4) {
            v = loadingView4;
        }
        return v;
    }

    /**
     * Changes every child of the radio group. While disabled, a tab switch cannot change
     * currentTab during a load for the old tab.
     */
    private void setTabsEnabled(boolean enabled) {
        int len = tabGroup.getChildCount();
        for (int i = 0; i < len; i++) {
            tabGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public final boolean isValid() {
        ListView listView;

        switch (currentTab) {
            case 3:
                listView = listView3;
                break;
            case 2:
                listView = this.listView2;
                break;
            case 4:
                listView = listView4;
                break;
            default:
                listView = this.listView2;
                break;
        }
        return listView == null ? false : ViewHelper.isListAtTop(listView);
    }

    @Override
    public final void reset() {
        // keepLoading stays true afterwards, so this and every later refresh skip the loading
        // view.
        keepLoading = true;
        refresh();
    }

    @Override
    public final void scrollToBottom() {
        // Always uses the voucher list and adapter, whatever tab is current; with 12 vouchers it
        // selects position 11.
        listView4.setSelection(adapter4.getCount() - 1);
    }


}
