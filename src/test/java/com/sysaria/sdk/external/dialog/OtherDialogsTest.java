/*
 * Robolectric tests for three dialogs shown from the base Activity after SDK init: the term
 * dialog's two tabs, its close button and its window size across orientation; the real-name panel
 * inside a DialogHost before and after login; and the exit notice closing on a click or after its
 * timeout. Views are found by resource name, and a closed dialog is detected by getDialog()
 * turning null.
 */
package com.sysaria.sdk.external.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sysaria.sdk.SdkTestBase;
import com.sysaria.sdk.external.basedialog.BaseDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The term pages, the real-name panel and the exit notice, shown from a game's Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherDialogsTest extends SdkTestBase {
    /**
     * Selected tab background and unselected tab text colour; the other role in each pair is
     * white.
     */
    private static final int ORANGE = 0xFFFF8800;

    @Before
    public void setUpSdkConfig() throws Exception {
        init();
    }

    private static void assertTab(TextView tab, int background, int text) {
        // The cast succeeds only while the tab background is a plain ColorDrawable.
        assertEquals(background, ((ColorDrawable) tab.getBackground()).getColor());
        assertEquals(text, tab.getCurrentTextColor());
    }

    @Test
    public void termTabsLoadTheirPagesAndSwapStyles() throws Exception {
        TermDialog dialog = TermDialog.newInstance();
        // Set before show, so the dialog opens on tab 1, which the asserts below show is the
        // privacy tab.
        dialog.setSelectedTab(1);
        show(dialog);
        WebView webView = (WebView) find(dialog, "szsdk_term_webview");
        TextView privacy = (TextView) find(dialog, "szsdk_term_p");
        TextView user = (TextView) find(dialog, "szsdk_term_u");
        assertEquals(sdk.getSdkDataManager().getConfigInfo().getPrivacyUrl(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/h5/privacy.html"));
        assertTab(privacy, ORANGE, Color.WHITE);
        assertTab(user, Color.WHITE, ORANGE);

        user.performClick();
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/h5/agreement.html"));
        assertTab(user, ORANGE, Color.WHITE);
        assertTab(privacy, Color.WHITE, ORANGE);

        // Loads a page outside the term URLs, so the next click on the already selected user tab
        // can be shown to leave the WebView alone.
        webView.loadUrl("about:blank");
        user.performClick();
        // Clicking the selected tab loads nothing new, and its selected style stays.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertTab(user, ORANGE, Color.WHITE);

        find(dialog, "szsdk_term_close").performClick();
        await(() -> dialog.getDialog() == null);
    }

    @Test
    public void termWindowFollowsScreenSize() throws Exception {
        TermDialog dialog = show(TermDialog.newInstance());
        WindowManager.LayoutParams lp = dialog.getDialog().getWindow().getAttributes();
        int width = BaseDialog.getScreenWidth(activity);
        // Integer division happens first: for a 1080 px wide screen 1080 / 8 is 135, times 7 gives
        // 945.
        assertEquals(width / 8 * 7, lp.width);
        assertEquals(BaseDialog.getScreenHeight(activity) / 5 * 4, lp.height);

        // Switching to landscape changes the reported screen size; onConfigurationChanged is
        // called directly to make the dialog recompute its window.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration config = activity.getResources().getConfiguration();
        dialog.onConfigurationChanged(config);
        lp = dialog.getDialog().getWindow().getAttributes();
        int height = BaseDialog.getScreenHeight(activity);
        assertTrue(BaseDialog.getScreenWidth(activity) != width);
        assertEquals(BaseDialog.getScreenWidth(activity) / 8 * 7, lp.width);
        // The WebView gets the window height less 63 dp: for an 800 px tall screen at density 1,
        // 800 / 5 * 4 is 640, minus 63 is 577.
        assertEquals(height / 5 * 4 - BaseDialog.dp2px(activity, 63),
                find(dialog, "szsdk_term_webview").getLayoutParams().height);
    }

    @Test
    public void realAuthShowsLoginDetailsAndClosesItsHost() throws Exception {
        RealAuthDialog panel = new RealAuthDialog();
        DialogHost host = DialogHost.newInstance(panel);
        show(host);
        // With no login yet the name field shows the fixed not-verified text instead of a name.
        assertEquals("未实名", ((TextView) find(host, "tv_name")).getText().toString());
        host.dismiss();
        await(() -> host.getDialog() == null);

        // Login fills LoginPlugin with the server's real-name details, which a newly created panel
        // then reads.
        login();
        RealAuthDialog loggedIn = new RealAuthDialog();
        DialogHost loggedInHost = DialogHost.newInstance(loggedIn);
        show(loggedInHost);
        assertEquals("张三", ((TextView) find(loggedInHost, "tv_name")).getText().toString());
        assertEquals("110101199001011234", ((TextView) find(loggedInHost, "tv_card_no")).getText().toString());
        // The panel keeps a reference to its host while shown, and the close control clears it
        // again.
        assertEquals(loggedInHost, loggedIn.dialogHost);
        find(loggedInHost, "fl_close").performClick();
        await(() -> loggedInHost.getDialog() == null);
        assertNull(loggedIn.dialogHost);
    }

    @Test
    public void exitClosesOnClickOrTimeout() throws Exception {
        ExitDialog clicked = show(ExitDialog.newInstance(false));
        assertFalse(clicked.exitProcess);
        find(clicked, "btn_exit").performClick();
        await(() -> clicked.getDialog() == null);

        ExitDialog waited = show(ExitDialog.newInstance(false));
        // Idling stops 100 ms short of ExitDialog.TIMEOUT_MILLIS, then 200 ms more passes the
        // deadline, bracketing the moment the dialog closes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ExitDialog.TIMEOUT_MILLIS - 100));
        assertTrue(waited.getDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(waited.getDialog());
    }
}
