/*
 * Tests CustomDialog outside any stage, using the skin of a running headless game. text must
 * produce a single centred, wrapping label. replaceText must swap that label rather than add a
 * second one. A button's listener must fire once the button gets a touch down and a touch up at
 * its centre.
 */
package com.melvodor.guessmycard.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.melvodor.guessmycard.HeadlessGame;
import com.melvodor.guessmycard.desktop.InterstitialStandIn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CustomDialogTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts its own game, and exit
     * stops it afterwards.
     */
    private final HeadlessGame headless = new HeadlessGame(new InterstitialStandIn());

    @AfterEach
    void exit() {
        headless.exit();
    }

    @Test
    void dialogShowsCentredWrappedTextAndItsButtonsCallTheirListeners() {
        // The dialog style is looked up in the game's own skin, the same one that ResourceManager
        // built.
        CustomDialog dialog = new CustomDialog("GuessMyCard", headless.game.getResourceManager().getGuiSkin(), "dialog");
        dialog.text("first");
        Label label = onlyLabel(dialog);
        assertEquals("first", label.getText().toString());
        assertEquals(Align.center, label.getLabelAlign());
        assertTrue(label.getWrap());

        dialog.replaceText("second");
        // onlyLabel also asserts that the content table still holds exactly one child.
        assertEquals("second", onlyLabel(dialog).getText().toString());

        final int[] clicks = {0};
        dialog.button("OK", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clicks[0]++;
            }
        });
        // Packing lays out the button table and gives the button a size, so its centre falls
        // inside it.
        dialog.pack();
        Actor button = dialog.getButtonTable().getChildren().first();
        // Both events are needed, because ClickListener counts a click only on a touch up that
        // follows its own touch down over the actor.
        touch(button, InputEvent.Type.touchDown);
        touch(button, InputEvent.Type.touchUp);
        assertEquals(1, clicks[0]);
    }

    private static Label onlyLabel(CustomDialog dialog) {
        Array<Actor> children = dialog.getContentTable().getChildren();
        assertEquals(1, children.size);
        return (Label) children.first();
    }

    private static void touch(Actor actor, InputEvent.Type type) {
        // The centre is turned into stage coordinates because the listener maps the event's stage
        // position back into the actor's own space.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStageX(centre.x);
        event.setStageY(centre.y);
        // The dialog is on no stage, so there is none to hold the touch focus.
        event.setTouchFocus(false);
        // fire runs the listeners of the button and its ancestors directly, without any stage hit
        // test.
        actor.fire(event);
    }
}
