/*
 * Exercises pieces of the shared library inside the headless game that JuegoHeadless boots: an
 * alert that closes on tap and notifies its listener, a toast that leaves the stage on its own and
 * frees its GL program, a frame animation with its finish callback, and background music driven
 * through a mocked audio backend. Each test lets game time pass with avanza and then inspects the
 * current stage or the mocks.
 */
package com.mivivex.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import es.mellevia.mivivex.damitario.core.JuegoHeadless;

import org.junit.jupiter.api.Test;

/** Piezas de la libreria comun que el juego no usa por si mismo */
public class ComunTest extends JuegoHeadless {

	@Test
	void laAlertaSeCierraAlTocarlaYAvisa() {
		// A one-element array lets the anonymous listener record the call, because captured locals
		// must be effectively final.
		final boolean[] cerrada = new boolean[1];
		new BaseAlert("Aviso").show(stage(), new BaseAlert.IAlertListener() {
			public void onClose() {
				cerrada[0] = true;
			}
		});
		// Lets the alert settle on stage before it is found by its text and tapped.
		avanza(1.5f);
		pulsa(busca(Label.class, "Aviso"));
		assertTrue(cerrada[0]);
	}

	@Test
	void elToastSeQuitaSolo() {
		// Earlier GL calls are cleared, so the later check sees only a program deletion that
		// happens after this toast is shown.
		clearInvocations(Gdx.gl);
		new Toast("Hola").show(stage());
		assertTrue(textos().contains("Hola"));
		avanza(3);
		assertFalse(textos().contains("Hola"));
		// Al quitarse libera su renderer
		verify(Gdx.gl).glDeleteProgram(anyInt());
	}

	@Test
	void laAnimacionPasaPorLosFotogramasYAvisaAlAcabar() {
		TextureRegion[] fotogramas = new TextureRegion[3];
		for (int i = 0; i < fotogramas.length; i++) {
			fotogramas[i] = new TextureRegion(new Texture("graphics/ficha.png"));
		}
		final Actor[] acabada = new Actor[1];
		Image imagen = new Image();
		stage().addActor(imagen);
		// Three frames at 0.1 s each last 0.3 s in total. After 0.2 s the listener has not fired.
		// After 0.5 s it has, and the image is left showing the last frame.
		imagen.addAction(new AnimatedImageAction(0.1f, fotogramas, new AnimatedImageAction.AnimationListener() {
			@Override
			public void onAnimationFinished(Actor actor) {
				acabada[0] = actor;
			}
		}));
		avanza(0.2f);
		assertNull(acabada[0]);
		avanza(0.3f);
		assertSame(imagen, acabada[0]);
		assertSame(fotogramas[2], ((TextureRegionDrawable) imagen.getDrawable()).getRegion());
	}

	@Test
	void laMusicaDeFondoSuenaYSePara() {
		Music musica = mock(Music.class);
		Gdx.audio = mock(Audio.class);
		// Any music file yields the mock, so the test checks only the calls the game makes on it.
		when(Gdx.audio.newMusic(any(FileHandle.class))).thenReturn(musica);
		game.initBackgroundMusic("sounds/ball.wav");
		game.playBackgroundMusic(true);
		verify(musica).setLooping(true);
		verify(musica).play();
		// The mock reports that it is playing before stopping is requested, and that request is
		// then expected to end in stop.
		when(musica.isPlaying()).thenReturn(true);
		game.playBackgroundMusic(false);
		verify(musica).stop();
	}
}
