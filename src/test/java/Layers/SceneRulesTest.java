/*
 * Checks scene rules: screen tops of nested rects, transition endpoints and easing, one-shot
 * timers, and the lock screen's 12-hour clock text.
 */
package Layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import GameAdapters.Timer;
import Shapes.Urect;
import Transition.Transition;

import com.prinolix.OnTopServiceTest;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {

    @Test
    public void topOnScreenAddsTheParentsTops() {
        Urect holder = new Urect(5, 100, 0, 0);
        Urect middle = new Urect(5, 20, 0, 0);
        Urect label = new Urect(5, 3, 10, 40);
        holder.AddChild(middle);
        middle.AddChild(label);
        // The screen top sums the chain: 100 + 20 + 3 = 123.
        assertEquals(123, label.getTop(), 1e-9);
        // The relative bottom ignores the parents: 3 + 40 = 43.
        assertEquals(43, label.getRelativeBottom(), 1e-9);
    }

    @Test
    public void transitionsStartAtFromAndEndAtTo() {
        for (int type : new int[] {Transition.LINEAR, Transition.EASE_IN, Transition.EASE_OUT}) {
            assertEquals(255, Transition.GetValue(type, 0, 255, 0, 300), 1e-9);
            // Each easing must give from at time 0 and to at a time equal to the duration.
            assertEquals(0, Transition.GetValue(type, 300, 255, 0, 300), 1e-9);
        }
        assertEquals(50, Transition.GetValue(Transition.LINEAR, 50, 0, 100, 100), 1e-9);
        // At half time, ease-out gives 0.5 * 1.5 = 0.75, so 75, and ease-in gives 0.25, so 25.
        assertTrue(Transition.GetValue(Transition.EASE_OUT, 50, 0, 100, 100) > 50);
        assertTrue(Transition.GetValue(Transition.EASE_IN, 50, 0, 100, 100) < 50);
    }

    @Test
    public void timerFiresOnceAndLater() {
        final int[] calls = {0};
        Timer timer = new Timer(300, 0);
        timer.start();
        // The listener is set after start, which works because the timer reads it only when it
        // fires.
        timer.OnTimerFinishCounting(new Timer.TimerFinishListner() {
            @Override
            public void DoWork(Timer tm) {
                calls[0]++;
            }
        });
        OnTopServiceTest.Frames(299);
        assertEquals(0, calls[0]);
        OnTopServiceTest.Frames(1);
        assertEquals(1, calls[0]);
        OnTopServiceTest.Frames(1000);
        // With repeatCount 0 the timer never posts itself again.
        assertEquals(1, calls[0]);
    }

    @Test
    public void twelveHourClockShowsHoursOneToTwelve() throws Exception {
        OnTopServiceTest.NewProcess();
        OnTopServiceTest.StartLockScreen();
        TimeZone zone = TimeZone.getDefault();
        try {
            actionLayer.timeFormat12 = true;
            // Each pair is a 24-hour hour and the two-digit hour the 12-hour clock should show,
            // with midnight and noon both reading 12.
            String[][] cases = {{"0", "12"}, {"12", "12"}, {"13", "01"}, {"23", "11"}};
            for (String[] c : cases) {
                TimeZone.setDefault(OnTopServiceTest.ZoneWithHour(Integer.parseInt(c[0])));
                actionLayer.UpdateDateAndTime();
                assertTrue(actionLayer.HoursMinutes.getText(), actionLayer.HoursMinutes.getText().startsWith(c[1] + ":"));
            }
            actionLayer.timeFormat12 = false;
            actionLayer.UpdateDateAndTime();
            // The last case's zone stays in force, so the 24-hour text for the same hour starts
            // with 23.
            assertTrue(actionLayer.HoursMinutes.getText().startsWith("23:"));
        } finally {
            // Restores the process-wide default zone for later tests.
            TimeZone.setDefault(zone);
        }
    }
}
