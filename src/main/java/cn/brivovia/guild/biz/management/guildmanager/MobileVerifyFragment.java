/*
 * Shows a non-cancelable dialog in which the user verifies a mobile number by SMS code. A
 * PhoneVerifyPanel inside the dialog collects the phone and code and calls back into this
 * fragment. The fragment sends the send-code and verify requests with itself as request listener
 * and routes each reply, by request type, back to the panel. The outcome, with phone and account
 * details, goes to a ResultCallback held in a static field. The fragment registers as a login
 * listener in onCreate and removes itself in onDestroy.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.CustomDialog;
import unnamed.AccountUtil;
import unnamed.ResultCallback;
import unnamed.PhoneVerifyPanel;
import unnamed.EventCenter;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ShareHelper;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

@SuppressLint("ValidFragment")
public class MobileVerifyFragment extends BaseDialogFragment implements CustomDialog.DialogListener,
        PhoneVerifyPanel.Listener, RequestManager.RequestListener, EventCenter.LoginListener {

    private PhoneVerifyPanel verifyView;
    private int layoutRes;
    private Activity activity;
    private JSONObject statObj;

    private View contentView;
    /**
     * Static, so every instance shares it, and each newInstance call replaces it.
     */
    private static ResultCallback listener;

    private long pageId;

    public MobileVerifyFragment() {
    }

    /**
     * Copies title, content and statObj from the optional JSON into the arguments; optString gives
     * empty strings for missing keys. With null json they stay null and the dialog uses the
     * default title.
     */
    public static MobileVerifyFragment newInstance(ResultCallback listener, JSONObject json) {
        String stat = null;
        String title = null, content = null;
        if (json != null) {
            stat = json.optString("statObj");
            title = json.optString("title");
            content = json.optString("content");
        }

        MobileVerifyFragment.listener = listener;

        Bundle args = new Bundle();
        args.putInt("layout", R.layout.guild_mobile_verify);
        args.putString("title", title);
        args.putString("content", content);
        args.putString("statObj", stat);

        MobileVerifyFragment fragment = new MobileVerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // layoutRes is read here because onCreateDialog inflates it.
        layoutRes = bundle.getInt("layout");
        String json = bundle.getString("statObj");
        if (!TextUtils.isEmpty(json)) {
            // statObj stays null when the argument is empty, which skips the show report in
            // onStart.
            statObj = ToastUtil3.toJson(json);
        }

        EventCenter.getInstance().addLoginListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        Bundle bundle = getArguments();

        String title = bundle.getString("title");

        String content = bundle.getString("content");

        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        final View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        builder.setContentView(view);
        contentView = view.findViewById(R.id.guild_content_view);
        verifyView = new PhoneVerifyPanel(contentView);
        verifyView.listener = this;
        // 提示文字的控件按需查找
        if (verifyView.tipText == null) {
            verifyView.tipText = (TextView) verifyView.rootView.findViewById(R.id.guild_tip_view);
        }
        verifyView.tipText.setText(content);

        // An empty or null title falls back to the default tip title string.
        return builder.setTitle(TextUtils.isEmpty(title) ? getString(R.string.dialog_tip_title) : title)
                .withTitleBar()
                .setPositiveText(getString(R.string.guild_mobile_verify_ok))
                .setCancelable(false)
                .setListener((CustomDialog.DialogListener) this)
                .create();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        activity = getActivity();
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Replies that arrive after the fragment has been removed are dropped here.
        if (!isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            case 50042:
                verifyView.onVerifyResult(true, bundle, 0, null);
                boolean verified = bundle.getBoolean("hasVerified");
                // When hasVerified is false, the callback gets success with an empty message, the
                // keyboard is hidden and the dialog is dismissed. Otherwise the dialog stays open
                // with only the panel updated.
                if (!verified) {
                    notifyResult(true, "");
                    hideKeyboard();
                    dismiss();
                }
                break;
            case 50043:
                verifyView.onCodeSent(true, 0, null);
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int code, int status, String errorMessage) {
        switch (request.getRequestType()) {
            case 50042:
                verifyView.onVerifyResult(false, bundle, code, errorMessage);
                // A failed verification is also reported to the callback, with the server's error
                // message.
                notifyResult(false, errorMessage);
                break;
            case 50043:
                verifyView.onCodeSent(false, code, errorMessage);
                break;
        }

    }

    /**
     * Builds the result from the panel's phone plus sid, ucid and nickname, calling checkLogin
     * before each account read. The callback is skipped when none was set.
     */
    private void notifyResult(boolean success, String errorMessage) {
        JSONObject result = new JSONObject();
        ToastUtil3.putValue(result, "mobile", verifyView.getPhone());

        AccountManager.getInstance().checkLogin();
        ToastUtil3.putValue(result, "sid", AccountUtil.getSid());

        AccountManager.getInstance().checkLogin();
        ToastUtil3.putValue(result, "ucid", AccountUtil.getUid());

        AccountManager.getInstance().checkLogin();
        ToastUtil3.putValue(result, "nickname", AccountUtil.getNickname());

        if (listener != null) {
            listener.onResult(success, errorMessage, result);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        StatisticsTracker.getInstance().trackEvent("dlg_checkphone", "gh_all");
        // pageId is 0 unless setPageId was called before the dialog started.
        String page = String.valueOf(pageId);
        if (statObj != null) {
            ShareHelper.report(statObj, "dialog_bindshow", null, page, null);
        }
    }

    public final void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public final void onInputDone() {
        hideKeyboard();
    }

    /**
     * Hides the soft keyboard using the focused view's window token. It does nothing before
     * onActivityCreated sets activity or when no view has focus.
     */
    private void hideKeyboard() {
        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null) {
                ToastUtil3.hideKeyboard(activity, focusedView.getWindowToken());
            }
        }
    }

    @Override
    public final void onVerify(String smsCode, String phone) {
        RequestSender.getInstance().sendRequest(RequestFactory.createVerifyRequest(phone, smsCode), this);
    }

    @Override
    public final void onSendCode() {
        // The phone is read from the panel at the moment the user asks for a code.
        String phone = verifyView.getPhone();
        RequestSender.getInstance().sendRequest(RequestFactory.createSendCodeRequest(phone), this);
    }

    @Override
    public final void onDialogConfirmed() {
        // onDialogConfirmed hides the panel's content view, and onCancelled shows it again.
        contentView.setVisibility(View.GONE);
    }

    @Override
    public final void onTransferConfirmed() {
        dismiss();
    }

    @Override
    public final void onCancelled() {
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().removeLoginListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // verifyView is created in onCreateDialog, so this relies on the dialog having been built.
        verifyView.stopCountdown();
    }
}
