/*
 * Drives the right-hand status control of one script list item: a text button, a download progress
 * bar, an on/off switch and a content layout. initWidgets must run before the other view methods,
 * because it binds these views and builds the switch. It then derives a numeric status from the
 * entry's download state, flags and runtimeType and passes it to setButtonStatusChange, which sets
 * the label and each view's visibility for that code. The same object starts and stops scripts
 * through ScriptLauncher. As a running-state listener, it turns start, finish and error events
 * into new status codes for the adapter.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.math.BigDecimal;

/**
 * 脚本item列表项子视图
 */
public final class ScriptGridViewSub implements OnScriptRunningStateListener {
    /**
     * 脚本状态按钮
     */
    private TextView buttonText;

    /**
     * 脚本下载时的进度
     */
    private ProgressBar progressBar;

    /**
     * 父布局
     */
    private LinearLayout contentLayout;

    /**
     * 切换按钮的布局
     */
    private LinearLayout switchLayout;

    /**
     * 插件开关按钮
     */
    ToggleSwitch switchButton;

    /**
     * 持有脚本列表适配器
     */
    ScriptGridAdapter adapter;

    /**
     * 上下文
     */
    Context context;

    /**
     * 当前脚本元数据
     */
    private ScriptEntry scriptEntry;

    /**
     * 脚本列表内部构建函数
     */
    public ScriptGridViewSub(ScriptGridAdapter adapter, Context context) {
        // The adapter provides windowManager, listMode, extras and scriptEntries to launches and
        // receives status updates; context resolves strings and builds the switch.
        this.adapter = adapter;
        this.context = context;
    }

