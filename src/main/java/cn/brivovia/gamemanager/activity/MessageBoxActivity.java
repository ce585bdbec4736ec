/*
 * Shows one of five dialogs, chosen by the dialog_id extra of its launch intent, through the
 * platform's managed-dialog calls. showDialog builds each id once in onCreateDialog and calls
 * onPrepareDialog every time the dialog is shown. handleIntent stores the latest intent so
 * onPrepareDialog can read its extras, and onNewIntent runs it again. Dialog callbacks are
 * separate classes built with this activity, and the public static helpers give outside code the
 * launch intent and navigation actions that need the activity. As a request listener, the activity
 * starts a download when a type 2301 reply carries a Game.
 */
package cn.brivovia.gamemanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CustomDialog;
import unnamed.DialogContentView;
import unnamed.DownloadStartTask;
import unnamed.GameInfoOperation;
import unnamed.MessageBoxActionCallback;
import unnamed.MessageBoxCancelListener;
import unnamed.MessageBoxConfirmCallback;
import unnamed.MessageBoxDismissCloser;
import unnamed.MessageBoxDismissFinisher;
import unnamed.MessageBoxDownloadDismissListener;
import unnamed.ConfirmDialog;
import unnamed.SimpleConfirmDialog;
import unnamed.GameDetailCallback;
import unnamed.ShareHelper;
import unnamed.SilentInstallCallback;
import unnamed.TaskRunner;
import unnamed.ToastUtil3;
import unnamed.NotificationCenter;

public class MessageBoxActivity extends BaseActivity implements RequestManager.RequestListener {
    /**
     * The last intent passed to handleIntent. onPrepareDialog reads the extras for dialogs 1 and 4
     * from it, so it must be set before showDialog runs.
     */
    private Intent launchIntent;

    /**
     * Static accessor for the stored launch intent. It returns null until handleIntent has
     * received an intent.
     */
    public static Intent getLaunchIntent(MessageBoxActivity activity) {
        return activity.launchIntent;
    }

    /**
     * Opens the guild home page through AppUtils with the common page type; no activity is needed.
     */
    public static void openGuildHome() {
        AppUtils.openPage("common", -1, "/guild/base/index.html",
                null);
    }

    /**
     * Starts MainActivity in a new task with action MAIN and the request_gsf_detail marker.
     * CLEAR_TOP removes activities above an existing MainActivity.
     */
    public static void openGsfDetail(MessageBoxActivity activity) {
        Intent gsfIntent = new Intent(activity, MainActivity.class);
        gsfIntent.setAction("android.intent.action.MAIN");
        gsfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        gsfIntent.putExtra("request",
                "request_gsf_detail");

        activity.startActivity(gsfIntent);
    }

