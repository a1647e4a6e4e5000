/*
 * Decodes a drawable resource id into a Bitmap using the context's resources.
 */
package Resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Resources {
    public static Bitmap CreateBitmap(int resId, Context ctx) {
        return BitmapFactory.decodeResource(ctx.getResources(), resId);
    }
}
