package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A stats event of the code (image load failure) is recorded with its fields and its hook's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatsTest {
    @Test
    public void imageLoadFailureIsRecordedWithItsFields() {
        ImageLoadStats.report(2, 404, "timeout", "http://img.example/a.png");

        String all = StatisticsTracker.getInstance().getRecorded().toString();
        assertTrue(all, all.contains("ctGeneral`load_image_st`req_action=2`img_loader_st_code=404`ev_ct=ng_image_loader"));
        assertTrue(all, all.contains("fail_reason=timeout`req_url=http://img.example/a.png"));
        assertTrue(all, all.contains("lt=ev"));
    }
}
