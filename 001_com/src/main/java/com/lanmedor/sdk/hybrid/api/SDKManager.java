/*
 * Acts as the static entry point for a payment device. init detects which host payment app is
 * installed with the expected signature, and starts one background thread that waits for the
 * device service and then creates the printer, contactless, channel and barcode helpers. Hardware
 * calls go through those helpers, and several return a fixed code or do nothing until the helpers
 * exist. Transaction calls switch on the HostApp value, call that host's SDK, and wrap the
 * caller's callback in an adapter that forwards each result. init must run first, because it
 * assigns transManager, which the thread and the device getters read.
 */
package com.lanmedor.sdk.hybrid.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.lanmedor.sdk.hybrid.util.DeviceTransManager;
import com.lanmedor.sdk.hybrid.util.Tools;
import com.lanmedor.sdk.irankish.rahyab.api.BalanceInquiryCallback;
import com.lanmedor.sdk.irankish.rahyab.api.BillCallback;
import com.lanmedor.sdk.irankish.rahyab.api.MerchantInfoInquiryCallback;
import com.lanmedor.sdk.irankish.rahyab.api.PaymentCallback;
import com.lanmedor.sdk.mehrana.rahyab.api.TxnInquiryType;
import com.calsadex.ops.tms.TmsManager;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.barcode.CameraScan;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.system.SystemManager;

/**
 * Extends Thread so the single instance created by init can run the helper-creation loop in run.
 * Every public operation is static, so callers never hold the instance itself. The instance exists
 * only to carry the stored Context into run and to act as the thread that is started once.
 */
public class SDKManager extends Thread {

    /**
     * Named printer states from 0 to 9, plus STATUS_UNKNOWN as -1. getPrinterStatus returns
     * STATUS_UNKNOWN itself when no printer helper exists yet. Otherwise it returns whatever
     * PrinterHelper.getStatus yields, so callers should compare results against these names rather
     * than against raw numbers.
     */
    public static final int STATUS_NO_PAPER = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_HARDERR = 2;
    public static final int STATUS_OVERHEAT = 3;
    public static final int STATUS_LOWVOL = 4;
    public static final int STATUS_PAPERJAM = 5;
    public static final int STATUS_BUSY = 6;
    public static final int STATUS_LIFTHEAD = 7;
    public static final int STATUS_CUTPOSITIONERR = 8;
    public static final int STATUS_LOWTEMP = 9;
    public static final int STATUS_UNKNOWN = -1;
    /**
     * Negative device result codes exposed for callers to compare against. No method in this class
     * returns them directly. The class's own fallback values are -999 for the Mifare calls and
     * -3000 for the contactless start, and neither matches any of these names.
     */
    public static final int DEVICE_FORCE_CLOSED = -109;
    public static final int DEVICE_USED = -113;
    public static final int DEVICE_NOT_OPEN = -112;
    public static final int TIMEOUT = -106;
    /**
     * Public and static, and assigned on every init call with that call's context.
     * getFirmwareVersion also fills it lazily when init has not run. Code elsewhere can read or
     * replace it directly, so the firmware lookup uses whichever SystemManager was stored last.
     */
    public static SystemManager mSystemManager;
    /**
     * Holds the one SDKManager thread. It is volatile so the double-checked locking in init sees a
     * fully constructed object. It also keeps the Context from the first init call for as long as
     * the class stays loaded, and the lint suppression covers that static Context reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile SDKManager instance;
    /**
     * The four helpers are written by the background thread in run and read by callers on other
     * threads. volatile makes each assignment visible to those readers as soon as it happens. Each
     * helper is assigned separately, so a caller can briefly see the printer helper set while the
     * later helpers are still null.
     */
    private static volatile PrinterHelper printerManager;
    private static volatile ContactlessCardManager contactlessManager;
    private static volatile ChannelRegistrar channelManager;
    private static volatile BarcodeScanner barcodeScannerManager;
    /**
     * Assigned in init before instance.start(), and Thread.start makes that write visible to run.
     * It is not volatile, and later init calls replace it with a manager fetched for their own
     * context. run polls it, and the device getters below return its devices.
     */
    private static DeviceTransManager transManager;
    /**
     * The context given to the first init call. run passes it to ChannelRegistrar, and later init
     * calls never change it.
     */
    protected Context context;


    /**
     * Private, so init is the only way to create the thread. Building it does not start it; init
     * calls start right after construction.
     */
    private SDKManager(Context context) {
        this.context = context;
    }

