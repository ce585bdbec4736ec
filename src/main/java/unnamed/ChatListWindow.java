/*
 * Hosts a two-page pager, conversations and friends, whose header RadioGroup and ViewPager are
 * kept in step both ways. addToolBar inflates the header and wires the more button, the tab group
 * and the friend tab to small listener classes that read and write this window's package-private
 * fields. A tab check moves the pager through TabCheckedChangeListener, and a page selection
 * re-checks the tab in onPageSelected, with pageSelecting suppressing the echo. Pages are built
 * lazily in getTitles and createPage, onShown and onClosed forward the lifecycle to them, and
 * onReceiveCommand handles tab switching and the create-group dialog confirmation.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.library.uilib.generic.LoadingView;

import java.util.ArrayList;

public class ChatListWindow extends TabbedPage implements ViewPager.OnPageChangeListener, INotify {

    /**
     * Header tab buttons, assigned in addToolBar, so this is null until the tool bar has been
     * added; onPageSelected dereferences it.
     */
    RadioGroup tabGroup;
    /** viewpage 从滑动到选中 */
    boolean pageSelecting = false;
    /** 由 tab 选择发起的翻页 */
    boolean tabCheckPending = false;

    /**
     * Cache of the two pager pages, indexed by position; getTitles fills any empty slot with the
     * list views and createPage fills slots still null, so whichever runs first decides the view
     * stored.
     */
    private View[] pages = new View[2];

    /** header tool bar */
    private View headerView;

    /**
     * "更多"菜单项
     */
    ArrayList<MoreMenuItem> moreMenuItems;
    /**
     * 更多菜单点击事件处理
     */
    AdapterView.OnItemClickListener moreMenuListener;

    public ChatListWindow(WindowContext context, Integer windowIndex) {
        super(context, windowIndex);
    }

    /**
     * Builds the header bar and adds it at the top of the content container, full width and at the
     * header dimen height. The tab group starts on the first tab, and the checked-change listener
     * is attached only after that initial check, so that check does not move the pager.
     */
    @Override
    protected final void addToolBar(LinearLayout pageContentContainer) {
        // header
        headerView = LayoutInflater.from(holderService).inflate(
                        R.layout.layout_top_bar_for_chat_list, pageContentContainer, false);
        headerView.setId(ViewIdGenerator.generateViewId());

        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, holderService.getResources()
                        .getDimensionPixelSize(R.dimen.new_header_bar_height));
        pageContentContainer.addView(headerView, headerLayoutParams);

        // 返回按钮
        View back = headerView.findViewById(R.id.back_button_frame);
        back.setVisibility(View.GONE);

        // 更多按钮
        final ImageView nButton = (ImageView) headerView.findViewById(R.id.header_more_button);
        nButton.setOnClickListener(new MoreButtonClickListener(this));

        // tab栏
        tabGroup = (RadioGroup) headerView.findViewById(R.id.tab_button_group);
        tabGroup.check(R.id.tab_first);
        tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));

        // 好友
        View friend = headerView.findViewById(R.id.tab_second);
        // The friend tab also gets a plain click listener, which fires even when the tab is
        // already checked, a case in which the group raises no checked-change event.
        friend.setOnClickListener(new ChatListFriendTabClickListener(this));
    }

    /**
     * Registers this window as page change listener after the base class has created viewPager, so
     * onPageSelected keeps the header tabs in step with swipes.
     */
    @Override
    protected final void addViewPager(LinearLayout pageContentContainer) {
        super.addViewPager(pageContentContainer);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Left empty: the tabs live in the header RadioGroup built by addToolBar instead of a separate
     * tab layout.
     */
    @Override
    protected final void addTabLayout(LinearLayout pageContentContainer) {
        // 不添加 tab 布局
    }

    /**
     * Returns the cached page at position, creating it only when the slot is null: 0 gets a
     * ConversationListView, 1 a LoadingView. Positions outside 0..1 fall outside the two-slot
     * array.
     */
    @Override
    protected final View createPage(int position) {
        if (pages[position] == null) {
            switch (position) {
                case 0:
                    ConversationListView conversationListView = new ConversationListView(holderService, windowIndex2, getWindowManager());
                    pages[position] = conversationListView;
                    break;
                case 1:
                    LoadingView loading = new LoadingView(holderService);
                    pages[position] = loading;
                    break;
                default:
                    break;
            }
        }
        return pages[position];
    }

    @Override
    public void onCreateAndAttachView(FrameLayout container) {
        super.onCreateAndAttachView(container);
    }

    /**
     * Before delegating to the base class, reads two multi-process preference values: when the
     * chat-state switch is off it pushes ChatEntryWindow on this window's stack, and when the
     * stored orientation is not portrait it resets it to portrait and writes red-point flag 1.
     * After the base call it may push ChatWindow with the same bundle, tells both pages they are
     * shown, and logs a statistics event for whichever pager item is current.
     */
    @Override
    public boolean onShown(AttachedWindow gContainer, Bundle data) {
        // 检查聊天状态悬浮窗的开关状态
        if (holderService.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS
        ).getBoolean("shared_prefs_chat_state", true)) {
        }
        else {
            ContentWindowManager.getInstance().pushWindow(holderService,
                    windowIndex2,
                    ChatEntryWindow.class);
        }
        if (DisplayHelper.getInstance().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        else {
            DisplayHelper.getInstance().orientation
                    = Configuration.ORIENTATION_PORTRAIT;
            holderService.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS)
                    .edit()
                    .putInt("shared_prefs_red_point_flag", 1)
                    .apply();
        }
        // The base onShown runs before ChatWindow is pushed and the pages are notified; its result
        // is what this method returns.
        boolean show = super.onShown(gContainer, data);
        // getBoolean yields false for a missing key, so only bundles that set open_large_window
        // open the chat window.
        if (data != null && data.getBoolean("open_large_window")) {
            ContentWindowManager.getInstance().pushWindowWithBundle(holderService,
                    windowIndex2, ChatWindow.class, data);
        }
        ((ConversationListView) pages[0]).onShown();
        ((FriendListView)pages[1]).onShown();
        // With no pager yet the else branch runs and the friend-list event is logged.
        if(viewPager != null && viewPager.getCurrentItem() == 0) {
            StatisticsTracker.getInstance().addEvent("pg_immsg", "xgj_lt-xxlb");
            ChatRouter.setPageRef("xgj_lt-xxlb");
        } else {
            StatisticsTracker.getInstance().addEvent("list_imfriend", "xgj_lt-hylb");
        }
        return show;
    }

    /**
     * Tells both pages to close before the base class closes the window.
     */
    @Override
    public boolean onClosed(AttachedWindow gContainer) {
        if (pages != null && pages.length > 0) {
            ((ConversationListView) pages[0]).onClose();
            ((FriendListView) pages[1]).onClose();
        }
        return super.onClosed(gContainer);
    }

    /**
     * Fills titles from the two string resources and, as a side effect, creates both list views if
     * their slots are still empty, before the base class returns the titles.
     */
    @Override
    protected final String[] getTitles() {
        titles = new String[2];
        titles[0] = holderService.getString(R.string.conversation_list_title);
        titles[1] = holderService.getString(R.string.friend_list_title);
        if (pages[0] == null) {
            pages[0] = new ConversationListView(holderService,
                    windowIndex2, windowManager);
        }
        if (pages[1] == null) {
            pages[1] = new FriendListView(holderService,
                    windowIndex2, windowManager);
        }
        return super.getTitles();
    }

    @Override
    protected final boolean isLargeWindow() {
        return false;
    }

    /**
     * Command 49 moves the pager to the bundle's index and is ignored when viewPager, params or
     * the index key is missing. Command 25 with dialog code 1000, the code the more menu passes to
     * showDialog, closes the menu and launches the create-group pull-up. The base class sees every
     * command as well.
     */
    @Override
    public boolean onReceiveCommand(int commandId, Bundle params) {
        switch (commandId) {
            case 49:// 切换tab
                if (viewPager != null && params != null
                        && params.containsKey("index")) {
                    int index = params.getInt("index");
                    viewPager.setCurrentItem(index);
                }
                break;
            case 25: // 收到窗口点击命令
                if (params != null) {
                    // getInt yields 0 for a missing key, which fails the 1000 check.
                    int dialogWindowCode = params.getInt("dialog_dialog_window_code");
                    if (1000 == dialogWindowCode) {
                        StatisticsTracker.getInstance().addEvent("btn_openngame", "xgj_lt-xxlb");
                        // 关闭菜单
                        FloatTitlePopupManager.getInstance().dismissMenu();
                        // 进入创建游戏群页面
                        DisplayHelper.launchPullUp(holderService,
                                PullUpParams.Target.create_group, PullUpParams.Action.create, null);
                    }
                }
                break;
        }
        return super.onReceiveCommand(commandId, params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Raises pageSelecting around the tab check so TabCheckedChangeListener ignores the resulting
     * change and does not call setCurrentItem again; then logs the page event and clears
     * tabCheckPending.
     */
    @Override
    public void onPageSelected(int position) {
        pageSelecting = true;
        switch (position) {
            case 0:
                tabGroup.check(R.id.tab_first);
                StatisticsTracker.getInstance().addEvent("pg_immsg", "xgj_lt-xxlb");
                ChatRouter.setPageRef("xgj_lt-xxlb");
                if (tabCheckPending) {
                    tabCheckPending = false;
                }
                break;
            case 1:
                tabGroup.check(R.id.tab_second);
                StatisticsTracker.getInstance().addEvent("list_imfriend", "xgj_lt-hylb");
                if (tabCheckPending) {
                    tabCheckPending = false;
                }
                break;
        }
        // Reset after the switch; positions other than 0 and 1 only toggle the flag.
        pageSelecting = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
