/*
 * Forms a tree of rectangles: AddChild links a parent, and Update and Draw walk the tree depth
 * first. Each visits a parent before its children, in the order the children were added. Positions
 * are stored relative to the parent and become screen positions by summing up the chain of parents
 * when drawn.
 */
package Shapes;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * A rectangle of the scene, in pixels relative to its parent. It draws nothing itself; its
 * children draw after it, relative to it.
 */
public class Urect {
    public interface UpdateListner {
        void Update(Urect e);
    }

    protected double left, top, width, height;
    protected int alpha = 255;
    private Urect parent;
    private final List<Urect> children = new ArrayList<Urect>();
    private UpdateListner updateListner;

    public Urect(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public void AddChild(Urect child) {
        child.parent = this;
        children.add(child);
    }

    public double Width() {
        return width;
    }

    public double Height() {
        return height;
    }

    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    /**
     * The top on the screen: the parents' tops plus this one's own.
     */
    public double getTop() {
        // getTop gives the screen top while setTop stores the relative one, so the two match only
        // when the parents' tops sum to 0.
        return (parent == null ? 0 : parent.getTop()) + top;
    }

    private double getScreenLeft() {
        return (parent == null ? 0 : parent.getScreenLeft()) + left;
    }

    /**
     * Unlike getTop, this stays relative: top 3 and height 40 give 43 whatever the parents are.
     */
    public double getRelativeBottom() {
        return top + height;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * The cast truncates, so 127.9 becomes 127.
     */
    public void setAlpha(double alpha) {
        this.alpha = (int) alpha;
    }

    public void OnUpdateListner(UpdateListner listner) {
        updateListner = listner;
    }

    /**
     * Runs this shape's update listener, then its children's.
     */
    public void Update() {
        if (updateListner != null) {
            updateListner.Update(this);
        }
        for (Urect child : children) {
            child.Update();
        }
    }

    public void Draw(Canvas canvas) {
        double screenLeft = getScreenLeft(), screenTop = getTop();
        // The rect is drawn before its children, so children appear on top of it and later
        // children on top of earlier ones.
        OnDraw(canvas, (float) screenLeft, (float) screenTop, (float) (screenLeft + width), (float) (screenTop + height));
        for (Urect child : children) {
            child.Draw(canvas);
        }
    }

    protected void OnDraw(Canvas canvas, float l, float t, float r, float b) {
    }
}
