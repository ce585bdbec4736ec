/*
 * Implements a forum board search screen with saved search history, suggestions as you type and
 * paged results. Each text change sends a search built with first argument 0, whose reply goes to
 * SearchSuggestCallback. Submitting through the button or Enter runs search, which saves the
 * keyword to history in preferences and sends a page-1 request with first argument 1 to this
 * fragment. onRequestFinished refills results, shows the result layout and count, and calls
 * updateLoadMoreState, which requests the next page through SearchResultCallback while more pages
 * remain. The static helpers expose private fields and methods to code holding a fragment
 * reference.
 */
package cn.brivovia.gamemanager.forum.fragment;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.SearchBoardAdapter;
import unnamed.BoardSuggestionAdapter;
import unnamed.SearchHistoryAdapter;
import unnamed.SearchStateListener;
import unnamed.SearchSuggestCallback;
import unnamed.SearchHistoryItemClickListener;
import unnamed.SearchSuggestAdapterCallback;
import unnamed.SearchSuggestItemClickListener;
import unnamed.SearchClearHistoryConfirmListener;
import unnamed.SearchLoadMoreListener;
import unnamed.SearchResultItemClickListener;
import unnamed.SearchResultCallback;
import unnamed.SettingsManager;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.ConfirmDialog;
import unnamed.KeyboardUtil;
import unnamed.ForumToastUtils;

public class ForumSearchBoardFragment extends ForumBaseFragment implements TextWatcher, View.OnClickListener, View.OnKeyListener, RequestManager.RequestListener {
    private EditText searchInput;
    private SearchHistoryAdapter historyAdapter;
    private BoardSuggestionAdapter suggestionAdapter;
    /**
     * This list is handed to BoardSuggestionAdapter at creation, and getSuggestions returns this
     * same reference.
     */
    private ArrayList<SearchBoardResult> suggestions;
    private BottomLoadListView resultListView;
    private SearchBoardAdapter resultAdapter;
    /**
     * Refilled in place by onRequestFinished rather than reassigned, so the reference handed to
     * SearchBoardAdapter stays the one being updated.
     */
    private ArrayList<SearchBoardResult> results;
    /**
     * Holds the last submitted keyword. Retry and later pages use it, not the current input text.
     */
    private String keyword;
    private ViewGroup historyLayout;
    private ViewGroup resultLayout;
    private LinearLayout emptyLayout;
    private NGStateView stateView;
    private TextView resultCountText;
    private Button clearButton;
    private ListView historyList;
    private ListView suggestionList;
    private ConfirmDialog clearHistoryDialog;
    private PageInfo pageInfo;

    /**
     * Both lists exist before onCreateView, because the adapters are built with them there.
     */
    public ForumSearchBoardFragment() {
        super();
        this.suggestions = new ArrayList<SearchBoardResult>();
        this.results = new ArrayList<SearchBoardResult>();
    }

    public static PageInfo setPageInfo(final ForumSearchBoardFragment forumSearchBoardFragment, final PageInfo pageInfo) {
        forumSearchBoardFragment.pageInfo = pageInfo;
        return pageInfo;
    }

    public static String getKeyword(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.keyword;
    }

    public static void search(final ForumSearchBoardFragment forumSearchBoardFragment, final String s) {
        forumSearchBoardFragment.search(s);
    }

    public static PageInfo getPageInfo(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.pageInfo;
    }

    public static ArrayList getSuggestions(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.suggestions;
    }

    public static BoardSuggestionAdapter getSuggestionAdapter(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.suggestionAdapter;
    }

    public static ListView getSuggestionList(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.suggestionList;
    }

    public static SearchHistoryAdapter getHistoryAdapter(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.historyAdapter;
    }

