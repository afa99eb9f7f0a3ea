/*
 * Drives DLHelper's Downjoy sign-in, sign-out, payment, role-data and exit flows through the stub
 * dialogs. It then checks what reached Lua through the bridge stub, what DataEye was told and
 * which alerts were shown. Each Lua callback is a numbered handle given to DLHelper.init, and each
 * test reads the strings recorded under its own number, because the bridge maps are static and
 * these tests never reset them. Clicks go through click, which idles the main looper so posted
 * work has run before anything is asserted.
 */
package com.torratra.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Process;
import android.widget.EditText;

import com.dataeye.DataEye;
import com.downjoy.Downjoy;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class DLHelperTest extends StartedAppTest {
    /**
     * The newest AlertDialog Robolectric has seen, whether it came from Util.alert, the login
     * dialog or the exit prompt.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String alert() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /**
     * The EditText is found by android.R.id.edit because the Downjoy stub gives its name field
     * that id.
     */
    private static void login(String name) {
        DLHelper.login();
        ((EditText) dialog().findViewById(android.R.id.edit)).setText(name);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void loginSendsUserAndTokenToLua() {
        DLHelper.init(21);
        login("alice");
        List<String> calls = Cocos2dxLuaJavaBridge.calls.get(21);
        assertEquals(1, calls.size());
        // eventCode 1 marks a login; the token is a random UUID from the stub, 32 hex digits plus
        // 4 dashes, 36 characters, hence the pattern.
        assertTrue(calls.get(0), calls.get(0).matches(
                "\\{\"eventCode\":1, \"username\":\"alice\", \"token\":\"[0-9a-f-]{36}\"\\}"));
        // DLHelper retains the handle once per login, leaving a count of 1 in the stub.
        assertEquals(1, (int) Cocos2dxLuaJavaBridge.retainCounts.get(21));
        assertEquals("alice", DataEye.accountId);
        // Pulls the token back out of the recorded JSON to check that no log line, including those
        // of the DataEye stub, ever contains it.
        String token = calls.get(0).replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(token)));
    }

    @Test
    public void loginWithEmptyNameAlertsAndSendsNothing() {
        DLHelper.init(22);
        login("");
        // The stub's error code 100 and its message reach the alert as onLoginError:code|message,
        // and Lua gets nothing, so handle 22 has no entry at all.
        assertEquals("onLoginError:100|user name is empty", alert());
        assertNull(Cocos2dxLuaJavaBridge.calls.get(22));
    }

    @Test
    public void logoutAfterLoginAndWithNobodyLoggedIn() {
        login("bob");
        DLHelper.logout();
        assertEquals("logout ok", alert());
        // With no user left in the stub, the second logout shows the stub's own error message as
        // it stands.
        DLHelper.logout();
        assertEquals("not logged in", alert());
    }

    @Test
    public void payOrdersDiamondsAndTellsLuaWhenUnpaid() {
        DLHelper.init(23);
        // 60 is passed straight through as the float money, and the second argument ends up after
        // an underscore in goodsInfo.
        DLHelper.pay(60, "7");
        // Work from pay may be posted to the main looper, so it is drained before the stub is
        // read.
        idle();
        Downjoy downjoy = Downjoy.instance;
        assertEquals(60f, downjoy.money, 0f);
        assertEquals("钻石", downjoy.goodsName);
        // A random 36-character UUID, an underscore, then the second pay argument, so "7" gives a
        // value ending in _7.
        assertTrue(downjoy.goodsInfo.matches("[0-9a-f-]{36}_7"));
        assertEquals("not paid", alert());
        // An unpaid answer reaches Lua as eventCode 3 with no other fields.
        assertEquals(List.of("{\"eventCode\":3}"), Cocos2dxLuaJavaBridge.calls.get(23));
    }

    @Test
    public void setExtendDataKeepsRoleDataAndLogsInToDataEye() {
        DLHelper.setExtendData("enter", "u9", "alice", "12", "r1", "Hero", "30", "Alice", "500");
        DataProvider data = GameHelper.dataProvider;
        assertEquals(List.of("u9", "alice", "12", "r1", "Hero", "30", "Alice", "500"), List.of(data.userID,
                data.userName, data.userLevel, data.roleID, data.roleName, data.roleAge, data.realName, data.balance));
        // The DataEye account id is roleID and userID joined by an underscore: r1 and u9 give
        // r1_u9.
        assertEquals("r1_u9", DataEye.accountId);

        GameHelper.dataProvider = null; // as before GameHelper.onCreate
        // With no DataProvider, setExtendData does not log in to DataEye again, so the account id
        // below stays r1_u9.
        DLHelper.setExtendData("enter", "u8", "bob", "1", "r2", "Mage", "1", "Bob", "0");
        assertEquals("r1_u9", DataEye.accountId);
    }

    @Test
    public void exitCancelKeepsTheGameRunning() {
        GameHelper.exit();
        // The prompt and button texts are compared exactly, so any wording change must be made
        // here as well.
        assertEquals("是否确认退出游戏？", alert());
        assertEquals("退出", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        // Cancelling leaves the DataEye session resumed and the process alive.
        assertEquals("resumed", DataEye.state);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitConfirmEndsSessionSoundAndProcess() {
        GameHelper.exit();
        click(AlertDialog.BUTTON_POSITIVE);
        // Confirming ends the session, stops both kinds of sound through Cocos2dxHelper and kills
        // the process; ShadowProcess only records the kill, so the test keeps running.
        assertEquals("ended", DataEye.state);
        assertTrue(Cocos2dxHelper.effectsStopped && Cocos2dxHelper.backgroundMusicStopped);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
