/* Stand-in for the ad network's SDK (com.facebook.ads): no network and no real ads, only what the app calls. */
package com.facebook.ads;

/** Why an ad failed; the stand-in never fails. */
public class AdError {
}
