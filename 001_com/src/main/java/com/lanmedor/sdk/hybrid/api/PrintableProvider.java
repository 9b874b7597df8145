/*
 * Supplies printable pages by index; a null page tells the caller that no more pages follow.
 */
package com.lanmedor.sdk.hybrid.api;

import android.content.Context;

public interface PrintableProvider {
    PrintableData getPage(Context context, int index);
}
