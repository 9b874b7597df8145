/*
 * Receives the result broadcasts of a card payment started by SDKManager.purchase and passes them
 * to the PaymentCallback held in the static fields. Each known extra is read into a local that
 * defaults to an empty string or zero, so a missing key never reaches the callback as null. The
 * broadcast action, prefixed with appPackageName, then picks which of the four callback methods
 * runs. The static fields must be set before the broadcast arrives, and while paymentCallback is
 * null every broadcast is ignored.
 */
package com.lanmedor.sdk.sep.rahyab.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CallbackReceiver extends BroadcastReceiver
{
    /**
     * Set by SDKManager.purchase before the card reader is launched and never cleared here, so any
     * later broadcast with a matching action reaches the same callback again.
     */
    static PaymentCallback paymentCallback;
    /**
     * Prefix that every accepted action must carry; an action built from any other package matches
     * no branch and is dropped.
     */
    static String appPackageName;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Every extra follows the same pattern: the empty default stays when the key is absent,
        // and getString's default also covers a key mapped to null or to a non-string value.
        String terminalNo = "";
        if (intent.hasExtra("terminalNo"))
        {
            Bundle extras = intent.getExtras();
            terminalNo = extras.getString("terminalNo", "");
        }

        String merchantId = "";
        if (intent.hasExtra("merchantId"))
        {
            Bundle extras = intent.getExtras();
            merchantId = extras.getString("merchantId", "");
        }

        String posSerial = "";
        if (intent.hasExtra("posSerial"))
        {
            Bundle extras = intent.getExtras();
            posSerial = extras.getString("posSerial", "");
        }

        String ref = "";
        if (intent.hasExtra("ref"))
        {
            Bundle extras = intent.getExtras();
            ref = extras.getString("ref", "");
        }

        String maskedPan = "";
        if (intent.hasExtra("maskedPan"))
        {
            Bundle extras = intent.getExtras();
            maskedPan = extras.getString("maskedPan", "");
        }

        String txnDate = "";
        if (intent.hasExtra("txnDate"))
        {
            Bundle extras = intent.getExtras();
            txnDate = extras.getString("txnDate", "");
        }

        String txnTime = "";
        if (intent.hasExtra("txnTime"))
        {
            Bundle extras = intent.getExtras();
            txnTime = extras.getString("txnTime", "");
        }

        String reserveNumber = "";
        if (intent.hasExtra("reserveNumber"))
        {
            Bundle extras = intent.getExtras();
            reserveNumber = extras.getString("reserveNumber", "");
        }

        String traceNumber = "";
        if (intent.hasExtra("traceNumber"))
        {
            Bundle extras = intent.getExtras();
            traceNumber = extras.getString("traceNumber", "");
        }

        String rrn = "";
        if (intent.hasExtra("rrn"))
        {
            Bundle extras = intent.getExtras();
            rrn = extras.getString("rrn", "");
        }

        String amount = "";
        if (intent.hasExtra("amount"))
        {
            Bundle extras = intent.getExtras();
            amount = extras.getString("amount", "");
        }
        // Read as an int, so 0 remains when the key is absent or holds another type.
        int errorCode = 0;
        if (intent.hasExtra("errorCode"))
        {
            Bundle extras = intent.getExtras();
            errorCode = extras.getInt("errorCode", 0);
        }
        String errorDescription = "";
        if (intent.hasExtra("errorDescription"))
        {
            Bundle extras = intent.getExtras();
            errorDescription = extras.getString("errorDescription", "");
        }
        String panHash = "";
        if (intent.hasExtra("panHash"))
        {
            Bundle extras = intent.getExtras();
            panHash = extras.getString("panHash", "");
        }

        if (paymentCallback != null)
        {
            // The four actions are compared in turn: a success carries every transaction field, an
            // initialization failure only the error, reserve number and card fields, and a cancel
            // only the reserve number and card fields.
            if (intent.getAction().equals(appPackageName + ".onPaymentSucceed"))
            {
                // The argument order differs from the order the extras are read in (reserveNumber,
                // traceNumber and rrn come before ref and amount), so any change to the
                // PaymentCallback signature must keep this list aligned with it.
                paymentCallback.onPaymentSucceed(terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan , panHash);
            }
            else if (intent.getAction().equals(appPackageName + ".onPaymentInitializationFailed"))
            {
                paymentCallback.onPaymentInitializationFailed(errorCode, errorDescription, reserveNumber, maskedPan , panHash);
            }
            else if (intent.getAction().equals(appPackageName + ".onPaymentFailed"))
            {
                paymentCallback.onPaymentFailed(errorCode, errorDescription, terminalNo, merchantId, posSerial, reserveNumber, traceNumber, rrn, ref, amount, txnDate, txnTime, maskedPan , panHash);
            }
            else if (intent.getAction().equals(appPackageName + ".onPaymentCancelled"))
            {
                paymentCallback.onPaymentCancelled(reserveNumber, maskedPan , panHash);
            }
        }
    }
}
