/*
 * Runs the detail window for the script entry held by holderService. onCreateAndAttachView and
 * onShown read that entry and derive iScriptDetailType, the web-mode flag and the SDK flag;
 * onShown then calls initViewPagerTab. That method shows one view from pages and redraws the
 * header's right slot and the bottom bar for that tab. Tab changes arrive through the header radio
 * group and TabCheckedListener, or through onPageSelected, and bTabClicked stops the two from
 * feeding each other. Hide, close and command calls reach only the current tab's page, and the
 * listener classes read bottomBar2, headerBar and the two colours from here.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.library.uilib.generic.BottomBar;
import cn.brivovia.library.uilib.generic.HeaderBar;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;
import com.rallano.octopus.api.pub.pojo.ShareInfo;

import java.util.Map;

/**
 * Script detail page with two tabs in the header. The script entry comes from holderService. The
 * tab layout depends on detailUrl: type 0 (no URL) shows ScriptDetailView then ScriptConfigView,
 * and type 1 shows ScriptConfigView then ScriptWebDetailView.
 */
public class ScriptDetailPage extends TabPagerFragment implements android.view.View.OnClickListener, INotify
{
    /**
     * Views for tab positions 0 and 1. getTabTitles replaces both and createPageView fills an
     * empty slot. The class in each slot depends on iScriptDetailType, so the other methods pick a
     * view by instanceof.
     */
    private View[] pages;

    /**
     * Header tab group; package-visible so ScriptDetailRightTabClickListener can check the right
     * tab through it.
     */
    RadioGroup radioGroup;
    private RadioButton firstTabButton;
    private RadioButton secondTabButton;

    private View backButton;

    /**
     * Set in onBottomBarReady; the bottom-bar touch listeners change its left and right buttons
     * directly through this field.
     */
    public BottomBar bottomBar2;

    /**
     * Built in onShown only when the script directory yields share info. It is not cleared when a
     * later show finds none, and onClick shows it whenever it is non-null.
     */
    private ShareMenu shareView;

    /**
     * True while onPageSelected checks a radio button itself. TabCheckedListener and
     * ScriptDetailRightTabClickListener then do nothing, so the check does not loop back into onTabClick.
     */
    boolean bTabClicked;
    public ScriptEntry scriptEntry;
    public Map<Integer, ScriptEntry> scriptEntries;
    /**
     * Id of the current entry; onClick sends it as the label of the share statistics event.
     */
    private int scriptId;
    /**
     * Set to true by updateScriptType for type 1 and cleared whenever the first tab is shown. It
     * decides whether back goes to ScriptWebDetailView and whether the header's right slot opens
     * settings or the share menu.
     */
    private boolean bIsInWebView;
    /**
     * Frame handed to onCreateAndAttachView; only ScriptWebDetailView receives it.
     */
    private FrameLayout container;
    /**
     * Window from the latest onShown, passed on to each page's onShown.
     */
    private AttachedWindow window;
    private int iScriptDetailType;
    public int currentWindowId;
    public int currentWindowIndex;
    /**
     * Bundle from the latest onShown that had one; a show without a bundle keeps the previous one.
     * onClick adds an action extra to it before opening the settings page.
     */
    public Bundle data;
    /**
     * Pressed colour, with normalColor below; the touch listeners apply these two to bottom-bar
     * and header text.
     */
    int selectedColor;
    int normalColor;
    /**
     * Current tab, 0 or 1. It picks the page that receives hide, close and command calls and the
     * left bottom icon, and onClosed resets it so the next onShown opens the first tab.
     */
    private int iTabNo;
    /**
     * True when the last onShown found share info; outside web mode, updateTopBarView shows the
     * share icon only then.
     */
    private boolean bHasShareInf;
    /**
     * Result of ScriptLauncher.checkScriptSdkMatch for the entry state; when false, the first
     * tab's middle bottom label reports a plugin error.
     */
    private boolean bSdkScriptMatch;
    /**
     * Uptime in milliseconds at the latest onShown; onBackKeyPressed holds a close back until
     * about 550 ms after it.
     */
    public long mLastOpenTime;

