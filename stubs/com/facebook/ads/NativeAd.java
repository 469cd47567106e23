/* Stand-in for the ad network's SDK (com.facebook.ads): no network and no real ads, only what the app calls. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
