/*
 * Walks the rating dialog through its exit countdown. Once the countdown is used up, the dialog
 * appears on back. Later restarts the countdown. Rate now opens the web link and ends further
 * prompts, and so does never.
 */
package com.mivivex.common.moreapps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.mivivex.common.BaseGame;
import com.mivivex.common.PlatformResolver;

import es.mellevia.mivivex.damitario.core.JuegoHeadless;
import es.mellevia.mivivex.damitario.stubs.PlataformaStub;

import org.junit.jupiter.api.Test;

/** Cuenta atras del dialogo de puntuar al salir */
public class RateDialogTest extends JuegoHeadless {

	/**
	 * All six platform roles use PlataformaStub, so the rating checks and the web link go through
	 * it instead of the default resolver.
	 */
	@Override
	protected PlatformResolver plataforma() {
		PlataformaStub stub = new PlataformaStub();
		return new PlatformResolver(stub, stub, stub, stub, stub, stub);
	}

	/**
	 * With COUNTDOWN at 5, each of the five passes first checks that the dialog is not yet due and
	 * then decrements, from 5 down to 0. Once at 0, further decrements leave it at 0.
	 */
	private void agotaCuentaAtras() {
		for (int i = 0; i < RateDialog.COUNTDOWN; i++) {
			assertFalse(RateDialog.showRateAlert(stage()));
			RateDialog.decreaseShowRateCountdown();
		}
	}

	@Test
	void alSalirPidePuntuarCuandoAcabaLaCuentaAtras() {
		agotaCuentaAtras();
		atras();
		avanza(1.5f);
		verify(app, never()).exit();
		pulsa(busca(TextButton.class, BaseGame.getString("rate_luego")));
		// Later sets the countdown back to 5, so the dialog is not due again.
		assertFalse(RateDialog.showRateAlert(stage()));

		agotaCuentaAtras();
		atras();
		avanza(1.5f);
		pulsa(busca(TextButton.class, BaseGame.getString("rate_ahora")));
		// The web link is opened, which per RateDialog.openMarketApp means the stub reported that
		// it could not open the market.
		assertEquals(BaseGame.platformResolver.getUrlWebLink(), urls.get(0));
		agotaCuentaAtras();
		atras();
		assertTrue(textos().contains(BaseGame.getString("back_again")));
		avanza(1);
		assertNull(busca(TextButton.class, BaseGame.getString("rate_ahora")));
	}

	@Test
	void nuncaNoVuelveAPreguntar() {
		agotaCuentaAtras();
		assertTrue(RateDialog.showRateAlertDrecreasing(stage(), null));
		avanza(1.5f);
		assertNotNull(busca(TextButton.class, BaseGame.getString("rate_nunca")));
		pulsa(busca(TextButton.class, BaseGame.getString("rate_nunca")));
		agotaCuentaAtras();
	}
}
