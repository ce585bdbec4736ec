/*
 * Lists the user's forum messages in a pull-to-refresh list with paging, and deletes one message
 * or all of them. checkNetworkAndLoad starts a page-1 request (type 12024) from onCreateView.
 * onRequestFinished fills the adapter, stores pageInfo and then sets up the footer and the state
 * view. On a load into an empty adapter, messages whose isNew is 0 are held in cachedMessages
 * while new ones exist, so only new messages show until refreshListView appends the held ones.
 * Delete requests (type 12025) either drop the matching row or install an empty adapter; the
 * static helpers expose private state and methods to code holding a fragment reference.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.uilib.generic.PtrListViewNormal;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.ForumMsgClickListener;
import unnamed.ForumMsgDeleteConfirmListener;
import unnamed.ForumMsgDismissListener;
import unnamed.ForumMsgMoreClickListener;
import unnamed.ForumMsgOptionsListener;
import unnamed.ForumMsgPullChecker;
import unnamed.PullRefreshHeader;
import unnamed.PullRefreshListener;
import unnamed.ForumMsgScrollListener;
import unnamed.ForumPostAdapter;
import unnamed.ForumTextUtils;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.ErrorMessageResolver;
import unnamed.RequestSender;
import unnamed.ShareHelper;
import unnamed.ForumToastUtils;
import unnamed.ShareUtils;
import unnamed.UrlRewriter;
import unnamed.UrlRouter;

public class ForumMsgListFragment
        extends ForumBaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RequestManager.RequestListener {
    /**
     * Sent as "size" on every list request. It is public, static and not final, so a change
     * affects all later requests from every instance.
     */
    public static int PAGE_SIZE = 20;
    // 列表数据
    private ArrayList<ForumMsgListObj> cachedMessages = new ArrayList();
    // 是否含有缓存数据
    private boolean hasCachedItems;
    // 缓存中是否含有新消息
    private boolean hasNewItems;
    // 缓存数据读完
    private boolean cacheExhausted;
    /**
     * A long press opens the delete dialog only while this is 0.
     */
    private int clickMode;
    private ForumPostAdapter adapter;
    // 分页信息
    private PageInfo pageInfo;
    private PtrListViewNormal listView;
    private SubToolBar toolBar;
    /**
     * Stays true until updateViewState first runs. Until then onResume leaves the loading state
     * from checkNetworkAndLoad alone, so an empty adapter is not shown as the empty state before
     * the first response.
     */
    private boolean pendingFirstLoad = true;
    /**
     * Stays -1 until onCreateView reads "fid" with default 0. loadPage sends fid only when this is
     * not -1, so after creation a missing argument is sent as fid 0.
     */
    private int forumId = -1;
    private NGStateView stateView;
    /**
     * Holds the "a1" argument. It is prepended to stat tags and passed to the adapter as its
     * keyword.
     */
    private String statPrefix = "";

    public static void reloadFirstPage(ForumMsgListFragment fragment) {
        fragment.loadPage(1);
    }

    /**
     * Sends a type 12025 request; the outcome is handled in onRequestFinished. An id of 0 is
     * reported as delete-all and any other id as a single delete. For example, with an empty
     * prefix the stat tag is "ltdt_all".
     */
    public static void deleteMessages(ForumMsgListFragment fragment, int id) {
        Request request = new Request(12025);
        request.setRequestPath("/api/forum.message.clearByUser");
        request.put("id", id);
        RequestSender.getInstance().sendRequest(request, fragment);
        StatInfo localStatInfo = new StatInfo();
        localStatInfo.a1 = (fragment.statPrefix + "ltdt_all");
        if (id == 0) {
            localStatInfo.action = "btn_deleteall";
        } else {
            localStatInfo.action = "btn_delete";
        }
        ShareHelper.reportStat(localStatInfo);
    }

    public static View getContentView(ForumMsgListFragment fragment) {
        return fragment.contentView;
    }

    public static PtrListViewNormal getListView(ForumMsgListFragment fragment) {
        return fragment.listView;
    }

    public static boolean getHasCachedItems(ForumMsgListFragment fragment) {
        return fragment.hasCachedItems;
    }

    public static String getStatPrefix(ForumMsgListFragment fragment) {
        return fragment.statPrefix;
    }

    /**
     * Appends the held-back older messages after the new ones already shown and restores automatic
     * footer loading. It then sets cacheExhausted, so later loads into an empty adapter no longer
     * split old messages out.
     */
    public static void refreshListView(ForumMsgListFragment localBlogListFragment) {
        localBlogListFragment.adapter.addPosts(localBlogListFragment.cachedMessages);
        localBlogListFragment.adapter.notifyDataSetChanged();
        localBlogListFragment.listView.listView.autoLoad = true;
        localBlogListFragment.listView.listView.loadingText = localBlogListFragment.application.getResources().getString(R.string.forum_loading);
        localBlogListFragment.listView.listView.hasMore = true;
        localBlogListFragment.hasCachedItems = false;
        localBlogListFragment.cacheExhausted = true;
    }

    public static void updateLoadMoreFromFragment(ForumMsgListFragment fragment) {
        fragment.updateLoadMoreState();
    }

    public static boolean isLastPageOf(ForumMsgListFragment fragment) {
        return fragment.isLastPage();
    }

    /**
     * Does nothing until a response has set pageInfo. Otherwise it asks for the page after the
     * current one, for example currPage 2 requests page 3.
     */
    public static void loadNextPage(ForumMsgListFragment fragment) {
        if (fragment.pageInfo != null) {
            fragment.loadPage(1 + fragment.pageInfo.currPage);
        }
    }

    public static ForumPostAdapter getAdapter(ForumMsgListFragment fragment) {
        return fragment.adapter;
    }

    public static void updateViewStateOf(ForumMsgListFragment fragment) {
        fragment.updateViewState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated only once. When the view is recreated, the existing list and
        // adapter are reused and no new load starts.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.forum_msg_list, null);
            statPrefix = getBundleArguments().getString("a1");
            this.contentView.setOnClickListener(this);

            this.toolBar = ((SubToolBar) findViewInContent(R.id.forum_msg_sub_toolbar));
            String title = getBundleArguments().getString("title");
            if (TextUtils.isEmpty(title)) {
                title = this.application.getString(R.string.forum_msg_title);
            }
            this.toolBar.setTitle(title);
            this.toolBar.setOptionText(this.application.getString(R.string.forum_msg_clear));
            this.toolBar.listener = new ForumMsgOptionsListener(this);

            this.stateView = ((NGStateView) findViewInContent(R.id.state_view));
            this.stateView.setRetryListener(new ForumMsgClickListener(this));
            setStateView(this.stateView);

            this.listView = ((PtrListViewNormal) findViewInContent(R.id.ptr_list_view));
            this.listView.listView.setOnScrollListener(new ForumMsgScrollListener(this));
            PullRefreshHeader refreshHeader = new PullRefreshHeader(getActivity());
            this.listView.setHeaderView(refreshHeader);
            this.listView.addPtrUIHandler((PullRefreshListener) refreshHeader);
            this.listView.setPtrHandler(new ForumMsgPullChecker(this));
            this.listView.listView.setFooterEnabled(true);
            this.listView.listView.autoLoad = true;
            this.listView.listView.setFooterClickListener(new ForumMsgMoreClickListener(this));

            adapter = new ForumPostAdapter(getActivity());
            adapter.setKeyword(this.statPrefix);
            this.listView.listView.setAdapter(adapter);
            this.listView.listView.setOnItemClickListener(this);
            this.listView.listView.setOnItemLongClickListener(this);

            // Resolves the page-view stat tag in this order: the "a1" argument, then "tzdt_all" if
            // that is empty, then the "a1" inside h5Params JSON if present. If the JSON fails to
            // parse, the earlier value is kept. For example, h5Params {"a1":"zq_all"} ends up as
            // "tzdt_all".
            Bundle args = getBundleArguments();
            StatInfo statInfo = new StatInfo();
            String h5Params = args.getString("h5Params");
            statInfo.a1 = args.getString("a1");
            if (TextUtils.isEmpty(statInfo.a1)) {
                statInfo.a1 = "tzdt_all";
            }
            if (!TextUtils.isEmpty(h5Params)) {
                try {
                    JSONObject jsonObject = new JSONObject(h5Params);
                    statInfo.a1 = jsonObject.optString("a1", "tzdt_all");
                } catch (Exception ignore) {
                }
            }
            if (statInfo.a1.equals("zq_all")) {
                statInfo.a1 = "tzdt_all";
            }
            // Only these two tags get the statPrefix prepended. For example, prefix "x_" turns
            // "bksy_gd" into "x_bksy_gd".
            if ("bksy_all".equals(statInfo.a1) || "bksy_gd".equals(statInfo.a1)) {
                statInfo.a1 = (statPrefix + statInfo.a1);
            }
            statInfo.action = "pg_bbsfeed";
            ShareHelper.reportStat(statInfo);
            this.forumId = getBundleArguments().getInt("fid", 0);

            // Runs only on the first view creation, together with the rest of this block.
            checkNetworkAndLoad(); // 先进行网络判断和数据加载
        }

        // Runs on every onCreateView. Unless the "page" argument is 2, it clears the stored
        // message count when there is no positive forum id, or when the forum id has no entry in
        // notificationIdMap.
        if (getBundleArguments().getInt("page", 0) != 2) {
            if (this.forumId <= 0) {
                ShareUtils.clearForumMsgCount();
            } else if (!ForumTextUtils.notificationIdMap.containsKey(forumId)) {
                ShareUtils.clearForumMsgCount();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * With no network it shows the error state and sends nothing. Otherwise it shows loading and
     * requests page 1, and the response later replaces the state through updateViewState.
     */
    private void checkNetworkAndLoad() {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance())
                == NetworkState.UNAVAILABLE) { // 网络不可用的情况
            showState(NGStateView.State.ERROR, null, 0);
        } else {
            showState(NGStateView.State.LOADING, null, 0);
            loadPage(1);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.btn_refresh_retry:
                checkNetworkAndLoad();
                break;
            default:
                break;
        }
    }

    /**
     * Compares the pageNum of the adapter's last item with pageInfo.totalPage. For example, a last
     * item with pageNum 3 and totalPage 3 gives true. A null pageInfo gives false, and an item
     * that is not a ForumMsgListObj gives true.
     */
    private boolean isLastPage() {
        int index;
        if (adapter != null) {
            index = adapter.getCount() - 1;
            // Turns the -1 from an empty adapter into 0, so getItem is called with position 0.
            if ((index >= adapter.getCount()) || (index < 0)) {
                index = 0;
            }
            Object obj = adapter.getItem(index);
            if (!(obj instanceof ForumMsgListObj)) {
                return true;
            }
            if (obj == null) {
                index = 0;
            } else {
                index = ((ForumMsgListObj) obj).pageNum;
            }
        } else {
            index = 0;
        }

        boolean flag;
        if ((pageInfo == null) || index != pageInfo.totalPage) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * On the last page the footer stays visible with the no-more text; otherwise automatic loading
     * stays on. finishLoading ends the footer's loading state in both cases. Exceptions are
     * swallowed, so a call before the views exist has no effect.
     */
    private void updateLoadMoreState() {
        try {
            if (isLastPage()) {
                this.listView.listView.hasMore = false;
                this.listView.listView.keepFooterWhenNoMore = true;
                this.listView.listView.noMoreText = this.application.getResources().getString(R.string.forum_msg_no_more);
            } else {
                this.listView.listView.hasMore = true;
            }

            this.listView.listView.finishLoading();
        } catch (Exception ignore) {
        }
    }

    /**
     * The reply arrives in onRequestFinished or onRequestError as type 12024.
     */
    private void loadPage(int page) {
        Request request = new Request(12024);
        request.setRequestPath("/api/forum.message.getListByUser");
        if (this.forumId != -1) {
            request.put("fid", this.forumId);
        }
        request.put("page", page);
        request.put("size", PAGE_SIZE);
        RequestSender.getInstance().sendRequest(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        int requestType = request.getRequestType();
        switch (requestType) {
            default:
                break;
            case 12024:
                // The class loader must be set before reading the list, or the parcelables cannot
                // be turned back into ForumMsgListObj.
                bundle.setClassLoader(ForumMsgListObj.class.getClassLoader());
                ArrayList contents = bundle.getParcelableArrayList("list");
                // When the adapter is empty, the response replaces its items. Otherwise the page
                // is appended through addPosts.
                if (adapter.items == null || adapter.getCount() == 0) {

                    // Until the cache is used, old messages are moved out of contents. For
                    // example, [new A, old B, old C] shows only A and caches [B, C]. If no new
                    // message has been seen, the cached list is shown at once and the cache is
                    // marked used. hasNewItems and cachedMessages keep their values across
                    // responses.
                    if (!cacheExhausted) {
                        Iterator iterator = contents.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            ForumMsgListObj reply = (ForumMsgListObj) iterator.next();
                            if (reply.isNew == 0) {
                                cachedMessages.add(reply);
                                iterator.remove();
                                if (!hasCachedItems) {
                                    hasCachedItems = true;
                                }
                            } else {
                                if (!hasNewItems) {
                                    hasNewItems = true;
                                }
                            }
                        } while (true);
                        if (!hasNewItems) {
                            hasCachedItems = false;
                            cacheExhausted = true;
                            contents = cachedMessages;
                        }
                    }

                    adapter.items.clear();
                    adapter.items.addAll(contents);
                } else {
                    adapter.addPosts(contents);
                }

                adapter.notifyDataSetChanged();
                this.listView.refreshComplete();
                // pageInfo is updated here, before updateLoadMoreState, so the last-page check
                // uses the new totalPage.
                pageInfo = (PageInfo) bundle.getParcelable("page");
                // While old messages are held back, the footer becomes a manual load-more button
                // and autoLoad is turned off. This way scrolling does not fetch the next page
                // before the user reveals the cached messages.
                if (hasCachedItems) {
                    BottomLoadListView listView = this.listView.listView;
                    listView.footerButton.setText(this.application.getResources().getString(R.string.forum_load_more));
                    listView.footerButton.setEnabled(true);
                    listView.footerButton.setVisibility(View.VISIBLE);
                    listView.footerProgressView.setVisibility(View.GONE);
                    listView.loadingAnimation.stop();
                    this.listView.listView.autoLoad = false;
                } else {
                    updateLoadMoreState();
                }
                updateViewState();
                return;
            case 12025:
                // A delete result that arrives after the fragment is detached is ignored.
                if (isAdded()) {
                    if (bundle.getBoolean("result")) {
                        int id = bundle.getInt("id");
                        // Looks for the first ForumMsgListObj with this id and removes only that
                        // row. The success toast appears even if no row matched.
                        if (id != 0) {
                            int index = 0;
                            while (true) {
                                if (index >= adapter.items.size()) {
                                    index = -1;
                                    break;
                                }
                                Object item = adapter.items.get(index);
                                if (item instanceof ForumMsgListObj && ((ForumMsgListObj) item).id == id) {
                                    break;
                                }
                                index++;
                            }
                            if (index != -1) {
                                adapter.items.remove(index);
                                adapter.notifyDataSetChanged();
                            }
                            ForumToastUtils.showToast(R.string.forum_msg_delete_success);
                        } else {
                            // A delete-all result (id 0) installs a fresh adapter with the same
                            // keyword instead of clearing items, so updateViewState then sees 0
                            // rows and shows the empty state.
                            this.adapter = new ForumPostAdapter(getActivity());
                            this.adapter.setKeyword(this.statPrefix);
                            this.listView.listView.setAdapter(this.adapter);
                            this.adapter.notifyDataSetChanged();
                        }
                        updateViewState();
                    } else {
                        ForumToastUtils.showToast(R.string.forum_msg_delete_failed);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int resultCode, int errMsgId, String errMsg) {
        errMsg = ErrorMessageResolver.resolve(resultCode, errMsg);
        switch (request.getRequestType()) {
            // There is no break here, so a failed list load also ends the pull refresh and footer
            // loading and then reaches updateViewState.
            case 12024:
                listView.refreshComplete();
                updateLoadMoreState();
            case 12025:
                updateViewState();
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(errMsg)) {
            ForumToastUtils.showToast(errMsg);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listview, View view, int pos, long id) {
        // UrlRouter gets the first chance to handle the message URL. Only when it returns false is
        // the URL rewritten and opened in ForumWebPageFragment.
        Object obj = adapter.getItem(pos);
        if (obj != null && (obj instanceof ForumMsgListObj)) {
            if (UrlRouter.handleUrl(((ForumMsgListObj) obj).url, null)) {
                return;
            }
            String url = UrlRewriter.getInstance().rewrite(((ForumMsgListObj) obj).url);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), bundle);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> listview, View view, final int pos, long id) {
        boolean rtn;
        // Returning false leaves the long press unconsumed. A long press on a row that is not a
        // message still returns true, but shows no dialog.
        if (clickMode != 0) {
            rtn = false;
        } else {
            Object obj = adapter.getItem(pos);
            if (obj != null && (obj instanceof ForumMsgListObj)) {
                FragmentActivity activity = getActivity();
                int i = ((ForumMsgListObj) obj).id;
                View view1 = LayoutInflater.from(activity).inflate(R.layout.forum_msg_delete_dialog, null);
                final Dialog dialog = (new AlertDialog.Builder(activity)).create();
                // show() comes before setContentView, because AlertDialog builds its own layout
                // when first shown and would replace content set earlier.
                dialog.show();
                dialog.getWindow().setContentView(view1);
                ((TextView) dialog.getWindow().findViewById(R.id.dialog_message_text)).setText(R.string.dialog_tip_title);
                ((TextView) dialog.getWindow().findViewById(R.id.dialog_message_tip)).setVisibility(View.GONE);
                dialog.getWindow().findViewById(R.id.dialog_divider).setVisibility(View.GONE);
                // The cancel button is relabelled as the delete action and the confirm button is
                // hidden. The listener receives the message id and the dialog.
                Button button = (Button) dialog.getWindow().findViewById(R.id.btn_dialog_cancel);
                button.setText(R.string.forum_msg_delete);
                button.setOnClickListener(new ForumMsgDeleteConfirmListener(this, i, dialog));
                dialog.getWindow().findViewById(R.id.btn_dialog_close).setOnClickListener(new ForumMsgDismissListener(this, dialog));
                ((Button) dialog.getWindow().findViewById(R.id.btn_dialog_confirm)).setVisibility(View.GONE);
            }
            rtn = true;
        }
        return rtn;
    }

    /**
     * With rows, it shows the content state and the toolbar's clear option. With no rows and a
     * network, it shows the empty text and hides the option. With no network it shows the error
     * state and leaves the option as it is. Every call clears pendingFirstLoad.
     */
    private void updateViewState() {
        if (adapter.getCount() > 0) {
            showState(NGStateView.State.CONTENT, null, 0);
            this.toolBar.setOptionTextVisible(true);
        } else {
            if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance())
                    != NetworkState.UNAVAILABLE) {
                showState(NGStateView.State.EMPTY, this.application.getResources().getString(R.string.forum_msg_empty), 0);
                this.toolBar.setOptionTextVisible(false);
            } else {// error
                showState(NGStateView.State.ERROR, null, 0);
            }
        }
        pendingFirstLoad = false;
    }

    @Override
    public void onResume() {
        // After the first response, it redraws the rows and recomputes the state on each resume.
        if (!this.pendingFirstLoad) {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            updateViewState();
        }
        super.onResume();
    }
}
