// Stand-in for Google Mobile Ads' AdapterStatus (stubs/).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
