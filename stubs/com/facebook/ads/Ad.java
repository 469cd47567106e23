/* Stand-in for the ad network's SDK (com.facebook.ads): no network and no real ads, only what the app calls. */
package com.facebook.ads;

/** An ad of any kind, as handed to the listeners. */
public interface Ad {
}
