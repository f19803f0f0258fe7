/*
 * Lets the shared game ask the platform to show or load an interstitial ad.
 */
package com.melvodor.guessmycard;

public interface PlatformHandler {
    void showOrLoadInterstital();
}
