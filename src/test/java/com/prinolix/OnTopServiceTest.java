/*
 * Starts the lock-screen service in Robolectric the way the app does, then checks what its layers
 * show: the open count, the overlay's children, the clock, battery bar, title and images. Every
 * test begins with NewProcess. Time moves only when Frames advances the main looper, so text the
 * service updates per frame is read after a set number of milliseconds. Settings go into the
 * default shared preferences before StartLockScreen, and the started service shows them.
 */
package com.prinolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Data.UserDataAdapter;
import GameAdapters.Screen;
import Layers.actionLayer;
import Media.Media;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnTopServiceTest {
    /**
     * Default zone captured at construction and restored in tearDown, because the clock test
     * changes the JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Clears what a new process would not have: the statics of a lock screen started by an
     * earlier test.
     */
    public static void NewProcess() throws Exception {
        OnTopService.mOverlay = null;
        Media.Initialed = false;
        // Both fields are private statics, so reflection resets them: the listener to null and the
        // state to IDLE.
        Field listener = OnTopService.class.getDeclaredField("phoneStateListener");
        listener.setAccessible(true);
        listener.set(null, null);
        Field state = OnTopService.class.getDeclaredField("phoneState");
        state.setAccessible(true);
        state.set(null, OnTopService.PhoneStateEnum.IDLE);
    }

    /**
     * Starts the lock screen as the app does, and runs the service it asked for.
     */
    public static OnTopService StartLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // true asks for a running lock screen; here that only queues the service intent, which is
        // then taken and run by hand with startId 1.
        OnTopService.StartLockScreen(app, true);
        Intent intent = shadowOf(app).getNextStartedService();
        OnTopService service = Robolectric.buildService(OnTopService.class, intent).create().startCommand(0, 1).get();
        // 20 ms of looper time lets the first frames run so tests can read the layers.
        Frames(20);
        return service;
    }

    public static void Frames(long ms) {
        // Advances the main looper's clock and runs every task that falls due; with 0, only tasks
        // already due run, which is enough to deliver posted work such as a broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void setUp() throws Exception {
        NewProcess();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void eachStartCountsAnOpen() {
        // The count is stored as a string; one start turns 4 into 5.
        UserDataAdapter.SavePref("OpensCount", "4", RuntimeEnvironment.getApplication());
        StartLockScreen();
        assertEquals("5", UserDataAdapter.LoadPrefString("OpensCount", "", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void showsTheSceneOverTheScreen() {
        StartLockScreen();
        assertTrue(OnTopService.mOverlay.isAttachedToWindow());
        assertEquals(2, OnTopService.mOverlay.getChildCount());
        assertEquals(30, actionLayer.left.size());
        assertEquals(31, actionLayer.right.size());
        // the default foreground and background are different pictures
        assertEquals(0xFF1E3A5F, Media.foreImage.getPixel(0, 0));
        assertEquals(0xFF5A2E1E, Media.bgImage.getPixel(0, 0));
        assertEquals("Zipper Lock", actionLayer.TitleLabel.getText());
    }

    @Test
    public void clockShowsTimeAndDateEachFrame() {
        TimeZone.setDefault(ZoneWithHour(13));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("12hrs", true).commit();
        StartLockScreen();
        // Cleared first so that the match proves a frame wrote the text again.
        actionLayer.HoursMinutes.setText("");
        Frames(20);
        // With the 12-hour setting on, hour 13 shows as 01.
        assertTrue(actionLayer.HoursMinutes.getText(), actionLayer.HoursMinutes.getText().matches("01:\\d\\d"));
        assertTrue(actionLayer.Seconds.getText().matches("\\d\\d"));
        assertEquals(new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime()),
                actionLayer.Date.getText());
    }

    /**
     * A time zone in which the hour is now the given one.
     */
    public static TimeZone ZoneWithHour(int hour) {
        // Picks the offset in -12..11 hours that makes the local hour equal hour. At 20 UTC and
        // hour 13: 13 - 20 + 12 = 5, and 5 - 12 = -7, giving GMT-07:00; %+03d supplies the sign
        // and two digits. Only whole hours are used, so minutes match UTC.
        int offset = Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
    }

    @Test
    public void batteryBroadcastShowsTheLevel() {
        StartLockScreen();
        // A sticky broadcast is also handed to receivers registered later; Frames(0) runs its
        // delivery.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Frames(0);
        assertEquals("42%", actionLayer.BateryLabel.getText());
        // The bar fills 3% at empty plus 97% of the level: 0.03 + 0.97 × 0.42 = 0.4374. Both the
        // image crop and the drawn width use that share.
        double share = 0.03 + 0.97 * 0.42;
        assertEquals(actionLayer.BateryLevel.getImage().getWidth() * share, actionLayer.BateryLevel.ImageRect.Width(), 1e-6);
        assertEquals(actionLayer.BateryCover.Width() * share, actionLayer.BateryLevel.Width(), 1e-6);
    }

    @Test
    public void pauseStopsUpdatesAndResumeStartsThem() {
        StartLockScreen();
        // false pauses the running lock screen, so 100 ms pass and the marker text stays.
        OnTopService.StartLockScreen(RuntimeEnvironment.getApplication(), false);
        actionLayer.HoursMinutes.setText("paused");
        Frames(100);
        assertEquals("paused", actionLayer.HoursMinutes.getText());
        // true resumes it, and within 20 ms the clock writes HH:mm over the marker.
        OnTopService.StartLockScreen(RuntimeEnvironment.getApplication(), true);
        Frames(20);
        assertTrue(actionLayer.HoursMinutes.getText().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void lookFollowsTheSavedSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 40×20 photo tagged ROTATE_90 must load as 20 wide and 40 tall, which shows the EXIF
        // rotation is applied to the gallery foreground.
        Bitmap landscape = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            landscape.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        // Foreground 0 picks the gallery file. Background 1 gives the picture the default
        // foreground showed, as the pixel check below finds. Date and battery are turned off.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("Foreground", 0).putString("ForegroundGallery", photo.getPath())
                .putInt("Background", 1)
                .putBoolean("ShowDate", false).putBoolean("ShowBattery", false)
                .putString("TitleTxt", "Hello").putInt("TitleColor", 0xFFFF0000).commit();

        StartLockScreen();

        assertEquals(20, Media.foreImage.getWidth());
        assertEquals(40, Media.foreImage.getHeight());
        assertEquals(0xFF1E3A5F, Media.bgImage.getPixel(0, 0));
        assertEquals("Hello", actionLayer.TitleLabel.getText());
        // Hidden parts stay in the scene with alpha 0, while the clock keeps 255.
        assertEquals(0, actionLayer.Date.getAlpha());
        assertEquals(0, actionLayer.BateryCover.getAlpha());
        assertEquals(0, actionLayer.BateryLabel.getAlpha());
        assertEquals(255, actionLayer.HoursMinutes.getAlpha());
        // The title is drawn onto a screen-sized bitmap, and at least one pixel must be exactly
        // the saved red.
        Bitmap title = Bitmap.createBitmap(Screen.Width, Screen.Height, Bitmap.Config.ARGB_8888);
        actionLayer.TitleLabel.Draw(new Canvas(title));
        int[] pixels = new int[Screen.Width * Screen.Height];
        title.getPixels(pixels, 0, Screen.Width, 0, 0, Screen.Width, Screen.Height);
        assertTrue(IntStream.of(pixels).anyMatch(pixel -> pixel == 0xFFFF0000));
    }
}
