// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served by the registry:
// no ad is ever served; every load reports "no fill" so the app goes on without ads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() { }

    public void onAdClosed() { }

    public void onAdFailedToLoad(LoadAdError loadAdError) { }

    public void onAdImpression() { }

    public void onAdLoaded() { }

    public void onAdOpened() { }
}
