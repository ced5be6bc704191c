// Stand-in for Google Mobile Ads' RewardItem (stubs/).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int mAmount;

    public RewardItem(int amount) {
        mAmount = amount;
    }

    public int getAmount() {
        return mAmount;
    }
}
