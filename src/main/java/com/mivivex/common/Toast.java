package com.mivivex.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/** Mensaje tipo toast */
public class Toast extends Group {

  private static final float TRANSITION_DURATION = 0.4f;

  private static final float SHOW_DURATION = 1.8f;

  /** Crea un toast con el mensaje indicado */
  public Toast(String message) {
    // creamos el label del mensaje
    Label label = new Label(message, BaseGame.getSkin(), "toast");
    // x = 20 matches the 20 px side padding of the background. For example, a 100x30 label gives a
    // 140x50 background.
    label.setPosition(20, 12);

    // creamos el rectangulo del fondo, el mismo tamaño que el label (+ padding)
    RectangleActor fondo = new RectangleActor(label.getWidth() +2 * 20, label.getHeight() + 2 * 10);

    // aniadimos los actores
    addActor(fondo);
    addActor(label);
    // The group takes the background's size, so the Align.center positioning in show() uses the
    // whole toast.
    setWidth(fondo.getWidth());
    setHeight(fondo.getHeight());
  }

  /** Muestra el toast en el stage indicado: se aniade al stage, se centra, se anima y se elimina */
  public void show(Stage stage) {
    // centramos horizontalmente
    setPosition(stage.getWidth() / 2f, 0, Align.center);

    // lo aniadimos al stage
    stage.addActor(this);

    // Centring at y 0 puts the toast half below the bottom edge. moveBy then lifts it by five
    // heights; a 50 px toast ends centred at y 250. It is removed after 0.4 + 1.8 + 0.4 = 2.6 s.
    addAction(
      Actions.sequence(
        // aparecemos desde abajo
        Actions.sequence(
          Actions.moveBy(0, getHeight() * 5, TRANSITION_DURATION, Interpolation.swingOut),
          // esperamos y nos desvanecemos en la misma posicion
          Actions.delay(SHOW_DURATION),
          Actions.alpha(0f, TRANSITION_DURATION)
        ),
        // nos eliminamos del stage
        Actions.removeActor()
      )
    );
  }

  /** Rectangulo de fondo para el toast */
  private static class RectangleActor extends Actor {

    protected ShapeRenderer shapeRenderer;

    public RectangleActor(float width, float height) {
      this(0, 0, width, height);
    }

    public RectangleActor(int x, int y, float width, float height) {
      setX(x);
      setY(y);
      setWidth(width);
      setHeight(height);

      shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
      // El shapeRenderer debe usarse cuando se encuentre "desbloqueado", es decir, cuando no se esten volcando los elementos de un Batch
      // por lo tanto batch.end debe realizarse.

      batch.end();    // Desbloqueamos para poder dibujar el rectangulo
      // Blending is needed for the 0.8 background alpha to let the stage show through.
      Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);

      shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix()); // Hereda la posicion de la camara
      shapeRenderer.setTransformMatrix(batch.getTransformMatrix());   // Hereda las transformaciones (escalas, resize...)
      shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
      // Scaling by parentAlpha makes the alpha fade in show() reach the background as well as the
      // label.
      shapeRenderer.setColor(0.25f, 0.25f, 0.25f, 0.8f * parentAlpha);
      shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());  // La x,y y las dimensiones las hereda del Actor
      shapeRenderer.end();

      // The batch must be running again on return, because the group goes on to draw the label
      // with it.
      batch.begin();  // Volvemos a bloquear para seguir con el siguiente elemento de la cola
    }

    @Override
    protected void setStage(Stage stage) {
      // Al salir del stage (el toast se elimina o el stage se libera) se libera el renderer
      if (stage == null && getStage() != null) shapeRenderer.dispose();
      super.setStage(stage);
    }

  }

}
