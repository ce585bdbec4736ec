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
	public Editable2 loadListener;
	public Refreshable preparable;
	public Reloadable showable;
	public Dismissable hideable;
	public Hideable dismissable;
	public Closable refreshListener;
	public Resettable selectable;
	public ItemSelectable webViewReloader;

    public Marker marker;

	/**
	 * A thread page's menu: which of the general entries it shows, and who answers its thread
	 * entries (share, page jump, reply order, the board's messages, favourite, and the author's
	 * edit and delete; delete only while the thread has no replies).
	 */
	public boolean showHome = true;
	public boolean showSearch = true;
	public boolean showSettings = true;
	public boolean showFeedback = true;
	public Closable shareListener;
	public Reloadable jumpListener;
	public Playable orderListener;
	public Bindable menuListener;
	public Attachable forumMenuListener;
	public Navigable favoriteListener;
	public Refreshable authorActionListener;
	public Refreshable ownerListener;
	public Dismissable noReplyOwnerListener;

	/**
	 * enabled and dismissOnClick default to true; reversed and animated default to false.
	 */
	public boolean enabled = true;
	public boolean reversed = false;
	public boolean animated = false;
	public boolean dismissOnClick = true;
	
}
