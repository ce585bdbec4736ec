/*
 * Base for floating content panels that sit beside a floating menu and size, fade and place
 * themselves from shared menu state. onRequestLayoutParams gives the first size, centered, at 95%
 * opacity. Each show, reshow or command 23 then reruns parseTitleFlag on the stored argument
 * bundle. That recomputes size and opacity from dimensions, orientation and the "alpha" and "bg"
 * query values of the window URL, and updateWindowPosition then moves the panel next to the menu.
 * windowWidth must be set before positioning, since placing on the right subtracts it from the
 * menu's x.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;

import org.json.JSONObject;

import standout.StandOutLayoutParams;

public abstract class BaseWindow extends FloatWindow
        implements android.view.View.OnClickListener
{

    /**
     * Frame handed to onCreateAndAttachView; it gets the panel background, the side padding and
     * the opacity, and stays null until then, which each use checks.
     */
    protected FrameLayout contentLayout;
    /**
     * Last argument bundle from onShown or onReShown, reused by command 23 and by a later show
     * that passes a null bundle.
     */
    protected Bundle windowArgs2;
    /**
     * Last computed size in pixels (with windowWidth below), written by onRequestLayoutParams and
     * parseTitleFlag and read by updateWindowPosition.
     */
    public int windowHeight;
    /**
     * Index from "param_window_index", passed to the content window manager when the panel closes
     * through the back stack; keeps its earlier value when a bundle lacks the key.
     */
    public int windowIndex2;
    /**
     * Value of "window_stat"; may be null, which getWindowStat turns into "".
     */
    private String windowStat;
    public int windowWidth;

    public BaseWindow(WindowContext windoweventhandler, int i)
    {
        super(windoweventhandler, i);
    }

    /**
     * Flags for every layout built here: the subclass's onRequestWindowFlags with bit 0x100 also
     * set.
     */
    private int getAdapter()
    {
        return onRequestWindowFlags() | 0x100;
    }

    /**
     * Recomputes size and opacity from the bundle and pushes a new layout to the window manager;
     * does nothing for a null bundle. Height is the screen's short side less two dialog margins
     * plus two content paddings, e.g. a 1080 short side, 20 margin and 10 padding give 1080 - 40 +
     * 20 = 1060.
     */
    private void parseTitleFlag(Bundle bundle)
    {
        if (bundle != null)
        {
            Resources resources = holderService.getResources();
            int j = DisplayHelper.getScreenHeight(holderService);
            int k = DisplayHelper.getScreenWidth(holderService);
            // Taking the short side keeps the height the same in portrait and landscape.
            int shortSide = j > k ? k : j;
            int margin = resources.getDimensionPixelOffset(R.dimen.sp_float_alert_dialog_default_margin);
            int l = resources.getDimensionPixelOffset(R.dimen.float_content_padding);
            int height = l * 2 + (shortSide - margin * 2);
            int i;
            // Width by case: portrait uses the fixed content width; large landscape fills the
            // screen width left after both margins and the menu; small landscape takes two fifths,
            // e.g. 1920 * 2 / 5 = 768. One padding is then added.
            if (isLargeWindow())
            {
                if (BrivoViaClientApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    i = resources.getDimensionPixelOffset(R.dimen.float_content_width);
                } else
                {
                    i = k - resources.getDimensionPixelOffset(R.dimen.float_content_left_margin) - resources.getDimensionPixelOffset(R.dimen.float_content_menu_width)
                            - resources.getDimensionPixelOffset(R.dimen.float_content_right_margin);
                }
            } else
            if (BrivoViaClientApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                i = resources.getDimensionPixelOffset(R.dimen.float_content_width);
            } else
            {
                i = (k * 2) / 5;
            }
            i += l;
            windowWidth = i;
            windowHeight = height;
            String url;
            int alpha;
            String background;
            // Opacity and background come from the URL query, read into JSON; without a URL alpha
            // is -1. For example "alpha=60" gives 0.6 opacity, while a missing value, 0 or -1 all
            // become 100, fully opaque.
            if (bundle.containsKey("param_window_url")
                    && !TextUtils.isEmpty(url = bundle.getString("param_window_url")))
            {
                JSONObject jsonobject = AppUtils.parseQueryToJson(url, false);
                alpha = jsonobject.optInt("alpha", 0);
                background = jsonobject.optString("bg", null);
            } else
            {
                background = null;
                alpha = -1;
            }
            if (alpha == -1 || alpha == 0)
            {
                alpha = 100;
            }
            // "bg=none" acts only on WebContentWindow subclasses: the web view and its ancestors
            // go transparent, and alpha is forced to 100 so the panel is not faded on top.
            if (background != null && background.equals("none") && (this instanceof WebContentWindow))
            {
                WebViewEx webviewex = ((WebContentWindow)this).getWebViewEx();
                webviewex.getSettings().setJavaScriptEnabled(true);
                webviewex.setBackgroundResource(R.color.float_web_transparent);
                webviewex.setBackgroundColor(Color.TRANSPARENT);
                // getParent returns a ViewParent, so the cast throws once the walk reaches a
                // parent that is not a View; the catch then ends the walk after every View
                // ancestor has been cleared.
                try
                {
                    // make every ancestor transparent as well
                    for (View parent = (View)webviewex.getParent(); parent != null; parent = (View)parent.getParent())
                    {
                        parent.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                catch (Exception exception)
                {
                    Logger.error();
                }
                alpha = 100;
            }
            onLoadProgress(alpha);
            windowWidth = i;
            // Both axes use AUTO_POSITION so the window keeps its spot here; updateWindowPosition
            // places it afterwards.
            StandOutLayoutParams standoutlayoutparams = new StandOutLayoutParams(holderService, getAdapter(), i, height, StandOutLayoutParams.AUTO_POSITION, StandOutLayoutParams.AUTO_POSITION);
            getWindowManager().updateWindow(windowView, standoutlayoutparams);
        }
    }

    /**
     * Fires the return button's click so a subclass gets the same tracking and closing as a tap;
     * does nothing if the layout has no such button.
     */
    protected final void clickReturnButton()
    {
        if (container.findViewById(R.id.float_window_return) != null)
        {
            container.findViewById(R.id.float_window_return).performClick();
        }
    }

    @Override
    public Animation getCloseAnimation()
    {
        // Returns null in both branches of the menu's animation flag, as do the hide and show
        // getters.
        if (!FloatMenuWindow.animationEnabled)
        {
        }
        return null;
    }

    @Override
    public Animation getHideAnimation()
    {
        if (!FloatMenuWindow.animationEnabled)
        {
        }
        return null;
    }

    /**
     * Never returns null: a null or empty stat gives "".
     */
    public String getWindowStat()
    {
        String s;
        if (TextUtils.isEmpty(windowStat))
        {
            s = "";
        } else
        {
            s = windowStat;
        }
        return s;
    }

    @Override
    public Animation getShowAnimation()
    {
        if (!FloatMenuWindow.animationEnabled)
        {
        }
        return null;
    }

    /**
     * Default true selects the large widths; a subclass returning false gets two fifths of the
     * screen in landscape.
     */
    protected boolean isLargeWindow()
    {
        return true;
    }

    /**
     * A subclass returning true must extend WebContentWindow, since onClick then casts this to it.
     */
    protected boolean isWebContent()
    {
        return false;
    }

    /**
     * Takes a percentage: 95 sets alpha 0.95, 100 makes the frame fully opaque.
     */
    protected void onLoadProgress(int i)
    {
        if (contentLayout != null)
        {
            ViewAlphaHelper.setAlpha(contentLayout, (float)(i / 100.0));
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the return button is handled; other ids reach the default and are ignored.
        switch (view.getId())
        {
        case R.id.float_window_return:
            // Tracks the tap with the stat appended to the label, then either lets the web window
            // handle back or closes the panel by index and class through the back stack.
            StatisticsTracker.getTracker().trackEvent("float_return", "xgjtc_" + windowStat, FloatWindowService.gameId, "");
            if (isWebContent())
            {
                ((WebContentWindow)this).onBackClick();
                break;
            }
            ContentWindowManager.getInstance().closeWindowWithBackStack(holderService, windowIndex2, getClass());
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreateAndAttachView(FrameLayout framelayout)
    {
        contentLayout = framelayout;
        if (contentLayout != null)
        {
            contentLayout.setBackgroundResource(R.drawable.float_content_window_bg);
        }
    }

    /**
     * First layout: the same size rules as parseTitleFlag without the URL options, centered
     * horizontally, then 95% opacity until parseTitleFlag applies the URL value.
     */
    @Override
    public StandOutLayoutParams onRequestLayoutParams()
    {
        Resources resources = holderService.getResources();
        int i = DisplayHelper.getScreenHeight(holderService);
        int j = DisplayHelper.getScreenWidth(holderService);
        int shortSide = i > j ? j : i;
        int l = resources.getDimensionPixelOffset(R.dimen.sp_float_alert_dialog_default_margin);
        int l1 = resources.getDimensionPixelOffset(R.dimen.float_content_padding);
        int height = shortSide - l * 2 + l1 * 2;
        int width;
        if (isLargeWindow())
        {
            if (BrivoViaClientApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                width = resources.getDimensionPixelOffset(R.dimen.float_content_width);
            } else
            {
                width = j - resources.getDimensionPixelOffset(R.dimen.float_content_left_margin) - resources.getDimensionPixelOffset(R.dimen.float_content_menu_width)
                        - resources.getDimensionPixelOffset(R.dimen.float_content_right_margin);
            }
        } else
        if (BrivoViaClientApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            width = resources.getDimensionPixelOffset(R.dimen.float_content_width);
        } else
        {
            width = (j * 2) / 5;
        }
        width += l1;
        windowWidth = width;
        windowHeight = height;
        StandOutLayoutParams standoutlayoutparams = new StandOutLayoutParams(holderService, getAdapter(), width, height, StandOutLayoutParams.CENTER, StandOutLayoutParams.AUTO_POSITION);
        onLoadProgress(95);
        return standoutlayoutparams;
    }

    @Override
    public int onRequestWindowFlags()
    {
        return WindowFlags.DEFAULT_FLAGS;
    }

    @Override
    public boolean onHidden(AttachedWindow standoutwindow)
    {
        return super.onHidden(standoutwindow);
    }

    /**
     * Command 23 resizes and re-places a visible panel from its stored bundle; a hidden panel or
     * one never given a bundle is skipped. Every code, handled or not, returns true.
     */
    @Override
    public boolean onReceiveCommand(int i, Bundle bundle)
    {
        switch (i)
        {
        case 23:
            AttachedWindow standoutwindow = getWindowManager().getWindow(windowView);
            if (standoutwindow != null && standoutwindow.isShown() && windowArgs2 != null)
            {
                parseTitleFlag(windowArgs2);
                updateWindowPosition(standoutwindow, true);
            }
            break;

        default:
            break;
        }
        return true;
    }

    /**
     * The new bundle replaces the stored one even when null; then sizes stay and only the position
     * is refreshed, all before the base reshow.
     */
    @Override
    protected void onReShown(AttachedWindow standoutwindow, Bundle bundle)
    {
        windowArgs2 = bundle;
        if (windowArgs2 != null)
        {
            parseTitleFlag(windowArgs2);
        }
        updateWindowPosition(standoutwindow, true);
        super.onReShown(standoutwindow, bundle);
    }

    /**
     * Binds the return button and reads index, stat and args from a non-null bundle, then sizes
     * and places the panel before the base class shows it. A null bundle reuses the earlier args.
     */
    @Override
    public boolean onShown(AttachedWindow standoutwindow, Bundle bundle)
    {
        if (container.findViewById(R.id.float_window_return) != null)
        {
            container.findViewById(R.id.float_window_return).setOnClickListener(this);
        }
        if (bundle != null)
        {
            if (bundle.containsKey("param_window_index"))
            {
                windowIndex2 = bundle.getInt("param_window_index");
            }
            windowStat = bundle.getString("window_stat");
            windowArgs2 = bundle;
        }
        if (windowArgs2 != null)
        {
            parseTitleFlag(windowArgs2);
        }
        updateWindowPosition(standoutwindow, true);
        return super.onShown(standoutwindow, bundle);
    }

    /**
     * Places the panel beside the menu using the menu's static coordinates. On the left, x is menu
     * x plus dock width, so the panel starts at the dock's right edge. On the right, x is menu x
     * minus windowWidth, e.g. 1500 - 700 = 800, so the panel ends at the menu. Padding on the
     * menu-facing side is zero, and the position is edited only when it differs.
     */
    public void updateWindowPosition(AttachedWindow standoutwindow, boolean flag)
    {
        boolean onRightSide = FloatMenuWindow.onRightSide;
        int i = holderService.getResources().getDimensionPixelOffset(R.dimen.float_content_padding);
        if (!onRightSide)
        {
            int l = (int)(FloatMenuWindow.windowX + FloatMenuWindow.dockWidth);
            int j = (int)FloatMenuWindow.windowY;
            if (l != standoutwindow.getPosition().x || j != standoutwindow.getPosition().y)
            {
                standoutwindow.edit().setPosition(l, j).apply();
            }
            if (contentLayout != null)
            {
                contentLayout.setPadding(0, i, i, i);
            }
        } else
        {
            int k = (int)(FloatMenuWindow.windowX - windowWidth);
            int i1 = (int)FloatMenuWindow.windowY;
            if (k != standoutwindow.getPosition().x || i1 != standoutwindow.getPosition().y)
            {
                standoutwindow.edit().setPosition(k, i1).apply();
            }
            if (contentLayout != null)
            {
                contentLayout.setPadding(i, i, 0, i);
            }
        }
    }
}
