/*
 * The application root keeps the platform handler it was given. In create it builds the
 * ResourceManager and then opens the MainGame screen, which reads resources back through
 * getResourceManager.
 */
package com.melvodor.guessmycard;

import com.badlogic.gdx.Game;
import com.melvodor.guessmycard.screens.MainGame;

public class GuessMyCard extends Game {
    private PlatformHandler platformHandler;
    private ResourceManager resourceManager;

    public GuessMyCard(PlatformHandler _platformHandler) {
        platformHandler = _platformHandler;
    }

    @Override
    public void create() {
        // Screens and cards read the skin and strings through getResourceManager, so this must
        // come before setScreen.
        resourceManager = new ResourceManager();
        setScreen(new MainGame(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        // Game.dispose only hides the current screen, so the screen is disposed here as well.
        screen.dispose();
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public PlatformHandler getPlatformHandler() {
        return platformHandler;
    }
}
