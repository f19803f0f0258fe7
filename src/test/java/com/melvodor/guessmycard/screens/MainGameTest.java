package com.melvodor.guessmycard.screens;

import com.melvodor.guessmycard.Carta;
import com.melvodor.guessmycard.HeadlessGame;
import com.melvodor.guessmycard.desktop.InterstitialStandIn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class MainGameTest {
    private HeadlessGame headless;

    @BeforeEach
    void start() {
        headless = new HeadlessGame(new InterstitialStandIn());
    }

    @AfterEach
    void exit() {
        headless.exit();
    }

    @Test
    void startDealsTwentyOneDistinctCardsThenShowsTheStartButton() {
        assertDistinctCards(headless.<Carta[]>field("cartas"));
        headless.waitOnStage("btnFirstPick");
    }

    private static void assertDistinctCards(Carta[] cartas) {
        assertEquals(21, cartas.length);
        Set<String> faces = new HashSet<>();
        for (Carta carta : cartas) {
            assertNotNull(carta);
            faces.add(carta.getU() + "," + carta.getV());
        }
        assertEquals(21, faces.size());
    }
}
