/*
 * Turns a list of bitmap strips into a sequence of report pages by index. Index 0 is the header
 * container of the report layout, indexes 1 to n wrap bitmap n-1 in an image item, index n+1 is
 * the footer container, and any later index yields null. The report layout is inflated on every
 * getPage call, and the returned page captures that root, so header and footer come from separate
 * inflations. Every page reports a height of 0.
 */
package com.lanmedor.sdk.hybrid.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lanmedor.sdk.hybrid.rahyab.R;

import java.util.ArrayList;

public class ReportPageProvider implements PrintableProvider {

    /**
     * Pages read this list lazily in toView, so changes made to it after construction affect pages
     * not yet rendered.
     */
    private ArrayList<Bitmap> bitmaps;

    public ReportPageProvider(@NonNull ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public PrintableData getPage(@NonNull final Context context, final int index) {

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final @SuppressLint("InflateParams")
        View root = inflater.inflate(R.layout.report2, null, false);

        // The header is returned as a child of the inflated root. Any parent it still has must be
        // detached before it is added to another layout, as WatermarkedViewPrintable does.
        if (index == 0) {
            return new PrintableData() {
                @Override
                public View toView(Context context) {

                    LinearLayout llContainer = root.findViewById(R.id.ll_header_container);
                    Log.d("ReportsPrint: index:", index + "");
                    return llContainer;
                }

                @Override
                public int getHeight() {
                    return 0;
                }
            };

        } else if (index <= bitmaps.size()) {
            return new PrintableData() {
                @Override
                public View toView(Context context) {
                    // The bitmap is fetched only when the view is built, not when getPage is
                    // called.
                    Bitmap bitmap = bitmaps.get(index - 1);

                    Log.d("ReportsPrint: index:", index + "");
                    // Each bitmap page inflates its own item layout from the context passed to
                    // toView.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    @SuppressLint("InflateParams")
                    View view = null;
                    if (inflater != null) {
                        view = inflater.inflate(R.layout.bitmap_item, null, false);
                    }

                    ImageView bitmapView = view.findViewById(R.id.img_bitmap_view);
                    bitmapView.setImageBitmap(bitmap);

                    return view;
                }

                @Override
                public int getHeight() {
                    return 0;
                }
            };

        } else if (index == bitmaps.size() + 1) {

            return new PrintableData() {
                @Override
                public View toView(Context context) {
                    LinearLayout llContainer = root.findViewById(R.id.ll_bottom_container);
                    Log.d("ReportsPrint: index:", index + "");

                    return llContainer;
                }

                @Override
                public int getHeight() {
                    return 0;
                }
            };
        }
        return null;
    }

}
