/*
 * Runs the 21-card trick screen: it deals 21 distinct cards along animated circles, then lays them
 * out in three columns of seven, has the player pick the column that holds their card, and after
 * the third pick reveals the card at index 10. Button listeners gather the columns into cartas and
 * call sortInColumns, which advances the shared status and deals again. Card movement runs on
 * java.util.Timer threads that sleep between steps, while render draws the shared cartas array
 * each frame. Timer threads add and remove stage actors through postRunnable, and cartas and
 * columnas are replaced wholesale between steps.
 */
package com.melvodor.guessmycard.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.melvodor.guessmycard.Carta;
import com.melvodor.guessmycard.GuessMyCard;
import com.melvodor.guessmycard.Utils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses main, stage, table, skin, batch, camera, viewport, multiplexer and BACKGROUND_COLOR
 * inherited from BaseScreen, and also acts as an input processor placed after the stage.
 */
public class MainGame extends BaseScreen {

    /**
     * btn1, btn2 and btn3 choose columns 0, 1 and 2; they sit at x 120, 270 and 420, the same x
     * positions as those columns.
     */
    ImageButton btn1;
    ImageButton btn2;
    ImageButton btn3;
    ImageButton btnFirstPick;
    ImageButton btnReplay;
    /**
     * Cards that render draws, in array order; it holds 21 entries while dealing and 40 during the
     * reveal, and null slots are skipped.
     */
    private Carta[] cartas;
    /**
     * Indexed as [column][row], 3 by 7, and rebuilt on every deal.
     */
    private Carta[][] columnas;
    private Image fondo;
    private Image modalBackground;
    Label msgLabel;
    private GameStatus status;

    /**
     * Top-left start of column 0; each further column is 150 units to the right, and every card
     * starts at this y before sliding down.
     */
    final float COLUMNS_INITIAL_X_POSITION = 120;
    final float COLUMNS_INITIAL_Y_POSITION = 850;
    /**
     * Full card width; flips shrink a card to 1 and grow it back to this value.
     */
    final int CARD_SPRITE_WIDTH = 103;
    /**
     * Set only by the replay button, and it suppresses the "press" hint on every later deal.
     */
    boolean replaying = false;


