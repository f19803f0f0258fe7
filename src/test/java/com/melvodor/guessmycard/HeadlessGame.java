/*
 * Lets tests drive MainGame and read its state from the test thread. The constructor installs a
 * mocked GL, starts the application and polls until the cards are dealt. field reads the screen's
 * private state by reflection, waitOnStage and waitUntil poll that state, and press and keyDown
 * post input to the game thread and block until it has run there. Each instance runs its own
 * application, so tests must call exit when done.
 */
package com.melvodor.guessmycard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvodor.guessmycard.screens.MainGame;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Runs the real GuessMyCard on the headless backend, with a mocked GL that lets SpriteBatch and
 * Stage build.
 */
public class HeadlessGame {
    /**
     * Upper bound for every wait and for each posted runnable: a stuck game fails the test after a
     * minute instead of hanging it.
     */
    private static final long TIMEOUT_MILLIS = 60000;

    public final GuessMyCard game;
    private final HeadlessApplication application;

    public HeadlessGame(PlatformHandler _platformHandler) {
        GL20 gl = mock(GL20.class);
        // Nonzero handles make shader and program creation look successful.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Answer<Void> status = new Answer<Void>() {
            public Void answer(InvocationOnMock invocation) {
                // Argument 1 is the queried parameter name, and argument 2 is the buffer that
                // receives the result.
                int pname = invocation.getArgument(1);
                boolean count = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS;
                // Zero active attributes and uniforms means nothing is enumerated. Any other query
                // gets 1, so a GL_COMPILE_STATUS or GL_LINK_STATUS check reads as success.
                invocation.<IntBuffer>getArgument(2).put(0, count ? 0 : 1);
                return null;
            }
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        // Installed before the application is created, so the batch and stage that the screen
        // builds use this mock.
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        game = new GuessMyCard(_platformHandler);
        application = new HeadlessApplication(game);
        // HeadlessApplication runs the game on its own thread. The constructor therefore polls
        // until the screen exists and its last card, index 20 of 21, is set.
        waitUntil(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // The null check guards field, whose reflective read of an instance field fails
                // when no screen is set.
                Carta[] cartas = game.getScreen() == null ? null : HeadlessGame.this.<Carta[]>field("cartas");
                return cartas != null && cartas[20] != null;
            }
        });
    }

    private MainGame screen() {
        return (MainGame) game.getScreen();
    }

    /** Reads a field of the screen, private or inherited. */
    @SuppressWarnings("unchecked")
    public <T> T field(String name) {
        // Starts at MainGame and walks up the superclass chain, so fields declared in BaseScreen,
        // such as multiplexer and skin, are found too.
        for (Class<?> type = MainGame.class; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // Needed to read private and protected fields from outside their class.
                field.setAccessible(true);
                return (T) field.get(screen());
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    /**
     * Waits until the named actor is on the stage and visible at two polls in a row: MainGame adds
     * the column buttons first and hides them a moment later.
     */
    public <T extends Actor> T waitOnStage(String name) {
        // The actor is read once, so if the screen later assigns a new object to that field, the
        // wait does not follow it.
        final T actor = field(name);
        // A one-element array lets the anonymous class keep state from one poll to the next.
        final boolean[] shownBefore = {false};
        waitUntil(new BooleanSupplier() {
            public boolean getAsBoolean() {
                boolean shown = actor.getStage() != null && actor.isVisible();
                boolean twice = shown && shownBefore[0];
                shownBefore[0] = shown;
                return twice;
            }
        });
        return actor;
    }

    private void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (!condition.getAsBoolean()) {
            // fail throws, which ends the loop; polls are 100 ms apart, so a wait can run past the
            // deadline by about that much.
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            Utils.sleep(100);
        }
    }

    /** Clicks the actor as a player would, on the render thread. */
    public void press(final Actor actor) {
        // Posted to the game thread so that the click does not race the render loop.
        onRenderThread(new Runnable() {
            public void run() {
                for (EventListener listener : actor.getListeners()) {
                    // Calling clicked directly skips the touch events and the hit test and passes
                    // a blank event at (0, 0), so only ClickListeners react.
                    if (listener instanceof ClickListener) {
                        ((ClickListener) listener).clicked(new InputEvent(), 0, 0);
                    }
                }
            }
        });
    }

    /** Sends the key through the screen's input multiplexer, on the render thread. */
    public void keyDown(final int keycode) {
        onRenderThread(new Runnable() {
            public void run() {
                // Only keyDown is sent; no keyUp or keyTyped follows.
                HeadlessGame.this.<InputProcessor>field("multiplexer").keyDown(keycode);
            }
        });
    }

    private void onRenderThread(final Runnable runnable) {
        // The latch blocks the test thread until the runnable has finished on the game thread, so
        // the test's next read sees its effects.
        final CountDownLatch done = new CountDownLatch(1);
        application.postRunnable(new Runnable() {
            public void run() {
                runnable.run();
                done.countDown();
            }
        });
        try {
            // A runnable that never completes, or throws before countDown, makes the wait time out
            // and the assertion fail.
            assertTrue(done.await(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void exit() {
        // Each test calls this so that the game loops of finished tests do not keep running.
        application.exit();
    }
}
