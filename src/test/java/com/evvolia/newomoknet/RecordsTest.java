/*
 * Tests of the engine's ai, win and lose record calls: each submits a leaderboard score or unlocks
 * an achievement where the outcome calls for it, and saves a record to Firebase Storage under
 * user/<uid>. The saved record is five numbers as comma-separated text followed by the raw game
 * data, and a later fresh install signed into the same account gets it back through setSavedData.
 */
package com.evvolia.newomoknet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.evvolia.libmygame.ShadowNewOmokActivity;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Bytes repeat 0, 1, 2; records of 15 bytes are accepted and 14 are not.
     */
    private static byte[] gameData(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) data[i] = (byte) (i % 3);
        return data;
    }

    /**
     * Needs a signed-in Firebase user; reads up to 1 MiB, and getResult is read at once, so the
     * task must already be complete.
     */
    private static Task<byte[]> savedRecord() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return FirebaseStorage.getInstance("gs://example-save-bucket").getReference().child("user/" + uid).getBytes(1024 * 1024);
    }

    /**
     * Text then data: "5,4,3,1500,2" is 12 bytes, plus 15 data bytes gives 27.
     */
    private static byte[] record(String numbers, byte[] data) {
        byte[] head = numbers.getBytes();
        byte[] record = Arrays.copyOf(head, head.length + data.length);
        System.arraycopy(data, 0, record, head.length, data.length);
        return record;
    }

    @Test
    public void aiRecordSubmitsTheScoreAndSaves() {
        NewOmokActivity activity = Game.freshInstall();
        Game.signIn(activity, "gil@example.com");

        // The first argument, 12, is not saved; the fifth, 1500, goes to the AI leaderboard, and
        // the last five numbers form the record.
        NewOmokActivity.doAiSavedData(12, 5, 4, 3, 1500, 2, gameData(15));

        assertEquals(Long.valueOf(1500), LeaderboardsClient.SCORES.get("gil@example.com").get(activity.getString(R.string.leaderboard_ai)));
        assertArrayEquals(record("5,4,3,1500,2", gameData(15)), savedRecord().getResult());
    }

    @Test
    public void winRecordUnlocksTheFirstMilestoneNotYetFlagged() {
        NewOmokActivity activity = Game.freshInstall();
        Game.signIn(activity, "hal@example.com");
        byte[] data = new byte[15];
        // One flag byte is set; the test expects achievement_multi_50, reported to the engine as
        // setAchievement(4).
        data[10] = 1;

        // For a win the first argument, 50, is the multi score, and all five numbers form the
        // record.
        NewOmokActivity.doWinSavedData(50, 20, 1, 900, 0, data);

        assertEquals(Long.valueOf(50), LeaderboardsClient.SCORES.get("hal@example.com").get(activity.getString(R.string.leaderboard_multi)));
        assertTrue(AchievementsClient.UNLOCKED.get("hal@example.com").contains(activity.getString(R.string.achievement_multi_50)));
        assertTrue(ShadowNewOmokActivity.SENT.contains("setAchievement(4)"));
        assertArrayEquals(record("50,20,1,900,0", data), savedRecord().getResult());
    }

    @Test
    public void loseRecordOnlySaves() {
        NewOmokActivity activity = Game.freshInstall();
        Game.signIn(activity, "ida@example.com");

        NewOmokActivity.doLoseSavedData(1, 2, 0, 100, 0, gameData(15));

        // No leaderboard entry at all exists for the account after a loss.
        assertNull(LeaderboardsClient.SCORES.get("ida@example.com"));
        assertArrayEquals(record("1,2,0,100,0", gameData(15)), savedRecord().getResult());
    }

    @Test
    public void recordsOfTheWrongLengthOrWhileSignedOutAreIgnored() {
        NewOmokActivity activity = Game.freshInstall();
        Game.signIn(activity, "jo@example.com");

        // A 14-byte record submits no score and saves nothing, so the storage read fails.
        NewOmokActivity.doWinSavedData(10, 0, 0, 0, 0, gameData(14));
        assertNull(LeaderboardsClient.SCORES.get("jo@example.com"));
        assertFalse(savedRecord().isSuccessful());

        NewOmokActivity.doMultiLogout();
        Game.idle();
        // Signed out, even a 15-byte win submits no score and unlocks nothing.
        NewOmokActivity.doWinSavedData(10, 0, 0, 0, 0, gameData(15));
        assertNull(LeaderboardsClient.SCORES.get("jo@example.com"));
        assertNull(AchievementsClient.UNLOCKED.get("jo@example.com"));
    }

    @Test
    public void recordBeforeFirebaseSignInKeepsTheScoreAndLaterSaves() {
        NewOmokActivity activity = Game.freshInstall();
        Game.signIn(activity, "lee@example.com");
        FirebaseAuth.getInstance().signOut(); // Play Games signed in, Firebase sign-in not done yet

        // With Firebase signed out the score is still submitted at once; after signing in again,
        // the next record is saved.
        NewOmokActivity.doAiSavedData(2, 1, 1, 0, 700, 0, gameData(15));
        assertEquals(Long.valueOf(700), LeaderboardsClient.SCORES.get("lee@example.com").get(activity.getString(R.string.leaderboard_ai)));

        NewOmokActivity.doMultiLogout();
        Game.idle();
        Game.signIn(activity, "lee@example.com");
        NewOmokActivity.doLoseSavedData(1, 2, 0, 700, 0, gameData(15));
        assertArrayEquals(record("1,2,0,700,0", gameData(15)), savedRecord().getResult());
    }

    @Test
    public void savedRecordComesBackToAFreshInstall() {
        NewOmokActivity first = Game.freshInstall();
        Game.signIn(first, "kim@example.com");
        // An empty cloud on first sign-in sends no setSavedData and sets first to false and write
        // to true.
        assertFalse(ShadowNewOmokActivity.SENT.toString().contains("setSavedData"));
        SharedPreferences cloud = first.getSharedPreferences("cloud", 0);
        assertFalse(cloud.getBoolean("first", true));
        assertTrue(cloud.getBoolean("write", false));
        NewOmokActivity.doWinSavedData(3, 2, 1, 400, 5, gameData(15));

        // freshInstall signs out and clears the cloud preferences; signing in again must restore
        // the record through setSavedData, with the data printed by Arrays.toString, and set the
        // same two flags.
        NewOmokActivity second = Game.freshInstall();
        Game.signIn(second, "kim@example.com");

        assertTrue(ShadowNewOmokActivity.SENT.contains("setSavedData(3,2,1,400,5," + Arrays.toString(gameData(15)) + ")"));
        assertFalse(cloud.getBoolean("first", true));
        assertTrue(cloud.getBoolean("write", false));
    }
}
