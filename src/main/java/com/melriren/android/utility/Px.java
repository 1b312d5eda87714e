/*
 * Converts dp and sp sizes to pixels using display metrics that init caches from a Context, so
 * init must run before the conversions give scaled results.
 */
package com.melriren.android.utility;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Px {
    
    private static Resources sResources;
    private static DisplayMetrics sDisplayMetrics;

    public static void init(Context c) {
        sResources = c.getResources();
        sDisplayMetrics = sResources.getDisplayMetrics();
    }

    /**
     * Before init, the input is only truncated, as if the density were 1. After init at density
     * 2.0, 10dp gives 20. The result is always truncated toward zero.
     */
    public static int fromDP(float px) {
        if (sResources == null || sDisplayMetrics == null) {
            return (int) px;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, sDisplayMetrics);
    }

    /**
     * Unlike fromDP, this throws if init hasn't run, and it keeps the fractional pixel value.
     */
    public static float fromSP(float px) {
        if (sResources == null || sDisplayMetrics == null) {
            throw new RuntimeException("Px was not initialized");
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, px, sDisplayMetrics);
    }
    
}
