// Stands in for the terminal's host payment apps (irankish, sepIkcc, mehrana, payonepos, sayancard,
// sepehr, parsian, navaco, sep): takes the Intent a sub-SDK started and broadcasts the result the
// way that sub-SDK's CallbackReceiver reads it (action = externalAppPackageName + suffix), computed
// from the request. Approved transactions are kept so that a transaction inquiry can find them.
package com.lanmedor.sdk.hostapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class HostPaymentApp {

    private final Application app;
    private final ComponentName activity;
    private final String terminalNo;
    private final String merchantId;
    private final String merchantName;
    private String multiplexingType = "";
    private String multiplexingData = "";
    private final Bundle merchantDetails = new Bundle();
    private int trace;
    private final List<Bundle> journal = new ArrayList<>();

    private HostPaymentApp(Application app, ComponentName activity, String terminalNo, String merchantId, String merchantName) {
        this.app = app;
        this.activity = activity;
        this.terminalNo = terminalNo;
        this.merchantId = merchantId;
        this.merchantName = merchantName;
    }

    /** Installs the host package with its activity, so the sub-SDK's startActivity finds it. */
    public static HostPaymentApp install(Application app, ComponentName activity, String terminalNo, String merchantId, String merchantName) {
        PackageInfo info = new PackageInfo();
        info.packageName = activity.getPackageName();
        info.versionName = "1.0";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        return new HostPaymentApp(app, activity, terminalNo, merchantId, merchantName);
    }

    /** The terminal's multiplexing (shared settlement) setup, reported to a multiplexing request. */
    public void setMultiplexing(String type, String data) {
        multiplexingType = type;
        multiplexingData = data;
    }

    /** The rest of the terminal's merchant record (e.g. merchantNameEn, phone1), reported under its keys to a merchant info inquiry. */
    public void setMerchantDetails(Bundle details) {
        merchantDetails.clear();
        merchantDetails.putAll(details);
    }

    /** Approves the pending request with the card presented (pan; null where no card is read). */
    public Intent approve(String pan) {
        return answer(pan, 0, null, false, false);
    }

    public Intent decline(String pan, int errorCode, String errorDescription) {
        return answer(pan, errorCode, errorDescription, false, false);
    }

    /** The user cancels the pending request on the host app. */
    public Intent cancel() {
        return answer(null, 0, null, true, false);
    }

    /** The host app cannot start the pending payment or balance request (e.g. it is not set up). */
    public Intent refuse(int errorCode, String errorDescription) {
        return answer(null, errorCode, errorDescription, false, true);
    }

    private Intent answer(String pan, int errorCode, String errorDescription, boolean cancelled, boolean refused) {
        Intent request = shadowOf(app).getNextStartedActivity();
        if (request == null || !activity.equals(request.getComponent())) {
            throw new IllegalStateException("no request started for " + activity + ": " + request);
        }
        Bundle extras = request.getExtras();
        String amount = request.getStringExtra("externalPurchaseAmount");
        int txnType = request.getIntExtra("txnType", 1);
        boolean declined = errorDescription != null;
        Bundle r = new Bundle();
        String suffix;
        if ("cpsdk_merchant_info".equals(amount)) {
            suffix = declined ? "onMerchantInfoInquiryFailed" : "onMerchantInfoInquirySucceed";
            r.putString("merchantNameFa", merchantName);
            r.putString("terminalNo", terminalNo);
            r.putString("merchantId", merchantId);
            r.putString("posSerial", android.os.Build.SERIAL);
            r.putString("appVersion", versionName());
            r.putAll(merchantDetails);
        } else if (txnType == 5 && amount == null) {
            suffix = declined ? "onMultiplexingFailed" : "onMultiplexingSucceed";
            r.putString("multiplexingType", multiplexingType);
            r.putString("multiplexingData", multiplexingData);
        } else if (txnType == 7) {
            // the inquiry key is the reserve, trace or reference number, as txnInquiryType says
            String field = new String[]{"reserveNumber", "traceNumber", "ref"}[request.getIntExtra("txnInquiryType", 0)];
            Bundle found = null;
            for (Bundle done : journal) {
                if (String.valueOf(done.get(field)).equals(String.valueOf(extras.get("externalInvoiceReserveNumber")))) {
                    found = done;
                }
            }
            if (found != null && !cancelled && !declined) {
                suffix = "onInquirySucceed";
                r.putAll(found);
            } else {
                suffix = cancelled ? "onInquiryCancelled" : "onInquiryFailed";
                if (!cancelled && !declined) {
                    errorCode = 25;
                    errorDescription = "original transaction not found";
                }
            }
        } else {
            suffix = refused ? "onPaymentInitializationFailed"
                    : cancelled ? "onPaymentCancelled" : declined ? "onPaymentFailed" : "onPaymentSucceed";
            Object reserve = extras.get("externalInvoiceReserveNumber");
            if (reserve instanceof Long) {
                r.putLong("reserveNumber", (Long) reserve);
            } else if (reserve != null) {
                r.putString("reserveNumber", reserve.toString());
            }
            if (request.hasExtra("billId")) {
                r.putString("billId", request.getStringExtra("billId"));
            }
            if (!cancelled && !refused) {
                LocalDateTime now = LocalDateTime.now();
                r.putString("terminalNo", terminalNo);
                r.putString("merchantId", merchantId);
                r.putString("posSerial", android.os.Build.SERIAL);
                r.putString("traceNumber", String.format("%06d", ++trace));
                r.putString("txnDate", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
                r.putString("txnTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
                if (amount != null && amount.matches("\\d+")) {
                    r.putString("amount", amount.replaceFirst("^0+(?!$)", ""));   // the amount charged, as a number
                }
                if (pan != null) {
                    r.putString("maskedPan", pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4));
                    r.putString("panHash", sha256(pan));
                }
                if (!declined) {
                    r.putString("rrn", terminalNo + r.getString("traceNumber"));
                    r.putString("ref", merchantId + r.getString("traceNumber"));
                    journal.add(new Bundle(r));
                }
            }
        }
        if (request.hasExtra("txnType")) {
            r.putInt("txnType", txnType);
        }
        if (errorDescription != null) {
            r.putInt("errorCode", errorCode);
            r.putString("errorDescription", errorDescription);
        }
        app.sendBroadcast(new Intent(request.getStringExtra("externalAppPackageName") + "." + suffix).putExtras(r));
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    private String versionName() {
        try {
            return app.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String pan) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pan.getBytes(StandardCharsets.US_ASCII))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
