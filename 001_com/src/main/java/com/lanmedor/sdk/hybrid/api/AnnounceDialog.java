/*
 * Shows a modal message dialog whose visible controls depend on an integer mode, with confirm and
 * ignore actions supplied by the caller as click listeners. The constructor only stores its
 * arguments. Views are found and listeners bound in onCreate, so they take effect when the dialog
 * is first shown.
 */
package com.lanmedor.sdk.hybrid.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanmedor.sdk.hybrid.rahyab.R;

/**
 * Translucent dialog that presents a message, a confirm button and an optional ignore button.
 *
 * <p>The mode decides whether the status icon, the ignore button and the separator are shown.</p>
 *
 * <p>Both button listeners are invoked before the dialog is dismissed.
 * The ignore button dismisses with no action if {@code ignoreListener} is {@code null}.</p>
 */
public class AnnounceDialog extends Dialog {

    private String message;
    private View.OnClickListener confirmListener;
    private View.OnClickListener ignoreListener;
    /**
     * Only 1, 3, 4 and 5 change visibility. Any other value, such as the 0 passed by
     * MagneticCardReaderActivity, leaves the icon, ignore button and separator as the layout
     * defines them.
     */
    private int mode;

    public AnnounceDialog(Context context, String message,
                          View.OnClickListener confirmTask, int mode,
                          View.OnClickListener ignoreTask) {
        super(context);
        this.message = message;
        this.confirmListener = confirmTask;
        this.ignoreListener = ignoreTask;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent background means only the layout's own drawing is visible, not the default
        // dialog window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_announce);
        // Touching outside does not close the dialog, and back press is ignored too, so a button
        // press is the only way to dismiss it.
        setCanceledOnTouchOutside(false);

        View separator = findViewById(R.id.horizontal_separator);
        TextView title = findViewById(R.id.body_txt);
        // The view held in title is the body text view, and it receives the message.
        title.setText(message);

        Button ignoreButton = findViewById(R.id.dialog_ignore_button);
        Button confirmButton = findViewById(R.id.dialog_confirm_button);
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ignoreListener != null)
                    ignoreListener.onClick(v);
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null)
                    confirmListener.onClick(v);
                dismiss();
            }
        });

        TextView iconView = findViewById(R.id.status_icon);

        // Modes 3 and 5 tint the icon red, while 4 shows it in the layout's colour. The ignore
        // button and separator always appear together: in modes 1, 4 and 5.
        switch (mode) {
            case 1:
                ignoreButton.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                break;

            case 3:
                iconView.setVisibility(View.VISIBLE);
                iconView.setTextColor(Color.RED);
                break;

            case 4:
                iconView.setVisibility(View.VISIBLE);
                ignoreButton.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                break;

            case 5:
                iconView.setVisibility(View.VISIBLE);
                iconView.setTextColor(Color.RED);
                ignoreButton.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                break;
        }
    }

    // back press is ignored
    @Override
    public void onBackPressed() {
    }
}
