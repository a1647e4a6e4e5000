/*
 * Runs the lock screen once under native graphics on a 360x640dp xhdpi screen and writes the
 * overlay's pixels to a PNG file.
 */
package com.allanex.pianozipperlockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.prinolix.OnTopService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command. It does the host's part: starts the app, runs the
 * service it asked for, lets the scene draw and saves target/lockscreen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenShot {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric queues service starts instead of running them, so the intent MainActivity
        // sent is taken and the service is built from it by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(OnTopService.class, service).create().startCommand(0, 1);
        // Advancing the main looper 100 ms lets the frames the service posted draw the scene
        // before it is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Bitmap picture = Bitmap.createBitmap(OnTopService.mOverlay.getWidth(), OnTopService.mOverlay.getHeight(), Bitmap.Config.ARGB_8888);
        OnTopService.mOverlay.draw(new Canvas(picture));
        File file = new File("target/lockscreen.png");
        // The path is relative to the working directory, and the target folder must exist or
        // FileOutputStream throws; try-with-resources closes the stream even if compress fails.
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Lock screen picture: " + file.getAbsolutePath());
    }
}
