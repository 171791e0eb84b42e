/*
 * Drives the game screen end to end through the inherited headless harness. Most tests open a
 * board with jugar() and play by dragging pieces, each move given as origin and target
 * coordinates. They then check the piece counter, the stopwatch, on-screen messages, stored
 * preferences and best times. The cases are a jump, three undos, reset, the sound toggle carrying
 * over, switching boards, a win and a loss on the triangular board, the double back press,
 * rotation, and the rule that the record is the smallest nonzero time.
 */
package es.mellevia.mivivex.damitario.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.mivivex.common.BaseGame;

import es.mellevia.mivivex.damitario.core.game.CronometroActor;
import es.mellevia.mivivex.damitario.core.game.FichaActor;
import es.mellevia.mivivex.damitario.core.game.HuecoActor;

import org.junit.jupiter.api.Test;

/** Partida en TableroScreen y eleccion de tablero */
public class TableroScreenTest extends JuegoHeadless {

	/** Victoria y derrota en el tablero triangular: origen y destino de cada salto */
	static final int[][] GANA = {{2,0,0,0},{2,2,2,0},{0,0,2,2},{3,0,1,0},{3,3,1,1},{4,1,2,1},{4,2,2,2},{1,0,3,2},{1,1,3,3},{4,4,2,2},{2,2,4,2},{4,3,4,1},{4,0,4,2}};
	/**
	 * From the same 14-piece opening as GANA (13 jumps there leave "1"), these six jumps leave 8
	 * pieces with no jump, so the game ends lost.
	 */
	static final int[][] PIERDE = {{2,0,0,0},{4,2,2,0},{3,3,3,1},{3,0,3,2},{2,2,4,2},{0,0,2,2}};

	@Test
	void jugarSaltaUnaFichaYDevuelveLaQueNoSalta() throws Exception {
		// Board type 1 starts at 32 pieces; the jump from (3,1) to (3,3) eats (3,2), leaving 31,
		// and afterwards the stopwatch shows elapsed time.
		jugar();
		assertInstanceOf(TableroScreen.class, BaseGame.getCurrentScreen());
		assertEquals(1, tablero().getTipoTablero().getType());
		assertEquals("32", contador());
		arrastra(new int[] {3, 1, 3, 3});
		assertEquals("31", contador());
		assertTrue(busca(CronometroActor.class, null).getTime() > 0);

		// Sobre un hueco vacio que no es un salto vuelve a su sitio
		FichaActor ficha = ((FichaActor[][]) campo(tablero(), "ubicacionFichas"))[5][3];
		// (5,3) to (3,1) does not follow a line two cells long, so nothing is eaten and the
		// counter stays at 31.
		arrastra(new int[] {5, 3, 3, 1});
		assertEquals("31", contador());
		HuecoActor hueco = ((HuecoActor[][]) campo(tablero(), "huecos"))[5][3];
		// A half-pixel tolerance absorbs float rounding; matching centres mean the piece snapped
		// back to its hole.
		assertEquals(hueco.getX(Align.center), ficha.getX(Align.center), 0.5f);
		assertEquals(hueco.getY(Align.center), ficha.getY(Align.center), 0.5f);
	}

	@Test
	void deshaceHastaTresMovimientos() throws Exception {
		jugar();
		// Four jumps take 32 down to 28; only the last three can be undone, so three undos reach
		// 31.
		arrastra(new int[] {3, 1, 3, 3}, new int[] {5, 2, 3, 2}, new int[] {4, 0, 4, 2}, new int[] {2, 0, 4, 0});
		assertEquals("28", contador());
		for (int i = 0; i < 3; i++) {
			pulsa(busca(ImageButton.class, "btn-undo"));
		}
		assertEquals("31", contador());
		assertFalse(textos().contains(BaseGame.getString("no_deshacer")));
		// A fourth undo has no history left: it shows no_deshacer and the counter stays at 31.
		pulsa(busca(ImageButton.class, "btn-undo"));
		assertTrue(textos().contains(BaseGame.getString("no_deshacer")));
		assertEquals("31", contador());
	}

	@Test
	void reiniciaLasFichasYElReloj() throws Exception {
		jugar();
		// This jump lands on the centre, the cell that starts empty.
		arrastra(new int[] {3, 5, 3, 3});
		pulsa(busca(ImageButton.class, "btn-reset"));
		assertTrue(textos().contains(BaseGame.getString("reiniciada")));
		assertEquals("32", contador());
		assertEquals(0, busca(CronometroActor.class, null).getTime());
		// El hueco que empieza vacio no guarda la ficha de la partida anterior
		avanza(1);
		arrastra(new int[] {3, 5, 3, 3});
		assertEquals("31", contador());
	}

