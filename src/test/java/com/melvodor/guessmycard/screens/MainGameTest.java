/*
 * Plays MainGame through HeadlessGame the way a player would, then checks the screen's fields. It
 * covers the deal of 21 distinct cards, three column choices that end with the chosen card shown
 * alone, the thread on which a column button joins the stage, the escape shortcut and replay. Each
 * test gets a new game in start and stops it in exit. Tests wait for a button to be shown before
 * pressing it, because the screen adds and hides buttons over time.
 */
package com.melvodor.guessmycard.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.melvodor.guessmycard.Carta;
import com.melvodor.guessmycard.HeadlessGame;
import com.melvodor.guessmycard.PlatformHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainGameTest {
    private HeadlessGame headless;
    /**
     * Counts the interstitial requests made through the handler built in start.
     */
    private int interstitials;

    @BeforeEach
    void start() {
        headless = new HeadlessGame(new PlatformHandler() {
            public void showOrLoadInterstital() {
                interstitials++;
            }
        });
    }

    @AfterEach
    void exit() {
        headless.exit();
    }

    @Test
    void startDealsTwentyOneDistinctCardsThenShowsTheStartButton() {
        // HeadlessGame's constructor has already waited for the last card, so the array can be
        // checked at once.
        assertDistinctCards(headless.<Carta[]>field("cartas"));
        headless.waitOnStage("btnFirstPick");
    }

    @Test
    void threeChoicesOfTheColumnRevealTheChosenCard() {
        headless.press(headless.waitOnStage("btnFirstPick"));
        String[] buttons = {"btn1", "btn2", "btn3"};
        Carta chosen = null;
        float[] face = null;
        for (int pick = 0; pick < 3; pick++) {
            // btn3 being shown again marks the point where the next choice can be made, so
            // columnas is read fresh after each wait.
            headless.waitOnStage("btn3");
            Carta[][] columnas = headless.field("columnas");
            if (chosen == null) {
                // The fourth card of the first column is chosen in the first round and then
                // followed through every later deal.
                chosen = columnas[0][3];
                // The face is saved as texture coordinates, so the reveal can be shown to use this
                // front image and not the back.
                face = new float[] {chosen.getU(), chosen.getV()};
            }
            // Presses the button of whichever column now holds the chosen card; if it has moved to
            // index 2, btn3 is pressed.
            headless.press(headless.<ImageButton>field(buttons[columnOf(columnas, chosen)]));
        }
        headless.waitOnStage("btnReplay");
        assertRevealed(chosen, face);
    }

    @Test
    void theColumnButtonsJoinTheStageOnTheRenderThread() {
        final AtomicReference<Thread> joinedOn = new AtomicReference<>();
        ((MainGame) headless.game.getScreen()).btn1 = new ImageButton(headless.<Skin>field("skin"), "btn_choose") {
            @Override
            protected void setStage(Stage stage) {
                joinedOn.set(Thread.currentThread());
                super.setStage(stage);
            }
        };
        headless.press(headless.waitOnStage("btnFirstPick"));
        headless.waitOnStage("btn1");
        // HeadlessApplication gives its loop thread this name, so the button joined the stage on
        // the game thread and not on some other thread.
        assertEquals("HeadlessApplication", joinedOn.get().getName());
    }

    @Test
    void escapeRevealsTheCardAtIndexTenAndOtherKeysDoNothing() {
        headless.waitOnStage("btnFirstPick");
        Carta[] cartas = headless.field("cartas");
        // An unhandled key must change nothing: the same array is still in place afterwards.
        headless.keyDown(Keys.X);
        assertSame(cartas, headless.field("cartas"));
        Carta tenth = cartas[10];
        float[] face = {tenth.getU(), tenth.getV()};
        // Escape is expected to end the round with cartas[10] revealed, without any column choice.
        headless.keyDown(Keys.ESCAPE);
        headless.waitOnStage("btnReplay");
        assertRevealed(tenth, face);
    }

    @Test
    void replayAsksForAnInterstitialAndDealsNewCards() {
        headless.press(headless.waitOnStage("btnFirstPick"));
        headless.waitOnStage("btn3");
        Carta[] before = headless.field("cartas");
        headless.keyDown(Keys.ESCAPE);
        headless.press(headless.waitOnStage("btnReplay"));
        // Replay was pressed once, so exactly one interstitial request is expected.
        assertEquals(1, interstitials);
        headless.waitOnStage("btnFirstPick");
        Carta[] cartas = headless.field("cartas");
        assertDistinctCards(cartas);
        // Carta does not override equals, so contains checks identity: every slot must hold a new
        // object, although a face may repeat from the earlier deal.
        for (Carta carta : cartas) {
            assertFalse(Arrays.asList(before).contains(carta));
        }
    }

    /**
     * Returns the index, 0 to 2, of the column array that holds the card.
     */
    private static int columnOf(Carta[][] columnas, Carta carta) {
        for (int column = 0; column < 3; column++) {
            if (Arrays.asList(columnas[column]).contains(carta)) {
                return column;
            }
        }
        throw new AssertionError("the card is in no column");
    }

    private static void assertDistinctCards(Carta[] cartas) {
        assertEquals(21, cartas.length);
        // A face is identified by its region's U and V, so two cards with the same image would
        // collide and bring the count below 21.
        Set<String> faces = new HashSet<>();
        for (Carta carta : cartas) {
            assertNotNull(carta);
            faces.add(carta.getU() + "," + carta.getV());
        }
        assertEquals(21, faces.size());
    }

    /**
     * Comparing against the saved U and V shows that the winner was turned face up again, and not
     * left on its back.
     */
    private void assertRevealed(Carta winner, float[] face) {
        assertEquals(270, winner.getX());
        assertEquals(575, winner.getY());
        assertEquals(103, winner.getWidth());
        assertEquals(1, winner.getColor().a);
        assertEquals(face[0], winner.getU());
        assertEquals(face[1], winner.getV());
        Carta[] cartas = headless.field("cartas");
        // The winner must belong to the current deal, not to an earlier one.
        assertTrue(Arrays.asList(cartas).contains(winner));
        for (Carta carta : cartas) {
            if (carta != winner) {
                assertEquals(0, carta.getColor().a);
            }
        }
    }
}
