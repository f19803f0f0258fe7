// Stand-in for the interstitial ad service of the mobile builds: it shows no ad and only logs
// each request, so the desktop game runs without an ad network.
package com.melvodor.guessmycard.desktop;

import com.badlogic.gdx.Gdx;
import com.melvodor.guessmycard.PlatformHandler;

public class InterstitialStandIn implements PlatformHandler {
    @Override
    public void showOrLoadInterstital() {
        Gdx.app.log("InterstitialStandIn", "interstitial requested, no ad shown");
    }
}
