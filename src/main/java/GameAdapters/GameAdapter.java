/*
 * Builds the lock screen's scene and runs its frame loop on the main thread. StartGame measures
 * the display, loads Media and makes a full-screen main rect. It then lets actionLayer and
 * lockerLayer add their shapes and puts a View that draws the tree into the overlay. Pause, Resume
 * and close stop or restart the loop, and the paused flag is kept across a new StartGame.
 */
package GameAdapters;

import Layers.actionLayer;
import Layers.lockerLayer;

import Media.Media;

import Shapes.Uimage;
import Shapes.Urect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prinolix.OnTopService;

/**
 * Runs the lock screen's scene: a main rect the size of the screen, drawn by a View under the
 * overlay's unlock button. Each frame runs the shapes' update listeners, draws them, then asks
 * for the next frame.
 */
public class GameAdapter {
    private static final int FRAME_MS = 16;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Urect mainRect;
    private static View view;
    private static boolean paused;

    private static final Runnable frame = new Runnable() {
        @Override
        public void run() {
            mainRect.Update();
            view.invalidate();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public static void StartGame(Context ctx) {
        Point size = new Point();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        // Width and height are taken as min and max, so a landscape display still gives portrait
        // sizes: 1920x1080 gives Width 1080 and Height 1920.
        Screen.Width = Math.min(size.x, size.y);
        Screen.Height = Math.max(size.x, size.y);

        Media.inicial(ctx);
        mainRect = new Urect(0, 0, Screen.Width, Screen.Height);
        mainRect.AddChild(new Uimage(0, 0, Screen.Width, Screen.Height, Media.bgImage));
        // actionLayer must run first, because lockerLayer reads its first strips' lefts.
        actionLayer.Inicial(ctx);
        lockerLayer.Inicial(ctx);

        view = new View(ctx) {
            @Override
            protected void onDraw(Canvas canvas) {
                mainRect.Draw(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Returning false on ACTION_DOWN, for a touch off the zipper, means the View gets
                // no more events of that gesture.
                return lockerLayer.OnTouch(event);
            }
        };
        // Index 0 puts the scene under the overlay's other children.
        OnTopService.mOverlay.addView(view, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Removing the callback first keeps a second StartGame from running two loops.
        handler.removeCallbacks(frame);
        if (!paused) {
            handler.post(frame);
        }
    }

    public static Urect GetMainRect() {
        return mainRect;
    }

    public static void Pause() {
        paused = true;
        handler.removeCallbacks(frame);
    }

    public static void Resume() {
        paused = false;
        handler.removeCallbacks(frame);
        // After close, or before any StartGame, there is no scene to update, so nothing is posted.
        if (mainRect != null) {
            handler.post(frame);
        }
    }

    public static void close() {
        handler.removeCallbacks(frame);
        mainRect = null;
        view = null;
    }
}
