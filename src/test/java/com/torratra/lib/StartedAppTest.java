/*
 * Base for tests that need a live launcher activity: each test gets a fresh one, fully torn down
 * afterwards, so GameHelper lets go of it between tests.
 */
package com.torratra.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the launcher activity as the app does before each test, and destroys it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedAppTest {
    ActivityController<AppActivity> app;

    @Before
    public void startApp() {
        app = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stopApp() {
        app.pause().stop().destroy();
    }

    /**
     * Runs everything posted to the main looper, such as runOnGLThread tasks and work queued by
     * dialog clicks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
