/*
 * Drives the signed-in user's home page into its info editor, then into the tag page of one hobby
 * category. There it adds a tag through the add-tag dialog and confirms it. The test checks both
 * the editor's display and the hobbies the server stores for user 10002. Every step waits on a
 * screen condition through SnsScreens.waitFor, because each page loads its data from the server
 * after it opens. top() reads the fragment shown on the framework's current activity, so each wait
 * follows the navigation as it moves on. tearDown clears the session and stops the server so that
 * each test starts fresh.
 */
package cn.brivovia.sns.user.homepage.pages;

import static cn.brivovia.sns.SnsScreens.findText;
import static cn.brivovia.sns.SnsScreens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.sns.SnsScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;

/**
 * A hobby category of the user's own home page (opened from the user centre's avatar), chosen in
 * the info editor it opens: a tag typed in the add-tag dialog is saved with the user's tags at the
 * stand-in and shows in the category.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTagTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = SnsScreens.startSignedOut();
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    /**
     * Casts the framework's current activity to BaseActivity to ask it for the fragment it shows
     * now; it is re-read on every call, so it always reflects the latest navigation.
     */
    private static Fragment top() {
        return ((BaseActivity) FrameworkFacade.getInstance().getEnvironment().getCurrentActivity()).getCurrentFragment();
    }

    @Test
    public void tagAddedIsSavedAndShown() throws Exception {
        Activity home = SnsScreens.openOwnHomePage(10002L, "secret02");
        // Waits for both the tag and the category label, so the click below lands on a loaded
        // view.
        waitFor(() -> findText(home.getWindow().getDecorView(), "王者荣耀") != null && findText(home.getWindow().getDecorView(), "游戏") != null);
        findText(home.getWindow().getDecorView(), "游戏").performClick();
        waitFor(() -> top() instanceof UserInfoEditFragment && findText(top().getView(), "王者荣耀") != null);
        // the category's row (its tags open the users who share them)
        View row = findText(top().getView(), "王者荣耀");
        // Climbs from the tag's text view up to the direct child of hobbies_list_container, which
        // is the whole row of the category.
        while (((View) row.getParent()).getId() != R.id.hobbies_list_container) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitFor(() -> top() instanceof UserInfoEditTagFragment);
        Fragment page = top();

        page.getView().findViewById(R.id.edit_tag_add).performClick();
        // Runs the main looper's pending work so the dialog is actually shown before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_tag)).setText("解谜");
        dialog.findViewById(R.id.tv_ok).performClick();
        // The new tag shows on the tag page first, before anything is saved.
        waitFor(() -> findText(page.getView(), "解谜") != null);
        // The title bar's option button leaves the tag page, and the wait needs both the return to
        // the editor and the new tag listed there.
        page.getView().findViewById(R.id.btn_option_text).performClick();
        waitFor(() -> top() instanceof UserInfoEditFragment && findText(top().getView(), "解谜") != null);
        // The stored hobbies array is checked as text, so the tag passes wherever it sits in the
        // array.
        assertTrue(server.store().find("sns_users", "ucid", 10002L).getJSONArray("hobbies").toString().contains("解谜"));
    }
}