    public ScriptDetailPage(WindowContext windowcontext, Integer integer)
    {
        super(windowcontext, integer);
        pages = new View[2];
        bTabClicked = false;
        scriptId = 0;
        bIsInWebView = false;
        container = null;
        window = null;
        iScriptDetailType = 0;
        selectedColor = android.graphics.Color.parseColor("#ff8800");
        normalColor = android.graphics.Color.parseColor("#666666");
        iTabNo = 0;
        bHasShareInf = false;
        bSdkScriptMatch = false;
        mLastOpenTime = 0L;
    }

    /**
     * The value lasts only until the next onCreateAndAttachView or onShown, which both recompute
     * the flag from the entry state.
     */
    public void setSdkScriptMatch(boolean flag)
    {
        bSdkScriptMatch = flag;
    }

    public boolean getSdkScriptMatch()
    {
        return bSdkScriptMatch;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout framelayout)
    {
        container = framelayout;
        currentWindowId = windowId;
        // Without a script entry nothing is set up and the superclass setup is skipped.
        if ((scriptEntry = holderService.scriptEntry) != null)
        {
            scriptId = scriptEntry.scriptId;
            scriptEntries = holderService.scriptEntries;

            // An empty detailUrl or the literal text "null" gives type 0; any other text gives
            // type 1.
            if (TextUtils.isEmpty(scriptEntry.detailUrl) || scriptEntry.detailUrl.equals("null"))
                iScriptDetailType = 0;
            else
                iScriptDetailType = 1;
            // For type 1 this turns on web mode, which the back key and the header's right slot
            // read.
            updateScriptType(iScriptDetailType);
            bSdkScriptMatch = ScriptLauncher.checkScriptSdkMatch(scriptEntry.state);
            // Lets onNotify switch back to the first tab; onClosed removes this registration.
            FrameworkFacade.getInstance().getEnvironment().registerNotification("script_detail_home_switch", this);
            // Runs after the type and flags are settled, so getTabTitles and createPageView see
            // them if the superclass reaches them.
            super.onCreateAndAttachView(framelayout);
        }
    }

