/*
 * Loads the app's bundled font files as Android typefaces and caches each one, so each asset is
 * read once while the class stays loaded. Callers either pass one of the Typeface keys directly,
 * or pass a family, weight and style, which getTypefaceValue turns into such a key before the same
 * cached lookup. On a cache miss, createTypeface maps the key to an asset path and loads it.
 * Unsupported combinations or keys throw IllegalArgumentException instead of returning a fallback,
 * and nothing is cached for them.
 */
package com.lanmedor.sdk.hybrid.util;

import android.content.Context;
import android.util.SparseArray;

/**
 * Simple implementation of {@link Typeface} manager which caches created typefaces to allow reuse.
 */

public class CustomFontTypefaceManager {

    /**
     * The constants in FontType, TextWeight and TextStyle only mean something in their own
     * parameter slot; FontType.IRAN_SANS and TextWeight.LIGHT both equal 2.
     */
    public static class FontType {
        /**
         * IRAN_SANS font family
         * <p>
         * Supports only normal `textStyle` of `textWeight` {@link TextWeight#NORMAL}, {@link TextWeight#LIGHT} and {@link TextWeight#BOLD}.
         */
        public static final int IRAN_SANS = 2;
    }

    public static class TextWeight {
        public static final int NORMAL = 0;
        public static final int THIN = 1;
        public static final int LIGHT = 2;
        public static final int MEDIUM = 3;
        public static final int BOLD = 4;
        public static final int ULTRA_BOLD = 5;
        public static final int ULTRA_LIGHT = 6;
    }

    public static class TextStyle {
        public static final int NORMAL = 0;
        public static final int ITALIC = 1;
    }

    /**
     * These are the cache keys and the values getTypefaceValue returns, and createTypeface
     * recognizes exactly these three.
     */
    public static class Typeface {
        public static final int IRAN_SANS_REGULAR = 0x14;
        public static final int IRAN_SANS_BOLD = 0x15;
        public static final int IRAN_SANS_LIGHT = 0x16;
    }

    /**
     * Keyed by Typeface constant. It holds at most the three supported faces, growing past its
     * initial capacity of 2 when needed, and as a static field its entries live as long as the
     * class is loaded.
     */
    private static final SparseArray<android.graphics.Typeface> mTypefaces = new SparseArray<>(2);

    public static android.graphics.Typeface obtainTypeface(Context context, int typeface) {
        android.graphics.Typeface cachedTypeface = mTypefaces.get(typeface);
        // Only a miss creates and stores a typeface, and the Context is used only here, to reach
        // the assets.
        if (cachedTypeface == null) {
            cachedTypeface = createTypeface(context, typeface);

            mTypefaces.put(typeface, cachedTypeface);
        }

        return cachedTypeface;
    }

    public static android.graphics.Typeface obtainTypeface(Context context,
                                                           int fontFamily,
                                                           int textWeight,
                                                           int textStyle) {
        int typefaceValue = getTypefaceValue(fontFamily, textWeight, textStyle);
        return obtainTypeface(context, typefaceValue);
    }

    /**
     * Only IRAN_SANS with weight NORMAL, LIGHT or BOLD and style NORMAL is accepted. Example: (2,
     * 2, 0) is IRAN_SANS, LIGHT, NORMAL and gives IRAN_SANS_LIGHT, while (2, 4, 1) throws because
     * BOLD with ITALIC is not supported.
     */
    private static int getTypefaceValue(int fontFamily, int textWeight, int textStyle) {
        switch (fontFamily) {
            case FontType.IRAN_SANS:
                switch (textWeight) {
                    case TextWeight.NORMAL:
                        if (textStyle == TextStyle.NORMAL) {
                            return Typeface.IRAN_SANS_REGULAR;
                        } else {
                            throw new IllegalArgumentException("`textStyle` attribute value " + textStyle + " is not supported for this fontFamily " +
                                    fontFamily + " and textWeight " + textWeight);
                        }
                    case TextWeight.LIGHT:
                        if (textStyle == TextStyle.NORMAL) {
                            return Typeface.IRAN_SANS_LIGHT;
                        } else {
                            throw new IllegalArgumentException("`textStyle` attribute value " + textStyle + " is not supported for this fontFamily " +
                                    fontFamily + " and textWeight " + textWeight);
                        }
                    case TextWeight.BOLD:
                        if (textStyle == TextStyle.NORMAL) {
                            return Typeface.IRAN_SANS_BOLD;
                        } else {
                            throw new IllegalArgumentException("`textStyle` attribute value " + textStyle + " is not supported for this fontFamily " +
                                    fontFamily + " and textWeight " + textWeight);
                        }
                    default:
                        throw new IllegalArgumentException("`textWeight` attribute value " + textWeight + " is not supported for this font family " + fontFamily);
                }
            default:
                throw new IllegalArgumentException("Unknown `fontFamily` attribute value " + fontFamily);
        }
    }

    /**
     * Each key maps to one file under the assets fonts folder. The default branch is reached only
     * through obtainTypeface(Context, int) with an unknown key, since getTypefaceValue yields only
     * the three known keys.
     */
    private static android.graphics.Typeface createTypeface(Context context, int typeface) {
        String assetPath;
        switch (typeface) {
            case Typeface.IRAN_SANS_REGULAR:
                assetPath = "fonts/IRAN_Sans.ttf";
                break;
            case Typeface.IRAN_SANS_BOLD:
                assetPath = "fonts/IRAN_Sans_Bold.ttf";
                break;
            case Typeface.IRAN_SANS_LIGHT:
                assetPath = "fonts/IRAN_Sans_Light.ttf";
                break;

            default:
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + typeface);
        }
        return android.graphics.Typeface.createFromAsset(context.getAssets(), assetPath);
    }
}
