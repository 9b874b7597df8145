/*
 * Places one or more views inside a freshly inflated watermark layout and returns the layout's
 * root as the printable view. Each call to toView re-inflates the layout and moves the same view
 * instances into it.
 */
package com.lanmedor.sdk.hybrid.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanmedor.sdk.hybrid.rahyab.R;

public class WatermarkedViewPrintable implements PrintableData {

    private View[] views;

    WatermarkedViewPrintable(View... views) {
        this.views = views;
    }

    @Override
    public View toView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.watermark, null, false);

        LinearLayout llContainer = root.findViewById(R.id.ll_receipt_container);

        // A view can have only one parent, and addView throws if the child is still attached. Each
        // view is therefore detached from its current parent first, which also removes it from any
        // layout it was in before.
        for (View view : views) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            llContainer.addView(view);
        }

        return root;
    }

    @Override
    public int getHeight() {
        return 0;
    }
}
