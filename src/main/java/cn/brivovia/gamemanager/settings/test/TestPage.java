/*
 * Builds a developer debug page for switching server hosts, editing stored intervals and launching
 * test actions. The first onCreateView reads the preference store, the host and label arrays from
 * resources, and IM and DS defaults from AppConfig. It then fills each edit field with its stored
 * preference, or a default when none is stored, and attaches a save listener that receives this
 * page and that field. Five radio groups share one EnvRadioListener holding the five custom host
 * fields. Other views get listeners, each built with this page, that open pages, toggle panels or
 * handle logs. The page also keeps the hosting activity in a static field and offers two static
 * helpers.
 */
package cn.brivovia.gamemanager.settings.test;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;

import java.util.List;

import unnamed.AccountApiSaveListener;
import unnamed.AppConfig;
import unnamed.ClearLogListener;
import unnamed.DsHostSaveListener;
import unnamed.DsPortSaveListener;
import unnamed.EmptyClickListener;
import unnamed.EnvRadioListener;
import unnamed.GuildApiSaveListener;
import unnamed.H5ZipDownloadListener;
import unnamed.ImBizApiSaveListener;
import unnamed.ImChatApiSaveListener;
import unnamed.ImPortSaveListener;
import unnamed.KillProcessListener;
import unnamed.OpenListViewTestListener;
import unnamed.OpenLogListener;
import unnamed.OpenPageFiveListener;
import unnamed.OpenPageFourListener;
import unnamed.OpenPageOneListener;
import unnamed.OpenPageThreeListener;
import unnamed.OpenPageTwoListener;
import unnamed.OpenStorageTestListener;
import unnamed.PreferenceStore;
import unnamed.PrefHostSaveListener;
import unnamed.PushIntervalSaveListener;
import unnamed.SaveApiHostListener;
import unnamed.SaveUploadUrlListener;
import unnamed.SettingsManager;
import unnamed.ServiceFactory;
import unnamed.SnsApiSaveListener;
import unnamed.StatIntervalSaveListener;
import unnamed.TogglePanelEightListener;
import unnamed.TogglePanelElevenListener;
import unnamed.TogglePanelEighteenListener;
import unnamed.TogglePanelFifteenListener;
import unnamed.TogglePanelFourListener;
import unnamed.TogglePanelFourteenBListener;
import unnamed.TogglePanelFourteenListener;
import unnamed.TogglePanelNineListener;
import unnamed.TogglePanelNineteenListener;
import unnamed.TogglePanelSevenListener;
import unnamed.TogglePanelSeventeenListener;
import unnamed.TogglePanelSixteenListener;
import unnamed.TogglePanelTenListener;
import unnamed.TogglePanelThirteenListener;
import unnamed.TogglePanelThreeListener;
import unnamed.TogglePanelTwelveListener;
import unnamed.TogglePanelTwentyListener;
import unnamed.TogglePanelTwentyOneListener;
import unnamed.TogglePanelTwentyThreeListener;
import unnamed.TogglePanelTwentyTwoListener;
import unnamed.ToggleSwitchEighteenListener;
import unnamed.ToggleSwitchFifteenListener;
import unnamed.ToggleSwitchFourteenListener;
import unnamed.ToggleSwitchSeventeenListener;
import unnamed.ToggleSwitchSixteenListener;
import unnamed.ToggleSwitchThirteenListener;
import unnamed.ToggleSwitchTwelveListener;
import unnamed.ToggleSwitchTwentyListener;
import unnamed.UploadTestListener;
import unnamed.WebUrlClickListener;

/**
 * 调试页面
 */
public class TestPage extends BrivoviaBizFragment implements View.OnClickListener {

