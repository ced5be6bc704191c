// Stand-in for Google Mobile Ads' LoadAdError (stubs/): an interstitial's load failed.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
