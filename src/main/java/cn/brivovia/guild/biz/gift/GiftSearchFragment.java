/*
 * Shows gift search results for the keyword and searchType passed as arguments, and lets the user
 * search again from its own input. Views are built once, but each onCreateView copies the argument
 * keyword into the input. onActivityCreated then builds the adapter and runs the first search.
 * performSearch creates a CaptchaService.SearchTask and starts it with GiftSearchResultCallback.
 * The static helpers give that callback and the other listeners access to the private views,
 * adapter and task, so they can switch between loading, content and error states.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.CaptchaService;
import unnamed.EditTextValidator;
import unnamed.GiftSearchClearListener;
import unnamed.GiftSearchClickListener;
import unnamed.GiftSearchEditorListener;
import unnamed.GiftSearchResultCallback;
import unnamed.GiftSearchTitleBarListener;
import unnamed.GuildGiftAdapter;
import unnamed.ListController;
import unnamed.ToastUtil3;

/**
 * 礼包搜索结果
 *
 */
public class GiftSearchFragment extends GuildBaseFragment implements View.OnClickListener, View.OnTouchListener, GuildGiftAdapter.GiftAdapterListener {

    private String keyword;

    private int searchType;

    /**
     * Filled in from the guild_info_get_id reply when one arrives, and passed to the adapter in
     * onActivityCreated.
     */
    long guildId;

    /**
     * Hidden while a search loads and when nothing is found; shown when results exist.
     */
    private View resultPanel;

    private EditText searchInput;

    private Button searchButton;

    private ListView listView;

    private SubToolBar toolBar;

    private ListController scrollHelper;

    private TextView emptyHint;

    /**
     * 搜索结果列表的适配器
     */
    private GuildGiftAdapter adapter;

    /**
     * Replaced on each non-empty performSearch, and null before the first one.
     */
    private CaptchaService.SearchTask searchTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are built only on the first call; later calls reuse the cached
        // contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_gift_search, null);
            listView = (ListView) findViewInContent(R.id.guild_gift_list);
            listView.setOnTouchListener(this);
            searchInput = (EditText) findViewInContent(R.id.code_input);
            searchButton = (Button) findViewInContent(R.id.search_btn);
            resultPanel = findViewInContent(R.id.search_result_panel);

            // 初始化状态视图
            NGStateView stateView = (NGStateView) findViewInContent(R.id.state_view);
            stateView.setOnButtonClickListener(new GiftSearchClickListener(this));
            setStateView(stateView);

            toolBar = (SubToolBar) findViewInContent(R.id.sub_toolbar);
            toolBar.listener = new GiftSearchTitleBarListener(this);
            toolBar.setTitle(application.getString(R.string.guild_gift_search_title));
            ((TextView) findViewInContent(R.id.search_hint_tips)).setText(R.string.guild_gift_search_text);
            emptyHint = (TextView) findViewInContent(R.id.search_empty_hint);

            scrollHelper = new ListController(listView);
            scrollHelper.setListener(new GiftSearchClearListener(this));

            // 获取公会ID
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    if (resultData != null) {
                        guildId = resultData.getLong("guildId");
                    }
                }
            });
            searchButton.setOnClickListener(this);
            searchInput.setOnEditorActionListener(new GiftSearchEditorListener(this));
        }

        // Runs on every onCreateView, so the input is reset to the argument keyword even when
        // cached views are reused.
        Bundle bundle = getBundleArguments();
        keyword = bundle.getString("keyword");
        searchInput.setText(keyword);
        searchType = bundle.getInt("searchType");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Maps searchType to the adapter's type: 2 stays 2 and anything else becomes 1.
        int fragmentType = searchType == 2 ? 2 : 1;
        getEnvironment();
        // A new adapter is created every time the activity is created, replacing any earlier one.
        adapter = new GuildGiftAdapter(getActivity(), fragmentType, guildId, this);
        listView.setAdapter(adapter);

        // 搜索
        performSearch();
    }

    private void performSearch() {
        // With empty input nothing happens, and the previous task is left in place.
        if (EditTextValidator.checkNotEmpty(searchInput)) {
            keyword = searchInput.getText().toString().trim();
            searchTask = CaptchaService.createSearch(keyword, searchType);
            startSearch();
        }
    }

    private void startSearch() {
        // Loading is shown and the result panel hidden only when start returns 1. searchTask must
        // already exist, created by performSearch.
        if (searchTask.start(new GiftSearchResultCallback(this)) == 1) {
            showState(NGStateView.State.LOADING, null, 0);
            resultPanel.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard3() {
        ToastUtil3.hideSoftInput(application, searchInput.getWindowToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // search_btn hides the keyboard and then falls through into the refresh case, so both
            // ids run performSearch.
            case R.id.search_btn:
                hideKeyboard3();
            case R.id.click_to_refresh: // 搜索
                performSearch();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard3();
        // Returning false leaves the touch to the list, so scrolling still works.
        return false;
    }

    public static void updateResultView(GiftSearchFragment fragment, boolean hasResult) {
        // With results, the content state and the result panel are shown; with none, the error
        // state is shown and the panel hidden.
        if (hasResult) {
            fragment.showState(NGStateView.State.CONTENT, null, 0);
            fragment.resultPanel.setVisibility(View.VISIBLE);
        } else {
            fragment.showState(NGStateView.State.ERROR, null, 0);
            fragment.resultPanel.setVisibility(View.GONE);
        }
    }

    public static void showResultContent(GiftSearchFragment fragment) {
        // Shows the content state with the result panel hidden.
        fragment.showState(NGStateView.State.CONTENT, null, 0);
        fragment.resultPanel.setVisibility(View.GONE);
    }

    public static CaptchaService.SearchTask getSearchTask(GiftSearchFragment fragment) {
        return fragment.searchTask;
    }

    public static ListController getScrollHelper(GiftSearchFragment fragment) {
        return fragment.scrollHelper;
    }

    public static GuildGiftAdapter getAdapter(GiftSearchFragment fragment) {
        return fragment.adapter;
    }

    public static BrivoViaClientApplication getClientApp(GiftSearchFragment fragment) {
        return fragment.application;
    }

    public static TextView getEmptyHint(GiftSearchFragment fragment) {
        return fragment.emptyHint;
    }

    /**
     * Reads the input again and builds a new task.
     */
    public static void triggerSearch(GiftSearchFragment fragment) {
        fragment.performSearch();
    }

    public static void searchByKeyword(GiftSearchFragment fragment) {
        // Restarts the existing task without reading the input.
        fragment.startSearch();
    }

    public static void hideKeyboardFor(GiftSearchFragment fragment) {
        fragment.hideKeyboard3();
    }

    public static ListView getListView(GiftSearchFragment fragment) {
        return fragment.listView;
    }

    public static SubToolBar getToolBar(GiftSearchFragment fragment) {
        return fragment.toolBar;
    }
}