    /**
     * Assigned from getActivity() when the view is first built and null before that. Because it is
     * static, every instance shares it, and the last page to build its view sets it.
     */
    public static Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // 创建视图
            rootView = inflater.inflate(R.layout.f_setting_test,
                    container, false);
            // Must be loaded before the prefs.getString calls below. The field is declared near
            // the end of the class.
            prefs = SettingsManager.getInstance().getPreferences();
            // apiHosts, accountHosts, guildHosts and snsHosts are each read at index 1 as a
            // default, so those arrays need at least two entries.
            apiHosts = application.getResources().getStringArray(R.array.setting_api_host);
            // radioLabels is read at indexes 0 to 2, so it needs at least three entries.
            radioLabels = application.getResources().getStringArray(R.array.setting_radio_label);
            accountHosts = application.getResources().getStringArray(R.array.setting_account_host);
            guildHosts = application.getResources().getStringArray(R.array.setting_guild_host);
            snsHosts = application.getResources().getStringArray(R.array.setting_sns_host);

            // imBizHost comes from an instance method on the service that ServiceFactory returns,
            // cast to AppConfig. The four values after it come from static AppConfig calls.
            imBizHost = ((AppConfig) ServiceFactory.getService(3)).getImBizHost();
            chatHost = AppConfig.getImChatHost();
            imPort = AppConfig.getImPort();
            dsHost = AppConfig.getDsHost();
            dsPort = AppConfig.getDsPort();

            // 设置返回键事件
            View backBtn = ((RelativeLayout) findViewById(R.id.settings_test_base_head_bar)).findViewById(R.id.bt_back);
            backBtn.setOnClickListener(this);
            // H5 HtmlZip包下载
            String defUrl = "http://h5preview.example/files/html-dev-4.2.9.0-740.zip";

            // A stored URL under this key takes priority; defUrl is shown only when nothing is
            // stored.
            String url = prefs.getString("key_h5_html_zip_url", defUrl);

            EditText edit = (EditText) findViewById(R.id.settings_test_h5zip_edit);
            edit.setText(url);
            // The listener receives the edit field itself, so it reads whatever text is present
            // when the download button is clicked.
            findViewById(R.id.settings_test_h5zip_download).setOnClickListener(new H5ZipDownloadListener(this, edit));
            // 设置环境切换
            RadioGroup g1 = (RadioGroup) findViewById(R.id.settings_test_radio_group_1);
            RadioGroup g2 = (RadioGroup) findViewById(R.id.settings_test_radio_group_2);
            RadioGroup g3 = (RadioGroup) findViewById(R.id.settings_test_radio_group_3);
            RadioGroup g4 = (RadioGroup) findViewById(R.id.settings_test_radio_group_4);
            RadioGroup g5 = (RadioGroup) findViewById(R.id.settings_test_radio_group_5);

            RadioButton rbBiz = (RadioButton) findViewById(R.id.settings_test_radio_1);
            RadioButton rbAccount = (RadioButton) findViewById(R.id.settings_test_radio_button_account_1);
            RadioButton rbGuild = (RadioButton) findViewById(R.id.settings_test_radio_button_guild_1);
            RadioButton rbSns = (RadioButton) findViewById(R.id.settings_test_radio_button_sns_1);
            RadioButton rbH5 = (RadioButton) findViewById(R.id.settings_test_radio_button_h5_1);
            // Each group's first button shares label radioLabels[0], and likewise for the second
            // and third buttons below.
            rbBiz.setText(radioLabels[0]);
            rbAccount.setText(radioLabels[0]);
            rbGuild.setText(radioLabels[0]);
            rbSns.setText(radioLabels[0]);
            rbH5.setText(radioLabels[0]);

            RadioButton rbBiz2 = (RadioButton) findViewById(R.id.settings_test_radio_2);
            RadioButton rbAccount2 = (RadioButton) findViewById(R.id.settings_test_radio_button_account_2);
            RadioButton rbGuild2 = (RadioButton) findViewById(R.id.settings_test_radio_button_guild_2);
            RadioButton rbSns2 = (RadioButton) findViewById(R.id.settings_test_radio_button_sns_2);
            RadioButton rbH52 = (RadioButton) findViewById(R.id.settings_test_radio_button_h5_2);
            rbBiz2.setText(radioLabels[1]);
            rbAccount2.setText(radioLabels[1]);
            rbGuild2.setText(radioLabels[1]);
            rbSns2.setText(radioLabels[1]);
            rbH52.setText(radioLabels[1]);

