// Stand-in for the AdMob SDK, which no registry here serves: an ad network that never fills.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
