/*
 * Robolectric tests of the activity's static ad calls, driven as the game engine would drive them,
 * checked through the Admob the activity holds. Each test launches the activity, requests consent
 * and drains the main Looper, where the ad stubs post their load and show callbacks, so state is
 * checked only after Game.idle. The tests observe visibility, ad identity, engine messages, toasts
 * and AdView log lines.
 */
package com.evvolia.newomoknet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.evvolia.libmygame.ShadowNewOmokActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Returns the activity's Admob once consent has been requested and every posted callback, ad
     * loads included, has run.
     */
    private static Admob consented(NewOmokActivity activity) {
        NewOmokActivity.ump_consentRequest();
        Game.idle();
        return activity.mAdmob;
    }

    /**
     * Counts AdView log lines starting with the call name; the stub logs one line per pause,
     * resume or destroy, so 2 means both ad views got the call.
     */
    private static long adViewLogs(String call) {
        return ShadowLog.getLogsForTag("AdView").stream().filter(item -> item.msg.startsWith(call)).count();
    }

    /**
     * Before consent no banner exists; afterwards, on Robolectric's default screen, the banner is
     * the fixed AdSize.BANNER constant.
     */
    @Test
    public void consentCreatesAndLoadsTheAds() {
        NewOmokActivity activity = Game.launch();
        assertNull(activity.mAdmob.getBannerAd());
        assertFalse(NewOmokActivity.ump_getConsentProcessEnd());

        Admob admob = consented(activity);

        assertTrue(NewOmokActivity.ump_getConsentProcessEnd());
        assertTrue(NewOmokActivity.ump_getConsentOn());
        assertSame(AdSize.BANNER, admob.getBannerAd().getAdSize());
        assertSame(AdSize.MEDIUM_RECTANGLE, admob.getMiddleAd().getAdSize());
        assertNotNull(admob.getFullAd());
        assertTrue(admob.isRewardAdLoad());

        // Privacy options must open a dialog once consent has ended.
        NewOmokActivity.ump_showPrivacyOptions();
        Game.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * At 411dp wide the stub's adaptive size is 411 by max(50, min(90, 411*15/100 = 61)) = 61 dp,
     * a new AdSize; assertNotSame checks identity only.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void bannerTakesTheAdaptiveSizeWhereItFits() {
        Admob admob = consented(Game.launch());

        assertNotSame(AdSize.BANNER, admob.getBannerAd().getAdSize());
    }

    @Test
    public void showAndHideTheBannerAndMiddleAds() {
        Admob admob = consented(Game.launch());
        View banner = admob.getBannerAd();
        View middle = admob.getMiddleAd();

        // Banner and middle are exclusive: middle on hides the banner, middle off shows the banner
        // again, and all off hides both.
        NewOmokActivity.doBannerAdOn();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(banner.getVisibility(), middle.getVisibility()));
        NewOmokActivity.doMiddleAdOn();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(banner.getVisibility(), middle.getVisibility()));
        NewOmokActivity.doMiddleAdOff();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(banner.getVisibility(), middle.getVisibility()));
        NewOmokActivity.doAllAdOff();
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(banner.getVisibility(), middle.getVisibility()));
    }

    @Test
    public void interstitialShowsAndTheNextOneLoads() {
        Admob admob = consented(Game.launch());
        InterstitialAd shown = admob.getFullAd();

        // Showing posts the shown and dismissed callbacks; after idle the Admob must hold a
        // freshly loaded, different interstitial.
        NewOmokActivity.doFullAdOn();
        Game.idle();

        assertNotNull(admob.getFullAd());
        assertNotSame(shown, admob.getFullAd());
    }

    @Test
    public void interstitialThatFailedToLoadIsRequestedAgain() {
        NewOmokActivity activity = Game.launch();
        // The network is kept so it can be restored; with none active the stub interstitial load
        // fails and getFullAd stays null.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Admob admob = consented(activity);
        assertNull(admob.getFullAd());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With no interstitial loaded, a show request must start a new load, which succeeds now
        // that the network is back.
        NewOmokActivity.doFullAdOn();
        Game.idle();

        assertNotNull(admob.getFullAd());
    }

    @Test
    public void rewardedAdPaysTheUndoAndTheNextOneLoads() {
        NewOmokActivity activity = Game.launch();
        // A reward request before consent must not pay the undo.
        NewOmokActivity.doRewardAdOn();
        Game.idle();
        assertFalse(ShadowNewOmokActivity.SENT.contains("setRewardAdUndo(1)"));

        consented(activity);
        // Cleared so only the second request's messages are compared: the undo is paid first, then
        // a reloaded reward is reported.
        ShadowNewOmokActivity.SENT.clear();
        NewOmokActivity.doRewardAdOn();
        Game.idle();

        assertEquals(Arrays.asList("setRewardAdUndo(1)", "setRewardAdLoaded()"), ShadowNewOmokActivity.SENT);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsPauseResumeAndExit() {
        // Built with a controller rather than Game.launch so the activity can be paused and
        // resumed.
        ActivityController<NewOmokActivity> controller = Robolectric.buildActivity(NewOmokActivity.class).setup();
        consented(controller.get());

        controller.pause();
        assertEquals(2, adViewLogs("pause"));
        controller.resume();
        assertEquals(2, adViewLogs("resume"));

        // Exit must destroy both ad views, drop the Admob and reset the consent state.
        NewOmokActivity.doExit();
        Game.idle();
        assertEquals(2, adViewLogs("destroy"));
        assertNull(controller.get().mAdmob);
        assertFalse(NewOmokActivity.ump_getConsentProcessEnd());
    }
}
