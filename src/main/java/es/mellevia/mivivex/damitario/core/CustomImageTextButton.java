package es.mellevia.mivivex.damitario.core;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * ImageTextButton con la imagen al lado (horizontal) o encima del texto, y el texto antes o despues de la imagen.
 */
public class CustomImageTextButton extends ImageTextButton {

    public CustomImageTextButton(String text, Skin skin, String styleName, boolean horizontal, boolean textoPrimero) {
        super(text, skin, styleName);
        colocar(horizontal, textoPrimero);
    }

    public CustomImageTextButton(String text, ImageTextButtonStyle style, boolean horizontal, boolean textoPrimero) {
        super(text, style);
        colocar(horizontal, textoPrimero);
    }

    private void colocar(boolean horizontal, boolean textoPrimero) {
        Actor primero = textoPrimero ? getLabel() : getImage();
        Actor segundo = textoPrimero ? getImage() : getLabel();
        clearChildren();
        add(primero);
        if (!horizontal) {
            row();
        }
        add(segundo);
        setSize(getPrefWidth(), getPrefHeight());
        // Quien lo crea puede ajustar luego las celdas: el tamaño preferido se recalcula
        invalidate();
    }
}
