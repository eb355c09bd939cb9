/*
 * Stand-in for the Downjoy channel SDK (sign-in and billing), which no registry serves. It holds
 * only the members that the plugin calls. Its dialogs answer at once with the code that a test set
 * before (login: cancelled 2002 when none was set; payment: unpaid 2001; exit: 2002); logout tells
 * its listener later on the main thread. Every call is recorded in CALLS so that a test can see
 * what arrived.
 */
package com.downjoy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Downjoy {
    public static final List<String> CALLS = new ArrayList<>();
    private static Downjoy instance;
    private static int loginCode;
    private static LoginInfo loginInfo;
    private static int payCode;
    private static int exitCode;
    private LogoutListener logoutListener;

    static {
        reset();
    }

    /** Clears the record and the answers that a test set. */
    public static void reset() {
        CALLS.clear();
        instance = null;
        loginCode = 2002;
        loginInfo = null;
        payCode = 2001;
        exitCode = 2002;
    }

    /** Makes the login dialog answer code with info. */
    public static void setLoginAnswer(int code, LoginInfo info) {
        loginCode = code;
        loginInfo = info;
    }

    public static void setPayCode(int code) {
        payCode = code;
    }

    public static void setExitCode(int code) {
        exitCode = code;
    }

    static void record(Object... parts) {
        CALLS.add(Arrays.toString(parts));
    }

    public static synchronized Downjoy getInstance() {
        if (instance == null) {
            instance = new Downjoy();
        }
        return instance;
    }

    public void showDownjoyIconAfterLogined(boolean show) {
        record("showDownjoyIconAfterLogined", show);
    }

    public void setInitLocation(int location) {
        record("setInitLocation", location);
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    /** Logs the account out and tells the logout listener later on the main thread, as the channel does. */
    public void logout(Activity activity) {
        record("logout");
        if (logoutListener != null) {
            new Handler(Looper.getMainLooper()).post(logoutListener::onLogoutSuccess);
        }
    }

    public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
        record("openLoginDialog");
        listener.callback(loginCode, loginInfo);
    }

    public void openExitDialog(Activity activity, CallbackListener<String> listener) {
        record("openExitDialog");
        listener.callback(exitCode, null);
    }

    public void openPaymentDialog(Activity activity, float money, String productId, String productName,
            String body, String cpOrder, String extInfo, String serverId, String serverName,
            String roleId, String roleName, String sign, CallbackListener<String> listener) {
        record("openPaymentDialog", money, productId, productName, body, cpOrder, extInfo, serverId,
                serverName, roleId, roleName, sign);
        listener.callback(payCode, payCode == 2000 ? "paid" : "unpaid");
    }

    public void submitGameRoleData(String serverId, String serverName, String roleId, String roleName,
            long createTime, long levelUpTime, String level, int type, ResultListener listener) {
        record("submitGameRoleData", serverId, serverName, roleId, roleName, level, type);
        listener.onResult("ok");
    }

    public void onCreate(Activity activity) {
        record("onCreate");
    }

    public void onStart(Activity activity) {
        record("onStart");
    }

    public void resume(Activity activity) {
        record("resume");
    }

    public void onRestart(Activity activity) {
        record("onRestart");
    }

    public void pause() {
        record("pause");
    }

    public void onStop(Activity activity) {
        record("onStop");
    }

    public void destroy() {
        record("destroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        record("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult", requestCode, resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        record("onConfigurationChanged");
    }
}
