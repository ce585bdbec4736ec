package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloads from a host that the settings map to an https host go over https, path and query kept. */
@RunWith(RobolectricTestRunner.class)
public class HttpsHostCacheTest {

    @Test
    public void aMappedHostTurnsHttpsAndOthersStayAsTheyAre() throws Exception {
        SettingsManager.getInstance().getPreferences().putString("pref_https_hosts", "{\"dl.example.com\":\"secure.example.com\"}");
        HttpsHostCache.init();

        assertEquals("https://secure.example.com/pkg/a.apk?v=2",
                DownloadManagerThread.toHttpsUrl(new URL("http://dl.example.com/pkg/a.apk?v=2")).toString());
        assertNull(DownloadManagerThread.toHttpsUrl(new URL("http://other.example.com/a.apk")));
    }
}
