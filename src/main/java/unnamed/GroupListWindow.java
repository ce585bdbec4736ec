/*
 * Shows the user's groups in a list with a back button, a more menu and an empty or loading state.
 * onCreateAndAttachView inflates the layout, wires the views and subscribes to three group
 * notifications; onShown and each of those notifications call loadGroups, whose
 * GroupListLoadCallback fills groupAdapter or the empty views. Tapping a group replaces this
 * window with a group ChatWindow. The more menu is built lazily and its create entry raises a
 * dialog whose confirmation comes back through onReceiveCommand; onClosed drops the subscriptions
 * added at creation.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.ArrayList;

public class GroupListWindow extends ImBaseWindow implements AdapterView.OnItemClickListener, INotify {

    /**
     * "更多"菜单项
     */
    ArrayList<MoreMenuItem> moreMenuItems;
    /**
     * 更多菜单点击事件处理
     */
    private AdapterView.OnItemClickListener moreMenuListener;

    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleText;
    /**
     * emptyView and loadingView are package-visible so GroupListLoadCallback can toggle them.
     */
    TextView emptyView;
    View loadingView;

    /**
     * Set in onCreateAndAttachView; the load callback replaces its groups.
     */
    GroupListAdapter groupAdapter;

    public GroupListWindow(WindowContext context, Integer windowIndex) {
        super(context, windowIndex);
    }

    /**
     * Inflates layout_group_list directly into container and keeps the result in this.container,
     * through which all view lookups go. The three subscriptions are registered after the base
     * call, and onClosed removes the same three ids.
     */
    @Override
    public void onCreateAndAttachView(FrameLayout container) {
        this.container = (ViewGroup) LayoutInflater.from(holderService).inflate(
                R.layout.layout_group_list, container, true);
        backButton = (ImageView) this.container.findViewById(R.id.back_button);
        // Both header buttons route to this window's onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        moreButton = (ImageView) this.container.findViewById(R.id.right_button);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        titleText = (TextView) this.container.findViewById(R.id.title_text);

        emptyView = (TextView) this.container.findViewById(R.id.empty_text);
        loadingView = this.container.findViewById(R.id.loading_view);

        groupAdapter = new GroupListAdapter(holderService);
        // useAltLayout is set before the adapter is attached to the list.
        groupAdapter.useAltLayout = true;
        ListView groupListView = (ListView) this.container
                .findViewById(R.id.group_listview);
        groupListView.setDivider(holderService.getResources().getDrawable(
                R.drawable.layout_line_color_list_normal));
        groupListView.setDividerHeight(1);

        groupListView.setOnItemClickListener(this);
        groupListView.setAdapter(groupAdapter);
        super.onCreateAndAttachView(container);

        FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("im_group_list_changed", this);
        FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("im_joind_group_success", this);
        FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("im_quit_group_success", this);
    }

    /**
     * The more button builds the two menu items on its first tap, then shows the menu under
     * right_button_layout; the retry case reloads as a first load. Every click is then passed on
     * to super.onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button:
                StatisticsTracker.getInstance().addEvent("btn_more", "xgj_lt-qlb");
                // Items and listener are created together, so moreMenuListener is non-null
                // whenever moreMenuItems is.
                if (moreMenuItems == null) { // init more menu items
                    moreMenuItems = new ArrayList<MoreMenuItem>();
                    MenuManager menuManager = MenuManager.getInstance();
                    MoreMenuItem menuItem1 = new MoreMenuItem();
                    menuItem1.type = MenuType.FLOAT_GROUP_RECOMMEND;
                    menuItem1.title = "游戏群推荐";
                    menuItem1.iconRes = menuManager.getIconRes(menuItem1.type, false);
                    moreMenuItems.add(menuItem1);
                    MoreMenuItem menuItem2 = new MoreMenuItem();
                    menuItem2.type = MenuType.FLOAT_CREATE_GROUP;
                    menuItem2.title = "创建群";
                    menuItem2.iconRes = menuManager.getIconRes(menuItem2.type, false);
                    moreMenuItems.add(menuItem2);
                    moreMenuListener = new GroupMenuItemClickListener(this);
                }
                FloatTitlePopupManager.getInstance().showMenu(holderService,
                        container.findViewById(R.id.right_button_layout), moreMenuItems,
                        moreMenuListener);
                break;
            case R.id.loading_view: // 重试
                loadGroups(false);
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * Builds a group-chat bundle with the group id and logo, closes this window on its stack and
     * then pushes ChatWindow, so the chat takes the list's place; the click is logged and recorded
     * as the chat's referrer. A null item does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GroupInfo group = (GroupInfo) adapterView.getItemAtPosition(position);
        if (group != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_args_target_type",
                    ChatConstants.ChatType.GroupChat);
            bundle.putLong("extra_args_target_id", group.groupId);
            bundle.putString("changed_icon_url", group.groupLogoUrl);
            ContentWindowManager.getInstance().closeWindow(holderService,
                    windowIndex2, GroupListWindow.class);
            ContentWindowManager.getInstance().pushWindowWithBundle(holderService,
                    windowIndex2, ChatWindow.class, bundle);
            // The group id is joined to an empty string to pass it as a String argument.
            StatisticsTracker.getInstance().addEventWithArgs("detail_chat", "xgj_lt-qlb", "ql",
                    "" + group.groupId);
            // 当用户通过该窗口进入群聊界面
            ChatRouter.setChatRef("xgj_lt-qlb", ChatConstants.ChatType.GroupChat.value, group.groupId);
        }
    }

    /**
     * Resets the title and more icon and reloads the groups on every show, not only the first.
     */
    @Override
    public boolean onShown(AttachedWindow gContainer, Bundle data) {
        titleText.setText("群");
        moreButton.setImageResource(R.drawable.btn_more_selector);
        loadGroups(false);
        return super.onShown(gContainer, data);
    }

    @Override
    public boolean onHidden(AttachedWindow gContainer) {
        return super.onHidden(gContainer);
    }

    /**
     * Unregisters the three ids before the base class also drops im_kick_off.
     */
    @Override
    public boolean onClosed(AttachedWindow gContainer) {
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("im_group_list_changed", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("im_joind_group_success", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("im_quit_group_success", this);
        return super.onClosed(gContainer);
    }

    @Override
    protected final boolean isLargeWindow() {
        return false;
    }

    /**
     * Shows the loading state and requests the list; the second argument is !isUpdate, so onShown
     * and retry pass true and notification-driven reloads pass false, while the third argument is
     * false in every call here.
     */
    private void loadGroups(boolean isUpdate) {
        ViewHelper.toggleEmptyView(loadingView, true);
        GroupDataManager.getInstance().loadGroupList(new GroupListLoadCallback(this),
                !isUpdate, false);

    }

    @Override
    public void onNotify(Notification notification) {
        // Any of the three group changes triggers a reload; every notification, im_kick_off
        // included, then reaches ImBaseWindow.onNotify.
        if (notification.mId.equals("im_joind_group_success") || notification.mId.equals("im_quit_group_success")
                || notification.mId.equals("im_group_list_changed")) {
            loadGroups(true);
        }
        super.onNotify(notification);
    }

    /**
     * Uses the same dialog code 1000 as GroupMenuItemClickListener's create dialog: on
     * confirmation it closes the menu and launches the create-group pull-up, logging under a
     * different statistics page tag than the chat list.
     */
    @Override
    public boolean onReceiveCommand(int commandId, Bundle params) {
        switch (commandId) {
            case 25: // 收到窗口点击命令
                if (params != null) {
                    int dialogWindowCode = params.getInt("dialog_dialog_window_code");
                    if (1000 == dialogWindowCode) {
                        StatisticsTracker.getInstance().addEvent("btn_openngame", "xgj_lt-ltxq");
                        // 关闭菜单
                        FloatTitlePopupManager.getInstance().dismissMenu();
                        DisplayHelper.launchPullUp(holderService,
                                PullUpParams.Target.create_group, PullUpParams.Action.create, null);
                    }
                }
                break;
        }
        return super.onReceiveCommand(commandId, params);
    }
}
