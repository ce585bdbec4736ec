/*
 * Shows a paged list of users. onCreateView builds the list once and asks ListController for page
 * 1. ListController calls the subclass's loadPage with a PageState it shares with the subclass,
 * then appends each answer to UserListAdapter's dataList. Scrolling to the last row asks for the
 * next page while that PageState reports one, and a single loading flag keeps at most one request
 * in flight. Tapping a row opens that user's home page with pageType.
 */
package cn.brivovia.im.biz.relationship;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataCallbackWithExtra;
import unnamed.ImageDisplayHelper;
import unnamed.PageState;

/**
 * A page of users (the ones followed, the fans): the subclass loads each page; the list grows
 * page by page as it is scrolled to its end, and a tapped user's home page opens.
 */
public abstract class AbstractUserListFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener {
    /** The kind of list, for the statistics and the home pages it opens. */
    protected int pageType;
    protected UserListAdapter adapter;
    protected ListController listController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, adapter and controller are built only once. The first load runs here with the
        // loading state shown and the page counter reset.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_user_list, container, false);
            initToolBar(inflater.getContext(), (SubToolBar) rootView.findViewById(R.id.tool_bar));
            setStateView((NGStateView) rootView.findViewById(R.id.multi_state_view));
            ListView listView = (ListView) rootView.findViewById(R.id.user_list);
            adapter = new UserListAdapter(inflater.getContext());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listController = new ListController();
            listView.setOnScrollListener(listController);
            listController.refresh(true, true);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void initToolBar(Context context, SubToolBar toolBar) {
        // Clears the tool bar's listener; subclasses call this and then set their own title.
        toolBar.listener = null;
    }

    protected void showEmptyState() {
        if (stateView != null) {
            stateView.setState(NGStateView.ContentState.EMPTY);
        }
    }

    /** Loads page `page`; the callback gets its users and the answer, paging its place in the list. */
    protected abstract void loadPage(int page, DataCallbackWithExtra<List<BaseUserInfo>, Bundle> callback, PageState paging);

    /** The number of users in the whole list, as the server counts them. */
    protected void onTotalChanged(int total) {
    }

    @Override
    public void onNotify(Notification notification) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes through the list view, so a position without a user yields null and the
        // tap is ignored.
        BaseUserInfo user = (BaseUserInfo) parent.getItemAtPosition(position);
        if (user != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("other_ucid", user.getUcid());
            // pageType stays 0 unless a subclass assigns it.
            bundle.putInt("type", pageType);
            getEnvironment().startFragment("cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment", bundle);
        }
    }

    /** Loads the first page again, or the next one when the list is scrolled to its end. */
    public final class ListController implements AbsListView.OnScrollListener {
        /**
         * Passed to loadPage. refresh and onScroll read nextPage, total and hasNext from its
         * pageInfo, which is null until a page has been recorded.
         */
        final PageState paging = new PageState();
        /**
         * Set from the start of a request until its callback. While it is set, refresh returns at
         * once; onScroll keeps firing at the list's end and would otherwise send duplicate
         * requests.
         */
        boolean loading;

        public void refresh(boolean showLoading, boolean fromFirstPage) {
            if (loading) {
                return;
            }
            if (fromFirstPage) {
                // Dropping the page info makes this request ask for page 1, and onScroll asks for
                // nothing more until the new answer is recorded.
                paging.setPageInfo(null);
            }
            // With no page info yet, even a next-page call starts at page 1. Otherwise a nextPage
            // of 3 asks for page 3, and its users are appended.
            final boolean firstPage = fromFirstPage || paging.pageInfo == null;
            if (showLoading && stateView != null) {
                stateView.setState(NGStateView.ContentState.LOADING);
            }
            loading = true;
            loadPage(firstPage ? 1 : paging.pageInfo.nextPage, new DataCallbackWithExtra<List<BaseUserInfo>, Bundle>() {
                @Override
                public void onSuccess(List<BaseUserInfo> users, Bundle extra) {
                    // Cleared before the isAdded check, so an answer arriving after the page has
                    // left its screen does not block later loads.
                    loading = false;
                    if (!isAdded()) {
                        return;
                    }
                    if (firstPage) {
                        // A first-page answer replaces the rows; later pages append to them.
                        adapter.dataList.clear();
                    }
                    adapter.dataList.addAll(users);
                    adapter.notifyDataSetChanged();
                    if (adapter.dataList.isEmpty()) {
                        showEmptyState();
                    } else if (stateView != null) {
                        stateView.setState(NGStateView.ContentState.CONTENT);
                    }
                    // Prefers the server's total. Without page info it falls back to the rows
                    // held, for example 18 after one full page.
                    onTotalChanged(paging.pageInfo != null ? paging.pageInfo.total : adapter.dataList.size());
                }

                @Override
                public void onFailure(int code, String message) {
                    loading = false;
                    if (isAdded() && stateView != null) {
                        setViewState(NGStateView.ContentState.ERROR, message, 0);
                    }
                }
            }, paging);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last row is visible: for example, first visible 10 plus 8 visible
            // reaches a total of 18. An empty list never triggers it, and nothing is asked without
            // page info or when hasNext is false.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    && paging.pageInfo != null && paging.pageInfo.hasNext()) {
                refresh(false, false);
            }
        }
    }

    /** The rows: each user's avatar and name. */
    public static final class UserListAdapter extends BaseAdapter {
        final Context context;
        public final List<BaseUserInfo> dataList = new ArrayList<BaseUserInfo>();

        UserListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Linear search that returns the first user with that ucid, or null when none matches.
         */
        public BaseUserInfo getItemByUcid(long ucid) {
            for (BaseUserInfo user : dataList) {
                if (user.getUcid() == ucid) {
                    return user;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one, else inflates a friend-list row; the
            // row's catalog header is always hidden.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.im_friend_list_item, parent, false);
            BaseUserInfo user = dataList.get(position);
            view.findViewById(R.id.catalog).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.name)).setText(user.getName());
            ImageDisplayHelper.displayImageDefault((ImageView) view.findViewById(R.id.avatar), user.logoUrl);
            return view;
        }
    }
}
