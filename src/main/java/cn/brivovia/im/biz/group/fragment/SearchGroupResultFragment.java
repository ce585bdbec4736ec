/*
 * Runs the group search screen: a search field and button, a result list, an empty-result box and
 * a state view for loading and errors. A query made only of digits is sent as a group-ID request.
 * Anything else goes to GroupDataManager with the last known coordinates, and
 * GroupSearchResultListener feeds the result back through showSearchResult or showErrorState.
 * onStart requests a location through "location_fetch" and stores it in latitude and longitude.
 * Tapping a result opens GroupInfoSimpleFragment, and the "im_joind_group_success" notification
 * triggers refreshView.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.List;

import unnamed.KeyboardUtil;
import unnamed.SearchGroupAdapter;
import unnamed.GroupSearchEditorActionListener;
import unnamed.GroupIdSearchCallback;
import unnamed.RetrySearchClickListener;
import unnamed.EmptyResultClickListener;
import unnamed.GroupDataManager;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

/**
 * 搜索帮派结果
 *
 */
@RegisterNotifications({"im_joind_group_success"})
public class SearchGroupResultFragment extends IMFragmentWrapper implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, INotify {

    ListView listView;
    SearchGroupAdapter adapter;
    private EditText searchInput;

    LinearLayout emptyLayout;
    TextView emptyText;

    // 99999 marks an unknown coordinate. onStart replaces it only when the location result arrives
    // non-null, and showSearchResult compares against it to report whether GPS was available.
    double latitude = 99999;
    double longitude = 99999;

    // Static accessors expose private members to code outside the instance;
    // GroupSearchResultListener reports back through showErrorState and showSearchResult.
    public static EditText getSearchInput(SearchGroupResultFragment fragment) {
        return fragment.searchInput;
    }

    public static void doSearch(SearchGroupResultFragment fragment, String keyword) {
        fragment.search(keyword);
    }

    public static void showErrorState(SearchGroupResultFragment fragment, String error, boolean disableRetry) {
        fragment.showError(error, disableRetry);
    }

    // This accessor and the five below it all return the same application field.
    public static BrivoViaClientApplication getApplication(SearchGroupResultFragment fragment) {
        return fragment.application;
    }

    public static BrivoViaClientApplication getApp(SearchGroupResultFragment fragment) {
        return fragment.application;
    }

    public static BrivoViaClientApplication applicationOf(SearchGroupResultFragment fragment) {
        return fragment.application;
    }

    public static BrivoViaClientApplication appOf(SearchGroupResultFragment fragment) {
        return fragment.application;
    }

    public static BrivoViaClientApplication clientApplication(SearchGroupResultFragment fragment) {
        return fragment.application;
    }

    public static BrivoViaClientApplication getClientApplication(SearchGroupResultFragment fragment) {
        return fragment.application;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so views and listeners are wired only the first time and
        // later calls reuse the existing hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_search_group_result, container, false);

            emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_box);
            emptyText = (TextView) rootView.findViewById(R.id.empty_text);

            adapter = new SearchGroupAdapter(getActivity());

