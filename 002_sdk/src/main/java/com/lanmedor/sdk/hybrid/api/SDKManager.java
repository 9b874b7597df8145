/*
 * Provides one static entry point for a payment terminal app. init() checks the device model,
 * starts a one-time background thread, and returns the HostApp of the first installed host app
 * whose signing certificate matches. That thread's run() waits for the device service to connect,
 * then fills shared volatile static fields with the printer, contactless reader, channel and
 * scanner helpers. The hardware methods delegate to those helpers, and most of them return a
 * fallback until the helpers exist. The transaction methods take the HostApp from init() and
 * forward to the matching host-specific SDKManager, wrapping the caller's callback in an adapter.
 * A HostApp with no branch gets neither a call nor a callback.
 */
package com.lanmedor.sdk.hybrid.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanmedor.sdk.fanava.rahyab.api.VerifyPaymentCallback;
import com.lanmedor.sdk.hybrid.util.DeviceTransManager;
import com.lanmedor.sdk.hybrid.util.Tools;
import com.lanmedor.sdk.irankish.rahyab.api.BalanceInquiryCallback;
import com.lanmedor.sdk.irankish.rahyab.api.BillCallback;
import com.lanmedor.sdk.irankish.rahyab.api.MerchantInfoInquiryCallback;
import com.lanmedor.sdk.irankish.rahyab.api.PaymentCallback;
import com.lanmedor.sdk.mehrana.rahyab.api.TxnInquiryCallback;
import com.lanmedor.sdk.mehrana.rahyab.api.TxnInquiryType;
import com.calsadex.ops.tms.TmsManager;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.barcode.CameraScan;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.system.SystemManager;

/**
 * Extends Thread only so the singleton can run the startup wait in run() off the caller's thread.
 * Every public operation is static, so callers never hold an instance. The single instance exists
 * only so its run() can build the helpers once and keep the Context that ChannelUtil needs.
 */
public class SDKManager extends Thread {
    private static final String TAG = "SDKManager";
    /**
     * Shared between init(), which always assigns it after the model check passes, and
     * getFrameWorkVersion(), which fills it lazily if init() has not set it yet. Whichever Context
     * reaches SystemManager.getInstance first is the one used; later assignments replace the
     * reference with whatever getInstance returns for the new Context.
     */
    public static SystemManager mSystemManager;
    /**
     * Const public
     */
    //Printer
    public static final int STATUS_NO_PAPER = 0;
    public static final int STATUS_OK = 1;
    /**
     * Also the fallback result of getPrinterStatus() and getContactlessCardReaderStatus() while
     * their helpers are still null. A caller therefore cannot tell "helper not created yet" apart
     * from a real unknown status reported by the device.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_HARDERR = 2;
    public static final int STATUS_OVERHEAT = 3;
    public static final int STATUS_LOWVOL = 4;
    public static final int STATUS_PAPERJAM = 5;
    public static final int STATUS_BUSY = 6;
    public static final int STATUS_LIFTHEAD = 7;
    public static final int STATUS_CUTPOSITIONERR = 8;
    public static final int STATUS_LOWTEMP = 9;

    /**
     * These negative codes sit in their own range, apart from the printer statuses 0 to 9 and
     * STATUS_UNKNOWN (-1). Callers can therefore test a result's sign to tell a device-level code
     * from a printer status.
     */
    public static final int DEVICE_FORCE_CLOSED = -109;
    public static final int DEVICE_USED = -113;
    public static final int DEVICE_NOT_OPEN = -112;
    public static final int TIMEOUT = -106;

    /**
     * Holds the one SDKManager thread. It is volatile so the double-checked locking in init()
     * works: a second thread that sees a non-null value also sees a fully built instance. Once set
     * it is never cleared, so the thread is started at most once per process.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile SDKManager singleton = null;
    /**
     * The Context passed to the first successful init() call. Later init() calls with other
     * Contexts do not replace it, and run() passes this same Context to ChannelUtil.
     */
    protected Context context;
    /**
     * Assigned in init() only after the model check passes. getPrinter(), getCameraScan(), the
     * card-reader accessors and the wait loop in run() all dereference it without a null check.
     * None of these may run before a successful init().
     */
    private static DeviceTransManager mDeviceTransManager;
    /**
     * This field and the three below are written only by run(), once the device service connects.
     * They are volatile so static methods called from other threads see each helper as soon as it
     * is assigned.
     */
    private static volatile PrinterUtil printerUtil;
    private static volatile ContactlessCardReaderUtil contactlessCardReaderUtil;
    private static volatile ChannelUtil channelUtil;
    private static volatile ScanUtil scanUtil;

    /**
     * Private, so init() is the only place an instance is made, and only under the class lock.
     */
    private SDKManager(Context context) {
        this.context = context;
    }

    /**
     * The value that modelHash must equal for init() to go past its first check. It is a
     * compile-time constant compared with a value computed at class load.
     */
    final private static int expectedHash = 658713910;