            RadioButton rbBiz3 = (RadioButton) findViewById(R.id.settings_test_radio_3);
            RadioButton rbAccount3 = (RadioButton) findViewById(R.id.settings_test_radio_button_account_3);
            RadioButton rbGuild3 = (RadioButton) findViewById(R.id.settings_test_radio_button_guild_3);
            RadioButton rbSns3 = (RadioButton) findViewById(R.id.settings_test_radio_button_sns_3);
            RadioButton rbH53 = (RadioButton) findViewById(R.id.settings_test_radio_button_h5_3);
            rbBiz3.setText(radioLabels[2]);
            rbAccount3.setText(radioLabels[2]);
            rbGuild3.setText(radioLabels[2]);
            rbSns3.setText(radioLabels[2]);
            rbH53.setText(radioLabels[2]);

            RadioButton rbBiz4 = (RadioButton) findViewById(R.id.settings_test_radio_4);
            RadioButton rbAccount4 = (RadioButton) findViewById(R.id.settings_test_radio_button_account_4);
            RadioButton rbGuild4 = (RadioButton) findViewById(R.id.settings_test_radio_button_guild_4);
            RadioButton rbSns4 = (RadioButton) findViewById(R.id.settings_test_radio_button_sns_4);
            RadioButton rbH54 = (RadioButton) findViewById(R.id.settings_test_radio_button_h5_4);
            // Button 4 of each group uses a string resource instead of the label array.
            rbBiz4.setText(R.string.setting_custom);
            rbAccount4.setText(R.string.setting_custom);
            rbGuild4.setText(R.string.setting_custom);
            rbSns4.setText(R.string.setting_custom);
            rbH54.setText(R.string.setting_custom);

            // Custom host fields. Only the first five are passed to EnvRadioListener; the IM and
            // DS fields are used only by their own save buttons.
            EditText customApiHost = (EditText) findViewById(R.id.settings_test_custom_edit);
            EditText accountCustomApiHost = (EditText) findViewById(R.id.settings_test_custom_edit_account);
            EditText guildCustomApiHost = (EditText) findViewById(R.id.settings_test_custom_edit_guild);
            EditText snsCustomApiHost = (EditText) findViewById(R.id.settings_test_custom_edit_sns);
            EditText h5CustomApiHost = (EditText) findViewById(R.id.settings_test_custom_edit_h5);
            EditText imBizAndChatCustomApiHost = (EditText) findViewById(R.id.settings_test_custom_edit_im_chat);
            EditText imBizCustomApiHost = (EditText) findViewById(R.id.settings_test_custom_edit_im_biz);
            EditText imPortCustom = (EditText) findViewById(R.id.settings_test_custom_edit_im_port);
            EditText dsHostCustom = (EditText) findViewById(R.id.settings_test_custom_edit_ds_host);
            EditText dsPortCustom = (EditText) findViewById(R.id.settings_test_custom_edit_ds_port);

            // Only this field and the two interval fields below get their caret moved to the end.
            selectEndOfText(customApiHost);

            // One listener serves all five groups; it receives the five custom host fields in biz,
            // account, guild, sns, H5 order.
            EnvRadioListener envRadioListener = new EnvRadioListener(this, customApiHost, accountCustomApiHost, guildCustomApiHost, snsCustomApiHost, h5CustomApiHost);
            g1.setOnCheckedChangeListener(envRadioListener);
            g2.setOnCheckedChangeListener(envRadioListener);
            g3.setOnCheckedChangeListener(envRadioListener);
            g4.setOnCheckedChangeListener(envRadioListener);
            g5.setOnCheckedChangeListener(envRadioListener);
            // Both the main API field and the H5 field fall back to apiHosts[1] when nothing is
            // stored.
            customApiHost.setText(prefs.getString("pref_setting_client_api_host", apiHosts[1]));
            h5CustomApiHost.setText(prefs.getString("pref_setting_client_h5_api_host", apiHosts[1]));

            ((Button) findViewById(R.id.settings_test_custom_save)).setOnClickListener(new SaveApiHostListener(this, customApiHost));
            // The H5 field is saved by PrefHostSaveListener, while the main field above uses
            // SaveApiHostListener.
            findViewById(R.id.settings_test_custom_save_h5).setOnClickListener(new PrefHostSaveListener(this, h5CustomApiHost));

