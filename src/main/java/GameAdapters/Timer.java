package GameAdapters;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts a duration on the main thread, then calls its listener once, plus repeatCount more
 * times. The listener may be set after start(): it is always called later.
 */
public class Timer {
    public interface TimerFinishListner {
        void DoWork(Timer tm);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int duration;
    private int repeatCount;
    private TimerFinishListner listner;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (listner != null) {
                listner.DoWork(Timer.this);
            }
            if (repeatCount-- > 0) {
                handler.postDelayed(this, duration);
            }
        }
    };

    public Timer(int duration, int repeatCount) {
        this.duration = duration;
        this.repeatCount = repeatCount;
    }

    public void start() {
        handler.postDelayed(finish, duration);
    }

    public void OnTimerFinishCounting(TimerFinishListner listner) {
        this.listner = listner;
    }
}
