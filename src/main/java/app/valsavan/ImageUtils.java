/*
 * Loads an image URI through Glide as a Bitmap resized to the given pixels into a caller's target,
 * and prints epoch milliseconds as 12-hour clock text.
 */
package app.valsavan;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ImageUtils
{
    /**
     * Joda formatters are immutable, so one shared instance serves all calls.
     */
    private static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("hh:mm a");

    public static void loadImage(
            Context context,
            String imageUri,
            int widthPx,
            int heightPx,
            CustomTarget<Bitmap> simpleTarget)
    {
        // A null target means nothing is requested.
        if (simpleTarget != null)
        {
            Glide.with(context)
                    .asBitmap()
                    .load(imageUri)
                    .override(widthPx, heightPx)
                    .into(simpleTarget);
        }

    }

    public static String formatTime(long time)
    {
        return timeFormatter.print(time);
    }
}
