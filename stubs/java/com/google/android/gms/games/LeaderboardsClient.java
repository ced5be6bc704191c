// Stand-in for Play Games' LeaderboardsClient (stubs/): each player's (by account email) best
// score on each leaderboard is kept for the run.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final Map<String, Map<String, Long>> SCORES = new HashMap<>();

    private final String mPlayer;

    LeaderboardsClient(String player) {
        mPlayer = player;
    }

    public void submitScore(String leaderboardId, long score) {
        // Higher always wins; real boards may rank lower better.
        SCORES.computeIfAbsent(mPlayer, p -> new HashMap<>()).merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent(ACTION_SHOW_LEADERBOARDS), null);
    }
}
