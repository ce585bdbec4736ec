/*
 * Controller registered for the show_report_dialog message that opens a checkbox report dialog for
 * a game, handles its buttons and reports the submit result. The message carries JSON whose
 * jsonObj holds the game id, name and version. These go into a ReportSubmitCallback stored as the
 * tag of the dialog's title view, which the click handler later reads back to confirm or cancel.
 * The activity captured when the dialog opens is kept in a field and reused by the result and
 * click handlers, so they rely on a dialog having been shown first. Request type 2001, the report
 * submission, ends with a toast and a dismissed progress dialog.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

@RegisterMessages("show_report_dialog")
public class ReportDialogController extends BaseController implements View.OnClickListener, RequestManager.RequestListener {

    /**
     * Set in handleMessage; it keeps its previous value when the current activity is not a
     * BaseActivityWrapper.
     */
    BaseActivityWrapper activity;

    @Override
    public void handleMessage(String messageName, Bundle args, IResultListener listener) {
        if ("show_report_dialog".equals(messageName)) {
            // Malformed JSON fails in the JSONObject constructor and is dropped silently by the
            // outer catch, so no dialog appears.
            String jsonObjectS = args.getString("jsonObject");
            try {
                JSONObject jsonObject = new JSONObject(jsonObjectS);
                try {
                    // A missing jsonObj or any missing key of the three throws, and the inner
                    // catch logs it; no dialog is shown.
                    JSONObject jsonObj = jsonObject.getJSONObject("jsonObj");
                    String gameId = jsonObj.getString("gameid");
                    String gameName = jsonObj.getString("gamename");
                    String gameVersion = jsonObj.getString("gameversion");
                    Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
                    if (activity instanceof BaseActivityWrapper) {
                        this.activity = (BaseActivityWrapper) activity;
                        DialogManager dialoghelper = this.activity.getHelper();
                        CheckboxSelectionDialog.SelectionListener selectionListener = new ReportSubmitCallback(this, gameId, gameName, gameVersion);
                        // The dialog is created once per helper and reused, and each showing
                        // replaces the title tag with a callback for the current game.
                        if (dialoghelper.checkboxDialog == null) {
                            dialoghelper.checkboxDialog = new CheckboxSelectionDialog(this.activity, this);
                        }
                        dialoghelper.checkboxDialog.title.setTag(selectionListener);
                        dialoghelper.checkboxDialog.show();
                    }
                } catch (Exception e) {
                    Logger.logError();
                }
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle args) {
        // Only request type 2001, sent by ReportSubmitCallback, is handled; other types are
        // ignored.
        switch (request.getRequestType()) {
            case 2001:
                showReportResult(args);
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle args, int errorCode, int errorSubCode, String msgDesc) {
        switch (request.getRequestType()) {
            case 2001:
                // Errors take the same path, so an error counts as a failure unless its bundle
                // carries a true success flag.
                showReportResult(args);
                break;
            default:
                break;
        }
    }

    private void showReportResult(Bundle args) {
        boolean success;
        try {
            // Success requires a non-null bundle with the flag set to true; a missing key counts
            // as failure.
            success = args != null && args.getBoolean(SubmitReportOperation.submitReport, false);
            if (success) {
                ToastUtil3.showToast("感谢你的参与!");
                // Only success resets the checkbox dialog; on failure the current selections
                // remain.
                activity.getHelper().resetCheckboxDialog();
            } else {
                ToastUtil3.showToast("举报失败");
            }
        } catch (Exception e) {
            Logger.logWarning();
            ToastUtil3.showToast("举报失败");
        }

        // The progress dialog is dismissed after either outcome, including when the toast branch
        // threw.
        DialogManager dialoghelper = activity.getHelper();
        if (dialoghelper.progressDialog != null) {
            dialoghelper.progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repost_feedback_cancel:
                // Cancel resets the dialog first, then reports the cancel through the callback
                // stored in the title tag.
                activity.getHelper().resetCheckboxDialog();
                ((CheckboxSelectionDialog.SelectionListener) activity.getHelper().checkboxDialog.title.getTag()).onCancel();
                break;
            case R.id.repost_feedback_submit:

                // Submission is refused with a toast when the network is unavailable or the
                // selection string is empty. Only otherwise does the stored callback send the
                // report.
                if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
                    ToastUtil3.showToast("网络已断开,反馈提交失败");
                } else if ("".equals(activity.getHelper().checkboxDialog.getSelectedOptions())) {
                    ToastUtil3.showToast("请选择举报内容!");
                } else {
                    ((CheckboxSelectionDialog.SelectionListener) activity.getHelper().checkboxDialog.title.getTag()).onConfirm();
                }
                break;
        }

    }
}
