package cn.brivovia.gamemanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource APK that aapt writes, and the manifest, reach Robolectric with the ids that R names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesBuildTest {
    @Test
    public void resourcesAndManifestComeFromTheBuild() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Game Centre", app.getString(R.string.app_name));
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertEquals("cn.brivovia.gamemanager", info.packageName);
    }
}