            // Account, guild and sns fields each show their own stored preference, falling back to
            // index 1 of their resource array.
            accountCustomApiHost.setText(prefs.getString("pref_setting_client_account_api_host", accountHosts[1]));
            findViewById(R.id.settings_test_custom_save_account).setOnClickListener(new AccountApiSaveListener(this, accountCustomApiHost));

            guildCustomApiHost.setText(prefs.getString("pref_setting_client_guild_api_host", guildHosts[1]));
            findViewById(R.id.settings_test_custom_save_guild).setOnClickListener(new GuildApiSaveListener(this, guildCustomApiHost));

            snsCustomApiHost.setText(prefs.getString("pref_setting_client_sns_api_host", snsHosts[1]));
            findViewById(R.id.settings_test_custom_save_sns).setOnClickListener(new SnsApiSaveListener(this, snsCustomApiHost));

            // IM biz and IM chat fields fall back to the hosts read from AppConfig at the start of
            // this method.
            imBizCustomApiHost.setText(prefs.getString("pref_setting_client_im_biz_api_host", imBizHost));
            findViewById(R.id.settings_test_custom_save_im_biz).setOnClickListener(new ImBizApiSaveListener(this, imBizCustomApiHost));
            imBizAndChatCustomApiHost.setText(prefs.getString("pref_setting_client_im_chat_api_host", chatHost));
            findViewById(R.id.settings_test_custom_save_im_chat).setOnClickListener(new ImChatApiSaveListener(this, imBizAndChatCustomApiHost));
            // Ports are read as strings from prefs, so the int default is turned into text; for
            // example, an imPort of 80 would show "80".
            imPortCustom.setText(prefs.getString("pref_setting_client_im_port_api_host", String.valueOf(imPort)));
            findViewById(R.id.settings_test_custom_save_im_port).setOnClickListener(new ImPortSaveListener(this, imPortCustom));
            // DS host and port follow the same pattern: a stored string preference, otherwise the
            // AppConfig value as text.
            dsHostCustom.setText(prefs.getString("pref_setting_client_ds_api_host", String.valueOf(dsHost)));
            findViewById(R.id.settings_test_custom_save_ds_host).setOnClickListener(new DsHostSaveListener(this, dsHostCustom));
            dsPortCustom.setText(prefs.getString("pref_setting_client_ds_port_api_host", String.valueOf(dsPort)));
            findViewById(R.id.settings_test_custom_save_ds_port).setOnClickListener(new DsPortSaveListener(this, dsPortCustom));

            EditText stateInterval = (EditText) findViewById(R.id.test_data_statistics_interval);
            // The statistics interval is stored as an int, and the resource integer is its
            // default.
            Integer defaultStateInterval = application.getResources().getInteger(R.integer.setting_state_time);
            stateInterval.setText(String.valueOf(prefs.getInt("setting_state_time", defaultStateInterval)));
            selectEndOfText(stateInterval);
            ((Button) findViewById(R.id.test_data_statistics_interval_save)).setOnClickListener(new StatIntervalSaveListener(this, stateInterval));

            EditText pushInterval = (EditText) findViewById(R.id.test_push_noti_interval);
            // The push interval is read with getLong, so the int resource is widened to long for
            // the default.
            long defaultPushInterval = Integer.valueOf(application.getResources().getInteger(R.integer.setting_notifications_time)).longValue();
            pushInterval.setText(prefs.getLong("setting_notifications_time", defaultPushInterval) + "");
            // Putting the caret at the end lets the numeric value be edited straight from its last
            // digit.
            selectEndOfText(pushInterval);
            ((Button) findViewById(R.id.test_push_noti_interval_save)).setOnClickListener(new PushIntervalSaveListener(this, pushInterval));

