package Config;

public class Config {
    // how many times the lock screen was opened, this one included
    public static int CurentOpenCount;
    // the share of a widget's alpha that its shadow gets
    public static float shadowFactor = 0.5f;
}
