/*
 * Drives the static ad, store-link and share calls of AdsManager inside a Robolectric activity.
 * Results are checked three ways: through the intents the shadow activity records, the dialogs
 * ShadowDialog tracks, and the ordered strings both listeners append to heard. Except for the
 * uninitialised case, each ad test calls Initialise and then clears heard, so the list holds only
 * what the show calls produce. A cross-ad dialog is finished by clicking one of its views and then
 * idling the main looper before the next step.
 */
package com.allanex.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import com.allanex.ads.InitialisationAdsListener;
import com.allanex.ads.InterstitialAdsListener;
import com.allanex.ads.R;
import com.allanex.ads.cross_ads.initialisation.CrossInterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.allanex.pianozipperlockscreen";
    private Activity activity;
    /**
     * Callback log shared by both listeners, kept in call order; JUnit builds a new instance for
     * each test, so it starts empty every time.
     */
    private final List<String> heard = new ArrayList<String>();
    /**
     * Records each callback as a string. onAdsError keeps only the message and drops the source,
     * so asserted lists show messages as plain entries beside start and end.
     */
    private final InterstitialAdsListener listener = new InterstitialAdsListener() {
        public void onAdsStart() {
            heard.add("start");
        }

        public void onAdsEnd() {
            heard.add("end");
        }

        public void onAdsError(String source, String message) {
            heard.add(message);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Initialises with a fixed cross-ad id; its listener appends ready, which callers clear before
     * they check show calls.
     */
    private void Initialise() {
        AdsManager.InitialisationAds(activity, "cross-id", new InitialisationAdsListener() {
            public void onAdsInitialised() {
                heard.add("ready");
            }
        });
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk the started
     * activities in order; if none started it returns null and getDataString throws
     * NullPointerException.
     */
    private String NextOpened() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void moreAppsOpensTheMakersStorePage() {
        AdsManager.openMoreApps(activity);
        assertEquals("https://play.google.com/store/apps/developer?id=Allanex+Apps", NextOpened());

        final Resources res = activity.getResources();
        // This wrapper's resources answer false to every getBoolean, which makes openMoreApps pick
        // its other store link, so a boolean resource chooses between the two URLs.
        AdsManager.openMoreApps(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        return false;
                    }
                };
            }
        });
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.allanex.pianozipperlockscreen&showAll=1", NextOpened());

        // A null context starts nothing and must not throw.
        AdsManager.openMoreApps(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        AdsManager.openRate(activity);
        assertEquals(PLAY, NextOpened());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        AdsManager.openShare(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String name = activity.getString(R.string.app_name);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(name, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real share intent as an extra; its text is the app name, a colon
        // and space, then the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(name + ": " + PLAY, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void initialisingTellsTheListenerItIsReady() {
        Initialise();
        assertEquals("[ready]", heard.toString());
    }

    @Test
    public void eachPageFallsBackToTheCrossAd() {
        Initialise();
        // Drops ready so the list holds only what the four show calls produce.
        heard.clear();
        AdsManager.showAdsEntrance(listener, activity);
        CloseCrossAd();
        AdsManager.showAdsChooseForeground(listener, activity);
        CloseCrossAd();
        AdsManager.showAdsChooseBackground(listener, activity);
        CloseCrossAd();
        AdsManager.showAdsExit(listener, activity);
        CloseCrossAd();
        // For each page the stubbed networks never fill. The listener first hears the fallback
        // message as an error, then start when the cross ad opens, and end after its close is
        // clicked.
        String page = "No live ads is available, showing cross ad!, start, end";
        assertEquals("[" + page + ", " + page + ", " + page + ", " + page + "]", heard.toString());
    }

    private void CloseCrossAd() {
        // Fails if no cross-ad dialog is showing; clicking close and then idling the main looper
        // runs any work the close posted before the next show call.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.findViewById(R.id.cross_ad_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingTheCrossAdOpensMoreAppsAndEndsIt() {
        Initialise();
        heard.clear();
        // Forcing this page and position shows the cross ad at once: the list gets no fallback
        // error, only start, and tapping the image ends it after opening the store page.
        AdsManager.testAds(2, 5, listener, activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.cross_ad_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/developer?id=Allanex+Apps", NextOpened());
        assertEquals("[start, end]", heard.toString());
    }

    @Test
    public void testAdsForcesOneSource() {
        Initialise();
        heard.clear();
        // No ad appears in any of the three calls, since each only reports an error. Position 33
        // on page 1 gets a message about the position instead of the not-ready one.
        AdsManager.testAds(1, 1, listener, activity);
        AdsManager.testAds(4, 33, listener, activity);
        AdsManager.testAds(1, 33, listener, activity);
        assertEquals("[Ads not ready!, Page:4 Position:33 - Ads not ready!, "
                + "This page do not have ads on position: 33, try with other position less then this!]", heard.toString());
    }

    @Test
    public void crossAdBeforeInitialisationShowsNothing() throws Exception {
        // idFbGlobal is private and static, so reflection nulls it to put the cross ad in its
        // uninitialised state; Initialise is never called here.
        Field id = CrossInterstitialAd.class.getDeclaredField("idFbGlobal");
        id.setAccessible(true);
        id.set(null, null);
        AdsManager.showAdsExit(listener, activity);
        // The fallback message still comes first, then the initialisation error; neither start nor
        // end is heard and no dialog is created.
        assertEquals("[No live ads is available, showing cross ad!, Cross ad is not initialised!]", heard.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
