/*
 * Shows a modal message dialog with a confirm button and an optional ignore button, whose look is
 * chosen by an integer type. The constructor only stores the text, the listeners and the type, and
 * onCreate builds the views from those fields. Each button runs its listener, if one was given,
 * and then dismisses the dialog. Back presses and outside touches are ignored, so the buttons are
 * the only way to close it.
 */
package com.lanmedor.sdk.hybrid.util;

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

public class AnnounceDialog extends Dialog {

    private String body;
    private View.OnClickListener confirmOnClick;
    private View.OnClickListener ignoreClick;

    /**
     * Selects which optional views onCreate reveals: values 1 to 5 are handled, and any other
     * value leaves the layout as inflated.
     */
    private int type;

    public AnnounceDialog(Context context, String body, View.OnClickListener confirmOnClick,int type,View.OnClickListener ignoreClick) {
        super(context);

        this.body = body;
        this.confirmOnClick = confirmOnClick;
        this.ignoreClick = ignoreClick;

        this.type= type;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run before setContentView, because the window rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_announce);

        setCanceledOnTouchOutside(false);

        View horizontal = findViewById(R.id.horizontal_separator);

        TextView bodyTxt = findViewById(R.id.body_txt);
        bodyTxt.setText(body);

        Button btnDismiss = findViewById(R.id.dialog_ignore_button);
        btnDismiss.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the click then only dismisses the dialog.
                if (ignoreClick != null) {
                    ignoreClick.onClick(v);
                }
                dismiss();

            }
        });


        ((Button) findViewById(R.id.dialog_confirm_button))
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmOnClick != null) {
                            confirmOnClick.onClick(v);
                        }
                        dismiss();
                    }
                });

        TextView statusTextView = findViewById(R.id.status_icon);

        // Worked cases: 3 shows the status icon in red with only the confirm button, 5 adds the
        // ignore button and separator to that, and 2 changes nothing.
        switch (type)
        {
            case 1:
                btnDismiss.setVisibility(View.VISIBLE);
                horizontal.setVisibility(View.VISIBLE);

                break;
            case 2:
                break;
            case 3:
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setTextColor(Color.RED);
                break;
            case 4:
                statusTextView.setVisibility(View.VISIBLE);
                btnDismiss.setVisibility(View.VISIBLE);
                horizontal.setVisibility(View.VISIBLE);

                break;
            case 5:
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setTextColor(Color.RED);
                btnDismiss.setVisibility(View.VISIBLE);
                horizontal.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Left empty so the back key cannot close the dialog without either button's listener running.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
