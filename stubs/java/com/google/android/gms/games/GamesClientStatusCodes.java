// Stand-in for Play Games' GamesClientStatusCodes (stubs/).
package com.google.android.gms.games;

public class GamesClientStatusCodes {
    public static String getStatusCodeString(int statusCode) {
        // Only the number, unlike Play Games, which names the code.
        return "status " + statusCode;
    }
}
