package com.lanmedor.sdk.hybrid.api;

import android.content.Context;
import android.view.View;

public interface PrintableData {
    View toView(Context context);

    int getHeight();
}