            listView = (ListView) findView(R.id.listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            searchInput = (ClearEditText) findView(R.id.search_keyword);

            searchInput.setOnEditorActionListener(new GroupSearchEditorActionListener(this));

            findView(R.id.search_btn).setOnClickListener(this);
            findView(R.id.back).setOnClickListener(this);

            setStateView((NGStateView) findView(R.id.status_view));

            // A non-empty "keyword" argument is placed in the field and searched at once through
            // searchByKeyword, which skips the digits-only group-ID route that search applies.
            String keyword = getBundleArguments().getString("keyword");

            if (TextUtils.isEmpty(keyword)) {
                refreshView();
            } else {
                searchInput.setText(keyword);
                searchByKeyword(keyword);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = new Bundle();
        // The request carries DateUtils.DAY_IN_MILLIS (86,400,000 ms) under "expired_time".
        bundle.putLong("expired_time", DateUtils.DAY_IN_MILLIS);
        sendMessageForResult("location_fetch", bundle, new IResultListener() {

            @Override
            public void onResult(Bundle bundle) {
                // A null result leaves the previous coordinates in place, initially 99999.
                if (bundle != null) {
                    latitude = bundle.getDouble("lat");
                    longitude = bundle.getDouble("lon");
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Hides the keyboard tied to the search field each time the fragment pauses, before the
        // superclass pause runs.
        KeyboardUtil.hideKeyboard(getActivity(), searchInput.getWindowToken());
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                emptyLayout.setVisibility(View.GONE);//点击查询,把“未找到相关内容”布局隐藏
                // Trimmed so surrounding spaces neither count as input nor reach the request; "  "
                // becomes empty and only shows the toast.
                search(searchInput.getText().toString().trim());
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Only the notification named in @RegisterNotifications is handled, and it reloads the
        // view through refreshView.
        if (notification.mId.equals("im_joind_group_success")) {
            refreshView();
        }
    }

    /**
     * 先判断内容是否为数字，是则走搜索群ID
     * 否，走搜索关键字
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
        	ToastUtil3.showToast(R.string.im_search_keyword_empty);
            return;
        } else {
            StatisticsTracker.getInstance().addStat("btn_searchgrp", "imssq_all", keyword);
            // For example "12345" takes the group-ID route and "abc12" the keyword route; the
            // empty case is rejected above, so isDigitsOnly never sees "".
            if (TextUtils.isDigitsOnly(keyword)) { // 纯数字，走群ID搜索
                // Loading is shown before parsing, so a parse failure's error state replaces it.
                switchState(NGStateView.State.LOADING, null, 0);
                long groupId = 0;
                try {
                    // Long.parseLong throws for digit strings beyond the long range, such as
                    // twenty 9s, and the catch turns that into an error with retry disabled; a
                    // parsed 0, as from "000", returns without sending a request.
                    groupId = Long.parseLong(keyword);
                    if (groupId == 0) {
                        return;
                    }
                } catch (Exception e) { // 转换异常
                    showError(application.getString(R.string.im_search_group_none), true);
                    return;
                }
                KeyboardUtil.hideKeyboard(getActivity(), searchInput.getWindowToken());
                // The callback receives the parsed ID along with the fragment.
                RequestSender.getInstance().sendRequest(RequestFactory.buildGroupIdRequest(groupId), new GroupIdSearchCallback(this, groupId));
            } else {
                searchByKeyword(keyword);
            }
        }
    }

    /**
     * 显示错误信息
     */
    private void showError(String error, boolean disableRetry) {
        // The message is shown in the GENERAL state; the button is then set up only when a state
        // view has been registered through setStateView.
        switchState(NGStateView.State.GENERAL, error, 0);
        NGStateView stateView = ngStateView;
        if (stateView != null) {
            // With disableRetry the button is hidden and its listener cleared, so an earlier retry
            // listener cannot fire; otherwise it gets the error image, the retry text and
            // RetrySearchClickListener.
            if (disableRetry) {
                stateView.setButtonVisibility(View.GONE);
                stateView.setButtonClickListener((View.OnClickListener) null);
            } else {
                if (stateView != null) {
                    stateView.setErrorImage(R.drawable.im_state_error);
                    stateView.setButtonText(application.getString(R.string.im_retry));
                    stateView.setButtonVisibility(View.VISIBLE);
                    stateView.setButtonClickListener(new RetrySearchClickListener(this));
                }
            }
        }
    }

    /**
     * 按关键字搜索
     */
    private void searchByKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
        	ToastUtil3.showToast(R.string.im_search_keyword_empty);
        } else {
            // Loading stays visible until GroupSearchResultListener switches to content or an
            // error state.
            switchState(NGStateView.State.LOADING, null, 0);
            StatisticsTracker.getInstance().addStat("btn_searchgrp", "imssq_all", keyword);
            StatisticsTracker.getInstance().addStat("arearequest", "imssq_all");
            KeyboardUtil.hideKeyboard(getActivity(), searchInput.getWindowToken());
            // Requests page 1 with the current coordinates, which may still be 99999. The result
            // is handled by GroupSearchResultListener.
            GroupDataManager.getInstance().searchGroups(1, keyword, this.latitude, this.longitude, new GroupSearchResultListener(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item ID is narrowed to int and used as the group ID; non-positive IDs open
        // nothing.
        int groupId = (int) parent.getItemIdAtPosition(position);
        // 跳转到群资料界面
        if (groupId > 0) {
            Bundle args = new Bundle();
            args.putLong("groupId", groupId);
            // The info screen receives type 1, guildId 0 and a StatInfo carrying the action and a1
            // values set below.
            args.putInt("type", 1);
            args.putLong("guildId", 0);
            StatInfo info = new StatInfo();
            info.action = "pg_imgrpidx";
            info.a1 = "imczq_yjg";
            args.putParcelable("stat_info", info);
            startFragment(GroupInfoSimpleFragment.class, args);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus changes on the search field show or hide the keyboard.
        if (v.getId() == R.id.search_keyword) {
            // 弹出或收起键盘
            if (hasFocus) {
                KeyboardUtil.showKeyboard(getActivity(), v);
            } else {
                KeyboardUtil.hideKeyboard(getActivity(), v.getWindowToken());
            }
        }
    }

    static void showSearchResult(SearchGroupResultFragment fragment, List groupInfos) {
        // groupInfos must be non-null; GroupSearchResultListener calls this only with a non-null
        // list.
        if (groupInfos.size() == 0) {
            // An empty list records a no-result stat, swaps the list for the empty box and makes
            // its text clickable through EmptyResultClickListener.
            StatisticsTracker.getInstance().addStat("searchgrp_n", "imssqjg_all", "n");
            // 没有找到相关群
            fragment.listView.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.emptyText.setOnClickListener(new EmptyResultClickListener(fragment));
        } else {

            fragment.emptyLayout.setVisibility(View.GONE);

            // Distances are judged from the first item only: a positive distance there counts as
            // the results having distances.
            boolean isHasDistance = ((SearchGroupInfo) groupInfos.get(0)).getDistance() > 0;
            // GPS counts as present only when neither coordinate is still 99999; latitude 30.5
            // with longitude 99999 still reports "n".
            boolean isHasGPS = fragment.latitude != 99999 && fragment.longitude != 99999;
            StatisticsTracker.getInstance().addStat("searchgamegrp_y", "imssqjg_all", isHasGPS ? "y" : "n", isHasDistance ? "y" : "n");
            // The adapter is filled before the list is made visible.
            fragment.adapter.setGroups(groupInfos);
            fragment.listView.setVisibility(View.VISIBLE);
        }
    }
}
