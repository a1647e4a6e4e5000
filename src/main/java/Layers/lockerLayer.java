package Layers;

import GameAdapters.GameAdapter;
import GameAdapters.Screen;
import GameAdapters.Timer;

import Media.Media;

import Shapes.Uimage;
import Shapes.UimagePart;
import Shapes.Urect;

import Transition.Transition;

import android.content.Context;
import android.view.MotionEvent;

import com.prinolix.OnTopService;

import java.util.List;

/**
 * The zipper. Dragged down it opens the strips it has passed, the left column to the left and the
 * right column to the right; let go past half the screen, it slides down and unlocks.
 */
public class lockerLayer {
	// zipper travel, in pixels, over which a passed widget or strip makes its whole move
	public static double Duration;
	public static int transitiontype = Transition.EASE_OUT;

	private static Uimage zipper;
	private static double closedLeft, closedRight, openDistance, slideStep;
	// where the zipper goes by itself when no finger holds it
	private static double target;
	private static boolean dragging;
	private static double grab;

	/**
	 * Puts the zipper at the top, centred between the two columns of strips and above them.
	 */
	public static void Inicial(Context c) {
		Duration = Screen.Height / 4.0;
		slideStep = Screen.Height / 30.0;
		closedLeft = actionLayer.left.get(0).getLeft();
		closedRight = actionLayer.right.get(0).getLeft();
		openDistance = Screen.Width / 2.0 + actionLayer.space2;
		double width = Screen.Width / 10.0;
		double height = width * Media.zipper.getHeight() / Media.zipper.getWidth();
		zipper = new Uimage((Screen.Width - width) / 2, 0, width, height, Media.zipper);
		GameAdapter.GetMainRect().AddChild(zipper);
		target = 0;
		dragging = false;
		zipper.OnUpdateListner(new Urect.UpdateListner() {
			@Override
			public void Update(Urect e) {
				Step();
			}
		});
	}

	/**
	 * Each frame: moves the zipper towards its target unless a finger holds it, opens the strips
	 * above it and moves the widgets. At the end of a slide down it unlocks.
	 */
	private static void Step() {
		double top = zipper.getTop();
		if (!dragging && top != target) {
			top = top < target ? Math.min(top + slideStep, target) : Math.max(top - slideStep, target);
			zipper.setTop(top);
			if (top >= Screen.Height + Duration) {
				// unlock from a timer callback, after this frame
				Timer timer = new Timer(0, 0);
				timer.start();
				timer.OnTimerFinishCounting(new Timer.TimerFinishListner() {
					@Override
					public void DoWork(Timer tm) {
						OnTopService.Close();
					}
				});
			}
		}
		OpenStrips(actionLayer.left, closedLeft, -openDistance, top);
		OpenStrips(actionLayer.right, closedRight, openDistance, top);
		actionLayer.UpdateWidgets(top);
	}

	/**
	 * A strip the zipper has passed (its bottom above the zipper's top) slides by move over
	 * Duration of travel; the strips below stay closed.
	 */
	private static void OpenStrips(List<UimagePart> strips, double closed, double move, double top) {
		for (UimagePart strip : strips) {
			double offset = top - (strip.getTop() + strip.Height());
			if (offset <= 0) {
				strip.setLeft(closed);
			} else if (offset < Duration) {
				strip.setLeft(Transition.GetValue(transitiontype, offset, closed, closed + move, Duration));
			} else {
				strip.setLeft(closed + move);
			}
		}
	}

	/**
	 * The zipper runs down by itself past the bottom, then the lock screen unlocks.
	 */
	public static void SllideDown() {
		dragging = false;
		target = Screen.Height + Duration;
	}

	public static boolean OnTouch(MotionEvent event) {
		double y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				double x = event.getX() - zipper.getLeft();
				grab = y - zipper.getTop();
				dragging = x >= 0 && x <= zipper.Width() && grab >= 0 && grab <= zipper.Height();
				return dragging;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					zipper.setTop(Math.max(0, Math.min(y - grab, Screen.Height - zipper.Height())));
				}
				return dragging;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!dragging) {
					return false;
				}
				dragging = false;
				if (zipper.getTop() > Screen.Height / 2.0) {
					SllideDown();
				} else {
					target = 0;
				}
				return true;
		}
		return dragging;
	}
}
