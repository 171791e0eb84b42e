/*
 * Plain image for one hole; TableroActor places it and hit-tests drops against it.
 */
package es.mellevia.mivivex.damitario.core.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Representa un hueco del juego.
 */
public class HuecoActor extends Image {

	public HuecoActor(Texture huecoTexture) {
		super(huecoTexture);
	}
}
