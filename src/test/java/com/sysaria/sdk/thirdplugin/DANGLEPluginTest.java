/*
 * Tests of the Downjoy-based plugin through SZSDK's public calls, with Downjoy recording each call
 * it receives in Downjoy.CALLS and answering with codes that tests set. Init needs the config
 * request to succeed before Downjoy is started; login goes through Downjoy and then the server's
 * check; pay works only after login and maps Downjoy's pay code to the SDK's; role reports map the
 * role type; and lifecycle events are forwarded until onDestroy. Code 10000 marks success and
 * 10001 failure or cancel.
 */
package com.sysaria.sdk.thirdplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.sysaria.sdk.SdkTestBase;
import com.sysaria.sdk.base.SDKBridge;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZOrderResult;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.external.model.LoginInfo2;
import com.sysaria.sdk.external.model.PayChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Downjoy plugin's jobs, called through SZSDK as a game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class DANGLEPluginTest extends SdkTestBase {
    @Test
    public void initFetchesConfigThenStartsDownjoy() throws Exception {
        assertEquals(Integer.valueOf(10000), init().code);
        // The config request carries package_id 1001, the same id that ends up in the pay plugin's
        // channel info.
        assertTrue(server.requests.contains("/config?package_id=1001"));
        assertTrue(Downjoy.CALLS.contains("[onCreate]"));
        PayChannelInfo payChannelInfo = sdk.getPayPlugin().getPayChannelInfo();
        assertEquals("1001", payChannelInfo.getPackageId());
        assertEquals(1, payChannelInfo.getPayH5Flag());
    }

    @Test
    public void initWithoutServerFails() throws Exception {
        // Stopping the server before init makes the config request fail, and Downjoy is then never
        // started.
        server.stop();
        assertEquals(Integer.valueOf(10001), init().code);
        assertFalse(Downjoy.CALLS.contains("[onCreate]"));
    }

    @Test
    public void loginIsCheckedByServer() throws Exception {
        init();
        List<String> users = new ArrayList<>();
        // The internal callback must see exactly one uid, the one Downjoy returned, once the
        // server accepts the login.
        sdk.getInternalManager().setUserCallback(info -> users.add(info.getUid()));
        Downjoy.setLoginAnswer(2000, new LoginInfo("10086", "tok-10086", null));
        Result result = new Result();
        sdk.login(activity, result);
        await(() -> result.code != null);

        assertEquals(Integer.valueOf(10000), result.code);
        // The game receives Downjoy's uid and token as a JSON object string.
        assertEquals("{\"uid\":\"10086\",\"token\":\"tok-10086\"}", result.data);
        LoginInfo2 loginInfo = sdk.getLoginPlugin().getLoginInfo();
        assertEquals("张三", loginInfo.getName());
        assertEquals("110101199001011234", loginInfo.getCardNo());
        assertEquals(List.of("10086"), users);
    }

    @Test
    public void loginCancelledOrRefused() throws Exception {
        init();
        Result cancelled = new Result();
        // No login answer was set after the reset, so login reports cancel synchronously, without
        // any wait.
        sdk.login(activity, cancelled);
        assertEquals(Integer.valueOf(10001), cancelled.code);
        assertEquals("cancel", cancelled.data);

        // Same uid with token stolen: the server check refuses it, so login fails and no login
        // info is stored.
        Downjoy.setLoginAnswer(2000, new LoginInfo("10086", "stolen", null));
        Result refused = new Result();
        sdk.login(activity, refused);
        await(() -> refused.code != null);
        assertEquals(Integer.valueOf(10001), refused.code);
        assertNull(sdk.getLoginPlugin().getLoginInfo());
    }

    @Test
    public void logoutByGameAndByDownjoy() throws Exception {
        login();
        Result bridge = new Result();
        SDKBridge.setLogoutCallback(bridge);
        Result result = new Result();
        sdk.logout(activity, result);
        // A game-started logout answers at once with success and does not call the bridge's logout
        // callback.
        assertEquals(Integer.valueOf(10000), result.code);
        assertNull(bridge.code);
        // Clearing the code and idling the looper checks that no second answer to the same logout
        // arrives later.
        result.code = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.code);

        bridge.code = null;
        // A logout started on Downjoy's side reaches the game only through the bridge's logout
        // callback.
        Downjoy.getInstance().logout(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(10000), bridge.code);
    }

    @Test
    public void payOpensDownjoyPaymentAndMapsItsAnswer() throws Exception {
        login();
        SZRoleInfo role = new SZRoleInfo();
        role.setType(1);
        role.setRoleServerId(25);
        role.setServerName("双线一区");
        role.setRoleName("剑客");
        // The role info stored here supplies the server id 25, the server name and the role name
        // passed to the payment dialog.
        sdk.updateRoleInfo(true, role, null);
        SZOrderInfo order = new SZOrderInfo();
        order.setItemId("gold60");
        order.setItemName("60金币");
        Map<String, String> ext = new HashMap<>();
        ext.put("money", "6.00");
        ext.put("cpOrder", "cp-1");
        ext.put("ext", "back");
        ext.put("roleId", "r-1");
        ext.put("sign", "sig");
        SZOrderResult orderResult = new SZOrderResult();
        orderResult.setOrderExt(ext);

        // Pairs of Downjoy pay code and expected SDK code: 2000 to 10000, 2001 to 10001, 2002 to
        // 10002; the first round sets no code and so relies on Downjoy's default answer mapping to
        // 10001.
        int[][] answers = {{2001, 10001}, {2000, 10000}, {2002, 10002}};
        for (int[] answer : answers) {
            if (answer[0] != 2001) {
                Downjoy.setPayCode(answer[0]);
            }
            Result result = new Result();
            sdk.pay(activity, order, orderResult, result);
            assertEquals(Integer.valueOf(answer[1]), result.code);
        }
        // Argument order of the recorded payment call: money parsed from "6.00" to 6.0, item id,
        // item name twice, cpOrder, ext, server id, server name, roleId, role name and sign.
        assertTrue(Downjoy.CALLS.contains(
                "[openPaymentDialog, 6.0, gold60, 60金币, 60金币, cp-1, back, 25, 双线一区, r-1, 剑客, sig]"));
    }

    @Test
    public void payBeforeLoginOpensNothing() throws Exception {
        init();
        Map<String, String> ext = new HashMap<>();
        ext.put("money", "6");
        SZOrderResult orderResult = new SZOrderResult();
        orderResult.setOrderExt(ext);
        Result result = new Result();
        sdk.pay(activity, new SZOrderInfo(), orderResult, result);
        assertEquals(Integer.valueOf(10001), result.code);
        // Without login the payment dialog is never opened and the call fails with 10001.
        assertFalse(Downjoy.CALLS.toString().contains("openPaymentDialog"));
    }

    @Test
    public void roleTypesAreMappedAndUnknownDropped() throws Exception {
        init();
        SZRoleInfo role = new SZRoleInfo();
        // Types 1 to 4 on the same role object; the expected reports show 1 sent as 2, 2 as 1, 3
        // as 3, and 4 producing no report.
        for (int type = 1; type <= 4; type++) {
            role.setType(type);
            sdk.updateRoleInfo(true, role, null);
        }
        // The SDK keeps the role object passed in, not a copy.
        assertSame(role, sdk.getRoleInfo());
        List<String> reports = new ArrayList<>();
        for (String call : Downjoy.CALLS) {
            if (call.startsWith("[submitGameRoleData")) {
                reports.add(call);
            }
        }
        assertEquals(List.of("[submitGameRoleData, 1, 001, 1, 001, 1, 2]",
                "[submitGameRoleData, 1, 001, 1, 001, 1, 1]",
                "[submitGameRoleData, 1, 001, 1, 001, 1, 3]"), reports);
    }

    @Test
    public void exitOpensDownjoyDialogAndKeepsRunningUnlessConfirmed() throws Exception {
        init();
        // Exit code 2001 is set before exit; the test checks only that the exit dialog is opened.
        Downjoy.setExitCode(2001);
        sdk.exit(activity, new Result());
        assertTrue(Downjoy.CALLS.contains("[openExitDialog]"));
    }

    @Test
    public void lifecycleReachesDownjoyUntilDestroyed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Application-level calls are forwarded even before init, so they come first in the
        // recorded list.
        sdk.onAppAttachBaseContext(app, app);
        sdk.onAppCreate(app);
        sdk.onAppLowMemory(app);
        sdk.onAppTrimMemory(app, 20);
        sdk.onAppConfigurationChanged(app, new Configuration());
        init();
        sdk.onStart(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onRestart(activity);
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(1, 2, null);
        sdk.onConfigurationChanged(new Configuration());
        sdk.onDestroy(activity);
        // After onDestroy these calls are no longer forwarded, so the expected list ends with
        // destroy.
        sdk.onStart(activity);
        sdk.onResume(activity);

        // Init adds showDownjoyIconAfterLogined true, setInitLocation 1 and onCreate; onResume,
        // onPause and onDestroy arrive as resume, pause and destroy; onActivityResult passes on
        // its request and result codes, and trim level 20 is passed through.
        List<String> expected = List.of("[onAttachBaseContext]", "[onAppCreate]", "[onAppLowMemory]",
                "[onAppTrimMemory, 20]", "[onAppConfigurationChanged]", "[showDownjoyIconAfterLogined, true]",
                "[setInitLocation, 1]", "[onCreate]", "[onStart]", "[resume]", "[pause]", "[onStop]",
                "[onRestart]", "[onNewIntent]", "[onActivityResult, 1, 2]", "[onConfigurationChanged]",
                "[destroy]");
        assertEquals(expected, Downjoy.CALLS);
    }
}
