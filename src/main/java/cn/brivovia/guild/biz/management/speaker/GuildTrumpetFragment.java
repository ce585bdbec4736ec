/*
 * Composes a guild trumpet message, sends it to chosen targets, and keeps an unsent draft in
 * preferences under one key. Creating the view asks for the guild id; TrumpetInfoLoader stores it
 * in guildId and calls loadTrumpetInfo, and both that method and sendTrumpet do nothing while
 * guildId is not positive. Targets are picked on GuildTrumpetSelectListFragment and come back
 * through TrumpetTargetsResultListener into selectedTargets. Quota and selected count are written
 * by outside callbacks through the static setters, and the send button follows whether the input
 * holds text.
 */
package cn.brivovia.guild.biz.management.speaker;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AlertDialogBuilder;
import unnamed.CustomDialog;
import unnamed.Logger;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.SettingsManager;
import unnamed.ToastUtil3;
import unnamed.TrumpetConfirmAction;
import unnamed.TrumpetInfoLoadCallback;
import unnamed.TrumpetRequestManager;
import unnamed.TrumpetSendCallback;
import unnamed.TrumpetTitleBarListener;

public class GuildTrumpetFragment extends GuildBaseFragment implements TextWatcher, View.OnClickListener, INotify {

    /**
     * Written by TrumpetInfoLoader from the guild_info_get_id result; loadTrumpetInfo and
     * sendTrumpet both need it above zero before they make a request.
     */
    long guildId;

    private SubToolBar toolBar;

    private RelativeLayout selectedTargetLayout;

    private Button sendButton;

    private EditText messageInput;

    private TextView selectedCountLabel;

    private TextView charCountView;

    /**
     * Set only through setTrumpetQuota; the send click shows the confirm dialog only while this is
     * above zero.
     */
    private int trumpetQuota; // 当前可发送的小喇叭

    /**
     * Set only through setSelectedTargetCount; it fills the confirm message and decides whether
     * refreshSelectedCount shows the count row.
     */
    private int selectedTargetCount;

    /**
     * Targets chosen on the select list, in that screen's order; replaced by
     * TrumpetTargetsResultListener and passed back out as the target_list argument so the list can
     * pre-mark them.
     */
    List<TrumpetSelectListInfo> selectedTargets = new ArrayList<TrumpetSelectListInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are built and wired once; a later call reuses contentView, so listeners are not
        // added twice and the guild id request below is not repeated.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_management_speaker, null);
            toolBar = (SubToolBar) findViewInContent(R.id.common_title);
            toolBar.listener = new TrumpetTitleBarListener(this);
            toolBar.setTitle(application.getString(R.string.title_bar_mine_guild_speaker));
            contentView.findViewById(R.id.guild_speaker_add).setOnClickListener(this);
            contentView.findViewById(R.id.guild_speaker_clear).setOnClickListener(this);
            sendButton = (Button) contentView.findViewById(R.id.msg_send);
            sendButton.setOnClickListener(this);
            selectedTargetLayout = (RelativeLayout) findViewInContent(R.id.layout_target_selected);
            selectedCountLabel = (TextView) contentView.findViewById(R.id.total);
            charCountView = (TextView) contentView.findViewById(R.id.char_count);
            messageInput = (EditText) contentView.findViewById(R.id.input);

