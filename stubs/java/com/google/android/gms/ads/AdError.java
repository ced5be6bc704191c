// Stand-in for Google Mobile Ads' AdError (stubs/): an ad failed.
package com.google.android.gms.ads;

public class AdError {
}
