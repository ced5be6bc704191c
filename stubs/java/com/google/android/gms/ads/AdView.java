// Stand-in for Google Mobile Ads' AdView (stubs/): a plain View. A load always succeeds and is
// reported to the listener from the main Looper; pause, resume and destroy are logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mAdListener != null) mAdListener.onAdLoaded();
            }
        });
    }

    /**
     * Never null here, unlike the real AdView, which gives null before an ad loads.
     */
    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void pause() {
        Log.d(TAG, "pause " + mAdUnitId);
    }

    public void resume() {
        Log.d(TAG, "resume " + mAdUnitId);
    }

    public void destroy() {
        Log.d(TAG, "destroy " + mAdUnitId);
    }
}