	@Test
	void elSonidoSeGuardaParaElSiguienteTablero() {
		jugar();
		// Sound starts on, so the button starts checked.
		assertTrue(busca(ImageButton.class, "btn-sound").isChecked());
		pulsa(busca(ImageButton.class, "btn-sound"));
		assertFalse(PreferencesManager.getInstance().isSound());
		// The unnamed image button returns to the menu, as the back test shows, so the next
		// jugar() rebuilds the board and the toggle must be read back from preferences.
		pulsa(busca(ImageButton.class, null));
		jugar();
		assertFalse(busca(ImageButton.class, "btn-sound").isChecked());
	}

	@Test
	void eligeTableroYVuelve() throws Exception {
		// 61001 ms for board 2 formats as 01'01"001 (1 min, 1 s, 1 ms), the text looked for after
		// switching.
		PreferencesManager.getInstance().setTiempo(2, 61001);
		jugar();
		TableroScreen tableroScreen = (TableroScreen) BaseGame.getCurrentScreen();
		pulsa(busca(ImageButton.class, "btn-tableros"));
		assertInstanceOf(SeleccionTableroScreen.class, BaseGame.getCurrentScreen());
		assertTrue(textos().contains("Inglés"));
		pulsa(busca(Label.class, "Triangular"));
		// Choosing a board keeps the same screen instance and saves the choice as the preferred
		// board.
		assertSame(tableroScreen, BaseGame.getCurrentScreen());
		assertEquals(2, tablero().getTipoTablero().getType());
		assertEquals(2, PreferencesManager.getInstance().getTablero());
		assertTrue(textos().contains("01'01\"001"));
	}

	@Test
	void ganaConUnaFichaYGuardaElRecord() throws Exception {
		PreferencesManager.getInstance().setTablero(2);
		jugar();
		arrastra(GANA);
		assertEquals("1", contador());
		// The win stores the time both through getTiempo and getTiempoOffline for board 2, and the
		// record message embeds its readable form.
		long tiempo = PuntuacionManager.getTiempo(2);
		assertTrue(tiempo > 0);
		assertTrue(textos().contains(BaseGame.getString("partida_ganada_record", Util.timeToHumanReadable(tiempo))));
		assertEquals(tiempo, PuntuacionManager.getTiempoOffline(2));

		pulsa(busca(ImageButton.class, "btn-reset"));
		avanza(3);
		arrastra(PIERDE);
		assertTrue(textos().contains(BaseGame.getString("partida_perdida")));
		// A lost game leaves the stored best time unchanged.
		assertEquals(tiempo, PuntuacionManager.getTiempo(2));
	}

	@Test
	void atrasPideDosPulsacionesYElBotonVuelveDirecto() {
		jugar();
		// The first back press only shows the back_again_menu hint; the second one leaves for the
		// menu.
		atras();
		assertTrue(textos().contains(BaseGame.getString("back_again_menu")));
		assertInstanceOf(TableroScreen.class, BaseGame.getCurrentScreen());
		atras();
		assertInstanceOf(MenuScreen.class, BaseGame.getCurrentScreen());

		jugar();
		pulsa(busca(ImageButton.class, null));
		assertInstanceOf(MenuScreen.class, BaseGame.getCurrentScreen());
	}

	@Test
	void girarLaPantallaReconstruyeElTablero() {
		jugar();
		TableroScreen vertical = (TableroScreen) BaseGame.getCurrentScreen();
		// At 1280x960 the window is wider than tall, so resize replaces the screen with a new
		// TableroScreen in landscape.
		ancho = 1280;
		alto = 960;
		game.resize(ancho, alto);
		assertInstanceOf(TableroScreen.class, BaseGame.getCurrentScreen());
		assertNotSame(vertical, BaseGame.getCurrentScreen());
		assertEquals(1280, BaseGame.getCurrentScreen().getWidth());
		assertTrue(BaseGame.isLandscape());
	}

	@Test
	void elRecordEsElMenorTiempo() {
		// 5000 is the first record; 6000 is slower and 0 is rejected, so neither replaces it; 4000
		// is faster and shows as 00'04"000; board 2, never played, gives 0.
		assertTrue(PuntuacionManager.updateTiempo(1, 5000));
		assertFalse(PuntuacionManager.updateTiempo(1, 6000));
		assertFalse(PuntuacionManager.updateTiempo(1, 0));
		assertTrue(PuntuacionManager.updateTiempo(1, 4000));
		assertEquals("00'04\"000", PuntuacionManager.getTiempoString(1));
		assertEquals(0, PuntuacionManager.getTiempo(2));
	}
}
