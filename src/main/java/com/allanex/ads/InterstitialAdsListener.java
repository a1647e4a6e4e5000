/*
 * Callbacks an ad uses for its start, its end and errors.
 */
package com.allanex.ads;

public interface InterstitialAdsListener {
    void onAdsStart();

    void onAdsEnd();

    void onAdsError(String source, String message);
}
