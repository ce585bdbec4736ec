/*
 * On dialog dismissal, reads the download record from the activity's launch intent and, if the
 * extra bundle is present, sends it to DownloadExecutor as command 6 through ExecutorRouter; the
 * activity is finished either way.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

/**
 * 弹框关闭时向下载执行器发送命令，并结束 Activity
 */
public final class MessageBoxDownloadDismissListener
        implements DialogInterface.OnDismissListener {

    final MessageBoxActivity activity;

    public MessageBoxDownloadDismissListener(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Bundle extraBundle = MessageBoxActivity.getLaunchIntent(activity)
                .getBundleExtra("extra_bundle");
        if (extraBundle != null) {
            // The class loader must be set before getParcelable so the bundle can rebuild a
            // DownloadRecord, a class its default loader may not find.
            extraBundle.setClassLoader(DownloadRecord.class.getClassLoader());
            DownloadRecord downloadRecord = (DownloadRecord) extraBundle.getParcelable(
                    "download_record");

            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_val", downloadRecord);
            bundle.putInt("cmd", 6);
            ExecutorRouter.getInstance().dispatch(DownloadExecutor.class, null, bundle);
        }
        activity.finish();
    }
}
