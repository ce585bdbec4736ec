/*
 * Shows the weekly star ranking with a flower header, restoring a cached page for logged-in users
 * and writing the page back on destroy. restoreCache reads a JSON CacheInfo stored under
 * StarRankCache.cacheKey, fills the adapter and pager from it and requests the user's flower info;
 * with no cache it installs an empty loader. A FlowerDisplayViewPresenter updates the header and
 * listens for the buy and handsel notifications. Account changes rerun restoreCache, and
 * follow-state changes patch one row. onFlowerSent re-sorts the list after a send and opens
 * RankBeyondDialogFragment when the entry changes position.
 */
package cn.brivovia.sns.rank.star;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.sns.base.template.ListDataFragment;
import cn.brivovia.sns.rank.star.model.pojo.CacheInfo;
import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;

import unnamed.AccountManager;
import unnamed.CacheEntry;
import unnamed.CacheManager;
import unnamed.DataLoader;
import unnamed.DataLoaderFactory;
import unnamed.EmptyView;
import unnamed.FlowerDisplayViewPresenter;
import unnamed.FlowerRankView;
import unnamed.MenuConfig;
import unnamed.PageAnnotation;
import unnamed.ShareHelper;
import unnamed.ShareUtils;
import unnamed.StarRankAdapter;
import unnamed.StarRankCache;
import unnamed.StarRankClickListener;
import unnamed.StarRankItemClickListener;
import unnamed.StarRankScrollHandler;
import unnamed.StarRankToolBarListener;

/**
 * 周星榜
 */
@PageAnnotation(name = "star_rank_list")
public class StarRankListFragment extends ListDataFragment {

    /**
     * Read and written only through the static accessors below; starts at 0.
     */
    private int myFlowerCount;

    private FlowerRankView headerView;

    /**
     * Updates headerView. It is registered for two notifications in onInitView and is unregistered
     * and released in onDestroy.
     */
    private FlowerDisplayViewPresenter flowerNotifier;

    /**
     * 榜单缓存信息
     */
    StarRankCache cacheState;

    /**
     * 列表数据加载器
     */
    DataLoader dataLoader;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    /**
     * 构造方法
     */
    public StarRankListFragment() {
        myFlowerCount = 0;
        cacheState = new StarRankCache();
        dataLoader = null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.star_rank_list_fragment;
    }

