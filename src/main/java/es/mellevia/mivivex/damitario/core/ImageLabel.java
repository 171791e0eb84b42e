/*
 * Horizontal group that places a skin image, then a label, 10 apart. Its size is computed once
 * here from the children, and setText does not recompute it.
 */
package es.mellevia.mivivex.damitario.core;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mivivex.common.BaseGame;

public class ImageLabel extends HorizontalGroup {
    protected Label label;
    protected Image image;

    public ImageLabel(String text, String labelStyle, String imageName) {
        // A null style selects the label's default skin style.
        label = labelStyle == null ? new Label(text, BaseGame.getSkin()) : new Label(text, BaseGame.getSkin(), labelStyle);
        image = new Image(BaseGame.getSkin(), imageName);
        addActor(image);
        addActor(label);
        space(10);
        setHeight(Math.max(image.getHeight(), label.getHeight()));
        // For example, a 32-wide image and a 100-wide label give a width of 32 + 100 + 10 = 142.
        setWidth(image.getWidth() + label.getWidth() + getSpace());
    }

    public void setText(String text) {
        label.setText(text);
    }
}
