package com.mivivex.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** Dialogo informativo de la política de privacidad
 *  Solo se muestra hasta que se acepta, por eso guardamos en las preferencias si ya se aceptó
 */
public class PrivacyDialog {

	private static final String PRIVACY_FILE = "privacy_file";
	private static final String PREF_SHOWED = "showedPrivacy";
	private static final String MAS_INFO_LINK = "http://www.google.com/intl/en/policies/privacy/partners/";

	/** Listener cuando se pulsa en "entendido" */
	public interface PrivacyDialogListener {

		/** Cuando pulsamos en entendido */
		public void onAccept();
	}

	/** Muestra el modal si no se ha mostrado */
	public static boolean show (final PrivacyDialogListener listener) {
		boolean shown = false;

		Preferences preferencias = Gdx.app.getPreferences(PRIVACY_FILE);
		// The flag is written only on accept, so the dialog comes back on every call until the
		// user accepts.
		if (!preferencias.getBoolean(PREF_SHOWED,false)) {
			// The constructor shows the dialog on the current screen's stage itself.
			new PrivacyPolicyDialog(listener);
			shown = true;
		}
		return shown;
	}

	/** Muestra el modal si no se ha mostrado */
	public static boolean show () {
		return show(null);
	}

	/** Dialog de aceptar privacidad */
	static class PrivacyPolicyDialog extends BaseDialog {

		static final Integer ENTENDIDO = 1;
		static final Integer MAS_INFO = 2;

		private PrivacyDialogListener listener;

		public PrivacyPolicyDialog (PrivacyDialogListener listener) {
			super(BaseGame.getString("alert_privacidad_titulo"), BaseGame.getString("alert_privacidad_texto"));
			this.listener = listener;
			show(BaseGame.getCurrentScreen().getStage());
		}

		@Override
		protected void createButtons() {
			super.createButtons();
			button(BaseGame.getString("alert_privacidad_entendido"), ENTENDIDO);
			button(BaseGame.getString("alert_privacidad_masinfo"), MAS_INFO);
		}

		@Override
		protected void result(Object object) {
			if (ENTENDIDO.equals(object)) {

				// flush writes the flag at once, so acceptance is kept even if the app closes
				// right after.
				Preferences preferencias = Gdx.app.getPreferences(PRIVACY_FILE);
				preferencias.putBoolean(PREF_SHOWED,true);
				preferencias.flush();

				if (listener != null) listener.onAccept();

			} else if (MAS_INFO.equals(object)) {
				// Opening the page does not count as acceptance; the flag stays unset.
				Gdx.net.openURI(MAS_INFO_LINK);

				// el cuadro de dialogo sigue abierto
				cancel();
			}
		}

	}

}
