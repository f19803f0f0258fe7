/*
 * Loads every shared asset once, at construction: the localized strings, a skin whose default font
 * is generated from a TrueType file, and five sound effects. Its getters and play methods hand
 * these to screens. It reads Gdx.files and Gdx.audio, so it can only be built once the libGDX
 * backend is running, which is why GuessMyCard creates it in create.
 */
package com.melvodor.guessmycard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.melvodor.guessmycard.localization.LanguageManager;

import java.util.Locale;

public class ResourceManager {
    /**
     * The one name used both to register the bundle and to select it.
     */
    private static final String LANGUAGE = "default";

    private Skin guiSkin;
    private LanguageManager languageManager;
    private Sound buttonClick;
    private Sound startSound;
    private Sound cardFlip;
    private Sound drumRoll;
    private Sound finalSound;

    public ResourceManager() {
        languageManager = new LanguageManager();
        // Registers the i18n/strings bundle for the device's default locale under that name.
        languageManager.loadLanguage(LANGUAGE, Gdx.files.internal("i18n/strings"), Locale.getDefault());
        // Selecting must follow loading, and getString reads whichever bundle is current.
        languageManager.setCurrentLanguage(LANGUAGE);

        // MainGame draws its hints at font scale 0.4, so the font is made large.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DejaVuSans.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 64;
        guiSkin = new Skin(new TextureAtlas(Gdx.files.internal("skin/uiskin.atlas")));
        // The font is added before load, so styles read from uiskin.json can refer to it by the
        // name default-font.
        guiSkin.add("default-font", generator.generateFont(parameter));
        // The generated font does not depend on the generator, so the generator can be freed as
        // soon as the font exists.
        generator.dispose();
        guiSkin.load(Gdx.files.internal("skin/uiskin.json"));

        buttonClick = Gdx.audio.newSound(Gdx.files.internal("sounds/button_click.wav"));
        startSound = Gdx.audio.newSound(Gdx.files.internal("sounds/start.wav"));
        cardFlip = Gdx.audio.newSound(Gdx.files.internal("sounds/card_flip.wav"));
        drumRoll = Gdx.audio.newSound(Gdx.files.internal("sounds/drum_roll.wav"));
        finalSound = Gdx.audio.newSound(Gdx.files.internal("sounds/final.wav"));
    }

    public Skin getGuiSkin() {
        return guiSkin;
    }

    public String getString(String key) {
        return languageManager.getCurrentBundle().get(key);
    }

    public void playButtonClick() {
        // Each play starts a new instance of the sound, so quick repeated clicks overlap.
        buttonClick.play();
    }

    public void playStartSound() {
        startSound.play();
    }

    public void playCardFlip() {
        cardFlip.play();
    }

    public void playDrumRoll() {
        drumRoll.play();
    }

    public void playFinal() {
        finalSound.play();
    }
}
