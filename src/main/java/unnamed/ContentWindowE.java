/*
 * Settings window whose switches map one-to-one onto boolean keys in the preferences file, with
 * the chat switch stored inverted. The IM rows appear only when the stored game config lists an IM
 * menu. The seek bar and updateVolumeProgress convert in both directions between 0..100 progress
 * and the notification stream volume, and a headset plug event refreshes the bar. The turn-off
 * button marks the config disabled and writes it in the background through ClearConfigTask. It
 * then hides all windows and sends FloatMenuWindow command 35 with "is_open_menu" false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.model.pojo.FloatWindowMenu;
import cn.brivovia.floating.window.im.FloatWindowConfig;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings page for the floating IM window. It persists toggles to the "brivovia_floating"
 * preferences, drives the system volume from the seek bar, and can turn the floating window off
 * through the config DAO.
 */
public class ContentWindowE extends ImBaseWindow implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, HeadsetPlugMonitor.HeadsetListener {

    private TextView titleView;

    private ToggleButton chatSwitch;
    private ToggleButton voiceAutoPlaySwitch;
    private ToggleButton newMsgPreviewSwitch;
    private ToggleButton redPointSwitch;

    private LinearLayout chatLayout;
    private LinearLayout voiceLayout;
    private LinearLayout newMsgLayout;
    private LinearLayout redPointLayout;

    private SeekBar volumeSeekBar;
    private Button turnOffButton;

    FloatWindowConfig config;

    private AudioManager audioManager;

    public ContentWindowE(WindowContext context, Integer windowId) {
        super(context, windowId);

        // Registers this window with the headset monitor, so that onHeadsetIn can refresh the
        // volume bar.
        HeadsetPlugMonitor.getInstance(holderService).setListener(this);
        audioManager = (AudioManager) holderService.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout windowContentLayout) {
        container = (ViewGroup) LayoutInflater.from(holderService).inflate(R.layout.window_b3, windowContentLayout, true);

        titleView = (TextView) container.findViewById(R.id.im_title_text);
        titleView.setText(holderService.getString(R.string.im_entry_settings));

        // The lookup key combines the service's current gameId and pkgName, so each game package
        // is looked up separately.
        String key = FloatWindowService.buildKey(FloatWindowService.gameId, FloatWindowService.pkgName);
        // The result may be null, and gameConfigData may be null. Either case, like a JSON parse
        // failure below, leaves imWindow false and hides the IM rows.
        config = InstanceFactory.getInstance(FloatWindowConfigDao.class).queryByKey(key);
        boolean imWindow = false;
        if (config != null && config.gameConfigData != null) {
            String gameConfigData = config.gameConfigData;
            try {
                FloatWindowInfo fi = FloatWindowInfo.parse(new JSONObject(gameConfigData));
                if (fi != null && fi.configList.size() > 0) {
                    for (FloatWindowMenu menu : fi.configList) {
                        // once any menu is an IM window, the flag stays set
                        imWindow = menu.isImWindow() || imWindow;
                    }
                }
            } catch (JSONException e) {

            }
        }

        chatSwitch = (ToggleButton) container.findViewById(R.id.im_chat_toggle);
        voiceAutoPlaySwitch = (ToggleButton) container.findViewById(R.id.im_voice_play_toggle);
        newMsgPreviewSwitch = (ToggleButton) container.findViewById(R.id.im_show_new_message_content_toggle);
        redPointSwitch = (ToggleButton) container.findViewById(R.id.im_red_point_toggle);

        volumeSeekBar = (SeekBar) container.findViewById(R.id.im_voice_volume_seek_bar);
        turnOffButton = (Button) container.findViewById(R.id.button);

        chatLayout = (LinearLayout) container.findViewById(R.id.im_chat_layout);
        voiceLayout = (LinearLayout) container.findViewById(R.id.im_voice_play_layout);
        newMsgLayout = (LinearLayout) container.findViewById(R.id.im_new_message_preview_layout);
        redPointLayout = (LinearLayout) container.findViewById(R.id.im_red_point_layout);

        container.findViewById(R.id.im_title_back).setVisibility(View.INVISIBLE);

        // Without an IM menu in the config, all four IM setting rows are hidden and the remaining
        // views stay.
        if (!imWindow) {
            chatLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            newMsgLayout.setVisibility(View.GONE);
            redPointLayout.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            container.findViewById(R.id.im_content).setAlpha(242.0F);
        }

        chatSwitch.setOnCheckedChangeListener(this);
        voiceAutoPlaySwitch.setOnCheckedChangeListener(this);
        newMsgPreviewSwitch.setOnCheckedChangeListener(this);
        redPointSwitch.setOnCheckedChangeListener(this);

        volumeSeekBar.setOnSeekBarChangeListener(this);
        turnOffButton.setOnClickListener(this);

        super.onCreateAndAttachView(windowContentLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button: {
                StatisticsTracker.getInstance().trackEvent("btn_turnoff", "xgj_sz-gbfc");
                if (config != null) {
                    // Sets the lowest bit of switchs and keeps the other bits. For example, 4
                    // becomes 5.
                    config.switchs = config.switchs | 1;
                    config.ext1 = FloatWindowConfigCache.disabledValue;
                    // The DAO write is queued through TaskRunner rather than done here, and the
                    // task reads this same config object when it runs.
                    TaskRunner.runInBackground(new ClearConfigTask(this));
                }

                // Windows are hidden even when config is null, in which case nothing is stored.
                ContentWindowManager.getInstance().hideAllWindow(holderService);

                Bundle b = new Bundle();
                b.putBoolean("is_open_menu", false);
                getWindowManager().sendCommand(FloatMenuWindow.class, 35, b);

                ToastUtil3.show(R.string.im_will_be_shown_next_week, 4000);
            }
            break;
        }
    }

