/*
 * Base for Robolectric tests that drive SZSDK as a game would. Each test gets a new SZSDK
 * singleton, cleared Downjoy state, a freshly set-up Activity and an SdkServer bound to the
 * address from the app's assets, and the server is stopped after every test. Helpers then show
 * dialogs, look up views by resource name, and run init or login while polling the main looper
 * until an asynchronous answer lands in a Result.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.util.ResourceUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import sdkserver.SdkServer;

/**
 * A game's Activity with a fresh SZSDK, a reset Downjoy stand-in and the SDK server stand-in on
 * the settings' server_url.
 */
public abstract class SdkTestBase {
    protected Activity activity;
    protected SdkServer server;
    protected SZSDK sdk;

    @Before
    public void setUpSdk() throws Exception {
        // Runs before the Activity is built, so no state from an earlier test's SZSDK instance
        // reaches this one.
        newSdk();
        // Later tests compare Downjoy.CALLS to exact lists, which needs its recorded state to
        // start over for each test.
        Downjoy.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Properties settings = new Properties();
        try (InputStream in = activity.getAssets().open("szsdk.properties")) {
            settings.load(in);
        }
        server = new SdkServer(settings.getProperty("server_url"));
    }

    /** Replaces SZSDK's instance with a new one that nothing has started. */
    protected void newSdk() throws Exception {
        // Reflection clears the static field named instance, so the next getInstance call builds a
        // new object; renaming that field breaks every test here.
        Field instance = SZSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        sdk = SZSDK.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 5 seconds; each pass idles the paused main looper so
        // callbacks posted by network threads run before the condition is checked.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // One last check after the deadline, so a condition that turned true during the final
        // sleep still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected <T extends BaseDialog> T show(T dialog) throws InterruptedException {
        dialog.show(activity.getFragmentManager(), "dialog");
        // getView stays null until the fragment has created its view, which happens on the main
        // looper after show.
        await(() -> dialog.getView() != null);
        return dialog;
    }

    protected static View find(BaseDialog dialog, String id) {
        // The id is looked up by name through ResourceUtils, so a misspelled name gives id 0
        // rather than an error at lookup time.
        return dialog.getView().findViewById(ResourceUtils.getId(id));
    }

    protected Result init() throws InterruptedException {
        Result result = new Result();
        sdk.init(activity, result);
        // Init answers asynchronously after the config request, so this waits for any code before
        // returning.
        await(() -> result.code != null);
        return result;
    }

    /** Inits, then logs in as an account that the server stand-in knows. */
    protected Result login() throws InterruptedException {
        init();
        // The answer Downjoy gives to the next login: code 2000 with uid 10086 and token
        // tok-10086, a pair the server accepts.
        Downjoy.setLoginAnswer(2000, new LoginInfo("10086", "tok-10086", null));
        Result result = new Result();
        sdk.login(activity, result);
        await(() -> result.code != null);
        return result;
    }

    /** The last answer that a callback got. */
    public static class Result implements IPluginCallback {
        /**
         * Stays null until onFinished runs, which is what await polls for; a Result reused for a
         * second answer must have its code reset to null first.
         */
        public Integer code;
        public String data;

        @Override
        public void onFinished(int code, String data) {
            this.code = code;
            this.data = data;
        }
    }
}
