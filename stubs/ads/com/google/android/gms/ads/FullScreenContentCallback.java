// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served by the registry:
// no ad is ever served; every load reports "no fill" so the app goes on without ads.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() { }

    public void onAdDismissedFullScreenContent() { }

    public void onAdFailedToShowFullScreenContent(AdError adError) { }

    public void onAdImpression() { }

    public void onAdShowedFullScreenContent() { }
}
