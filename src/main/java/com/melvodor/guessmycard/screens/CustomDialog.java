/*
 * Builds a modal, fixed-position, non-resizable scene2d dialog whose labels and buttons all use
 * one style name, and whose preferred size is a fraction of a 640 by 1136 reference area.
 */
package com.melvodor.guessmycard.screens;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public class CustomDialog extends Dialog {
    private Skin skin;
    private String dialogStyle;
    private float width, height;

    public CustomDialog (String title, Skin _skin, String _dialogStyle) {
        super(title, _skin, _dialogStyle);
        skin = _skin;
        dialogStyle = _dialogStyle;
        // These are fractions of the reference size: by default 0.75 × 640 = 480 wide and 0.3 ×
        // 1136 = 340.8 tall.
        width = 0.75f;
        height = 0.3f;
        initialize();
    }

    /**
     * Only the preferred size reads these later; content cell defaults were already set by
     * initialize in the constructor.
     */
    public void setProportions(float _width, float _height) {
        width = _width; height = _height;
    }

    private void initialize() {
        padTop(80);
        getButtonTable().defaults().height(60).width(100);
        // Both cell defaults scale from 640, so the default height is 0.3 × 640 = 192.
        getContentTable().defaults().width(640 * width).height(640 * height);

        setModal(true);
        setMovable(false);
        setResizable(false);

        getContentTable().align(Align.center);

        getTitleLabel().setAlignment(Align.center);


    }

    @Override
    public CustomDialog text(String text) {
        Label l = new Label(text, skin, dialogStyle);
        l.setAlignment(Align.center);
        l.setWrap(true);
        super.text(l);
        return this;
    }

    public CustomDialog replaceText(String text) {
        Label l = new Label(text, skin, dialogStyle);
        l.setAlignment(Align.center);
        l.setWrap(true);

        // Clearing the content table first makes the new label the only content, instead of adding
        // it after earlier text.
        getContentTable().clearChildren();

        super.text(l);

        return this;
    }

    public CustomDialog button(String buttonText, InputListener listener) {
        TextButton button = new TextButton(buttonText, skin, dialogStyle);
        button.addListener(listener);
        button(button).padBottom(20);

        return this;
    }

    @Override
    public float getPrefWidth() {
        return 640 * width;
    }

    @Override
    public float getPrefHeight() {
        return 1136 * height;
    }
}
