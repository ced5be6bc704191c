// Stand-in for Google Mobile Ads' ResponseInfo (stubs/): every ad here comes from AdMob.
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return AdMobAdapter.class.getName();
    }
}
