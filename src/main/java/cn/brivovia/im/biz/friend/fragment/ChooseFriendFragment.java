/*
 * Lets the user pick friends and invite them into the group whose id arrives in the arguments.
 * Loading starts in onCreateView through the friend cache, which answers through onCompleted or
 * onFailed. With friends present and a positive group id, the group's members are requested next
 * through GroupMemberRequestListener; otherwise the list is bound at once. bindFriends gives each
 * friend an initial letter, sorts the list and hands it to the selection adapter, whose
 * selectionListener is this fragment and whose selection drives the invite button. Scroll handling
 * keeps a floating letter header in step with the list, and the static accessors give the separate
 * listener classes the fields they need.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FriendCache;
import unnamed.FriendListRetryListener;
import unnamed.FriendSelectAdapter;
import unnamed.FriendSortComparator;
import unnamed.GroupMemberRequestListener;
import unnamed.GroupRequestBuilder;
import unnamed.InviteFriendCallback;
import unnamed.LetterJumpListener;
import unnamed.LoadingDialog;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.PinyinConverter;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.LoadCallback;
import unnamed.StatisticsTracker;
import unnamed.UiHelper;

/**
 * 邀请成员-选择好友列表界面
 *
 */
public class ChooseFriendFragment extends IMFragmentWrapper implements AbsListView.OnScrollListener, LoadCallback, FriendSelectAdapter.SelectionListener {

    private int pageIndex = 1;
    /**
     * Handed to the adapter when the adapter is constructed.
     */
    private List<Long> selectedUcids = new ArrayList<Long>();
    /**
     * Null until onCompleted runs. bindFriends replaces a null value with an empty list when it
     * creates the adapter.
     */
    private List<FriendInfo> friends;
    private FriendSelectAdapter<FriendInfo> adapter;
    private LinearLayout floatingHeader;
    private TextView floatingLetter;
    private long groupId;

    private SideBar sideBar;
    private TextView letterOverlay;
    private ListView friendListView;
    private TextView emptyText;
    private Button inviteButton;
    private View bottomBar;

    // 供界面监听器访问的状态
    public static void loadFriends(ChooseFriendFragment fragment) {
        fragment.loadFriends();
    }

    public static void showStateMessage(ChooseFriendFragment fragment, NGStateView.State state, String message) {
        fragment.showState(state, message, 0);
    }

    public static SideBar getSideBar(ChooseFriendFragment fragment) {
        return fragment.sideBar;
    }

    public static ListView getFriendListView(ChooseFriendFragment fragment) {
        return fragment.friendListView;
    }

    public static FriendSelectAdapter getAdapter(ChooseFriendFragment fragment) {
        return fragment.adapter;
    }

    public static int getPageIndex(ChooseFriendFragment fragment) {
        return fragment.pageIndex;
    }

    public static List getSelectedUcids(ChooseFriendFragment fragment) {
        return fragment.selectedUcids;
    }

