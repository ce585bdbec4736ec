/*
 * Lists a guild's army groups in pages once the user is shown to hold the army-group privilege.
 * onCreateView builds the view once and starts the privilege check, using the privilege from the
 * arguments or fetching it by message. checkPrivilege then either shows an error state or reveals
 * the content and asks for page one. Each group-list request first obtains the guild id by
 * message, and its reply lands in onRequestFinished, which appends a further page or rebuilds the
 * adapter, then stores the page info that requestGroupPage uses for the next page. The refresh
 * notification reloads from page one, and tapping a row opens the edit screen for that group.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.List;

import unnamed.ArmyGroupAdapter;
import unnamed.ArmyGroupListCreateClickListener;
import unnamed.ArmyGroupListSearchClickListener;
import unnamed.ArmyGroupListTitleBarListener;
import unnamed.ListController;
import unnamed.RequestFactory;
import unnamed.RequestSender;

@RegisterNotifications("guild_army_refresh_group_list")
public class ArmyGroupListFragment extends GuildBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, RequestManager.RequestListener {

    private ListView listView;
    private LinearLayout emptyView;
    private Button createButton;
    private ArmyGroupAdapter adapter;
    private SubToolBar toolBar;
    private View contentView2;
    /**
     * Receives the latest PageInfo after each reply and is asked whether a reply continues the
     * list or starts it over.
     */
    private ListController loadHelper;
    /**
     * Last page info received; requestGroupPage reads currPage from it, so it is null until the
     * first reply arrives.
     */
    PageInfo pageInfo;

    /**
     * Null until supplied by the arguments or by the privilege message; checkPrivilege treats null
     * as no access.
     */
    Privilege privilege;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Setup runs only while contentView is null, so a later call reuses the built views
        // without a second privilege check.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_army_group_list, null);

            listView = (ListView) findViewInContent(R.id.listview);
            listView.setOnItemClickListener(this);
            emptyView = (LinearLayout) findViewInContent(R.id.layout_empty);

            NGStateView stateView = (NGStateView) findViewInContent(R.id.ng_state_view);
            stateView.setStateListener(new ArmyGroupListSearchClickListener(this));
            setStateView(stateView);

            createButton = (Button) findViewInContent(R.id.create_army_group_button);
            toolBar = (SubToolBar) findViewInContent(R.id.common_sub_toolbar);
            toolBar.listener = new ArmyGroupListTitleBarListener(this);
            toolBar.setTitle(application.getString(R.string.guild_army_group_list_title));
            toolBar.setMoreVisible(true);
            createButton.setOnClickListener(this);
            contentView2 = findViewInContent(R.id.layout_content);
            loadHelper = new ListController(listView);
            loadHelper.setListener(new ArmyGroupListCreateClickListener(this));

            // A privilege passed in the arguments skips the message round trip in
            // requestPrivilege.
            privilege = getBundleArguments().getParcelable("myPrivilege");
            requestPrivilege();
        }
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    private void requestPrivilege() {
        // On a failed result privilege stays null, so checkPrivilege still runs and shows the
        // error state.
        if (privilege == null) {
            showLoading(R.string.guild_gift_storage_management_loading, true);
            sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    hideLoading();
                    if (bundle.getBoolean("result")) {
                        // The class loader must be set before unparceling Privilege, or the bundle
                        // cannot resolve the class.
                        bundle.setClassLoader(Privilege.class.getClassLoader());
                        privilege = bundle.getParcelable("myPrivilege");
                    }
                    checkPrivilege();
                }
            });
        } else {
            checkPrivilege();
        }
    }

    final void checkPrivilege() {
        // Access needs a non-null privilege that holds the army-group node type string; anything
        // else shows the error state with the formatted message and loads nothing.
        if (privilege == null || !privilege.hasPrivilege(application.getString(R.string.node_type_army_group))) {
            String msg = application.getString(R.string.guild_army_group_list_text, application.getString(R.string.guild_army_group_list_text_2));
            showState(NGStateView.ContentState.ERROR, msg, R.drawable.guild_gift_storage_management);
        } else {
            contentView2.setVisibility(View.VISIBLE);
            loadGroups();
        }
    }


    /**
     * The guild id arrives asynchronously, so the LOADING state is shown right away, before the
     * request is even sent. A null reply sends nothing, and the view stays in LOADING.
     */
    private void loadGroups() {
        // loads the first page of groups
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (null != bundle) {
                    Long guildId = bundle.getLong("guildId");
                    RequestSender.getInstance().sendRequest(RequestFactory.createGroupListRequest(guildId, 3,
                            1, 10), ArmyGroupListFragment.this);
                }
            }
        });
        showState(NGStateView.ContentState.LOADING, null, 0);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_army_group_button:
                startFragment(CreateArmyGroupFragment.class, null);
                break;
        }
    }


    @Override
    public void onRequestFinished(Request request, Bundle bundleData) {
        switch (request.getRequestType()) {
            case 50045:
                showState(NGStateView.ContentState.CONTENT, null, 0);
                bundleData.setClassLoader(GuildGroupInfo.class.getClassLoader());
                List<GuildGroupInfo> groupInfoList =
                        bundleData.getParcelableArrayList("groupInfoList");
                PageInfo pageInfo = bundleData.getParcelable("page");
                // A load-more reply appends to the existing adapter; any other reply is treated as
                // a fresh first page.
                if (loadHelper.isLoadingMore(pageInfo)) {
                    adapter.addData(groupInfoList);
                } else {
                    // A null list leaves the current adapter and visibility as they were, while an
                    // empty list swaps the list for the empty view.
                    if (groupInfoList == null) {
                        // do nothing
                    } else {
                        if (groupInfoList.size() > 0) {
                            // A new adapter replaces any earlier one, so a refresh discards
                            // previously appended pages.
                            adapter = new ArmyGroupAdapter(getActivity(), groupInfoList);
                            listView.setAdapter(adapter);
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // adapter is still null when no non-empty first page has arrived yet.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Both the controller and the field get the reply's page info; the local variable
                // shadows the field, hence the explicit this.
                loadHelper.setPageInfo(pageInfo);
                this.pageInfo = pageInfo;
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundleData, int errno, int suberro, String errMsg) {
        switch (request.getRequestType()) {
            case 50045:
                // Any error on the list request replaces the content with the error state, without
                // a message.
                showState(NGStateView.ContentState.ERROR, null, 0);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter the list view holds; a null item opens nothing.
        GuildGroupInfo info = (GuildGroupInfo) parent.getAdapter().getItem(position);
        if (info != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("groupId", info.groupId);
            startFragment(EditArmyGroupFragment.class, bundle);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Reloads from page one, for example after CreateArmyGroupFragment sends this id on a
        // successful create.
        if ("guild_army_refresh_group_list".equals(notification.mId)) {
            loadGroups();
        }
    }


    /**
     * Static accessors let helper classes reach this fragment's private members.
     */
    public static void fetchPrivilege(final ArmyGroupListFragment requester) {
        requester.requestPrivilege();
    }

    /**
     * Requests the page after the last loaded one: with pageInfo.currPage at 2, page 3 is asked
     * for, with the other arguments as in loadGroups. Unlike loadGroups, it does not switch to the
     * loading state.
     */
    public static void requestGroupPage(final ArmyGroupListFragment requester) {
        requester.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (null != bundle) {
                    Long guildId = bundle.getLong("guildId");
                    RequestSender.getInstance().sendRequest(RequestFactory.createGroupListRequest(guildId, 3,
                            requester.pageInfo.currPage + 1, 10), requester);
                }
            }
        });
    }

    public static SubToolBar getToolBar(ArmyGroupListFragment fragment) {
        return fragment.toolBar;
    }
}
