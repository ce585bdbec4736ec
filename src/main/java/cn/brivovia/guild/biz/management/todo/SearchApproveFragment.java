/*
 * Runs an approval search page. A text watcher, back and clear buttons and a list click handler
 * are wired once when the view is first built, and the input takes focus with the soft keyboard
 * shown once the view exists. filterResults turns a keyword into two suggestion rows, one to
 * search by applicant name (type 1) and one by application content (type 2), and clears the list
 * for an empty keyword. SearchItem carries the keyword, label and type of one row.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.LayoutListAdapter;
import unnamed.SearchApproveBackClick;
import unnamed.SearchApproveCloseClick;
import unnamed.SearchHistoryItemClick;
import unnamed.SearchKeywordWatcher;
import unnamed.SearchSuggestionAdapter;
import unnamed.ToastUtil3;

public class SearchApproveFragment extends GuildBaseFragment {

    private ClearEditText searchInput;
    private LayoutListAdapter adapter;
    private List<SearchItem> items2 = new ArrayList<SearchItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check limits inflation and listener wiring to the first call, so returning to
        // the page keeps the same input and adapter.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_search_approval_fragment, container, false);

            // 返回
            findViewInContent(R.id.back_btn).setOnClickListener(new SearchApproveBackClick(this));
            //清除关键字
            findViewInContent(R.id.clear_search_view).setOnClickListener(new SearchApproveCloseClick(this));
            //搜索输入框
            searchInput = (ClearEditText) findViewInContent(R.id.et_search_text);
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.addTextChangedListener(new SearchKeywordWatcher(this));

            //搜索条件
            ListView listView = (ListView) findViewInContent(R.id.listView);
            listView.setOnItemClickListener(new SearchHistoryItemClick(this));

            // The adapter starts from the empty items2 list and a small single-text row layout.
            adapter = new SearchSuggestionAdapter(this, getActivity(), items2, LayoutListAdapter.ItemLayout.LIST_ITEM_SMALL_SINGLE_TEXT.layoutRes);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus and the keyboard are requested only when the input exists.
        if (searchInput != null) {
            searchInput.requestFocus();
            ToastUtil3.showSoftInput(application);
        }
    }

    public static void filterResults(SearchApproveFragment fragment, String keyWord) {

        // An empty or null keyword clears every suggestion.
        if (TextUtils.isEmpty(keyWord)) {
            fragment.adapter.clear();
            fragment.adapter.notifyDataSetChanged();
        } else {

            List<SearchItem> items = new ArrayList<SearchItem>();
            items.add(fragment.new SearchItem(keyWord, fragment.application.getString(R.string.search_by_apply_name), 1));
            items.add(fragment.new SearchItem(keyWord, fragment.application.getString(R.string.search_by_apply_content), 2));
            BaseListAdapter listAdapter = fragment.adapter;
            // The adapter's list is filled in place, after being created if it is null, so the
            // adapter keeps its own list object. Example: keyword "abc" yields two rows, each
            // holding "abc" with its label and type 1 or 2.
            if (listAdapter.items == null) {
                listAdapter.items = new ArrayList<>();
            }
            listAdapter.items.clear();
            listAdapter.items.addAll(items);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so instances are made through a fragment, as in fragment.new SearchItem.
     */
    public final class SearchItem {

        public SearchItem(String k, String l, int t) {
            keyword = k;
            label = l;
            type = t;
        }

        public String keyword;
        public String label;
        public int type;
    }

}
