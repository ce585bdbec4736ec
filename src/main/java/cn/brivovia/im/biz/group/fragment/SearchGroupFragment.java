/*
 * Lets the user search for groups: on first view creation it wires the search box, the search and
 * back buttons and the state view, shows LOADING and requests search hints through
 * GroupSearchHintListener. search is the single entry point, reached from the search button or
 * through doSearch. An empty keyword raises a toast; an all-digit keyword is looked up as a group
 * id through a framework message whose result bundle picks the state shown or opens the locate
 * page; any other keyword opens SearchGroupResultFragment. An "im_joind_group_success"
 * notification pops this fragment, and static helpers expose the hint view, keyword layout and
 * input and toggle the result views together.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.LineBreakLayout;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import unnamed.GroupRequestBuilder;
import unnamed.KeyboardUtil;
import unnamed.RequestSender;
import unnamed.SearchEditorActionListener;
import unnamed.GroupSearchHintListener;
import unnamed.SearchStateRetryListener;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

/**
 * 搜索群组页
 */
@RegisterNotifications(value = {
        "im_joind_group_success",
})
public class SearchGroupFragment extends IMFragmentWrapper implements INotify,
        View.OnClickListener,
        View.OnFocusChangeListener {

    private View resultView;
    private ImageButton searchButton;
    private EditText searchInput;
    private View hintView;
    private LineBreakLayout keywordLayout;
    private ScrollView scrollView;

    // Stores whatever view is passed; getHintView returns it, and nothing else in this class
    // assigns it.
    public static View setHintView(SearchGroupFragment fragment, View hintView) {
        fragment.hintView = hintView;
        return hintView;
    }

    public static EditText getSearchInput(SearchGroupFragment fragment) {
        return fragment.searchInput;
    }

    // Passes the keyword as given; only the search-button path in onClick trims it first, so "  12
    // " arriving here fails isDigitsOnly and opens the text search instead of the id lookup.
    public static void doSearch(SearchGroupFragment fragment, String keyword) {
        fragment.search(keyword);
    }

    public static View getHintView(SearchGroupFragment fragment) {
        return fragment.hintView;
    }

    public static LineBreakLayout getKeywordLayout(SearchGroupFragment fragment) {
        return fragment.keywordLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set-up runs only while rootView is null, so the hint request is sent once per fragment
        // instance, not on each view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_search_group, null);

            resultView = findViewById(R.id.im_search_group_result);
            scrollView = (ScrollView) findViewById(R.id.im_search_group_scroll);
            keywordLayout = (LineBreakLayout) findViewById(R.id.im_search_group_keywords);
            searchButton = (ImageButton) findViewById(R.id.btn_search);
            // Looked up as ClearEditText but held as EditText; only EditText methods are used on
            // it.
            searchInput = (ClearEditText) findViewById(R.id.et_search_input);
            searchInput.setHint(R.string.im_search_group_hint);
            searchButton.setOnClickListener(this);
            searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

            findViewById(R.id.btn_search_back).setOnClickListener(this);


            NGStateView stateView = (NGStateView) findViewById(R.id.state_view);
            setStateView(stateView);
            stateView.setOnRetryListener(new SearchStateRetryListener(this));
            // LOADING is shown before the hint request is sent.
            showState(NGStateView.ContentState.LOADING, null, 0);
            RequestSender.getInstance().sendRequest(GroupRequestBuilder.buildSearchHintRequest(), new GroupSearchHintListener(this));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        // Focusability is restored before the parent's onResume runs.
        searchInput.setFocusable(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored, as there is no default branch.
        switch (v.getId()) {
            case R.id.btn_search_back:
                onBackPressed();
                break;
            case R.id.btn_search:
                String keyword = searchInput.getText().toString().trim();
                search(keyword);
                break;
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Only the id registered in @RegisterNotifications is handled; after a successful join
        // this page is popped.
        if (notification.mId.equals("im_joind_group_success")) {
            popCurrentFragment();
        }
    }

    /**
     * ||||||||||||||||||||||||||||||||||||||||||||||||||
     * 工具方法
     * ||||||||||||||||||||||||||||||||||||||||||||||||||
     */

    private void search(String keyword) {
        // An empty keyword only shows a toast. Otherwise the event is tracked with the raw keyword
        // before branching into the id lookup or the text search.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil3.show(R.string.im_search_keyword_empty);
        } else {
            StatisticsTracker.getInstance().trackEvent("btn_searchgrp", "imssq_all", keyword);

            // Digits are parsed as a long: "0042" gives 42; "0" or "000" gives 0 and returns with
            // no state change; twenty nines exceed Long.MAX_VALUE, so parseLong throws and the
            // empty message is shown.
            if (TextUtils.isDigitsOnly(keyword)) {
                long searchGroupId = 0;
                try {
                    searchGroupId = Long.parseLong(keyword);
                    if (searchGroupId == 0) {
                        return;
                    }
                } catch (Exception e) {
                    showEmptyMessage(context.getString(R.string.im_search_group_none));
                    return;
                }
                // Final copy so the anonymous listener can open the page for the parsed id.
                final long copy = searchGroupId;

                KeyboardUtil.hideKeyboard(getActivity(), searchInput.getWindowToken());
                showState(NGStateView.ContentState.LOADING, null, 0);

                Bundle bundle = new Bundle();
                bundle.putLong("groupId", searchGroupId);

                FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_search_group_by_group_id", bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // A null bundle or a detached fragment leaves the screen in LOADING.
                        if (bundle != null && isAdded()) {
                            // A bundle type of 1 shows a plain ERROR state without a message,
                            // before any result code is read.
                            if (bundle.getInt("type") == 1) {
                                showState(NGStateView.ContentState.ERROR, null, 0);
                            } else {
                                String resultFailedErrorMsg = bundle.getString("result_failed_error_msg");
                                // A non-empty failure message takes precedence over resultCode and
                                // is shown as EMPTY with the error icon.
                                if (!TextUtils.isEmpty(resultFailedErrorMsg)) {
                                    showState(NGStateView.ContentState.EMPTY, resultFailedErrorMsg, R.drawable.im_state_error);
                                } else {
                                    long resultCode = bundle.getLong("resultCode");
                                    // CONTENT is shown first and every branch except 2000000 then
                                    // replaces it; for example 5000014 ends on EMPTY with the
                                    // not-found text.
                                    showState(NGStateView.ContentState.CONTENT, null, 0);
                                    if (resultCode == 2000000) {
                                        StatisticsTracker.getInstance().trackPage("pg_imgrpidx`imczq_yjg``");
                                        // The id parsed before the request, not a value from the
                                        // result bundle, is passed on.
                                        startLocateGroupPage(copy);
                                    } else if (resultCode == 5004245) {
                                        showState(NGStateView.ContentState.ERROR, context.getString(R.string.im_search_group_too_often), R.drawable.im_state_error);
                                    } else if (resultCode == 5000014) {
                                        showState(NGStateView.ContentState.EMPTY, context.getString(R.string.im_search_group_not_found), R.drawable.im_state_error);
                                    } else if (resultCode == 5000004) {
                                        showState(NGStateView.ContentState.ERROR, context.getString(R.string.im_search_group_bad_request), R.drawable.im_state_error);
                                    } else if (resultCode == 5004206) {
                                        showEmptyMessage(context.getString(R.string.im_search_group_none));
                                    } else {
                                        // Codes matched by none of the branches are tracked and
                                        // end on the generic failure ERROR.
                                        StatisticsTracker.getInstance().trackEvent("searchgrp_n", "imssqjg_all", "y");
                                        showState(NGStateView.ContentState.ERROR, context.getString(R.string.im_search_group_failed), R.drawable.im_state_error);
                                    }
                                }
                            }
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(keyword)) {
                // Text keywords go to SearchGroupResultFragment under the "keyword" argument; no
                // state change or keyboard hiding happens on this path.
                Bundle bundle = new Bundle();
                bundle.putString("keyword", keyword);
                startFragment(SearchGroupResultFragment.class, bundle);
            }
        }
    }

    // EMPTY with the search-empty icon, unlike the EMPTY states in search's result handling, which
    // use the error icon.
    final void showEmptyMessage(String message) {
        showState(NGStateView.ContentState.EMPTY, message, R.drawable.im_search_empty);
    }

    // Only the search input reacts: gaining focus shows the keyboard for it, losing focus hides it
    // via its window token.
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_search_input:
                if (hasFocus) {
                    KeyboardUtil.showKeyboard(getActivity(), v);
                } else {
                    KeyboardUtil.hideKeyboard(getActivity(), v.getWindowToken());
                }
                break;
        }
    }

    // Result view, scroll view and keyword layout always change together; hiding uses GONE, so
    // they also give up their layout space.
    public static void setKeywordViewsVisible(SearchGroupFragment fragment, boolean visible) {
        if (visible) {
            fragment.resultView.setVisibility(View.VISIBLE);
            fragment.scrollView.setVisibility(View.VISIBLE);
            fragment.keywordLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.resultView.setVisibility(View.GONE);
            fragment.scrollView.setVisibility(View.GONE);
            fragment.keywordLayout.setVisibility(View.GONE);
        }
    }
}
