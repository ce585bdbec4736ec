/*
 * Dialog for changing the user's nickname, where the nickname may carry a separate prefix called
 * the vest. onCreateView fills the input from the source_nick_name and source_vest_name arguments
 * and splits the vest off when the nickname starts with it. The toggle flips hasVest, and
 * refreshViews shows or hides the vest to match. Confirm validates the full name and sends a
 * single combined CHANGE_NICK_NAME request with this fragment as the listener. onRequestFinished
 * and onRequestError close the loading dialog, then either return the full name under
 * result_nick_name or show a toast.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.CombineRequestFactory;
import unnamed.ErrorMessageResolver;
import unnamed.ChangeNickNameKeyboardRunnable;
import unnamed.Logger;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.ToastUtil;
import unnamed.ToastUtil3;
import unnamed.UiHelper;

/**
 * 修改昵称对话框
 */
public class ChangeNickNameFragment extends BaseDialogFragment implements View.OnClickListener,
        RequestManager.RequestListener {

    private BrivoViaClientApplication app;

    private TextView cancelButton;
    private TextView confirmButton;
    private View rootView;
    private TextView titleView;
    private TextView vestView;
    private ClearEditText nickNameEdit;
    private TextView toggleView;
    private LoadingDialog loadingDialog;

    /**
     * True when the vest is shown; the vest is then put in front of the typed name on confirm and
     * on success. The tv_change_nick view toggles it.
     */
    private boolean hasVest = false;
    private String originalNickName = "";
    /**
     * Vest taken from the arguments; it stays empty when none was given, which turns off prefix
     * stripping in refreshViews.
     */
    private String vestName = "";

    /**
     * Returns null until onCreateView has run.
     */
    public static ClearEditText getNickNameEdit(ChangeNickNameFragment fragment) {
        return fragment.nickNameEdit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        app = BrivoViaClientApplication.getInstance();

        rootView = inflater.inflate(R.layout.login_change_nick_name, container, false);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        vestView = (TextView) rootView.findViewById(R.id.tv_nick_vest);
        nickNameEdit = (ClearEditText) rootView.findViewById(R.id.ce_nick_name);
        toggleView = (TextView) rootView.findViewById(R.id.tv_change_nick);
        toggleView.setOnClickListener(this);

        confirmButton = (TextView) rootView.findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(this);

        cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        titleView.setText(app.getString(R.string.changNickName_modify_nickname));

        // 加载提示
        loadingDialog = UiHelper.createLoadingDialog(getActivity(),
                app.getString(R.string.account_wait_loading));

        // Runs on the main thread once the view is built; the runnable receives this fragment.
        rootView.post(new ChangeNickNameKeyboardRunnable(this));
        Bundle arguments = getBundleArguments();
        if (arguments != null) {
            String sNickName = arguments.getString("source_nick_name");
            // Nothing below runs when no nickname argument is given: the input stays empty, the
            // vest and toggle keep their layout state, and refreshViews is not called.
            if (sNickName != null && !TextUtils.isEmpty(sNickName)) {
                String sVestName = arguments.getString("source_vest_name");
                if (TextUtils.isEmpty(sNickName)) {
                    sNickName = "";
                }
                if (TextUtils.isEmpty(sVestName)) {
                    sVestName = "";
                }

                if (TextUtils.isEmpty(sNickName) == false) {
                    originalNickName = sNickName;
                    nickNameEdit.setText(sNickName);
                    nickNameEdit.setSelection(sNickName.length());
                }
                if (TextUtils.isEmpty(sVestName) == false) {
                    vestName = sVestName;
                    vestView.setText(sVestName);
                    // Example: vest "VIP" with nickname "VIPTom" sets hasVest and leaves "Tom" in
                    // the input; nickname "Tom" clears hasVest and keeps "Tom".
                    if (sNickName.startsWith(vestName)) {
                        hasVest = true;
                        sNickName = sNickName.substring(vestName.length());
                        nickNameEdit.setText(sNickName);
                        nickNameEdit.setSelection(sNickName.length());
                    } else {
                        hasVest = false;
                    }
                } else {
                    // Without a vest there is nothing to toggle, so both the toggle and the vest
                    // label are hidden.
                    toggleView.setVisibility(View.GONE);
                    vestView.setVisibility(View.GONE);
                }
                // Brings the toggle label and the vest visibility in line with the hasVest value
                // decided above.
                refreshViews();
            }
        }

        return rootView;
    }

    /**
     * Applies hasVest to the views. When the vest is off and the trimmed input starts with
     * vestName, the prefix is removed from the input; for example, input "VIPTom" with vest "VIP"
     * becomes "Tom". The input is rewritten only in that case.
     */
    private void refreshViews() {
        if (hasVest) {
            toggleView.setText(getString(R.string.changNickName_hide_nick_vest));
            vestView.setVisibility(View.VISIBLE);
        } else {
            toggleView.setText(getString(R.string.changNickName_show_nick_vest));
            String nickName = nickNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(vestName) == false && nickName.startsWith(vestName)) {
                nickName = nickName.substring(vestName.length());
                nickNameEdit.setText(nickName);
                nickNameEdit.setSelection(nickName.length());
            }
            vestView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_ok:

                // The vest is read back from the label, which onCreateView filled with vestName.
                String strNickVest = vestView.getText().toString();
                String pureNickName = nickNameEdit.getText().toString().trim();
                String fullNickName;

                if (hasVest) {
                    fullNickName = strNickVest + pureNickName;
                } else {
                    fullNickName = pureNickName;
                }

                // Checks run in order and stop at the first failure with a warning toast: an empty
                // typed name, then a full-name width below 2, then a width above 20. The width
                // limits include the vest when hasVest is set.
                if (TextUtils.isEmpty(pureNickName)) {
                    ToastUtil.show(getString(R.string.user_info_is_empty), ToastUtil.ToastType.WARNING);
                    break;
                }
                if (AppUtils.getStringWidth(fullNickName) < 2) {
                    ToastUtil.show(getString(R.string.login_create_nick_warning), ToastUtil.ToastType.WARNING);
                    break;
                }
                if (AppUtils.getStringWidth(fullNickName) > 20) {
                    ToastUtil.show(getString(R.string.login_nick_name_exceed_20), ToastUtil.ToastType.WARNING);
                    break;
                }

                // Shown before sending; it is closed in onRequestFinished or onRequestError for
                // request type 70004.
                UiHelper.showDialogSafely(loadingDialog);

                CombineRequestInfo combineRequestInfo = new CombineRequestInfo();
                ArrayList<CombineRequest> combineRequests = new ArrayList<CombineRequest>();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userName", fullNickName);
                    jsonObject.put("typeId", 1);
                } catch (JSONException e) {
                    Logger.logError();
                }

                // The combined request holds only this one CHANGE_NICK_NAME entry; its JSON body
                // carries the full name and typeId.
                CombineRequest request = CombineRequestFactory.create(
                        CombineRequestFactory.CombineRequestType.CHANGE_NICK_NAME, jsonObject.toString(),
                        null);
                combineRequests.add(request);
                combineRequestInfo.combineRequestInfos = combineRequests;

                // This fragment is the listener, so the outcome arrives in onRequestFinished or
                // onRequestError.
                RequestSender.getInstance().sendRequest(RequestFactory.createCombineRequest(combineRequestInfo), this);

                break;

            case R.id.tv_change_nick:
                // Only flips the flag and refreshes the views; the typed text changes only when
                // refreshViews strips a vest prefix.
                hasVest = !hasVest;
                refreshViews();
                break;

            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is logged as a warning and swallowed, so the success
        // path in onRequestFinished carries on after it.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.logWarning();
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Only request type 70004 is handled; other types are ignored.
        switch (request.getRequestType()) {
            // 昵称修改
            case 70004:
                UiHelper.dismissDialogSafely(loadingDialog);

                // Sets the class loader so the bundle can unmarshal the CombineRequestResult
                // parcelables in the result list.
                resultData.setClassLoader(CombineRequestResult.class.getClassLoader());
                ArrayList<CombineRequestResult> results = resultData.getParcelableArrayList("result");

                // A missing or empty result list is reported as a network error.
                if (null == results || results.size() == 0) {
                    ToastUtil3.showMessageRes(R.string.net_error);
                    return;
                }

                for (CombineRequestResult result : results) {
                    String enumOrdinal = result.combineEnumOrdinal;
                    // Results whose combineEnumOrdinal does not equal the decimal string of
                    // CHANGE_NICK_NAME minus one are skipped; enumOrdinal must not be null.
                    if (enumOrdinal.equals(String.valueOf(CombineRequestFactory.CombineRequestType.CHANGE_NICK_NAME - 1))) {

                        if (ApiResponse.isSuccess(result.requestResult.code)) {
                            // The full name is rebuilt from the current views by the same rule as
                            // in onClick, then returned under result_nick_name before the dialog
                            // is dismissed.
                            String strNickVest = vestView.getText().toString();
                            String pureNickName = nickNameEdit.getText().toString().trim();
                            String fullNickName;

                            if (hasVest) {
                                fullNickName = strNickVest + pureNickName;
                            } else {
                                fullNickName = pureNickName;
                            }


                            Bundle bundle = new Bundle();
                            bundle.putString("result_nick_name", fullNickName);
                            setResultBundle(bundle);
                            dismiss();
                        } else {
                            // Uses the message resolved from the code, and falls back to the
                            // server's msg when none is found.
                            String errorMsg = ErrorMessageResolver.resolve(app, result.requestResult.code);
                            if (TextUtils.isEmpty(errorMsg)) {
                                ToastUtil3.showMessage(result.requestResult.msg);
                            } else {
                                ToastUtil3.showMessage(errorMsg);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorNo, int errorCode,
                               String errorMsg) {
        switch (request.getRequestType()) {
            // 昵称修改
            case 70004:
                UiHelper.dismissDialogSafely(loadingDialog);

                // Separates having no connection from other failures to pick the toast text.
                if (NetworkUtil
                        .getNetworkState() == NetworkState.UNAVAILABLE) {
                    ToastUtil3.showMessageRes(R.string.not_connected_tip);
                } else {
                    ToastUtil3.showMessageRes(R.string.net_error);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard tied to the input before the view goes away.
        UiHelper.hideKeyboard(nickNameEdit);

        super.onDestroy();
    }

}
