/*
 * Runs the game against a Mockito spy of PlataformaStub and checks the calls it makes:
 * leaderboards, achievements, login and logout, score submission, purchases, share, rate, banner
 * and interstitial ads. It also checks the more-apps list against the local moreapps server. The
 * pagado flag sets what checkItemOwned answers, so purchase state can change during a test.
 */
package es.mellevia.mivivex.damitario.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.mivivex.common.BaseGame;
import com.mivivex.common.PlatformResolver;
import com.mivivex.common.moreapps.ImageBordered;
import com.mivivex.common.moreapps.MoreAppsService;

import es.mellevia.mivivex.damitario.core.game.CronometroActor;
import es.mellevia.mivivex.damitario.core.game.TipoTablero;
import es.mellevia.mivivex.damitario.stubs.PlataformaStub;

import org.junit.jupiter.api.Test;

/** Trabajos que pasan por los servicios de la plataforma y el servidor de moreapps, con sus stand-ins */
public class ServiciosTest extends JuegoHeadless {

	/**
	 * A spy calls through to the stub's own logic while allowing verify on each call.
	 */
	private PlataformaStub stub;
	private boolean pagado;

	/**
	 * The anonymous subclass ties checkItemOwned to pagado, and PlatformResolver receives the same
	 * spy in all six roles.
	 */
	@Override
	protected PlatformResolver plataforma() {
		// Solo aqui, en los tests, la compra puede figurar como pagada
		stub = spy(new PlataformaStub() {
			@Override
			public boolean checkItemOwned(String item) {
				return pagado;
			}
		});
		return new PlatformResolver(stub, stub, stub, stub, stub, stub);
	}

	@Test
	void tiemposLogrosYRecordVanAlServicioDeJuegos() {
		pulsa(busca(ImageTextButton.class, "btn-menu-tiempos"));
		verify(stub).showLeaderboards();
		pulsa(busca(ImageTextButton.class, "btn-menu-logros"));
		verify(stub).showAchievements();
		jugar();
		TipoTablero tipo = DamitarioGame.tablerosConfig.getTablero(1);
		pulsa(busca(ImageLabel.class, null));
		pulsa(busca(CronometroActor.class, null));
		// The record label and the chronometer each open the leaderboard for the board in play,
		// here type 1, so the call is expected twice.
		verify(stub, times(2)).showLeaderboard(tipo);
	}

	@Test
	void entraYSalePreguntandoAntes() {
		ImageButton login = busca(ImageButton.class, "btn-game");
		pulsa(login);
		assertTrue(stub.isLoggedIn());
		assertTrue(login.isChecked());
		// Logging out asks for confirmation first, so the session stays open until the accept
		// button is tapped.
		pulsa(login);
		avanza(1.5f);
		assertTrue(stub.isLoggedIn());
		pulsa(busca(TextButton.class, BaseGame.getString("aceptar")));
		assertFalse(stub.isLoggedIn());
		assertFalse(login.isChecked());
	}

	@Test
	void ganarConSesionSubeElTiempoYElRecordLoMuestra() throws Exception {
		pulsa(busca(ImageButton.class, "btn-game"));
		PreferencesManager.getInstance().setTablero(2);
		jugar();
		arrastra(TableroScreenTest.GANA);
		// After the winning moves on board 2 with a session open, the best time is submitted once.
		// Nothing is left pending offline, and it becomes the board's record label.
		long tiempo = PuntuacionManager.getTiempo(2);
		TipoTablero triangular = DamitarioGame.tablerosConfig.getTablero(2);
		verify(stub).submitScore(triangular, tiempo);
		assertTrue(textos().contains(BaseGame.getString("partida_ganada_record", Util.timeToHumanReadable(tiempo))));
		assertEquals(0, PuntuacionManager.getTiempoOffline(2));
		assertEquals(Util.timeToHumanReadable(tiempo), busca(ImageLabel.class, null).label.getText().toString());

		// Un tiempo mejor en el servicio pasa a ser el record del tablero
		stub.submitScore(triangular, tiempo - 1);
		// Leaving and playing again reloads the record, which now takes the better time from the
		// service.
		pulsa(busca(ImageButton.class, null));
		jugar();
		assertEquals(Util.timeToHumanReadable(tiempo - 1), busca(ImageLabel.class, null).label.getText().toString());
		assertEquals(tiempo - 1, PuntuacionManager.getTiempo(2));
	}

