// Stand-in for the Heyzap (Fyber) SDK, which no registry here serves: an ad network that never
// fills. Its video ads act as its interstitials do: never available.
package com.heyzap.sdk.ads;

public class VideoAd extends InterstitialAd {
}