    /**
     * Needs a non-null context, because the first three calls and getPackageManager all use it. It
     * returns as soon as the host app is detected, without waiting for run to create the helpers.
     * A call to print or a Mifare method straight after init can therefore still hit the
     * null-helper fallbacks. Calling init again is allowed: it refetches the managers and repeats
     * detection, but it does not start a second thread.
     */
    public static HostApp init(Context context) {
        // These two lines run on every call, before the singleton check, so each init call
        // replaces both static managers with instances fetched for its own context.
        transManager = DeviceTransManager.getInstance(context);
        mSystemManager = SystemManager.getInstance(context);
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two concurrent first calls from creating and starting two
        // threads. Without volatile on instance, the outer read could see a partly constructed
        // object.
        if (instance == null) {
            synchronized (SDKManager.class) {
                if (instance == null) {
                    instance = new SDKManager(context);
                    // Starting the thread begins run, which polls transManager.isConnect every 200
                    // ms and then creates the helpers. init does not join it, so helper creation
                    // finishes some time after init has returned.
                    instance.start();
                }
            }
        }
        // Any Exception from TmsManager.init is printed and swallowed, so host detection still
        // runs and init still returns a HostApp even when that step fails.
        try {
            TmsManager.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Package names of the host payment apps that can be detected. Each maps to one HostApp
        // value in the chain below. A name that is not installed, or that fails verifySignature,
        // falls through to the next check.
        final String fanavaName = "com.lanmedor.payonepos";
        final String sayanCardName = "com.rahyab.sayancard";
        final String ikcName = "com.lanmedor.rahpos.irankish";
        final String parsianName = "com.lanmedor.parsian";
        final String mehranaName = "com.lanmedor.mehrana";
        final String navacoName = "com.lanmedor.rahpos.navaco";
        final String sepName = "com.lanmedor.sep";
        final String sepIkccName = "com.lanmedor.sepIkcc";
        final String sepehrName = "com.lanmedor.rahyab.sepehr";

        // One PackageManager serves every lookup in the chain. Both helpers take it as a
        // parameter, so they can stay static and do not need the context.
        PackageManager packageManager = context.getPackageManager();

        // The checks run in a fixed priority order and the first match wins: mehrana, sayanCard,
        // sepehr, sepIkcc, parsian, ikc, navaco, fanava, sep. On a device with both the sepIkcc
        // and ikc packages installed and verified, the result is HostApp.SEP_IKCC, because that
        // check comes first. Reordering the branches changes which host handles every later
        // transaction on such devices.
        if (isPackageInstalled(mehranaName, packageManager) && verifySignature(mehranaName, packageManager)) {
            return HostApp.PEC_MEHRANA;
        } else if (isPackageInstalled(sayanCardName, packageManager) && verifySignature(sayanCardName, packageManager)) {
            return HostApp.SAYAN_CARD;
        } else if (isPackageInstalled(sepehrName, packageManager) && verifySignature(sepehrName, packageManager)) {
            return HostApp.SEPEHR;
        } else if (isPackageInstalled(sepIkccName, packageManager) && verifySignature(sepIkccName, packageManager)) {
            return HostApp.SEP_IKCC;
        } else if (isPackageInstalled(parsianName, packageManager) && verifySignature(parsianName, packageManager)) {
            return HostApp.PEC;
        } else if (isPackageInstalled(ikcName, packageManager) && verifySignature(ikcName, packageManager)) {
            return HostApp.IKC;
        } else if (isPackageInstalled(navacoName, packageManager) && verifySignature(navacoName, packageManager)) {
            return HostApp.NAVACO;
        } else if (isPackageInstalled(fanavaName, packageManager) && verifySignature(fanavaName, packageManager)) {
            return HostApp.FANAVA;
        } else if (isPackageInstalled(sepName, packageManager) && verifySignature(sepName, packageManager)) {
            return HostApp.SEP;
        } else {
            // Reached when no listed package is both installed and signature-matched. Every
            // transaction method below has no branch for UNKNOWN, so passing this value back into
            // them does nothing and calls no callback.
            return HostApp.UNKNOWN;
        }
    }

    /**
     * Compares Tools.getSignature's string for the package with one fixed expected value. The same
     * value is used for all nine candidate packages, so each of them has to produce exactly that
     * string to be accepted. The match is exact and case-sensitive.
     */
    private static boolean verifySignature(String packageName, PackageManager packageManager) {
        String signature = Tools.getSignature(packageName, packageManager);
        // The expected string ends in a newline, and String.equals counts it. A signature string
        // without that trailing newline will not match even when the rest is identical.
        return signature.equals("DGzFlMf0HkrELUu/+malx6oVODcl0hOEOXdxN6+FSRY=\n");
    }

    /**
     * Treats only PackageManager.NameNotFoundException as not installed; any other exception from
     * getPackageInfo propagates to init's caller. On newer Android versions, a package hidden by
     * package-visibility rules also raises NameNotFoundException, so it reads as not installed.
     */
    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        boolean found = true;
        try {
            // Flags 0 asks for the basic PackageInfo only. The returned value is discarded,
            // because the call serves purely as an existence test that either returns or throws.
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

            found = false;
        }

        return found;
    }

    /**
     * Package-private, so it is only used inside this package. It works even before init, because
     * it fetches SystemManager itself when the static field is still null. The result is whatever
     * numeric string Tools.convertToNumber derives from the OS firmware version, parsed as a long.
     */
    static long getFirmwareVersion(Context context) {
        if (mSystemManager == null) {
            mSystemManager = SystemManager.getInstance(context);
        }

        // If convertToNumber yields "1203", for example, parseLong returns 1203L. A string that is
        // empty, contains a non-digit other than a leading sign, or exceeds the long range makes
        // parseLong throw NumberFormatException to the caller.
        String version_string = Tools.convertToNumber(mSystemManager.getDeviceInfo().getFirmware_os_version());
        return Long.parseLong(version_string);
    }

    /**
     * This getter and the three below hand out devices straight from transManager. They are not
     * tied to the helpers built in run, and they require init to have assigned transManager first;
     * otherwise the call dereferences null.
     */
    static Printer getPrinter() {
        return transManager.getPrinter();
    }

    static CameraScan getCameraScan() {
        return transManager.getCameraScan();
    }

    static ContactlessCardReader getContactlessCardReader() {
        return transManager.getContactlessCardReader();
    }

    static MagneticStripeCardReader getMagneticStripeCardReader() {
        return transManager.getMagneticStripeCardReader();
    }

    /**
     * Returns STATUS_UNKNOWN (-1) until run has created the printer helper. A caller polling right
     * after init can therefore see -1 even when the printer is fine.
     */
    public static int getPrinterStatus() {
        if (printerManager != null) {
            return printerManager.getStatus();
        }
        return STATUS_UNKNOWN;
    }

    /**
     * Does nothing when the printer helper does not exist yet. Calling it before run finishes is
     * harmless, but it also closes nothing.
     */
    public static void closePrinter() {
        if (printerManager != null) {
            printerManager.closePrinter();
        }
    }

    /**
     * When the printer helper is still null, this returns without printing and without calling
     * dataCallback. A caller waiting on the callback then gets no reply at all, so it should check
     * getPrinterStatus or wait for the helper first.
     */
    public static void print(Context context, PrintableData printableData, int maximumAttempts, DataCallback dataCallback) {
        if (printerManager != null) {
            // The helper takes the callback before the attempt count, the reverse of this method's
            // order. Both arguments are passed through unchanged, so maximumAttempts is not
            // checked here.
            printerManager.printWithSafetyDialog(context, printableData, dataCallback, maximumAttempts);
        }

    }

    /**
     * Like print, this skips silently when the helper is null: nothing is printed and the callback
     * is not called. useBackup and maximumAttempts are passed to printScaledBitmap exactly as
     * given.
     */
    public static void printBitmap(Context context, Bitmap bitmap, boolean useBackup, int maximumAttempts, DataCallback dataCallback) {
        if (printerManager != null) {
            printerManager.printScaledBitmap(context, bitmap, useBackup, maximumAttempts, dataCallback);
        }

    }

    /**
     * When the contactless helper exists, all three callbacks go to startListening. Before it
     * exists, only doubleReadCallback is called, once, so code that listens only on errorCallback
     * never learns that the reader was not started.
     */
    public static void initContactlessCardReader(DataCallback successCallback, DataCallback errorCallback, DataCallback doubleReadCallback) {
        if (contactlessManager != null) {
            contactlessManager.startListening(successCallback, errorCallback, doubleReadCallback);
        } else {
            // The fallback payload is an Object array holding one element, the int -3000 autoboxed
            // to Integer. doubleReadCallback must be non-null here, or this line throws.
            doubleReadCallback.onDataInserted(new Object[]{-3000});
        }
    }