    /**
     * Broadcasts im_force_close through the framework before finishing this activity, then
     * launches the main screen on its discovery page.
     */
    public static void forceCloseIm(MessageBoxActivity activity) {
        FrameworkFacade.getInstance()
                .getEnvironment()
                .sendNotification(Notification
                        .obtain("im_force_close"));

        activity.finish();

        Bundle arguments = new Bundle();
        arguments.putString("launchPageType", "discovery");
        AppUtils.launchMain(arguments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * A missing or -1 dialog_id shows nothing, and a null intent keeps the previous launchIntent.
     * Dialogs are cached by id, so a second intent with the same id reshows the existing dialog
     * and only onPrepareDialog refreshes its content.
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            launchIntent = intent;

            int dialogId = intent.getIntExtra("dialog_id", -1);
            if (dialogId != -1) {
                showDialog(dialogId);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with unregister in onStop, so notifications arrive only while the activity is
        // started.
        NotificationCenter.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        NotificationCenter.getInstance().unregister(this);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The default implementation forwards to onCreateDialog(int), so every dialog is built there.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
        case 3:
        case 5: {
            // Clears the force-logout flag in "brivovia_im", opened with MODE_MULTI_PROCESS so
            // other processes can see the change. commit writes synchronously.
            SharedPreferences preferences = getApplicationContext()
                    .getSharedPreferences("brivovia_im",
                            MODE_MULTI_PROCESS);

            Editor editor = preferences.edit();
            editor.putBoolean("need_force_logout_dialog", false);

            editor.commit();
            break;
        }

        case 4: {
            // Dialog 4 is reused, so title and content are copied from extra_bundle on every show.
            // If the bundle is missing or the dialog is not a CustomDialog, the text from the
            // previous show remains.
            Bundle bundle = launchIntent
                    .getBundleExtra("extra_bundle");
            if (dialog instanceof CustomDialog && bundle != null) {
                CustomDialog hintDlg = (CustomDialog) dialog;
                DialogContentView contentView = hintDlg
                        .contentView;
                String title = bundle.getString("title");
                String message = bundle.getString("content");
                contentView.setTitle(title);
                contentView.setMessage(message);
            }
            break;
        }

        case 1: {
            String pkgName = launchIntent
                    .getStringExtra("extra_pkg_label");
            // The message puts extra_pkg_label inside 《》 brackets, or inserts nothing when the
            // label is empty or absent.
            String message = String
                    .format("%s可能需要谷歌官方插件才能正常运行，建议立即下载安装。",
                            TextUtils.isEmpty(pkgName) ? "" : String
                                    .format("《%s》", pkgName));
            SimpleConfirmDialog confirm = (SimpleConfirmDialog) dialog;
            confirm.message.setText(message);
            break;
        }

        case 2: {
            // Each show records a click statistic and attaches the dismiss listener and the
            // confirm callback to the cached ConfirmDialog again.
            ShareHelper.statClick((JSONObject) null,
                    "btn_silentinstalldialog",
                    "scxz_jmaz", (String) null, (String) null);
            ConfirmDialog dialog2 = (ConfirmDialog) dialog;
            dialog2.setOnDismissListener(new MessageBoxDownloadDismissListener(this));
            dialog2.listener = new SilentInstallCallback(this);
            break;
        }

        default:
            break;
        }
    }

    /**
     * Runs once per id. Unknown ids return null, so showDialog then shows nothing.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 1: {
            // The dismiss listener and the button callback are attached once here. The message
            // text is set in onPrepareDialog on every show.
            SimpleConfirmDialog dialog2 = new SimpleConfirmDialog(this);
            dialog = dialog2;

            String r_id = getString(R.string.message_box_gsf_title);
            dialog2.title.setText(r_id);

            String b_id = getString(R.string.message_box_gsf_detail);
            dialog2.cancelButton.setText(b_id);

            String n_id = getString(R.string.message_box_gsf_download);
            dialog2.confirmButton.setText(n_id);

            dialog2.setCancelable(true);

            dialog2.contentLayout.setVisibility(View.GONE);

            dialog2.setOnDismissListener(new MessageBoxDismissFinisher(this));
            dialog2.listener = new GameDetailCallback(this);

            break;
        }

        case 2: {
            // Listeners for this dialog are attached in onPrepareDialog, not here.
            ConfirmDialog dialog2 = new ConfirmDialog(this);
            String r_id = getString(R.string.message_box_silent_install_title);
            String b_id = getString(R.string.message_box_silent_install_message);
            String n_id = getString(R.string.message_box_silent_install_confirm);

            dialog = dialog2;
            dialog2.setTitle(r_id);
            dialog2.setColoredMessage(b_id, 20,
                    R.color.message_box_cancel_text_color);
            dialog2.setCancelText(getString(R.string.message_box_silent_install_cancel));
            dialog2.setConfirmText(n_id);

            dialog2.contentLayout.setVisibility(View.GONE);
            break;
        }

        case 3: {
            // Dialogs 3 and 5 differ only in their message, and onPrepareDialog clears the
            // force-logout flag for both.
            dialog = createConfirmDialog(getString(R.string.message_box_im_logged_elsewhere));
            break;
        }

        case 4: {
            // Title and message start null and are filled from extra_bundle in onPrepareDialog.
            dialog = new CustomDialog.Builder(this)
                    .setTitle((CharSequence) null).setMessage((CharSequence) null)
                    .setCancelable(true).singleButton()
                    .setConfirmText(getString(R.string.message_box_open_guild))
                    .setOnConfirmListener(new MessageBoxConfirmCallback(this))
                    .setOnDismissListener(new MessageBoxDismissCloser(this))
                    .create();
            break;
        }

        case 5: {
            dialog = createConfirmDialog(getString(R.string.message_box_im_closed));
            break;
        }

        default:
            break;
        }
        return dialog;
    }

    /**
     * Builds a titleless single-button dialog with a centred message and a confirm button labelled
     * from message_box_know. The cancel listener and the confirm callback are each built with this
     * activity.
     */
    private Dialog createConfirmDialog(CharSequence message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                this).hideTitle().setCancelable(false).setMessage(message);
        builder.useSingleButton();
        CustomDialog.Builder styledBuilder = builder.centerMessage();
        styledBuilder.setPlainStyle();
        MessageBoxCancelListener cancelListener = new MessageBoxCancelListener(this);
        styledBuilder.setOnCancelListener(cancelListener);
        return styledBuilder.applyButtonStyle().singleButton().setCanceledOnTouchOutside(true)
                .setConfirmText(getString(R.string.message_box_know))
                .setOnConfirmListener(new MessageBoxActionCallback(this))
                .create();
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        int requestType = request.getRequestType();
        switch (requestType) {
        case 2301: {
            // The Bundle needs Game's class loader to unparcel it. A null Game shows the failure
            // toast; otherwise DownloadStartTask runs in the background.
            data.setClassLoader(Game.class.getClassLoader());
            Game g = (Game) data
                    .getParcelable(GameInfoOperation.KEY_GAME_INFO_OBJECT);
            if (g == null) {
                ToastUtil3.showToast("\"谷歌框架\"下载失败");
            } else {
                DownloadStartTask downloader = new DownloadStartTask(
                        this, g);
                TaskRunner.runInBackground(downloader);
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Request errors are ignored, so a failed 2301 request shows no message.
     */
    @Override
    public void onRequestError(Request request, Bundle data, int what,
            int extra, String msg) {
    }
}
