package com.lanmedor.sdk.hybrid.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lanmedor.sdk.hybrid.rahyab.R;
import com.lanmedor.sdk.hybrid.util.DeviceTransManager;
import com.lanmedor.sdk.hybrid.util.Tools;

/**
 * Activity that starts the magnetic-stripe reader.
 *
 * <h3>Lifecycle</h3>
 * <pre>
 *  onCreate  →  renders activity_card_payment layout
 *  onResume  →  validates DeviceTransManager connectivity, starts the reader
 *  onPause   →  closes the reader
 * </pre>
 *
 * <h3>Callback contract</h3>
 * On success — {@code successCallback.onDataInserted(maskedPAN, panHash)}<br>
 * When the device is not connected — {@code failureCallback.onDataInserted()}
 *
 * <p>Call {@link #createIntent} to obtain the intent that opens this activity
 * together with the caller's callbacks.
 */
public class MagneticCardReaderActivity extends Activity {

    private static DataCallback successCallback;
    private static DataCallback failureCallback;

    MagneticCardReader       reader;
    DataCallback             cardReadCallback;
    DataCallback             resultCallback;
    AnnounceDialog           announceDialog;

    /**
     * Builds an intent to open this activity with the supplied result callbacks.
     *
     * @param context         calling context
     * @param successCallback called on successful read; args: masked PAN, SHA-256 PAN hash
     * @param failureCallback called on connectivity failure — no args
     * @return ready-to-start intent
     */
    public static Intent createIntent(Context context,
                                      DataCallback successCallback,
                                      DataCallback failureCallback) {
        MagneticCardReaderActivity.successCallback = successCallback;
        MagneticCardReaderActivity.failureCallback = failureCallback;
        return new Intent(context, MagneticCardReaderActivity.class);
    }

    private void startReading() {
        if (reader == null) {
            reader = MagneticCardReader.getInstance();
        }
        if (resultCallback == null) {
            resultCallback = new ReadResultHandler(this);
        }
        if (cardReadCallback == null) {
            cardReadCallback = new DataCallback() {
                @Override
                public void onDataInserted(Object... args) {
                    try {
                        String track2 = ((String) args[1]);
                        if (track2.startsWith(";") && track2.endsWith("?")) {
                            track2 = track2.replace(";", "").replace("?", "");
                            String panDataStr = track2.substring(0, track2.indexOf('='));
                            String maskedPAN = panDataStr.substring(0, 6) + "-**-"
                                    + panDataStr.substring(panDataStr.length() - 4);
                            successCallback.onDataInserted(maskedPAN, Tools.getSHA256(panDataStr));
                            playSuccessSound();
                            finish();
                            return;
                        }
                        throw new Exception("CARD READ ERROR");
                    } catch (Exception ex) {
                        resultCallback.onDataInserted(-2000);
                    }
                }
            };
        }
        if (announceDialog == null) {
            announceDialog = new AnnounceDialog(this, "لطفا دوباره کارت بکشید.", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reader.readCard(cardReadCallback, resultCallback);
                }
            }, 0, null);
        }
        reader.readCard(cardReadCallback, resultCallback);
    }

    private void playSuccessSound() {
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sound_success);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.setVolume(100, 100);
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void playFailureSound() {
        MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sound_failure);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.setVolume(100, 100);
        mediaPlayer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DeviceTransManager deviceTransManager = DeviceTransManager.getInstance(this);
        if (deviceTransManager.isConnect()) {
            startReading();
        } else {
            failureCallback.onDataInserted();
        }
    }

    @Override
    protected void onPause() {
        // the reader is only created once the device was connected
        if (reader != null) {
            reader.close();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }
}
