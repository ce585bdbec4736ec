package unnamed;

import cn.brivovia.library.stat.StatInfo;

/**
 * Holds the handlers a menu is built from. Several slots share one interface, such as
 * primaryHandler and secondaryHandler.
 */
public final class MenuConfig {
	public StatInfo statInfo;

	public MenuTypeProvider typeProvider;
	public ListTitleProvider itemFactory;
	public MenuHolder holder;
	public MenuBinder binder;

	public Startable creatable;
	public Titled initializable;
	public Attachable configBinder;
	public Bindable configReceiver;

	public ItemClickable clickListener;
	public MenuActionHandler actionHandler;
	public Toggleable checkable;

	public Finishable clearable;
	public Navigable primaryHandler;
	public Navigable secondaryHandler;
	public Expandable primaryEnterer;
	public Expandable secondaryEnterer;
	public Playable loadingState;
	public MemberManagementActions memberManagementActions;
	public Refreshable preparable;
	public Reloadable showable;
	public Dismissable hideable;
	public Hideable dismissable;
	public Closable refreshListener;
	public Resettable selectable;
	public ItemSelectable webViewReloader;

    public Marker marker;

	/**
	 * The "more" menu of a page by its entries: whether each general entry shows, and who answers
	 * each entry it offers (a page's own handler, or MenuManager for a web page). A thread page
	 * offers share, page jump, reply order, its board's messages, favourite, and its author's edit
	 * and delete (delete only while the thread has no replies).
	 */
	public boolean showHome = true;
	public boolean showSearch = true;
	public boolean showSettings = true;
	public boolean showSetting = true;
	public boolean showFeedback = true;
	public boolean showDownloadManager = false;
	public boolean showGameUpgrade = false;
	public boolean showShareItem = true;
	public boolean showRefreshItem = true;
	public boolean showCopyItem = true;
	public boolean showBrowserItem = true;
	public MenuTypeProvider menuProvider;
	public Closable shareListener;
	public Closable listener;
	public Bindable callback;
	public Hideable handler;
	public Toggleable followListener;
	public Expandable followFeedListener;
	public Navigable favoriteListener;
	public Navigable favoriteFeedListener;
	public ItemSelectable openByBrowserListener;
	public Reloadable jumpPageListener;
	public Playable jumpSortListener;
	public Bindable messageListener;
	public Attachable forumMenuListener;
	public Refreshable editPostsListener;
	public Dismissable deletePostsListener;
	public Resettable pinListener;
	public Finishable reportListener;
	public Finishable deleteFriendListener;
	public ItemClickable customListener;

	/**
	 * enabled and dismissOnClick default to true; reversed and animated default to false.
	 */
	public boolean enabled = true;
	public boolean reversed = false;
	public boolean animated = false;
	public boolean dismissOnClick = true;
	
}