    /**
     * 初始化小部件
     */
    public final void initWidgets(View view, ScriptEntry entry) {
        // The entry is stored before any view work because initScriptBtnStatus at the end of this
        // method reads it.
        scriptEntry = entry;
        buttonText = (TextView) view.findViewById(R.id.button_text);
        buttonText.setClickable(true);
        // setBackground exists from API 16 (JELLY_BEAN) on; older releases need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            buttonText.setBackground(new RoundedBackgroundDrawable(0xFFCDD1D9));
        } else {
            buttonText.setBackgroundDrawable(new RoundedBackgroundDrawable(0xFFCDD1D9));
        }
        progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
        contentLayout = (LinearLayout) view.findViewById(R.id.script_sub_item_content);
        switchLayout = (LinearLayout) view.findViewById(R.id.button_img);
        // The switch is created in code and placed inside the R.id.button_img layout. It starts
        // GONE, so it stays hidden until showSwitchButton reveals it.
        switchButton = new ToggleSwitch(context);
        switchButton.setWidth(LayoutParams.MATCH_PARENT);
        switchButton.setHeight(LayoutParams.MATCH_PARENT);
        switchButton.setVisibility(View.GONE);
        switchLayout.setGravity(Gravity.CENTER);
        switchLayout.addView(switchButton);
        // A tap anywhere in the switch layout reaches the switch through
        // SwitchButtonClickForwarder, not only a tap on the switch itself.
        switchLayout.setOnClickListener(new SwitchButtonClickForwarder(this));
        contentLayout.setBackgroundColor(0x00FFFFFF);
        // This runs last because setButtonStatusChange touches every view bound above.
        initScriptBtnStatus(scriptEntry);
    }

    /**
     * 通过脚本元数据计算当前脚本Button状态
     */
    public static int getScriptBtnStatusByScriptEntry(ScriptEntry entry) {
        // The result starts at 103 and keeps that value for pluginType 2, for a downloaded entry
        // whose bit 8 is clear, and for a started entry with runtimeType 2. Example: scriptDir
        // "/s/a", flags 24 (bits 8 and 0x10), runtimeType 0 and download status 0 give 1041.
        int status = 103;
        Logger.debug("===+++ getScriptBtnStatusByScriptEntry " + entry.scriptName + " scriptEntry.runtimeType=" + entry.runtimeType);
        Logger.debug("===+++ getScriptBtnStatusByScriptEntry is started="
                + (entry.flags & 8));
        if (entry.pluginType != 2) {// 脚本引擎
            // Download status 2 maps to 106 (retry) and 3 maps to 101 (progress). Every other
            // value falls through to the directory and flag checks.
            int scriptStatus = ScriptEngine.getScriptDownloadStatus(entry);
            switch (scriptStatus) {
                case 2:// 脚本损坏
                    status = 106;
                    break;
                case 3:// 下载中
                    status = 101;
                    break;
                default:
                    // An empty scriptDir or the literal text "null" means not downloaded. Without
                    // bit 1 this gives 100 (download label); with bit 1 it gives 102 (start
                    // label).
                    if ((TextUtils.isEmpty(entry.scriptDir) || entry.scriptDir.equals("null"))
                            && ((entry.flags & 1) != 1)) {// 如果scriptdir为null或为空的话，而且不是新脚本
                        status = 100;
                    } else if (TextUtils.isEmpty(entry.scriptDir) || entry.scriptDir.equals("null")) {// 如果scriptdir为null或为空的话,而且是新脚本
                        status = 102;
                    } else if ((entry.flags & 8) != 0) {
                        if (entry.runtimeType == 0) {
                            if ((entry.flags & 0x10) == 0) {
                                status = 104;
                            } else {
                                status = 1041;
                            }
                        } else if (entry.runtimeType == 2) {// 需要返回值

                        } else if (entry.runtimeType == 1) {// 开关型脚本
                            status = 105;
                        } else {
                            status = 100;
                        }
                    }
                    break;
            }
        }
        return status;
    }

    /**
     * 根据当前的脚本初始化脚本按钮状态栏
     */
    public final int initScriptBtnStatus(ScriptEntry entry) {
        // A null entry returns 100 without touching any view.
        if (entry == null) {
            return 100;
        }
        int status = getScriptBtnStatusByScriptEntry(entry);
        Logger.debug("===+++ScriptGridViewSub#initScriptBtnStatus = " + status + " script name=" + entry.scriptName);
        setButtonStatusChange(entry, status);
        return status;
    }

    /**
     * 设置字符
     */
    public final void setText(int resId) {
        // Without a context no string resource can be resolved, so the call does nothing.
        if (context == null) {
            return;
        }
        String materialText = context.getString(resId);
        if (materialText != null) {
            setText(materialText);
        }
    }

    /**
     * 设置字符
     */
    public final void setText(String materialText) {
        // Both text setters do nothing until initWidgets has bound buttonText. This one uses
        // orange; setTextRed uses a red tone.
        if (buttonText != null) {
            buttonText.setText(materialText);
            buttonText.setTextColor(0xFFFF8800);
        }
    }

    /**
     * 设置带red格式text
     */
    public final void setTextRetry() {
        if (context == null) {
            return;
        }
        setTextRed(context.getString(R.string.script_list_menu_item_btn_retry_download));
    }

    /**
     * 设置带red格式text
     */
    public final void setTextRed(String materialText) {
        if (buttonText != null) {
            buttonText.setText(materialText);
            buttonText.setTextColor(0xFFED5464);
        }
    }

    /**
     * 设置下载进度
     */
    public final void setDownLoadProgress(Integer progress) {
        // A null progress is ignored. Otherwise the label shows, for example, "42%" and the bar is
        // made visible if hidden; progressBar must already be bound.
        Logger.debug("===+++ScriptGridViewSub#setDownloadProgres = " + progress);
        if (progress != null) {
            setText(progress + "%");
            progressBar.setProgress(progress);
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置脚本状态按钮状态
     */
    public final void setButtonStatusChange(ScriptEntry item, Integer buttonStatus) {
        // Each case sets the label and the visibility of all four views, so nothing from the
        // previous code shows through. Case 101 only reveals the progress bar and leaves the label
        // to setDownLoadProgress. Codes not listed change nothing, and a null buttonStatus throws
        // when unboxed for the switch.
        Logger.debug("===+++ScriptGridViewSub#setButtonStatusChange = " + buttonStatus + " scriptEntry name = "
                + (item != null ? item.scriptName : null));
        switch (buttonStatus) {
            case 100:
                // The size suffix is added only when pluginSize is positive; for example,
                // 1,572,864 bytes adds "/1.5M" after the download label.
                if (item != null && item.pluginSize > 0L) {
                    setText(context.getString(R.string.script_list_menu_item_btn_download) + "/" + bytes2kb(item.pluginSize));
                } else {
                    setText(R.string.script_list_menu_item_btn_download);
                }
                hideSwitchButton();
                showButtonText();
                hideContentLayout();
                hideProgressBar();
                break;
            case 101:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 102:
                if (item != null && item.pluginSize > 0L) {
                    setText(context.getString(R.string.script_list_menu_item_btn_start) + "/" + bytes2kb(item.pluginSize));
                } else {
                    setText(R.string.script_list_menu_item_btn_start);
                }
                showButtonText();
                hideSwitchButton();
                hideContentLayout();
                hideProgressBar();
                break;
            case 103:
                setText(R.string.script_list_menu_item_btn_stop);
                showButtonText();
                hideSwitchButton();
                hideContentLayout();
                hideProgressBar();
                break;
            case 104:
                setText(R.string.script_list_menu_item_btn_stoping);
                showButtonText();
                hideSwitchButton();
                hideContentLayout();
                hideProgressBar();
                break;
            case 105:// 显示开关
                showSwitchButton();
                hideButtonText();
                hideProgressBar();
                hideContentLayout();
                break;
            // Unlike every other case, the broken-script state shows contentLayout, and its retry
            // label is red.
            case 106:// 脚本损坏
                setTextRetry();
                showButtonText();
                hideSwitchButton();
                contentLayout.setVisibility(View.VISIBLE);
                hideProgressBar();
                break;
            case 1041:
                setText(R.string.script_list_menu_item_btn_start_can_see_detail);
                showButtonText();
                hideSwitchButton();
                hideContentLayout();
                hideProgressBar();
                break;
            // Codes 1050 and 1051 come from updateRuntimeButtonState for switch-type scripts. They
            // set the switch checked or unchecked before showing it.
            case 1050:
                getSwitchButton().setChecked(true);
                showSwitchButton();
                hideButtonText();
                hideProgressBar();
                hideContentLayout();
                break;
            case 1051:
                getSwitchButton().setChecked(false);
                showSwitchButton();
                hideButtonText();
                hideProgressBar();
                hideContentLayout();
                break;
        }
    }

    /**
     * 隐藏脚本状态按钮
     */
    private void hideButtonText() {
        // INVISIBLE rather than GONE keeps the item's layout space. ScriptSwitchListener reads
        // this visibility to decide whether a toggle should act.
        buttonText.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示脚本状态按钮
     */
    private void showButtonText() {
        buttonText.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏父布局
     */
    private void hideContentLayout() {
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏进度条
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏开关
     */
    private void hideSwitchButton() {
        // Hiding also makes the switch unclickable, and showSwitchButton makes it clickable again.
        switchButton.setVisibility(View.INVISIBLE);
        switchButton.setClickable(false);
    }

    /**
     * 显示开关
     */
    private void showSwitchButton() {
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setClickable(true);
    }

    /**
     * 得到脚本列表项右边脚本状态或者刷新进度文本控件
     */
    public final TextView getButtonText() {
        return buttonText;
    }

    /**
     * 得到switch button view
     */
    public final ToggleSwitch getSwitchButton() {
        return switchButton;
    }

    /**
     * 设置开关的状态
     */
    public final void setSwitchButtonClickedByScriptEntry(ScriptEntry scriptEntry) {
        Logger.debug("===+++ setSwitchButtonClickedByScriptEntry scriptEntry=" + scriptEntry.scriptName + " type=" + scriptEntry.pluginType);
        // Only a running entry (bit 8) can get the switch. runtimeType 1 shows it, checked
        // according to bit 0x10; runtimeType 0 falls through to the plain text button; any other
        // type shows the stop label.
        if ((scriptEntry.flags & 8) == 8) {// 插件处于运行状态
            if (scriptEntry.runtimeType == 1) {// 开关型运行脚本
                showSwitchButton();
                hideButtonText();
                if ((scriptEntry.flags & 0x10) == 0) {
                    Logger.debug("===+++ setSwitchButtonClickedByScriptEntry setCheck false");
                    getSwitchButton().setChecked(false);
                } else {
                    Logger.debug("===+++ setSwitchButtonClickedByScriptEntry setCheck true");
                    getSwitchButton().setChecked(true);
                }
                return;
            } else if (scriptEntry.runtimeType == 0) {// 普通脚本
            } else {
                hideSwitchButton();
                showButtonText();
                setText(R.string.script_list_menu_item_btn_stop);
                return;
            }
        }
        // An entry that is not running, and a running runtimeType 0 entry, end here with the text
        // button visible and its label left unchanged.
        hideSwitchButton();
        showButtonText();
    }

    /**
     * 开启脚本引擎
     */
    public final void startPluginOnList(ScriptEntry item, Context context) {
        if (item == null) {
            return;
        }
        Logger.debug("===+++ startPluginOnList item.pluginType=" + item.pluginType);
        // pluginType 0 starts through startScript with ScriptEngineStartCallback. pluginType 1
        // starts through startPlugin with PluginEngineStartCallback plus a ScriptStateBridge
        // listener bound to this object. Other types are ignored.
        if (item.pluginType == 0) {// 启动运行脚本
            ScriptLauncher.startScript(this.context, new ScriptEngineStartCallback(this, item), adapter.windowManager,
                    adapter.listMode, adapter.extras, item, false, 2);
        } else if (item.pluginType == 1) {
            ScriptLauncher.startPlugin(item, this.context, adapter.windowManager, new PluginEngineStartCallback(this, item),
                    new ScriptStateBridge(this.context, adapter.windowManager, adapter.scriptEntries).getListener(this), false,
                    2);
        }
    }

    /**
     * 停止插件引擎
     */
    public final void stopPluginOnList(ScriptEntry item, Context context2) {
        // A null entry is ignored. Stopping goes straight to ScriptLauncher.stopPlugin and changes
        // no status here; the finish callback handles that.
        if (item != null) {
            ScriptLauncher.stopPlugin(item);
        }
    }

    /**
     * 执行完毕回调
     */
    @Override
    public final void onScriptFinished(ScriptEntry item, int resultCode) {
        // Finish and error both pass isStart false, so the item returns to its stopped code for
        // its runtime type.
        if (adapter != null && item != null) {
            updateRuntimeButtonState(item, false);
        }
    }

    /**
     * 移动回调
     */
    @Override
    public final void onWindowMoved(int startX, int startY) {

    }

    /**
     * 错误回调
     */
    @Override
    public final void onScriptError(ScriptEntry item, String errMsg) {
        if (adapter != null && item != null) {
            updateRuntimeButtonState(item, false);
        }
    }

    /**
     * 开始回调
     */
    @Override
    public final void onScriptStart(ScriptEntry item) {
        Logger.debug("===+++ onScriptStart mScriptGridAdapter=null?" + (adapter == null) + " script name=" + item.scriptName
                + " scriptEntry.runtimeType=" + item.runtimeType);
        if (adapter != null && item != null) {
            updateRuntimeButtonState(item, true);
        }
    }

    /**
     * 更新运行按钮状态
     */
    private void updateRuntimeButtonState(ScriptEntry item, boolean isStart) {
        // runtimeType 0 maps start to 1041 and stop to 104; runtimeType 1 maps them to 1050 and
        // 1051. Other types send nothing to adapter.updateItem.
        switch (item.runtimeType) {
            case 0:
                if (isStart) {
                    adapter.updateItem(item, 1041);
                } else {
                    adapter.updateItem(item, 104);
                }
                break;
            case 1:
                if (isStart) {
                    adapter.updateItem(item, 1050);
                } else {
                    adapter.updateItem(item, 1051);
                }
                break;
        }
    }

    /**
     * bytes 2 kb
     */
    public final String bytes2kb(long bytes) {
        // The size is divided by 1,048,576 at scale 1 with rounding mode 0 (ROUND_UP), so any
        // remainder rounds up. For example, 1,572,864 bytes gives 1.5M and 50,000 bytes gives
        // 0.1M.
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 1, 0).floatValue();
        // Results at or below 0.1, such as those from a size of 0, fall back to the fixed text
        // "0.1M".
        if (returnValue > 0.1) {
            return (returnValue) + "M";
        }
        return ("0.1M");
    }
}
