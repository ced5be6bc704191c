/*
 * Tests of the activity's static calls that lead out of the game: analytics events, Google Play
 * and web links, the YouTube link, sharing and toasts. Each call is checked through the next
 * activity intent Robolectric recorded, or through the analytics and toast records.
 */
package com.evvolia.newomoknet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    /**
     * Package used to make YouTube look installed.
     */
    private static final String YOUTUBE = "com.google.android.youtube";

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk the started
     * intents in order; any intent that is not ACTION_VIEW fails the test.
     */
    private static Intent nextView(NewOmokActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void analyticsLogsOnlyThreeFieldEvents() {
        Game.launch();
        // Counted first so only events from the two calls below are compared.
        int logged = FirebaseAnalytics.EVENTS.size();

        // Only a name,key,value triple is logged, as "name key=value"; the two-field string is
        // dropped, leaving exactly one new event.
        NewOmokActivity.doFirebaseAnalytics("game_start,mode,ai");
        NewOmokActivity.doFirebaseAnalytics("game_start,mode");
        Game.idle();

        assertEquals(logged + 1, FirebaseAnalytics.EVENTS.size());
        assertEquals("game_start mode=ai", FirebaseAnalytics.EVENTS.get(logged));
    }

    @Test
    public void storeCallsOpenGooglePlay() {
        NewOmokActivity activity = Game.launch();

        // Both URLs come from callShop: the package id appended to the details page, and the fixed
        // developer page.
        NewOmokActivity.doGameCall("com.evvolia.othergame");
        assertEquals("https://play.google.com/store/apps/details?id=com.evvolia.othergame", nextView(activity).getDataString());
        NewOmokActivity.doHomepageCall();
        assertEquals("https://play.google.com/store/apps/developer?id=Evvolia", nextView(activity).getDataString());
    }

    @Test
    public void linksOpenThePagesAndYoutubeWhereInstalled() {
        NewOmokActivity activity = Game.launch();

        NewOmokActivity.doFacebookEvvolia();
        assertTrue(nextView(activity).getDataString().startsWith("https://www.facebook.com/"));
        NewOmokActivity.doHelp();
        assertTrue(nextView(activity).getDataString().startsWith("https://help.studio.example/"));
        NewOmokActivity.doYoutubeEvvolia();
        // With YouTube absent the link names no package, so any viewer may open it.
        assertNull(nextView(activity).getPackage());

        // Registering a YouTube activity with a MAIN/LAUNCHER filter makes the same call pin the
        // intent to that package.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName youtube = new ComponentName(YOUTUBE, YOUTUBE + ".Main");
        pm.addActivityIfNotPresent(youtube);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(youtube, launcher);
        NewOmokActivity.doYoutubeEvvolia();
        assertEquals(YOUTUBE, nextView(activity).getPackage());
    }

    @Test
    public void shareOffersTheStoreLink() {
        NewOmokActivity activity = Game.launch();

        NewOmokActivity.doEtcLink();

        // The share intent arrives wrapped in a chooser, under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("New Omok", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.evvolia.newomoknet"));
    }

    @Test
    public void toastShowsTheText() {
        Game.launch();

        NewOmokActivity.doToastMessage("Good game");

        assertEquals("Good game", ShadowToast.getTextOfLatestToast());
    }
}
