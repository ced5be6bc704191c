// Stand-in for UMP's ConsentInformation (stubs/): the info update succeeds, from the main Looper,
// and then the privacy options are required. The consent given is kept in the app's preferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    static final String PREFERENCES = "ump";
    static final String CONSENT = "consent";

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences mPreferences;
    /**
     * Kept per instance, and each getConsentInformation call makes a new one, so a fresh instance
     * reports UNKNOWN again.
     */
    private boolean mInfoUpdated = false;

    ConsentInformation(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, 0);
    }

    /**
     * Params are ignored and the failure listener is never called.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                mInfoUpdated = true;
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    public boolean canRequestAds() {
        return mPreferences.getBoolean(CONSENT, false);
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return mInfoUpdated ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
