/*
 * Checkbox dialog listener that holds one game's id, name and version. Confirming shows a progress
 * dialog, logs a statistics event and sends a type 2001 report request with the selected options
 * and the device model. ReportDialogController receives that request's result as listener.
 * Cancelling only logs a statistics event.
 */
package unnamed;

import android.os.Build;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class ReportSubmitCallback implements CheckboxSelectionDialog.SelectionListener {
    final ReportDialogController controller;
    final String gameId;
    final String gameName;
    final String gameVersion;

    ReportSubmitCallback(ReportDialogController c, String gameId, String gameName, String gameVersion) {
        controller = c;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameVersion = gameVersion;
    }

    @Override
    public final void onConfirm() {
        controller.activity.getHelper().showProgress("正在提交举报中...", controller.activity);
        // Backtick-separated event fields, with the game id as the last one.
        StatisticsTracker.getInstance().reportEvent("btn_confirm`xqy_xq_jb`" + gameId + "`");
        // Read after ReportDialogController has already rejected an empty selection.
        String content = controller.activity.getHelper().checkboxDialog.getSelectedOptions();
        String model = ToastUtil3.encode(Build.MODEL);
        Request request = new Request(2001);
        request.setRequestPath("/tpl/android/tclient/evolution/other/report.html");
        request.setCacheTime(300);
        request.setMemoryCacheEnabled(true);
        request.put(SubmitReportOperation.gameId, gameId);
        request.put(SubmitReportOperation.gameName, gameName);
        request.put(SubmitReportOperation.gameVersion, gameVersion);
        request.put(SubmitReportOperation.content, content);
        request.put(SubmitReportOperation.model, model);
        request.put(SubmitReportOperation.reportType, "1");
        // uid, tel and email are always sent empty, and the report type is fixed at 1.
        request.put(SubmitReportOperation.uid, "");
        request.put(SubmitReportOperation.tel, "");
        request.put(SubmitReportOperation.email, "");
        // The controller is the listener, so its onRequestFinished or onRequestError handles type
        // 2001 and dismisses the progress dialog shown above.
        RequestSender.getInstance().sendRequest(request, controller);
    }

    @Override
    public final void onCancel() {
        StatisticsTracker.getInstance().reportEvent("btn_cancel`xqy_xq_jb`" + gameId + "`");
    }
}