    /**
     * The dialog is created lazily and reused. Its texts and confirm listener are applied again on
     * every call.
     */
    public static void showClearHistoryDialog(final ForumSearchBoardFragment forumSearchBoardFragment) {
        if (forumSearchBoardFragment.clearHistoryDialog == null) {
            forumSearchBoardFragment.clearHistoryDialog = new ConfirmDialog(forumSearchBoardFragment.getActivity());
        }
        forumSearchBoardFragment.clearHistoryDialog.setTitle("\u6e05\u7a7a");
        forumSearchBoardFragment.clearHistoryDialog.setCancelText("\u53d6\u6d88");
        forumSearchBoardFragment.clearHistoryDialog.setConfirmText("\u786e\u5b9a");
        forumSearchBoardFragment.clearHistoryDialog.setMessageHtml("\u662f\u5426\u6e05\u7a7a\u5386\u53f2\u8bb0\u5f55\uff1f");
        forumSearchBoardFragment.clearHistoryDialog.listener = new SearchClearHistoryConfirmListener(forumSearchBoardFragment);
        forumSearchBoardFragment.clearHistoryDialog.showWithOptions(true, false);
    }

    public static EditText getSearchInput(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.searchInput;
    }

    public static BrivoViaClientApplication getGameApplication(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.application;
    }

    public static BrivoViaClientApplication getClientApplication(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.application;
    }

    public static void refreshLoadMore(final ForumSearchBoardFragment forumSearchBoardFragment) {
        forumSearchBoardFragment.updateLoadMoreState();
    }

    public static ArrayList getResults(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.results;
    }

    public static SearchBoardAdapter getResultAdapter(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.resultAdapter;
    }

    public static BottomLoadListView getResultList(final ForumSearchBoardFragment forumSearchBoardFragment) {
        return forumSearchBoardFragment.resultListView;
    }

    public static void showResultViewOf(final ForumSearchBoardFragment forumSearchBoardFragment) {
        forumSearchBoardFragment.showResultView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keyboard starts hidden and is instead opened explicitly in onViewCreated.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Views and adapters are built only once, and later view creations reuse them.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.forum_search_board, container, false);
            resultCountText = (TextView) this.findViewInContent(R.id.search_result_count);
            emptyLayout = (LinearLayout) this.findViewInContent(R.id.search_empty_layout);
            ((TextView) findViewInContent(R.id.search_empty_text)).setText("对不起，没有匹配的结果，换一个词试试吧(｡ŏ_ŏ)");
            // "xx" is a placeholder that setResultCount replaces, so it shows until the first
            // result arrives.
            resultCountText.setText(Html.fromHtml("找到相关版块<f><font color=\"#FF8800\">xx</font>个"));
            findViewInContent(R.id.btn_search_back).setOnClickListener(this);
            searchInput = (EditText) findViewInContent(R.id.et_search_input);
            searchInput.addTextChangedListener(this);
            clearButton = (Button) findViewInContent(R.id.btn_search_clear);
            clearButton.setOnClickListener(this);
            clearButton.setVisibility(View.GONE);
            findViewInContent(R.id.btn_search).setOnClickListener(this);
            searchInput.setFocusableInTouchMode(true);
            searchInput.setOnKeyListener(this);
            searchInput.setHint("搜索版块");

            historyLayout = (ViewGroup) findViewInContent(R.id.search_history_layout);
            resultLayout = (ViewGroup) findViewInContent(R.id.search_result_layout);
            historyList = (ListView) findViewInContent(R.id.search_history_list);
            historyAdapter = new SearchHistoryAdapter(getActivity());
            historyList.setAdapter(historyAdapter);
            historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
            suggestionList = (ListView) findViewInContent(R.id.search_suggestion_list);
            suggestionAdapter = new BoardSuggestionAdapter(getActivity(), suggestions);
            suggestionAdapter.listener = new SearchSuggestAdapterCallback(this);
            suggestionList.setAdapter(suggestionAdapter);
            suggestionList.setOnItemClickListener(new SearchSuggestItemClickListener(this));
            resultListView = (BottomLoadListView) findViewInContent(R.id.search_result_list);
            resultAdapter = new SearchBoardAdapter(results, getActivity());
            resultListView.setFooterEnabled(true);
            resultListView.autoLoad = true;
            resultListView.setAdapter(resultAdapter);
            resultListView.setDividerHeight(1);
            resultListView.setFooterClickListener(new SearchLoadMoreListener(this));
            resultListView.setOnItemClickListener(new SearchResultItemClickListener(this));
            stateView = (NGStateView) findViewInContent(R.id.state_view);
            stateView.setRetryListener(new SearchStateListener(this));

