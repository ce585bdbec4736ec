/*
 * Chat screen for public-account conversations, built on ChatMainFragment. It tags outgoing
 * messages with the public-account business type and loads the account info through
 * PublicAccountInfoManager. When that info arrives, PublicAccountInfoCallback parses the menu JSON
 * and fills the input menu's container with one item per menu entry. Tapping a parent item opens a
 * popup of sub-items above it, and tapping an action item either opens a page or asks for a server
 * action through conversationListener. onStop detaches the menu, clears the item tags and cancels
 * the loader, so tags and loader must be rebuilt by a later info load.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountMenuInfo;

import java.util.List;

import org.json.JSONObject;

public final class PublicAccountChatMainFragment extends ChatMainFragment {
    /**
     * Popup for the sub-menu of the last tapped parent item. It is dismissed on every menu tap and
     * recreated for each parent tap.
     */
    private PopupWindow subMenuPopup;
    /**
     * Menu entries parsed from the account info; null until info with a non-empty menu JSON
     * arrives.
     */
    private List<PublicAccountMenuInfo> menuList;
    /**
     * Created lazily in loadChatInfo and cancelled and cleared in onStop, so the next loadChatInfo
     * builds a fresh one.
     */
    private PublicAccountInfoLoader infoLoader;
    /**
     * One instance serves both top-level items and sub-menu rows, because each sub row registers
     * the listener that built it.
     */
    private MenuItemClickListener menuClickListener;
    /**
     * Taken from inputMenu once menus exist. It must be a LinearLayout, because updateInfo casts
     * it to one.
     */
    private ViewGroup menuContainer;
    private View menuTopView;
    private View menuBottomView;
    public PublicAccountChatMainFragment(IMFragmentWrapper bundleContext) {
        super(bundleContext);
    }

    @Override
    protected final ChatView.ItemListener createItemListener() {
        // Reuses an itemListener already held by the parent; otherwise each call returns a new
        // ChatItemClickListener.
        return this.itemListener == null ? new ChatItemClickListener() : this.itemListener;
    }

    @Override
    protected final void prepareMessage(ChatMessage message) {
        // The business type is set before the parent prepares the message, so the parent's
        // handling sees it.
        message.setBizType(ChatConstants.ChatType.PublicAccount.bizType);
        super.prepareMessage(message);
    }

    @Override
    protected final void onChatItemLongClick(View view, ChatMessage chatMessage, boolean forwardEnable, boolean collectionEnable) {
        super.onChatItemLongClick(view, chatMessage, forwardEnable, collectionEnable);
    }

    @Override
    protected final void loadChatInfo() {
        // Only the PublicAccount chat type goes through the public-account loader; any other type
        // keeps the parent's loading.
        if (this.chatType == ChatConstants.ChatType.PublicAccount) {
            if (this.infoLoader == null) {
                this.infoLoader = new PublicAccountInfoLoader(this.sessionId, new PublicAccountInfoCallback());
            }
            // Registration is repeated on every call, while the loader object is reused until
            // onStop clears it.
            PublicAccountInfoManager.getInstance().register(this.sessionId, true, this.infoLoader);
            return;
        }
        super.loadChatInfo();
    }

    @Override
    public final void onViewCreated(View view) {
        super.onViewCreated(view);
        // rootView is available only after super.onViewCreated has run, so the lookups must stay
        // after it. Only the top view gets the click listener.
        this.menuTopView = this.rootView.findViewById(R.id.public_account_menu_top);
        this.menuTopView.setOnClickListener(this.clickListener);
        this.menuBottomView = this.rootView.findViewById(R.id.public_account_menu_bottom);
    }

    @Override
    protected final boolean onControlClick(View v) {
        switch (v.getId()) {
            case R.id.public_account_menu_top:
                setMenuExpanded(true);
                return true;
            case R.id.public_account_menu_popdown:
                if (this.inputMenu != null) {
                    // The popdown button lives inside menuContainer, and its listener is attached
                    // in updateInfo. It calls showMenu with a null container and expand set to
                    // true.
                    this.inputMenu.showMenu(null, true);
                }
                return true;
            default:
                return super.onControlClick(v);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Both the input menu and the container must exist before detaching. Clearing each child's
        // tag afterwards makes MenuItemClickListener ignore those views, because it acts only on
        // views tagged with PublicAccountMenuInfo.
        if (!(this.inputMenu == null || this.menuContainer == null)) {
            this.inputMenu.detachMenus(this.menuContainer);
            int childrenCount = this.menuContainer.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                this.menuContainer.getChildAt(i).setTag(null);
            }
        }
        if (this.infoLoader != null) {
            // Cancelling with the session id stops pending info callbacks for this session.
            this.infoLoader.cancel(this.sessionId);
            this.infoLoader = null;
        }
    }

    /**
     * Hides the input menu first, then shows the menu container either expanded or collapsed. It
     * does nothing before an input menu exists.
     */
    private void setMenuExpanded(boolean expand) {
        if (this.inputMenu != null) {
            this.inputMenu.hide();
            this.inputMenu.showMenu(this.menuContainer, expand);
        }
    }

    /**
     * Records a custom-menu click event carrying the menu id and the session id as text.
     */
    public static void reportMenuClick(String menuId, String id) {
        StatisticsTracker.getInstance().track("btn_custommenu", "imltxqy_all", menuId, id);
    }

    /**
     * Opens article links from public-account messages. It reads the tapped view's ChatMessage tag
     * and parses its JSON content into a typed result.
     */
    final class ChatItemClickListener extends ChatView.ItemListener {
        ChatItemClickListener() {
        }

        @Override
        public final void onItemClick(View v) {
            JSONObject jsonObject;
            super.onItemClick(v);
            try {
                // Views without a ChatMessage tag are ignored. Any exception from JSON parsing,
                // content parsing or a missing article is swallowed by the empty catch, so the tap
                // then does nothing.
                if (v.getTag() instanceof ChatMessage) {
                    ChatMessage msg = (ChatMessage) v.getTag();
                    jsonObject = new JSONObject(msg.getContent());
                    PublicAccountContentParser parser = new PublicAccountContentParser();
                    PublicAccountContentParser.PublicAccountContent result = parser.parse(jsonObject);
                    // A link opens only when the view id and the content type agree. The
                    // multi-content view needs type 1 and opens singleArticle. The text view needs
                    // type 2 and opens multiArticle. The image view needs type 0 and opens
                    // defaultContent. Every other pairing does nothing.
                    switch (v.getId()) {
                        case R.id.chat_item_multi_content:
                            if (result.type == 1) {
                                AppUtils.openUrl(result.singleArticle.url);
                                break;
                            }
                            break;
                        case R.id.chat_item_text_content:
                            if (result.type == 2) {
                                AppUtils.openUrl(result.multiArticle.url);
                                break;
                            }
                            break;
                        case R.id.chat_item_image_content:
                            if (result.type == 0) {
                                AppUtils.openUrl(result.defaultContent.url);
                                break;
                            }
                            break;
                    }
                }
            } catch (Exception e2) {
            }
        }

        @Override
        public final void onItemLongClick(View v) {
            super.onItemLongClick(v);
            // For the image, multi-content and article views, the long press opens the parent's
            // item menu with forwarding and collecting both disabled. Other ids get only the
            // parent's default handling.
            switch (v.getId()) {
                case R.id.chat_item_image_content:
                    if (v.getTag() instanceof ChatMessage) {
                        PublicAccountChatMainFragment.this.onChatItemLongClick(v, (ChatMessage) v.getTag(), false, false);
                        return;
                    }
                    return;
                case R.id.chat_item_multi_content:
                    if (v.getTag() instanceof ChatMessage) {
                        PublicAccountChatMainFragment.this.onChatItemLongClick(v, (ChatMessage) v.getTag(), false, false);
                        return;
                    }
                    return;
                case R.id.chat_item_pa_article:
                    if (v.getTag() instanceof ChatMessage) {
                        PublicAccountChatMainFragment.this.onChatItemLongClick(v, (ChatMessage) v.getTag(), false, false);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Handles taps on top-level menu items and on sub-menu rows. Entries are checked in this
     * order: parent menu, URL action, then server-post action.
     */
    final class MenuItemClickListener implements View.OnClickListener {
        MenuItemClickListener() {
        }

        @Override
        public final void onClick(View v) {
            if (v.getTag() instanceof PublicAccountMenuInfo) {
                // Any open sub-menu popup is closed first, so tapping one of its rows also
                // dismisses it.
                if (PublicAccountChatMainFragment.this.subMenuPopup != null) {
                    PublicAccountChatMainFragment.this.subMenuPopup.dismiss();
                }
                PublicAccountMenuInfo menuInfo = (PublicAccountMenuInfo) v.getTag();
                int i;
                if (menuInfo.isParentMenu()) {
                    String menuTag = String.valueOf(menuInfo.id);
                    PublicAccountChatMainFragment.reportMenuClick(menuTag, String.valueOf(PublicAccountChatMainFragment.this.sessionId));
                    List<PublicAccountMenuInfo> subList = menuInfo.subMenuList;
                    // A parent entry with a null or empty sub-list is only reported, and no popup
                    // is shown.
                    if (subList != null && !subList.isEmpty()) {
                        Resources res = PublicAccountChatMainFragment.this.context.getResources();
                        // res and dimen refer to the same Resources object.
                        Resources dimen = PublicAccountChatMainFragment.this.context.getResources();
                        // Row height and padding are set in dp and converted to pixels for this
                        // device.
                        int heightPerLine = KeyboardUtil.dpToPx(PublicAccountChatMainFragment.this.context, 42.0f);
                        int padding = KeyboardUtil.dpToPx(PublicAccountChatMainFragment.this.context, 15.0f);
                        LinearLayout listView = new LinearLayout(PublicAccountChatMainFragment.this.context);
                        listView.setOrientation(LinearLayout.VERTICAL);
                        int size = subList.size();
                        for (i = 0; i < size; i++) {
                            PublicAccountMenuInfo subMenu = subList.get(i);
                            TextView item = new TextView(PublicAccountChatMainFragment.this.context);
                            // Each row is at least 42dp high, with 15dp of horizontal padding and
                            // 16sp text.
                            item.setMinHeight(heightPerLine);
                            item.setText(subMenu.name);
                            item.setTag(subMenu);
                            item.setSingleLine(true);
                            item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                            item.setTextColor(dimen.getColor(R.color.ng_im_mini_eidt_normal));
                            item.setBackgroundResource(R.drawable.pc_sub_menu_item_bg);
                            item.setOnClickListener(this);
                            item.setPadding(padding, 0, padding, 0);
                            listView.addView(item);
                        }
                        if (PublicAccountChatMainFragment.this.subMenuPopup != null) {
                            PublicAccountChatMainFragment.this.subMenuPopup.dismiss();
                        }
                        PublicAccountChatMainFragment.this.subMenuPopup = new PopupWindow(PublicAccountChatMainFragment.this.context);
                        // Being focusable and touchable outside, with a background set, lets a tap
                        // outside the popup dismiss it.
                        PublicAccountChatMainFragment.this.subMenuPopup.setFocusable(true);
                        PublicAccountChatMainFragment.this.subMenuPopup.setOutsideTouchable(true);
                        PublicAccountChatMainFragment.this.subMenuPopup.setTouchable(true);
                        PublicAccountChatMainFragment.this.subMenuPopup.setBackgroundDrawable(res.getDrawable(R.drawable.pc_menu_popup));
                        // The popup takes the size of its measured rows.
                        PublicAccountChatMainFragment.this.subMenuPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        PublicAccountChatMainFragment.this.subMenuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        PublicAccountChatMainFragment.this.subMenuPopup.setContentView(listView);
                        PopupWindow popup = PublicAccountChatMainFragment.this.subMenuPopup;
                        // A 9 dp gap separates the popup's bottom edge from the tapped item.
                        int offsetDp = KeyboardUtil.dpToPx(PublicAccountChatMainFragment.this.context, 9.0f);
                        int[] loc = new int[2];
                        v.getLocationOnScreen(loc);
                        // The anchor rectangle is in screen coordinates, matching the absolute
                        // position that showAtLocation gets with no gravity.
                        Rect anchorRect = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
                        View contentView = popup.getContentView();
                        // The content is measured before it is shown, because the placement needs
                        // its width and height.
                        contentView.measure(-2, -2);
                        int measuredHeight = contentView.getMeasuredHeight();
                        int measuredWidth = contentView.getMeasuredWidth();
                        // No gravity makes x and y absolute screen coordinates. The popup is
                        // centred above the item. For example, an item spanning x 100 to 300 with
                        // top 1500 and a 200 by 400 popup with a 27px gap gives x = 200 - 100 =
                        // 100 and y = 1500 - 400 - 27 = 1073.
                        popup.showAtLocation(v, Gravity.NO_GRAVITY, anchorRect.centerX() - (measuredWidth / 2), (anchorRect.top - measuredHeight) - offsetDp);
                    }
                } else if (menuInfo.isUrlAction()) {
                    // Without a conversationListener, a URL action does nothing, and the click is
                    // not reported either.
                    if (PublicAccountChatMainFragment.this.conversationListener != null) {
                        PublicAccountChatMainFragment.reportMenuClick(String.valueOf(menuInfo.id), String.valueOf(PublicAccountChatMainFragment.this.sessionId));
                        String url = menuInfo.action;
                        // add a scheme to bare addresses
                        if (!TextUtils.isEmpty(url) && ContactInfo.URL_PATTERN.matcher(url).find() && !url.startsWith("http")) {
                            url = "http://" + url;
                        }
                        PublicAccountChatMainFragment.this.conversationListener.onReqOpenInnerPage(url);
                    }
                } else if (menuInfo.isServerPostAction() && PublicAccountChatMainFragment.this.conversationListener != null) {
                    PublicAccountChatMainFragment.reportMenuClick(String.valueOf(menuInfo.id), String.valueOf(PublicAccountChatMainFragment.this.sessionId));
                    PublicAccountChatMainFragment.this.conversationListener.onReqServerAction(menuInfo);
                }
            }
        }
    }

    /**
     * Receives the loaded public-account info. Both the first load and later updates go through
     * the same updateInfo, so the menu is rebuilt either way.
     */
    final class PublicAccountInfoCallback implements GroupInfoCallback {
        PublicAccountInfoCallback() {
        }

        @Override
        public final void onInfoUpdated(Object object) {
            updateInfo(object);
        }

        @Override
        public final void onInfoLoaded(Object object) {
            updateInfo(object);
        }

        private void updateInfo(Object obj) {
            // Info that is null or has a paId of zero or less is ignored completely.
            PublicAccountInfo paInfo = (PublicAccountInfo) obj;
            long j = 0;
            if (paInfo != null && paInfo.paId > 0) {
                List<PublicAccountMenuInfo> menuList = null;
                if (PublicAccountChatMainFragment.this.conversationListener != null) {
                    PublicAccountChatMainFragment.this.conversationListener.onFetchConversationInfo(paInfo.name);
                }
                // The previous list is emptied and dropped before the new JSON is parsed.
                if (PublicAccountChatMainFragment.this.menuList != null) {
                    PublicAccountChatMainFragment.this.menuList.clear();
                    PublicAccountChatMainFragment.this.menuList = null;
                }
                // The cache keeps only the current account. It stores modifyTime when menus were
                // parsed and 0 otherwise. For example, a modifyTime of 500 with menu JSON saves
                // 500, and empty menu JSON saves 0.
                PublicAccountCache.clear();
                if (!TextUtils.isEmpty(paInfo.menuInfoJson)) {
                    menuList = PublicAccountMenuInfo.parseJson(paInfo.menuInfoJson);
                }
                if (menuList != null) {
                    j = paInfo.modifyTime;
                }
                PublicAccountCache.save(paInfo.paId, j);
                PublicAccountChatMainFragment.this.menuList = menuList;
                // The menu views are shown only when at least one entry was parsed. An empty or
                // missing menu leaves their visibility unchanged.
                if (PublicAccountChatMainFragment.this.menuList != null && PublicAccountChatMainFragment.this.menuList.size() > 0) {
                    PublicAccountChatMainFragment.this.menuTopView.setVisibility(View.VISIBLE);
                    PublicAccountChatMainFragment.this.menuBottomView.setVisibility(View.VISIBLE);
                    menuList = PublicAccountChatMainFragment.this.menuList;
                    if (PublicAccountChatMainFragment.this.inputMenu != null) {
                        // When inputMenu is null, menuContainer keeps whatever value it had
                        // before.
                        PublicAccountChatMainFragment.this.menuContainer = PublicAccountChatMainFragment.this.inputMenu.getMenuContainer();
                        if (PublicAccountChatMainFragment.this.menuContainer != null) {
                            PublicAccountChatMainFragment.this.menuContainer.findViewById(R.id.public_account_menu_popdown).setOnClickListener(PublicAccountChatMainFragment.this.clickListener);
                            PublicAccountChatMainFragment.this.menuClickListener = new MenuItemClickListener();
                            int size = menuList.size();
                            for (int i = 0; i < size; i++) {
                                PublicAccountMenuInfo menuInfo = menuList.get(i);
                                // Each entry becomes a centered 16 sp text item, tagged with its
                                // menu info so the listener can tell its kind.
                                LinearLayout container = (LinearLayout) PublicAccountChatMainFragment.this.menuContainer;
                                MenuItemClickListener listener = PublicAccountChatMainFragment.this.menuClickListener;
                                TextView item = new TextView(PublicAccountChatMainFragment.this.context);
                                item.setText(menuInfo.name);
                                item.setTag(menuInfo);
                                item.setGravity(Gravity.CENTER);
                                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                                item.setTextColor(PublicAccountChatMainFragment.this.context.getResources().getColor(R.color.pc_menu_item_text));
                                item.setOnClickListener(listener);
                                // Parent entries and action entries use different backgrounds.
                                if (menuInfo.isParentMenu()) {
                                    item.setBackgroundResource(R.drawable.pc_menu_parent_item_bg);
                                } else {
                                    item.setBackgroundResource(R.drawable.pc_menu_action_item_bg);
                                }
                                // Together with weight 1, every item takes an equal share of the
                                // container.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                params.weight = 1.0f;
                                container.addView(item, params);
                            }
                        }
                    }
                    // Once the container exists, the menu starts collapsed.
                    if (PublicAccountChatMainFragment.this.menuContainer != null) {
                        PublicAccountChatMainFragment.this.setMenuExpanded(false);
                    }
                }
            }
        }
    }
}
