/*
 * Screen that lists every configured board as an image button in a grid. Each button's preview
 * texture is created here and kept for disposal. Each button also carries an icon whose visibility
 * comes from the platform's unlock check. Clicking a board tells the listener, saves the choice as
 * the current board and returns to the previous screen.
 */
package es.mellevia.mivivex.damitario.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.mivivex.common.BaseGame;
import com.mivivex.common.BaseScreenSecondary;
import com.mivivex.common.TextureLinear;

import es.mellevia.mivivex.damitario.core.game.TipoTablero;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeleccionTableroScreen extends BaseScreenSecondary {
	
	private Listener listener;
	/**
	 * Keyed by board, holding the unlock icon added to that board's button.
	 */
	private Map<TipoTablero, Image> unlockImages;
	/**
	 * Preview textures owned by this screen and released in disposeResources.
	 */
	private List<Texture> texturasTableros;
	
	public SeleccionTableroScreen(BaseGame game, Listener listener) {
		super(game, DamitarioConfigValues.SCREEN_TABLEROS);
		this.listener = listener;
		unlockImages = new HashMap<TipoTablero, Image>();
		texturasTableros = new ArrayList<Texture>();
	}
	
	/**
	 * Parameter types in the same order as the values from getConstructorParamsValues, matching
	 * the constructor.
	 */
	@Override
	public Class<?>[] getConstructorParamsClass() {
		return new Class<?>[] {BaseGame.class, Listener.class};
	}

	@Override
	public Object[] getConstructorParamsValues() {
		return new Object[] {game, listener};
	}

	@Override
	public String getName() {
		return null;
	}
	
	@Override
	protected Texture getBackButtonTexture() {
		return new TextureLinear("graphics/back.png");
	}
	
	@Override
	protected ImageButton createBackButton() {
		// The back texture holds two square frames stacked vertically, the up image on top and the
		// pressed image directly below, so it must be at least twice as tall as it is wide.
		int backWidth = backTexture.getWidth();
		return new ImageButton(
				new TextureRegionDrawable(new TextureRegion(backTexture, 0, 0, backWidth, backWidth)),
				new TextureRegionDrawable(new TextureRegion(backTexture, 0, backWidth, backWidth, backWidth)));
	}

	@Override
	protected void disposeResources() {
		super.disposeResources();
		for (Texture texturaTablero : texturasTableros)
			texturaTablero.dispose();
	}

	@Override
	protected Texture getBackgroundTexture() {
		return new TextureLinear("graphics/fondo.jpg");
	}
	
	@Override
	protected void createScreen() {
		super.createScreen();
		mainLayout.padBottom(10f);
		// With ads in portrait, the bottom padding grows by the banner height so the grid stays
		// clear of the banner.
		if (BaseGame.platformResolver.isAdsEnabled() && BaseGame.isPortrait()) {
			mainLayout.padBottom(BaseGame.platformResolver.getBannerHeight() + 10);
		}
	}
	
	@Override
	protected String getTitle() {
		return getString("tableros");
	}
	
	@Override
	protected Actor getContent() {
		Table table = new Table();
		
		for (final TipoTablero tipoTablero : DamitarioGame.tablerosConfig.getTableros()) {
			// A copy of the skin style is made per button so setting imageUp does not change the
			// shared skin style.
			ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle(BaseGame.getSkin().get("btn-boards-screen", ImageTextButton.ImageTextButtonStyle.class));
			Texture texturaTablero = new TextureLinear(tipoTablero.getImage());
			texturasTableros.add(texturaTablero);
			style.imageUp = new TextureRegionDrawable(new TextureRegion(texturaTablero));
			CustomImageTextButton btn = new CustomImageTextButton(getString(tipoTablero.getNameKey()), style, false, false);
			btn.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The listener is told before the choice is saved and before the screen goes
					// back, so it receives the new board id while this screen is still current.
					listener.onTableroSelectedAction(tipoTablero.getType());
					PreferencesManager.getInstance().setTablero(tipoTablero.getType());
					game.back(false);
				}
			});
			Image unlocked = new Image(BaseGame.getSkin(), "games_achievements_white_small");
			// Placed 10 units in from the button's bottom-right corner.
			unlocked.setPosition(btn.getWidth() - 10, 10, Align.bottomRight);
			unlocked.setVisible(BaseGame.platformResolver.isUnlocked(tipoTablero));
			btn.addActor(unlocked);
			unlockImages.put(tipoTablero, unlocked);
			
			table.add(btn);
			
			// Start a new row every 3 boards in portrait, every 5 in landscape
			int tablerosPorFila = BaseGame.isPortrait() ? 3 : 5;
			// The count of children includes the button just added, so in portrait the third,
			// sixth and later buttons each end a row.
			if (table.getChildren().size % tablerosPorFila == 0) {
				table.row();
			}
		}
		
		return table;
	}
	
	public interface Listener {
		public void onTableroSelectedAction(int idTablero);
	}
}
