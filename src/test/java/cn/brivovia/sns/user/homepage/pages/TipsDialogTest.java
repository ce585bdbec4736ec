/*
 * Shows TipsDialogFragment in a bare FragmentActivity with a message under bundle_data and an OK
 * label under OK_TEXT_KEY. Whatever the fragment passes to its result listener is recorded in the
 * result field. The test checks the three texts, then presses OK on one dialog and cancel on a
 * second dialog opened fresh. After each press it reads the int under bundle_data, the same key
 * that carried the message in as a string. No server or session is involved.
 */
package cn.brivovia.sns.user.homepage.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tips dialog as its callers open it: their message and OK word, the layout's cancel word;
 * OK answers 1 and cancel 0.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {
    /**
     * Overwritten by each result, so it always holds the answer from the latest button pressed.
     */
    private Bundle result;

    private Dialog open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TipsDialogFragment fragment = new TipsDialogFragment();
        Bundle args = new Bundle();
        args.putString("bundle_data", "确定删除这个帖子吗？");
        args.putString(TipsDialogFragment.OK_TEXT_KEY, "删除");
        fragment.setBundleArguments(args);
        fragment.setResultListener(new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                result = bundle;
            }
        });
        fragment.show(activity);
        // Idling the main looper runs the fragment transaction, so the dialog exists when it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the latest dialog Robolectric has recorded, which is this fragment's once the
        // looper has run.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void okAndCancelAnswerTheirCodes() {
        Dialog dialog = open();
        assertEquals("确定删除这个帖子吗？", ((TextView) dialog.findViewById(R.id.dialog_hint)).getText().toString());
        assertEquals("删除", ((TextView) dialog.findViewById(R.id.ok_button)).getText().toString());
        // No cancel label is passed in, so this text comes from the layout itself.
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.cancel_button)).getText().toString());
        dialog.findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, result.getInt("bundle_data"));
        // Cancel is pressed on a second dialog, and because result is overwritten, the 0 read next
        // comes from that press.
        open().findViewById(R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, result.getInt("bundle_data"));
    }
}
