/*
 * Shows two dialogs built through CustomDialog.Builder on a bare activity and reads each back with
 * ShadowDialog.getLatestDialog. The first has one positive button whose confirm goes through
 * ConfirmCallbackAdapter. The second sets confirm and cancel texts and a cancel listener. Counters
 * in one-element arrays record how often each callback ran, and each dialog must close when its
 * button is clicked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A dialog shows its title, message and buttons, and each button calls its listener back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogTest {

    @Test
    public void buttonsCallBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Arrays, so the anonymous callbacks can increment them from inside their bodies.
        final int[] confirmed = {0};
        final int[] cancelled = {0};
        ConfirmCallback callback = new ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        };
        // As ApproveDialogs shows a server error: one button, the callback through ConfirmCallbackAdapter.
        new CustomDialog.Builder(activity).setTitle("公会").setCancelable(true).setMessage("申请已处理")
                .useSingleButton().setPositiveText("确定").setOnConfirmListener(new ConfirmCallbackAdapter(callback))
                .create().show();
        // getLatestDialog returns the dialog just shown; the cast relies on the builder creating a
        // CustomDialog.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("公会", dialog.titleView.getText().toString());
        assertEquals("申请已处理", dialog.messageView.getText().toString());
        // In single-button mode only the positive button is shown, and clicking it below must
        // confirm once and also dismiss the dialog.
        assertEquals(View.GONE, dialog.negativeButton.getVisibility());
        dialog.positiveButton.performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());

        // This dialog is made with build() rather than create() and has no setTitle call.
        new CustomDialog.Builder(activity).setMessage("放弃编辑？").setConfirmText("放弃").setCancelText("继续")
                .setCancelListener(new CustomDialog.DialogListener() {
                    @Override
                    public void onCancel() {
                        cancelled[0]++;
                    }
                }).build().show();
        CustomDialog second = (CustomDialog) ShadowDialog.getLatestDialog();
        // With no title set, the title view is expected to be GONE rather than shown empty.
        assertEquals(View.GONE, second.titleView.getVisibility());
        assertEquals("继续", second.negativeButton.getText().toString());
        second.negativeButton.performClick();
        // The cancel count is read only after the main looper is idled, so the test also covers a
        // cancel callback that is posted rather than run inside the click.
        ShadowLooper.idleMainLooper();
        assertEquals(1, cancelled[0]);
        // The count stays at 1: cancelling the second dialog must not reach the first dialog's
        // confirm callback.
        assertEquals(1, confirmed[0]);
        assertFalse(second.isShowing());
    }
}
