/*
 * Gives the game's dialogs a shared look and motion: a fixed width, a wrapping body label and
 * buttons styled from the skin. A dialog slides in from below the stage with a bounce and slides
 * quickly back down on hide. The constructor sets the width before calling createBody and
 * createButtons, so overrides of those see the final width. The width and style names are public
 * static fields, read at construction.
 */
package com.mivivex.common;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public class BaseDialog extends Dialog {
	public static int WIDTH = 500;
    public static String BODY_STYLE = "default";
    public static String BUTTON_STYLE = "default";

    public Skin skin;

	public BaseDialog(String title, String body) {
		// A null title becomes an empty string with the alert window style; otherwise the dialog
		// style is used.
		super(title == null ? "" : title, BaseGame.getSkin(), title == null ? "alert" : "dialog");
        getTitleLabel().setAlignment(Align.center);
		this.skin = BaseGame.getSkin();
		if(title != null) {
            padTop(70);
            getContentTable().padTop(20);
        }
		setKeepWithinStage(false);
		// The width must be set before createBody, because the body label width is derived from
		// it.
		setWidth(getPrefWidth());
		createBody(body);
		createButtons();
	}
	
	@Override
	public float getPrefWidth() {
		return WIDTH;
	}

	protected void createBody(String body) {
        Label label = getDefaultBody(body);
        // With WIDTH 500 the label is 450 wide, leaving room for the 10 plus 10 side padding.
        getContentTable().add(label).pad(0, 10, 0, 10).width(getWidth() - 50).expandY();
	}

	protected Label getDefaultBody(String body) {
        Label label = new Label(body, skin, BODY_STYLE);
        label.setWrap(true);
		return label;
	}
		
	@Override
	public Dialog button(String text, Object object) {
        // Wraps the text in a TextButton of BUTTON_STYLE, so every button uses the shared skin
        // style.
        return super.button(new TextButton(text, skin, BUTTON_STYLE), object);
	}
	
	protected void createButtons() {
		padBottom(0);
		getButtonTable().padTop(10);
	}
	
	@Override
	public Dialog show(Stage stage) {
        // Starts centred horizontally with its bottom at minus the dialog height, which puts its
        // top at the stage bottom, fully off-screen.
        setPosition(stage.getWidth() / 2, -getPrefHeight(), Align.bottom);
        // Half the dialog height plus half the stage height centres it: a stage 800 high and a
        // dialog 200 high give 500, moving the bottom from -200 to 300.
        float moveY = (getPrefHeight() / 2) + (stage.getHeight() / 2);
        show(stage, Actions.moveBy(0, moveY, 1.2f, Interpolation.bounceOut));
        return this;
	}
	
	@Override
	public void hide() {
        // Moves back down by the same distance in 0.2 seconds; the dialog must still be attached
        // to a stage.
        hide(Actions.moveBy(0, -(getPrefHeight() / 2) - (getStage().getHeight() / 2), 0.2f, Interpolation.linear));
	}
}