            EditText fixedPushInterval = (EditText) findViewById(R.id.test_fixed_push_noti_interval);
            // This value is fixed text and is not read from preferences. Its save button gets
            // EmptyClickListener.
            fixedPushInterval.setText("300000");
            selectEndOfText(fixedPushInterval);
            ((Button) findViewById(R.id.test_fixed_push_noti_interval_save)).setOnClickListener(new EmptyClickListener(this));

            ((LinearLayout) findViewById(R.id.debug_listview)).setOnClickListener(new OpenListViewTestListener(this));

            ((LinearLayout) findViewById(R.id.debug_kill_server)).setOnClickListener(new KillProcessListener(this));

            ((LinearLayout) findViewById(R.id.debug_test_toggle_panel)).setOnClickListener(new TogglePanelThreeListener(this));

            ((LinearLayout) findViewById(R.id.toggle_panel_four)).setOnClickListener(new TogglePanelFourListener(this));
            ((LinearLayout) findViewById(R.id.toggle_panel_eight)).setOnClickListener(new TogglePanelSevenListener(this));
            ((LinearLayout) findViewById(R.id.toggle_panel_eight_view)).setOnClickListener(new TogglePanelEightListener(this));
            // The close, arrow, title and content views of panel eight each get their own
            // listener, built with this page.
            findViewById(R.id.toggle_panel_eight_close).setOnClickListener(new TogglePanelNineListener(this));
            findViewById(R.id.toggle_panel_eight_arrow).setOnClickListener(new TogglePanelTenListener(this));
            findViewById(R.id.toggle_panel_eight_title).setOnClickListener(new TogglePanelElevenListener(this));
            findViewById(R.id.toggle_panel_eight_content).setOnClickListener(new TogglePanelTwelveListener(this));
            // The panel-eight controls come in open/close pairs, and each view is bound to its own
            // listener class.
            findViewById(R.id.panel_eight_toggle_switch_open).setOnClickListener(new ToggleSwitchThirteenListener(this));
            findViewById(R.id.panel_eight_toggle_switch_close).setOnClickListener(new TogglePanelThirteenListener(this));
            findViewById(R.id.panel_eight_toggle_panel_open).setOnClickListener(new TogglePanelFourteenListener(this));
            findViewById(R.id.panel_eight_toggle_panel_close).setOnClickListener(new TogglePanelFifteenListener(this));
            findViewById(R.id.panel_eight_getter_setter_open).setOnClickListener(new TogglePanelSixteenListener(this));
            findViewById(R.id.panel_eight_getter_setter_close).setOnClickListener(new TogglePanelSeventeenListener(this));
            findViewById(R.id.panel_eight_start_and_finish_time_open).setOnClickListener(new TogglePanelEighteenListener(this));
            findViewById(R.id.panel_eight_start_and_finish_time_close).setOnClickListener(new TogglePanelNineteenListener(this));
            findViewById(R.id.panel_eight_group_list_open).setOnClickListener(new TogglePanelTwentyListener(this));
            findViewById(R.id.panel_eight_group_list_close).setOnClickListener(new TogglePanelTwentyOneListener(this));
            findViewById(R.id.panel_eight_tab_group_layout_open).setOnClickListener(new TogglePanelTwentyTwoListener(this));
            findViewById(R.id.panel_eight_tab_group_layout_close).setOnClickListener(new TogglePanelFourteenBListener(this));
            // The listener class names do not follow the view names, so check each pairing here
            // when changing a view's behaviour.
            findViewById(R.id.toggle_switch_view_text_btn).setOnClickListener(new ToggleSwitchTwelveListener(this));
            findViewById(R.id.toggle_switch_view_text_btn_1).setOnClickListener(new ToggleSwitchFourteenListener(this));
            findViewById(R.id.start_and_finish_time_btn).setOnClickListener(new TogglePanelTwentyThreeListener(this));
            findViewById(R.id.toggle_panel_img_btn).setOnClickListener(new ToggleSwitchFifteenListener(this));
            findViewById(R.id.btn_reset_group).setOnClickListener(new ToggleSwitchSixteenListener(this));
            findViewById(R.id.refresh_page_btn).setOnClickListener(new ToggleSwitchSeventeenListener(this));
            findViewById(R.id.main_sites_aggregation_btn).setOnClickListener(new ToggleSwitchEighteenListener(this));

