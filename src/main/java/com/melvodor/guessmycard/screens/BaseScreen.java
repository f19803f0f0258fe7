/*
 * Shared base for the game's screens. It holds the game and the drawing and input objects that a
 * subclass creates, resizes the viewport and frees the stage and batch. Subclasses must set
 * viewport, stage and batch before resize or dispose runs, because both methods use those fields
 * directly.
 */
package com.melvodor.guessmycard.screens;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.melvodor.guessmycard.GuessMyCard;

public abstract class BaseScreen extends InputAdapter implements Screen {
    /**
     * Dark green clear colour shared by subclasses.
     */
    protected static final Color BACKGROUND_COLOR = new Color(0.1f, 0.37f, 0.13f, 1);

    protected GuessMyCard main;
    protected OrthographicCamera camera;
    protected SpriteBatch batch;
    protected Stage stage;
    protected InputMultiplexer multiplexer;
    protected Skin skin;
    protected Viewport viewport;
    protected Table table;

    public BaseScreen(GuessMyCard _main) {
        main = _main;
    }

    @Override
    public void resize(int width, int height) {
        // The third argument recentres the camera on the new world size.
        viewport.update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        batch.dispose();
    }
}