    public static void bindFriends(ChooseFriendFragment fragment) {
        fragment.bindFriends();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything here, including the first load, runs only while rootView is still null, so
        // coming back to this fragment does not reload the list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_choose_friend, null);
            initHeaderBar(R.id.im_header_bar, getString(R.string.im_choose_friend_title));

            groupId = getBundleArguments().getLong("groupId");

            NGStateView stateView = (NGStateView) findView(R.id.state_view);
            stateView.setRetryListener(new FriendListRetryListener(this));
            setStateView(stateView);

            sideBar = (SideBar) findViewById(R.id.im_choose_friend_sidebar);
            letterOverlay = (TextView) findViewById(R.id.im_choose_friend_letter);
            // The overlay TextView is handed to the side bar through its letterDialog field.
            sideBar.letterDialog = letterOverlay;
            friendListView = (ListView) findViewById(R.id.im_choose_friend_list);
            emptyText = (TextView) findViewById(R.id.im_choose_friend_empty);
            floatingHeader = (LinearLayout) findViewById(R.id.im_choose_friend_float_header);
            floatingLetter = (TextView) floatingHeader.findViewById(R.id.im_choose_friend_float_letter);

            inviteButton = (Button) findViewById(R.id.im_choose_friend_invite);
            bottomBar = findViewById(R.id.im_choose_friend_bottom);

            inviteButton.setOnClickListener(this);

            sideBar.letterChangedListener = new LetterJumpListener(this);

            friendListView.setOnScrollListener(this);

            loadFriends();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadFriends() {
        // The loading state is shown first; the cache then answers through onCompleted or onFailed
        // on this fragment.
        showState(NGStateView.State.LOADING, null, 0);

        FriendCache.getInstance().loadFriends(false, this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.im_choose_friend_invite:
                // 公共统计：确认邀请执行
                StatisticsTracker.getInstance().trackRaw("btn_coninvite`hyyq_all``");

                // 点击下一步，邀请选中用户
                if (adapter.selectedUcids.size() == 0) {
                    // An empty selection sends no request and shows no dialog.
                    return;
                }
                // The dialog is passed to InviteFriendCallback together with this fragment.
                LoadingDialog progressDialog = UiHelper.createLoadingDialog(getActivity(), getString(R.string.im_create_group_loading));
                progressDialog.showWithAnimation();

                Request inviteRequest = GroupRequestBuilder.createInviteRequest(groupId, adapter.selectedUcids);
                RequestSender.getInstance().sendRequest(inviteRequest, new InviteFriendCallback(this, progressDialog));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCompleted(Object data) {
        // 成功了就显示内容，显示friends
        friends = (ArrayList<FriendInfo>) data;

        // 邀请入群时先获取该群的成员列表
        if (friends != null && friends.size() > 0 && groupId > 0) {
            // Binding waits for the member response, which goes to GroupMemberRequestListener;
            // that listener can reach bindFriends through the static accessor.
            Request request = RequestFactory.createGroupMemberRequest(groupId, 0);
            RequestSender.getInstance().sendRequest(request, new GroupMemberRequestListener(this));
        } else {
            // With no friends or no group id, content is shown and bound immediately, so an empty
            // result still reaches bindFriends and its empty text.
            showState(NGStateView.State.CONTENT, null, 0);
            bindFriends();
        }
    }


    @Override
    public void onFailed(int errorType, String errorMsg) {
        // An empty errorMsg becomes the generic load-failed text. A non-empty one is replaced by
        // the no-network text only when the network is unavailable; otherwise it is kept as given.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = BrivoViaClientApplication.getInstance().getString(R.string.im_choose_friend_load_failed);
        } else {
            if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance())
                    == NetworkState.UNAVAILABLE) {
                errorMsg = BrivoViaClientApplication.getInstance().getString(R.string.status_no_network);
            }
        }
        showState(NGStateView.State.ERROR, errorMsg, 0);
    }

