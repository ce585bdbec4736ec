/*
 * Shows a script's configuration page inside a floating window and connects the shared bottom bar
 * to it. onShown takes over the bottom bar listener, sizes its middle button to the window, and
 * asks the script engine to prepare views. It passes a listener that writes back into this view's
 * package fields and fills scriptContainer with the config view. The bottom bar buttons reset or
 * save values through the engine, or open a settings page. clearAllStatus and onClose detach the
 * bottom bar and clear the prepared flag, so the next onShown prepares again.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.io.File;

public final class ScriptConfigView extends RelativeLayout implements View.OnClickListener, BottomBar.BottomBarListener {
  View contentView;
  FrameLayout scriptContainer;
  View loadingView;
  ScriptEntry scriptEntry;
  boolean hasConfigView;
  View configView;
  /**
   * The preparation listener sets this. Once it is true, onShown only re-enables the middle button
   * and does not prepare again.
   */
  boolean uiPrepared = false;
  ScriptDetailPage home;
  /**
   * Values 2 and 3 stop the action label from opening the error page.
   */
  private int menuIndex = 0;
  private boolean hintHidden = false;
  private boolean engineStarted = false;
  private TextView actionText;
  private LinearLayout statusPanel;
  private WindowContext dispatcher;
  private Context context;

  public ScriptConfigView(Context context, WindowContext dispatcher2, ScriptDetailPage home2) {
    super(context);
    dispatcher = dispatcher2;
    this.context = context;
    home = home2;
    // The layout is inflated without a parent, then added with match-parent sizes so it fills this
    // layout. The findViewById calls below reach its children through this view.
    contentView = LayoutInflater.from(context).inflate(R.layout.pass_script_config_view, null, false);
    addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    scriptContainer = (FrameLayout) findViewById(R.id.config_container);
    loadingView = findViewById(R.id.config_loading);
    actionText = (TextView) findViewById(R.id.to_action_label);
    statusPanel = (LinearLayout) findViewById(R.id.action_panel);
    actionText.setOnClickListener(this);
  }

  public final void onShown(AttachedWindow attachedWindow, ScriptEntry scriptEntry2, Bundle bundle) {
    home.bottomBar2.listener = this;
    scriptEntry = scriptEntry2;
    contentView.setVisibility(View.VISIBLE);
    // The status panel is hidden when the launcher accepts the script's state and the
    // engine-started flag is false.
    if (ScriptLauncher.checkScriptState(ScriptDetailPage.class, this.scriptEntry.state, dispatcher) && !engineStarted) {
      hintHidden = true;
      statusPanel.setVisibility(View.GONE);
    }
    Logger.debug("%s>>into initData....mScriptEntry=" + scriptEntry, "ScriptDetail#");
    Resources resources = context.getResources();
    int screenWidth = DisplayHelper.getScreenWidth(context);
    int width = attachedWindow.getWindowParams().width;
    int height = attachedWindow.getWindowParams().height;
    // This is the window width needed for the full-size middle button: the 48 dimension plus twice
    // (the 28 dimension plus two 6 dimensions). If these were 100, 50 and 10 px, the threshold
    // would be 100 + 2*(50+20) = 240.
    float minWindowLen = (resources.getDimension(R.dimen.length_48) + (resources.getDimension(R.dimen.length_28) + (resources.getDimension(R.dimen.length_6) * 2.0f)) * 2.0f);
    Logger.debug("%s>>script#screenWidth=%d curWindowWidth=%d.minWindowLen=%f,mUIPrepared=" + uiPrepared, "ScriptDetail#", Integer.valueOf(screenWidth), Integer.valueOf(width), Float.valueOf(minWindowLen));
    // When views are already prepared, width setup and engine preparation are skipped, and the
    // page is reused as it is.
    if (uiPrepared) {
      home.bottomBar2.setMidButtonEnabled(true);
      return;
    }
    if (((float) width) < minWindowLen) {
      Resources resources2 = this.context.getResources();
      // In a narrow window the button gets the window width minus twice (the 28 dimension plus two
      // 6 dimensions). With a 200 px window and 50 and 10 px dimensions, that is 200 - 2*(50+20) =
      // 60 px.
      home.bottomBar2.setMidButtonWidth((int) (((float) width) - ((resources2.getDimension(R.dimen.length_6) * 2.0f) + resources2.getDimension(R.dimen.length_28)) * 2.0f));
    } else {
      home.bottomBar2.setMidButtonWidth((int) resources.getDimension(R.dimen.length_48));
    }
    if (scriptEntry != null) {
      // The script directory must be non-empty and contain a path separator; otherwise loading
      // stops and the middle button is disabled.
      if (TextUtils.isEmpty(scriptEntry.scriptDir) || !scriptEntry.scriptDir.contains(File.separator)) {
        loadingView.setVisibility(View.GONE);
        Logger.debug("%s>>mScriptEntry.scriptDir is null!.", "ScriptDetail#");
        home.bottomBar2.setMidButtonEnabled(false);
        return;
      }
      // The listener receives the outcome, sets uiPrepared on success, and places the config view
      // into scriptContainer.
      ScriptEngine.prepareScriptViews(this.scriptEntry.scriptDir, width, height, new ConfigUiPreparedListener(this));
    }
  }

  public final void clearAllStatus() {
    uiPrepared = false;
    // Clearing uiPrepared makes the next onShown run preparation again, and the bottom bar
    // listener is detached from this page.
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

  public final void onReceiveCommand(int i, Bundle bundle) {}

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.to_action_label:
        if (menuIndex != 2 && menuIndex != 3) {
          // When arguments is null, the error page is pushed without the menu index.
          if (home.arguments != null) {
            home.arguments.putInt(ScriptErrorPage.faqMsgKey, menuIndex);
          }
          ContentWindowManager.getInstance().pushWindowWithBundle(context, home.windowIndex, ScriptErrorPage.class, home.arguments);
        }
        return;
      default:
        return;
    }
  }

  /**
   * This does the same save and tracking as the middle button, but its listener only redraws on
   * success, with no success toast or notification.
   */
  public final void saveConfigValue() {
    ScriptEngine.saveConfigValues(new ConfigSaveListener(this));
    // The tracked label joins the game id and the home page's script id with an underscore; for
    // example, game 7 and script 12 give 7_12.
    StatisticsTracker.getInstance().track("float_scriptconfsave", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()), FloatWindowService.gameId + "_" + home.scriptEntry.scriptId, "");
  }

  @Override
  public final void onBottomLeftClick() {
    Logger.debug("%s>>#onBottomLeftClick..", "ScriptDetail#");
    // The reset result is reported only on failure, through a toast.
    ScriptEngine.resetConfigValues(new ConfigResetListener(this));
  }

  @Override
  public final void onBottomMidClick() {
    Logger.debug("%s>>#onBottomMidClick..", "ScriptDetail#");
    ScriptEngine.saveConfigValues(new ConfigSaveNotifyListener(this));
    StatisticsTracker.getInstance().track("float_scriptconfsave", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()), FloatWindowService.gameId + "_" + home.scriptEntry.scriptId, "");
  }

  @Override
  public final void onBottomRightClick() {
    Logger.debug("%s>>#onBottomRightClick..mMenuIndex=" + home.windowIndex, "ScriptDetail#");
    // Tab index 1 is written into the home page's arguments bundle, and the settings page is then
    // pushed with that bundle.
    home.arguments.putInt(ScriptSettingsPage.tabIndexKey, 1);
    ContentWindowManager.getInstance().pushWindowWithBundle(context, home.windowIndex, ScriptSettingsPage.class, home.arguments);
  }


}
