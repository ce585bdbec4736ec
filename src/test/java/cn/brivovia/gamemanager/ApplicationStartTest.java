package cn.brivovia.gamemanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Robolectric creates the manifest's application, whose onCreate starts the framework. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void theManifestsApplicationStartsTheFramework() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BrivoViaClientApplication);
        assertNotNull(FrameworkFacade.getInstance().getEnvironment());
    }
}
