/*
 * Lists the guild's army groups page by page and offers create and share actions. onCreateView
 * binds the views, wires a ListController whose page-load listener holds this fragment, and starts
 * the first load by posting a GroupListRequestListener to EventCenter. Type 50045 answers come
 * back to onRequestFinished: a first page builds the adapter or shows the empty view, later pages
 * append to it, and pageInfo is kept for the helpers through getPageInfo. On failure the loading
 * view is handed to ViewHelper with this fragment, and onClick reloads when that view is clicked.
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
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

import unnamed.ArmyGroupAdapter;
import unnamed.EventCenter;
import unnamed.GroupListRefreshListener;
import unnamed.GroupListRequestListener;
import unnamed.ListController;
import unnamed.MenuConfig;
import unnamed.PageLoadListener;
import unnamed.ShareManager;
import unnamed.ViewHelper;

public class TestArmyGroupListFragment extends BrivoviaBizFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RequestManager.RequestListener {
    /**
     * Created from the first non-empty page and appended to by later pages; it stays null while no
     * groups have loaded.
     */
    private ArmyGroupAdapter adapter;
    private Button createButton;
    private LinearLayout emptyView;
    private ListView listView;
    private View loadingView;
    private MenuConfig model;
    /**
     * The last page info from a 50045 answer, exposed to helper classes through getPageInfo.
     */
    private PageInfo pageInfo;
    private ListController pager;
    private View shareButton;
    private long groupId;

    // Accessors used by the list and request listener helper classes.
    public static long setGroupId(TestArmyGroupListFragment fragment, long groupId) {
        fragment.groupId = groupId;
        return groupId;
    }

    /**
     * Posts a refresh listener holding this fragment to EventCenter, the same pattern
     * loadGroupList uses for the first load.
     */
    public static void loadMoreGroups(TestArmyGroupListFragment fragment) {
        EventCenter.getInstance().post(new GroupListRefreshListener(fragment));
    }

    public static PageInfo getPageInfo(TestArmyGroupListFragment fragment) {
        return fragment.pageInfo;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.contentView == null) {
            this.contentView = layoutInflater.inflate(R.layout.guild_army_group_list, null);
            this.listView = (ListView) findViewInContent(R.id.guild_list_view);
            this.listView.setOnItemClickListener(this);
            this.emptyView = (LinearLayout) findViewInContent(R.id.guild_empty_view);
            this.loadingView = this.contentView.findViewById(R.id.loading_view);
            this.createButton = (Button) findViewInContent(R.id.guild_create_button);
            findViewInContent(R.id.btn_back).setOnClickListener(this);
            this.shareButton = findViewInContent(R.id.header_more_button);
            this.shareButton.setOnClickListener(this);
            this.createButton.setOnClickListener(this);
            ((TextView) findViewInContent(R.id.btn_open_game_menu)).setText(this.application.getString(R.string.guild_army_group_list_title));
            // The controller watches the list and calls the page-load listener, which holds this
            // fragment, when another page is wanted.
            this.pager = new ListController(this.listView);
            this.pager.setPageLoadListener(new PageLoadListener(this));
            this.model = new MenuConfig();
            // The first load starts only when the content view is built, since contentView is
            // reused afterwards.
            loadGroupList();
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    private void loadGroupList() {
        EventCenter.getInstance().post(new GroupListRequestListener(this));
        // The loading view is toggled on here, and both the answer and the error toggle it off.
        ViewHelper.toggleEmptyView(this.loadingView, true);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                return;
            case R.id.header_more_button:
                ShareManager.getInstance().showMenu(getActivity(), this.shareButton, null, getItems());
                return;
            case R.id.guild_create_button:
                // Opens CreateArmyGroupFragment through the framework environment, with no
                // arguments.
                FrameworkFacade.getInstance().getEnvironment().startFragment(CreateArmyGroupFragment.class.getName(), null);
                return;
            case R.id.loading_view:
                loadGroupList();
                return;
            default:
                return;
        }
    }

    public void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 50045:
                ViewHelper.toggleEmptyView(this.loadingView, false);
                // The class loader must be set before reading the list so each GuildGroupInfo can
                // be rebuilt.
                bundle.setClassLoader(GuildGroupInfo.class.getClassLoader());
                List parcelableArrayList = bundle.getParcelableArrayList("groupInfoList");
                PageInfo pageInfo2 = (PageInfo) bundle.getParcelable("page");
                // A next page is appended to the existing adapter. Otherwise a null list changes
                // nothing, an empty list hides the list and shows the empty view, and a non-empty
                // list replaces the adapter with a new one.
                if (this.pager.isNextPage(pageInfo2)) {
                    this.adapter.addData(parcelableArrayList);
                } else if (parcelableArrayList != null) {
                    if (parcelableArrayList.size() > 0) {
                        this.adapter = new ArmyGroupAdapter(getActivity(), parcelableArrayList);
                        this.listView.setAdapter(this.adapter);
                    } else {
                        this.listView.setVisibility(View.GONE);
                        this.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Guarded because an empty or null first page leaves the adapter null.
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
                // The controller is updated with the new page before it is stored, so the next
                // page-load request starts from this page.
                this.pager.update(pageInfo2);
                this.pageInfo = pageInfo2;
                return;
            default:
                return;
        }
    }

    public void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        switch (request.getRequestType()) {
            case 50045:
                ViewHelper.toggleEmptyView(this.loadingView, false);
                ViewHelper.showEmptyView(this.loadingView, this);
                return;
            default:
                return;
        }
    }

    /**
     * Item clicks only occur once an adapter is set, since the list has no rows before that; the
     * adapter handles the click by position.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.adapter.onItemClicked(i);
    }
}
