package com.mivivex.common.moreapps;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.mivivex.common.BaseDialog;
import com.mivivex.common.BaseGame;
import com.mivivex.common.Config;

import java.util.List;

/**
 * Recuperación y muestra del diálogo de novedades
 */
public class MoreAppsNovedades {

	/** Fichero de donde se lee y guardan las preferencias */
	private static final String PREFERENCE_FILE = "appad_novedades";

	/** Nombre de la key donde se guarda la preferencia de la ultima vez que se consulto las novedades */
	private static final String PREF_LAST_CONECTION = "lastConection";

	/** Clase de moreAppsScreen a usar dentro del cuadro de dialogo */
	public static Class<? extends MoreAppsScreen> moreAppsScreenClass;

	/**
	 * Comprueba si hay que recuperar la información y mostrar el cuadro con la información
	 */
	public static boolean show(Class<? extends MoreAppsScreen> moreAppsScreenClass) {
		// Kept static so the dialog, built later by the timer task, can decide whether to offer
		// the more-apps button.
		MoreAppsNovedades.moreAppsScreenClass = moreAppsScreenClass;
		boolean check = false;

    long conexionMills = getUltimaConexion();
    // The first run only records the current time, so the earliest check comes a day later. 24 *
    // 3600 * 1000L is 86,400,000 ms; the L keeps the product a long.
    if (conexionMills > 0) {
      // Ultima conexion por lo menos hace un dia
      if (System.currentTimeMillis() - conexionMills > 24 * 3600 * 1000L) {
        // Comprobamos en segundo plano sin molestar
        Timer.schedule(new NovedadesTask(conexionMills), 1);
        // True means a check was scheduled, not that a dialog will appear.
        check = true;
      }
    } else {
      saveUltimaConexion();
    }

    return check;
	}

	/** Cuando se consulto las novedades por última vez (en millis desde 01/01/1970) 0 si nunca */
	public static long getUltimaConexion() {
		Preferences preferencias = Gdx.app.getPreferences(PREFERENCE_FILE);
		// 0 is both the default and the "never checked" value that show() tests for.
		return preferencias.getLong(PREF_LAST_CONECTION, 0);
	}

	/** Actualiza a millis la última vez que se consultó las novedades  */
	public static void saveUltimaConexion() {
		Preferences preferencias = Gdx.app.getPreferences(PREFERENCE_FILE);
		preferencias.putLong(PREF_LAST_CONECTION, System.currentTimeMillis());
		preferencias.flush();
	}

  /**
   * Dialogo con una novedad de moreapps
   */
  static class NovedadesDialog extends BaseDialog {

    final static Integer DESCARGAR = 1;
    final static Integer MOREAPPS = 2;

    AppInfo ad;

    public NovedadesDialog(AppInfo ad) {
      // The null message is fine because createBody adds nothing. The body is filled once the
      // banner loads.
      super(ad.getName(), null); // Al principio como no tenemos imagen ponemos solo el nombre

      this.ad = ad;

      // Cargamos la imagen
      loadImage();
    }

    @Override
    protected void createBody(String message) {
      // el cuerpo se aniade al cargar la imagen
    }

    @Override
    protected void createButtons() {
      super.createButtons();
      // With no result object, result() receives null and neither of its branches runs.
      button(BaseGame.getString("cerrar")); // equivale a un Dialog.ButtonType.Cancel
      if (MoreAppsNovedades.moreAppsScreenClass != null) {
        button(BaseGame.getString("more_apps_small"), MOREAPPS);
      }
      button(BaseGame.getString("descargar"), DESCARGAR);
    }

    protected void loadImage() {
      // The dialog is shown only inside onLoad, so if the banner never loads it never appears.
      Timer.schedule(new LoadImageTask(ad.getBanner()) {

        @Override
        public void onLoad(TextureRegion textureRegion) {
          // Aniadimos la imagen
          getContentTable().add(new ImageBordered(textureRegion, Color.DARK_GRAY, 2)).row();

          // Al final de todo, aniadimos el texto para que no se rompa
          Label label = new Label(ad.getDescription(), skin, BODY_STYLE);
          label.setWrap(true);
          getContentTable().add(label).width(WIDTH - 50);

          // Mostramos el cuadro de dialogo
          BaseGame.platformResolver.sendView(Config.SCREEN_NOVEDADES);
          show(BaseGame.getCurrentScreen().getStage());
        }
      }, 0);
    }

    @Override
    protected void result(Object object) {
      // cancel() stops the automatic hide. hide(null) then closes the dialog at once, with no hide
      // action.
      if (object != null) {
        cancel();
        hide(null);
      }
      // The event label is the text after the id's last dot, or the whole id when there is no dot
      // (-1 + 1 = 0). For example, "a.b.game" gives "game".
      if (DESCARGAR.equals(object)) {
        // Estadisticas descarga novedades
        BaseGame.platformResolver.sendEvent("Promocion", "Novedades",
          ad.getId().substring(ad.getId().lastIndexOf(".") + 1));

        // Descargamos el juego en el market
        boolean open = BaseGame.platformResolver.openMarketApp(ad.getMarket());
        // If no market resolver is present, openMarketApp returns false and the web url is opened.
        if (!open)  Gdx.net.openURI(ad.getUrl());  // Como fallback

      } else if (MOREAPPS.equals(object)) {
        // Abrimos la pantalla más apps
        BaseGame game = (BaseGame) Gdx.app.getApplicationListener();
        try {
          // The screen class needs a public constructor taking BaseGame. Otherwise the failure is
          // logged and the current screen stays.
          MoreAppsScreen screen = (MoreAppsScreen) ClassReflection.getConstructor(
            MoreAppsNovedades.moreAppsScreenClass, BaseGame.class).newInstance(game);
          game.setScreen(screen);
          BaseGame.platformResolver.sendEvent("Promocion","Novedades", "Moreapps");
        } catch  (Exception e) {
          Gdx.app.error(Config.TAG, "Error al abrir moreapps desde novedades: " + e.getMessage());
        }
      }
    }


  }


  /**
	 * Tarea que recupera las novedades y muestra la primera en un cuadro de dialogo
	 */
	static class NovedadesTask extends Timer.Task {

    /** Cuando se realizo la ultima consulta */
    private long lastConnection;

		/**
		 * The last-check time read before scheduling; it is sent to the service as the reference
		 * time.
		 */
		public NovedadesTask(long lastConnection) {
			this.lastConnection = lastConnection;
		}

		@Override
		public void run() {
			try {
				String marketId = BaseGame.platformResolver.getMarketId();
				String language = BaseGame.getString("language");

        // Recuperamos las novedades
        List<AppInfo> novedades = MoreAppsService.getNovedades(Config.PACKAGE_NAME, lastConnection, language, marketId);

        // Actualizamos la fecha, INDEPENDIENTEMENTE de que se muestre o no el cuadro dialogo
        saveUltimaConexion();

        // hay novedades, mostramos la primera
        if (!novedades.isEmpty()) {
          // Only the first item is shown; the rest are dropped.
          new NovedadesDialog(novedades.get(0)); // Crea el dialog, lanza la descarga y lo muestra si la descarga fue OK
        }

			} catch (Exception e) {
				// If the fetch throws, the stored time is left unchanged. The next show() after a
				// day schedules another check with the same time.
				Gdx.app.log(Config.TAG, "Error recuperando las novedades: " + e.getLocalizedMessage());
			}
		}
	}

}