            // Starts the counter at 0/100 with send disabled; from here on onTextChanged keeps
            // both in step with the input.
            updateCharCount("");
            sendButton.setEnabled(false);
            messageInput.addTextChangedListener(this);
            // Asks for the guild id; the result reaches TrumpetInfoLoader, which stores it and
            // then loads the trumpet info.
            sendMessageForResult("guild_info_get_id", null, new TrumpetInfoLoader(this));

        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored draft fills the input only while it is empty. Otherwise the current input is
        // kept and trimmed instead.
        String text = SettingsManager.getInstance().getPreferences().getString("prefs_key_guild_speaker_data", "");
        // Trimmed so a stored draft of only whitespace counts as empty and is not put into the
        // input.
        text = text.trim();
        int length = text.length();
        if (length > 0 && messageInput.getText().length() == 0) {
            // setText also fires onTextChanged, which updates the character counter.
            messageInput.setText(text);
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
            // restoreDraft turns send back on when the kept input still has text after trimming,
            // so send stays off only for blank input.
            restoreDraft();
        }
    }

    /**
     * 更新字数
     */
    private void updateCharCount(CharSequence text) {
        // The count is of the raw, untrimmed text; for example "hi " shows as 3/100, the number
        // colored apart from the "/100" after it. The 100 matches the cap checked in sendTrumpet.
        int length = text.length();
        SpannableStringBuilder ssb = new AlertDialogBuilder(application)
                .color(R.color.ng_dialog_light_blue)
                .append(String.valueOf(length))
                .color(R.color.white)
                .append("/")
                .append("100")
                .spannable;
        charCountView.setText(ssb);
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Both branches write the same key, so blank input stores an empty string and clears any
        // earlier draft instead of leaving it in place.
        String text = messageInput.getText().toString().trim();
        if (text.length() > 0) {
            SettingsManager.getInstance().getPreferences().putString("prefs_key_guild_speaker_data", text);
        } else {
            SettingsManager.getInstance().getPreferences().putString("prefs_key_guild_speaker_data", "");
        }
    }

    /**
     * 去掉输入内容首尾空白，并将光标移到末尾
     */
    void restoreDraft() {
        // Setting the trimmed text back resets the cursor, and setSelection(length) is in range
        // because the input now has exactly that length. Empty input is left as it is and send is
        // not touched.
        String text = messageInput.getText().toString().trim();
        int length = text.length();
        if (length > 0) {
            messageInput.setText(text);
            messageInput.setSelection(length);
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guild_speaker_add:
                hideKeyboard();
                Bundle args = new Bundle();
                // The current selection goes to the list screen as target_list so its entries come
                // up already marked there; the list is cast because the Bundle needs an ArrayList.
                args.putParcelableArrayList("target_list", (ArrayList<? extends Parcelable>) selectedTargets);
                startFragmentForResult(GuildTrumpetSelectListFragment.class, args, new TrumpetTargetsResultListener(this));
                break;

            case R.id.msg_send:
                // Checks run as no targets, then no quota; the keyboard is hidden only after the
                // quota check, not when the empty-selection toast breaks out.
                int selectedCount = selectedTargets.size();
                if (selectedCount == 0) {
                    ToastUtil3.showToastRes(R.string.guild_speaker_choose_first);
                    break;
                }
                if (trumpetQuota > 0) {
                    if (selectedTargetCount > 0) {
                        // With, say, 3 in selectedTargetCount the confirm text is formatted with
                        // 3; a count of 0 falls back to a fixed confirm message.
                        showConfirmDialog(String.format(getString(R.string.ng_trumpet_send_confirm), selectedTargetCount));
                    } else {
                        showConfirmDialog(getString(R.string.guild_speaker_sure_to_send_1));
                    }
                } else {
                    ToastUtil3.showToastRes(R.string.guild_speaker_no_rest);
                }
                hideKeyboard();
                break;

            default:
                break;
        }
    }

    private void showConfirmDialog(String msg) {
        // The button result goes to TrumpetConfirmAction, built with this fragment; the dialog
        // itself sends nothing.
        new CustomDialog.Builder(getActivity())
                .setTitle(getActivity().getString(R.string.hint))
                .setCancelable(true)
                .showTitleBar()
                .showContent()
                .setMessage(msg)
                .setLeftButtonText(getString(R.string.ng_trumpet_confirm))
                .showRightButton()
                .setRightButtonText(getString(R.string.ok))
                .setOnButtonClickListener(new TrumpetConfirmAction(this))
                .create()
                .show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character, whitespace included, enables send; sendTrumpet trims and rejects blank
        // text later.
        if (s.length() > 0) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
        updateCharCount(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean goBack() {
        // 保存草稿
        saveDraft();
        // The draft is written before leaving so onResume can put it back next time the screen
        // shows.
        return super.goBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks added in loadTrumpetInfo and sendTrumpet are built with this fragment, so they
        // are cleared from the shared manager when it is destroyed.
        TrumpetRequestManager.getInstance().clearCallbacks();
    }

    /**
     * Static setters let callbacks outside this class store values in private fields; each returns
     * the value it stored.
     */
    public static int setTrumpetQuota(GuildTrumpetFragment obj, int quota) {
        obj.trumpetQuota = quota;
        return quota;
    }

    public static int setSelectedTargetCount(GuildTrumpetFragment obj, int count) {
        obj.selectedTargetCount = count;
        return count;
    }

    public static void requestSaveDraft(GuildTrumpetFragment obj) {
        obj.saveDraft();
    }

    /**
     * 将已选目标的名称以逗号分隔显示
     */
    static void showTargetNames(GuildTrumpetFragment obj, List<TrumpetSelectListInfo> list) {
        // Builds a comma-joined string, e.g. names A, B and C give "A,B,C"; an empty list leaves
        // the label blank. The log line runs once per name with the partial string.
        String sx = "";
        for (int i = 0; i < list.size(); i++) {
            TrumpetSelectListInfo info = list.get(i);
            if (sx.equals("")) {
                sx = info.name;
            } else {
                sx = sx + "," + info.name;
            }
            Logger.d("TargetNames>>>>" + sx);
        }
        TextView txt = (TextView) obj.findViewInContent(R.id.selected);
        txt.setText(sx);
    }

    public static SubToolBar getToolBar(GuildTrumpetFragment obj) {
        return obj.toolBar;
    }

    public static void refreshSelectedCount(GuildTrumpetFragment obj) {
        // Shows the count row only for a positive count, so a count of 0 removes the row instead
        // of showing zero.
        if (obj.selectedTargetCount > 0) {
            obj.selectedTargetLayout.setVisibility(View.VISIBLE);
            obj.selectedCountLabel.setText(String.format(obj.getString(R.string.guild_speaker_selected_count, obj.selectedTargetCount)));
        } else {
            obj.selectedTargetLayout.setVisibility(View.GONE);
        }
    }

    public static void clearMessage(GuildTrumpetFragment obj) {
        // Emptying the input also disables send through onTextChanged; the stored draft is cleared
        // too so onResume won't bring the text back.
        obj.messageInput.setText("");
        SettingsManager
                .getInstance()
                .getPreferences()
                .putString("prefs_key_guild_speaker_data",
                        "");
    }

    public static void sendTrumpet(final GuildTrumpetFragment obj) {

        // Checks run in order: blank after trimming, over 100 characters, then no network; each
        // shows a toast and stops. A 100-character message passes, 101 does not.
        final String msg = obj.messageInput.getText().toString().trim();
        if (msg.length() == 0) {
            ToastUtil3.showToast("消息内容不能为空");
            return;
        } else if (msg.length() > 100) {
            ToastUtil3.showToast("消息内容不能超过100个字符");
            return;
        }

        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToastRes(R.string.no_network_available);
            return;
        }

        try {
            // Target group ids go in selection order, entry i of selectedTargets to index i of the
            // array.
            JSONArray targets = new JSONArray();
            List<TrumpetSelectListInfo> selectedList = obj.selectedTargets;
            final int size = selectedList.size();
            for (int i = 0; i < size; i++) {
                TrumpetSelectListInfo item = selectedList.get(i);
                targets.put(i, item.groupId);
            }
            TrumpetRequestManager manager = TrumpetRequestManager.getInstance();
            long guildId = obj.guildId;
            TrumpetSendCallback callback = new TrumpetSendCallback(obj);
            // With no guild id yet (0) nothing is sent and no toast is shown. The callback is
            // registered before the request so the result has a listener.
            if (guildId > 0L) {
                manager.addCallback(callback);
                TrumpetRequestManager.sendTrumpet(guildId, msg, targets, manager);
            }
        } catch (JSONException e) {
            // this will never happen
        }
    }

    static void loadTrumpetInfo(GuildTrumpetFragment obj) {
        TrumpetRequestManager manager = TrumpetRequestManager.getInstance();
        long guildId = obj.guildId;
        TrumpetInfoLoadCallback callback = new TrumpetInfoLoadCallback(obj);
        // A non-positive id skips the request, and the callback is then never registered.
        if (guildId > 0L) {
            manager.addCallback(callback);
            TrumpetRequestManager.requestTrumpetInfo(guildId, manager);
        }
    }
}
