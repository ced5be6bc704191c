/*
 * Keeps the Activity given to init; calling again replaces it.
 */
package com.evvolia.util;

import android.app.Activity;

public class GdprManager {
    private Activity mAct;

    public void init(Activity act) {
        mAct = act;
    }
}
