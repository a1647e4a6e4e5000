// Stand-in for the Heyzap (Fyber) SDK, which no registry here serves: an ad network that never
// fills, so no tag is ever available and display has nothing to show.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {
    public static void fetch(String tag) {
    }

    public static boolean isAvailable(String tag) {
        return false;
    }

    public static void display(Activity activity, String tag) {
    }

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
    }
}
