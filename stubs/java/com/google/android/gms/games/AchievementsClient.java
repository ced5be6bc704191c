// Stand-in for Play Games' AchievementsClient (stubs/): the achievements each player (by account
// email) has unlocked are kept for the run.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final Map<String, Set<String>> UNLOCKED = new HashMap<>();

    private final String mPlayer;

    AchievementsClient(String player) {
        mPlayer = player;
    }

    public Task<Void> unlockImmediate(String id) {
        // Any id is accepted; Play Games fails unknown achievement ids.
        UNLOCKED.computeIfAbsent(mPlayer, p -> new HashSet<>()).add(id);
        return new Task<>(null, null);
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent(ACTION_SHOW_ACHIEVEMENTS), null);
    }
}
