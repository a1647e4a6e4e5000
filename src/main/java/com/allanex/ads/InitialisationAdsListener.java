package com.allanex.ads;

public interface InitialisationAdsListener {
    // the ads are initialised and ready to show
    void onAdsInitialised();
}
