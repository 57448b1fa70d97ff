/*
 * Static drawing helpers: a blur that downsamples a bitmap and runs RenderScript's intrinsic blur
 * on it, and builders for tinted drawables. Both public tint methods delegate to
 * createTintedDrawable. They differ only in the fallback color used when no override resource is
 * given: a color resource in one, a theme attribute in the other.
 */
package ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.cast.internal.Logger;

public final class WidgetUtil {

    private static final Logger logger = new Logger("WidgetUtil");

    /**
     * Returns a new bitmap a quarter the size on each side, e.g. 100x75 for a 400x300 input.
     * Because of the downsampling, the fixed 7.5 radius, which is within the intrinsic's 0 to 25
     * limit, spreads as far as about 30 pixels would at full size. The RenderScript context is
     * destroyed before returning.
     */
    @TargetApi(17)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float extraSpace, float crazy) {
        logger.d("Begin blurring bitmap %s, original width = %d, original height = %d.", bitmap, bitmap.getWidth(), bitmap.getHeight());
        int sampledHeight = Math.round(bitmap.getHeight() * 0.25f);
        int sampledWidth = Math.round(bitmap.getWidth() * 0.25f);
        Bitmap fixedBitmap = Bitmap.createScaledBitmap(bitmap, sampledWidth, sampledHeight, false);
        // Matches the scaled bitmap's size and config, because copying the allocation out needs
        // equal dimensions.
        Bitmap outputBitmap = Bitmap.createBitmap(sampledWidth, sampledHeight, fixedBitmap.getConfig());

        RenderScript script = RenderScript.create(context);
        Allocation inInput = Allocation.createFromBitmap(script, fixedBitmap);
        // A separate output allocation of the same type; the blur reads inInput and writes here.
        Allocation wrap = Allocation.createTyped(script, inInput.getType());

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(script, inInput.getElement());
        theIntrinsic.setInput(inInput);
        theIntrinsic.setRadius(7.5f);
        theIntrinsic.forEach(wrap);
        wrap.copyTo(outputBitmap);
        script.destroy();
        logger.d("End blurring bitmap %s, original width = %d, original height = %d.", fixedBitmap, sampledWidth, sampledHeight);

        return outputBitmap;
    }

    /**
     * Mutates the loaded drawable before tinting, so the tint does not reach other users of the
     * same cached resource. Color precedence: the override resource if nonzero, else the theme
     * attribute if nonzero, else the color resource.
     */
    private static Drawable createTintedDrawable(Context context, int optionalOverrideColorResId, int raw, int backupColorAttr, int backupColorRes) {
        Resources r = context.getResources();
        Drawable drawable;
        drawable = r.getDrawable(raw).mutate();
        drawable = DrawableCompat.wrap(drawable);
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with the tint.
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);

        ColorStateList finalColor = null;

        if (optionalOverrideColorResId != 0) {
            finalColor = ContextCompat.getColorStateList(context, optionalOverrideColorResId);
        } else {
            int colorInt;

            if (backupColorAttr != 0) {
                TypedArray a = context.obtainStyledAttributes(new int[]{
                        backupColorAttr
                });

                // An attribute missing from the theme yields 0, which is transparent black;
                // recycle returns the TypedArray for reuse.
                colorInt = a.getColor(0, 0);
                a.recycle();
            } else {
                colorInt = ContextCompat.getColor(context, backupColorRes);
            }

            // The disabled state uses the same color at half alpha.
            finalColor = new ColorStateList(
                    new int[][]{
                        new int[] {
                                android.R.attr.state_enabled
                        },
                        new int[] {
                                -android.R.attr.state_enabled
                        },
                    },
                    new int[] {
                            colorInt,
                            ColorUtils.setAlphaComponent(colorInt, 128)
                    }
            );
        }

        // A state list uses the first entry that matches, so enabled views get colorInt and all
        // others the half-alpha value. For example, white 0xFFFFFFFF becomes 0x80FFFFFF.
        DrawableCompat.setTintList(drawable, finalColor);

        return drawable;
    }

    /**
     * Falls back to white when no override resource is given.
     */
    public static Drawable getTintedDrawable(Context context, int optionalOverrideColorResId, int drawableId) {
         return createTintedDrawable(context, optionalOverrideColorResId, drawableId, 0, android.R.color.white);
    }

    /**
     * Falls back to the theme's colorForeground attribute when no override resource is given.
     */
    public static Drawable getTintedDrawableFromAttr(Context context, int optionalOverrideColorResId, int drawableId) {
        return createTintedDrawable(context, optionalOverrideColorResId, drawableId, android.R.attr.colorForeground, 0);
    }
}