    private void bindFriends() {
        // An asynchronous response can arrive after the fragment is removed, so nothing is bound
        // once it is detached.
        if (!isAdded()) return;

        // 定义处理小写字母排序
        if (friends != null) {
            for (FriendInfo friend : friends) {
                String pinyin = friend.name;
                // A null or empty name becomes a single space so substring(0, 1) cannot fail; that
                // space later maps to #.
                if (pinyin == null || pinyin.length() <= 0) {
                    pinyin = " ";
                }

                //汉字转换成拼音
                String sortString;
                // Only the first character is converted. If the converter gives an empty string,
                // the raw name is used instead, and its first character is upper-cased; for
                // example, the name abc with an empty conversion yields A.
                String spelled = PinyinConverter.toUpperPinyin(pinyin.substring(0, 1));
                if (!TextUtils.isEmpty(spelled)) {
                    sortString = spelled;
                } else {
                    sortString = pinyin;
                }
                // 正则表达式，判断首字母是否是英文字母
                String sortLetter = sortString.substring(0, 1).toUpperCase();

                // Anything outside A to Z, such as a digit or a space, is grouped under #.
                if (sortLetter.matches("[A-Z]")) {
                    friend.sortLetters = sortLetter;
                } else {
                    friend.sortLetters = "#";
                }
            }
            // 根据a-z进行排序源数据
            Collections.sort(friends, new FriendSortComparator());
        }

        if (friends != null) {
            // The adapter is created once; later results only swap its items.
            if (adapter == null) {
                adapter = new FriendSelectAdapter<FriendInfo>(friends, selectedUcids, getActivity());
                adapter.selectionListener = this;
                friendListView.setAdapter(adapter);
            } else {
                adapter.setItems(friends);
            }
        } else {
            // With no data and no adapter, an empty list is bound so the list view still gets an
            // adapter; with an existing adapter the old items remain.
            if (adapter == null) {
                friends = new ArrayList<FriendInfo>();
                adapter = new FriendSelectAdapter<FriendInfo>(friends, selectedUcids, getActivity());
                adapter.selectionListener = this;
                friendListView.setAdapter(adapter);
            }
        }

        // The empty text appears, and the floating header and bottom bar hide, exactly when there
        // are no friends.
        emptyText.setVisibility((friends == null || friends.size() == 0) ? View.VISIBLE : View.GONE);
        floatingHeader.setVisibility((friends == null || friends.size() == 0) ? View.GONE : View.VISIBLE);

        this.bottomBar.setVisibility((friends == null || friends.size() == 0) ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstVisibileItemView = view.getChildAt(0);
        if (firstVisibileItemView != null) {
            int headerHeight = floatingHeader.getHeight();
            int bottom = firstVisibileItemView.getBottom();
            int top = firstVisibileItemView.getTop();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) floatingHeader.getLayoutParams();
            // When the first visible row's bottom rises above the header height, the header is
            // pushed up by the difference. For example, a header height of 40 and a bottom of 30
            // give a topMargin of -10.
            if (bottom < headerHeight) {
                //只有二个可见ITEM的情况下，第二个ITEM为空时不进行效果处理
                LinearLayout secondItemLayout = (LinearLayout) view.getChildAt(1);
                // If the second row's first child is not visible, the push is skipped and the
                // header keeps its current state and letter.
                if (secondItemLayout != null && secondItemLayout.getChildCount() > 0 &&
                        secondItemLayout.getChildAt(0).getVisibility() != View.VISIBLE) {
                    return;
                } else {
                    float delta = bottom - headerHeight;
                    lp.topMargin = (int) delta;
                    floatingHeader.setLayoutParams(lp);
                    floatingHeader.setVisibility(View.VISIBLE);
                }
            } else {
                // Otherwise the margin goes back to 0, and the layout params are written only when
                // the margin actually changed.
                if (lp.topMargin != 0) {
                    lp.topMargin = 0;
                    floatingHeader.setLayoutParams(lp);
                }
                // At the very top, the header shows only once the first row is partly scrolled off
                // (top below 0); otherwise it hides, and the letter is not updated.
                if (firstVisibleItem == 0) {
                    if (top < 0) {
                        floatingHeader.setVisibility(View.VISIBLE);
                    } else {
                        floatingHeader.setVisibility(View.GONE);
                        return;
                    }
                }
            }

            // The header letter is the sortLetters value of the first visible item; a null item
            // hides the header.
            if (view.getItemAtPosition(firstVisibleItem) != null) {
                floatingHeader.setVisibility(View.VISIBLE);
                floatingLetter.setText(((FriendInfo) view.getItemAtPosition(firstVisibleItem)).sortLetters);
            } else {
                floatingHeader.setVisibility(View.GONE);
            }
        } else {
            // While the list has no child views, the header is shown.
            floatingHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label is the base invite text, with the count in brackets when friends are chosen; for
     * example, three selections give text(3). The button is enabled only with at least one
     * selection.
     */
    @Override
    public final void onSelectionChanged(List<Long> ucids) {
        // 根据选择的id来改变按钮的显示内容
        if (ucids.size() == 0) {
            inviteButton.setText(context.getString(R.string.im_choose_friend_invite));
            inviteButton.setEnabled(false);
        } else {
            inviteButton.setText(context.getString(R.string.im_choose_friend_invite) + "(" + ucids.size() + ")");
            inviteButton.setEnabled(true);
        }
    }
}
