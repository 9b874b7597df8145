/*
 * Drives SDKManager's payment, inquiry and bill calls against HostPaymentApp instances installed
 * in the Robolectric application, and checks both sides of each call: the extras of the request
 * Intent the host receives, and the single callback recorded by Calls. Each test installs a host,
 * makes one SDKManager call with a proxy callback from Calls.of, then answers it with approve,
 * decline, cancel or refuse. Those methods return the request the host saw and send its result
 * back. Callbacks are compared by position through pick, and the terminal and merchant values the
 * host reports are the ones install gave it.
 */
package com.lanmedor.sdk.hybrid.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.lanmedor.sdk.hostapp.Calls;
import com.lanmedor.sdk.hostapp.HostPaymentApp;
import com.lanmedor.sdk.irankish.rahyab.api.PaymentCallback;
import com.lanmedor.sdk.mehrana.rahyab.api.TxnInquiryType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Payment routing from SDKManager to the host payment apps through the sub-SDKs. Recorded calls
 * are [method, args...]; SDKManager forwards the sub-SDK's values by position, so e.g. a purchase
 * success carries (terminalNo, merchantId, posSerial, reserveNumber, trace, rrn, ref, amount, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRoutingTest {

    /**
     * Card number the hosts report; callbacks must carry it as MASKED, which keeps the first six
     * and last four digits with six asterisks between them.
     */
    private static final String PAN = "6037991234567890";
    private static final String MASKED = "603799******7890";
    // bill 811472500413 + check digit; payment id 12000 (thousands of rials) 4 03 + two check digits
    private static final String BILL = "8114725004138";
    private static final String PAYMENT = "1200040343";
    /**
     * Hosts that take a purchase; the loops run the same checks on each in this order and pass the
     * host name as the assertion message, so a failure names its host.
     */
    private static final HostApp[] PURCHASE_HOSTS = {HostApp.IKC, HostApp.SEP_IKCC, HostApp.FANAVA, HostApp.SAYAN_CARD,
            HostApp.SEPEHR, HostApp.PEC, HostApp.PEC_MEHRANA, HostApp.NAVACO, HostApp.SEP};

    /**
     * A fresh Robolectric application for each test; hosts are installed in it and its started
     * activities are inspected.
     */
    private Application app;
    /**
     * Resumed activity that SDKManager starts the host apps from.
     */
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);   // startActivity fails, as on a device, when the host app is missing
        // setup() takes the activity through create, start and resume so it can start activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Maps a host to the activity HostPaymentApp installs for it. The table holds pairs of package
     * and relative class in HostApp declaration order, so a host's pair starts at ordinal*2, and
     * the class name is the package followed by the suffix. A HostApp constant added or moved
     * shifts every lookup after it.
     */
    private static ComponentName component(HostApp host) {
        String[] c = {
                "com.lanmedor.payonepos", ".activities.CardPaymentActivity",         // FANAVA
                "com.lanmedor.rahpos.irankish", ".activities.CardPaymentActivity",   // IKC
                "com.lanmedor.parsian", ".activities.CardPaymentActivity",           // PEC
                "com.lanmedor.rahpos.navaco", ".activities.CardActivity",            // NAVACO
                "com.lanmedor.sep", ".activities.CardPaymentActivity",               // SEP
                "com.lanmedor.rahyab.sepehr", ".activities.CardPaymentActivity",     // SEPEHR
                "com.lanmedor.mehrana", ".activities.CardPaymentActivity",           // PEC_MEHRANA
                "com.lanmedor.sepIkcc", ".activities.PspHelperActivity",             // SEP_IKCC
                "com.rahyab.sayancard", ".activities.CardPaymentActivity"};          // SAYAN_CARD
        int i = host.ordinal() * 2;
        return new ComponentName(c[i], c[i] + c[i + 1]);
    }

    /**
     * Installs the host with terminal "T"+ordinal, merchant "M-"+host and name "Shop "+host, so a
     * host with ordinal 3 reports terminal T3; assertions rebuild these strings to check that
     * callbacks carry what the host reported.
     */
    private HostPaymentApp install(HostApp host) {
        return HostPaymentApp.install(app, component(host), "T" + host.ordinal(), "M-" + host, "Shop " + host);
    }

    /**
     * Keeps the recorded values at the given positions, in the order given:
     * pick(["onPaymentCancelled", "5501", x], 0, 1) gives ["onPaymentCancelled", "5501"]. A
     * position past the end throws IndexOutOfBoundsException, so a callback with too few arguments
     * also fails the test.
     */
    private static List<Object> pick(List<Object> call, int... positions) {
        Object[] values = new Object[positions.length];
        for (int i = 0; i < positions.length; i++) {
            values[i] = call.get(positions[i]);
        }
        return Arrays.asList(values);
    }

    /**
     * String.valueOf turns a missing reserve extra into "null", so such a request fails the
     * equality checks instead of throwing; getExtras() itself must not be null.
     */
    private static String reserveOf(Intent request) {
        return String.valueOf(request.getExtras().get("externalInvoiceReserveNumber"));
    }

    /**
     * Standard purchase: amount "120000" and reserve number "5501", the two values the host's
     * request and the callbacks are checked against.
     */
    private void purchase(HostApp host, Calls calls) {
        SDKManager.purchase(activity, host, "120000", "5501", 3, "fc", "origin", "svc", calls.of(GeneralPaymentCallback.class));
    }

    @Test
    public void purchaseSucceedsFailsOrIsCancelledOnEveryHost() {
        // Each outcome gets its own Calls, so only() proves that exactly one callback came back
        // for that request.
        for (HostApp host : PURCHASE_HOSTS) {
            HostPaymentApp hostApp = install(host);
            Calls approved = new Calls();
            purchase(host, approved);
            // approve answers the pending request with the card and returns the Intent the host
            // was started with.
            Intent request = hostApp.approve(PAN);
            assertEquals(host.name(), Arrays.asList("120000", "5501"), Arrays.asList(request.getStringExtra("externalPurchaseAmount"), reserveOf(request)));
            // Success layout: terminal at 1, reserve number at 4, amount at 8, masked card at 11.
            assertEquals(host.name(), Arrays.asList("onPaymentSucceed", "T" + host.ordinal(), "5501", "120000", MASKED),
                    pick(approved.only(host.name()), 0, 1, 4, 8, 11));

            Calls padded = new Calls();   // the caller gets the amount the host reports, not the one it asked for
            SDKManager.purchase(activity, host, "0120000", "5501", 3, "fc", "origin", "svc", padded.of(GeneralPaymentCallback.class));
            hostApp.approve(PAN);
            assertEquals(host.name(), "120000", padded.only(host.name()).get(8));

            Calls declined = new Calls();
            purchase(host, declined);
            hostApp.decline(PAN, 51, "insufficient funds");
            // A decline puts the host's code and message first, so here the reserve number and
            // amount sit at positions 6 and 10.
            assertEquals(host.name(), Arrays.asList("onPaymentFailed", 51, "insufficient funds", "5501", "120000"),
                    pick(declined.only(host.name()), 0, 1, 2, 6, 10));

            Calls cancelled = new Calls();
            purchase(host, cancelled);
            hostApp.cancel();
            // A cancellation carries the reserve number right after the method name.
            assertEquals(host.name(), Arrays.asList("onPaymentCancelled", "5501"), pick(cancelled.only(host.name()), 0, 1));
        }
    }

    @Test
    public void navacoPurchaseWithAReserveNumberNoLongHoldsGoesAheadWithoutIt() {
        HostPaymentApp hostApp = install(HostApp.NAVACO);
        for (String reserve : new String[]{"55.01", "123456789012345678901"}) {
            Calls calls = new Calls();
            SDKManager.purchase(activity, HostApp.NAVACO, "120000", reserve, 3, "fc", "origin", "svc", calls.of(GeneralPaymentCallback.class));
            assertNull(reserve, hostApp.approve(PAN).getExtras().get("externalInvoiceReserveNumber"));
            assertEquals(reserve, Arrays.asList("onPaymentSucceed", "T" + HostApp.NAVACO.ordinal(), "120000"), pick(calls.only(reserve), 0, 1, 8));
        }
    }

    @Test
    public void hostAppNotInstalledGivesInitializationFailed404() {
        for (HostApp host : PURCHASE_HOSTS) {
            Calls calls = new Calls();
            purchase(host, calls);
            assertEquals(host.name(), Arrays.asList("onPaymentInitializationFailed", 404, "5501"), pick(calls.only(host.name()), 0, 1, 3));
        }
    }

    @Test
    public void hostRefusalReachesInitializationFailedWithTheHostsError() {
        HostApp[] hosts = {HostApp.IKC, HostApp.SEP_IKCC};
        for (HostApp host : hosts) {
            HostPaymentApp hostApp = install(host);
            Calls purchase = new Calls();
            purchase(host, purchase);
            hostApp.refuse(12, "terminal not set up");
            assertEquals(host.name(), Arrays.asList("onPaymentInitializationFailed", 12, "terminal not set up", "5501"),
                    pick(purchase.only(host.name()), 0, 1, 2, 3));

            Calls balance = new Calls();
            // The second argument travels as the request's reserve number, as the balanceInquiry
            // test checks.
            SDKManager.balanceInquiry(activity, host, "7001", "T1", "14030101", balance.of(GeneralBalanceInquiryCallback.class));
            hostApp.refuse(12, "terminal not set up");
            assertEquals(host.name(), Arrays.asList("onBalanceInquiryInitializationFailed", 12, "terminal not set up"),
                    balance.only(host.name()));
        }
    }

    @Test
    public void balanceInquiry() {
        for (HostApp host : new HostApp[]{HostApp.IKC, HostApp.SEP_IKCC, HostApp.FANAVA, HostApp.SAYAN_CARD, HostApp.SEPEHR, HostApp.PEC_MEHRANA}) {
            HostPaymentApp hostApp = install(host);
            Calls calls = new Calls();
            SDKManager.balanceInquiry(activity, host, "7001", "T1", "14030101", calls.of(GeneralBalanceInquiryCallback.class));
            Intent request = hostApp.approve(PAN);
            assertEquals(host.name(), Arrays.asList("cpsdk_balance", "7001", 2),
                    Arrays.asList(request.getStringExtra("externalPurchaseAmount"), reserveOf(request), request.getIntExtra("txnType", 0)));
            assertEquals(host.name(), Arrays.asList("onBalanceInquirySucceed", "T" + host.ordinal(), "7001", MASKED),
                    pick(calls.only(host.name()), 0, 1, 4, 10));
        }
    }

    @Test
    public void billPaymentSendsTheAmountInThePaymentId() {
        for (HostApp host : new HostApp[]{HostApp.IKC, HostApp.SEP_IKCC, HostApp.PEC_MEHRANA}) {
            HostPaymentApp hostApp = install(host);
            Calls calls = new Calls();
            SDKManager.billPayment(activity, host, BILL, "00" + PAYMENT, "m1", "ad", "msg", calls.of(GeneralBillPaymentCallback.class));
            Intent request = hostApp.approve(PAN);
            assertEquals(host.name(), Arrays.asList("12000000", PAYMENT, BILL, 3), Arrays.asList(request.getStringExtra("externalPurchaseAmount"),
                    reserveOf(request), request.getStringExtra("billId"), request.getIntExtra("txnType", 0)));
            // Bill success layout: bill id at 4, payment id at 5, amount at 9, masked card at 12.
            assertEquals(host.name(), Arrays.asList("onPaymentSucceed", BILL, PAYMENT, "12000000", MASKED), pick(calls.only(host.name()), 0, 4, 5, 9, 12));
        }
    }

    @Test
    public void billWithBadCheckDigitFailsWithoutStartingTheHost() {
        for (HostApp host : new HostApp[]{HostApp.IKC, HostApp.SEP_IKCC, HostApp.PEC_MEHRANA}) {
            // The host is installed so that the failure comes from the digit check, not from a
            // missing app.
            install(host);
            for (String[] ids : new String[][]{{"8114725004137", PAYMENT}, {BILL, "1200040353"}, {BILL, "1200040342"}}) {
                Calls calls = new Calls();
                SDKManager.billPayment(activity, host, ids[0], ids[1], "m1", "ad", "msg", calls.of(GeneralBillPaymentCallback.class));
                assertEquals(host.name(), Arrays.asList("onPaymentInitializationFailed", 504), pick(calls.only(host.name()), 0, 1));
                assertNull(shadowOf(app).getNextStartedActivity());
            }
        }
    }

    /**
     * Each host's record holds only the keys named in its array, each with the value key + " of "
     * + host, so a value in the wrong slot shows up as the wrong key. The key at index i must
     * reach callback position i + 1, and null slots are left unchecked. Indexes 2 and 3 are null
     * for every host because positions 3 and 4 hold the installed terminal and merchant id.
     * SEPEHR's all-null array checks only those two.
     */
    @Test
    public void merchantInfoInquiry() {
        // the rest of the merchant record each host reports, by its key, at the callback's positions 1..11
        Map<HostApp, String[]> details = new EnumMap<>(HostApp.class);
        details.put(HostApp.IKC, new String[]{null, "merchantId2", null, null, "merchantId3", "terminalSerial", null, "phone3", "phone2", "phone1", null});
        details.put(HostApp.SEP_IKCC, new String[]{null, "merchantNameEn", null, null, "merchantMobile", "merchantEmail", null, "merchantSep", "merchantProvince", "merchantBg", null});
        details.put(HostApp.PEC_MEHRANA, new String[]{"address", "merchantCode", null, null, "status", "merchantType", null, "name", "city", "phoneNumber", "extraData2"});
        details.put(HostApp.FANAVA, new String[]{null, "supportNumber", null, null, "internetPackId", "externalNotifyApi", null, "externalQueryApi", "confirmPan", "cardIssuerName", null});
        details.put(HostApp.SAYAN_CARD, new String[]{null, "merchantNameEn", null, null, "merchantCode", "merchantPhone", null, "merchantCity", "merchantState", "merchantPostalCode", null});
        details.put(HostApp.SEPEHR, new String[11]);
        // EnumMap iterates in HostApp declaration order, so the hosts run in that order.
        for (HostApp host : details.keySet()) {
            HostPaymentApp hostApp = install(host);
            Bundle record = new Bundle();
            for (String key : details.get(host)) {
                if (key != null) {
                    record.putString(key, key + " of " + host);
                }
            }
            hostApp.setMerchantDetails(record);
            Calls calls = new Calls();
            SDKManager.merchantInfoInquiry(activity, host, calls.of(GeneralMerchantInfoInquiryCallback.class));
            // approve(null) answers without a card; the request is marked by "cpsdk_merchant_info"
            // in the amount field.
            assertEquals(host.name(), "cpsdk_merchant_info", hostApp.approve(null).getStringExtra("externalPurchaseAmount"));
            List<Object> call = calls.only(host.name());
            assertEquals(host.name(), Arrays.asList("onMerchantInfoInquirySucceed", "T" + host.ordinal(), "M-" + host), pick(call, 0, 3, 4));
            for (int i = 0; i < 11; i++) {
                String key = details.get(host)[i];
                if (key != null) {
                    assertEquals(host + " " + key, key + " of " + host, call.get(i + 1));
                }
            }
        }
    }

    @Test
    public void buyCharge() {
        for (HostApp host : new HostApp[]{HostApp.IKC, HostApp.SEP_IKCC, HostApp.PEC_MEHRANA}) {
            HostPaymentApp hostApp = install(host);
            Calls calls = new Calls();
            SDKManager.buyCharge(activity, host, calls.of(PaymentCallback.class));
            assertEquals(host.name(), 4, hostApp.approve(PAN).getIntExtra("txnType", 0));
            assertEquals(host.name(), Arrays.asList("onPaymentSucceed", "T" + host.ordinal(), MASKED), pick(calls.only(host.name()), 0, 1, 11));
        }
    }

    @Test
    public void txnInquiryFindsAnEarlierPurchase() {
        HostPaymentApp mehrana = install(HostApp.PEC_MEHRANA);
        Calls paid = new Calls();
        purchase(HostApp.PEC_MEHRANA, paid);
        mehrana.approve(PAN);
        // Position 5 of a purchase success is the trace number, kept to compare with the inquiry
        // result.
        Object trace = paid.only("purchase").get(5);

        Calls found = new Calls();
        SDKManager.txnInquiry(activity, HostApp.PEC_MEHRANA, TxnInquiryType.INVOICE_NUMBER, "5501", "14030101", "T1", found.of(GeneralTxnInquiryCallback.class));
        Intent request = mehrana.approve(null);
        // Inquiry requests use txnType 7, and INVOICE_NUMBER is sent as txnInquiryType 0; the -1
        // default keeps a missing extra from passing as 0.
        assertEquals(Arrays.asList(7, 0), Arrays.asList(request.getIntExtra("txnType", 0), request.getIntExtra("txnInquiryType", -1)));
        assertEquals(Arrays.asList("onTxnInquirySucceed", "5501", trace, "120000", MASKED), pick(found.only("by invoice"), 0, 4, 5, 8, 11));

        Calls missing = new Calls();
        SDKManager.txnInquiry(activity, HostApp.PEC_MEHRANA, TxnInquiryType.TRACE_NUMBER, "999999", "14030101", "T1", missing.of(GeneralTxnInquiryCallback.class));
        mehrana.approve(null);
        assertEquals(Arrays.asList("onTxnInquiryFailed", 25), pick(missing.only("by trace"), 0, 1));
    }
}
