package com.melvodor.guessmycard.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.melvodor.guessmycard.GuessMyCard;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("GuessMyCard");
        config.setWindowedMode(480, 852);
        // This constructor runs the game loop and returns only once the window is closed.
        new Lwjgl3Application(new GuessMyCard(new InterstitialStandIn()), config);
        // The game's timers run on threads that are not daemons, so the process ends here once
        // the window has closed.
        System.exit(0);
    }
}
