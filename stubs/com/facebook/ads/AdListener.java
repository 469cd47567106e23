/* Stand-in for the ad network's SDK (com.facebook.ads): no network and no real ads, only what the app calls. */
package com.facebook.ads;

/** Callbacks common to every kind of ad. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
