package Shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A picture drawn scaled into its rect.
 */
public class Uimage extends Urect {
    protected Bitmap image;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public Uimage(double left, double top, double width, double height, Bitmap image) {
        super(left, top, width, height);
        this.image = image;
    }

    /**
     * Colours the picture's opaque pixels, keeping their alpha.
     */
    public void setTint(int color) {
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    /**
     * The part of the picture to draw, in bitmap pixels; null draws all of it.
     */
    protected Rect Source() {
        return null;
    }

    @Override
    protected void OnDraw(Canvas canvas, float l, float t, float r, float b) {
        paint.setAlpha(alpha);
        canvas.drawBitmap(image, Source(), new RectF(l, t, r, b), paint);
    }
}
