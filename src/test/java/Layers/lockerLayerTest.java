/*
 * Drives the lock screen through touches, phone call states, an alarm broadcast, rotation and the
 * unlock button, and checks whether it unlocks. Each test starts from what NewProcess and
 * StartLockScreen set up. Frames then lets time pass so the zipper's slide and the timers can run.
 */
package Layers;

import static com.prinolix.OnTopServiceTest.Frames;
import static com.prinolix.OnTopServiceTest.StartLockScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import GameAdapters.Screen;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.prinolix.OnTopService;
import com.prinolix.OnTopServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class lockerLayerTest {
    private OnTopService service;

    @Before
    public void setUp() throws Exception {
        OnTopServiceTest.NewProcess();
        service = StartLockScreen();
    }

    private void Touch(int action, double y) {
        // Child 0 is the scene View that StartGame adds at index 0, and a touch at mid-width falls
        // within the centred zipper horizontally.
        View scene = OnTopService.mOverlay.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        scene.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Screen.Width / 2f, (float) y, 0));
    }

    private void Drag(double toY) {
        // Pressing at y 5 grabs the zipper near its top, so a move to toY puts its top at toY - 5.
        Touch(MotionEvent.ACTION_DOWN, 5);
        Touch(MotionEvent.ACTION_MOVE, toY);
        // Lets Step open the strips at the new zipper position.
        Frames(20);
    }

    private void assertUnlocked() {
        assertFalse(OnTopService.IsVisible);
        assertFalse(OnTopService.mOverlay.isAttachedToWindow());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private void assertLocked() {
        assertTrue(OnTopService.IsVisible);
        assertTrue(OnTopService.mOverlay.isAttachedToWindow());
    }

    @Test
    public void dragPastHalfUnlocks() {
        Drag(Screen.Height * 0.7);
        // a strip above the zipper is open, one below it closed
        double closed = actionLayer.left.get(29).getLeft();
        // Strip 0 has moved its full distance, W/2 + space2, to the left, while strip 29 is taken
        // as still closed.
        assertEquals(closed - Screen.Width / 2.0 - actionLayer.space2, actionLayer.left.get(0).getLeft(), 1e-6);
        // The right column opens the other way, towards larger lefts.
        assertTrue(actionLayer.right.get(0).getLeft() > actionLayer.right.get(30).getLeft());
        // Released below half the height, the zipper gets the target Height plus Duration; at
        // Height/30 per step that takes about 17 steps before the unlock timer.
        Touch(MotionEvent.ACTION_UP, Screen.Height * 0.7);
        Frames(2000);
        assertUnlocked();
    }

    @Test
    public void shortDragGoesBackAndStaysLocked() {
        double closed = actionLayer.left.get(0).getLeft();
        Drag(Screen.Height * 0.4);
        // At 0.4 of the height, strip 0 has already started to open.
        assertTrue(actionLayer.left.get(0).getLeft() < closed);
        Touch(MotionEvent.ACTION_UP, Screen.Height * 0.4);
        Frames(2000);
        assertLocked();
        // Once the zipper is back at top 0, strip 0 is closed again.
        assertEquals(closed, actionLayer.left.get(0).getLeft(), 1e-6);
    }

    private void CallState(int state) {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow changes the call state the service sees, without a real call.
        shadowOf(phone).setCallState(state);
    }

    @Test
    public void incomingCallUnlocks() {
        CallState(TelephonyManager.CALL_STATE_RINGING);
        Frames(2000);
        assertUnlocked();
    }

    @Test
    public void startWhileCallOffHookUnlocks() {
        CallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Frames(2000);
        // Being off hook alone leaves the screen locked; a new start during the call unlocks it.
        assertLocked();
        OnTopService.StartLockScreen(RuntimeEnvironment.getApplication(), true);
        Frames(2000);
        assertUnlocked();
    }

    @Test
    public void alarmUnlocksAfter300ms() {
        double closed = actionLayer.left.get(0).getLeft();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT"));
        Frames(250);
        // At 250 the strips are still closed; the test's name puts the unlock at 300.
        assertEquals(closed, actionLayer.left.get(0).getLeft(), 1e-6);
        Frames(2000);
        assertUnlocked();
    }

    @Test
    public void rotationToLandscapeUnlocks() {
        Configuration landscape = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(landscape);
        Frames(2000);
        assertUnlocked();
    }

    @Test
    public void buttonUnlocksAtOnceAndStartShowsItAgain() {
        OnTopService.mOverlay.findViewById(com.allanex.pianozipperlockscreen.R.id.btnUnlock).performClick();
        // Frames(0) is enough, so the button's unlock needs no slide.
        Frames(0);
        assertUnlocked();
        StartLockScreen();
        assertLocked();
    }
}
