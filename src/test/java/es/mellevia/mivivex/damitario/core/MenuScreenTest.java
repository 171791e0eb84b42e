/*
 * Checks the menu screen the game starts on: its buttons, the help and configuration dialogs, the
 * social links, exit by pressing back twice, and the privacy dialog that stops showing once
 * accepted. The default PlatformResolver from JuegoHeadless is used.
 */
package es.mellevia.mivivex.damitario.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.mivivex.common.BaseGame;

import org.junit.jupiter.api.Test;

/** Menu, sus dialogos y la salida */
public class MenuScreenTest extends JuegoHeadless {

	@Test
	void arrancaEnElMenuConSusBotones() {
		assertInstanceOf(MenuScreen.class, BaseGame.getCurrentScreen());
		assertNotNull(busca(TextButton.class, "Jugar"));
		// Image-and-text buttons are matched by their skin style name, because busca compares text
		// only for Label and TextButton.
		assertNotNull(busca(ImageTextButton.class, "btn-menu-tiempos"));
		assertNotNull(busca(ImageTextButton.class, "btn-menu-logros"));
		assertNotNull(busca(ImageButton.class, "btn-help"));
		assertNotNull(busca(ImageButton.class, "btn-config"));
		assertNotNull(busca(ImageButton.class, "btn-game"));
		// Sin publicidad no hay boton para quitarla
		assertNull(busca(ImageButton.class, "btn-noads"));
		// Los tres botones del menu tienen el mismo ancho
		assertEquals(busca(TextButton.class, "Jugar").getWidth(), busca(ImageTextButton.class, "btn-menu-tiempos").getWidth(), 5);
	}

	@Test
	void ayudaMuestraLasCuatroNormas() {
		pulsa(busca(ImageButton.class, "btn-help"));
		// Each rule is looked up by its key, from normas1 to normas4.
		for (int i = 1; i <= 4; i++) {
			assertTrue(textos().contains(BaseGame.getString("normas" + i)));
		}
	}

	@Test
	void configuracionAbreLasRedesSociales() {
		pulsa(busca(ImageButton.class, "btn-config"));
		avanza(1.5f);
		assertNotNull(busca(TextButton.class, BaseGame.getString("more_apps")));
		pulsa(busca(ImageButton.class, "btn-twitter"));
		pulsa(busca(ImageButton.class, "btn-web"));
		// Each social button opens one url through the mocked Net. The first url is the one from
		// btn-twitter.
		assertEquals(2, urls.size());
		assertTrue(urls.get(0).contains("twitter"));
	}

	@Test
	void atrasDosVecesSaleDelJuego() {
		atras();
		// The first back only shows the press-again hint, and the second one exits.
		assertTrue(textos().contains(BaseGame.getString("back_again")));
		verify(app, never()).exit();
		atras();
		verify(app).exit();
	}

	@Test
	void privacidadSeMuestraHastaAceptarla() {
		// show() returns whether the dialog was shown. After the accept button is tapped, it
		// returns false.
		assertTrue(com.mivivex.common.PrivacyDialog.show());
		avanza(1.5f);
		pulsa(busca(TextButton.class, BaseGame.getString("alert_privacidad_masinfo")));
		assertEquals(1, urls.size());
		pulsa(busca(TextButton.class, BaseGame.getString("alert_privacidad_entendido")));
		assertFalse(com.mivivex.common.PrivacyDialog.show());
	}
}