	@Test
	void laInsigniaSaleEnLosTablerosDesbloqueados() {
		stub.logIn(null);
		// Only board 2 is unlocked, so only its button should show the badge.
		stub.unlockAchievement(DamitarioGame.tablerosConfig.getTablero(2));
		jugar();
		pulsa(busca(ImageButton.class, "btn-tableros"));
		// La insignia es el ultimo actor de cada boton
		assertFalse(busca(Label.class, "Inglés").getParent().getChildren().peek().isVisible());
		assertTrue(busca(Label.class, "Triangular").getParent().getChildren().peek().isVisible());
	}

	@Test
	void quitarPublicidadPideLaCompraYSoloSeQuitaPagada() {
		pulsa(busca(ImageButton.class, "btn-noads"));
		verify(stub).buyItem(DamitarioConfigValues.PURCHASE_ITEM_NOADS);
		assertNotNull(busca(ImageButton.class, "btn-noads"));
		pagado = true;
		// Once the item counts as owned, restoring purchases is expected to remove the button.
		stub.restorePurchases();
		assertNull(busca(ImageButton.class, "btn-noads"));
	}

	@Test
	void masAppsListaLasAppsYAbreSuWeb() throws Exception {
		// Sin servidor: error de conexion
		System.setProperty(MoreAppsService.URL_PROPERTY, "http://localhost:1/moreapps");
		pulsa(busca(ImageButton.class, "btn-config"));
		avanza(1.5f);
		pulsa(busca(TextButton.class, BaseGame.getString("more_apps")));
		// La lista se pide 0.2 s despues de abrir la pantalla
		avanza(2);
		// A failed request shows the connection error text on the more-apps screen.
		assertTrue(textos().contains(BaseGame.getString("error_conexion")));
		pulsa(busca(ImageButton.class, null));

		arrancaServidor();
		pulsa(busca(ImageButton.class, "btn-config"));
		avanza(1.5f);
		pulsa(busca(TextButton.class, BaseGame.getString("more_apps")));
		// La lista se pide 0.2 s despues de abrir la pantalla
		avanza(4);
		assertTrue(textos().contains("Crucigramario"));
		assertTrue(textos().contains("Sudokario"));
		// The list omits the game that makes the request.
		assertFalse(textos().contains("Damitario"));
		assertNotNull(busca(ImageBordered.class, null));
		pulsa(busca(Label.class, "Sudokario"));
		assertEquals("http://www.exampledev.example/sudokario", urls.get(0));
	}

	@Test
	void compartirYPuntuarDesdeConfiguracion() {
		pulsa(busca(ImageButton.class, "btn-config"));
		avanza(1.5f);
		pulsa(busca(TextButton.class, BaseGame.getString("msg_compartir")));
		verify(stub).shareApp(BaseGame.getString("msg_compartir_titulo"), BaseGame.getString("msg_compartir_cuerpo", stub.getUrlWebLink()));
		pulsa(busca(TextButton.class, BaseGame.getString("msg_puntuar")));
		// Rating from configuration falls back to the web link, as in RateDialog.openMarketApp.
		assertEquals(stub.getUrlWebLink(), urls.get(0));
	}

	@Test
	void elBannerSeVeEnElTableroYElIntersticialAlAbrirlo() {
		assertFalse(stub.isBannerVisible());
		jugar();
		assertTrue(stub.isBannerVisible());
		verify(stub).showIntersticialAd();
		// Opening the board sends a view named after the board type and shows one interstitial.
		verify(stub).sendView("TableroIngles");
		pulsa(busca(ImageButton.class, null));
		assertFalse(stub.isBannerVisible());
	}
}