    public MainGame(GuessMyCard _main) {
        super(_main);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor( BACKGROUND_COLOR.r, BACKGROUND_COLOR.g, BACKGROUND_COLOR.b, BACKGROUND_COLOR.a );
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        // Delta is capped at 1/60 s, so a 0.1 s hitch advances fades by only about 0.0167 s.
        stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 60f));
        stage.draw();
        // Cards and the label are drawn with the screen's own batch after the stage, so stage-root
        // fades do not reach them; listeners change card alpha themselves for this reason.
        batch.begin();
        if (msgLabel != null) {
            msgLabel.draw(batch, 1);
        }
        for (Carta carta : cartas) {
            if (carta != null) {
                carta.draw(batch);
            }
        }
        batch.end();

        camera.update();
        batch.setProjectionMatrix(camera.combined);
    }

    @Override
    public void show() {
        // Back and menu keys are not caught, so the system keeps handling them.
        Gdx.input.setCatchBackKey(false);
        Gdx.input.setCatchMenuKey(false);
        multiplexer = new InputMultiplexer();
        skin = main.getResourceManager().getGuiSkin();
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        // Every hard-coded position in this class uses this 640 by 1136 virtual space, stretched
        // to the window.
        viewport = new StretchViewport(640, 1136, camera);
        fondo = new Image(skin.getDrawable("background"));
        modalBackground = new Image(skin.getDrawable("modal_background"));
        // The label is never added to the stage; render draws it directly.
        msgLabel = new Label("", skin, "message");
        msgLabel.setPosition(50, 961);
        msgLabel.setFontScale(0.5f);
        status = GameStatus.PICKING_CARD;
        cartas = new Carta[21];
        columnas = new Carta[3][7];
        btnFirstPick = new ImageButton(skin, "btn_start");
        btnReplay = new ImageButton(skin, "btn_replay");
        btn1 = new ImageButton(skin, "btn_choose");
        btn2 = new ImageButton(skin, "btn_choose");
        btn3 = new ImageButton(skin, "btn_choose");
        stage = new Stage(viewport);
        table = new Table();
        table.align(Align.top);
        // The table starts fully transparent and fades in over 0.25 s.
        table.getColor().a = 0;
        stage.addActor(fondo);
        stage.addActor(table);
        table.addAction(Actions.fadeIn(0.25f));
        table.setFillParent(true);
        table.pack();
        // The stage comes first so the buttons get clicks before this screen; keyDown only sees
        // keys the stage leaves unhandled.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
        setButtonActions();
        selectCartas();
    }

    void setButtonActions() {
        btnReplay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                replaying = true;
                main.getPlatformHandler().showOrLoadInterstital();
                main.getResourceManager().playButtonClick();
                // The button is removed at once so it cannot be clicked twice while the timer
                // runs.
                stage.getRoot().removeActor(btnReplay);
                // The work runs on a Timer because transition blocks for about 2.1 s, and the
                // render thread must not block; cancel at the end stops the timer's thread.
                Timer countCrono = new Timer();
                countCrono.schedule(new TimerTask() {
                    public void run() {
                        // An empty array means no old cards are drawn during the fade;
                        // selectCartas then fills this new array.
                        cartas = new Carta[21];
                        transition();
                        selectCartas();
                        status = GameStatus.FIRST_PICK;
                        countCrono.cancel();
                    }
                }, 0);
            }
        });
        // btn1 picks column 0 and rebuilds cartas as column 2, column 0, column 1, so the chosen
        // column lands at indices 7 to 13. The next deal spreads those cards over the middle rows;
        // for example, the chosen column's row 3 card becomes index 10.
        btn1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                main.getResourceManager().playButtonClick();
                stage.getRoot().removeActor(btn1);
                stage.getRoot().removeActor(btn2);
                stage.getRoot().removeActor(btn3);
                // Clicks are ignored while status is PICKING_CARD, but the buttons are still
                // removed.
                if (status == GameStatus.FIRST_PICK || status == GameStatus.SECOND_PICK ||
                        status == GameStatus.THIRD_PICK || status == GameStatus.SHOW_RESULT) {
                    cartas = new Carta[21];
                    for (int i = 0; i < 7; i++) {
                        cartas[i] = columnas[2][i];
                    }
                    for (int i = 0; i < 7; i++) {
                        cartas[i + 7] = columnas[0][i];
                    }
                    for (int i = 0; i < 7; i++) {
                        cartas[i + 14] = columnas[1][i];
                    }
                    sortInColumns(true);
                }
            }
        });
        // btn2 picks column 1, which the order 0, 1, 2 already places in the middle third.
        btn2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                main.getResourceManager().playButtonClick();
                stage.getRoot().removeActor(btn1);
                stage.getRoot().removeActor(btn2);
                stage.getRoot().removeActor(btn3);
                if (status == GameStatus.FIRST_PICK || status == GameStatus.SECOND_PICK ||
                        status == GameStatus.THIRD_PICK || status == GameStatus.SHOW_RESULT) {
                    cartas = new Carta[21];
                    for (int i = 0; i < 7; i++) {
                        cartas[i] = columnas[0][i];
                    }
                    for (int i = 0; i < 7; i++) {
                        cartas[i + 7] = columnas[1][i];
                    }
                    for (int i = 0; i < 7; i++) {
                        cartas[i + 14] = columnas[2][i];
                    }
                    sortInColumns(true);
                }
            }
        });
        // btn3 picks column 2 and moves it to the middle with the order 1, 2, 0.
        btn3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                main.getResourceManager().playButtonClick();
                stage.getRoot().removeActor(btn1);
                stage.getRoot().removeActor(btn2);
                stage.getRoot().removeActor(btn3);
                if (status == GameStatus.FIRST_PICK || status == GameStatus.SECOND_PICK ||
                        status == GameStatus.THIRD_PICK || status == GameStatus.SHOW_RESULT) {
                    cartas = new Carta[21];
                    for (int i = 0; i < 7; i++) {
                        cartas[i] = columnas[1][i];
                    }
                    for (int i = 0; i < 7; i++) {
                        cartas[i + 7] = columnas[2][i];
                    }
                    for (int i = 0; i < 7; i++) {
                        cartas[i + 14] = columnas[0][i];
                    }
                    sortInColumns(true);
                }
            }
        });
        // The start button leads to the first deal and sets status so that sortInColumns moves it
        // to SECOND_PICK.
        btnFirstPick.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                main.getResourceManager().playButtonClick();
                status = GameStatus.FIRST_PICK;
                stage.getRoot().removeActor(btnFirstPick);
                Timer countCrono = new Timer();
                countCrono.schedule(new TimerTask() {
                    public void run() {
                        // The cards are hidden while the stage fades, since they are drawn outside
                        // it, and are made visible again before dealing.
                        for (Carta carta : cartas) {
                            if (carta != null) {
                                carta.setAlpha(0);
                            }
                        }
                        transition();
                        for (Carta carta : cartas) {
                            if (carta != null) {
                                carta.setAlpha(1);
                            }
                        }
                        // The first deal skips the gather and flip animation; cards slide from
                        // their circle positions into the columns.
                        sortInColumns(false);
                        countCrono.cancel();
                    }
                }, 0);
            }
        });
    }

    /**
     * Fades the stage root out and back in, blocking the caller for about 2.1 s (each 1 s fade
     * plus 50 ms). Callers must run on a Timer thread, because on the render thread the sleeps
     * would stall the frames that play the posted fades.
     */
    void transition() {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                stage.getRoot().addAction(Actions.fadeOut(1f));
            }
        });
        Utils.sleep(1050);
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                stage.getRoot().addAction(Actions.fadeIn(1f));
            }
        });
        Utils.sleep(1050);
    }

    void setCartasTransparentes() {
        for (Carta carta : cartas) {
            if (carta != null) {
                carta.setAlpha(0.1f);
            }
        }
    }

    void setCartasOpacas() {
        for (Carta carta : cartas) {
            if (carta != null) {
                carta.setAlpha(1.0f);
            }
        }
    }

    /**
     * msg is a key looked up through the resource manager; the call blocks for about 4 s (3.5 s
     * shown plus 0.5 s pause).
     */
    void showMessage(final String msg) {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                stage.addActor(modalBackground);
                msgLabel.setText(main.getResourceManager().getString(msg));
            }
        });
        Utils.sleep(3500);
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                stage.getRoot().removeActor(modalBackground);
                msgLabel.setText("");
            }
        });
        Utils.sleep(500);
    }

    /**
     * Deals 21 distinct random cards along circles and later shows the "pick" message and the
     * start button.
     */
    void selectCartas() {
        main.getResourceManager().playStartSound();
        Array<String> selected = new Array<>();
        Random r = new Random();
        float radius = 250;
        // The first 15 cards use radius 250 at 24° steps (15 × 24 = 360, a full ring); the last 6
        // use radius 100 at 60° steps, so card 15 ends at 900°, which is 180°.
        int num_cards = 15;
        float segment = 24;
        for (int i = 0; i != 21; i++) {
            if (i == num_cards) {
                radius = 100;
                segment = 60;
            }
            // 12 numbers times 3 symbols give 36 possible cards, so 21 unique ones can always be
            // drawn; a duplicate image name rejects the draw and the slot is retried.
            int num = r.nextInt(12) + 1;
            int sym = r.nextInt(3);
            String tmpName = Carta.getImageName(sym, num);
            if (!selected.contains(tmpName, false)) {
                selected.add(tmpName);
                Carta carta = new Carta(Carta.getSymbol(sym), num, main);
                carta.setSize(CARD_SPRITE_WIDTH, carta.getHeight());
                circularPath(carta, i, radius, segment);
                cartas[i] = carta;
            } else {
                // repeated card: retry the same slot
                i--;
            }
        }
        // Waits 3.2 s, longer than the 1.5 s circle animation, then shows the message for about 4
        // s before posting the start button.
        Timer countCrono = new Timer();
        countCrono.schedule(new TimerTask() {
            public void run() {
                Utils.sleep(3200);
                msgLabel.setFontScale(0.4f);
                msgLabel.setPosition(25, 100);
                showMessage("pick");
                btnFirstPick.setPosition(270, 100);
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        stage.addActor(btnFirstPick);
                    }
                });
                countCrono.cancel();
            }
        }, 0);
    }

    void revealCard() {
        // When called after the third pick, index 10 is row 3 of the chosen column, which was just
        // moved into the middle third.
        final Carta winner = cartas[10];
        cartas = new Carta[40];
        Timer countCrono = new Timer();
        countCrono.schedule(new TimerTask() {
            public void run() {
                float radius = 250;
                // 25 face-down fillers form an outer ring at 14° steps (25 × 14 = 350); the
                // remaining 15 use radius 200 at 24° steps.
                int num_cards = 25;
                float segment = 14;
                transition();
                main.getResourceManager().playDrumRoll();
                for (int i = 0; i < 40; i++) {
                    final Carta carta = new Carta(Carta.Symbol.CORAZON, 1, main);
                    if (i == num_cards) {
                        radius = 200;
                        segment = 24;
                    }
                    carta.setBackCard();
                    carta.setSize(CARD_SPRITE_WIDTH, carta.getHeight());
                    circularPath(carta, i, radius, segment);
                    cartas[i] = carta;
                }
                winner.setPosition(270, 575);
                winner.setBackCard();
                winner.setSize(CARD_SPRITE_WIDTH, winner.getHeight());
                // Slot 39 is overwritten by the winner, so the 40th filler keeps moving but is no
                // longer drawn; the winner sits face down at (270, 575).
                cartas[39] = winner;
                Utils.sleep(4000);
                // Each fade step sleeps 2 ms per filler card, about 78 ms per step. The loop stops
                // above zero, so the next loop forces alpha to 0.
                for (float k = 1; k > 0; k -= 0.1) {
                    for (Carta c : cartas) {
                        if (!c.equals(winner)) {
                            c.setAlpha(k);
                            Utils.sleep(2);
                        }
                    }
                }
                for (Carta c : cartas) {
                    if (!c.equals(winner)) {
                        c.setAlpha(0);
                    }
                }
                Utils.sleep(1000);
                main.getResourceManager().playFinal();
                // Flips the winner: its width shrinks to 1 with x moved right on each even width,
                // which keeps the card centered, then the face is shown and the width grows back.
                while (winner.getWidth() > 1) {
                    winner.setSize(winner.getWidth() - 1, winner.getHeight());
                    if (winner.getWidth() % 2 == 0) {
                        winner.setX(winner.getX() + 1);
                    }
                    Utils.sleep(2);
                }
                winner.setOriginalImage();
                while (winner.getWidth() < CARD_SPRITE_WIDTH) {
                    winner.setSize(winner.getWidth() + 1, winner.getHeight());
                    if (winner.getWidth() % 2 == 0) {
                        winner.setX(winner.getX() - 1);
                    }
                    Utils.sleep(2);
                }
                // Resets the winner to the exact center, whatever drift the flip left.
                winner.setPosition(270, 575);
                Utils.sleep(2000);
                btnReplay.setPosition(270, 50);
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        stage.addActor(btnReplay);
                    }
                });
                countCrono.cancel();
            }
        }, 0);
    }

    /**
     * @param inverse true to gather the current columns and flip the cards before dealing them again
     */
    void sortInColumns(final boolean inverse) {
        // Status advances before each deal. Reaching SHOW_RESULT means three deals are done, so
        // the next click reveals instead of dealing. PICKING_CARD matches no case and stays
        // unchanged.
        switch (status) {
            case FIRST_PICK:
                status = GameStatus.SECOND_PICK;
                break;
            case SECOND_PICK:
                status = GameStatus.THIRD_PICK;
                break;
            case THIRD_PICK:
                status = GameStatus.SHOW_RESULT;
                break;
            case SHOW_RESULT:
                revealCard();
                return;
        }
        Timer countCrono1 = new Timer();
        countCrono1.schedule(new TimerTask() {
            public void run() {
                int i_pos = 0;
                int cols_pos = 0;
                // Each column slides back up to y 850 and the cards flip to their backs in
                // parallel. Each flip takes about 204 ms on its own thread, hence the 306 ms
                // waits.
                if (inverse) {
                    for (int i = 0; i < 7; i++) {
                        Carta carta = columnas[0][i];
                        inverseVerticalPath(carta, i);
                    }
                    for (int i = 0; i < 7; i++) {
                        Carta carta = columnas[1][i];
                        inverseVerticalPath(carta, i);
                    }
                    for (int i = 0; i < 7; i++) {
                        Carta carta = columnas[2][i];
                        inverseVerticalPath(carta, i);
                    }
                    Utils.sleep(2000);
                    main.getResourceManager().playCardFlip();
                    for (Carta carta : cartas) {
                        flipCard(carta);
                    }
                    Utils.sleep(612 / 2);
                    for (Carta carta : cartas) {
                        carta.setBackCard();
                    }
                    for (Carta carta : cartas) {
                        unflipCard(carta);
                    }
                    Utils.sleep(612 / 2);
                }
                // Deals in rows: card k goes to column k % 3, row k / 3. For k = 3, col_num is 0
                // (computed before the reset), then i_pos resets and cols_pos becomes 1, so it
                // lands in columnas[0][1].
                columnas = new Carta[3][7];
                for (Carta carta : cartas) {
                    if (carta != null) {
                        int col_num = i_pos % 3;
                        if (i_pos % 3 == 0 && i_pos > 0) {
                            i_pos = 0;
                            cols_pos++;
                        }
                        columnas[col_num][cols_pos] = carta;
                        i_pos++;
                    }
                }
                // arrangeColumns refills cartas in column order (index = column × 7 + row); the
                // listeners read columnas, not this order.
                cartas = new Carta[21];
                arrangeColumns();
                // While the columns slide down, the cards wait 1.5 s, then flip back to their
                // faces.
                if (inverse) {
                    Utils.sleep(1500);
                    for (Carta carta : cartas) {
                        flipCard(carta);
                    }
                    Utils.sleep(612 / 2);
                    for (Carta carta : cartas) {
                        carta.setOriginalImage();
                    }
                    for (Carta carta : cartas) {
                        unflipCard(carta);
                    }
                    Utils.sleep(612 / 2);
                }
                if (!inverse) {
                    Utils.sleep(1500);
                }
                // The buttons are posted hidden and made visible after the hint message; on
                // replays no message is shown, so they appear at once.
                btn1.setPosition(120, 50);
                btn2.setPosition(270, 50);
                btn3.setPosition(420, 50);
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        stage.addActor(btn1);
                        stage.addActor(btn2);
                        stage.addActor(btn3);
                    }
                });
                btn1.setVisible(false);
                btn2.setVisible(false);
                btn3.setVisible(false);
                if (!replaying) {
                    msgLabel.setFontScale(0.4f);
                    msgLabel.setPosition(90, 100);
                    showMessage("press");
                }
                btn1.setVisible(true);
                btn2.setVisible(true);
                btn3.setVisible(true);
                countCrono1.cancel();
            }
        }, 0);
    }

    /**
     * Needs all 21 slots of columnas filled. Each card starts at the top of its column's x (120,
     * 270, 420) and then slides down by its row.
     */
    private void arrangeColumns() {
        int carta_i = 0;
        float x_pos = COLUMNS_INITIAL_X_POSITION;
        float y_pos = COLUMNS_INITIAL_Y_POSITION;
        for (int i = 0; i < 7; i++) {
            Carta carta = columnas[0][i];
            carta.setPosition(x_pos, y_pos);
            cartas[carta_i++] = carta;
            verticalPath(carta, i);
        }
        x_pos += 150;
        for (int i = 0; i < 7; i++) {
            Carta carta = columnas[1][i];
            carta.setPosition(x_pos, y_pos);
            cartas[carta_i++] = carta;
            verticalPath(carta, i);
        }
        x_pos += 150;
        for (int i = 0; i < 7; i++) {
            Carta carta = columnas[2][i];
            carta.setPosition(x_pos, y_pos);
            cartas[carta_i++] = carta;
            verticalPath(carta, i);
        }
    }

    /**
     * Returns at once; its own thread shrinks the width by 1 every 2 ms. Moving x right by 1 on
     * each even width keeps the center, so going from 103 to 1 removes 102 units with 51 shifts.
     */
    private void flipCard(final Carta carta) {
        Timer countCrono1 = new Timer();
        countCrono1.schedule(new TimerTask() {
            public void run() {
                while (carta.getWidth() > 1) {
                    carta.setSize(carta.getWidth() - 1, carta.getHeight());
                    if (carta.getWidth() % 2 == 0) {
                        carta.setX(carta.getX() + 1);
                    }
                    Utils.sleep(2);
                }
                countCrono1.cancel();
            }
        }, 0);
    }

    /**
     * Mirrors flipCard, and the final setSize forces the exact full width.
     */
    private void unflipCard(final Carta carta) {
        Timer countCrono1 = new Timer();
        countCrono1.schedule(new TimerTask() {
            public void run() {
                while (carta.getWidth() < CARD_SPRITE_WIDTH) {
                    carta.setSize(carta.getWidth() + 1, carta.getHeight());
                    if (carta.getWidth() % 2 == 0) {
                        carta.setX(carta.getX() - 1);
                    }
                    Utils.sleep(2);
                }
                carta.setSize(CARD_SPRITE_WIDTH, carta.getHeight());
                countCrono1.cancel();
            }
        }, 0);
    }

    // Mueve una carta a su posión original vertical
    private void inverseVerticalPath(final Carta carta, final int i_position) {
        // Each row starts 10 ms after the one above it. Row 0 is already at 850, so its increment
        // is zero and the loop does nothing; other rows may end less than one increment past 850.
        Timer countCrono1 = new Timer();
        countCrono1.schedule(new TimerTask() {
            public void run() {
                Utils.sleep(i_position * 10);
                // This reverses verticalPath. The card climbs in about 50 steps of 10 ms.
                float final_position = COLUMNS_INITIAL_Y_POSITION;
                float increment = Math.abs(final_position - carta.getY()) / 50;
                while (carta.getY() < final_position) {
                    carta.setY(carta.getY() + increment);
                    Utils.sleep(10);
                }
                countCrono1.cancel();
            }
        }, 0);
    }

    // Mueve una carta a su posión final vertical
    private void verticalPath(final Carta carta, final int i_position) {
        // Row i ends 0.75 × height × i below the start, so neighbouring cards overlap by a quarter
        // of their height, with row 3 ending 2.25 heights down. The slide takes 50 steps of 20 ms,
        // starts 10 ms later per row, and row 0 does not move.
        Timer countCrono1 = new Timer();
        countCrono1.schedule(new TimerTask() {
            public void run() {
                Utils.sleep(i_position * 10);
                float final_position = carta.getY() - (i_position * (carta.getHeight() * 0.75f));
                float increment = Math.abs(final_position - carta.getY()) / 50;
                while (carta.getY() > final_position) {
                    carta.setY(carta.getY() - increment);
                    Utils.sleep(20);
                }
                countCrono1.cancel();
            }
        }, 0);
    }

    // Mueve una carta de posicion en arco
    private void circularPath(final Carta carta, final int i_position, final float radius, final float segment) {
        // Sweeps from 0° to index × segment in 100 steps of 15 ms (1.5 s) around (270, 568), with
        // 0° straight up and angles growing clockwise. For example, index 5 with a 24° segment
        // ends at 120°: x = (int)(270 + 216.5) = 486 and y = 568 − 125 = 443.
        final float final_angular_distance = i_position * segment;
        Timer countCrono = new Timer();
        countCrono.schedule(new TimerTask() {
            public void run() {
                float angular_distance = 0;
                float mini_segment = final_angular_distance / 100;
                for (int i = 0; i < 100; i++) {
                    angular_distance += mini_segment;
                    double radians = Math.toRadians(angular_distance);
                    float x_pos = (int) (270 + (radius * Math.sin(radians)));
                    float y_pos = (int) (568 + (radius * Math.cos(radians)));
                    carta.setPosition(x_pos, y_pos);
                    Utils.sleep(15);
                }
                countCrono.cancel();
            }
        }, 0);
    }

    @Override
    public boolean keyDown(int keycode) {
        // ESCAPE jumps straight to the reveal using whatever card is at index 10.
        if (keycode == Keys.ESCAPE) {
            revealCard();
        }
        // Returns false so the key is not consumed.
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 downTouchPos = new Vector3();
        downTouchPos.set(screenX, screenY, 0);
        camera.unproject(downTouchPos);
        // The touch is not consumed.
        return false;
    }

    /**
     * Before the start button, status is PICKING_CARD. Each deal moves it one step forward, and a
     * column pick while it is SHOW_RESULT triggers the reveal.
     */
    enum GameStatus {
        PICKING_CARD,
        FIRST_PICK,
        SECOND_PICK,
        THIRD_PICK,
        SHOW_RESULT
    }
}
