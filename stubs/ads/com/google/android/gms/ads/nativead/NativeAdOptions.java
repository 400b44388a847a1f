// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served by the registry:
// no ad is ever served; every load reports "no fill" so the app goes on without ads.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() { }

    public static final class Builder {
        public Builder setReturnUrlsForImageAssets(boolean returnUrls) { return this; }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) { return this; }

        public Builder setMediaAspectRatio(int mediaAspectRatio) { return this; }

        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
