/*
 * Tests for the pay picker over a fixed order: the order and user details it shows, the weixin and
 * alipay slots that depend on loaded config, the server-listed channels it fetches into a
 * HorizontalListView and lets the user tap and scroll, the empty list when the server refuses the
 * package, and the client-pay test buttons. Every PayCallback call appends its arguments to calls,
 * so each test checks both which callback ran and what it was given.
 */
package com.sysaria.sdk.external.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaria.sdk.SdkTestBase;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.model.PayChannel;
import com.sysaria.sdk.external.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The pay picker, shown from a game's Activity after SZSDK.init.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest extends SdkTestBase {
    private final SZOrderInfo order = new SZOrderInfo();
    /**
     * Holds callback arguments in arrival order: onBack adds one entry, onPayResult two,
     * onChannelPay three.
     */
    private final List<Object> calls = new ArrayList<>();
    private final PayDialog.PayCallback callback = new PayDialog.PayCallback() {
        @Override
        public void onBack(SZOrderInfo orderInfo) {
            calls.add(orderInfo);
        }

        @Override
        public void onPayResult(SZOrderInfo orderInfo, boolean result) {
            calls.add(orderInfo);
            calls.add(result);
        }

        @Override
        public void onChannelPay(SZOrderInfo orderInfo, PayChannel payChannel, int position) {
            calls.add(orderInfo);
            // The channel is stored as its toString text, since PayChannel exposes only its icon
            // through a getter.
            calls.add(payChannel.toString());
            calls.add(position);
        }
    };

    @Before
    public void setUpOrder() throws Exception {
        init();
        order.setItemName("60金币");
        // Price 6 is shown as the text 6元 in tv_pay_price.
        order.setItemPrice(6);
    }

    private PayDialog show(boolean clientPay) throws Exception {
        PayDialog dialog = PayDialog.newInstance(clientPay, "玩家一", order);
        dialog.setCallback(callback);
        return show(dialog);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // One-pointer event at y 10 with no meta keys, dispatched straight to the view; a DOWN
        // then UP at the same x acts as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void showsOrderAndConfiguredPaySlots() throws Exception {
        PayDialog dialog = show(false);
        assertEquals("6元", ((TextView) find(dialog, "tv_pay_price")).getText().toString());
        assertEquals("玩家一", ((TextView) find(dialog, "tv_username")).getText().toString());
        assertEquals("60金币", ((TextView) find(dialog, "tv_item_name")).getText().toString());
        String[][] slots = {{"fl_wx_pay", "rgsdk_ic_weixin"}, {"fl_ali_pay", "rgsdk_ic_alipay"}};
        for (String[] slot : slots) {
            ViewGroup view = (ViewGroup) find(dialog, slot[0]);
            assertEquals(View.VISIBLE, view.getVisibility());
            ImageView icon = (ImageView) view.getChildAt(0);
            // Compares the resource the icon was created from with the drawable id found by name,
            // so a wrong icon fails here even when the slot is visible.
            assertEquals(ResourceUtils.getDrawable(slot[1]), shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        find(dialog, "fl_back").performClick();
        await(() -> dialog.getDialog() == null);
        // Back closes the picker and calls onBack exactly once with the same order.
        assertEquals(List.of(order), calls);
    }

    @Test
    public void opensBeforeInitWithoutPaySlots() throws Exception {
        // After init, a new SZSDK replaces the configured one, so the picker opens with no config
        // loaded.
        newSdk();
        PayDialog dialog = show(false);
        assertEquals(View.GONE, find(dialog, "fl_wx_pay").getVisibility());
        assertEquals(View.GONE, find(dialog, "fl_ali_pay").getVisibility());
    }

    @Test
    public void listsServerChannelsAndPaysTheTappedOne() throws Exception {
        PayDialog dialog = show(false);
        HorizontalListView list = (HorizontalListView) find(dialog, "rgsdk_pay_channel_lv");
        // Waits for all four channels and for layout, since a zero child width would put the tap
        // point below in the wrong place.
        await(() -> list.getChildCount() == 4 && list.getChildAt(1).getWidth() > 0);
        for (int i = 0; i < 4; i++) {
            ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getChildAt(0);
            await(() -> icon.getDrawable() != null);
        }
        // Icons are fetched from the server under /h5/, joined from the configured base and each
        // channel's relative icon path.
        assertTrue(server.requests.contains("/h5/icons/ali.png"));

        View second = list.getChildAt(1);
        // Tapping the centre of the second child yields position 1 with the channel whose icon is
        // icons/ali.png.
        float x = (second.getLeft() + second.getRight()) / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x);
        touch(list, MotionEvent.ACTION_UP, x);
        assertEquals(3, calls.size());
        assertSame(order, calls.get(0));
        assertTrue(calls.get(1).toString().contains("icon=icons/ali.png"));
        assertEquals(1, calls.get(2));

        // A 140 px drag to the left scrolls the list; after the scroll settles the last child's
        // right edge sits exactly on the list's right edge, so scrolling stops at the end of the
        // content.
        touch(list, MotionEvent.ACTION_DOWN, 150);
        touch(list, MotionEvent.ACTION_MOVE, 100);
        touch(list, MotionEvent.ACTION_MOVE, 10);
        touch(list, MotionEvent.ACTION_UP, 10);
        await(() -> list.getChildAt(0).getLeft() < 0);
        int contentRight = list.getChildAt(3).getRight();
        assertEquals(list.getWidth(), contentRight);
    }

    @Test
    public void refusedChannelRequestLeavesListEmpty() throws Exception {
        // Changes the shared channel info before the picker opens, so its request carries package
        // 9999, which the server refuses.
        sdk.getPayPlugin().getPayChannelInfo().setPackageId("9999");
        PayDialog dialog = show(false);
        HorizontalListView list = (HorizontalListView) find(dialog, "rgsdk_pay_channel_lv");
        // The success log line is the only visible sign that the answer arrived, so the test waits
        // on it rather than on the list.
        await(() -> ShadowLog.getLogsForTag(BaseDialog.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("get pay channel success")));
        assertTrue(server.requests.contains("/pay/channels?package_id=9999&is_pay_h5=1"));
        assertEquals(0, list.getChildCount());
        // With no adapter set, taps on the empty list reach no channel and no callback runs.
        assertNull(list.getAdapter());
        touch(list, MotionEvent.ACTION_DOWN, 20);
        touch(list, MotionEvent.ACTION_UP, 20);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void clientPayReportsPassAndFail() throws Exception {
        String[][] buttons = {{"btn_pay_success", "true"}, {"btn_pay_fail", "false"}};
        for (String[] button : buttons) {
            calls.clear();
            PayDialog dialog = show(true);
            // With clientPay true the test-pay buttons replace the normal pay layout.
            assertEquals(View.VISIBLE, find(dialog, "ll_test_pay").getVisibility());
            assertEquals(View.GONE, find(dialog, "ll_pay_layout").getVisibility());
            find(dialog, button[0]).performClick();
            await(() -> dialog.getDialog() == null);
            // Each button closes the picker and reports the order with true or false.
            assertEquals(List.of(order, Boolean.valueOf(button[1])), calls);
        }
    }
}