            setStateView(stateView);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchInput.requestFocus();
        // Focus is requested before the keyboard opens, so typed input goes to the search field.
        KeyboardUtil.showKeyboard(this.application);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_search: {
                this.search(this.searchInput.getText().toString());
                break;
            }
            // Resends page 1 for the stored keyword and leaves the history untouched.
            case R.id.btn_search_retry: {
                this.showState(NGStateView.State.LOADING, null, 0);
                RequestSender.getInstance().sendRequest(RequestFactory.createSearchRequest(1, this.keyword, 1), this);
                break;
            }
            case R.id.btn_search_clear: {
                // Clearing the text triggers onTextChanged, which hides this button and sends no
                // suggestion request for empty text.
                this.searchInput.setText("");
                break;
            }
            case R.id.btn_search_back: {
                KeyboardUtil.hideKeyboard(this.application, this.searchInput.getWindowToken());
                this.onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // The clear button is shown only while there is text.
        if (clearButton.getVisibility() == View.GONE && charSequence.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else if (charSequence.length() == 0 && clearButton.getVisibility() == View.VISIBLE) {
            clearButton.setVisibility(View.GONE);
        }
        // Every non-empty change sends its own request; for example, typing "abc" sends requests
        // for "a", "ab" and "abc". Replies go to SearchSuggestCallback, not onRequestFinished.
        if (charSequence.length() > 0) {
            RequestSender.getInstance().sendRequest(RequestFactory.createSearchRequest(0, charSequence.toString(), 1), new SearchSuggestCallback(this));
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }

    @Override
    public boolean onKey(final View view, final int n, final KeyEvent keyEvent) {
        final boolean b = false;
        // Only key-down is handled. Enter searches but returns false so the event continues. Back
        // is consumed.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (n) {
                case KeyEvent.KEYCODE_ENTER: {
                    this.search(this.searchInput.getText().toString());
                    break;
                }
                case KeyEvent.KEYCODE_BACK: {
                    this.onBackPressed();
                    return true;
                }
            }
        }
        return b;
    }

    /**
     * The keyboard is hidden before the check, so a blank or whitespace-only keyword still closes
     * it. In that case only a toast follows.
     */
    private void search(final String keyword) {
        KeyboardUtil.hideKeyboard(this.application, this.searchInput.getWindowToken());
        if (TextUtils.isEmpty(keyword.trim())) {
            ForumToastUtils.showToast("搜索关键字不能为空.");
        } else {
            // History is kept as a JSON array string. A missing or empty value starts a new array.
            final String string = SettingsManager.getInstance().getPrefs().getString("prefs_key_board_search_history", null);
            try {
                final JSONArray jsonArray2 = new JSONArray();
                JSONArray jsonArray;
                if (TextUtils.isEmpty(string)) {
                    jsonArray = new JSONArray();
                } else {
                    jsonArray = new JSONArray(string);
                }
                // 去掉重复的关键字，再把它放到最后
                for (int i = 0; i < jsonArray.length(); ++i) {
                    if (!jsonArray.getString(i).equals(keyword)) {
                        jsonArray2.put(jsonArray.getString(i));
                    }
                }
                jsonArray2.put(keyword);
                SettingsManager.getInstance().getPrefs().putString("prefs_key_board_search_history", jsonArray2.toString());
                this.historyAdapter.refresh();
            } catch (Exception e) {
                Logger.log();
            }
            // The keyword is stored before sending, so retry and later pages use the same term.
            this.keyword = keyword;
            this.showState(NGStateView.State.LOADING, null, 0);
            RequestSender.getInstance().sendRequest(RequestFactory.createSearchRequest(1, keyword, 1), this);
        }
    }

