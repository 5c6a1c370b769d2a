package shared.base.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers
 */
public final class BitmapUtils {
    private BitmapUtils() { }

    /**
     * Decode a drawable resource and scale it to the given size in pixels.
     *
     * @param context context whose resources hold the image
     * @param resId   drawable resource id
     * @param width   width of the result
     * @param height  height of the result
     * @return the scaled bitmap
     */
    public static Bitmap loadScaledBitmap(final Context context, final int resId,
                                          final int width, final int height) {
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
