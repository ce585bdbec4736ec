/*
 * Lets a manager write or edit the guild notice, capped at 50 characters. The text comes from the
 * "content" argument, or from a draft in preferences when none is given. In create mode the draft
 * is saved on back and after a failed request. Submitting asks the host for the guild id through
 * the "guild_info_get_id" message, and NoticeSubmitListener then sends the publish or update
 * request with this fragment as the result listener. On success the draft is cleared and the list
 * is told through the "guild_notice_send_success" notification before the screen closes.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.AlertDialogBuilder;
import unnamed.ErrorMessageResolver;
import unnamed.GuildEditNoticeTitleBarListener;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.SettingsManager;
import unnamed.ToastUtil3;

public class GuildEditNoticeFragment extends GuildBaseFragment implements TextWatcher, View.OnClickListener, RequestManager.RequestListener {

    private EditText contentInput;
    private TextView wordCountView;
    /**
     * Trimmed text from the last submit attempt, carried in the success notification.
     */
    private String pendingContent;

    /**
     * Read from "is_edit_model". In edit mode no draft is stored, and NoticeSubmitListener sends
     * an update for noticeId.
     */
    boolean isEditMode;
    private Button submitButton;
    private SubToolBar toolBar;
    long noticeId;

    /**
     * Static accessors give helpers in this package access to private members.
     */
    public static EditText getContentInput(GuildEditNoticeFragment fragment) {
        return fragment.contentInput;
    }

    public static void saveDraftFor(GuildEditNoticeFragment fragment) {
        fragment.saveDraft();
    }

    public static SubToolBar getToolBar(GuildEditNoticeFragment fragment) {
        return fragment.toolBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and wired only once; a recreated view reuses contentView.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.guild_edit_notice, null);
            this.toolBar = (SubToolBar) findViewInContent(R.id.title_bar);
            this.toolBar.listener = new GuildEditNoticeTitleBarListener(this);
            this.toolBar.setTitle(this.application.getString(R.string.guild_edit_notice_title));
            this.toolBar.setMoreVisible(true);
            this.contentInput = (EditText) this.contentView.findViewById(R.id.content_input);
            this.contentInput.addTextChangedListener(this);
            this.submitButton = (Button) findViewInContent(R.id.submit_btn);
            this.submitButton.setOnClickListener(this);
            setStateView((NGStateView) findViewInContent(R.id.common_state_view));
            this.wordCountView = (TextView) this.contentView.findViewById(R.id.word_count);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String content = null;
        Bundle bundleArguments = getBundleArguments();
        if (bundleArguments != null) {
            content = bundleArguments.getString("content");
            this.isEditMode = bundleArguments.getBoolean("is_edit_model", false);
            this.noticeId = bundleArguments.getLong("noticeId");
        }

        // Draws 0/50 first. The setText below fires onTextChanged, which redraws the real count.
        updateWordCount("");
        // Empty or missing argument text falls back to the saved draft, which defaults to an empty
        // string.
        if (content == null || content.length() <= 0) {
            content = SettingsManager.getInstance().getPrefs().getString("prefs_key_guild_notice_data", "");
        }

        String text = content.trim();
        int length = text.length();
        if (length > 0) {
            this.contentInput.setText(text);
            // Puts the cursor at the end, capped at 50: a 70-character draft puts it at position
            // 50.
            this.contentInput.setSelection(length > 50 ? 50 : length);
            this.submitButton.setEnabled(true);
        } else {
            this.submitButton.setEnabled(false);
        }

        if (this.isEditMode) {
            this.toolBar.setTitle(getString(R.string.save));
            this.submitButton.setText(R.string.edit_notice);
        } else {
            this.toolBar.setTitle(getString(R.string.gl_title_edit));
        }
    }

    /**
     * Builds the styled 'count/50' label, such as '12/50', with the count and the rest in two
     * colors.
     */
    private void updateWordCount(CharSequence text) {
        int len = text.length();
        AlertDialogBuilder builder = new AlertDialogBuilder(this.application)
            .color(R.color.gl_color_DarkBlue)
            .text(String.valueOf(len))
            .color(R.color.gl_color_NormalBlue)
            .text("/")
            .text("50");
        this.wordCountView.setText(builder.result);
    }

    private void saveDraft() {
        // Drafts are kept for new notices only. Blank text stores an empty string, which clears
        // the draft.
        if (!this.isEditMode) {
            String text = this.contentInput.getText().toString().trim();
            if (text.length() > 0) {
                SettingsManager.getInstance().getPrefs().putString("prefs_key_guild_notice_data", text);
            } else {
                SettingsManager.getInstance().getPrefs().putString("prefs_key_guild_notice_data", "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn: {
                String content = this.contentInput.getText().toString().trim();
                // Stored before validation, so it holds the last attempt whatever the outcome.
                this.pendingContent = content;
                // Checks run in this order: empty, over 50 characters, no network. The guild id is
                // requested only when all three pass, and the keyboard is hidden in every case.
                if (content.length() == 0) {
                    ToastUtil3.showToast(R.string.create_notice_empty);
                } else if (content.length() > 50) {
                    ToastUtil3.showToast(R.string.edit_notice_content_too_much);
                } else if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
                    ToastUtil3.showToast(R.string.error_network_description);
                } else {
                    sendMessageForResult("guild_info_get_id", null, new NoticeSubmitListener(this, content));
                }
                ToastUtil3.hideKeyboard(getActivity(), this.contentInput.getWindowToken());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Because the box and the draft are cleared first, a later goBack stores an empty draft.
        this.contentInput.setText("");
        SettingsManager.getInstance().getPrefs().putString("prefs_key_guild_notice_data", "");
        Bundle bundleData = new Bundle();
        // GuildNoticeFragment reads these same keys back: the edit flag under sendContentKey and
        // the text under sendTimeKey.
        bundleData.putBoolean(GuildNoticeFragment.sendContentKey, this.isEditMode);
        bundleData.putString(GuildNoticeFragment.sendTimeKey, this.pendingContent);
        getEnvironment().sendNotification(Notification.obtain("guild_notice_send_success", bundleData));
        // The reply may arrive after the fragment is detached, so it only navigates back while
        // still added.
        if (isAdded()) {
            onBackPressed();
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorSubcode, String errorMessage) {
        // A resolvable error is shown as a toast, otherwise the page switches to its error state.
        // Either way the text is kept as a draft.
        String errorCodeMessage = ErrorMessageResolver.resolve(errorCode, errorMessage);
        if (!TextUtils.isEmpty(errorCodeMessage)) {
            ToastUtil3.showToastMessage(errorCodeMessage);
        } else {
            showState(NGStateView.State.ERROR, null, 0);
        }
        saveDraft();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character, spaces included, enables submit; the trimmed check in onClick rejects
        // blank text.
        if (s.length() > 0) {
            this.submitButton.setEnabled(true);
        } else {
            this.submitButton.setEnabled(false);
        }
        updateWordCount(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean goBack() {
        // Leaving the screen keeps unsent text as a draft in create mode.
        saveDraft();
        return super.goBack();
    }
}
