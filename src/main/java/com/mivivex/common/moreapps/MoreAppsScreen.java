package com.mivivex.common.moreapps;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.mivivex.common.BaseGame;
import com.mivivex.common.BaseScreenSecondary;
import com.mivivex.common.Config;

import java.util.List;

/**
 * Pantalla con lista de las demás aplicaciones del publisher
 */
public abstract class MoreAppsScreen extends BaseScreenSecondary {

	/** Tabla donde se aniaden los ads */
	private Table table;

	/**
	 * Static, so one fetched list is shared by all instances and survives leaving and re-entering
	 * the screen. A successful fetch is never repeated.
	 */
	private static List<AppInfo> ads;

	public MoreAppsScreen(BaseGame game) {
		super(game, Config.SCREEN_MOREAPPS);
	}

	@Override
	protected ImageButton createBackButton() {
		// backTexture holds two 80x80 frames stacked vertically: normal at y 0, pressed at y 80.
		TextureRegionDrawable homeUp = new TextureRegionDrawable(new TextureRegion(backTexture, 0, 0, 80, 80));
		TextureRegionDrawable homeDown = new TextureRegionDrawable(new TextureRegion(backTexture, 0, 80, 80, 80));
		return new ImageButton(homeUp, homeDown);
	}

	@Override
	protected String getTitle() {
		return getString("more_apps");
	}

	@Override
	protected Actor getContent() {
		this.table = new Table().pad(20f).top();

		// si no hay ads en cache los recupera
		if (ads == null) {
			// The table is returned empty here; rows are added once the fetch completes.
			loadAds();
		} else {
			muestraApps();
		}

		return table;
	}

	/**
	 * Recupera los ads por conexion y los muestra
	 */
	protected void loadAds() {
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				// obtenemos las demás aplicaciones del publisher
				try {
					ads = MoreAppsService.getAds(
							Config.PACKAGE_NAME,
							getString("language"),
							BaseGame.platformResolver.getMarketId()
					);
					muestraApps();
				} catch (Exception e) {
					// On failure ads stays null, so the next visit fetches again.
					Gdx.app.debug(Config.TAG,"Error al recuperar moreapps: " + e.getMessage(),e);
					// mostramos las aplicaciones del publisher directamente en el market
					boolean open = BaseGame.platformResolver.openMarketPublisherApps();
					if (open) {
						// Once the market has opened, this screen closes itself.
						game.back(false);
					} else {
						// si falla mostramos la ventana con el error
						showToast("error_conexion");
					}
				}
			}
		}, 0.2f);
	}

	/**
	 * Muestra las apps
	 */
	protected void muestraApps() {
		// añadimos las demas aplicaciones del publisher
		for (final AppInfo ad : ads) {
			Label nombre = new Label(ad.getName(), BaseGame.getSkin(), "big");
			nombre.setWrap(true);
			Label descripcion = new Label(ad.getDescription(), BaseGame.getSkin(), "small");
			descripcion.setWrap(true);

			// contenido centrado a la izquierda
			Table t = new Table();
			t.padLeft(20f);
			// The text column is 55% of the screen width in portrait and 78% in landscape. For
			// example, a 480-wide portrait screen gives 264.
			float width = getWidth() * (BaseGame.isPortrait() ? .55f : .78f);
			t.add(nombre).left().width(width).row();
			t.add(descripcion).left().width(width).prefHeight(BaseGame.isPortrait() ? 90 : 40);

			HorizontalGroup h = new HorizontalGroup();
			h.addActor(t);
			// The click handler reads the app from the listener actor instead of capturing the
			// loop variable.
			h.setUserObject(ad);
			h.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					AppInfo app = (AppInfo) event.getListenerActor().getUserObject();
					// Clicks on apps without an id are ignored, because the event label is derived
					// from the id.
					if (app != null && app.getId() != null) {
						BaseGame.platformResolver.sendEvent("Promocion", "Moreapps", app.getId().substring(app.getId().lastIndexOf(".") + 1));

						boolean open = BaseGame.platformResolver.openMarketApp(app.getMarket());
						if (!open) Gdx.net.openURI(app.getUrl());  // Como fallback
					}
				}
			});

			// recuperamos el banner de la url
			loadImage(ad, h);

			table.add(h).left().padBottom(20f).row();
		}
	}

	/**
	 * Carga el banner de la aplicacion y lo aniade al principio del grupo
	 */
	protected void loadImage(AppInfo ad, final Group h) {
		Timer.schedule(new LoadImageTask(ad.getBanner()) {
			@Override
			public void onLoad(TextureRegion textureRegion) {
				// The banner arrives after the row is built. Index 0 places it before the text
				// table.
				h.addActorAt(0, new ImageBordered(textureRegion, Color.DARK_GRAY, 2));
			}
		}, 0);
	}

}
