/*
 * Records the five values given to init in fields; each call overwrites all five, and nothing else
 * happens here.
 */
package com.evvolia.util;

import android.app.Activity;

public class MoreManager {
    private Activity mAct;
    private String mStore;
    private String mUrl;
    private int mType;
    private String mCountry;

    public void init(Activity act, String store, String url, int type, String country) {
        mAct = act;
        mStore = store;
        mUrl = url;
        mType = type;
        mCountry = country;
    }
}