    /**
     * Switches from history and suggestions to the results view and hides the empty layout.
     */
    private void showResultView() {
        this.resultLayout.setVisibility(View.VISIBLE);
        this.resultListView.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
        this.historyLayout.setVisibility(View.GONE);
        this.suggestionList.setVisibility(View.GONE);
    }

    /**
     * Runs only while the fragment is attached. A page counts as last when currPage equals
     * totalPage. Otherwise it requests nextPage right away, for example currPage 1 of 3 requests
     * nextPage, and that reply goes to SearchResultCallback. With a null pageInfo, only
     * finishLoading runs.
     */
    private void updateLoadMoreState() {
        if (this.isAdded()) {
            // judge last page
            boolean isLastPage = pageInfo != null && pageInfo.currPage == pageInfo.totalPage;

            if (isLastPage) { // last page
                this.resultListView.hasMore = false;
                this.resultListView.keepFooterWhenNoMore = true;
                this.resultListView.noMoreText = this.application.getResources().getString(R.string.forum_search_board_no_more);
            } else { // not last page, continue loading
                if (pageInfo != null) {
                    this.resultListView.hasMore = true;
                    this.loadResultPage(this.pageInfo.nextPage);
                }
            }
            this.resultListView.finishLoading();
        }
    }

    @Override
    public void onRequestFinished(final Request request, final Bundle bundle) {
        // The class loader must be set before reading, so PageInfo and the result parcelables can
        // be rebuilt.
        bundle.setClassLoader(PageInfo.class.getClassLoader());
        this.pageInfo = (PageInfo) bundle.getParcelable("page");
        // A positive totalPage means there are matches. The adapter is set again and results are
        // replaced with this page, so every reply here starts a new result list.
        if (this.pageInfo.totalPage > 0) {
            this.resultListView.setAdapter(this.resultAdapter);
            this.results.clear();
            final ArrayList parcelableArrayList = bundle.getParcelableArrayList("search_board_result");
            this.results.addAll(parcelableArrayList);
            this.resultAdapter.notifyDataSetChanged();
            this.showState(NGStateView.State.CONTENT, null, 0);
            this.setResultCount(this.pageInfo.total);
            this.showResultView();
            this.resultAdapter.notifyDataSetChanged();
            // A search with results is recorded along with its keyword.
            StatisticsTracker.getInstance().track("btn_search", "ltsy_yjg", this.keyword, "");
            this.updateLoadMoreState();
        } else {
            // With no matches, this ends in the empty state with the board-empty message and a
            // count of 0, and records a no-result search.
            this.showState(NGStateView.State.CONTENT, null, 0);
            this.setResultCount(0);
            this.showState(NGStateView.State.EMPTY, this.application.getString(R.string.forum_search_board_empty), 0);

            // 无结果搜索
            StatisticsTracker.getInstance().track("btn_search", "ltsy_wjg", this.keyword, "");
        }
    }

    /**
     * Replies go to SearchResultCallback, not onRequestFinished, so later pages do not replace
     * results here.
     */
    public final void loadResultPage(final int n) {
        RequestSender.getInstance().sendRequest(RequestFactory.createSearchRequest(1, this.keyword, n), new SearchResultCallback(this));
    }

    /**
     * Puts the count in place of "xx" in the HTML template. For example, 12 renders with 12 in the
     * orange font.
     */
    private void setResultCount(final int n) {
        final String replace = "找到相关版块<f><font color=\"#FF8800\">xx</font>个".replace("xx", String.valueOf(n));
        this.resultCountText.setText(Html.fromHtml(replace));
    }

    @Override
    public void onRequestError(final Request request, final Bundle bundle, final int n, final int n2, final String s) {
        // Codes 5001000 to 5001999 get a throttling toast and return to the content state. All
        // other failures show the error state.
        if (n >= 5001000 && n <= 5001999) {
            ForumToastUtils.showToast("搜索太频繁啦");
            this.showState(NGStateView.State.CONTENT, null, 0);
        } else {
            this.showState(NGStateView.State.ERROR, null, 0);
        }
    }
}