    /**
     * The order matters: the presenter and the adapter must exist before restoreCache, which calls
     * flowerNotifier and writes the adapter's items.
     */
    @Override
    public final void onInitView(LayoutInflater inflater, ViewGroup container) {
        Context context = container.getContext();
        SubToolBar subToolBar = new SubToolBar(context);
        addToolBar(subToolBar);
        subToolBar.setTitle(application.getString(R.string.star_rank_title));
        subToolBar.listener = new StarRankToolBarListener(this, subToolBar);
        subToolBar.setMoreVisible(true);
        headerView = new FlowerRankView(getActivity());
        flowerNotifier = new FlowerDisplayViewPresenter(this, headerView);
        getListView().addHeaderView(headerView);
        FlowerDisplayViewPresenter notifier = flowerNotifier;
        // One presenter handles both success notifications.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("notify_buy_flower_success", notifier);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("notify_handsel_flower_success", notifier);
        StarRankAdapter starRankAdapter = new StarRankAdapter(getActivity());
        starRankAdapter.itemClickListener = new StarRankItemClickListener(this);
        listController.setAdapter(starRankAdapter);
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.emptyTextResId = R.string.table_empty_star_rank;
        listController.setEmptyView(emptyView, emptyView);
        listController.setScrollHandler(new StarRankScrollHandler(this));
        // Cached rows are put in place before super.onInitView runs.
        restoreCache();
        super.onInitView(inflater, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; account changes reload from the cache,
        // and follow changes patch a single row.
        registerNotification("base_biz_account_status_change", this);
        registerNotification("sns_relationship_follow_user_state_change", this);
    }

    /**
     * Left empty, so a refresh request does nothing in this fragment.
     */
    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onDataLoaded(List list, Bundle extras, boolean append) {
        if (extras != null && extras.getBoolean("isCombine")) {
            UserFlowerInfo userFlowerInfo = (UserFlowerInfo) extras.getParcelable("flower_info");
            flowerNotifier.updateFlowerInfo(userFlowerInfo);
        }
    }

    @Override
    public final void onError(int code, String msg) {
        super.onError(code, msg);
        // After the superclass handles the error, retry clicks go to StarRankClickListener.
        stateView.setOnRetryClickListener(new StarRankClickListener(this));
    }

    /**
     * The cache is read only while logged in. A logged-out user therefore ends with a null
     * cacheInfo and takes the empty-loader path.
     */
    private void restoreCache() {
        final StarRankCache starRankCache = cacheState;
        AccountManager.getInstance();
        CacheInfo cacheInfo = null;
        if (AccountManager.isLoggedIn()) {
            String key = StarRankCache.cacheKey();
            String value = CacheManager.getInstance().get(key);
            if (value != null) {
                cacheInfo = JSON.parseObject(value, CacheInfo.class);
            }
        }
        // cacheInfo is replaced on every call, so after a logout it is cleared.
        starRankCache.cacheInfo = cacheInfo;
        if (cacheState.cacheInfo != null) {
            dataLoader = DataLoaderFactory.getInstance().createLoader();
            listController.setDataLoader(dataLoader);
            // Cached rows are shown directly, then the pager gets the cached page info and the
            // page bar is refreshed to match it.
            listController.adapter.items = cacheState.cacheInfo.getDatas();
            listController.adapter.notifyDataSetChanged();
            showState(NGStateView.ContentState.CONTENT, null, 0);
            dataLoader.getPager().setPageInfo(cacheState.cacheInfo.getPageInfo());
            getPageBar().refresh();
            IResultListener resultListener = flowerNotifier.flowerInfoListener();
            // Flower info is not part of the cache, so it is requested fresh, and the reply goes
            // to the presenter's listener.
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("get_user_flower_info", new Bundle(), resultListener);
            return;
        }
        // Without cached data an empty loader is installed and the content state is shown.
        dataLoader = DataLoaderFactory.getInstance().createEmptyLoader();
        listController.setDataLoader(dataLoader);
        showState(NGStateView.ContentState.CONTENT, null, 0);
        getPageBar().refresh();
    }

    @Override
    public final MenuConfig createConfig() {
        MenuConfig menuConfig = super.createConfig();
        // The menu's refresh action is routed to this fragment.
        menuConfig.refreshListener = this;
        return menuConfig;
    }

    @Override
    public final void share() {
        ShareParameter sp = new ShareParameter();
        String str = getString(R.string.share_title_rank);
        String str2 = getString(R.string.share_content_rank);
        String str3 = getString(R.string.share_url_format, getString(R.string.share_id_daxing_rank));
        sp.put("title", str);
        // Removes every tag-shaped run, including runs that span newlines.
        String replaceAll = str2.replaceAll("<(.|\n)*?>", "");
        sp.put("content", replaceAll);
        sp.put("shareUrl", str3);
        sp.put("adWord", "");
        sp.put("adUrl", "");
        sp.put("iconUrl", "http://images.example/share/rank_icon.png");
        sp.put("from", "self");
        ShareHelper.reportShare(sp);
        ShareUtils.share(getEnvironment().getCurrentActivity(), sp);
    }

    @Override
    public void onNotify(Notification notification) {
        Bundle bundle = notification.mBundleData;
        if ("base_biz_account_status_change".equals(notification.mId)) {
            restoreCache();
            return;
        }
        if ("sns_relationship_follow_user_state_change".equals(notification.mId)) {
            if (bundle != null) {
                if (bundle.getBoolean("result")) {
                    long targetUcid = bundle.getLong("targetUcid");
                    List<StarRankInfo> list = listController.adapter.items;
                    if (list != null) {
                        StarRankInfo userInfo = null;
                        // The loop does not stop at the first match, so if the ucid appears more
                        // than once, the last matching row is the one updated.
                        for (StarRankInfo user : list) {
                            long ucid = user.ucid;
                            if (ucid == targetUcid) {
                                userInfo = user;
                            }
                        }

                        if (userInfo != null) {
                            // The row is edited in place, and set writes the same object back to
                            // its index before the adapter redraws.
                            int index = list.indexOf(userInfo);
                            FollowUserResult followUserResult = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
                            if (followUserResult != null) {
                                userInfo.followStatus = followUserResult.state;
                                list.set(index, userInfo);
                                listController.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterNotification("base_biz_account_status_change", this);
        unregisterNotification("sns_relationship_follow_user_state_change", this);
        if (flowerNotifier != null) {
            FlowerDisplayViewPresenter notifier = flowerNotifier;
            FrameworkFacade.getInstance().getEnvironment().unregisterNotification("notify_buy_flower_success", notifier);
            FrameworkFacade.getInstance().getEnvironment().unregisterNotification("notify_handsel_flower_success", notifier);
            notifier.release();
        }

        StarRankCache starRankCache = cacheState;
        // dataLoader is assigned in restoreCache during onInitView, so this relies on the view
        // having been initialized.
        PageInfo pageInfo = dataLoader.getPager().pageInfo;
        List<StarRankInfo> list = listController.adapter.items;

        int cacheTime;
        StarRankCache tmp = starRankCache;
        if (tmp.cacheInfo != null) {
            CacheEntry entry = CacheManager.getInstance().getEntry(StarRankCache.cacheKey());
            // Remaining lifetime in seconds. With a restored cache it is the entry's expiry minus
            // the current time, so an expiry of 1000 at time 940 gives 60 and the rewrite keeps
            // the original expiry. Without a restored cache it uses cacheState.cacheTime.
            cacheTime = entry != null ? (int) (entry.expireTime - System.currentTimeMillis() / 1000L) : 0;
        } else {
            cacheTime = tmp.cacheTime;
        }

        // Nothing is saved if the lifetime has run out, the list is empty, or the user is logged
        // out.
        if (cacheTime > 0) {
            if (list != null && list.size() > 0) {
                AccountManager.getInstance();
                if (AccountManager.isLoggedIn()) {
                    CacheInfo cacheInfo2 = new CacheInfo();
                    cacheInfo2.setPageInfo(pageInfo);
                    cacheInfo2.setDatas(list);
                    String jsonString = JSON.toJSONString(cacheInfo2);
                    String key = StarRankCache.cacheKey();
                    CacheManager.getInstance().put(key, jsonString, cacheTime);
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Returns the value it sets, so a caller can store it and use it in one expression.
     */
    public static int setMyFlowerCount(StarRankListFragment fragment, int count) {
        fragment.myFlowerCount = count;
        return count;
    }

    public static FlowerDisplayViewPresenter getFlowerNotifier(StarRankListFragment fragment) {
        return fragment.flowerNotifier;
    }

    /**
     * 送花后重新排序，排名上升时弹出超越提示
     */
    static void onFlowerSent(StarRankListFragment fragment, int count, StarRankInfo data) {
        // The list is re-sorted by the reverse of StarRankInfo's natural order after the count
        // rises. The entry's index before and after the sort is compared to decide whether it
        // moved.
        List<StarRankInfo> list = fragment.listController.adapter.items;
        // If data is not in the list, its count still rises, but indexOf returns -1 both times, so
        // no dialog opens.
        int indexOfItem = list.indexOf(data);
        data.flowerCount += count;
        Collections.sort(list, Collections.reverseOrder());
        fragment.listController.adapter.notifyDataSetChanged();
        int indexOfItem2 = list.indexOf(data);
        // When the entry moved, the dialog gets its name and photo as "thumb_url", and the photo
        // of the entry now just below it as "url". For example, moving to index 2 uses rows 2 and
        // 3.
        if (indexOfItem != indexOfItem2) {
            String imageUrl = list.get(indexOfItem2).photoUrl;
            String imageUrl2 = list.get(indexOfItem2 + 1).photoUrl;
            String userName = list.get(indexOfItem2).userName;
            Bundle arguments = new Bundle();
            arguments.putString("bundle_star_user_name", userName);
            arguments.putString("thumb_url", imageUrl);
            arguments.putString("url", imageUrl2);
            FrameworkFacade.getInstance().getEnvironment().startDialogFragment(RankBeyondDialogFragment.class.getName(), arguments);
            // ListView positions count the header added in onInitView, so position indexOfItem2 +
            // 1 is the moved entry.
            fragment.getListView().setSelection(indexOfItem2 + 1);
        }
    }

    public static int getMyFlowerCount(StarRankListFragment fragment) {
        return fragment.myFlowerCount;
    }

    /**
     * Static entry point for other classes to rerun restoreCache.
     */
    public static void reloadData(StarRankListFragment fragment) {
        fragment.restoreCache();
    }
}
