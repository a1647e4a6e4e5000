// Stand-in for the AdMob SDK, which no registry here serves: an ad network that never fills.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
