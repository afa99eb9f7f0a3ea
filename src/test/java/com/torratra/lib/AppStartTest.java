/*
 * Starts the app from its manifest under Robolectric and takes one launcher activity through
 * create, resume, pause and destroy. It checks that GameHelper and DLHelper hold the activity only
 * while it lives, and that each SDK stub moves into the matching state.
 */
package com.torratra.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.jpush.android.api.JPushInterface;
import com.dataeye.DataEye;
import com.downjoy.Downjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsFromItsManifestAndRunsTheLifecycle() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // GameHelper logs onAppCreate under its own tag, which shows GameApplication.onCreate ran
        // before any activity was built.
        assertTrue(ShadowLog.getLogsForTag("GameHelper").stream().anyMatch(l -> l.msg.equals("onAppCreate")));

        // setup() runs create, start and resume, so all three SDKs must already be in their
        // resumed state.
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        assertSame(app.get(), GameHelper.context);
        assertSame(app.get(), DLHelper.context);
        assertNotNull(GameHelper.dataProvider);
        // getInstance hands out one shared object, so it is read once here; the checks after
        // destroy still see that object even though destroy clears the static instance.
        Downjoy downjoy = Downjoy.instance;
        assertTrue(downjoy.showIcon && downjoy.resumed);
        assertTrue(JPushInterface.initialized && JPushInterface.resumed);
        assertEquals("resumed", DataEye.state);

        app.pause();
        assertFalse(downjoy.resumed || JPushInterface.resumed);
        assertEquals("paused", DataEye.state);

        // Downjoy.instance going null shows destroy reached the shared object, so a later
        // getInstance builds a fresh one.
        app.stop().destroy();
        assertNull(GameHelper.context);
        assertNull(DLHelper.context);
        assertTrue(downjoy.destroyed);
        assertNull(Downjoy.instance);
        assertEquals("ended", DataEye.state);
    }
}
