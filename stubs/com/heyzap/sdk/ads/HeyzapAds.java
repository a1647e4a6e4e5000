// Stand-in for the Heyzap (Fyber) SDK, which no registry here serves: an ad network that never fills.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {
    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onFailedToFetch(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onHide(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public static void start(String publisherId, Activity activity) {
    }

    public static void start(String publisherId, Activity activity, int flags) {
    }

    public static void startTestActivity(Activity activity) {
    }
}
