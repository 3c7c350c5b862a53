/*
 * Package helpers: a null-or-empty text test and dp-to-pixel conversion, rounded to the nearest
 * pixel, so 50 dp at density 2 gives 100 px.
 */
package com.evbenor;

import android.content.Context;

class RNAdfurikunUtils {

    static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    static int convertDpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
