/*
 * Image for one piece that moves between board holes and the pile of captured pieces. It remembers
 * the centre of the last hole it was placed on, so a rejected drag can animate it back there, and
 * it stays untouchable until it is placed on a hole.
 */
package es.mellevia.mivivex.damitario.core.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * Representa una ficha del juego.
 */
public class FichaActor extends Image {

	/**
	 * Velocidad de movimiento de las fichas.
	 */
	public static float VELOCIDAD = 0.7f;	// en segundos
	
	/**
	 * Posición donde se deben poner las fichas comidas.
	 */
	float comidaX, comidaY;
	
	/**
	 * Última posición en la que estuvo la ficha.
	 */
	float lastX, lastY;
	
	/**
	 * The given centre becomes the return point for cancelMove until mueve sets a new one; the
	 * image itself is not moved here.
	 */
	public FichaActor(Texture fichaTexture, float x, float y) {
		super(fichaTexture);
		setTouchable(Touchable.disabled);
		lastX = x;
		lastY = y;
	}

	/**
	 * Stores the bottom-left corner left after alignment, because come uses plain moveTo, which
	 * takes unaligned coordinates.
	 */
	public void setPositionComida(float x, float y, int alignment) {
		super.setPosition(x, y, alignment);
		comidaX = getX();
		comidaY = getY();
	}

	public void cancelMove() {
		toFront();
		addAction(Actions.moveToAligned(lastX, lastY, Align.center, VELOCIDAD, Interpolation.exp5Out));
	}

	/**
	 * Waits, then animates onto the hole, then enables touch, so the pieces cannot be dragged
	 * while still flying in.
	 */
	public void reset(final HuecoActor hueco, float delay) {
		addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
			public void run() {
				mueve(hueco, true);
			}
		}), Actions.touchable(Touchable.enabled)));
	}
	
	public FichaActor come() {
		toFront();
		setTouchable(Touchable.disabled);
		addAction(Actions.moveTo(comidaX, comidaY, VELOCIDAD, Interpolation.exp5Out));
		return this;
	}

	/**
	 * lastX and lastY are updated before the move, so a later cancelMove returns to this hole;
	 * with animate false the duration is 0 and the piece jumps at once.
	 */
	public void mueve(HuecoActor hueco, boolean animate) {
		toFront();
		lastX = hueco.getX(Align.center);
		lastY = hueco.getY(Align.center);
		float duracion = animate ? VELOCIDAD : 0;
		addAction(Actions.moveToAligned(lastX, lastY, Align.center, duracion, Interpolation.exp5Out));
		setTouchable(Touchable.enabled);
	}
}
