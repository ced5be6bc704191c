/*
 * Holds the Activity passed to init; a later call replaces it.
 */
package com.evvolia.util;

import android.app.Activity;

public class AgreeManager {
    private Activity mAct;

    public void init(Activity act) {
        mAct = act;
    }
}
