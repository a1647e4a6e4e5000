/*
 * Draws a one-line string with its own paint, colour and alpha within its rect.
 */
package Shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A line of text, drawn from its left and centred on its height.
 */
public class ULabel extends Urect {
    private String text;
    private int color = 0xFFFFFFFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ULabel(double left, double top, double width, double height, String text) {
        super(left, top, width, height);
        this.text = text;
    }

    public void SetTextSize(double size) {
        paint.setTextSize((float) size);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextAlign(Paint.Align align) {
        paint.setTextAlign(align);
    }

    public void setFont(Typeface font) {
        paint.setTypeface(font);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void OnDraw(Canvas canvas, float l, float t, float r, float b) {
        paint.setColor(color);
        // This is set after setColor, which also sets the paint's alpha from the colour.
        paint.setAlpha(alpha);
        // Ascent is negative, so this baseline centres the text's height in the rect: t 0, b 100,
        // ascent -30 and descent 10 give 60, with the text running from 30 to 70.
        canvas.drawText(text, l, (t + b - paint.ascent() - paint.descent()) / 2, paint);
    }
}
