/*
 * Lists the accounts the current user follows, on top of AbstractUserListFragment. loadPage asks
 * the messaging environment for one page of users through "sns_relationship_follow_list" and
 * returns the result through the callback. onTotalChanged shows the count in the toolbar title, or
 * falls back to the empty state when the count is zero or below. onNotify applies follow-state
 * changes for one user: it removes that user, updates their status or refreshes the list, and it
 * shares totalCount with onTotalChanged. onItemClick records a statistics event, looks up the
 * follow status, then records a second event.
 */
package cn.brivovia.im.biz.relationship;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataCallbackWithExtra;
import unnamed.PageState;
import unnamed.StatisticsTracker;

public class FollowListFragment extends AbstractUserListFragment {

    /**
     * Kept from initToolBar so that onTotalChanged can change the title later; it is null until
     * initToolBar runs, so users check it first.
     */
    private SubToolBar toolBar;
    /**
     * The last total passed to onTotalChanged; onNotify decrements it when it removes a user and
     * passes it back in.
     */
    private int totalCount;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assigned after the super call, so anything read inside super.onActivityCreated still
        // sees the earlier value.
        pageType = 14;
    }

    @Override
    protected final void initToolBar(Context context, SubToolBar toolBar) {
        super.initToolBar(context, toolBar);

        this.toolBar = toolBar;
        toolBar.setTitle(getString(R.string.im_follow_list_title));
    }

    @Override
    protected final void showEmptyState() {
        super.showEmptyState();

        if (stateView != null) {
            stateView.setState(NGStateView.ContentState.EMPTY);
            stateView.setEmptyText(context.getString(R.string.im_follow_list_empty));
        }
    }

    @Override
    protected final void loadPage(final int page, final DataCallbackWithExtra<List<BaseUserInfo>, Bundle> callback,
                                  final PageState paging) {
        // Each request asks for page `page` with a fixed page size of 18.
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putInt("size", 18);

        sendMessageForResult("sns_relationship_follow_list", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // Only a null list counts as failure; an empty non-null list is still passed to
                // onSuccess. On failure, a missing code defaults to 0.
                ArrayList<BaseUserInfo> list = bundle.getParcelableArrayList("list");

                if (list != null) {
                    PageInfo pageInfo = bundle.getParcelable("key_page_info");
                    // Paging is updated before onSuccess so the callback already sees the new page
                    // state.
                    paging.update(pageInfo);
                    callback.onSuccess(list, bundle);
                } else {
                    callback.onFailure(bundle.getInt("code", 0), bundle.getString("message"));
                }
            }
        });
    }

    @Override
    protected final void onTotalChanged(final int total) {
        super.onTotalChanged(total);
        this.totalCount = total;

        // isAdded guards getString, which throws when the fragment is not attached to an activity.
        if (toolBar != null && isAdded()) {
            if (total > 0) {
                // For example, a total of 5 gives the title followed by " (5)".
                toolBar.setTitle(getString(R.string.im_follow_list_title) + " (" + total + ")"); // 共n人
            } else {
                // Zero or a negative total sets the same empty state as showEmptyState, but
                // without calling super.showEmptyState.
                if (stateView != null) {
                    stateView.setState(NGStateView.ContentState.EMPTY);
                    stateView.setEmptyText(context.getString(R.string.im_follow_list_empty));
                }

                toolBar.setTitle(getString(R.string.im_follow_list_title));
            }
        }
    }

    @Override
    public void onNotify(Notification notification) {
        super.onNotify(notification);

        // Only follow-state-change notifications are handled, and only once the adapter exists.
        if ("sns_relationship_follow_user_state_change".equals(notification.mId) && adapter != null) {
            FollowUserResult newResult = notification.mBundleData.getParcelable("key_bundle_relationship_result");
            long targetUcid = notification.mBundleData.getLong("targetUcid", 0);

            // A missing result or a non-positive ucid ignores the notification; state -1 is also
            // ignored further down.
            if (newResult != null && targetUcid > 0) {
                int newRelationState = newResult.state;

                // 查询该用户关注对象是否存在于list中
                BaseUserInfo targetUserInfo = adapter.getItemByUcid(targetUcid);
                List<BaseUserInfo> list = adapter.dataList;
                boolean remove = false;
                if (list != null && newRelationState != -1) {
                    if (targetUserInfo != null) { // 更新该用户的关注状态
                        // States 0 and 2 remove a listed user and decrement the count; any other
                        // state overwrites followStatus. For example, with 10 listed users and
                        // state 0, the list drops to 9 and onTotalChanged(9) retitles the toolbar.
                        if (newRelationState == 0
                                || newRelationState == 2) {
                            list.remove(targetUserInfo);
                            totalCount--;
                            remove = true;
                        } else {
                            targetUserInfo.followStatus = newRelationState;
                        }

                        // Redraws after both a removal and a status update; the title is only
                        // recomputed on removal.
                        adapter.notifyDataSetChanged();
                        if (remove) {
                            onTotalChanged(totalCount);
                        }
                    } else {
                        // 当前列表中不存在, 重新刷新列表
                        if (newRelationState == 1 || newRelationState == 3) {
                            // Only states 1 or 3 for a user not in the list force a full refresh;
                            // other states for unlisted users change nothing.
                            listController.refresh(true, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // 详情页参数来源埋点
        final BaseUserInfo item = (BaseUserInfo) parent.getItemAtPosition(position);
        // The adapter may return null for a position, so tracking is skipped then.
        if (null != item) {
            String sid = "detail_homepage";
            StatisticsTracker.getInstance().track(sid, "gzlb_all", String.valueOf(item.getUcid()));
            Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", item.getUcid());
            // A second, asynchronous lookup fetches the current follow status so the second event
            // can carry a follow-type code.
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult(
                    "sns_relationship_follow_user_status", bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle bundle) {
                            FollowUserResult result
                                    = bundle.getParcelable("key_bundle_relationship_result");
                            // followType stays null when the result is missing or the status has
                            // no code in getFollowTypeCode.
                            String followType = result != null ? getFollowTypeCode(result.getFollowStatus()) : null;
                            String sid1 = "detail_homepage";
                            StatisticsTracker.getInstance().track(sid1, "tdzy_all_im_gxlb", String.valueOf(item.getUcid()), followType);
                        }
                    }
            );
        }
    }

    /**
     * Maps a follow status to a statistics code: 1 and 2 both give "gz", 0 gives "msr", 3 gives
     * "hxgz", and any other value returns null.
     */
    public static String getFollowTypeCode(int code) {
        String result = null;
        switch (code) {
            case 1:
            case 2:
                result = "gz";
                break;
            case 0:
                result = "msr";
                break;
            case 3:
                result = "hxgz";
                break;
        }
        return result;
    }
}