    @Override
    public boolean onShown(AttachedWindow attachedWindow, Bundle args) {
        StatisticsTracker.getInstance().trackEvent("pg_settings", "xgj_sz");

        SharedPreferences sharedPreferences = holderService.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);

        // The chat switch shows the opposite of the stored chat state, so stored true (the
        // default) leaves it unchecked. Listeners are already attached at this point. Each
        // setChecked that changes a switch therefore runs onCheckedChanged, which records an event
        // and commits the same value back.
        chatSwitch.setChecked(!sharedPreferences.getBoolean("shared_prefs_chat_state", true));
        voiceAutoPlaySwitch.setChecked(sharedPreferences.getBoolean("shared_prefs_voice_auto_play", true));
        newMsgPreviewSwitch.setChecked(sharedPreferences.getBoolean("shared_prefs_new_msg_preview", true));
        redPointSwitch.setChecked(sharedPreferences.getBoolean("shared_prefs_new_msg_redpoint", true));

        // The volume is re-read on every show, so the bar reflects volume changes made elsewhere
        // while the window was hidden.
        updateVolumeProgress();

        return super.onShown(attachedWindow, args);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // MODE_MULTI_PROCESS makes getSharedPreferences reload the file if another process changed
        // it. The other windows open this file the same way.
        SharedPreferences sharedPreferences = holderService.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
        switch (buttonView.getId()) {
            case R.id.im_chat_toggle:
                if (isChecked) {
                    StatisticsTracker.getInstance().trackEvent("btn_turnon", "xgj_sz-szgbfclt");
                } else {
                    StatisticsTracker.getInstance().trackEvent("btn_turnoff", "xgj_sz-szgbfclt");
                }
                // The value is stored inverted: checking the switch writes false, and
                // ContentWindowD then routes to ChatEntryWindow on its next show.
                // ChatEntryWindow's join button writes true again.
                sharedPreferences.edit().putBoolean("shared_prefs_chat_state", !isChecked).commit();
                break;
            case R.id.im_voice_play_toggle:
                if (isChecked) {
                    StatisticsTracker.getInstance().trackEvent("btn_turnon", "xgj_sz-szyyzdbf");
                } else {
                    StatisticsTracker.getInstance().trackEvent("btn_turnoff", "xgj_sz-szyyzdbf");
                }
                sharedPreferences.edit().putBoolean("shared_prefs_voice_auto_play", isChecked).commit();
                break;
            case R.id.im_show_new_message_content_toggle:
                if (isChecked) {
                    StatisticsTracker.getInstance().trackEvent("btn_turnon", "xgj_sz-szxxxyl");
                } else {
                    StatisticsTracker.getInstance().trackEvent("btn_turnoff", "xgj_sz-szxxxyl");
                }
                sharedPreferences.edit().putBoolean("shared_prefs_new_msg_preview", isChecked).commit();
                break;
            case R.id.im_red_point_toggle:
                if (isChecked) {
                    StatisticsTracker.getInstance().trackEvent("btn_turnon", "xgj_sz-szhdtx");
                } else {
                    StatisticsTracker.getInstance().trackEvent("btn_turnoff", "xgj_sz-szhdtx");
                }
                sharedPreferences.edit().putBoolean("shared_prefs_new_msg_redpoint", isChecked).commit();
                // After storing, the red-point change is announced twice: once as an environment
                // message and once as command 48 to FloatMenuWindow.
                FrameworkFacade.getInstance().getEnvironment().sendMessage("float_update_im_red_point_count");
                messageCenter.sendCommand(FloatMenuWindow.class, 48, null);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls from updateVolumeProgress arrive with fromUser false and
        // return here, so showing the window never writes the volume back.
        if (!fromUser) {
            return;
        }
        StatisticsTracker.getInstance().trackEvent("btn_imvoivolume", "xgj_sz-szbfyl");
        // The floating window's voice plays on STREAM_NOTIFICATION, headset or not
        // (VoicePlayController), so that stream is scaled and written. Progress 0..100 is scaled
        // to the stream's max and truncated. Example: max 15 at progress 50 gives 7.5, stored as 7.
        int volume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) * progress / 100.0f);
        // FLAG_ALLOW_RINGER_MODES lets a volume change alter the ringer mode, for instance toward
        // silent or vibrate near zero.
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, AudioManager.FLAG_ALLOW_RINGER_MODES);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected final boolean isLargeWindow() {
        return false;
    }

    @Override
    public void onHeadsetIn(boolean voiceAutoPlayEnabled) {
        updateVolumeProgress();
    }

    /**
     * Maps the current volume of the notification stream, the one the floating voice plays on,
     * onto a 0..100 progress.
     */
    private void updateVolumeProgress() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        // The division is done in float before truncation. For example, current 7 of max 15 gives
        // 700 / 15 = 46.67, which is set as 46.
        int progress = (int) ((float) current * 100 / max);
        volumeSeekBar.setProgress(progress);
    }
}
