/*
 * Opens TopicPostFragment through the framework environment and builds the activity from the
 * intent it starts. One test covers both paths in order: a plain page whose back button saves its
 * text as the draft, then a share page whose back button asks first. The draft is shared state,
 * deleted in setUp, so each run starts without one and the share page's cancel check sees a draft
 * at least as old as the plain page's.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.publish.TopicPostFragment;

/**
 * Leaving a topic being shared asks first (TopicPostNavHandler, TopicMenuClickListener): the
 * dialog shows its message and buttons, cancel keeps the page and the saved draft, confirm
 * deletes the draft and closes the page. Leaving a plain topic saves its text as the draft.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicExitDialogTest {

    @Before
    public void setUp() {
        TopicDraftPublisher.deleteDraft();
    }

    private static Activity open(Bundle args) throws Exception {
        // startFragment only starts an activity, whose intent the shadow records; Robolectric then
        // builds that class with it, and the idles run the work each step posts.
        FrameworkFacade.getInstance().getEnvironment().startFragment(TopicPostFragment.class.getName(), args);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sharedTopicAsksBeforeLeaving() throws Exception {
        Activity plain = open(new Bundle());
        ((EditText) plain.findViewById(R.id.et_topic_content)).setText("周末开黑");
        // Back on a plain topic closes without asking and keeps the typed text as the draft.
        plain.findViewById(R.id.bar_btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("周末开黑", TopicDraftPublisher.loadDraft().content);

        Bundle share = new Bundle();
        // The share publish type is what makes back ask first; title and summary fill the shared
        // content.
        share.putInt("feed_publish_type", PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value);
        share.putString("title", "新游上线");
        share.putString("summary", "一起来玩");
        Activity page = open(share);
        page.findViewById(R.id.bar_btn_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.sns_topic_post_exit_confirm),
                ((TextView) dialog.findViewById(R.id.alert_dialog_message)).getText().toString());

        // The left button cancels: the dialog goes, the page stays and the draft is kept.
        dialog.findViewById(R.id.dialog_btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());
        assertNotNull(TopicDraftPublisher.loadDraft());

        // Each back press shows a new dialog, so the latest one is fetched again.
        page.findViewById(R.id.bar_btn_back).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The right button confirms: the draft is deleted and the page finishes.
        again.findViewById(R.id.dialog_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertNull(TopicDraftPublisher.loadDraft());
        assertTrue(page.isFinishing());
    }
}
