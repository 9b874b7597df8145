/*
 * Robolectric tests of the typeface manager. Each weight asked for in one family must give its own
 * Typeface object. Asking again through the Typeface constant must give back the same object.
 * Weight and style combinations the family lacks, and integer codes the manager does not accept,
 * must throw IllegalArgumentException.
 */
package com.lanmedor.sdk.hybrid.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Typeface;

import com.lanmedor.sdk.hybrid.util.CustomFontTypefaceManager.FontType;
import com.lanmedor.sdk.hybrid.util.CustomFontTypefaceManager.TextStyle;
import com.lanmedor.sdk.hybrid.util.CustomFontTypefaceManager.TextWeight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomFontTypefaceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsEachWeightFromAssetsOnceAndCachesIt() {
        Typeface regular = CustomFontTypefaceManager.obtainTypeface(context, FontType.IRAN_SANS, TextWeight.NORMAL, TextStyle.NORMAL);
        Typeface bold = CustomFontTypefaceManager.obtainTypeface(context, FontType.IRAN_SANS, TextWeight.BOLD, TextStyle.NORMAL);
        Typeface light = CustomFontTypefaceManager.obtainTypeface(context, FontType.IRAN_SANS, TextWeight.LIGHT, TextStyle.NORMAL);
        assertNotNull(regular);
        assertNotSame(regular, bold);
        assertNotSame(bold, light);
        // This is the second lookup route, by a single constant. It must return the very object
        // the family, weight and style call returned, so both routes have to reach the same cached
        // instance.
        assertSame(regular, CustomFontTypefaceManager.obtainTypeface(context, CustomFontTypefaceManager.Typeface.IRAN_SANS_REGULAR));
    }

    @Test
    public void unsupportedCombinationsAreRejected() {
        // The family offers bold only upright, so asking for bold italic must fail rather than
        // fall back to another face.
        assertThrows(IllegalArgumentException.class, () -> CustomFontTypefaceManager.obtainTypeface(context, FontType.IRAN_SANS, TextWeight.BOLD, TextStyle.ITALIC));
        assertThrows(IllegalArgumentException.class, () -> CustomFontTypefaceManager.obtainTypeface(context, FontType.IRAN_SANS, TextWeight.THIN, TextStyle.NORMAL));
        // These are the integer overloads. The font type 1 and the raw code 0x17 must both be
        // refused with the same exception as an unsupported enum combination.
        assertThrows(IllegalArgumentException.class, () -> CustomFontTypefaceManager.obtainTypeface(context, 1, TextWeight.NORMAL, TextStyle.NORMAL));
        assertThrows(IllegalArgumentException.class, () -> CustomFontTypefaceManager.obtainTypeface(context, 0x17));
    }
}
