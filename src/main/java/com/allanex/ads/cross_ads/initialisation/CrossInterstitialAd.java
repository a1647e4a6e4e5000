package com.allanex.ads.cross_ads.initialisation;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.allanex.ads.InitialisationAdsListener;
import com.allanex.ads.InterstitialAdsListener;
import com.allanex.ads.R;
import com.allanex.ads.manager.AdsManager;

/**
 * The library's own full-screen ad for the maker's other apps, shown when no network has an ad.
 */
public class CrossInterstitialAd {
    private static String idFbGlobal;

    public static void init(Activity activity, String idFbGlobal, InitialisationAdsListener initialisationAdsListener) {
        CrossInterstitialAd.idFbGlobal = idFbGlobal;
        initialisationAdsListener.onAdsInitialised();
    }

    /**
     * Shows the cross ad over the activity. Closing it ends the ad; tapping it opens the maker's
     * store page and ends the ad.
     */
    public static void showCrossAd(final Activity activity, final InterstitialAdsListener interstitialAdsListener) {
        if (idFbGlobal == null) {
            interstitialAdsListener.onAdsError("CrossInterstitialAd", "Cross ad is not initialised!");
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.cross_interstitial_ad);
        dialog.findViewById(R.id.cross_ad_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager.openMoreApps(activity);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cross_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                interstitialAdsListener.onAdsEnd();
            }
        });
        interstitialAdsListener.onAdsStart();
        dialog.show();
    }
}
