/*
 * Checks GameHelper's device-facing helpers against Robolectric's shadows of the started app:
 * network type, opening links, clipboard, device identity, native-crash logging and asset
 * unzipping. Each test reads the result back through the shadow service, package manager or file
 * system that GameHelper is expected to have used.
 */
package com.torratra.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class GameHelperTest extends StartedAppTest {
    /**
     * Builds a connected NetworkInfo of the given type; only the type differs between the cases
     * below.
     */
    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void wifiIsAvailableOnlyWhenTheActiveNetworkIsWifi() {
        ConnectivityManager cm = (ConnectivityManager) app.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        assertTrue(GameHelper.isWiFiAvailable());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        assertFalse(GameHelper.isWiFiAvailable());
        // Having no active network at all also counts as no Wi-Fi, and nothing throws.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(GameHelper.isWiFiAvailable());
    }

    @Test
    public void openUrlStartsTheBrowser() {
        GameHelper.openUrl("http://example.com/news");
        Intent intent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/news", intent.getDataString());
        // The first attempt names the stock browser's component outright.
        assertEquals("com.android.browser", intent.getComponent().getPackageName());
        assertEquals("com.android.browser.BrowserActivity", intent.getComponent().getClassName());

        // Without the stock browser, any app that views links opens it.
        shadowOf(app.get().getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent that no installed activity can take
        // throws, so this registers another browser with an http VIEW filter; the second URL still
        // arrives, so openUrl gets past the missing stock browser.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.get().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.get().getPackageManager()).addIntentFilterForActivity(browser, filter);
        GameHelper.openUrl("http://example.com/help");
        assertEquals("http://example.com/help", shadowOf(app.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void copyToClipboardFillsTheSystemClipboard() {
        // Any copy work posted to the main looper is drained before the clipboard is read.
        assertTrue(GameHelper.copyToClipboard("code-42"));
        idle();
        ClipboardManager clipboard = (ClipboardManager) app.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceIdIsAStableMd5AndTheDeviceIsDescribed() {
        String id = GameHelper.getDeviceId();
        // 32 uppercase hex digits, the length of an MD5 digest written in hex (16 bytes, two
        // digits each), and a second call must give the same id.
        assertTrue(id, id.matches("[0-9A-F]{32}"));
        assertEquals(id, GameHelper.getDeviceId());
        assertEquals(Build.MODEL, GameHelper.getMachineType());
        assertEquals(Build.VERSION.RELEASE, GameHelper.getSystemVersion());
    }

    @Test
    public void nativeCrashIsLoggedNotThrown() {
        // The exact message text is compared, so changing it breaks this test.
        GameHelper.onNativeCrashed();
        assertTrue(ShadowLog.getLogsForTag("GameHelper").stream()
                .anyMatch(l -> l.type == Log.ERROR && l.msg.equals("crashed here !")));
    }

    @Test
    public void unzipAssetsExtractsEveryZipThenCallsLuaOnce() throws Exception {
        // The unzip finishes off the main thread, so the loop waits up to 200 rounds of 50 ms, 10
        // seconds in all, idling the looper each round, until handle 31 has been called.
        GameHelper.unzipAssets(31);
        for (int i = 0; i < 200 && !Cocos2dxLuaJavaBridge.calls.containsKey(31); i++) {
            Thread.sleep(50);
            idle();
        }
        // Lua gets one call with an empty string, and the handle is released once with no retain,
        // which leaves -1 in the stub's count.
        assertEquals(List.of(""), Cocos2dxLuaJavaBridge.calls.get(31));
        assertEquals(-1, (int) Cocos2dxLuaJavaBridge.retainCounts.get(31));
        // Entries land under filesDir/resources with their folders kept, as sub/inner.txt shows.
        File dir = new File(app.get().getFilesDir(), "resources");
        assertEquals("top", Files.readString(new File(dir, "top.txt").toPath()));
        assertEquals("inner", Files.readString(new File(dir, "sub/inner.txt").toPath()));
        assertFalse(new File(dir, "skipped.txt").exists()); // from old.zip.bak, a zip not named .zip
    }
}
