/*
 * Robolectric tests of the multiplexing flow in the irankish and sepIkcc SDKs against a host
 * payment app installed in the test. Each test installs the host component its SDK targets and
 * builds three SDK calls. The shared check then runs them in order: a multiplexing query the host
 * approves, one it declines, and a purchase it approves with a card. Last, it compares the intents
 * and the calls recorded for each callback.
 */
package com.lanmedor.sdk.irankish.rahyab.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.lanmedor.sdk.hostapp.Calls;
import com.lanmedor.sdk.hostapp.HostPaymentApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Multiplexing through the irankish and sepIkcc sub-SDKs, called directly. */
@RunWith(RobolectricTestRunner.class)
public class MultiplexingTest {

    private static final String PAN = "6037991234567890";
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With activity checking on, Robolectric throws when startActivity names an activity that
        // no installed package resolves, so an SDK aiming at the wrong host component fails the
        // test.
        shadowOf(app).checkActivities(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void irankishMultiplexing() {
        HostPaymentApp host = HostPaymentApp.install(app, new ComponentName("com.lanmedor.rahpos.irankish",
                "com.lanmedor.rahpos.irankish.activities.CardPaymentActivity"), "T100", "M100", "Shop");
        // Each request gets its own recorder, so the success, the decline and the purchase results
        // are asserted apart and cannot be mixed up.
        Calls mux = new Calls();
        Calls failed = new Calls();
        Calls paid = new Calls();
        check(host, mux, failed, paid,
                () -> SDKManager.getMultiplexing(activity, "ad", "msg", mux.of(MultiPlexingCallback.class)),
                () -> SDKManager.getMultiplexing(activity, "ad", "msg", failed.of(MultiPlexingCallback.class)),
                () -> SDKManager.purchase(activity, "77", "50000", "IR01:60;IR02:40", "m1", "ad", "msg", paid.of(PaymentCallback.class)));
    }

    @Test
    public void sepIkccMultiplexing() {
        HostPaymentApp host = HostPaymentApp.install(app, new ComponentName("com.lanmedor.sepIkcc",
                "com.lanmedor.sepIkcc.activities.PspHelperActivity"), "T200", "M200", "Shop");
        Calls mux = new Calls();
        Calls failed = new Calls();
        Calls paid = new Calls();
        // These are the same three calls through the sepIkcc classes. They are fully qualified
        // because the simple names in this package resolve to the irankish ones.
        check(host, mux, failed, paid,
                () -> com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.getMultiplexing(activity, "ad", "msg", mux.of(com.lanmedor.sdk.sepIkcc.rahyab.api.MultiPlexingCallback.class)),
                () -> com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.getMultiplexing(activity, "ad", "msg", failed.of(com.lanmedor.sdk.sepIkcc.rahyab.api.MultiPlexingCallback.class)),
                () -> com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.purchase(activity, "77", "50000", "IR01:60;IR02:40", "m1", "ad", "msg", paid.of(com.lanmedor.sdk.sepIkcc.rahyab.api.PaymentCallback.class)));
    }

    // each request is answered by the host before the next one starts
    private void check(HostPaymentApp host, Calls mux, Calls failed, Calls paid, Runnable getMultiplexing, Runnable getMultiplexingAgain, Runnable purchaseShared) {
        // Sets what the host hands back when it approves a multiplexing query. The expected
        // callback lists the split string first and "2" second, the reverse of the order given
        // here.
        host.setMultiplexing("2", "IR01:60;IR02:40");
        getMultiplexing.run();
        // The default 0 makes a request intent without txnType fail this check as well as one
        // carrying a different type.
        assertEquals(5, host.approve(null).getIntExtra("txnType", 0));
        getMultiplexingAgain.run();
        // The code is given as the int 12, and the failure callback is expected to receive it as
        // the string "12" next to the message.
        host.decline(null, 12, "multiplexing not set up");
        purchaseShared.run();
        // The purchase is approved with a full card number so that the masking can be checked in
        // the payment callback.
        Intent purchase = host.approve(PAN);

        assertEquals(Arrays.asList("onMultiplexingSucceed", "IR01:60;IR02:40", "2"), mux.only("multiplexing"));
        assertEquals(Arrays.asList("onMultiplexingFailed", "12", "multiplexing not set up"), failed.only("declined"));
        // The split string passed to purchase must reach the host unchanged in the
        // multiplexingData extra.
        assertEquals("IR01:60;IR02:40", purchase.getStringExtra("multiplexingData"));
        List<Object> call = paid.only("purchase");
        // Positions 0, 4, 8 and 11 of the recorded call are compared. The card number keeps its
        // first six and last four digits: 6037991234567890 becomes 603799******7890, six stars for
        // the six hidden digits.
        assertEquals(Arrays.asList("onPaymentSucceed", "77", "50000", "603799******7890"),
                Arrays.asList(call.get(0), call.get(4), call.get(8), call.get(11)));
    }
}
