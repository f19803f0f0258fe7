/*
 * A card sprite whose texture can be switched between its face, read from the skin's atlas by
 * symbol and number, and the skin's region named back.
 */
package com.melvodor.guessmycard;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Carta extends Sprite {
    public enum Symbol {
        CORAZON,
        DIAMANTE,
        TREBOL
    }

    private TextureRegion original;
    private TextureRegion back;

    public Carta(Symbol _symbol, int _num, GuessMyCard _main) {
        // The region name is the symbol's enum name, an underscore and the number, so symbol 1
        // with number 7 looks up DIAMANTE_7.
        super(_main.getResourceManager().getGuiSkin().getRegion(getImageName(_symbol.ordinal(), _num)));
        // The face region is copied here, before any switch, so that setOriginalImage can restore
        // it after setBackCard has replaced it.
        original = new TextureRegion(this);
        back = _main.getResourceManager().getGuiSkin().getRegion("back");
    }

    public static String getImageName(int sym, int num) {
        return getSymbol(sym).name() + "_" + num;
    }

    public static Symbol getSymbol(int sym) {
        // sym must be 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
        return Symbol.values()[sym];
    }

    // Only the texture changes, so size, position and alpha stay as they are.
    public void setBackCard() {
        setRegion(back);
    }

    public void setOriginalImage() {
        setRegion(original);
    }
}
