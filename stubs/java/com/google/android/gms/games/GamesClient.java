// Stand-in for Play Games' GamesClient (stubs/): the stand-in shows no popups.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    public void setViewForPopups(View gamesContentView) {
    }
}
