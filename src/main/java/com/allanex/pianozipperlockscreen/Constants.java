package com.allanex.pianozipperlockscreen;

/**
 * Defaults of the lock screen's settings, used when a preference was never saved.
 */
public class Constants {
    public static final boolean SHOW_TIME_DEFVAL = true;
    public static final boolean SHOW_DATE_DEFVAL = true;
    public static final boolean SHOW_BATTERY_DEFVAL = true;
    // false shows the time in 24-hour format
    public static final boolean TIME_FORMAT_DEFVAL = false;

    // font indexes: 0 metrophobic, 1 Bebas Neue, 2 Choko
    public static final int TITLE_FONT_DEFVAL = 1;
    public static final int TIME_FONT_DEFVAL = 0;
    public static final int DATE_FONT_DEFVAL = 1;
    public static final int BATTERY_FONT_DEFVAL = 1;

    public static final String TITLE_TEXT_DEFVAL = "Zipper Lock";
    public static final int TITLE_COLOR_DEFVAL = 0xFFFFFFFF;
    public static final int SHADOW_COLOR_DEFVAL = 0xFF000000;

    // Foreground 1 shows backgrounds[0]; Background 3 shows backgrounds[1], so opening the zipper
    // shows another picture.
    public static final int FOREGROUND_DEFVAL = 1;
    public static final int BACKGROUND_DEFVAL = 3;
    public static final int ZIPPER_DEFVAL = 0;
    public static final int CHAIN_DEFVAL = 0;
}
