/*
 * Dialog listener that, on confirm, sends the record to the framework's delete message so the
 * download and its app are removed; cancel does nothing.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * 删除下载记录的回调
 */
public final class DeleteRecordCallback
        implements ConfirmDialog.ConfirmDialogListener {

    final DialogManager owner;

    final DownloadRecord record;

    public DeleteRecordCallback(DialogManager owner, DownloadRecord record) {
        this.owner = owner;
        this.record = record;
    }

    /**
     * The hasCheckBox argument is ignored in both callbacks.
     */
    @Override
    public final void onConfirm(boolean hasCheckBox) {
        // 删除下载记录及对应的应用
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_record", record);
        // Passing false for the only-db flag means the delete is not limited to the stored record.
        bundle.putBoolean("bundle_only_db", false);
        FrameworkFacade.getInstance().getEnvironment().sendMessage(
                "download_delete_download_app_and_record", bundle);
    }

    @Override
    public final void onCancel(boolean hasCheckBox) {

    }
}
