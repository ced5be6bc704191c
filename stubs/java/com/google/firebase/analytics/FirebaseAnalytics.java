// Stand-in for Firebase Analytics (stubs/): each event is kept for the run, as
// "name key=value ...", and logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    public static final List<String> EVENTS = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder event = new StringBuilder(name);
        // A null Bundle throws here; Firebase accepts null params.
        for (String key : params.keySet()) {
            event.append(' ').append(key).append('=').append(params.get(key));
        }
        EVENTS.add(event.toString());
        Log.i(TAG, event.toString());
    }
}
