package com.mivivex.common.moreapps;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.mivivex.common.BaseAlert;
import com.mivivex.common.BaseDialog;
import com.mivivex.common.BaseGame;

/**
 * Dialogo para pedir que se puntue el juego en el market. Se muestra cuando la cuenta atras de salidas llega a 0
 */
public class RateDialog extends BaseDialog {

	/** Fichero de donde se lee y guardan las preferencias */
	private static final String PREFERENCE_FILE = "rate_file";

	/** Salidas que quedan para mostrar el dialogo */
	private static final String PREF_COUNTDOWN = "countdown";

	/** Si ya puntuo o no quiere puntuar nunca */
	private static final String PREF_NO_MOSTRAR = "noMostrar";

	/** Salidas del juego hasta mostrar el dialogo */
	public static final int COUNTDOWN = 5;

	static final Integer PUNTUAR = 1;
	static final Integer LUEGO = 2;
	static final Integer NUNCA = 3;

	private BaseAlert.IAlertListener listener;

	public RateDialog(BaseAlert.IAlertListener listener) {
		super(BaseGame.getString("rate_titulo"), BaseGame.getString("rate_texto"));
		this.listener = listener;
	}

	@Override
	protected void createButtons() {
		super.createButtons();
		button(BaseGame.getString("rate_ahora"), PUNTUAR);
		button(BaseGame.getString("rate_luego"), LUEGO);
		button(BaseGame.getString("rate_nunca"), NUNCA);
	}

	@Override
	protected void result(Object object) {
		if (PUNTUAR.equals(object)) {
			openMarketApp();
		} else if (LUEGO.equals(object)) {
			// Volvemos a empezar la cuenta atras
			setCountdown(COUNTDOWN);
		} else if (NUNCA.equals(object)) {
			noMostrarMas();
		}
		if (listener != null) listener.onClose();
	}

	/** Descuenta una salida del juego */
	public static void decreaseShowRateCountdown() {
		int countdown = getPreferences().getInteger(PREF_COUNTDOWN, COUNTDOWN);
		if (countdown > 0) setCountdown(countdown - 1);
	}

	/**
	 * Muestra el dialogo si se puede puntuar, la cuenta atras llego a 0 y no se puntuo ni se rechazo para siempre
	 * @return Si se mostro
	 */
	public static boolean showRateAlert(Stage stage) {
		return showRateAlert(stage, null);
	}

	/** Descuenta una salida y muestra el dialogo si toca */
	public static boolean showRateAlertDrecreasing(Stage stage, BaseAlert.IAlertListener listener) {
		decreaseShowRateCountdown();
		return showRateAlert(stage, listener);
	}

	private static boolean showRateAlert(Stage stage, BaseAlert.IAlertListener listener) {
		Preferences preferencias = getPreferences();
		boolean mostrar = BaseGame.platformResolver.isRateEnabled() && !preferencias.getBoolean(PREF_NO_MOSTRAR, false)
				&& preferencias.getInteger(PREF_COUNTDOWN, COUNTDOWN) <= 0;
		if (mostrar) {
			new RateDialog(listener).show(stage);
		}
		return mostrar;
	}

	/** Abre la ficha del juego en el market, o su web como fallback, y no vuelve a mostrar el dialogo */
	public static void openMarketApp() {
		if (!BaseGame.platformResolver.openMarketApp()) {
			Gdx.net.openURI(BaseGame.platformResolver.getUrlWebLink());
		}
		noMostrarMas();
	}

	private static void noMostrarMas() {
		Preferences preferencias = getPreferences();
		preferencias.putBoolean(PREF_NO_MOSTRAR, true);
		preferencias.flush();
	}

	private static void setCountdown(int countdown) {
		Preferences preferencias = getPreferences();
		preferencias.putInteger(PREF_COUNTDOWN, countdown);
		preferencias.flush();
	}

	private static Preferences getPreferences() {
		return Gdx.app.getPreferences(PREFERENCE_FILE);
	}
}
