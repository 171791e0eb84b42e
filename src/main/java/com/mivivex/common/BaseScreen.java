/*
 * Base screen that owns a scene2d Stage sized to the game's virtual dimensions, sends the back and
 * escape keys to the game, and draws an optional centred background under the stage. Subclass
 * hooks run in a fixed order: init and loadResources in the constructor, createScreen once on the
 * first show, and disposeResources on dispose. Orientation is read from the stage size. Toasts and
 * strings go through the game's static bundles.
 */
package com.mivivex.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class BaseScreen extends ScreenAdapter {
	protected BaseGame game;
	protected String name;
	protected Stage stage;
	protected Texture backgroundTexture;
    private Vector2 backgroundPos;
    private boolean created;

	public BaseScreen(BaseGame game, String name) {
		this.game = game;
		this.name = name;

        // Uses screenWidth and screenHeight as they are at construction; StretchViewport scales
        // them to fill the window.
        stage = new Stage(new StretchViewport(BaseGame.screenWidth, BaseGame.screenHeight));
        // La tecla atras (ESC en escritorio) pasa por el juego
        Gdx.input.setCatchKey(Keys.BACK, true);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Other keys return false so other listeners can handle them.
                if (keycode != Keys.BACK && keycode != Keys.ESCAPE)
                    return false;
                // Passing true asks for the exit confirmation when this is the last screen.
                game.back(true);
                return true;
            }
        });

        // These hooks run inside the super constructor, before any subclass field initializers
        // have run.
        init();
        loadResources();
	}

    protected abstract void init();
    protected abstract void loadResources();
    protected abstract void disposeResources();
    protected abstract void createScreen();

    /**
     * Together with getConstructorParamsValues, this describes the constructor
     * BaseGame.reloadScreen calls by reflection; the two arrays must match in length and type.
     */
    public Class<?> [] getConstructorParamsClass() {
        return new Class<?>[] { BaseGame.class };
    }

    public Object [] getConstructorParamsValues() {
        return new Object[] { game };
    }

	public String getName() {
		return name;
	}

    public BaseGame.ScreenOrientation getScreenOrientation(){
        // A square stage counts as portrait here, while BaseGame.setScreenSize treats a square as
        // landscape.
        return getWidth() > getHeight() ? BaseGame.ScreenOrientation.LAND : BaseGame.ScreenOrientation.PORT;
    }

    @Override
	public void show() {
        // The input processor is reassigned on every show, so the visible screen receives input.
        Gdx.input.setInputProcessor(stage);
        // The flag keeps createScreen from adding actors a second time when the screen is shown
        // again after back navigation.
        if(!created) {
            createScreen();
            created = true;
        }
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
        // May call reloadScreen on an orientation change, which disposes this screen.
        game.setScreenSize(width, height);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if (backgroundTexture != null) {
			stage.getBatch().begin();
			// Drawn in its own batch pass before stage.draw, so actors appear on top.
			stage.getBatch().draw(backgroundTexture, backgroundPos.x, backgroundPos.y);
			stage.getBatch().end();
		}

        stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void dispose() {
        disposeResources();
		if (backgroundTexture != null)
			backgroundTexture.dispose();
		stage.dispose();
	}
	
	protected Texture setBackgroundTexture(String backgroundFileName) {
		return setBackgroundTexture(new TextureLinear(backgroundFileName));
	}
	
	protected Texture setBackgroundTexture(Texture backgroundTexture) {
		this.backgroundTexture = backgroundTexture;
		// Centred in stage coordinates: a stage 480 wide and a texture 600 wide give x = -60.
		this.backgroundPos = new Vector2((getWidth() - this.backgroundTexture.getWidth()) * 0.5f, (getHeight() - this.backgroundTexture.getHeight()) * 0.5f);
		return this.backgroundTexture;
	}

	public Stage getStage() {
		return stage;
	}

	public float getWidth() {
		return stage.getWidth();
	}

	public float getHeight() {
		return stage.getHeight();
	}

	public void showToast(String mensajeKey) {
		// The message key is looked up in the game's bundles before display.
		new Toast(getString(mensajeKey)).show(stage);
	}

    public void showToast(String mensajeKey, Object ... args) {
        new Toast(getString(mensajeKey, args)).show(stage);
    }

	protected String getString(String string) {
		return BaseGame.getString(string);
	}
	
	protected String getString(String string, Object ... args) {
		return BaseGame.getString(string, args);
	}
    protected String[] getStringArray(String stringKey) {
        return BaseGame.getStringArray(stringKey);
    }
}
