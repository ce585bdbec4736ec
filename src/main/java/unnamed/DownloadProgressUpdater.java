/*
 * Holds one shared object whose public label fields are read once from the application's
 * resources, so adapters can compare a tapped button's text with them. bindButton chooses the
 * button's label, state and progress text. It checks the wrapper's extracting progress first, then
 * its download record, and only when there is no record the installed and upgrade flags.
 * bindStatusText builds the status line from the record state alone, formatting the shared
 * resources' strings with the percentage and speed. Both methods use percent, so the button and
 * the status line always show the same number.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * Shows a game's download state on its row: the action button's label and state (download,
 * waiting, the percentage while downloading, resume when paused or failed, install when done,
 * open or upgrade when installed) and the status line (waiting, downloading with percentage and
 * speed, paused, done, failed). A row's record states: -1 and 1 waiting, 0 downloading, 2 paused,
 * 3 done (errorState 400/401: the file is gone), 4 failed. The list adapters compare a tapped
 * button's label with these labels.
 */
public final class DownloadProgressUpdater {
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static DownloadProgressUpdater instance;

    /**
     * Button labels must be the exact strings that bindButton sets, because the adapters compare
     * the button text against these fields.
     */
    public final String downloadText;
    public final String resumeText;
    public final String waitingText;
    public final String installText;
    public final String openText;
    public final String upgradeText;
    public final String extractingText;
    public final String deleteText;
    /**
     * Kept so that bindStatusText can fill in the formatted status strings.
     */
    private final Resources resources;

    private DownloadProgressUpdater(Resources res) {
        resources = res;
        downloadText = res.getString(R.string.download_label_download);
        resumeText = res.getString(R.string.download_label_resume);
        waitingText = res.getString(R.string.download_label_waiting);
        installText = res.getString(R.string.download_label_install);
        openText = res.getString(R.string.download_label_open);
        upgradeText = res.getString(R.string.download_label_upgrade);
        extractingText = res.getString(R.string.download_label_extracting);
        deleteText = res.getString(R.string.download_label_delete);
    }

    /**
     * Synchronized so that two threads calling this at the same time cannot build two instances;
     * the application object must already exist.
     */
    public static synchronized DownloadProgressUpdater getInstance() {
        if (instance == null) {
            instance = new DownloadProgressUpdater(BrivoViaClientApplication.getInstance().getResources());
        }
        return instance;
    }

    /**
     * Gives 0 when the size is unknown or zero, which also avoids a divide by zero, and caps the
     * result at 100. For example, 3,500,000 of 10,000,000 bytes gives 350,000,000 / 10,000,000 =
     * 35.
     */
    static int percent(DownloadRecord record) {
        return record.fileLength <= 0 ? 0 : (int) Math.min(100, record.downloadedBytes * 100 / record.fileLength);
    }

    /** The label and state of the row's action button; the progress text shows the percentage. */
    public void bindButton(CircularProgressButton button, SmoothProgressTextView progressView, DownLoadItemDataWrapper item) {
        DownloadRecord record = item.getDownloadRecord();
        String label;
        DownloadButtonState state = DownloadButtonState.IDLE;
        String progress = null;
        // Unpacking wins over the record, whose state handleExtracting sets to 6; without this
        // check state 6 would fall to the default branch and show "waiting". A progress of exactly
        // 0 is not treated as unpacking.
        if (item.getExtractingProgress() > 0) {
            label = extractingText;
            state = DownloadButtonState.PROGRESS;
            progress = item.getExtractingProgress() + "%";
        } else if (record == null) {
            // No record: an installed game that needs an upgrade shows upgrade, an installed game
            // shows open, and any other game shows download.
            label = item.isInstalled() ? (item.isNeedUpgrade() ? upgradeText : openText) : downloadText;
        } else {
            switch (record.downloadState) {
                case 0:
                    state = DownloadButtonState.PROGRESS;
                    // The label itself is the percentage, for example "35%", and the progress text
                    // repeats it.
                    label = percent(record) + "%";
                    progress = label;
                    break;
                case 2:
                // States 2, 4 and 9 all offer resume, and the percentage reached so far stays
                // visible.
                case 4:
                case 9:
                    label = resumeText;
                    progress = percent(record) + "%";
                    break;
                case 3:
                    // Errors 400 and 401 make a finished download show resume instead of install.
                    if (record.errorState == 400 || record.errorState == 401) {
                        label = resumeText;
                    } else if (item.isInstalled() && !item.isNeedUpgrade()) {
                        label = openText;
                    } else {
                        label = installText;
                        state = DownloadButtonState.COMPLETE;
                    }
                    break;
                // Covers -1, 1 and state 6 once the extracting progress has reached 0.
                default:
                    label = waitingText;
                    break;
            }
        }
        button.setState(state);
        button.setText(label);
        // Enabled on every bind, so a button that was disabled elsewhere becomes tappable again.
        button.setEnabled(true);
        if (progressView != null) {
            // INVISIBLE rather than GONE keeps the view's space, so the row layout does not shift
            // when the text comes and goes.
            progressView.setVisibility(progress != null ? View.VISIBLE : View.INVISIBLE);
            progressView.setText(progress != null ? progress : "");
        }
    }

    /** The row's status line: its download state, the percentage and the speed (bytes a second). */
    public void bindStatusText(TextView statusView, ImageView iconView, DownloadRecord record, Bundle data, long speed) {
        // With no record the status is cleared and the icon removed; the data bundle is not read
        // at all.
        if (record == null) {
            statusView.setText("");
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
            return;
        }
        String text;
        switch (record.downloadState) {
            case 0:
                text = resources.getString(R.string.download_status_downloading, percent(record), ToastUtil3.formatSize(speed));
                break;
            // State 9 counts as paused here, while state 4 reads as failed even though its button
            // offers resume.
            case 2:
            case 9:
                text = resources.getString(R.string.download_status_paused, percent(record));
                break;
            case 3:
                text = resources.getString(R.string.download_status_done);
                break;
            case 4:
                text = resources.getString(R.string.download_status_failed);
                break;
            default:
                text = resources.getString(R.string.download_status_waiting);
                break;
        }
        statusView.setText(text);
        // The icon shows for every non-null record, whatever its state.
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }
    }
}