    @Override
    protected final void addHeaderBar(LinearLayout ll)
    {
        // The layout is inflated without attaching it and is then added below with a full-width,
        // resource-sized height.
        headerBar = (HeaderBar) LayoutInflater.from(holderService).inflate(
                R.layout.script_detail_header_bar, ll, false);
        headerBar.setId(ViewIdGenerator.generateViewId());
        // The height comes from a dimension resource.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, holderService.getResources().getDimensionPixelSize(
                R.dimen.script_detail_header_bar_height));
        ll.addView(headerBar, layoutparams);
        headerBar.listener = this;
        // Called directly here. Everything below it runs afterwards on purpose, because it
        // overrides the visibility and click wiring that method sets.
        onHeaderBarReady(headerBar);

        // This is the view onHeaderBarReady stored as rightView and wired to the header bar.
        // Setting this page as its listener replaces that wiring, so a click reaches onClick and
        // then onBackKeyPressed.
        backButton = headerBar
                .findViewById(R.id.iv_header_bar_right_view);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        // Hidden again after onHeaderBarReady made it visible.
        headerBar.findViewById(R.id.iv_header_bar_left_view).setVisibility(
                View.GONE);

        // The share slot starts hidden; updateTopBarView decides later whether to show it, and its
        // clicks go to onClick.
        headerBar.findViewById(R.id.ll_header_bar_right_shareview)
                .setVisibility(View.GONE);
        headerBar.findViewById(R.id.ll_header_bar_right_shareview)
                .setOnClickListener(this);
    }

    /**
     * Empty because the tabs are the radio buttons in the header, set up in onHeaderBarReady.
     */
    @Override
    protected final void addTabStrip(LinearLayout linearlayout)
    {
    }

    @Override
    protected final void onHeaderBarReady(HeaderBar headerbar)
    {
        headerbar.rightView = headerbar
                .findViewById(R.id.iv_header_bar_right_view);
        headerbar.rightView.setOnClickListener(headerbar);
        headerbar.titleView = (TextView) headerbar
                .findViewById(R.id.tv_header_bar_title);
        headerbar.titleView.setText("");
        headerbar.setOnClickListener(headerbar);
        headerbar.backView = headerbar
                .findViewById(R.id.iv_header_bar_left_view);
        headerbar.backView.setVisibility(View.VISIBLE);
        headerbar.backView.setOnClickListener(headerbar);

        radioGroup = (RadioGroup) headerbar.findViewById(R.id.tab_group);
        secondTabButton = (RadioButton) headerbar
                .findViewById(R.id.rb_tab_right);
        firstTabButton = (RadioButton) headerbar
                .findViewById(R.id.rb_tab_left);
        /**
         * [twoTab]默认选中第一个Tab
         */
        radioGroup.check(R.id.rb_tab_left);
        // The listener is attached after the initial check, so selecting the first tab at setup
        // does not call onTabClick.
        radioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        /** 监听tab点击事件 */
        headerbar.findViewById(R.id.rb_tab_right).setOnClickListener(
                new ScriptDetailRightTabClickListener(this));
    }

    @Override
    protected final View createPageView(int position)
    {
        Logger.debug("%s>>into getViewByPosition.position=" + position,
                "ScriptDetail#");
        // Only an empty slot is filled, so a view already made by getTabTitles is returned as is.
        // With a type other than 0 or 1 the slot stays null and null is returned.
        if (pages[position] == null)
        {
            switch (position)
            {
                case 0:
                    // Each branch also sets the second tab's label to match the type: the
                    // edit-script text for type 0 and the script-detail text for type 1.
                    if (iScriptDetailType == 0)
                    {
                        secondTabButton.setText(holderService
                                .getString(R.string.page_script_detail_edit_script));
                        pages[0] = new ScriptDetailView(holderService, messageCenter, this);
                    } else if (iScriptDetailType == 1)
                    {
                        secondTabButton.setText(holderService
                                .getString(R.string.page_script_detail_script_detail));
                        pages[0] = new ScriptConfigView(holderService, messageCenter, this);
                    }
                    break;
                case 1:
                    if (iScriptDetailType == 0)
                    {
                        secondTabButton.setText(holderService
                                .getString(R.string.page_script_detail_edit_script));
                        pages[1] = new ScriptConfigView(holderService, messageCenter, this);
                    } else if (iScriptDetailType == 1)
                    {
                        secondTabButton.setText(holderService
                                .getString(R.string.page_script_detail_script_detail));
                        pages[1] = new ScriptWebDetailView(holderService, messageCenter,
                                container, this);
                    }
                    break;
            }
        }
        return pages[position];
    }

    @Override
    protected final String[] getTabTitles()
    {

        // Each call replaces both page views with new instances and sets the titles and second tab
        // label for the type. A type other than 0 or 1 leaves tabTitles and pages as they were.
        if (iScriptDetailType == 0)
        {
            tabTitles = (new String[]{
                    holderService
                            .getString(R.string.page_script_detail_boot_script),
                    holderService
                            .getString(R.string.page_script_detail_edit_script)});
            secondTabButton.setText(holderService
                    .getString(R.string.page_script_detail_edit_script));
            pages[0] = new ScriptDetailView(holderService, messageCenter, this);
            pages[1] = new ScriptConfigView(holderService, messageCenter, this);
        } else if (iScriptDetailType == 1)
        {
            tabTitles = (new String[]{
                    holderService
                            .getString(R.string.page_script_detail_boot_script),
                    holderService
                            .getString(R.string.page_script_detail_script_detail)});
            secondTabButton.setText(holderService
                    .getString(R.string.page_script_detail_script_detail));
            pages[0] = new ScriptConfigView(holderService, messageCenter, this);
            pages[1] = new ScriptWebDetailView(holderService, messageCenter, container, this);
        }

        return super.getTabTitles();
    }

    @Override
    protected final void onBottomBarReady(
            BottomBar bottombar)
    {

        // Labels start empty; initViewPagerTab fills them through updateBottomView.
        bottomBar2 = bottombar;
        bottomBar2.bindViews("", "", "");
    }

    @Override
    public void onPrepareShow(AttachedWindow attachedwindow,
                              AttachedWindow attachedwindow1)
    {
        resetWindowLayout(attachedwindow, attachedwindow1);
    }

    @Override
    public boolean onShown(AttachedWindow attachedwindow, Bundle bundle)
    {
        // Stays false when holderService has no script entry, and super.onShown is then skipped.
        boolean bRet = false;
        Logger.debug("%s>>into onShown...data=" + bundle, "ScriptDetail#");
        // Read by onBackKeyPressed to delay a close that follows right after opening.
        mLastOpenTime = SystemClock.uptimeMillis();
        window = attachedwindow;
        currentWindowId = windowId;
        // Without a bundle, data, windowIndex and currentWindowIndex keep their earlier values.
        if (bundle != null)
        {
            data = bundle;
            // Bundle.getInt gives 0 when the key is missing.
            windowIndex = data.getInt("param_window_index");
            currentWindowIndex = windowIndex;
        }
        if ((scriptEntry = holderService.scriptEntry) != null)
        {
            scriptId = scriptEntry.scriptId;
            scriptEntries = holderService.scriptEntries;

            if (TextUtils.isEmpty(scriptEntry.detailUrl) || scriptEntry.detailUrl.equals("null"))
                iScriptDetailType = 0;
            else
                iScriptDetailType = 1;
            updateScriptType(iScriptDetailType);
            bSdkScriptMatch = ScriptLauncher.checkScriptSdkMatch(scriptEntry.state);
            Logger.debug("%s>>mScriptEntry.state=" + scriptEntry.state, "ScriptDetail#");
            if (scriptEntry != null)
            {
                // A null result hides the share icon through bHasShareInf, though a menu built on
                // an earlier show stays in shareView.
                ShareInfo shareinfo = ShareInfo.parseShareInfo(scriptEntry.scriptDir);
                if (shareinfo != null)
                {
                    shareView = new ShareMenu(holderService, headerBar
                            .findViewById(R.id.ll_header_bar_right_shareview), shareinfo);
                    bHasShareInf = true;
                } else
                {
                    bHasShareInf = false;
                }
            }
            // Opens tab iTabNo: 0 on the first show or after onClosed, otherwise the tab that was
            // open when the page was hidden.
            initViewPagerTab(iTabNo);
            bRet = super.onShown(attachedwindow, bundle);
        }

        return bRet;
    }

    private void updateTopBarView()
    {
        Logger.debug("%s>>into updateTopBarView.. .[%d]bIsInWebView=" + bIsInWebView, "ScriptDetail#",
                Integer.valueOf(iScriptDetailType));
        Logger.debug("%s>>into updateTopBarView.. .bHasShareInf=" + bHasShareInf, "ScriptDetail#");

        // Web mode wins over share info. The right slot then shows a settings label and icon, and
        // onClick opens settings; with share info outside web mode only the share icon shows;
        // otherwise the slot is hidden.
        if (bIsInWebView)
        {
            ((TextView) headerBar.findViewById(R.id.txt_share)).setText(holderService
                    .getResources().getString(R.string.brivovia_script_list_header_right_settings));
            ((ImageView) headerBar
                    .findViewById(R.id.img_share))
                    .setImageResource(R.drawable.bnt_config_normal);
            headerBar.findViewById(R.id.ll_header_bar_right_shareview)
                    .setVisibility(View.VISIBLE);
            ((TextView) headerBar.findViewById(R.id.txt_share))
                    .setVisibility(View.VISIBLE);
            // Each call sets a new touch listener, which replaces the previous one, so the slot
            // never keeps the other state's highlight.
            headerBar.findViewById(R.id.ll_header_bar_right_shareview).setOnTouchListener(
                    new ShareTouchListener(this));
        } else if (bHasShareInf)
        {
            ((TextView) headerBar.findViewById(R.id.txt_share)).setText(holderService
                    .getResources().getString(R.string.nivagtion_share));
            ((ImageView) headerBar
                    .findViewById(R.id.img_share))
                    .setImageResource(R.drawable.btn_menu_share_n);
            headerBar.findViewById(R.id.ll_header_bar_right_shareview)
                    .setVisibility(View.VISIBLE);
            ((TextView) headerBar.findViewById(R.id.txt_share))
                    .setVisibility(View.GONE);
            headerBar.findViewById(R.id.ll_header_bar_right_shareview).setOnTouchListener(
                    new ShareIconTouchListener(this));
        } else
        {
            headerBar.findViewById(R.id.ll_header_bar_right_shareview)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * s, s1 and s2 are the left, middle and right labels.
     */
    private void updateBottomView(String s, String s1, String s2)
    {
        Logger.debug("%s>>into updateBottomView.. .[%d]leftTV=%s,middleTV=%s,rightTV=%s", "ScriptDetail#",
                Integer.valueOf(iTabNo), s, s1, s2);

        bottomBar2.bindViews(s, s1, s2);
        // All three empty, as on both tabs of type 1 entries, hides every button and then the bar
        // itself.
        if (TextUtils.isEmpty(s) && TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2))
        {
            bottomBar2.hideLeftButton();
            bottomBar2.hideMidButton();
            bottomBar2.hideRightButton();
            // 隐藏底部栏
            BottomBar bar = bottomBar2;
            // Without a root layout only a warning is logged, but showBottomView(false) still
            // runs.
            if (bar.rootLayout == null)
            {
                Logger.warn("%s>> showBottmBar rl null", "ScriptDetail#");
            } else
            {
                bar.rootLayout.setVisibility(View.GONE);
                bar.rootLayout.invalidate();
            }
            showBottomView(false);
        } else
        {
            if (TextUtils.isEmpty(s))
            {
                bottomBar2.hideLeftButton();
            } else
            {
                // The left icon and its pressed listener follow the current tab: the detail icon
                // on tab 0, the mode icon on tab 1.
                if (iTabNo == 0)
                {
                    bottomBar2.setLeftIconRes(R.drawable.button_detail_n);
                    bottomBar2.findViewById(R.id.bottom_bar_icon_left).setOnTouchListener(
                            new DetailButtonTouchListener(this));
                } else if (1 == iTabNo)
                {
                    bottomBar2.setLeftIconRes(R.drawable.button_mode_n);
                    bottomBar2.findViewById(R.id.bottom_bar_icon_left).setOnTouchListener(
                            new ModeButtonTouchListener(this));
                }
            }
            if (TextUtils.isEmpty(s1))
            {
                bottomBar2.hideMidButton();
            }
            // The middle button is disabled whenever the bar is shown, so it only displays its
            // label and takes no clicks.
            bottomBar2.setMidButtonEnabled(false);
            if (TextUtils.isEmpty(s2))
            {
                bottomBar2.hideRightButton();
            } else
            {
                // Touch listener for the pressed look of the right button.
                bottomBar2.findViewById(R.id.bottom_bar_icon_right).setOnTouchListener(
                        new RightButtonTouchListener(this));
            }
            showBottomView(true);
            bottomBar2.invalidate();
            ((View) bottomBar2.getParent()).invalidate();
        }
    }

    private void initViewPagerTab(int i)
    {
        Logger.debug("%s>>into initViewPagerTab.. .[%d]scriptDetailType=" + iScriptDetailType , "ScriptDetail#",
                Integer.valueOf(i));
        // iTabNo is recorded before the range check, so an index at or past pages.length changes
        // it and then returns without showing anything.
        iTabNo = i;
        if (pages == null || pages.length <= i)
            return;
        switch (i)
        {
            case 0:
                // This check can reach TabCheckedListener; when the call comes from
                // onPageSelected, the bTabClicked guard keeps it from calling onTabClick again.
                radioGroup.check(R.id.rb_tab_left);
                // The first tab is never in web mode, even for type 1 entries.
                bIsInWebView = false;
                if (iScriptDetailType == 0)
                {
                    // If the slot holds a different class than the type requires, the page closes
                    // through onBackKeyPressed; the same holds for the other three branches.
                    if (pages[i] instanceof ScriptDetailView)
                    {
                        ((ScriptDetailView) pages[i]).clearAllStatus();
                        ((ScriptDetailView) pages[i]).onShown(window, scriptEntry, data);
                        // In all three cases the left label is start and the right is settings.
                        // The middle label is the plugin-error text on an SDK mismatch, the
                        // plugin-update text for plugin type 1 with flag bit 0x10, and the
                        // starting status otherwise.
                        if (!bSdkScriptMatch)
                        {
                            updateBottomView(holderService
                                            .getResources().getString(R.string.page_brivovia_script_detail_bottombar_start),
                                    holderService.getResources().getString(
                                            R.string.page_brivovia_script_detail_bottombar_plugin_error),
                                    holderService
                                            .getResources()
                                            .getString(
                                                    R.string.brivovia_script_list_header_right_settings));
                        } else
                        {
                            Logger.debug("===+++ onShown = " + (scriptEntry.pluginType == 1) + " " + (scriptEntry.flags & 0x10), new Object[0]);

                            // Example: flags 0x13 has bit 0x10 set, so with pluginType 1 the
                            // update text shows; flags 0x03 falls through to the starting status.
                            if (scriptEntry.pluginType == 1 && (scriptEntry.flags & 0x0010) != 0)
                            {
                                updateBottomView(holderService
                                                .getResources().getString(R.string.page_brivovia_script_detail_bottombar_start),
                                        holderService.getResources().getString(
                                                R.string.page_brivovia_script_detail_plugin_update),
                                        holderService
                                                .getResources()
                                                .getString(
                                                        R.string.brivovia_script_list_header_right_settings));
                                // The break leaves the switch early, after the same top-bar update
                                // the other paths get at the end of case 0.
                                updateTopBarView();
                                break;
                            }
                            updateBottomView(holderService.getResources().getString(R.string.page_brivovia_script_detail_bottombar_start),
                                    holderService.getResources().getString(
                                            R.string.page_brivovia_script_detail_bottombar_statu_starting),
                                    holderService
                                            .getResources()
                                            .getString(
                                                    R.string.brivovia_script_list_header_right_settings));
                        }

                    } else
                    {
                        onBackKeyPressed();
                    }
                } else if (iScriptDetailType == 1)
                {
                    if (pages[i] instanceof ScriptConfigView)
                    {
                        ((ScriptConfigView) pages[i]).clearAllStatus();
                        ((ScriptConfigView) pages[i]).onShown(window, scriptEntry, data);
                        // The type 1 first tab has no bottom actions, so the bar is hidden.
                        updateBottomView("", "", "");
                    } else
                    {
                        onBackKeyPressed();
                    }
                }
                updateTopBarView();
                break;
            case 1:
                radioGroup.check(R.id.rb_tab_right);
                // Restores web mode for type 1, which case 0 had turned off.
                updateScriptType(iScriptDetailType);
                if (iScriptDetailType == 0)
                {
                    if (pages[i] instanceof ScriptConfigView)
                    {
                        ((ScriptConfigView) pages[i]).clearAllStatus();
                        ((ScriptConfigView) pages[i]).onShown(window, scriptEntry, data);
                        updateBottomView(holderService.getResources().getString(R.string.page_brivovia_script_edit_config_reset),
                                holderService.getResources().getString(R.string.page_brivovia_script_edit_config_edit_start),
                                holderService
                                        .getResources()
                                        .getString(
                                                R.string.brivovia_script_list_header_right_settings));
                    } else
                    {
                        onBackKeyPressed();
                    }
                } else if (iScriptDetailType == 1)
                {
                    // Before the web view shows, the first tab's config values are saved, so edits
                    // made there are stored when the user leaves that tab.
                    if (pages[0] instanceof ScriptConfigView)
                    {
                        ((ScriptConfigView) pages[0]).saveConfigValue();
                    }
                    if (pages[i] instanceof ScriptWebDetailView)
                    {
                        ((ScriptWebDetailView) pages[i]).onShown(window, scriptEntry, data);
                        updateBottomView("", "", "");
                    } else
                    {
                        onBackKeyPressed();
                    }
                }
                updateTopBarView();
                break;
        }
    }


    @Override
    protected final void onReShown(AttachedWindow attachedwindow, Bundle bundle)
    {
        super.onReShown(attachedwindow, bundle);
    }

    @Override
    public boolean onHidden(AttachedWindow attachedwindow)
    {
        Logger.debug("%s>>into onPageSelected...iTabNo=" + iTabNo, "ScriptDetail#");
        // Only the page of the current tab is told; the other page gets no onHidden.
        if (iTabNo == 0)
        {
            if (pages[0] instanceof ScriptConfigView)
            {
                ((ScriptConfigView) pages[0]).onHidden();
            } else if (pages[0] instanceof ScriptDetailView)
            {
                ((ScriptDetailView) pages[0]).onHidden();
            }
        } else if (1 == iTabNo)
        {
            if (pages[1] instanceof ScriptWebDetailView)
            {
                ((ScriptWebDetailView) pages[1]).onHidden();
            } else if (pages[1] instanceof ScriptConfigView)
            {
                ((ScriptConfigView) pages[1]).onHidden();
            }
        }
        return super.onHidden(attachedwindow);
    }

    @Override
    public boolean onClosed(AttachedWindow attachedwindow)
    {
        Logger.debug("%s>>into onClosed...[%d]", "ScriptDetail#", Integer.valueOf(iTabNo));
        // As in onHidden, only the current tab's page gets onClose.
        if (iTabNo == 0)
        {
            if (pages[0] instanceof ScriptConfigView)
            {
                ((ScriptConfigView) pages[0]).onClose();
            } else if (pages[0] instanceof ScriptDetailView)
            {
                ((ScriptDetailView) pages[0]).onClose();
            }
        } else if (1 == iTabNo)
        {
            if (pages[1] instanceof ScriptWebDetailView)
            {
                ((ScriptWebDetailView) pages[1]).onClose();
            } else if (pages[1] instanceof ScriptConfigView)
            {
                ((ScriptConfigView) pages[1]).onClose();
            }
        }
        // The web tab listens from its creation on, so it leaves here whichever tab is open.
        if (pages[1] instanceof ScriptWebDetailView)
        {
            NotificationCenter.getInstance().removeListener((ScriptWebDetailView) pages[1]);
        }
        iTabNo = 0;
        // Matches the registration made in onCreateAndAttachView.
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("script_detail_home_switch", this);
        return super.onClosed(attachedwindow);
    }

    @Override
    public void onHeaderRightBtnClick()
    {
        super.onHeaderRightBtnClick();
    }

    @Override
    public void onTabClick(int i)
    {
        super.onTabClick(i);
    }

    /**
     * Scroll progress is ignored; tab state changes only in onPageSelected.
     */
    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    private void updateScriptType(int iType)
    {
        // Values other than 0 and 1 leave bIsInWebView unchanged.
        if (iType == 0)
        {
            bIsInWebView = false;
        } else if (iType == 1)
        {
            bIsInWebView = true;
        }
    }

    @Override
    public void onPageSelected(int i)
    {
        Logger.debug("%s>>into onPageSelected...position=" + i, "ScriptDetail#");
        // Raised before the radio checks here and inside initViewPagerTab, and lowered at the end
        // so later taps on the tabs work again.
        bTabClicked = true;
        switch (i)
        {
            case 0:
                radioGroup.check(R.id.rb_tab_left);
                bIsInWebView = false;
                initViewPagerTab(0);
                break;
            case 1:
                radioGroup.check(R.id.rb_tab_right);
                updateScriptType(iScriptDetailType);
                initViewPagerTab(1);
                break;
            default:
                break;
        }
        bTabClicked = false;
    }

    @Override
    protected final boolean isLargeWindow()
    {
        return true;
    }

    @Override
    public boolean onReceiveCommand(int iCmd, Bundle bundle)
    {
        // Command 8 is forwarded like the others but not logged.
        if (iCmd != 8)
            Logger.debug("%s>>into onReceiveCommand.. typew=" + iCmd, "ScriptDetail#");
        // Only the current tab's page receives the command, before the superclass sees it.
        if (iTabNo == 0)
        {
            if (pages[0] instanceof ScriptConfigView)
            {
                ((ScriptConfigView) pages[0]).onReceiveCommand(iCmd, bundle);
            } else if (pages[0] instanceof ScriptDetailView)
            {
                ((ScriptDetailView) pages[0]).onReceiveCommand(iCmd, bundle);
            }
        } else if (1 == iTabNo)
        {
            if (pages[1] instanceof ScriptWebDetailView)
            {
                ((ScriptWebDetailView) pages[1]).onReceiveCommand(iCmd, bundle);
            } else if (pages[1] instanceof ScriptConfigView)
            {
                ((ScriptConfigView) pages[1]).onReceiveCommand(iCmd, bundle);
            }
        }
        return super.onReceiveCommand(iCmd, bundle);
    }

    @Override
    public void onNotify(Notification notification)
    {
        // Returns the page to its first tab through onTabClick, as a tap on the left tab would.
        if ("script_detail_home_switch".equals(notification.mId))
        {
            onTabClick(0);
        }
    }

    @Override
    public void onBackKeyPressed()
    {
        Logger.debug("%s>>into onBackKeyPressed.. [%d][%d]bIsInWebView=." + bIsInWebView, "ScriptDetail#",
                Integer.valueOf(iTabNo), Integer.valueOf(windowIndex));
        // In web view mode with ScriptWebDetailView on the second tab, back goes to that view
        // instead of closing the page.
        if (bIsInWebView && pages[1] instanceof ScriptWebDetailView)
        {
            ((ScriptWebDetailView) pages[1]).onBackKeyPressed();
        } else
        {
            // Closing is held back until about 550 ms after onShown. A back press 200 ms in sleeps
            // 500 - 200 + 50 = 350 ms; at 500 ms or later there is no wait. The sleep blocks the
            // calling thread.
            long lLeavingTime = Math.abs(SystemClock.uptimeMillis() - mLastOpenTime);
            if (lLeavingTime < 500)
            {
                SystemClock.sleep(500 - lLeavingTime + 50);
            }
            // Closes this page's window through the window manager's back stack, then notifies
            // ScriptListWindow.
            ContentWindowManager.getInstance().closeWindowWithBackStack(
                    holderService, windowIndex, ScriptDetailPage.class);
            messageCenter.sendMessage(ScriptListWindow.class, 67, null);
        }
        // super.onBackKeyPressed runs after either branch, including after the close.
        super.onBackKeyPressed();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The header's right view acts as the back button.
            case R.id.iv_header_bar_right_view:
                onBackKeyPressed();
                break;
            case R.id.ll_header_bar_right_shareview:
                // In web mode the slot opens ScriptSettingsPage, passing data with the action
                // extra set to 1; otherwise it shows the share menu.
                if (bIsInWebView)
                {
                    data.putInt(ScriptSettingsPage.ANDROID_FQC_ACTION, 1);
                    ContentWindowManager.getInstance().pushWindowWithBundle(
                            holderService, windowIndex, ScriptSettingsPage.class, data);
                } else
                {
                    if (shareView != null)
                    {
                        // bHasShareInf is brought in line with whether a share menu exists.
                        bHasShareInf = true;
                        shareView.show();
                        StatisticsTracker
                                .getInstance()
                                .trackEvent(
                                        "btn_share",
                                        "xgj_fz",
                                        FloatWindowService.gameId,
                                        Integer.toString(scriptId));
                    } else
                    {
                        bHasShareInf = false;
                    }
                }
                break;
        }
    }
}
