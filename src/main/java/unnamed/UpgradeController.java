package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.system.service.UpgradeService;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Asks the client service for the app's newest version ("check_new_version": the settings page's
 * check, the home page's start, the web bridge). A version newer than the installed one is shown
 * in UpdateDialog, whose confirm fetches its url through UpgradeService; a check the user asked
 * for (is_manual_check) says so when there is nothing newer. A check the user did not ask for runs
 * only while the settings' "auto_check_new_version" is on.
 */
@RegisterMessages("check_new_version")
public class UpgradeController extends BaseController {

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener listener) {
        if ("check_new_version".equals(msg)) {
            final boolean manual = bundle != null && bundle.getBoolean("is_manual_check", false);
            if (!manual && !SettingsManager.getInstance().getPreferences().getBoolean("auto_check_new_version", true)) {
                return;
            }
            Request request = new Request(11001);
            request.setRequestPath("/api/client.basic.getNewVersion");
            RequestSender.getInstance().sendRequest(request, new RequestManager.RequestListener() {
                @Override
                public void onRequestFinished(Request request, Bundle result) {
                    showNewVersion(result, manual);
                }

                @Override
                public void onRequestError(Request request, Bundle result, int errorCode, int errorType, String message) {
                    Logger.logWarning();
                }
            });
        }
    }

    private static void showNewVersion(Bundle result, boolean manual) {
        final Context context = BrivoViaClientApplication.getInstance();
        if (result.getInt("versionCode") <= VersionUtil.getVersionCode(context)) {
            if (manual) {
                ToastUtil3.showToast(R.string.upgrade_no_new_version);
            }
            return;
        }
        Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        if (activity == null) {
            return;
        }
        final String url = result.getString("url");
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setTitle(result.getString("title"));
        dialog.setMessage(result.getString("message"));
        dialog.setVersionInfo(result.getString("versionName"), result.getInt("fileSize"));
        dialog.setPublishTime(result.getString("publishTime"));
        dialog.setConfirmText(context.getString(R.string.btn_upgrade));
        dialog.setCancelText(context.getString(R.string.cancel));
        dialog.listener = new UpdateDialog.UpdateDialogListener() {
            @Override
            public void onConfirm() {
                context.startService(new Intent(context, UpgradeService.class).putExtra("url", url));
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.showDialog();
    }
}
