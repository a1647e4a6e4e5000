/*
 * Shows interstitial ads at four app pages and opens store pages for the "more apps", rate and
 * share actions. InitialisationAds must run first: it starts the ad SDKs, creates and loads three
 * AdMob interstitials for pages 1–3, and fetches Heyzap interstitial and video ads under one tag
 * per page. Each showAds method installs callbacks, then tries sources in a fixed order. For pages
 * 1–3 the order is AdMob, Heyzap interstitial, Heyzap video, then the cross ad. The caller's
 * InterstitialAdsListener hears onAdsStart, onAdsEnd and onAdsError. testAds forces a single
 * source per page for checking, with no fallback.
 */
package com.allanex.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.allanex.ads.InitialisationAdsListener;
import com.allanex.ads.InterstitialAdsListener;
import com.allanex.ads.R;
import com.allanex.ads.cross_ads.initialisation.CrossInterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.VideoAd;

public class AdsManager {

    /**
     * One placement tag per page. The same string is passed to fetch, isAvailable and display, and
     * it comes back as the tag argument of the status callbacks, which use it to refetch that
     * page's ad.
     */
    private static final String INTERSTITIAL_ENTRANCE = "entrance";//PAGE 1
    private static final String INTERSTITIAL_CHOOSE_FOREGROUND = "choose_foreground";//PAGE 2
    private static final String INTERSTITIAL_CHOOSE_BACKGROUND = "choose_background";//PAGE 3
    private static final String INTERSTITIAL_EXIT = "exit";//PAGE 4

    /**
     * AdMob interstitials for pages 1–3, set only by InitialisationAds, so they stay null until it
     * runs. Page 4 has no AdMob slot.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitial_1;
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitial_2;
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitial_3;
    /**
     * Each load builds a new request that replaces the one held here, so each field only keeps the
     * latest request.
     */
    private static AdRequest adMobRequestInterstitial_1;
    private static AdRequest adMobRequestInterstitial_2;
    private static AdRequest adMobRequestInterstitial_3;

    /**
     * Builds the developer listing address on Google Play when the isForGooglePlay flag is true,
     * otherwise the store listing for this package with showAll. A null context makes this a
     * no-op.
     */
    public static void openMoreApps(Context context) {
        if (context != null) {
            String appStoreUrl = null;
            if (context.getResources().getBoolean(R.bool.isForGooglePlay)) {
                String developer_name = context.getResources().getString(R.string.channel_name);
                // Spaces in the channel name become '+' for the id query value, so "My Studio"
                // becomes "My+Studio". No other character is escaped.
                developer_name = developer_name.replace(' ','+');
                appStoreUrl = "https://play.google.com/store/apps/developer?id=" + developer_name;
            } else {
                // Amazon
                appStoreUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + context.getApplicationContext().getPackageName()
                        + "&showAll=1";
            }
            // Leaves the choice of handler to the system by using an implicit ACTION_VIEW intent
            // on the parsed address.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreUrl)));
        }
    }

