/* Stand-in for the ad network's SDK (com.facebook.ads): no network and no real ads, only what the app calls. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_300(300);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    /**
     * A grey "Ad" box instead of the real rendered ad.
     */
    public static View render(Context context, NativeAd ad, Type type) {
        return NativeAdBase.placeholder(context, type.height);
    }
}
