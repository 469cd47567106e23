/* Stand-in for the ad network's SDK (com.facebook.ads): no network and no real ads, only what the app calls. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
