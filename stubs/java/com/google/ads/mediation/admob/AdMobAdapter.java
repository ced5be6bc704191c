// Stand-in for Google Mobile Ads' AdMobAdapter (stubs/): names the AdMob network in requests.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
