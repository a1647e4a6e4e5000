package GameAdapters;

/**
 * The portrait size of the screen in pixels: the shorter side is the width.
 */
public class Screen {
    public static int Width;
    public static int Height;
}
