/*
 * Builds a forum post search screen in which a keyword from the input box or history list is sent
 * as a page-1 search for one forum, and the response replaces the result list and sets the count
 * text. After a successful response the fragment keeps requesting the next page, through a
 * separate listener, until the current page equals the total page count. The history panel, result
 * list, empty view and state view are switched between so that only the right one shows for each
 * outcome. Private state is exposed through public static accessors so that objects outside the
 * class, such as the listeners built with this fragment, can reach it.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.framework.BrivoViaClientApplication;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PostSearchHistoryAdapter;
import unnamed.SearchPostAdapter;
import unnamed.SearchPostClickListener;
import unnamed.SearchPostRequestListener;
import unnamed.SearchPostToastTask;
import unnamed.SearchPostSuggestionListener;
import unnamed.SearchPostWordClickListener;
import unnamed.SearchPostClearHistoryListener;
import unnamed.SearchPostSearchClickListener;
import unnamed.SearchPostSaveHistoryTask;
import unnamed.SearchPostLoadMoreListener;
import unnamed.SearchPostResultClickListener;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.TaskRunner;
import unnamed.ConfirmDialog;
import unnamed.ToastUtil;

public class SearchPostFragment extends ForumBaseFragment implements TextWatcher, android.view.View.OnClickListener, android.view.View.OnKeyListener,
        RequestManager.RequestListener {

    /**
     * Switches between loading, content, error and empty displays; also carries the retry listener
     * set on each search.
     */
    private NGStateView stateView;
    private TextView resultCountText;
    private EditText keywordInput;
    private Button clearButton;
    private ViewGroup historyContainer;
    private ViewGroup emptyContainer;
    private ListView historyList;
    /**
     * Public, unlike the other views, so its listener field can be set from outside.
     */
    public PostSearchHistoryAdapter historyAdapter;
    private BottomLoadListView resultList;
    /**
     * The same list instance is handed to the result adapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<ThreadItem> threadList = new ArrayList<>();
    private SearchPostAdapter resultAdapter;
    private int forumId;
    /**
     * Stays null until the first search response is parsed; updateLoadMore treats null as "more
     * may exist" without loading.
     */
    private PageInfo pageInfo;
    /**
     * Starts empty so the adapter's first setKeyword gets a non-null value before any search runs.
     */
    private String keyword = "";
    /**
     * Read from the "a1" argument and put in front of every statistics event label sent by this
     * fragment.
     */
    private String statPrefix = "";
    private int gameId;
    private ConfirmDialog clearHistoryDialog;

    public static String getKeyword(SearchPostFragment fragment) {
        return fragment.keyword;
    }

    public static PostSearchHistoryAdapter getHistoryAdapter(SearchPostFragment fragment) {
        return fragment.historyAdapter;
    }

    public static EditText getKeywordInput(SearchPostFragment fragment) {
        return fragment.keywordInput;
    }

    public static PageInfo getPageInfo(SearchPostFragment fragment) {
        return fragment.pageInfo;
    }

    public static PageInfo setPageInfo(SearchPostFragment fragment, PageInfo pageInfo) {
        fragment.pageInfo = pageInfo;
        return pageInfo;
    }

    public static ArrayList<ThreadItem> getThreadList(SearchPostFragment fragment) {
        return fragment.threadList;
    }

    public static BottomLoadListView getResultList(SearchPostFragment fragment) {
        return fragment.resultList;
    }

    public static SearchPostAdapter getResultAdapter(SearchPostFragment fragment) {
        return fragment.resultAdapter;
    }

    public static NGStateView getStateView(SearchPostFragment fragment) {
        return fragment.stateView;
    }

    public static String getStatPrefix(SearchPostFragment fragment) {
        return fragment.statPrefix;
    }

    public static int getGameId(SearchPostFragment fragment) {
        return fragment.gameId;
    }

    public static BrivoViaClientApplication getApp(SearchPostFragment fragment) {
        return fragment.app;
    }

    public static void showResultState(SearchPostFragment fragment) {
        fragment.showResults();
    }

    public static void updateLoadMore(SearchPostFragment fragment) {
        fragment.updateLoadMore();
    }

    public static void search(SearchPostFragment fragment, String keyword) {
        fragment.search(keyword);
    }

    public static ArrayList<ThreadItem> parseThreads(SearchPostFragment fragment, JSONObject json) {
        return fragment.parseThreads(json);
    }

    public static ArrayList<ThreadItem> parseThreadArray(SearchPostFragment fragment, JSONArray json) {
        return fragment.parseThreads(json);
    }

    /**
     * The dialog is created once and reused, but its title, buttons, message and listener are set
     * again on every call, so each showing is configured the same way.
     */
    public static void showClearHistoryDialog(SearchPostFragment fragment) {
        if (fragment.clearHistoryDialog == null) {
            fragment.clearHistoryDialog = new ConfirmDialog(fragment.getActivity());
        }
        fragment.clearHistoryDialog.setTitle("清空");
        fragment.clearHistoryDialog.setCancelText("取消");
        fragment.clearHistoryDialog.setConfirmText("确定");
        fragment.clearHistoryDialog.setMessage("是否清空历史记录？");
        fragment.clearHistoryDialog.listener = new SearchPostClearHistoryListener(fragment);
        fragment.clearHistoryDialog.showWithOptions(true, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
        // it when the keyboard does show.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The view tree and all listeners are built only on the first call, and a later call
        // reuses them, so the fields below keep their earlier values across view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.forum_search_post, container, false);

            findViewById(R.id.btn_close).setOnClickListener(new SearchPostClickListener(this));

            // 获取版块ID
            forumId = getBundleArguments().getInt("fid");
            gameId = getBundleArguments().getInt("gameId");
            statPrefix = getBundleArguments().getString("a1");
            stateView = (NGStateView) findViewById(R.id.state_view);

            setStateView(stateView);

            resultCountText = (TextView) findViewById(R.id.result_count);

            findViewById(R.id.btn_back).setOnClickListener(this);

            // 搜索相关元素
            keywordInput = (EditText) findViewById(R.id.search_input);
            keywordInput = (EditText) findViewById(R.id.search_input);
            keywordInput.addTextChangedListener(this);

            clearButton = (Button) findViewById(R.id.icon_clear);
            clearButton.setOnClickListener(this);
            clearButton.setVisibility(View.GONE);
            findViewById(R.id.btn_search).setOnClickListener(this);

            keywordInput.setFocusableInTouchMode(true);
            keywordInput.setOnKeyListener(this);
            keywordInput.setHint("搜索版块中的帖子");

            // 搜索历史面板
            historyContainer = (ViewGroup) findViewById(R.id.search_history_container);
            emptyContainer = (ViewGroup) findViewById(R.id.search_empty_container);
            historyList = (ListView) findViewById(R.id.search_history_list);

            historyAdapter = new PostSearchHistoryAdapter(getActivity());
            historyAdapter.listener = new SearchPostSuggestionListener(this);
            historyList.setAdapter(historyAdapter);
            historyList.setOnItemClickListener(new SearchPostWordClickListener(this));

            // 搜索结果
            resultList = (BottomLoadListView) findViewById(R.id.search_result_list);
            // The adapter reads threadList directly, so later clear and addAll calls show up once
            // it is notified.
            resultAdapter = new SearchPostAdapter(threadList, getActivity());
            resultAdapter.setKeyword(keyword);
            resultList.setFooterEnabled(true);
            // Enables automatic loading in the bottom-loading list, alongside the footer click
            // listener set below.
            resultList.autoLoad = true;
            resultList.setAdapter(resultAdapter);
            resultList.setDividerHeight(1);
            resultList.setFooterClickListener(new SearchPostLoadMoreListener(this));
            resultList.setOnItemClickListener(new SearchPostResultClickListener(this));

        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus is requested before the delayed task is posted, so the task runs about 100 ms
        // later against an input that already holds focus.
        keywordInput.requestFocus();
        TaskRunner.postDelayed(100L, new SearchPostToastTask(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_clear:
                // Clearing the text fires onTextChanged with length 0, which hides this same
                // button again.
                keywordInput.setText("");
                break;
            case R.id.btn_back:
                ToastUtil.hideSoftInput(app, keywordInput.getWindowToken());
                onBackPressed();
                break;
            case R.id.btn_search:
                search(keywordInput.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button's visibility changes only when it crosses the empty or non-empty boundary, so
        // typing more characters into a non-empty box does nothing here.
        if (clearButton.getVisibility() == View.GONE && s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        }
        else if (s.length() == 0 && clearButton.getVisibility() == View.VISIBLE) {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events act, so each key press is handled once rather than again on
        // release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    // Enter starts a search but then breaks out to return false, so the event is
                    // not marked as consumed; Back returns true and is consumed.
                    search(keywordInput.getText().toString());
                    break;
                case KeyEvent.KEYCODE_BACK:
                    onBackPressed();
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }

    private void search(String kw) {
        ToastUtil.hideSoftInput(app, keywordInput.getWindowToken());

        // Blank input such as "   " is rejected with a toast, but accepted input is stored
        // untrimmed, so " foo " is searched and saved as written.
        if (TextUtils.isEmpty(kw.trim())) {
            ToastUtil.showToast("搜索关键字不能为空.");
        }
        else {
            this.keyword = kw;
            // Writing the keyword back into the box matters when the search comes from a history
            // tap, and the caret is then moved to its end.
            keywordInput.setText(this.keyword);
            keywordInput.setSelection(this.keyword.length());

            stateView.setViewState(NGStateView.ContentState.LOADING);
            // The retry listener is replaced on each search so a retry from the error state acts
            // for the latest search.
            stateView.setOnRetryListener(new SearchPostSearchClickListener(this));

            keywordInput.postDelayed(new SearchPostSaveHistoryTask(this), 200L);

            // Page 1 results come back to this fragment's own onRequestFinished and
            // onRequestError, while later pages go to the separate listener set in loadPage.
            RequestSender.getInstance().sendRequest(RequestFactory.createSearchPostRequest(forumId, kw, 1),
                    this);
        }
    }

    private void showResults() {
        // Hides the history panel and shows the list; showEmpty uses the same containers but hides
        // the list.
        emptyContainer.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.VISIBLE);
        stateView.setViewState(NGStateView.ContentState.CONTENT);

        historyContainer.setVisibility(View.GONE);
    }

    private void showEmpty() {
        stateView.setEmptyType(NGStateView.EmptyType.SEARCH_NO_RESULT);
        stateView.setEmptyText(app.getString(R.string.forum_search_post_empty));
        resultList.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    private void updateLoadMore() {
        // check loading more
        if (getActivity() != null) {
            // Paging ends only on an exact match, for example currPage 3 and totalPage 3; with
            // currPage 2 of 3 the list stays open and page pageInfo.nextPage is requested at once.
            final boolean noMore = pageInfo != null && pageInfo.currPage == pageInfo.totalPage;

            if (noMore) {
                // 设置不能加载更多
                resultList.hasMore = false;
                resultList.keepFooterWhenNoMore = true;
                resultList.noMoreText =
                        getResources().getString(R.string.forum_search_post_no_more);
            }
            else {
                resultList.hasMore = true;

                if (pageInfo != null) {
                    loadPage(pageInfo.nextPage);
                }
            }

            // Runs in both branches so the list's loading footer is finished whether or not more
            // pages remain.
            resultList.finishLoading();
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        String data = resultData.getString("data");
        try {
            // 获取分页信息
            pageInfo = PageInfo.parse(new JSONObject(resultData.getString("page")));

            if (pageInfo.totalPage > 0) {
                // Setting the adapter again before filling the list re-attaches it to the result
                // list on each successful search.
                resultList.setAdapter(resultAdapter);

                JSONObject jsonData = new JSONObject(data);

                // A page-1 response replaces earlier results instead of adding to them, so a new
                // keyword never mixes with the previous list.
                threadList.clear();
                resultAdapter.notifyDataSetChanged();

                showResults();

                // threadlist 可能是 JSONObject 或 JSONArray
                Object threads = jsonData.get("threadlist");
                if (threads != null && threads instanceof JSONObject) {
                    threadList.addAll((parseThreads((JSONObject) threads)));
                }
                else if (threads != null && threads instanceof JSONArray) {
                    threadList.addAll(parseThreads((JSONArray) threads));
                }
                // The count comes from the paging total, not from the number of parsed items, so
                // it covers all pages.
                showResultCount(pageInfo.total);

                resultAdapter.setKeyword(keyword);
                showResults();
                resultAdapter.notifyDataSetChanged();

                StatisticsTracker.getInstance().trackEvent("btn_search", statPrefix + "bksy_yjg",
                        keyword, "" + gameId);

                // Called last so loading the next page starts only after page 1 is shown.
                updateLoadMore();
            }
            else {
                showResultCount(0);
                showEmpty();

                // 绑定事件 搜索无结果
                StatisticsTracker.getInstance().trackEvent("btn_search ", statPrefix + "bksy_wjg",
                        keyword, "" + gameId);
            }
        }
        catch (JSONException e) {
            showResultCount(0);
            showEmpty();
            StatisticsTracker.getInstance().trackEvent("btn_search", statPrefix + "bksy_wjg",
                    keyword, "" + gameId);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode,
                               int totalCount, String message) {
        // Error codes from 5001000 to 5001999 inclusive show a toast and go back to the content
        // view, so the earlier results stay visible; every other code shows the error state with
        // its retry listener.
        if (errorCode >= 5001000 && errorCode <= 5001999) {
            ToastUtil.showToast("搜索太频繁啦");
            stateView.setViewState(NGStateView.ContentState.CONTENT);
        }
        else {
            stateView.setViewState(NGStateView.ContentState.ERROR);
        }
    }

    /**
     * Uses the stored keyword and forumId, so it requests more of the latest search, and its
     * responses go to a separate listener rather than to onRequestFinished.
     */
    public final void loadPage(int page) {
        RequestSender.getInstance().sendRequest(RequestFactory.createSearchPostRequest(forumId, keyword, page),
                new SearchPostRequestListener(this));
    }

    private ArrayList<ThreadItem> parseThreads(JSONObject json) {
        // Items are keyed objects here, so they come out in the JSONObject's key iteration order,
        // not sorted by key.
        Iterator<String> it = json.keys();
        ArrayList<ThreadItem> ts = new ArrayList<>();

        // A failure on any entry stops the loop and returns the items parsed so far; missing
        // numbers read as 0, missing strings as empty, and a missing "stick" as false.
        try {
            while (it.hasNext()) {
                JSONObject item = json.getJSONObject(it.next());
                ThreadItem ti = new ThreadItem();
                ti.forumId = item.optInt("fid");
                ti.threadId = item.optInt("tid");
                ti.authorId = item.optInt("author");
                ti.subject = item.optString("subject");
                ti.views = item.optInt("views");
                ti.replies = item.optInt("replies");
                ti.special = item.optInt("special");
                ti.forumName = item.optString("forumName");
                ti.dateline = item.optString("dateline");
                ti.message = item.optString("message");
                ti.threadUrl = item.optString("threadUrl");
                ti.authorUrl = item.optString("authorUrl");
                ti.authorName = item.optString("authorName", "");
                ti.stick = item.optBoolean("stick");
                ti.digest = item.optInt("digest", 0);
                ti.tag = item.optString("tag", "");
                ts.add(ti);
            }
        }
        catch (Exception e) {
            Logger.error();
        }

        return ts;
    }

    private ArrayList<ThreadItem> parseThreads(JSONArray json) {
        ArrayList<ThreadItem> ts = new ArrayList<>();

        try {
            // Same field mapping as the keyed-object version, but a failure here is swallowed
            // without logging and the partial list is returned.
            for (int i = 0; i < json.length(); i++) {
                JSONObject item = json.getJSONObject(i);
                ThreadItem ti = new ThreadItem();

                ti.forumId = item.optInt("fid");
                ti.threadId = item.optInt("tid");
                ti.authorId = item.optInt("author");
                ti.subject = item.optString("subject");
                ti.views = item.optInt("views");
                ti.replies = item.optInt("replies");
                ti.special = item.optInt("special");
                ti.forumName = item.optString("forumName");
                ti.dateline = item.optString("dateline");
                ti.message = item.optString("message");
                ti.threadUrl = item.optString("threadUrl");
                ti.authorUrl = item.optString("authorUrl");
                ti.authorName = item.optString("authorName", "");
                ti.stick = item.optBoolean("stick");
                ti.digest = item.optInt("digest", 0);
                ti.tag = item.optString("tag", "");
                ts.add(ti);
            }
        }
        catch (Exception e) {
        }

        return ts;
    }

    private void showResultCount(int resultCount) {

        String template = "找到相关帖子<f><font color=\"#FF8800\">xx</font>个";

        // Only the "xx" marker is replaced, so a count of 12 becomes the same sentence with 12
        // inside the font tag, which Html.fromHtml then renders.
        String text = template.replace("xx", String.valueOf(resultCount));
        resultCountText.setText(Html.fromHtml(text));
    }

    /**
     * An inner non-static class, so each item keeps a reference to the fragment; fields without
     * public are visible only within this package.
     */
    public final class ThreadItem {
        public int threadId;
        public String threadUrl;
        public String subject;
        String message;
        public int views;
        public int replies;
        public int special;
        /**
         * Filled from the "fid" key, just as threadId comes from "tid" and authorId from "author".
         */
        int forumId;
        String authorUrl;
        int authorId;
        public String authorName;
        String forumName;
        String dateline;
        public int digest;
        public boolean stick;
        public String tag;
    }
}
