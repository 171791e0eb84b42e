package com.mivivex.common.moreapps;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Imagen con un borde alrededor
 */
public class ImageBordered extends Image {

	/** Para dibujar el borde por debajo de la imagen */
	protected ShapeRenderer shapeRenderer;

	/** Color del borde */
	protected Color borderColor;

	/** Grosor del borde en píxeles */
	protected int borderSize;

	/**
	 * Crea el objeto con la textura y el color indicado
	 */
	public ImageBordered(TextureRegion textureRegion, Color borderColor, int borderSize) {
		super(textureRegion);
		this.shapeRenderer = new ShapeRenderer();
		this.borderColor = borderColor;
		this.borderSize = borderSize;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.end(); // Desbloqueamos para poder dibujar el borde
		Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix()); // Hereda la posicion de la camara
		shapeRenderer.setTransformMatrix(batch.getTransformMatrix());   // Hereda las transformaciones (escalas, resize...)
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		// The border alpha ignores borderColor.a. It is fixed at 0.8, scaled by parentAlpha.
		shapeRenderer.setColor(borderColor.r, borderColor.g, borderColor.b, 0.80f * parentAlpha);
		// The rectangle is borderSize larger on every side and drawn before the image, so only the
		// frame stays visible. A 100x50 image with borderSize 2 gives a 104x54 rectangle at x-2,
		// y-2.
		shapeRenderer.rect(getX() - borderSize, getY() - borderSize, getWidth() + borderSize * 2, getHeight() + borderSize * 2);  // La x,y y las dimensiones las hereda del Actor
		shapeRenderer.end();
		batch.begin(); // Volvemos a bloquear para seguir con el siguiente elemento de la cola

		// dibujamos la imagen
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void setStage(Stage stage) {
		// Al salir del stage (se cierra el dialogo o se libera la pantalla) se libera el renderer
		if (stage == null && getStage() != null) shapeRenderer.dispose();
		super.setStage(stage);
	}

}
