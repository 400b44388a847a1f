// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served by the registry:
// no ad is ever served; every load reports "no fill" so the app goes on without ads.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override
        public String getType() { return ""; }

        @Override
        public int getAmount() { return 0; }
    };

    String getType();

    int getAmount();
}
