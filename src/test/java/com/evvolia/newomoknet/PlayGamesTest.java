/*
 * Tests of Google Play Games sign-in as the engine drives it: a fresh install clears the
 * remembered account and cloud preferences, doMultiLogin starts the sign-in screen, and
 * Game.answerSignIn returns a result to it. Checks cover the engine messages in
 * ShadowNewOmokActivity.SENT, the activity's private sign-in state read by reflection, the
 * Firebase user, and which screen the activity starts next.
 */
package com.evvolia.newomoknet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evvolia.libmygame.ShadowNewOmokActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * Message the engine receives on sign-in and on sign-out, with an empty list.
     */
    private static final String GOO_PLAY_MESSAGE = "setGooPlayMessage([])";

    @Test
    public void signInScreenSignsThePlayerIn() {
        NewOmokActivity activity = Game.freshInstall();
        // Cleared after launch so only the sign-in's own messages count: exactly one.
        ShadowNewOmokActivity.SENT.clear();

        Game.signIn(activity, "ann@example.com");

        assertEquals(Collections.singletonList(GOO_PLAY_MESSAGE), ShadowNewOmokActivity.SENT);
        // isSignedIn is private, hence the reflective call; both games clients must exist after a
        // successful sign-in.
        assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(activity, "isSignedIn"));
        assertNotNull(ReflectionHelpers.getField(activity, "mAchievementsClient"));
        assertNotNull(ReflectionHelpers.getField(activity, "mLeaderboardsClient"));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void cancelledSignInShowsTheErrorAndStaysSignedOut() {
        NewOmokActivity activity = Game.freshInstall();
        NewOmokActivity.doMultiLogin();
        Game.idle();

        // A cancelled result with no data must toast an error containing "cancelled" and leave the
        // flag false and no account remembered.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("cancelled"));
        assertFalse(activity.mbGooLogin);
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void returningPlayerIsSignedInSilently() {
        NewOmokActivity first = Game.freshInstall();
        assertFalse(first.mbGooLogin);
        Game.signIn(first, "ben@example.com");

        // Launched without freshInstall, so the account from the first sign-in is still remembered
        // and the new activity is signed in with no sign-in screen answered.
        NewOmokActivity next = Game.launch();

        assertTrue(next.mbGooLogin);
        assertNotNull(ReflectionHelpers.getField(next, "mAchievementsClient"));
    }

    @Test
    public void signOutForgetsThePlayer() {
        NewOmokActivity activity = Game.freshInstall();
        Game.signIn(activity, "cid@example.com");
        ShadowNewOmokActivity.SENT.clear();

        // Sign-out must clear the Google account, the Firebase user and the flag, and send the
        // state message once.
        NewOmokActivity.doMultiLogout();
        Game.idle();

        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(activity.mbGooLogin);
        assertEquals(Collections.singletonList(GOO_PLAY_MESSAGE), ShadowNewOmokActivity.SENT);
    }

    @Test
    public void leaderboardsSignInFirstThenOpen() {
        NewOmokActivity activity = Game.freshInstall();

        NewOmokActivity.doLeaderboards();
        Game.idle();
        // peek leaves the sign-in intent in place for answerSignIn to take; once answered, the
        // pending leaderboard request continues and opens the board.
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, shadowOf(activity).peekNextStartedActivity().getAction());
        Game.answerSignIn(activity, "dee@example.com");
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, shadowOf(activity).getNextStartedActivity().getAction());

        // Signed in now, a second request opens the board at once.
        NewOmokActivity.doLeaderboards();
        Game.idle();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void achievementsSignInFirstThenOpen() {
        NewOmokActivity activity = Game.freshInstall();

        // Same order as leaderboards: sign-in first, then the achievements screen, and directly on
        // later requests.
        NewOmokActivity.doAchievement();
        Game.idle();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, shadowOf(activity).peekNextStartedActivity().getAction());
        Game.answerSignIn(activity, "eli@example.com");
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivity().getAction());

        NewOmokActivity.doAchievement();
        Game.idle();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void firstTimeAchievementsUnlockOnlyWhenSignedIn() {
        NewOmokActivity activity = Game.freshInstall();
        // Signed out, the first-AI call must not report achievement 0 to the engine.
        NewOmokActivity.dofirstAi();
        assertFalse(ShadowNewOmokActivity.SENT.contains("setAchievement(0)"));

        Game.signIn(activity, "fay@example.com");
        ShadowNewOmokActivity.SENT.clear();
        // No idle is needed: each call unlocks under the account's email and sends setAchievement
        // with indexes 0, 1, 2 in call order.
        NewOmokActivity.dofirstAi();
        NewOmokActivity.dofirstMulti();
        NewOmokActivity.dofirstGibo();

        assertEquals(new HashSet<>(Arrays.asList(activity.getString(R.string.achievement_first_ai),
                activity.getString(R.string.achievement_first_multi), activity.getString(R.string.achievement_first_gibo))),
                AchievementsClient.UNLOCKED.get("fay@example.com"));
        assertEquals(Arrays.asList("setAchievement(0)", "setAchievement(1)", "setAchievement(2)"), ShadowNewOmokActivity.SENT);
    }
}