    /**
     * Reads the package's signature through Tools.getSignature and compares it by exact string
     * equality with a fixed value that includes a trailing newline. Any change in how
     * Tools.getSignature formats its result, such as dropping that newline, makes every check
     * fail. init() then returns HostApp.UNKNOWN even when a correct host app is installed.
     */
    private static boolean hasRightSignature(String packageName, PackageManager packageManager) {
        @SuppressLint("PackageManagerGetSignatures") String signatureHash = Tools.getSignature(packageName, packageManager);
        return (signatureHash.equals("DGzFlMf0HkrELUu/+malx6oVODcl0hOEOXdxN6+FSRY=\n"));
    }

    /**
     * Treats a package as installed when getPackageInfo with flags 0 returns without throwing.
     * Only NameNotFoundException is mapped to false; any other exception propagates out of init().
     * init() calls this before hasRightSignature, so the signature is read only for packages known
     * to exist.
     */
    private static boolean checkIfAppInstalled(String wantedPackage, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(wantedPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Computed once at class load from the device model string. The int hash is made non-negative,
     * divided by pi, and truncated toward zero. For example, a hash of -1000 gives 1000 /
     * 3.14159... = 318.31, which becomes 318. Math.abs leaves Integer.MIN_VALUE negative, so that
     * one hash is the only way to get a negative result.
     */
    private final static int modelHash = (int) (Math.abs(Build.MODEL.hashCode()) / Math.PI);

    /**
     * Package-private. It lazily creates the shared mSystemManager if init() has not, so it also
     * works before init(). The firmware OS version string goes through Tools.convertToNumber and
     * then Long.parseLong. A result that is empty or not a valid long throws NumberFormatException
     * to the caller.
     */
    static long getFrameWorkVersion(Context context) {
        if (mSystemManager == null) {
            mSystemManager = SystemManager.getInstance(context);
        }
        String firmwareVersion = mSystemManager.getDeviceInfo().getFirmware_os_version();
        return Long.parseLong(Tools.convertToNumber(firmwareVersion));
    }

    /**
     * These four package-private accessors pass straight through to DeviceTransManager. They need
     * mDeviceTransManager to have been set by an init() call that passed the model check. Unlike
     * the public helper methods below, they have no fallback.
     */
    static Printer getPrinter() {
        return mDeviceTransManager.getPrinter();
    }

    static CameraScan getCameraScan() {
        return mDeviceTransManager.getCameraScan();
    }

    static ContactlessCardReader getContactlessCardReader() {
        return mDeviceTransManager.getContactlessCardReader();
    }

    static MagneticStripeCardReader getMagneticStripeCardReader() {
        return mDeviceTransManager.getMagneticStripeCardReader();
    }

    /**
     * Returns STATUS_UNKNOWN (-1) until run() has created printerUtil. After that, it returns
     * whatever code the printer helper reports.
     */
    public static int getPrinterStatus() {
        if (printerUtil != null) {
            return printerUtil.getPrinterStatus();
        }
        return STATUS_UNKNOWN;
    }

    /**
     * Does nothing while printerUtil is null, so it is harmless to call before the device service
     * has connected.
     */
    public static void closePrinter() {
        if (printerUtil != null) {
            printerUtil.closePrinter();
        }
    }

    /**
     * Must be called before any other method, and its result chooses the branch taken by
     * purchase(), the inquiries, billPayment(), buyCharge() and verifyPurchase(). It can be called
     * again: the model check, manager lookups, TMS init and host detection repeat on each call,
     * but the singleton thread is created and started only the first time.
     */
    public static HostApp init(Context context) {
        // Only the supported device model may initialize the SDK
        if (modelHash == expectedHash) {
            // Both managers are looked up with the current call's Context each time init() passes
            // the model check. The static references are overwritten on every call.
            mDeviceTransManager = DeviceTransManager.getInstance(context);
            mSystemManager = SystemManager.getInstance(context);
        } else {
            // Returning here leaves the singleton unstarted and mDeviceTransManager unset (unless
            // an earlier call set them). On a device that fails the check, the helper fields stay
            // null for the life of the process.
            return HostApp.UNKNOWN;
        }
        // Double-checked locking. The outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating and starting a
        // thread.
        if (singleton == null) {
            synchronized (SDKManager.class) {
                if (singleton == null) {
                    singleton = new SDKManager(context);
                    // Starting the thread here, while the class lock is still held, is what
                    // triggers the helper creation in run(). init() itself does not wait for it.
                    // It goes on to host detection immediately, so the helpers may still be null
                    // when init() returns.
                    singleton.start();
                }
            }
        }

        // A failure in TmsManager.init is printed and swallowed so that host detection below still
        // runs and init() still returns a HostApp.
        try {
            TmsManager.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String fanavaPackageName = "com.lanmedor.payonepos";
        final String sayanPackageName = "com.rahyab.sayancard";
        final String ikcPackageName = "com.lanmedor.rahpos.irankish";
        final String pecPackageName = "com.lanmedor.parsian";
        final String pecMehranaPackageName = "com.lanmedor.mehrana";
        final String navacoPackageName = "com.lanmedor.rahpos.navaco";
        final String sepPackageName = "com.lanmedor.sep";
        final String sepIkccPackageName = "com.lanmedor.sepIkcc";
        final String sepehrPackageName = "com.lanmedor.rahyab.sepehr";
        final String airikPackageName = "com.lanmedor.airik";
        final String pnaPackageName = "com.lanmedor.novinpay";

        // Every candidate goes through two checks: the package must exist and its signature must
        // match the fixed value in hasRightSignature. Because && short-circuits, a missing package
        // is never asked for its signature.
        PackageManager pm = context.getPackageManager();

        // The order of this chain is a priority list. When several matching host apps are
        // installed, the first match wins: PNA, AIRIK, FANAVA, SEP_IKCC, SEPEHR, SAYAN_CARD, PEC,
        // IKC, NAVACO, PEC_MEHRANA, SEP. For example, with both the IKC and SEPEHR packages
        // installed and correctly signed, init() returns HostApp.SEPEHR. Reordering these branches
        // changes which host a device uses.
        if (checkIfAppInstalled(pnaPackageName, pm) && hasRightSignature(pnaPackageName, pm)) {
            return HostApp.PNA;
        } else if (checkIfAppInstalled(airikPackageName, pm) && hasRightSignature(airikPackageName, pm)) {
            return HostApp.AIRIK;
        } else if (checkIfAppInstalled(fanavaPackageName, pm) && hasRightSignature(fanavaPackageName, pm)) {
            return HostApp.FANAVA;
        } else if (checkIfAppInstalled(sepIkccPackageName, pm) && hasRightSignature(sepIkccPackageName, pm)) {
            return HostApp.SEP_IKCC;
        } else if (checkIfAppInstalled(sepehrPackageName, pm) && hasRightSignature(sepehrPackageName, pm)) {
            return HostApp.SEPEHR;
        } else if (checkIfAppInstalled(sayanPackageName, pm) && hasRightSignature(sayanPackageName, pm)) {
            return HostApp.SAYAN_CARD;
        } else if (checkIfAppInstalled(pecPackageName, pm) && hasRightSignature(pecPackageName, pm)) {
            return HostApp.PEC;
        } else if (checkIfAppInstalled(ikcPackageName, pm) && hasRightSignature(ikcPackageName, pm)) {
            return HostApp.IKC;
        } else if (checkIfAppInstalled(navacoPackageName, pm) && hasRightSignature(navacoPackageName, pm)) {
            return HostApp.NAVACO;
        } else if (checkIfAppInstalled(pecMehranaPackageName, pm) && hasRightSignature(pecMehranaPackageName, pm)) {
            return HostApp.PEC_MEHRANA;
        } else if (checkIfAppInstalled(sepPackageName, pm) && hasRightSignature(sepPackageName, pm)) {
            return HostApp.SEP;
        } else {
            // Reached when no candidate is both installed and correctly signed. The helper thread
            // has still been started above, so hardware methods will work once the device
            // connects. The transaction methods, however, have no branch for UNKNOWN and do
            // nothing.
            return HostApp.UNKNOWN;
        }
    }

    /**
     * The three callbacks are handed to the helper once it exists. Before then, only
     * readErrorCallback fires, synchronously with -3000, and openCallBack and readSuccessCallback
     * are never called.
     */
    public static void initContactlessCardReader(DataCallback openCallBack, DataCallback readSuccessCallback, DataCallback readErrorCallback) {
        if (contactlessCardReaderUtil != null) {
            contactlessCardReaderUtil.initContactlessCardReader(openCallBack, readSuccessCallback, readErrorCallback);
        } else {
            // -3000 is this class's own code for "reader helper not created yet". It is passed
            // through the same onDataInserted path as a read error.
            readErrorCallback.onDataInserted(-3000);
        }
    }

    /**
     * Returns -999 while the reader helper is null. Otherwise it returns the helper's result for
     * writing inData to block iBlkIdx of sector iSecIdx.
     */
    public static int writeMifare(int iSecIdx, int iBlkIdx, byte[] inData) {
        if (contactlessCardReaderUtil != null) {
            return contactlessCardReaderUtil.writeMifare(iSecIdx, iBlkIdx, inData);
        }
        return -999;
    }

    /**
     * The argument order here differs from PrinterUtil.print, which takes printEndCallback third.
     * Keep the mapping when changing either signature. While printerUtil is null, the call does
     * nothing and printEndCallback is never invoked, so a caller waiting on it would wait
     * indefinitely.
     */
    public static void print(Context context, PrintableData pData, int printQuality, WaterMarkLanguage waterMarkLanguage, boolean hasFooter, DataCallback printEndCallback) {
        if (printerUtil != null) {
            printerUtil.print(context, pData, printEndCallback, printQuality, waterMarkLanguage, hasFooter);
        }
    }

    /**
     * Same no-op rule as print(): before the helper exists, nothing prints and printEndCallback
     * never fires. Here the arguments keep their order when passed to PrinterUtil.printBitmap.
     */
    public static void printBitmap(Context context, Bitmap bitmap, boolean increasePrinterLifespan, int printQuality, WaterMarkLanguage waterMarkLanguage, boolean hasFooter, DataCallback printEndCallback) {
        if (printerUtil != null) {
            printerUtil.printBitmap(context, bitmap, increasePrinterLifespan, printQuality, waterMarkLanguage, hasFooter, printEndCallback);
        }
    }

    /**
     * Returns -999 while the reader helper is null. In that case outBuf is left as the caller
     * passed it, so check the return value before reading the buffer.
     */
    public static int readMifare(int iSecIdx, int iBlkIdx, byte[] outBuf) {
        if (contactlessCardReaderUtil != null) {
            return contactlessCardReaderUtil.readMifare(iSecIdx, iBlkIdx, outBuf);
        }
        return -999;
    }

    /**
     * Returns -999 while the reader helper is null. Otherwise it returns the helper's result for
     * checking arrPin, of type pinType, against sector iSecIdx.
     */
    public static int verifyPinMifare(int iSecIdx, int pinType, byte[] arrPin) {
        if (contactlessCardReaderUtil != null) {
            return contactlessCardReaderUtil.verifyPinMifare(iSecIdx, pinType, arrPin);
        }
        return -999;
    }

    /**
     * A no-op while the helper is missing. It also does nothing when the reader reports status
     * Device.STATUS_CLOSED.
     */
    public static void closeContactlessCardReader() {
        if (contactlessCardReaderUtil != null && contactlessCardReaderUtil.getContactlessCardReaderStatus() != Device.STATUS_CLOSED) {
            contactlessCardReaderUtil.closeContactlessCardReader();
        }
    }

    /**
     * closeContactlessCardReader() relies on this helper-level status to skip closing a reader
     * that is already closed. This public wrapper adds the STATUS_UNKNOWN fallback for callers who
     * ask before the helper exists.
     */
    public static int getContactlessCardReaderStatus() {
        if (contactlessCardReaderUtil != null) {
            return contactlessCardReaderUtil.getContactlessCardReaderStatus();
        }
        return STATUS_UNKNOWN;
    }

    /**
     * Has no null check, unlike the other reader methods. It needs run() to have created
     * contactlessCardReaderUtil before it is called, or it throws NullPointerException.
     */
    public static String getContactlessCardUID() {
        return contactlessCardReaderUtil.getCardUID();
    }

    /**
     * Like getContactlessCardUID(), this dereferences its helper directly. Callers must wait until
     * run() has created channelUtil, which happens only after the device service connects.
     */
    public static void openChannel(DataCallback onInitFailedCallback, DataCallback onNotifyCallback, DataCallback onStatusCallback) {
        channelUtil.open(onInitFailedCallback, onNotifyCallback, onStatusCallback);
    }

    /**
     * Works through an Activity instead of the helpers built in run(). The callbacks go to
     * MagneticCardReaderActivity.getIntent, and the Activity passed here starts that screen, so it
     * needs a live Activity rather than any Context.
     */
    public static void openMagneticStripeCardReader(Activity activity, DataCallback onSuccessReadCallback, DataCallback onFailureCallback) {
        activity.startActivity(MagneticCardReaderActivity.getIntent(activity, onSuccessReadCallback, onFailureCallback));
    }

    /**
     * Looks up MagneticStripeCardUtil through its own getInstance on every call. It does not use
     * the fields that run() fills, so it does not wait on the device connection wait in run().
     */
    public static void swipCard(DataCallback openSuccessMagnetCallback, DataCallback openErrorMagnetCallback) {
        MagneticStripeCardUtil magneticStripeCardUtil = MagneticStripeCardUtil.getInstance();
        magneticStripeCardUtil.swipeCard(openSuccessMagnetCallback, openErrorMagnetCallback);
    }

    /**
     * Dereferences scanUtil without a check. scanUtil is the last helper that run() creates, so
     * the printer and card helpers can already be usable while this still throws
     * NullPointerException.
     */
    public static void openBarcodeScanner(boolean backCamera, boolean playBeep, DataCallback scanSuccessCallback, DataCallback scanFailedCallback) {
        scanUtil.scan(backCamera, playBeep, scanSuccessCallback, scanFailedCallback);
    }

    /**
     * Dispatches on hostApp with reference equality. Any value without a branch, including
     * HostApp.UNKNOWN and null, returns without calling anything and never invokes
     * paymentCallback. Each host SDK takes a different subset of the arguments, and the amount and
     * invoice number appear in the opposite order from this method's own parameters, so check each
     * call when adding a host.
     */
    public static void purchase(@NonNull final Context context, HostApp hostApp, String amount, String invoiceNumber, int paymentWay, boolean has3rdPartyVerify, String merchantIndex, String adMessage, String displayMessage, @NonNull final GeneralPaymentCallback paymentCallback) {
        if (hostApp == HostApp.IKC) {
            // IKC takes the invoice number, amount, merchantIndex, adMessage and displayMessage;
            // has3rdPartyVerify and paymentWay are ignored. The anonymous adapter maps each of the
            // host's four callbacks onto the method of the same name on the caller's
            // GeneralPaymentCallback, with identical argument order.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.purchase(context, invoiceNumber, amount, merchantIndex, adMessage, displayMessage, new PaymentCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.SEP_IKCC) {
            // SEP_IKCC takes the same argument set as IKC but through its own PaymentCallback
            // type. Its adapter forwards each result unchanged to the caller's callback.
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.purchase(context, invoiceNumber, amount, merchantIndex, adMessage, displayMessage, new com.lanmedor.sdk.sepIkcc.rahyab.api.PaymentCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.FANAVA) {
            // FANAVA is the first branch that uses has3rdPartyVerify. merchantIndex, adMessage,
            // displayMessage and paymentWay are not passed. A successful purchase here can later
            // be confirmed or rejected through verifyPurchase(), whose only branch is FANAVA.
            com.lanmedor.sdk.fanava.rahyab.api.SDKManager.purchase(context, invoiceNumber, amount, has3rdPartyVerify, new com.lanmedor.sdk.fanava.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.AIRIK) {
            // AIRIK takes the same four inputs as FANAVA (context, invoice number, amount,
            // has3rdPartyVerify). All four of its callbacks reach the caller unchanged.
            com.lanmedor.sdk.airik.rahyab.api.SDKManager.purchase(context, invoiceNumber, amount, has3rdPartyVerify, new com.lanmedor.sdk.airik.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.PNA) {
            // PNA also passes has3rdPartyVerify along with the invoice number and amount. The
            // adapter is a direct pass-through of every callback argument.
            com.lanmedor.sdk.pna.rahyab.api.SDKManager.purchase(context, invoiceNumber, amount, has3rdPartyVerify, new com.lanmedor.sdk.pna.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.SAYAN_CARD) {
            // SAYAN_CARD receives only the invoice number and amount. has3rdPartyVerify,
            // paymentWay, merchantIndex and both messages are dropped for this host.
            com.lanmedor.sdk.sayan.rahyab.api.SDKManager.purchase(context, invoiceNumber, amount, new com.lanmedor.sdk.sayan.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.SEPEHR) {
            // SEPEHR is the only host given paymentWay; it receives no merchantIndex, messages or
            // has3rdPartyVerify. Apart from the success callback below, its failure and cancel
            // results reach the caller unchanged, including the host's own amount on failure.
            com.lanmedor.sdk.sepehr.rahyab.api.SDKManager.purchase(context, invoiceNumber, amount, paymentWay, new com.lanmedor.sdk.sepehr.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                // Reports the requested amount rather than the one returned by the host
                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String hostAmount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.PEC) {
            // PEC receives only the invoice number and amount, and its results are forwarded
            // without change.
            com.lanmedor.sdk.parsian.rahyab.api.SDKManager.purchase(context, invoiceNumber, amount, new com.lanmedor.sdk.parsian.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.PEC_MEHRANA) {
            // PEC_MEHRANA's purchase takes only the invoice number and amount, even though its
            // inquiry, bill and charge calls elsewhere in this class take more arguments.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.purchase(context, invoiceNumber, amount, new com.lanmedor.sdk.mehrana.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.NAVACO) {
            // NAVACO receives the invoice number and amount. Each of its four callbacks is relayed
            // to the caller with the same arguments in the same order.
            com.lanmedor.sdk.navaco.rahyab.api.SDKManager.purchase(context, invoiceNumber, amount, new com.lanmedor.sdk.navaco.rahyab.api.PaymentCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.SEP) {
            // SEP is the last host checked here; its call and adapter follow the same
            // two-argument, pass-through pattern as PEC. Hosts outside the eleven branches above
            // fall out of the chain with no callback.
            com.lanmedor.sdk.sep.rahyab.api.SDKManager.purchase(context, invoiceNumber, amount, new com.lanmedor.sdk.sep.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        }
    }

    /**
     * Only PEC_MEHRANA is handled. For every other HostApp, including UNKNOWN and null, the method
     * returns without any call and txnInquiryCallback never fires.
     */
    public static void txnInquiry(@NonNull final Context context, HostApp hostApp, TxnInquiryType inquiryType, String invoiceNumber, String adMessage, String displayMessage, @NonNull final GeneralTxnInquiryCallback txnInquiryCallback) {
        if (hostApp == HostApp.PEC_MEHRANA) {
            // The adapter renames the host's onInquiry* callbacks to the caller's onTxnInquiry*
            // methods without changing or reordering any argument. The failure callback carries
            // only identifiers and no amount or card data.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.txnInquiry(context, inquiryType, invoiceNumber, adMessage, displayMessage, new TxnInquiryCallback() {
                @Override
                public void onInquiryInitializationFailed(int status, String statusDescryption) {
                    txnInquiryCallback.onTxnInquiryInitializationFailed(status, statusDescryption);
                }

                @Override
                public void onInquirySucceed(String terminalNo, String merchantId, String merchantName, String posSerial, String reserveNumber, String traceNumber, String rrn, String requestId, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    txnInquiryCallback.onTxnInquirySucceed(terminalNo, merchantId, merchantName, posSerial, reserveNumber, traceNumber, rrn, requestId, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String merchantName, String posSerial, String reserveNumber, String traceNumber) {
                    txnInquiryCallback.onTxnInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, merchantName, posSerial, reserveNumber, traceNumber);
                }
            });
        }
    }

    /**
     * Six hosts are handled: IKC, SEP_IKCC, FANAVA, SAYAN_CARD, SEPEHR and PEC_MEHRANA. Any other
     * HostApp gets no call and no callback. The invoiceNumber is passed to every host, but
     * adMessage and displayMessage reach only IKC, SEP_IKCC and PEC_MEHRANA.
     */
    public static void balanceInquiry(@NonNull final Context context, HostApp hostApp, String invoiceNumber, String adMessage, String displayMessage, @NonNull final GeneralBalanceInquiryCallback balanceInquiryCallback) {
        if (hostApp == HostApp.IKC) {
            // IKC uses the imported BalanceInquiryCallback type, and its four callbacks are
            // forwarded one-to-one to the caller's general callback.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.balanceInquiry(context, invoiceNumber, adMessage, displayMessage, new BalanceInquiryCallback() {
                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rnn, String cardTokenNo, String txnDate, String txnTime, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rnn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String cardTokenNo, String txnDate, String txnTime, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }
            });
        } else if (hostApp == HostApp.SEP_IKCC) {
            // SEP_IKCC gets the same inputs as IKC, and its results are relayed without change.
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.balanceInquiry(context, invoiceNumber, adMessage, displayMessage, new com.lanmedor.sdk.sepIkcc.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rnn, String cardTokenNo, String txnDate, String txnTime, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rnn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String cardTokenNo, String txnDate, String txnTime, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }
            });
        } else if (hostApp == HostApp.FANAVA) {
            // FANAVA receives only the invoice number here, not the two messages. Its adapter
            // forwards every argument unchanged.
            com.lanmedor.sdk.fanava.rahyab.api.SDKManager.balanceInquiry(context, invoiceNumber, new com.lanmedor.sdk.fanava.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rnn, String cardTokenNo, String txnDate, String txnTime, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rnn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String cardTokenNo, String txnDate, String txnTime, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }
            });
        } else if (hostApp == HostApp.SAYAN_CARD) {
            // SAYAN_CARD also receives only the invoice number. All four results pass through
            // unchanged.
            com.lanmedor.sdk.sayan.rahyab.api.SDKManager.balanceInquiry(context, invoiceNumber, new com.lanmedor.sdk.sayan.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rnn, String cardTokenNo, String txnDate, String txnTime, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rnn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String cardTokenNo, String txnDate, String txnTime, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }
            });
        } else if (hostApp == HostApp.SEPEHR) {
            com.lanmedor.sdk.sepehr.rahyab.api.SDKManager.balanceInquiry(context, invoiceNumber, new com.lanmedor.sdk.sepehr.rahyab.api.BalanceInquiryCallback() {
                // SEPEHR's callback signatures carry more fields than the general callback
                // accepts. This adapter drops them: reserveNumber, maskedPan and panHash on
                // initialization failure, and panHash on success, failure and cancel. Values the
                // caller needs from these extra fields are lost at this point.
                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDescription, String reserveNumber, String maskedPan, String panHash) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rnn, String cardTokenNo, String txnDate, String txnTime, String maskedPan, String panHash) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rnn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String cardTokenNo, String txnDate, String txnTime, String maskedPan, String panHash) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan, String panHash) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }
            });
        } else if (hostApp == HostApp.PEC_MEHRANA) {
            // PEC_MEHRANA receives the invoice number and both messages. Its
            // initialization-failure callback names its second argument differently, but the
            // adapter passes it through as the error description.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.balanceInquiry(context, invoiceNumber, adMessage, displayMessage, new com.lanmedor.sdk.mehrana.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquiryInitializationFailed(int errorCode, String errorDesc) {
                    balanceInquiryCallback.onBalanceInquiryInitializationFailed(errorCode, errorDesc);
                }

                @Override
                public void onBalanceInquirySucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rnn, String cardTokenNo, String txnDate, String txnTime, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquirySucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rnn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String cardTokenNo, String txnDate, String txnTime, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquiryFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, cardTokenNo, txnDate, txnTime, maskedPan);
                }

                @Override
                public void onBalanceInquiryCancelled(String reserveNumber, String maskedPan) {
                    balanceInquiryCallback.onBalanceInquiryCancelled(reserveNumber, maskedPan);
                }
            });
        }
    }

    /**
     * Only IKC, SEP_IKCC and PEC_MEHRANA support bill payment. Other HostApp values get no call
     * and no callback. billId and paymentId go to the host and come back in every callback, so the
     * caller can match a result to its bill.
     */
    public static void billPayment(@NonNull final Context context, HostApp hostApp, String billId, String paymentId, String merchantIndex, String adMessage, String displayMessage, @NonNull final GeneralBillPaymentCallback billPaymentCallback) {
        if (hostApp == HostApp.IKC) {
            // All three branches pass the same six inputs and forward every callback with its
            // arguments in the original order. Each branch differs only in the host SDKManager and
            // BillCallback type it uses.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.payBill(context, billId, paymentId, merchantIndex, adMessage, displayMessage, new BillCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String billId, String paymentId, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentInitializationFailed(status, statusDescryption, billId, paymentId, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String billId, String paymentId, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, billId, paymentId, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String billId, String paymentId, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, billId, paymentId, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentCancelled(String billId, String paymentId, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentCancelled(billId, paymentId, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.SEP_IKCC) {
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.payBill(context, billId, paymentId, merchantIndex, adMessage, displayMessage, new com.lanmedor.sdk.sepIkcc.rahyab.api.BillCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String billId, String paymentId, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentInitializationFailed(status, statusDescryption, billId, paymentId, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String billId, String paymentId, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, billId, paymentId, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String billId, String paymentId, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, billId, paymentId, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentCancelled(String billId, String paymentId, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentCancelled(billId, paymentId, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.PEC_MEHRANA) {
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.payBill(context, billId, paymentId, merchantIndex, adMessage, displayMessage, new com.lanmedor.sdk.mehrana.rahyab.api.BillCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String billId, String paymentId, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentInitializationFailed(status, statusDescryption, billId, paymentId, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String billId, String paymentId, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, billId, paymentId, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String billId, String paymentId, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, billId, paymentId, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentCancelled(String billId, String paymentId, String maskedPan, String panHash) {
                    billPaymentCallback.onPaymentCancelled(billId, paymentId, maskedPan, panHash);
                }
            });
        }
    }

    public static void merchantInfoInquiry(Context context, HostApp hostApp, final GeneralMerchantInfoInquiryCallback merchantInfoInquiryCallback) {
        if (hostApp == HostApp.IKC) {
            // Each host here takes only the Context. The three callbacks pass through with the
            // same eleven success fields in the same order.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.merchantInfoInquiry(context, new MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNumber, String merchantId, String terminalNumber2, String merchantId2, String posSerial, String teleNo, String accountStatus, String transactionsEnability, String languageOfInformation) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNumber, merchantId, terminalNumber2, merchantId2, posSerial, teleNo, accountStatus, transactionsEnability, languageOfInformation);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                }
            });
        } else if (hostApp == HostApp.SEP_IKCC) {
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.sepIkcc.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNumber, String merchantId, String terminalNumber2, String merchantId2, String posSerial, String teleNo, String accountStatus, String transactionsEnability, String languageOfInformation) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNumber, merchantId, terminalNumber2, merchantId2, posSerial, teleNo, accountStatus, transactionsEnability, languageOfInformation);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                }
            });
        } else if (hostApp == HostApp.PEC_MEHRANA) {
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.mehrana.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNumber, String merchantId, String terminalNumber2, String merchantId2, String posSerial, String teleNo, String accountStatus, String transactionsEnability, String languageOfInformation) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNumber, merchantId, terminalNumber2, merchantId2, posSerial, teleNo, accountStatus, transactionsEnability, languageOfInformation);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                }
            });
        } else if (hostApp == HostApp.FANAVA) {
            com.lanmedor.sdk.fanava.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.fanava.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNumber, String merchantId, String terminalNumber2, String merchantId2, String posSerial, String teleNo, String accountStatus, String transactionsEnability, String languageOfInformation) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNumber, merchantId, terminalNumber2, merchantId2, posSerial, teleNo, accountStatus, transactionsEnability, languageOfInformation);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                }
            });
        } else if (hostApp == HostApp.SAYAN_CARD) {
            com.lanmedor.sdk.sayan.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.sayan.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNumber, String merchantId, String terminalNumber2, String merchantId2, String posSerial, String teleNo, String accountStatus, String transactionsEnability, String languageOfInformation) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNumber, merchantId, terminalNumber2, merchantId2, posSerial, teleNo, accountStatus, transactionsEnability, languageOfInformation);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                }
            });
        } else if (hostApp == HostApp.SEPEHR) {
            com.lanmedor.sdk.sepehr.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.sepehr.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryInitializationFailed(errorCode, errorDescription);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String merchantNameFa, String merchantNameEn, String terminalNumber, String merchantId, String terminalNumber2, String merchantId2, String posSerial, String teleNo, String accountStatus, String transactionsEnability, String languageOfInformation) {
                    merchantInfoInquiryCallback.onMerchantInfoInquirySucceed(merchantNameFa, merchantNameEn, terminalNumber, merchantId, terminalNumber2, merchantId2, posSerial, teleNo, accountStatus, transactionsEnability, languageOfInformation);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorCode, String errorDescription) {
                    merchantInfoInquiryCallback.onMerchantInfoInquiryFailed(errorCode, errorDescription);
                }
            });
        }
    }

    /**
     * Unlike the other transaction methods, this takes the IKC-specific PaymentCallback imported
     * at the top, not a general callback type. Callers of the SEP_IKCC and PEC_MEHRANA branches
     * still implement that IKC interface. Only IKC, SEP_IKCC and PEC_MEHRANA are handled; other
     * hosts get no callback.
     */
    public static void buyCharge(Context context, HostApp hostApp, final PaymentCallback paymentCallback) {
        if (hostApp == HostApp.IKC) {
            // The host charge call takes only the Context, so no amount or invoice is supplied
            // from here. The wrapper forwards each of the four results unchanged to the caller's
            // callback.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.charge(context, new PaymentCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.SEP_IKCC) {
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.charge(context, new com.lanmedor.sdk.sepIkcc.rahyab.api.PaymentCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        } else if (hostApp == HostApp.PEC_MEHRANA) {
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.charge(context, new com.lanmedor.sdk.mehrana.rahyab.api.PaymentCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentInitializationFailed(int status, String statusDescryption, String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentInitializationFailed(status, statusDescryption, reserveNumber, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentFailed(int errorCode, String errorDescription, String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onPaymentCancelled(String reserveNumber, String maskedPan, String panHash) {
                    paymentCallback.onPaymentCancelled(reserveNumber, maskedPan, panHash);
                }
            });
        }
    }

    /**
     * Only FANAVA is handled; every other HostApp returns with no call and no callback.
     * isSuccessVerify goes straight to the host's verifyPayment along with the reserve and trace
     * numbers from an earlier purchase(), and the host decides how the prior payment is settled.
     */
    public static void verifyPurchase(Context context, HostApp hostApp, String reserveNumber, String traceNumber, boolean isSuccessVerify, final GeneralVerifyPaymentCallback verifyPaymentCallback) {
        if (hostApp == HostApp.FANAVA) {
            // Each adapter method writes a debug log under TAG before forwarding. The forwarded
            // arguments keep their names and order. onApproveFailed and onApproveCancelled carry
            // fewer fields than the success callback.
            com.lanmedor.sdk.fanava.rahyab.api.SDKManager.verifyPayment(context, reserveNumber, traceNumber, isSuccessVerify, new VerifyPaymentCallback() {
                @Override
                public void onApproveInitializationFailed(int status, String statusDescription, String reserveNumber, String maskedPan, String panHash) {
                    Log.d(TAG, "onPaymentSucceed ");
                    verifyPaymentCallback.onApproveInitializationFailed(status, statusDescription, reserveNumber, maskedPan, panHash);
                }

                @Override
                public void onApproveSucceed(String terminalNo, String merchantId, String posSerial, String reserveNumber, String traceNumber, String rrn, String ref, String amount, String txnDate, String txnTime, String maskedPan, String panHash) {
                    Log.d(TAG, "onPaymentSucceed ");
                    verifyPaymentCallback.onApproveSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan, panHash);
                }

                @Override
                public void onApproveFailed(int errorCode, String errorDescription, String reserveNumber, String traceNumber, String rrn) {
                    Log.d(TAG, "onPurchaseReverse ");
                    verifyPaymentCallback.onApproveFailed(errorCode, errorDescription, reserveNumber, traceNumber, rrn);
                }

                @Override
                public void onApproveCancelled(String reserveNumber) {
                    Log.d(TAG, "onPaymentCancelled ");
                    verifyPaymentCallback.onApproveCancelled(reserveNumber);
                }
            });
        }
    }

    @Override
    public void run() {
        // Thread.run() does nothing here, because the constructor calls Thread() without a
        // Runnable. All the work is in the lines below.
        super.run();

        // Wait for the device service before creating the helpers
        while (!mDeviceTransManager.isConnect()) {
            // The loop polls every 200 ms with no timeout. If the device service never connects,
            // this thread stays alive and all four helpers stay null. An interrupt is printed and
            // the wait simply continues, so interrupting this thread does not stop it.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Each helper is created only if still null, and in this fixed order: printer, contactless
        // reader, channel, scanner. Callers on other threads may see the earlier helpers already
        // set while the later ones are still null.
        if (printerUtil == null) {
            printerUtil = new PrinterUtil();
        }

        if (contactlessCardReaderUtil == null) {
            // The reader helper comes from its own getInstance rather than a constructor, unlike
            // the printer, channel and scanner helpers.
            contactlessCardReaderUtil = ContactlessCardReaderUtil.getInstance();
        }

        if (channelUtil == null) {
            // Uses the Context kept from the first init() call, so ChannelUtil is bound to that
            // Context for the life of the process.
            channelUtil = new ChannelUtil(context);
        }

        if (scanUtil == null) {
            scanUtil = new ScanUtil();
        }
    }
}
