package compat;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/**
 * Reads colour state lists from resources on every API level.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    public static ColorStateList getColorStateList(Context context, int colorRes) {
        // ContextCompat picks the framework call or its own lookup depending on the API level.
        return ContextCompat.getColorStateList(context, colorRes);
    }
}
