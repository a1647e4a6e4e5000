package Shapes;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Draws the ImageRect part of a picture, in bitmap pixels, into its rect.
 */
public class UimagePart extends Uimage {
    public Urect ImageRect;

    public UimagePart(double left, double top, double width, double height, Urect imageRect, Bitmap image) {
        super(left, top, width, height, image);
        ImageRect = imageRect;
    }

    public Bitmap getImage() {
        return image;
    }

    @Override
    protected Rect Source() {
        return new Rect((int) ImageRect.left, (int) ImageRect.top,
                (int) (ImageRect.left + ImageRect.width), (int) (ImageRect.top + ImageRect.height));
    }
}