    /**
     * Returns -999 while the helper is missing; otherwise it returns writeBlock's own result
     * unchanged. This layer does not check sectorNumber, blockNumber or the data length.
     */
    public static int writeMifare(int sectorNumber, int blockNumber, byte[] data) {
        if (contactlessManager != null) {
            return contactlessManager.writeBlock(sectorNumber, blockNumber, data);
        } else {
            return -999;
        }
    }

    /**
     * Same -999 fallback as writeMifare. The caller's data array is handed to readBlock as is, and
     * the return value is readBlock's own result.
     */
    public static int readMifare(int sectorNumber, int blockNumber, byte[] data) {
        if (contactlessManager != null) {
            return contactlessManager.readBlock(sectorNumber, blockNumber, data);
        } else {
            return -999;
        }
    }

    /**
     * The -999 fallback applies here too. keyType, sectorNumber and key pass to verifyPin
     * unchanged, so any rules about their values live in the helper.
     */
    public static int verifyPinMifare(int keyType, int sectorNumber, byte[] key) {
        if (contactlessManager != null) {
            return contactlessManager.verifyPin(keyType, sectorNumber, key);
        } else {
            return -999;
        }
    }

    /**
     * This does nothing before the contactless helper exists. It also skips close while the helper
     * reports status Device.STATUS_CLOSED.
     */
    public static void closeContactlessCardReader() {
        if (contactlessManager != null && contactlessManager.getStatus() != Device.STATUS_CLOSED) {
            contactlessManager.close();
        }
    }

    /**
     * Returns -1 before the contactless helper exists. Otherwise it returns the helper's own
     * status, which closeContactlessCardReader compares with Device.STATUS_CLOSED.
     */
    public static int getContactlessCardReaderStatus() {
        if (contactlessManager != null) {
            return contactlessManager.getStatus();
        }
        return Device.STATUS_UNKNOWN;
    }

    /**
     * Has no null guard, unlike the other contactless calls. It must only be called after run has
     * created the helper, because before that the call dereferences null.
     */
    public static String getContactlessCardUID() {
        return contactlessManager.getUid();
    }

    /**
     * Also has no null guard: channelManager is created only in run, after the device service
     * connects. Calling this right after init can therefore dereference null.
     */
    public static void openChannel(DataCallback arrivedCallback, DataCallback filteredCallback, DataCallback callback) {
        channelManager.registerChannel(arrivedCallback, filteredCallback, callback);
    }

    /**
     * Does not use any helper from run. It builds the reader screen's intent around the two
     * callbacks and launches it from the given activity, so it works as soon as an activity is
     * available.
     */
    public static void openMagneticStripeCardReader(Activity activity, DataCallback startCallback, DataCallback endCallback) {
        Intent intent = MagneticCardReaderActivity.createIntent(activity, startCallback, endCallback);
        activity.startActivity(intent);
    }

    /**
     * Needs barcodeScannerManager, which run creates last of the four helpers. It has no null
     * guard, so it must wait until run has finished.
     */
    public static void openBarcodeScanner(boolean singleRead, boolean soundEnable, DataCallback arrivedCallback, DataCallback scannerStatusCallback) {
        barcodeScannerManager.startScan(singleRead, soundEnable, arrivedCallback, scannerStatusCallback);
    }

