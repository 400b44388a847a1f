// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served by the registry:
// no ad is ever served; every load reports "no fill" so the app goes on without ads.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    float getAspectRatio();

    boolean hasVideoContent();

    Drawable getMainImage();

    VideoController getVideoController();
}
