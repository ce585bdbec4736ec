package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.library.uilib.generic.BottomBar;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.OnEngineStartListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.io.File;

/**
 * Detail page for one script. It prepares the script's introduction view inside the floating
 * window, shows status messages in a panel, and starts or stops the script from the bottom bar's
 * middle button. Commands arriving through onReceiveCommand set the status message and
 * restartAllowed.
 */
public final class ScriptDetailView extends RelativeLayout implements View.OnClickListener, BottomBar.BottomBarListener, OnEngineStartListener {
  boolean uiPrepared;
  boolean restartAllowed;
  Context context;
  View rootView;
  FrameLayout scriptContainer;
  View loadingView;
  boolean hasConfigSettings;
  View configSettingsView;
  ScriptDetailPage home;
  private TextView statusLabel;
  private WindowContext dispatcher;
  private ScriptEntry scriptEntry;
  private String statusText;
  private LinearLayout statusPanel;
  private boolean engineStarted;
  /**
   * Which status message is showing. onClick passes it to the error page as its message key,
   * except for 2 and 3.
   */
  private int statusIndex;
  private boolean hintHidden;

  public ScriptDetailView(Context context, WindowContext dispatcher2, ScriptDetailPage home2) {
    super(context);
    uiPrepared = false;
    engineStarted = false;
    statusIndex = 0;
    // Cleared by commands 16, 20 and 21 and set again by 17 and 19. While false, a finished
    // preparation leaves the middle button disabled.
    restartAllowed = true;
    hintHidden = false;
    dispatcher = dispatcher2;
    this.context = context;
    home = home2;
    rootView = LayoutInflater.from(context).inflate(R.layout.pass_script_detail_view, null, false);
    addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    scriptContainer = (FrameLayout) findViewById(R.id.container);
    loadingView = findViewById(R.id.loading);
    statusLabel = (TextView) findViewById(R.id.status_label);
    statusPanel = (LinearLayout) findViewById(R.id.status_panel);
    statusLabel.setOnClickListener(this);
    restartAllowed = true;
  }

  public final void onShown(AttachedWindow attachedWindow, ScriptEntry scriptEntry2, Bundle bundle) {
    // Takes over the shared bottom bar; clearAllStatus releases it.
    home.bottomBar2.listener = this;
    scriptEntry = scriptEntry2;
    rootView.setVisibility(View.VISIBLE);
    // Hides the status panel only before the engine has started. hintHidden lets command 22 hide
    // it again later.
    if (ScriptLauncher.checkScriptState(ScriptDetailPage.class, scriptEntry.state, dispatcher) && !engineStarted) {
      hintHidden = true;
      statusPanel.setVisibility(View.GONE);
    }
    statusLabel.setClickable(true);
    statusPanel.setClickable(true);
    // An SDK mismatch overrides the state above. The message stays visible and can't be clicked,
    // and the middle button then requests a host update instead of starting.
    if (!home.getSdkScriptMatch()) {
      statusText = context.getString(R.string.sdk_jar_package_not_match_yet);
      statusLabel.setText(statusText);
      statusPanel.setVisibility(View.VISIBLE);
      statusLabel.setClickable(false);
      statusPanel.setClickable(false);
    }
    Logger.debug("%s>>into initData....mScriptEntry=" + scriptEntry, "ScriptDetail#");
    Resources resources = context.getResources();
    int screenWidth = DisplayHelper.getScreenWidth(context);
    int width = attachedWindow.getWindowParams().width;
    int height = attachedWindow.getWindowParams().height;
    // Smallest window that fits the middle button plus both side reserves. With 48, 28 and 6 px
    // this is 48 + (28 + 2*6)*2 = 128.
    float minWindowLen = (resources.getDimension(R.dimen.length_48) + (resources.getDimension(R.dimen.length_28) + (resources.getDimension(R.dimen.length_6) * 2.0f)) * 2.0f);
    Logger.debug("%s>>script#screenWidth=%d curWindowWidth=%d.minWindowLen=%f,mUIPrepared=" + uiPrepared, "ScriptDetail#", Integer.valueOf(screenWidth), Integer.valueOf(width), Float.valueOf(minWindowLen));
    // Views were already prepared on an earlier show, so only the button is re-enabled.
    // Preparation runs again only after clearAllStatus resets the flag.
    if (uiPrepared) {
      home.bottomBar2.setMidButtonEnabled(true);
      return;
    }
    if (width < minWindowLen) {
      Resources resources2 = this.context.getResources();
      // The middle button gets what remains after the side reserves. With the numbers above, a 100
      // px window leaves 100 - 80 = 20; a window narrower than 80 px gives zero or less.
      home.bottomBar2.setMidButtonWidth((int) (((float) width) - ((resources2.getDimension(R.dimen.length_6) * 2.0f) + resources2.getDimension(R.dimen.length_28)) * 2.0f));
    } else {
      home.bottomBar2.setMidButtonWidth((int) resources.getDimension(R.dimen.length_48));
    }
    if (scriptEntry != null) {
      // The script directory must be non-empty and contain a path separator. Otherwise nothing is
      // prepared and the button stays disabled.
      if (TextUtils.isEmpty(scriptEntry.scriptDir) || !scriptEntry.scriptDir.contains(File.separator)) {
        loadingView.setVisibility(View.GONE);
        Logger.debug("%s>>mScriptEntry.scriptDir is null!.", "ScriptDetail#");
        home.bottomBar2.setMidButtonEnabled(false);
        return;
      }
      // The result arrives in DetailUiPreparedListener, which sets uiPrepared.
      ScriptEngine.prepareScriptViews(this.scriptEntry.scriptDir, width, height, new DetailUiPreparedListener(this));
    }
  }

