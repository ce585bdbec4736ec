package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * The settings page of the service's script entry, pushed from its detail page: tab 0 (the
 * default; the bottom bar's left item, the detail button) shows the script's introduction, tab 1
 * (its 设置 items, and what the detail page's web view asks for with ANDROID_FQC_ACTION) the
 * engine's settings view with "reset" and "save and start".
 */
public class ScriptSettingsPage extends BaseWindow {

    public static final String tabIndexKey = "script_settings_tab_index";
    public static final String ANDROID_FQC_ACTION = "script_settings_fqc_action";

    private TextView title;
    private FrameLayout content;
    private View buttons;
    private int tab;

    public ScriptSettingsPage(WindowContext windowContext, Integer id) {
        super(windowContext, id);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        LinearLayout page = new LinearLayout(holderService);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        title = new TextView(holderService);
        title.setTextColor(Color.parseColor("#333333"));
        title.setPadding(24, 24, 24, 24);
        page.addView(title);
        content = new FrameLayout(holderService);
        page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(holderService);
        bar.addView(button(R.string.page_brivovia_script_edit_config_reset, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScriptEngine.resetConfigValues(new SettingsResetListener());
            }
        }));
        bar.addView(button(R.string.page_brivovia_script_edit_config_edit_start, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScriptEntry entry = holderService.scriptEntry;
                if (entry != null) {
                    ScriptLauncher.startScript(holderService, null, getWindowManager(), windowIndex2, arguments,
                            entry, true, 1);
                }
            }
        }));
        buttons = bar;
        page.addView(bar);
        frame.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container = page;
        super.onCreateAndAttachView(frame);
    }

    private TextView button(int text, View.OnClickListener listener) {
        TextView button = new TextView(holderService);
        button.setText(text);
        button.setTextColor(Color.parseColor("#ff8800"));
        button.setPadding(24, 24, 24, 24);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public boolean onShown(AttachedWindow window, Bundle bundle) {
        boolean result = super.onShown(window, bundle);
        tab = bundle == null ? tab : bundle.getInt(tabIndexKey, 0);
        if (bundle != null && bundle.getInt(ANDROID_FQC_ACTION, 0) == 1) {
            tab = 1;
        }
        title.setText(tab == 1 ? R.string.page_script_detail_edit_script : R.string.page_script_detail_script_detail);
        content.removeAllViews();
        View view = tab == 1 ? ScriptEngine.getConfigSettingsView() : ScriptEngine.getIntroductionView();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            content.addView(view);
        }
        buttons.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        return result;
    }

    @Override
    public void onBackKeyPressed() {
        ContentWindowManager.getInstance().closeWindowWithBackStack(holderService, windowIndex2, ScriptSettingsPage.class);
    }

    final class SettingsResetListener implements com.rallano.octopus.api.pub.listener.OnConfigResetListener {
        @Override
        public void onConfigReseted(boolean reset) {
            if (!reset) {
                ToastUtil3.show(R.string.operate_fail);
            }
        }
    }
}
