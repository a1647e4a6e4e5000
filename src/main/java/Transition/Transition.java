package Transition;

/**
 * Easing between two values over a duration.
 */
public class Transition {
    public static final int LINEAR = 0;
    public static final int EASE_IN = 1;
    public static final int EASE_OUT = 2;

    /**
     * Gives from at time 0 and to at time = duration, eased by type.
     */
    public static double GetValue(int type, double time, double from, double to, double duration) {
        double t = time / duration;
        switch (type) {
            case EASE_IN:
                t = t * t;
                break;
            case EASE_OUT:
                t = t * (2 - t);
                break;
        }
        return from + (to - from) * t;
    }
}