    /**
     * Each HostApp value that init can return, except UNKNOWN, has a branch. An unmatched value
     * returns without calling the callback. The host SDKs receive terminalId before cardId, the
     * reverse of this method's parameter order. maximumAttempts reaches only the SEPEHR branch,
     * and foreignCard, originPackage and serviceName reach only the IKC and SEP_IKCC branches.
     */
    public static void purchase(@NonNull Context context, HostApp application, String cardId, String terminalId, int maximumAttempts, String foreignCard, String originPackage, String serviceName, @NonNull GeneralPaymentCallback callback) {
        if (application == HostApp.IKC) {
            // IKC and SEP_IKCC get the five extra values: terminalId, cardId, foreignCard,
            // originPackage and serviceName. The PaymentCallback named here is the one from the
            // same package as the imported type, so the unqualified imported name would resolve to
            // it as well.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.purchase(context, terminalId, cardId, foreignCard, originPackage, serviceName, new com.lanmedor.sdk.irankish.rahyab.api.PaymentCallback() {
                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    // Every adapter method forwards its values to the general callback in the
                    // order it receives them, with no conversion. A success passes twelve values,
                    // a failure an int plus thirteen strings, and a cancel three strings. The
                    // DefaultLocale suppressions are lint annotations only and have no effect at
                    // runtime.
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentSucceed(String maskedCardNumber,
                                             String terminalId,
                                             String receiptId,
                                             String traceNumber,
                                             String localDate,
                                             String localTime,
                                             String amount,
                                             String rrn,
                                             String merchantIban,
                                             String merchantId,
                                             String originator,
                                             String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentFailed(int errorType, String hostResponseCode,
                                            String hostResponseMessage,
                                            String maskedCardNumber,
                                            String terminalId,
                                            String receiptId,
                                            String traceNumber,
                                            String localDate,
                                            String localTime,
                                            String amount,
                                            String rrn,
                                            String merchantIban,
                                            String merchantId,
                                            String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentCancelled(String receiptId,
                                               String traceNumber,
                                               String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });
        } else if (application == HostApp.SEP_IKCC) {
            // Same argument list as the IKC branch, including the three extras. It wraps the
            // sepIkcc package's own PaymentCallback type, so the adapter cannot be shared with the
            // IKC branch even though the bodies match.
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.purchase(context, terminalId, cardId, foreignCard, originPackage, serviceName, new com.lanmedor.sdk.sepIkcc.rahyab.api.PaymentCallback() {
                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentSucceed(String maskedCardNumber,
                                             String terminalId,
                                             String receiptId,
                                             String traceNumber,
                                             String localDate,
                                             String localTime,
                                             String amount,
                                             String rrn,
                                             String merchantIban,
                                             String merchantId,
                                             String originator,
                                             String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentFailed(int errorType, String hostResponseCode,
                                            String hostResponseMessage,
                                            String maskedCardNumber,
                                            String terminalId,
                                            String receiptId,
                                            String traceNumber,
                                            String localDate,
                                            String localTime,
                                            String amount,
                                            String rrn,
                                            String merchantIban,
                                            String merchantId,
                                            String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentCancelled(String receiptId,
                                               String traceNumber,
                                               String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });

        } else if (application == HostApp.FANAVA) {
            // Receives only context, terminalId and cardId. foreignCard, originPackage,
            // serviceName and maximumAttempts are all dropped for this host.
            com.lanmedor.sdk.fanava.rahyab.api.SDKManager.purchase(context, terminalId, cardId, new com.lanmedor.sdk.fanava.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                public void onPaymentSucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String originator, String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                public void onPaymentFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                public void onPaymentCancelled(String receiptId, String traceNumber, String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });

        } else if (application == HostApp.SAYAN_CARD) {
            // Same reduced argument list as FANAVA. The adapter forwards all four kinds of outcome
            // unchanged.
            com.lanmedor.sdk.sayan.rahyab.api.SDKManager.purchase(context, terminalId, cardId, new com.lanmedor.sdk.sayan.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                public void onPaymentSucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String originator, String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                public void onPaymentFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                public void onPaymentCancelled(String receiptId, String traceNumber, String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });
        } else if (application == HostApp.SEPEHR) {
            // The only purchase branch that passes maximumAttempts. The int goes through as given,
            // with no range check in this layer.
            com.lanmedor.sdk.sepehr.rahyab.api.SDKManager.purchase(context, terminalId, cardId, maximumAttempts, new com.lanmedor.sdk.sepehr.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                public void onPaymentSucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String originator, String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                public void onPaymentFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                public void onPaymentCancelled(String receiptId, String traceNumber, String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });
        } else if (application == HostApp.PEC) {
            // PEC, PEC_MEHRANA and SEP share the callback shape used by SEPEHR. Like SEPEHR,
            // they forward the rrn they receive unchanged.
            com.lanmedor.sdk.parsian.rahyab.api.SDKManager.purchase(context, terminalId, cardId, new com.lanmedor.sdk.parsian.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                public void onPaymentSucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String originator, String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                public void onPaymentFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                public void onPaymentCancelled(String receiptId, String traceNumber, String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });
        } else if (application == HostApp.PEC_MEHRANA) {
            // The PEC_MEHRANA branch takes the same reduced arguments as PEC. It wraps the mehrana
            // package's PaymentCallback, which is a separate type from the parsian one.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.purchase(context, terminalId, cardId, new com.lanmedor.sdk.mehrana.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                public void onPaymentSucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String originator, String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                public void onPaymentFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                public void onPaymentCancelled(String receiptId, String traceNumber, String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });
        } else if (application == HostApp.NAVACO) {
            // NAVACO takes the reduced arguments. Its adapter differs from the others only in
            // layout and lint annotations; the forwarding order is the same.
            com.lanmedor.sdk.navaco.rahyab.api.SDKManager.purchase(context, terminalId, cardId, new com.lanmedor.sdk.navaco.rahyab.api.PaymentCallback() {
                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentSucceed(String maskedCardNumber,
                                             String terminalId,
                                             String receiptId,
                                             String traceNumber,
                                             String localDate,
                                             String localTime,
                                             String amount,
                                             String rrn,
                                             String merchantIban,
                                             String merchantId,
                                             String originator,
                                             String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentFailed(int errorType, String hostResponseCode,
                                            String hostResponseMessage,
                                            String maskedCardNumber,
                                            String terminalId,
                                            String receiptId,
                                            String traceNumber,
                                            String localDate,
                                            String localTime,
                                            String amount,
                                            String rrn,
                                            String merchantIban,
                                            String merchantId,
                                            String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentCancelled(String receiptId,
                                               String traceNumber,
                                               String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });
        } else if (application == HostApp.SEP) {
            // SEP is the last branch. Any HostApp value not matched above, UNKNOWN included, falls
            // past it and leaves the method with nothing called.
            com.lanmedor.sdk.sep.rahyab.api.SDKManager.purchase(context, terminalId, cardId, new com.lanmedor.sdk.sep.rahyab.api.PaymentCallback() {
                @Override
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                public void onPaymentSucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String originator, String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                public void onPaymentFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                public void onPaymentCancelled(String receiptId, String traceNumber, String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });
        }
    }

    /**
     * Only PEC_MEHRANA is handled. For any other host, including ones that support purchase, the
     * method returns without calling generalTxnInquiryCallback. TxnInquiryType comes from the
     * mehrana package's import and is passed through unchanged.
     */
    public static void txnInquiry(@NonNull Context context, HostApp application, TxnInquiryType txnInquiryType, String amount, String localDateTime, String terminalId, @NonNull GeneralTxnInquiryCallback generalTxnInquiryCallback) {
        if (application == HostApp.PEC_MEHRANA) {
            // amount, localDateTime and terminalId are forwarded as strings without parsing. An
            // initialization failure forwards only errorType and errorMessage, while success and
            // failure carry the full receipt values in the order received.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.txnInquiry(context, txnInquiryType, amount, localDateTime, terminalId, new com.lanmedor.sdk.mehrana.rahyab.api.TxnInquiryCallback() {
                @Override
                public void onTxnInquiryInitializationFailed(int errorType, String errorMessage) {
                    generalTxnInquiryCallback.onTxnInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onTxnInquirySucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String originator, String destination) {
                    generalTxnInquiryCallback.onTxnInquirySucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                public void onTxnInquiryFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String destination) {
                    generalTxnInquiryCallback.onTxnInquiryFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                public void onTxnInquiryCancelled(String receiptId, String traceNumber, String amount) {
                    generalTxnInquiryCallback.onTxnInquiryCancelled(receiptId, traceNumber, amount);
                }
            });
        }
    }

    /**
     * Handles IKC, SEP_IKCC, FANAVA, SAYAN_CARD, SEPEHR and PEC_MEHRANA. PEC, NAVACO, SEP and
     * UNKNOWN return with no callback. Only IKC, SEP_IKCC and PEC_MEHRANA receive terminalId and
     * localDateTime; the other three get cardId alone.
     */
    public static void balanceInquiry(@NonNull Context context, HostApp application, String cardId, String terminalId, String localDateTime, @NonNull GeneralBalanceInquiryCallback callback) {
        if (application == HostApp.IKC) {
            // The unqualified BalanceInquiryCallback here is the imported irankish type. Success
            // forwards ten strings and failure forwards errorType plus eleven strings, each in the
            // position it arrived.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.balanceInquiry(context, cardId, terminalId, localDateTime, new BalanceInquiryCallback() {
                @Override
                public void onBalanceInquiryInitializationFailed(int errorType, String errorMessage) {
                    callback.onBalanceInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onBalanceInquirySucceed(String maskedCardId,
                                                    String terminalId,
                                                    String receiptId,
                                                    String traceNumber,
                                                    String localDate,
                                                    String localTime,
                                                    String rrn,
                                                    String amount,
                                                    String merchantIban,
                                                    String merchantId) {
                    callback.onBalanceInquirySucceed(maskedCardId, terminalId, receiptId, traceNumber, localDate, localTime, rrn, amount, merchantIban, merchantId);
                }

                @Override
                public void onBalanceInquiryFailed(int errorType,
                                                   String hostResponseCode,
                                                   String hostResponseMessage,
                                                   String maskedCardId,
                                                   String terminalId,
                                                   String receiptId,
                                                   String traceNumber,
                                                   String localDate,
                                                   String localTime,
                                                   String rrn,
                                                   String amount,
                                                   String merchantIban) {
                    // This failure signature has no merchantId, so the general failure callback
                    // gets one value fewer than the success callback.
                    callback.onBalanceInquiryFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardId, terminalId, receiptId, traceNumber, localDate, localTime, rrn, amount, merchantIban);
                }

                @Override
                public void onBalanceInquiryCancelled(String receiptId, String traceNumber) {
                    callback.onBalanceInquiryCancelled(receiptId, traceNumber);
                }
            });
        } else if (application == HostApp.SEP_IKCC) {
            // SEP_IKCC mirrors the IKC branch exactly but implements the sepIkcc package's own
            // BalanceInquiryCallback type.
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.balanceInquiry(context, cardId, terminalId, localDateTime, new com.lanmedor.sdk.sepIkcc.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquiryInitializationFailed(int errorType, String errorMessage) {
                    callback.onBalanceInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onBalanceInquirySucceed(String maskedCardId,
                                                    String terminalId,
                                                    String receiptId,
                                                    String traceNumber,
                                                    String localDate,
                                                    String localTime,
                                                    String rrn,
                                                    String amount,
                                                    String merchantIban,
                                                    String merchantId) {
                    callback.onBalanceInquirySucceed(maskedCardId, terminalId, receiptId, traceNumber, localDate, localTime, rrn, amount, merchantIban, merchantId);
                }

                @Override
                public void onBalanceInquiryFailed(int errorType,
                                                   String hostResponseCode,
                                                   String hostResponseMessage,
                                                   String maskedCardId,
                                                   String terminalId,
                                                   String receiptId,
                                                   String traceNumber,
                                                   String localDate,
                                                   String localTime,
                                                   String rrn,
                                                   String amount,
                                                   String merchantIban) {
                    callback.onBalanceInquiryFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardId, terminalId, receiptId, traceNumber, localDate, localTime, rrn, amount, merchantIban);
                }

                @Override
                public void onBalanceInquiryCancelled(String receiptId, String traceNumber) {
                    callback.onBalanceInquiryCancelled(receiptId, traceNumber);
                }
            });
        } else if (application == HostApp.FANAVA) {
            // FANAVA's balanceInquiry takes only context and cardId, so the terminalId and
            // localDateTime given to this method are ignored for it.
            com.lanmedor.sdk.fanava.rahyab.api.SDKManager.balanceInquiry(context, cardId, new com.lanmedor.sdk.fanava.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquiryInitializationFailed(int errorType, String errorMessage) {
                    callback.onBalanceInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onBalanceInquirySucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId) {
                    callback.onBalanceInquirySucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId);
                }

                @Override
                public void onBalanceInquiryFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String rrn, String amount, String merchantIban) {
                    callback.onBalanceInquiryFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, rrn, amount, merchantIban);
                }

                @Override
                public void onBalanceInquiryCancelled(String receiptId, String traceNumber) {
                    callback.onBalanceInquiryCancelled(receiptId, traceNumber);
                }
            });
        } else if (application == HostApp.SAYAN_CARD) {
            // SAYAN_CARD also gets cardId only. All four results go to the general callback
            // unchanged, in the order received.
            com.lanmedor.sdk.sayan.rahyab.api.SDKManager.balanceInquiry(context, cardId, new com.lanmedor.sdk.sayan.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquiryInitializationFailed(int errorType, String errorMessage) {
                    callback.onBalanceInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onBalanceInquirySucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId) {
                    callback.onBalanceInquirySucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId);
                }

                @Override
                public void onBalanceInquiryFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String rrn, String amount, String merchantIban) {
                    callback.onBalanceInquiryFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, rrn, amount, merchantIban);
                }

