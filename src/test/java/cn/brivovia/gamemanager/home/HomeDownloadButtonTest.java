/*
 * Checks the first download button on the home after layout. The height left between its top and
 * bottom compound paddings must be at least its text size in pixels, so that its label fits on one
 * line.
 */
package cn.brivovia.gamemanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game row of the home lists draws the whole word of its download button inside it: the button's
 * padding leaves a line of its text size.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDownloadButtonTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDownloadButtonOfAHomeRowHasRoomForItsWord() throws Exception {
        final Activity home = HomeTabsTest.startHome();
        // Rows arrive after loading, so this waits until a button exists and layout has given it a
        // nonzero height.
        HomeTabsTest.waitFor(() -> home.findViewById(R.id.btn_download_or_open) != null
                && home.findViewById(R.id.btn_download_or_open).getHeight() > 0);
        Button button = (Button) home.findViewById(R.id.btn_download_or_open);
        assertEquals("下载", button.getText().toString());
        // For example, a 40 px button with 10 px compound padding at top and bottom leaves 20 px,
        // which fits a 20 px text size but not 21.
        int room = button.getHeight() - button.getCompoundPaddingTop() - button.getCompoundPaddingBottom();
        assertTrue("a " + button.getTextSize() + "px word in " + room + "px", button.getTextSize() <= room);
    }
}