            // The refresh-last-tab button is bound separately from the group above.
            findViewById(R.id.refresh_last_tab_btn).setOnClickListener(new ToggleSwitchTwentyListener(this));
            EditText setUrl = (EditText) findViewById(R.id.set_upload_url);
            EditText key = (EditText) findViewById(R.id.key);
            EditText proxy = (EditText) findViewById(R.id.proxy);
            // The listener receives the proxy, URL and key fields in that order and reads them
            // when clicked.
            findViewById(R.id.do_set_upload_url).setOnClickListener(new SaveUploadUrlListener(this, proxy, setUrl, key));

            // Buttons for the storage test, opening the log list and clearing the log list, each
            // with its own listener.
            findViewById(R.id.test_image_download_resume).setOnClickListener(new OpenStorageTestListener(this));
            findViewById(R.id.open_log_list).setOnClickListener(new OpenLogListener(this));
            findViewById(R.id.clear_log_list).setOnClickListener(new ClearLogListener(this));
            ((TextView) findViewById(R.id.log_upload_url)).setText(ServiceFactory.resolve("http://100.84.74.65:9020/upload"));
            ((TextView) findViewById(R.id.log_template_id)).setText(R.string.test_log_template);
            // The upload button's listener gets only this page; the URL and template views above
            // are display text.
            findViewById(R.id.do_log_upload).setOnClickListener(new UploadTestListener(this));

            // Runs only on the first build because of the rootView check, so the static field is
            // not refreshed when an existing view is reused.
            activity = getActivity();

            // Page buttons 1 to 5 each open through their own listener; page_6 uses
            // WebUrlClickListener instead.
            findViewById(R.id.page_1).setOnClickListener(new OpenPageOneListener(this));
            findViewById(R.id.page_2).setOnClickListener(new OpenPageTwoListener(this));
            findViewById(R.id.page_3).setOnClickListener(new OpenPageThreeListener(this));
            findViewById(R.id.page_4).setOnClickListener(new OpenPageFourListener(this));
            findViewById(R.id.page_5).setOnClickListener(new OpenPageFiveListener(this));

            findViewById(R.id.page_6).setOnClickListener(new WebUrlClickListener(this));
        }

        // The view tree is built above; the value returned comes from the base fragment's
        // onCreateView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Places the caret after the last character with no selected range. For the text "300000"
     * (length 6) the selection is set to position 6.
     */
    private static void selectEndOfText(EditText editText) {
        Editable editTextViewable = editText.getText();
        Selection.setSelection(editTextViewable, editTextViewable.length());
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; every other control has its own listener.
        switch (v.getId()) {
            //　返回键
            case R.id.bt_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Filled at the start of the first onCreateView and read only within that method when setting
     * field defaults.
     */
    private PreferenceStore prefs;
    private String[] apiHosts;
    private String[] radioLabels;

    private String[] accountHosts;
    private String[] guildHosts;
    private String[] snsHosts;
    /**
     * IM and DS defaults read once from AppConfig and used as the fallback text for their edit
     * fields.
     */
    private String imBizHost;
    private String chatHost;
    private int imPort;
    private String dsHost;
    private int dsPort;

    // 故意触发空指针异常，用于崩溃测试
    public static void causeNullCrash() {
        // Calling equals on the null reference throws NullPointerException here. Nothing catches
        // it in this method, so it reaches the caller.
        String str = null;
        str.equals("");
    }

    /**
     * Uses the page's application context to list running processes. It returns the pid of the
     * first process whose name exactly equals the given string, or the default below when none
     * matches.
     */
    public static int findPopstarPid(TestPage page) {
        // 找不到该进程时返回的默认值
        int resultPid = 10086111;
        ActivityManager manager = (ActivityManager) page.application.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
            // The comparison is exact and case-sensitive, and the loop stops at the first match,
            // so later entries with the same name are ignored.
            if (runningAppProcessInfo.processName.equals("com.wpd.game.popstar")) {
                resultPid = runningAppProcessInfo.pid;
                break;
            }
        }
        return resultPid;
    }
}