                @Override
                public void onBalanceInquiryCancelled(String receiptId, String traceNumber) {
                    callback.onBalanceInquiryCancelled(receiptId, traceNumber);
                }
            });
        } else if (application == HostApp.SEPEHR) {
            // The SEPEHR callbacks carry more values than the general callback accepts, and the
            // extras are dropped by position. An initialization failure forwards only errorType
            // and errorMessage. Success, failure and cancellation each drop their last value,
            // panHash.
            com.lanmedor.sdk.sepehr.rahyab.api.SDKManager.balanceInquiry(context, cardId, new com.lanmedor.sdk.sepehr.rahyab.api.BalanceInquiryCallback() {
                @Override
                public void onBalanceInquiryInitializationFailed(int errorType, String errorMessage, String reserveNumber, String maskedPan, String panHash) {
                    callback.onBalanceInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onBalanceInquirySucceed(String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String amount, String rrn, String merchantIban, String merchantId, String panHash) {
                    callback.onBalanceInquirySucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId);
                }

                @Override
                public void onBalanceInquiryFailed(int errorType, String hostResponseCode, String hostResponseMessage, String maskedCardNumber, String terminalId, String receiptId, String traceNumber, String localDate, String localTime, String rrn, String amount, String merchantIban, String panHash) {
                    callback.onBalanceInquiryFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, rrn, amount, merchantIban);
                }

                @Override
                public void onBalanceInquiryCancelled(String receiptId, String traceNumber, String panHash) {
                    callback.onBalanceInquiryCancelled(receiptId, traceNumber);
                }
            });
        } else if (application == HostApp.PEC_MEHRANA) {
            // PEC_MEHRANA uses BalanceInquiryCallback2 from its package and, like IKC, receives
            // cardId, terminalId and localDateTime.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.balanceInquiry(context, cardId, terminalId, localDateTime, new com.lanmedor.sdk.mehrana.rahyab.api.BalanceInquiryCallback2() {
                @Override
                public void onBalanceInquiryInitializationFailed(int errorType, String errorMessage) {
                    callback.onBalanceInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onBalanceInquirySucceed(String maskedCardId,
                                                    String terminalId,
                                                    String receiptId,
                                                    String traceNumber,
                                                    String localDate,
                                                    String localTime,
                                                    String rrn,
                                                    String amount,
                                                    String merchantIban,
                                                    String merchantId) {
                    callback.onBalanceInquirySucceed(maskedCardId, terminalId, receiptId, traceNumber, localDate, localTime, rrn, amount, merchantIban, merchantId);
                }

                @Override
                public void onBalanceInquiryFailed(int errorType,
                                                   String hostResponseCode,
                                                   String hostResponseMessage,
                                                   String maskedCardId,
                                                   String terminalId,
                                                   String receiptId,
                                                   String traceNumber,
                                                   String localDate,
                                                   String localTime,
                                                   String rrn,
                                                   String amount,
                                                   String merchantIban) {
                    callback.onBalanceInquiryFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardId, terminalId, receiptId, traceNumber, localDate, localTime, rrn, amount, merchantIban);
                }

                @Override
                public void onBalanceInquiryCancelled(String receiptId, String traceNumber) {
                    callback.onBalanceInquiryCancelled(receiptId, traceNumber);
                }
            });
        }
    }

    /**
     * Handles only IKC, SEP_IKCC and PEC_MEHRANA; any other host returns without calling the
     * callback. maximumAttemp is a String here, unlike the int in purchase, and it goes to the
     * host SDK unparsed with billId, paymentId, type and amount.
     */
    public static void billPayment(@NonNull Context context, HostApp application, String billId, String paymentId, String type, String amount, String maximumAttemp, @NonNull GeneralBillPaymentCallback callback) {
        if (application == HostApp.IKC) {
            // The unqualified BillCallback is the imported irankish type. Every outcome, including
            // initialization failure, carries panHash, and the adapter forwards it unchanged.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.payBill(context, billId, paymentId, type, amount, maximumAttemp, new BillCallback() {
                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime, String panHash) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime, panHash);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentSucceed(
                        String originatorMaskedCardNumber,
                        String terminalId,
                        String receiptId,
                        String billTraceNumber,
                        String paymentTraceNumber,
                        String localDate,
                        String localTime,
                        String rrn,
                        String amount,
                        String billId,
                        String txnTime,
                        String maskedPan,
                        String panHash) {
                    // Success forwards thirteen strings in order, including both trace numbers,
                    // txnTime and maskedPan, without reading or checking any of them.
                    callback.onPaymentSucceed(originatorMaskedCardNumber, terminalId, receiptId, billTraceNumber, paymentTraceNumber, localDate, localTime, rrn, amount, billId, txnTime, maskedPan, panHash);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentFailed(
                        int errorType, String errorMessage,
                        String hostResponseMessage,
                        String maskedCardNumber,
                        String terminalId,
                        String receiptId,
                        String billTraceNumber,
                        String paymentTraceNumber,
                        String localDate,
                        String localTime,
                        String rrn,
                        String amount,
                        String billId,
                        String maskedPan,
                        String panHash
                ) {
                    callback.onPaymentFailed(errorType, errorMessage, hostResponseMessage, maskedCardNumber, terminalId, receiptId, billTraceNumber, paymentTraceNumber, localDate, localTime, rrn, amount, billId, maskedPan, panHash);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentCancelled(String billId, String reserveNumber, String maskedPan, String panHash) {
                    // Cancellation carries billId, reserveNumber, maskedPan and panHash, and the
                    // adapter forwards all four, unlike purchase's three-value cancel.
                    callback.onPaymentCancelled(billId, reserveNumber, maskedPan, panHash);
                }
            });
        } else if (application == HostApp.SEP_IKCC) {
            // SEP_IKCC calls its own payBill with the same six arguments and forwards through its
            // own BillCallback type, with bodies that match the IKC branch.
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.payBill(context, billId, paymentId, type, amount, maximumAttemp, new com.lanmedor.sdk.sepIkcc.rahyab.api.BillCallback() {
                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime, String panHash) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime, panHash);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentSucceed(
                        String originatorMaskedCardNumber,
                        String terminalId,
                        String receiptId,
                        String billTraceNumber,
                        String paymentTraceNumber,
                        String localDate,
                        String localTime,
                        String rrn,
                        String amount,
                        String billId,
                        String txnTime,
                        String maskedPan,
                        String panHash) {
                    callback.onPaymentSucceed(originatorMaskedCardNumber, terminalId, receiptId, billTraceNumber, paymentTraceNumber, localDate, localTime, rrn, amount, billId, txnTime, maskedPan, panHash);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentFailed(
                        int errorType, String errorMessage,
                        String hostResponseMessage,
                        String maskedCardNumber,
                        String terminalId,
                        String receiptId,
                        String billTraceNumber,
                        String paymentTraceNumber,
                        String localDate,
                        String localTime,
                        String rrn,
                        String amount,
                        String billId,
                        String maskedPan,
                        String panHash
                ) {
                    callback.onPaymentFailed(errorType, errorMessage, hostResponseMessage, maskedCardNumber, terminalId, receiptId, billTraceNumber, paymentTraceNumber, localDate, localTime, rrn, amount, billId, maskedPan, panHash);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentCancelled(String billId, String reserveNumber, String maskedPan, String panHash) {
                    callback.onPaymentCancelled(billId, reserveNumber, maskedPan, panHash);
                }
            });
        } else if (application == HostApp.PEC_MEHRANA) {
            // PEC_MEHRANA implements PayBillCallback from its package. The method names and
            // argument counts match the other two branches, so forwarding is one-to-one.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.payBill(context, billId, paymentId, type, amount, maximumAttemp, new com.lanmedor.sdk.mehrana.rahyab.api.PayBillCallback() {
                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime, String panHash) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime, panHash);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentSucceed(
                        String originatorMaskedCardNumber,
                        String terminalId,
                        String receiptId,
                        String billTraceNumber,
                        String paymentTraceNumber,
                        String localDate,
                        String localTime,
                        String rrn,
                        String amount,
                        String billId,
                        String txnTime,
                        String maskedPan,
                        String panHash) {
                    callback.onPaymentSucceed(originatorMaskedCardNumber, terminalId, receiptId, billTraceNumber, paymentTraceNumber, localDate, localTime, rrn, amount, billId, txnTime, maskedPan, panHash);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentFailed(
                        int errorType, String errorMessage,
                        String hostResponseMessage,
                        String maskedCardNumber,
                        String terminalId,
                        String receiptId,
                        String billTraceNumber,
                        String paymentTraceNumber,
                        String localDate,
                        String localTime,
                        String rrn,
                        String amount,
                        String billId,
                        String maskedPan,
                        String panHash
                ) {
                    callback.onPaymentFailed(errorType, errorMessage, hostResponseMessage, maskedCardNumber, terminalId, receiptId, billTraceNumber, paymentTraceNumber, localDate, localTime, rrn, amount, billId, maskedPan, panHash);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentCancelled(String billId, String reserveNumber, String maskedPan, String panHash) {
                    callback.onPaymentCancelled(billId, reserveNumber, maskedPan, panHash);
                }
            });
        }
    }

    /**
     * Each handled host app reports its own merchant record fields in the eleven positions of the
     * general callback, so the meaning of each position depends on the host app. PEC, NAVACO and
     * SEP have no branch, so nothing runs for them and the callback is not called.
     */
    public static void merchantInfoInquiry(Context context, HostApp application, GeneralMerchantInfoInquiryCallback callback) {
        if (application == HostApp.IKC) {
            // The unqualified MerchantInfoInquiryCallback is the imported irankish type. Only
            // context is passed, so the host decides which merchant record to return.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.merchantInfoInquiry(context, new MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorType, String errorMessage) {
                    callback.onMerchantInfoInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String responseCode,
                                                         String affirmativeReceivingAccount,
                                                         String cafLocation,
                                                         String licenseExpirationDate,
                                                         String cafCreationDate,
                                                         String merchantId,
                                                         String terminalId,
                                                         String merchantName,
                                                         String transactionSerial,
                                                         String merchantSecretKey,
                                                         String mobileNumber) {
                    // All eleven strings are forwarded as received, merchantSecretKey and
                    // mobileNumber included. Anything that logs the general callback's values will
                    // see them too.
                    callback.onMerchantInfoInquirySucceed(responseCode, affirmativeReceivingAccount, cafLocation, licenseExpirationDate, cafCreationDate, merchantId, terminalId, merchantName, transactionSerial, merchantSecretKey, mobileNumber);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorType, String errorMessage) {
                    callback.onMerchantInfoInquiryFailed(errorType, errorMessage);
                }
            });
        } else if (application == HostApp.SEP_IKCC) {
            // SEP_IKCC forwards through its own MerchantInfoInquiryCallback with the same
            // eleven-value success and two-value failures.
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.sepIkcc.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorType, String errorMessage) {
                    callback.onMerchantInfoInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String responseCode,
                                                         String affirmativeReceivingAccount,
                                                         String cafLocation,
                                                         String licenseExpirationDate,
                                                         String cafCreationDate,
                                                         String merchantId,
                                                         String terminalId,
                                                         String merchantName,
                                                         String transactionSerial,
                                                         String merchantSecretKey,
                                                         String mobileNumber) {
                    callback.onMerchantInfoInquirySucceed(responseCode, affirmativeReceivingAccount, cafLocation, licenseExpirationDate, cafCreationDate, merchantId, terminalId, merchantName, transactionSerial, merchantSecretKey, mobileNumber);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorType, String errorMessage) {
                    callback.onMerchantInfoInquiryFailed(errorType, errorMessage);
                }
            });
        } else if (application == HostApp.PEC_MEHRANA) {
            // PEC_MEHRANA uses MerchantInfoInquiryCallback2 from its package. The forwarding is
            // identical to the IKC branch.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.mehrana.rahyab.api.MerchantInfoInquiryCallback2() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorType, String errorMessage) {
                    callback.onMerchantInfoInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String responseCode,
                                                         String affirmativeReceivingAccount,
                                                         String cafLocation,
                                                         String licenseExpirationDate,
                                                         String cafCreationDate,
                                                         String merchantId,
                                                         String terminalId,
                                                         String merchantName,
                                                         String transactionSerial,
                                                         String merchantSecretKey,
                                                         String mobileNumber) {
                    callback.onMerchantInfoInquirySucceed(responseCode, affirmativeReceivingAccount, cafLocation, licenseExpirationDate, cafCreationDate, merchantId, terminalId, merchantName, transactionSerial, merchantSecretKey, mobileNumber);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorType, String errorMessage) {
                    callback.onMerchantInfoInquiryFailed(errorType, errorMessage);
                }
            });
        } else if (application == HostApp.FANAVA) {
            // FANAVA's failure callback names its string hostResponseMessage rather than
            // errorMessage. Either way it arrives as the second argument of
            // onMerchantInfoInquiryFailed.
            com.lanmedor.sdk.fanava.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.fanava.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorType, String errorMessage) {
                    callback.onMerchantInfoInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String responseCode,
                                                         String affirmativeReceivingAccount,
                                                         String cafLocation,
                                                         String licenseExpirationDate,
                                                         String cafCreationDate,
                                                         String merchantId,
                                                         String terminalId,
                                                         String merchantName,
                                                         String transactionSerial,
                                                         String merchantSecretKey,
                                                         String mobileNumber) {
                    callback.onMerchantInfoInquirySucceed(responseCode, affirmativeReceivingAccount, cafLocation, licenseExpirationDate, cafCreationDate, merchantId, terminalId, merchantName, transactionSerial, merchantSecretKey, mobileNumber);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorType, String hostResponseMessage) {
                    callback.onMerchantInfoInquiryFailed(errorType, hostResponseMessage);
                }
            });
        } else if (application == HostApp.SAYAN_CARD) {
            // SAYAN_CARD matches the FANAVA branch: eleven success values and two-value failures,
            // forwarded unchanged.
            com.lanmedor.sdk.sayan.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.sayan.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorType, String errorMessage) {
                    callback.onMerchantInfoInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String responseCode,
                                                         String affirmativeReceivingAccount,
                                                         String cafLocation,
                                                         String licenseExpirationDate,
                                                         String cafCreationDate,
                                                         String merchantId,
                                                         String terminalId,
                                                         String merchantName,
                                                         String transactionSerial,
                                                         String merchantSecretKey,
                                                         String mobileNumber) {
                    callback.onMerchantInfoInquirySucceed(responseCode, affirmativeReceivingAccount, cafLocation, licenseExpirationDate, cafCreationDate, merchantId, terminalId, merchantName, transactionSerial, merchantSecretKey, mobileNumber);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorType, String hostResponseMessage) {
                    callback.onMerchantInfoInquiryFailed(errorType, hostResponseMessage);
                }
            });
        } else if (application == HostApp.SEPEHR) {
            // SEPEHR's merchant adapter forwards the same shapes as FANAVA. Unlike its balance
            // adapter, it drops no values.
            com.lanmedor.sdk.sepehr.rahyab.api.SDKManager.merchantInfoInquiry(context, new com.lanmedor.sdk.sepehr.rahyab.api.MerchantInfoInquiryCallback() {
                @Override
                public void onMerchantInfoInquiryInitializationFailed(int errorType, String errorMessage) {
                    callback.onMerchantInfoInquiryInitializationFailed(errorType, errorMessage);
                }

                @Override
                public void onMerchantInfoInquirySucceed(String responseCode,
                                                         String affirmativeReceivingAccount,
                                                         String cafLocation,
                                                         String licenseExpirationDate,
                                                         String cafCreationDate,
                                                         String merchantId,
                                                         String terminalId,
                                                         String merchantName,
                                                         String transactionSerial,
                                                         String merchantSecretKey,
                                                         String mobileNumber) {
                    callback.onMerchantInfoInquirySucceed(responseCode, affirmativeReceivingAccount, cafLocation, licenseExpirationDate, cafCreationDate, merchantId, terminalId, merchantName, transactionSerial, merchantSecretKey, mobileNumber);
                }

                @Override
                public void onMerchantInfoInquiryFailed(int errorType, String hostResponseMessage) {
                    callback.onMerchantInfoInquiryFailed(errorType, hostResponseMessage);
                }
            });

        }
    }

    /**
     * The PaymentCallback parameter type is the single-type import from the irankish package,
     * which takes precedence over any same-named type in this package. Callers must therefore
     * supply that type, unlike purchase, which takes GeneralPaymentCallback. Only IKC, SEP_IKCC
     * and PEC_MEHRANA are handled.
     */
    public static void buyCharge(Context context, HostApp application, PaymentCallback callback) {
        if (application == HostApp.IKC) {
            // charge gets only the context, so this layer passes no amount, card or terminal; the
            // host SDK gathers them itself. Each outcome is forwarded unchanged.
            com.lanmedor.sdk.irankish.rahyab.api.SDKManager.charge(context, new com.lanmedor.sdk.irankish.rahyab.api.PaymentCallback() {
                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentSucceed(String maskedCardNumber,
                                             String terminalId,
                                             String receiptId,
                                             String traceNumber,
                                             String localDate,
                                             String localTime,
                                             String amount,
                                             String rrn,
                                             String merchantIban,
                                             String merchantId,
                                             String originator,
                                             String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentFailed(int errorType, String hostResponseCode,
                                            String hostResponseMessage,
                                            String maskedCardNumber,
                                            String terminalId,
                                            String receiptId,
                                            String traceNumber,
                                            String localDate,
                                            String localTime,
                                            String amount,
                                            String rrn,
                                            String merchantIban,
                                            String merchantId,
                                            String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentCancelled(String receiptId,
                                               String traceNumber,
                                               String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });
        } else if (application == HostApp.SEP_IKCC) {
            // SEP_IKCC's charge result is adapted from its own PaymentCallback type into the
            // irankish one the caller passed in.
            com.lanmedor.sdk.sepIkcc.rahyab.api.SDKManager.charge(context, new com.lanmedor.sdk.sepIkcc.rahyab.api.PaymentCallback() {
                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentSucceed(String maskedCardNumber,
                                             String terminalId,
                                             String receiptId,
                                             String traceNumber,
                                             String localDate,
                                             String localTime,
                                             String amount,
                                             String rrn,
                                             String merchantIban,
                                             String merchantId,
                                             String originator,
                                             String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentFailed(int errorType, String hostResponseCode,
                                            String hostResponseMessage,
                                            String maskedCardNumber,
                                            String terminalId,
                                            String receiptId,
                                            String traceNumber,
                                            String localDate,
                                            String localTime,
                                            String amount,
                                            String rrn,
                                            String merchantIban,
                                            String merchantId,
                                            String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentCancelled(String receiptId,
                                               String traceNumber,
                                               String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });
        } else if (application == HostApp.PEC_MEHRANA) {
            // PEC_MEHRANA is the last charge branch. Any other HostApp value leaves the method
            // without calling the callback.
            com.lanmedor.sdk.mehrana.rahyab.api.SDKManager.charge(context, new com.lanmedor.sdk.mehrana.rahyab.api.PaymentCallback() {
                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentInitializationFailed(int errorType, String errorMessage, String maskedCardNumber, String terminalId, String localDateTime) {
                    callback.onPaymentInitializationFailed(errorType, errorMessage, maskedCardNumber, terminalId, localDateTime);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentSucceed(String maskedCardNumber,
                                             String terminalId,
                                             String receiptId,
                                             String traceNumber,
                                             String localDate,
                                             String localTime,
                                             String amount,
                                             String rrn,
                                             String merchantIban,
                                             String merchantId,
                                             String originator,
                                             String destination) {
                    callback.onPaymentSucceed(maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, originator, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentFailed(int errorType, String hostResponseCode,
                                            String hostResponseMessage,
                                            String maskedCardNumber,
                                            String terminalId,
                                            String receiptId,
                                            String traceNumber,
                                            String localDate,
                                            String localTime,
                                            String amount,
                                            String rrn,
                                            String merchantIban,
                                            String merchantId,
                                            String destination) {
                    callback.onPaymentFailed(errorType, hostResponseCode, hostResponseMessage, maskedCardNumber, terminalId, receiptId, traceNumber, localDate, localTime, amount, rrn, merchantIban, merchantId, destination);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onPaymentCancelled(String receiptId,
                                               String traceNumber,
                                               String amount) {
                    callback.onPaymentCancelled(receiptId, traceNumber, amount);
                }
            });
        }
    }

    @Override
    public void run() {
        // This class is created without a Runnable, so Thread.run has no target to call, and this
        // line does nothing before the polling starts.
        super.run();
        // wait until the device service is connected before creating the device helpers
        while (!transManager.isConnect()) {
            // sleep keeps the loop from spinning between polls. With no timeout, the thread keeps
            // polling until isConnect returns true.
            try {
                sleep(200);
            } catch (InterruptedException e) {
                // An interrupt is printed and then ignored. sleep clears the interrupt flag when
                // it throws, so interrupting this thread does not end the wait; the loop keeps
                // polling.
                e.printStackTrace();
            }
        }
        // Each helper is created only if still null, so none is replaced. The thread ends after
        // the fourth assignment, and later init calls never start another one, so the helpers are
        // built at most once.
        if (printerManager == null) {
            printerManager = new PrinterHelper();
        }
        // The contactless helper comes from ContactlessCardManager.getInstance rather than a
        // constructor. Until this line runs, the Mifare calls return -999 and
        // initContactlessCardReader reports -3000.
        if (contactlessManager == null) {
            contactlessManager = ContactlessCardManager.getInstance();
        }
        // The registrar receives the context stored by the first init call, not the context of any
        // later call.
        if (channelManager == null) {
            channelManager = new ChannelRegistrar(context);
        }
        // Created last, so the scanner is the final helper callers can rely on. openBarcodeScanner
        // needs this assignment to have happened.
        if (barcodeScannerManager == null) {
            barcodeScannerManager = new BarcodeScanner();
        }
    }
}