  /**
   * Resets preparation so the next onShown prepares views again, and detaches from the bottom bar.
   */
  public final void clearAllStatus() {
    uiPrepared = false;
    home.bottomBar2.setMidButtonEnabled(false);
    home.bottomBar2.listener = null;
  }

  public final void onClose() {
    clearAllStatus();
    FloatWindowService.refreshFloatWindows(context);
    ScriptLauncher.rootAsked = false;
  }

  public final void onHidden() {
    ScriptLauncher.rootAsked = false;
  }

  @Override
  public final void onEngineStarted(int i) {
    Logger.debug("%s>>script debug（onEngineStarted） - ask for root state %d", "ScriptDetail#", Integer.valueOf(i));
    engineStarted = true;
    FloatWindowService.refreshFloatWindows(context);
    switch (i) {
      case 0:
        this.dispatcher.sendCommand(ScriptDetailPage.class, 9, null);
        ScriptEngine.initRetina();
        ScriptEngine.startRetina(FloatWindowService.getPkgName());
        break;
      case 1:
        WindowHelper.hideOrShowMenuWindow(context, dispatcher, true);
        // Lets command 22 leave the panel visible.
        hintHidden = false;
        this.dispatcher.sendCommand(ScriptDetailPage.class, 16, null);
        break;
      case 2:
        WindowHelper.hideOrShowMenuWindow(context, dispatcher, true);
        this.dispatcher.sendCommand(ScriptDetailPage.class, 17, null);
        break;
      case 3:
        WindowHelper.hideOrShowMenuWindow(context, dispatcher, true);
        this.dispatcher.sendCommand(ScriptDetailPage.class, 18, null);
        break;
    }
    // Runs for every code: clears the root-request flags and shows the navigate window again.
    ScriptLauncher.rootAsked = false;
    WindowHelper.goneOrVisibleNavigateWindow(context, dispatcher, true);
    WindowHelper.setAskRootFlag(false);
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.status_label:
        // Messages 2 and 3 open no help page, so the click is ignored. Without an arguments bundle
        // the page opens with no message key.
        if (statusIndex != 2 && statusIndex != 3) {
          if (home.arguments != null) {
            home.arguments.putInt(ScriptErrorPage.faqMsgKey, statusIndex);
          }
          ContentWindowManager.getInstance().pushWindowWithBundle(context, home.windowIndex, ScriptErrorPage.class, home.arguments);
        }
        return;
      default:
        return;
    }
  }

  @Override
  public final void onBottomLeftClick() {
    Logger.debug("%s>>#onBottomLeftClick,mMenuIndex=" + home.windowIndex, "ScriptDetail#");
    home.arguments.putInt(ScriptSettingsPage.tabIndexKey, 0);
    ContentWindowManager.getInstance().pushWindowWithBundle(context, home.windowIndex, ScriptSettingsPage.class, home.arguments);
  }

  @Override
  public final void onBottomMidClick() {
    Logger.debug("%s>>#onBottomMidClick", "ScriptDetail#");
    // When the SDK does not match, the middle button requests the host package update instead of
    // starting.
    if (!home.getSdkScriptMatch()) {
      ScriptEngine.updateHostApk(1, ScriptListWindow.sourceTag, new HostApkUpdateListener(this));
      return;
    }
    Logger.debug("===+++on click middle = " + (home.scriptEntry.flags & 16) + " name=" + home.scriptEntry.scriptName + " script id" + home.scriptEntry.scriptId, new Object[0]);
    // With flag bit 16 set the button stops the plugin, but only for pluginType 1. For other types
    // it does nothing.
    if ((home.scriptEntry.flags & 16) != 0) {
      Logger.debug("===+++ mHome.mScriptEntry.pluginType ==  ScriptEntry.TYPE_APK=" + (home.scriptEntry.pluginType == 1), new Object[0]);
      if (home.scriptEntry.pluginType == 1) {
        StatisticsTracker.getInstance().track("float_scriptoff", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()), FloatWindowService.gameId + "_" + home.scriptEntry.scriptId, "xq");
        ScriptLauncher.stopPlugin(home.scriptEntry);
      }
    } else if (home.scriptEntry.pluginType == 0) {
      ScriptLauncher.startScript(context, this, dispatcher, home.windowIndex, home.arguments, home.scriptEntry, true, 1);
    } else if (home.scriptEntry.pluginType == 1) {
      StatisticsTracker.getInstance().track("float_scripton", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()), FloatWindowService.gameId + "_" + home.scriptEntry.scriptId, "xq");
      Context context2 = context;
      WindowContext windowContext = dispatcher;
      ScriptDetailView startListener = this;
      ScriptStateBridge scriptStateBridge = new ScriptStateBridge(context, dispatcher, home.scriptEntries);
      ScriptLauncher.startPlugin(home.scriptEntry, context2, windowContext, startListener, scriptStateBridge.getListener(), true, 1);
    }
  }

  @Override
  public final void onBottomRightClick() {
    Logger.debug("%s>>#onBottomRightClick,mMenuIndex=" + home.windowIndex, "ScriptDetail#");
    home.arguments.putInt(ScriptSettingsPage.tabIndexKey, 1);
    ContentWindowManager.getInstance().pushWindowWithBundle(context, home.windowIndex, ScriptSettingsPage.class, home.arguments);
  }

  public final void onReceiveCommand(int i, Bundle bundle) {
    switch (i) {
      case 64:
        Logger.debug("===+++ WindowCommand.COMMAND_PLUGIN_STOP", new Object[0]);
        if (bundle != null) {
          ScriptEntry scriptEntry2 = (ScriptEntry) bundle.get("script_entry");
          // Only the script this page shows changes the button text. Any other script, or a bundle
          // without an entry, is ignored.
          if (scriptEntry2 != null && home.scriptEntry.scriptId == scriptEntry2.scriptId) {
            home.bottomBar2.setMidButtonText(R.string.stop);
            return;
          }
          return;
        }
        break;
      case 57:
        Logger.debug("===+++ WindowCommand.COMMAND_PLUGIN_START", new Object[0]);
        if (bundle != null) {
          ScriptEntry scriptEntry3 = (ScriptEntry) bundle.get("script_entry");
          if (scriptEntry3 != null && home.scriptEntry.scriptId == scriptEntry3.scriptId) {
            home.bottomBar2.setMidButtonText(R.string.start);
            return;
          }
          return;
        }
        break;
      case 9:
        // Opens the running view that matches the plugin type; other types do nothing.
        if (home.scriptEntry.pluginType == 0) {
          ScriptLauncher.gotoScriptRunningTimeWindow(context, dispatcher, home.windowIndex, home.arguments, home.scriptEntry, true);
          return;
        } else if (home.scriptEntry.pluginType == 1) {
          ScriptLauncher.openPluginView(home.scriptEntry, context, dispatcher, new ScriptStateBridge(context, dispatcher, home.scriptEntries).getListener(), true);
          return;
        } else {
          return;
        }
      case 20:
        this.statusIndex = 2;
        this.statusText = context.getString(R.string.fatal_body);
        // Restart stays blocked until command 17 or 19 sets restartAllowed again.
        this.restartAllowed = false;
        this.statusLabel.setText(this.statusText);
        this.statusPanel.setVisibility(View.VISIBLE);
        StatisticsTracker stat = StatisticsTracker.getInstance();
        long curTime = System.currentTimeMillis();
        stat.track("float_scripterror",StatisticsTracker.getInstance().formatTime(curTime),FloatWindowService.gameId + "_" + home.scriptEntry.scriptId, "2");
        return;
      case 16:
        this.statusIndex = 4;
        this.statusText = context.getString(R.string.engine_dead_message_too);
        this.restartAllowed = false;
        String combinedStatusText = this.statusText + context.getString(R.string.click_to_chat_title);
        SpannableString ss = new SpannableString(combinedStatusText);
        if (combinedStatusText != null) {
          // Colours the appended chat-title text orange, from one character after its start to the
          // end of the combined string.
          ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), combinedStatusText.indexOf(context.getString(R.string.click_to_chat_title)) + 1, combinedStatusText.indexOf(context.getString(R.string.click_to_chat_title)) + context.getString(R.string.click_to_chat_title).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.statusLabel.setText(ss);
        this.statusPanel.setVisibility(View.VISIBLE);
        this.rootView.setVisibility(View.VISIBLE);
        StatisticsTracker.getInstance().track("float_scripterror", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),
                FloatWindowService.gameId + "_" + home.scriptEntry.scriptId, "4");
        return;
      case 21:
        this.statusIndex = 3;
        this.statusText = context.getString(R.string.operate_fail);
        this.restartAllowed = false;
        String combinedStatusText2 = this.statusText + context.getString(R.string.click_to_chat_title);
        SpannableString ss2 = new SpannableString(combinedStatusText2);
        if (combinedStatusText2 != null) {
          ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), combinedStatusText2.indexOf(context.getString(R.string.click_to_chat_title)) + 1, combinedStatusText2.indexOf(context.getString(R.string.click_to_chat_title)) + context.getString(R.string.click_to_chat_title).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.statusLabel.setText(ss2);
        this.statusPanel.setVisibility(View.VISIBLE);
        StatisticsTracker.getInstance().track("float_scripterror", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),
                FloatWindowService.gameId + "_" + home.scriptEntry.scriptId, "3");
        return;
      case 22:
        // Hides the panel only when onShown hid it and the engine has not started since.
        if (!engineStarted && hintHidden) {
          statusPanel.setVisibility(View.GONE);
          return;
        }
        return;
      case 17:
        this.statusIndex = 5;
        this.statusText = this.context.getString(R.string.su_bin_busy);
        this.restartAllowed = true;
        String combinedStatusText3 = this.statusText + this.context.getString(R.string.click_to_chat_title);
        SpannableString ss3 = new SpannableString(combinedStatusText3);
        if (combinedStatusText3 != null) {
          ss3.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), combinedStatusText3.indexOf(this.context.getString(R.string.click_to_chat_title)) + 1, combinedStatusText3.indexOf(this.context.getString(R.string.click_to_chat_title)) + this.context.getString(R.string.click_to_chat_title).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.statusLabel.setText(ss3);
        this.statusPanel.setVisibility(View.VISIBLE);
        this.rootView.setVisibility(View.VISIBLE);
        StatisticsTracker.getInstance().track("float_scripterror", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),
                FloatWindowService.gameId + "_" + home.scriptEntry.scriptId, "5");
        return;
      case 18:
        this.statusIndex = 6;
        // Unlike the other error commands, this one leaves restartAllowed unchanged. It is tracked
        // with label "7" while statusIndex is 6.
        this.statusText = this.context.getString(R.string.o_o);
        String combinedStatusText4 = this.statusText + this.context.getString(R.string.click_to_chat_title);
        SpannableString ss4 = new SpannableString(combinedStatusText4);
        if (combinedStatusText4 != null) {
          ss4.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), combinedStatusText4.indexOf(this.context.getString(R.string.click_to_chat_title)) + 1, combinedStatusText4.indexOf(this.context.getString(R.string.click_to_chat_title)) + this.context.getString(R.string.click_to_chat_title).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.statusLabel.setText(ss4);
        this.statusPanel.setVisibility(View.VISIBLE);
        this.rootView.setVisibility(View.VISIBLE);
        StatisticsTracker.getInstance().track("float_scripterror", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),
                FloatWindowService.gameId + "_" + home.scriptEntry.scriptId, "7");
        return;
      case 19:
        this.statusIndex = 1;
        this.statusText = this.context.getString(R.string.script_state_non_running);
        this.restartAllowed = true;
        String combinedStatusText5 = this.statusText + this.context.getString(R.string.click_to_chat_title);
        SpannableString ss5 = new SpannableString(combinedStatusText5);
        if (combinedStatusText5 != null) {
          ss5.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), combinedStatusText5.indexOf(this.context.getString(R.string.click_to_chat_title)) + 1, combinedStatusText5.indexOf(this.context.getString(R.string.click_to_chat_title)) + this.context.getString(R.string.click_to_chat_title).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.statusLabel.setText(ss5);
        this.statusPanel.setVisibility(View.VISIBLE);
        StatisticsTracker.getInstance().track("float_scripterror", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),
                FloatWindowService.gameId + "_" + home.scriptEntry.scriptId, "1");
        return;
      default:
        return;
    }
  }
}