    /**
     * Opens this app's own store listing. The package name comes from the application context, so
     * it is the installed package id whichever context is passed. A null context does nothing.
     */
    public static void openRate(Context context) {
        if (context != null) {
            String appStoreUrl = null;
            if (context.getResources().getBoolean(R.bool.isForGooglePlay)) {
                appStoreUrl = "https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName();
            } else {
                appStoreUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + context.getApplicationContext().getPackageName();
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreUrl)));
        }
    }

    /**
     * Shares one line of plain text naming the app and its store address, through a system chooser
     * titled with the app name. A null context does nothing.
     */
    public static void openShare(Context context) {
        if (context != null) {
            String app_name = context.getResources().getString(R.string.app_name);
            String appStoreUrl = null;
            if (context.getResources().getBoolean(R.bool.isForGooglePlay)) {
                appStoreUrl = "https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName();
            } else {
                appStoreUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + context.getApplicationContext().getPackageName();
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            // For an app named "Paint", the text becomes "Paint: " followed by the store address
            // picked above.
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, app_name + ": " + appStoreUrl);
            context.startActivity(Intent.createChooser(shareIntent, app_name));
        }
    }

    /**
     * Call once with an Activity before any show or test method. SDK start comes before any load
     * or fetch that depends on it, and the listener passed in goes only to the cross-ad setup.
     * Calling it again replaces all three AdMob objects and their listeners, and queues fetches
     * again.
     */
    public static void InitialisationAds(Activity activity, String ID_FB_GLOBAL, final InitialisationAdsListener initialisationAdsInterstitialListener) {
        //AdMob
        MobileAds.initialize(activity, activity.getResources().getString(R.string.admob_app_id));

        //Fyber

        if (activity.getResources().getBoolean(R.bool.isForGooglePlay)) {
            // The Play build starts Heyzap with the publisher id alone. The other build passes an
            // extra numeric argument.
            HeyzapAds.start(activity.getResources().getString(R.string.fyber_publisher_id), activity);
        } else {
            // Amazon build
            HeyzapAds.start(activity.getResources().getString(R.string.fyber_publisher_id), activity, 4);
        }

        //Cross ads
        CrossInterstitialAd.init(activity, ID_FB_GLOBAL, initialisationAdsInterstitialListener);

        //Interstitial Ads Page 1
        adMobInterstitial_1 = new com.google.android.gms.ads.InterstitialAd(activity);
        // Page 1 reads its unit id from a string resource. The load begins here, so the ad can be
        // ready by the time showAdsEntrance checks isLoaded.
        adMobInterstitial_1.setAdUnitId(activity.getResources().getString(R.string.admob_interstitial_1));
        // Builds a default request with no targeting extras, which starts the asynchronous load
        // for page 1.
        adMobRequestInterstitial_1 = new AdRequest.Builder().build();
        adMobInterstitial_1.loadAd(adMobRequestInterstitial_1);
        // Fetches both a Heyzap interstitial and a video under the same tag, so either can fill
        // the page when AdMob is not ready.
        com.heyzap.sdk.ads.InterstitialAd.fetch(INTERSTITIAL_ENTRANCE);
        VideoAd.fetch(INTERSTITIAL_ENTRANCE);

        //Interstitial Ads Page 2
        adMobInterstitial_2 = new com.google.android.gms.ads.InterstitialAd(activity);
        // Page 2 uses its own unit id resource. Later reloads happen in
        // setAdListenerAdMobInterstitial_2 after each close.
        adMobInterstitial_2.setAdUnitId(activity.getResources().getString(R.string.admob_interstitial_2));
        adMobRequestInterstitial_2 = new AdRequest.Builder().build();
        // Starts page 2's load now. It completes in the background, and isLoaded reports the
        // result later.
        adMobInterstitial_2.loadAd(adMobRequestInterstitial_2);
        com.heyzap.sdk.ads.InterstitialAd.fetch(INTERSTITIAL_CHOOSE_FOREGROUND);
        VideoAd.fetch(INTERSTITIAL_CHOOSE_FOREGROUND);

        //Interstitial Ads Page 3
        adMobInterstitial_3 = new com.google.android.gms.ads.InterstitialAd(activity);
        // Page 3 reads the same unit id resource as page 1; the reload in
        // setAdListenerAdMobInterstitial_3 must stay in step with this line.
        adMobInterstitial_3.setAdUnitId(activity.getResources().getString(R.string.admob_interstitial_1));
        // A fresh request gives page 3 its own load, separate from page 1, even though both use
        // the same unit id.
        adMobRequestInterstitial_3 = new AdRequest.Builder().build();
        adMobInterstitial_3.loadAd(adMobRequestInterstitial_3);

        // Queues Heyzap interstitial and video stock for the choose_background tag.
        com.heyzap.sdk.ads.InterstitialAd.fetch(INTERSTITIAL_CHOOSE_BACKGROUND);
        VideoAd.fetch(INTERSTITIAL_CHOOSE_BACKGROUND);

        //Interstitial Ads Page 4
        com.heyzap.sdk.ads.InterstitialAd.fetch(INTERSTITIAL_EXIT);
        // Page 4 gets Heyzap stock only, since no AdMob object exists for it. That is why
        // showAdsExit starts its chain at Heyzap.
        VideoAd.fetch(INTERSTITIAL_EXIT);
    }

    /**
     * Codes select a single source: 1 is AdMob, 3 is Heyzap interstitial, 31 (pages 1–2) or 33
     * (pages 3–4) is Heyzap video, 5 is the cross ad, and 10 is the Heyzap test screen. Page 4 has
     * no 1. Unknown codes call onAdsError. A pagePosition outside 1–4 matches no case and calls
     * nothing on the listener.
     */
    public static void testAds(final int pagePosition, final int adsPosition, final InterstitialAdsListener interstitialAdsListener, Activity activity) {
        switch (pagePosition) {
            case 1:
                switch (adsPosition) {
                    case 3:
                        // Installs the shared Heyzap callbacks before the availability check, so a
                        // displayed ad reports its hide or show failure to this listener.
                        setAdListenerFyberGlobal(interstitialAdsListener, activity);
                        if (com.heyzap.sdk.ads.InterstitialAd.isAvailable(INTERSTITIAL_ENTRANCE)) {
                            // onAdsStart fires before display, so the caller hears of the start
                            // before any callback from the ad itself.
                            interstitialAdsListener.onAdsStart();
                            com.heyzap.sdk.ads.InterstitialAd.display(activity, INTERSTITIAL_ENTRANCE);
                        } else {
                            interstitialAdsListener.onAdsError("AdsManager-TestFyberInter1", "Ads not ready!");
                        }
                        break;
                    case 31:
                        setAdListenerFyberGlobal(interstitialAdsListener, activity);
                        if (VideoAd.isAvailable(INTERSTITIAL_ENTRANCE)) {
                            interstitialAdsListener.onAdsStart();
                            VideoAd.display(activity, INTERSTITIAL_ENTRANCE);
                        } else {
                            interstitialAdsListener.onAdsError("AdsManager-TestFyberVideo1", "Ads not ready!");
                        }
                        break;
                    case 1:
                        setAdListenerAdMobInterstitial_1(interstitialAdsListener);
                        // The field is dereferenced directly here, so InitialisationAds must
                        // already have created it.
                        if (adMobInterstitial_1.isLoaded()) {
                            interstitialAdsListener.onAdsStart();
                            adMobInterstitial_1.show();
                        } else {
                            interstitialAdsListener.onAdsError("AdsManager-TestAdMob1", "Ads not ready!");
                        }
                        break;
                    case 5:
                        // The cross ad receives the listener and reports start, end or error
                        // through it, so this branch makes no listener calls of its own.
                        CrossInterstitialAd.showCrossAd(activity, interstitialAdsListener);
                        break;
                    case 10:
                        // Only opens the SDK's test screen. Nothing is sent to the listener in
                        // this case.
                        HeyzapAds.startTestActivity(activity);
                        break;
                    default:
                        // Pages 1 and 2 use this wording for an unknown code. Pages 3 and 4 reuse
                        // the "not ready" message.
                        interstitialAdsListener.onAdsError("AdsManager-TestAds", "This page do not have ads on position: " + adsPosition + ", try with other position less then this!");
                        break;
                }
                break;
            case 2:
                switch (adsPosition) {
                    case 1:
                        // Page 2's listener also reloads the ad after it closes, so repeated tests
                        // of 2/1 can succeed once the new load finishes.
                        setAdListenerAdMobInterstitial_2(interstitialAdsListener, activity);
                        if (adMobInterstitial_2.isLoaded()) {
                            interstitialAdsListener.onAdsStart();
                            adMobInterstitial_2.show();
                        } else {
                            interstitialAdsListener.onAdsError("AdsManager-TestAds", "Page:" + pagePosition + " Position:" + adsPosition + " - Ads not ready!");
                        }
                        break;
                    case 3:
                        setAdListenerFyberGlobal(interstitialAdsListener, activity);
                        if (com.heyzap.sdk.ads.InterstitialAd.isAvailable(INTERSTITIAL_CHOOSE_FOREGROUND)) {
                            interstitialAdsListener.onAdsStart();
                            com.heyzap.sdk.ads.InterstitialAd.display(activity, INTERSTITIAL_CHOOSE_FOREGROUND);
                        } else {
                            interstitialAdsListener.onAdsError("AdsManager-TestAds", "Page:" + pagePosition + " Position:" + adsPosition + " - Ads not ready!");
                        }
                        break;
                    case 31:
                        setAdListenerFyberGlobal(interstitialAdsListener, activity);
                        // Pages 1 and 2 use 31 for video, so testAds(2, 31, …) shows the
                        // choose_foreground video when it is available.
                        if (VideoAd.isAvailable(INTERSTITIAL_CHOOSE_FOREGROUND)) {
                            interstitialAdsListener.onAdsStart();
                            VideoAd.display(activity, INTERSTITIAL_CHOOSE_FOREGROUND);
                        } else {
                            interstitialAdsListener.onAdsError("AdsManager-TestAds", "Page:" + pagePosition + " Position:" + adsPosition + " - Ads not ready!");
                        }
                        break;
                    case 5:
                        CrossInterstitialAd.showCrossAd(activity, interstitialAdsListener);
                        break;
                    case 10:
                        HeyzapAds.startTestActivity(activity);
                        break;
                    default:
                        interstitialAdsListener.onAdsError("AdsManager-TestAds", "This page do not have ads on position: " + adsPosition + ", try with other position less then this!");
                        break;
                }
                break;
            case 3:
                switch (adsPosition) {
                    case 1:
                        // The page 3 listener reloads after close, in the same way as page 2.
                        setAdListenerAdMobInterstitial_3(interstitialAdsListener, activity);
                        if (adMobInterstitial_3.isLoaded()) {
                            interstitialAdsListener.onAdsStart();
                            adMobInterstitial_3.show();
                        } else {
                            interstitialAdsListener.onAdsError("AdsManager-TestAds", "Page:" + pagePosition + " Position:" + adsPosition + " - Ads not ready!");
                        }
                        break;
                    case 3:
                        setAdListenerFyberGlobal(interstitialAdsListener, activity);
                        if (com.heyzap.sdk.ads.InterstitialAd.isAvailable(INTERSTITIAL_CHOOSE_BACKGROUND)) {
                            interstitialAdsListener.onAdsStart();
                            com.heyzap.sdk.ads.InterstitialAd.display(activity, INTERSTITIAL_CHOOSE_BACKGROUND);
                        } else {
                            interstitialAdsListener.onAdsError("AdsManager-TestAds", "Page:" + pagePosition + " Position:" + adsPosition + " - Ads not ready!");
                        }
                        break;
                    // Pages 3 and 4 use 33 for video, so testAds(3, 31, …) falls through to the
                    // default error.
                    case 33:
                        setAdListenerFyberGlobal(interstitialAdsListener, activity);
                        if (VideoAd.isAvailable(INTERSTITIAL_CHOOSE_BACKGROUND)) {
                            interstitialAdsListener.onAdsStart();
                            VideoAd.display(activity, INTERSTITIAL_CHOOSE_BACKGROUND);
                        } else {
                            interstitialAdsListener.onAdsError("AdsManager-TestAds", "Page:" + pagePosition + " Position:" + adsPosition + " - Ads not ready!");
                        }
                        break;
                    case 5:
                        CrossInterstitialAd.showCrossAd(activity, interstitialAdsListener);
                        break;
                    case 10:
                        HeyzapAds.startTestActivity(activity);
                        break;
                    default:
                        // On pages 3 and 4, an unknown code produces the same "Ads not ready!"
                        // text as an unavailable ad, with the page and code included.
                        interstitialAdsListener.onAdsError("AdsManager-TestAds", "Page:" + pagePosition + " Position:" + adsPosition + " - Ads not ready!");
                        break;
                }
                break;
            case 4:
                switch (adsPosition) {
                    // No AdMob case exists for the exit page, so code 1 reaches the default
                    // branch.
                    case 3:
                        setAdListenerFyberGlobal(interstitialAdsListener, activity);
                        if (com.heyzap.sdk.ads.InterstitialAd.isAvailable(INTERSTITIAL_EXIT)) {
                            interstitialAdsListener.onAdsStart();
                            com.heyzap.sdk.ads.InterstitialAd.display(activity, INTERSTITIAL_EXIT);
                        } else {
                            interstitialAdsListener.onAdsError("AdsManager-TestAds", "Page:" + pagePosition + " Position:" + adsPosition + " - Ads not ready!");
                        }
                        break;
                    case 33:
                        setAdListenerFyberGlobal(interstitialAdsListener, activity);
                        if (VideoAd.isAvailable(INTERSTITIAL_EXIT)) {
                            interstitialAdsListener.onAdsStart();
                            VideoAd.display(activity, INTERSTITIAL_EXIT);
                        } else {
                            interstitialAdsListener.onAdsError("AdsManager-TestAds", "Page:" + pagePosition + " Position:" + adsPosition + " - Ads not ready!");
                        }
                        break;
                    case 5:
                        CrossInterstitialAd.showCrossAd(activity, interstitialAdsListener);
                        break;
                    case 10:
                        HeyzapAds.startTestActivity(activity);
                        break;
                    default:
                        interstitialAdsListener.onAdsError("AdsManager-TestAds", "Page:" + pagePosition + " Position:" + adsPosition + " - Ads not ready!");
                        break;
                }
                break;
        }
    }

    /**
     * Page 1 -> entrance ads
     */
    public static void showAdsEntrance(InterstitialAdsListener interstitialAdsListener, Activity activity) {
        // Both listeners are installed before any check, so whichever source ends up showing
        // reports onAdsEnd to this caller. The AdMob setter dereferences the field, so
        // InitialisationAds must have run first.
        setAdListenerAdMobInterstitial_1(interstitialAdsListener);
        setAdListenerFyberGlobal(interstitialAdsListener, activity);
        // Only an ad already loaded is shown. Nothing waits for a pending load, and the chain
        // moves on at once.
        if (adMobInterstitial_1 != null && adMobInterstitial_1.isLoaded()) {
            interstitialAdsListener.onAdsStart();
            adMobInterstitial_1.show();
        } else if (com.heyzap.sdk.ads.InterstitialAd.isAvailable(INTERSTITIAL_ENTRANCE)) {
            interstitialAdsListener.onAdsStart();
            com.heyzap.sdk.ads.InterstitialAd.display(activity, INTERSTITIAL_ENTRANCE);
        } else if (VideoAd.isAvailable(INTERSTITIAL_ENTRANCE)) {
            interstitialAdsListener.onAdsStart();
            VideoAd.display(activity, INTERSTITIAL_ENTRANCE);
        } else {
            // The caller gets onAdsError even though an ad follows. The cross ad then reports
            // through the same listener, so callers must not treat this error as the end of the
            // flow.
            interstitialAdsListener.onAdsError("AdsManager-Page 1", "No live ads is available, showing cross ad!");
            CrossInterstitialAd.showCrossAd(activity, interstitialAdsListener);
        }
    }

    /**
     * Page 2 -> choose foreground ads
     */
    public static void showAdsChooseForeground(InterstitialAdsListener interstitialAdsListener, Activity activity) {
        // The same chain as page 1, but AdMob page 2 reloads itself after each close.
        setAdListenerAdMobInterstitial_2(interstitialAdsListener, activity);
        setAdListenerFyberGlobal(interstitialAdsListener, activity);
        // Example: AdMob not loaded but a Heyzap interstitial is available for choose_foreground.
        // Then onAdsStart fires and that interstitial displays, and the video is never checked.
        if (adMobInterstitial_2 != null && adMobInterstitial_2.isLoaded()) {
            interstitialAdsListener.onAdsStart();
            adMobInterstitial_2.show();
        } else if (com.heyzap.sdk.ads.InterstitialAd.isAvailable(INTERSTITIAL_CHOOSE_FOREGROUND)) {
            interstitialAdsListener.onAdsStart();
            com.heyzap.sdk.ads.InterstitialAd.display(activity, INTERSTITIAL_CHOOSE_FOREGROUND);
        } else if (VideoAd.isAvailable(INTERSTITIAL_CHOOSE_FOREGROUND)) {
            interstitialAdsListener.onAdsStart();
            VideoAd.display(activity, INTERSTITIAL_CHOOSE_FOREGROUND);
        } else {
            interstitialAdsListener.onAdsError("AdsManager-Page 2", "No live ads is available, showing cross ad!");
            CrossInterstitialAd.showCrossAd(activity, interstitialAdsListener);
        }
    }

    /**
     * Page 3 -> choose background ads
     */
    public static void showAdsChooseBackground(InterstitialAdsListener interstitialAdsListener, Activity activity) {
        // Page 3 follows the same order as page 2, using its own AdMob object and the
        // choose_background tag.
        setAdListenerAdMobInterstitial_3(interstitialAdsListener, activity);
        setAdListenerFyberGlobal(interstitialAdsListener, activity);
        if (adMobInterstitial_3 != null && adMobInterstitial_3.isLoaded()) {
            interstitialAdsListener.onAdsStart();
            adMobInterstitial_3.show();
        } else if (com.heyzap.sdk.ads.InterstitialAd.isAvailable(INTERSTITIAL_CHOOSE_BACKGROUND)) {
            interstitialAdsListener.onAdsStart();
            com.heyzap.sdk.ads.InterstitialAd.display(activity, INTERSTITIAL_CHOOSE_BACKGROUND);
        } else if (VideoAd.isAvailable(INTERSTITIAL_CHOOSE_BACKGROUND)) {
            interstitialAdsListener.onAdsStart();
            VideoAd.display(activity, INTERSTITIAL_CHOOSE_BACKGROUND);
        } else {
            // When all three sources are empty, onAdsError is sent first and then the cross ad is
            // shown.
            interstitialAdsListener.onAdsError("AdsManager-Page 3", "No live ads is available, showing cross ad!");
            CrossInterstitialAd.showCrossAd(activity, interstitialAdsListener);
        }
    }

    /**
     * Page 4 -> exit ads
     */
    public static void showAdsExit(InterstitialAdsListener interstitialAdsListener, Activity activity) {
        // Only the Heyzap callbacks are needed, since the exit page has no AdMob source.
        setAdListenerFyberGlobal(interstitialAdsListener, activity);
        // The order is interstitial, then video, then the cross ad. Each branch calls onAdsStart
        // only when something will actually display.
        if (com.heyzap.sdk.ads.InterstitialAd.isAvailable(INTERSTITIAL_EXIT)) {
            interstitialAdsListener.onAdsStart();
            com.heyzap.sdk.ads.InterstitialAd.display(activity, INTERSTITIAL_EXIT);
        } else if (VideoAd.isAvailable(INTERSTITIAL_EXIT)) {
            interstitialAdsListener.onAdsStart();
            VideoAd.display(activity, INTERSTITIAL_EXIT);
        } else {
            interstitialAdsListener.onAdsError("AdsManager-Page 4", "No live ads is available, showing cross ad!");
            CrossInterstitialAd.showCrossAd(activity, interstitialAdsListener);
        }
    }

    /**
     * Sets the single static status listener of both Heyzap ad types, replacing any earlier one.
     * The most recent caller's listener therefore gets every Heyzap callback, for any tag. The tag
     * argument tells which page's stock to refetch.
     */
    private static void setAdListenerFyberGlobal(final InterstitialAdsListener interstitialAdsListener, Activity activity) {
        com.heyzap.sdk.ads.InterstitialAd.setOnStatusListener(new HeyzapAds.OnStatusListener() {
            @Override
            public void onShow(String tag) {
            }

            @Override
            public void onClick(String tag) {

            }

            @Override
            public void onFailedToFetch(String tag) {
                // A failed fetch only reports the error. It neither calls onAdsEnd nor retries, so
                // that tag stays empty until another fetch for it.
                interstitialAdsListener.onAdsError("AdsManager-Fyber", "Failed to fetch " + tag);
            }

            @Override
            public void onFailedToShow(String tag) {
                // onAdsEnd comes first so the caller can resume as if the ad closed. Next the same
                // tag is refetched, and the error is reported last.
                interstitialAdsListener.onAdsEnd();
                com.heyzap.sdk.ads.InterstitialAd.fetch(tag);
                interstitialAdsListener.onAdsError("AdsManager-Fyber", "Failed to show " + tag);
            }

            @Override
            public void onAvailable(String tag) {

            }

            @Override
            public void onHide(String tag) {
                // Refetching the hidden ad's tag restocks that page, so its next show can use
                // Heyzap again.
                interstitialAdsListener.onAdsEnd();
                com.heyzap.sdk.ads.InterstitialAd.fetch(tag);
            }

            @Override
            public void onAudioStarted() {

            }

            @Override
            public void onAudioFinished() {

            }
        });

        // Same handling as the interstitial listener, applied to video ads and refetching videos
        // by tag.
        VideoAd.setOnStatusListener(new HeyzapAds.OnStatusListener() {
            @Override
            public void onShow(String tag) {
            }

            @Override
            public void onClick(String tag) {

            }

            @Override
            public void onFailedToFetch(String tag) {
                // A failed video fetch only reports. Nothing here calls onAdsEnd or fetches again.
                interstitialAdsListener.onAdsError("AdsManager-Fyber", "Failed to fetch " + tag);
            }

            @Override
            public void onFailedToShow(String tag) {
                // Ends the caller's ad flow before the error, matching the interstitial handling.
                interstitialAdsListener.onAdsEnd();
                VideoAd.fetch(tag); //Start downloading a new one
                interstitialAdsListener.onAdsError("AdsManager-Fyber", "Failed to show " + tag);
            }

            @Override
            public void onAvailable(String tag) {

            }

            @Override
            public void onHide(String tag) {
                // After a video closes, the caller resumes and a new video for that tag is
                // requested.
                interstitialAdsListener.onAdsEnd();
                VideoAd.fetch(tag);
            }

            @Override
            public void onAudioStarted() {
            }

            @Override
            public void onAudioFinished() {
            }
        });
    }

    /**
     * Forwards only the close, as onAdsEnd. Unlike pages 2 and 3, no new load happens here, so
     * page 1's next AdMob ad depends on InitialisationAds running again.
     */
    private static void setAdListenerAdMobInterstitial_1(final InterstitialAdsListener interstitialAdsListener) {
        // setAdListener replaces the previous listener, so only the most recent showAdsEntrance or
        // testAds caller hears this close.
        adMobInterstitial_1.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAdsListener.onAdsEnd();
                super.onAdClosed();
            }
        });
    }

    /**
     * On close, the caller is told the ad ended and a new load starts, so page 2 can show AdMob
     * again later. The activity is captured in case the object has to be rebuilt.
     */
    private static void setAdListenerAdMobInterstitial_2(final InterstitialAdsListener interstitialAdsListener, final Activity activity) {
        adMobInterstitial_2.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAdsListener.onAdsEnd();
                super.onAdClosed();
                // A null check inside the callback. setAdListener above already dereferenced the
                // field, so this branch only matters if the field is cleared later.
                if (adMobInterstitial_2 == null) {
                    // The rebuild reuses page 2's unit id resource, matching InitialisationAds.
                    adMobInterstitial_2 = new com.google.android.gms.ads.InterstitialAd(activity);
                    adMobInterstitial_2.setAdUnitId(activity.getResources().getString(R.string.admob_interstitial_2));
                }
                // Each reload uses a fresh request. The call returns at once, and isLoaded stays
                // false until the load completes.
                adMobRequestInterstitial_2 = new AdRequest.Builder().build();
                adMobInterstitial_2.loadAd(adMobRequestInterstitial_2);
            }
        });
    }

    /**
     * Same close-and-reload behaviour as page 2, for the page 3 object.
     */
    private static void setAdListenerAdMobInterstitial_3(final InterstitialAdsListener interstitialAdsListener, final Activity activity) {
        adMobInterstitial_3.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAdsListener.onAdsEnd();
                super.onAdClosed();
                if (adMobInterstitial_3 == null) {
                    adMobInterstitial_3 = new com.google.android.gms.ads.InterstitialAd(activity);
                    adMobInterstitial_3.setAdUnitId(activity.getResources().getString(R.string.admob_interstitial_1));
                }
                // Reloads page 3 right after close. A show attempted before this load completes
                // falls through to Heyzap.
                adMobRequestInterstitial_3 = new AdRequest.Builder().build();
                adMobInterstitial_3.loadAd(adMobRequestInterstitial_3);
            }
        });
    }
}
