/*
 * Tests the board model with no screen. cruz() builds a 7x7 cross where 1 is a piece, 0 the
 * starting hole and 2 a corner cell off the board. triangulo() builds a small triangle for
 * TableroDiagonal. The tests check which jumps mueve accepts and the eaten point it returns, that
 * deshacer reaches back only three moves and is cleared by reset, how finJuego and hayGanador tell
 * a win from a loss, and the diagonal jump of the triangular board.
 */
package es.mellevia.mivivex.damitario.core.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Reglas de los saltos, el deshacer y el fin de partida */
public class TableroTest {

	private static Tablero cruz() {
		return new Tablero(new int[][] {
				{2, 2, 1, 1, 1, 2, 2},
				{2, 2, 1, 1, 1, 2, 2},
				{1, 1, 1, 1, 1, 1, 1},
				{1, 1, 1, 0, 1, 1, 1},
				{1, 1, 1, 1, 1, 1, 1},
				{2, 2, 1, 1, 1, 2, 2},
				{2, 2, 1, 1, 1, 2, 2}});
	}

	private static TableroDiagonal triangulo() {
		return new TableroDiagonal(new int[][] {{0, 2, 2}, {1, 1, 2}, {1, 1, 1}});
	}

	@Test
	void saltosValidosEInvalidos() {
		Tablero t = cruz();
		// Ni diagonal, ni a mas de dos casillas, ni sobre un hueco, ni fuera del tablero
		assertNull(t.mueve(new Point(1, 2), new Point(3, 3)));
		assertNull(t.mueve(new Point(3, 0), new Point(3, 3)));
		assertNull(t.mueve(new Point(0, 2), new Point(-2, 2)));
		// A valid jump returns the eaten midpoint (2,3) and takes the count from 32 to 31.
		Point comida = t.mueve(new Point(1, 3), new Point(3, 3));
		assertEquals(2, comida.x);
		assertEquals(3, comida.y);
		assertFalse(t.hayFicha(new Point(1, 3)));
		assertFalse(t.hayFicha(new Point(2, 3)));
		assertTrue(t.hayFicha(new Point(3, 3)));
		assertEquals(31, t.getNumFichas());
		// Jumping back fails because (2,3) is now empty.
		assertNull(t.mueve(new Point(3, 3), new Point(1, 3)));
	}

	@Test
	void soloSeDeshacenLosTresUltimosMovimientos() {
		Tablero t = cruz();
		t.mueve(new Point(3, 1), new Point(3, 3));
		t.mueve(new Point(5, 2), new Point(3, 2));
		t.mueve(new Point(4, 0), new Point(4, 2));
		t.mueve(new Point(2, 0), new Point(4, 0));
		// deshacer returns the undone move with its origin first; after three undos it gives null,
		// leaving 31 pieces, since one of the four moves stays.
		Point[] ultimo = t.deshacer();
		assertEquals(2, ultimo[0].x);
		assertEquals(0, ultimo[0].y);
		assertTrue(t.hayFicha(new Point(2, 0)));
		assertFalse(t.hayFicha(new Point(4, 0)));
		assertNotNull(t.deshacer());
		assertNotNull(t.deshacer());
		assertNull(t.deshacer());
		assertEquals(31, t.getNumFichas());
		// reset restores all 32 pieces and empties the undo history.
		t.reset();
		assertNull(t.deshacer());
		assertEquals(32, t.getNumFichas());
	}

	@Test
	void finDePartidaConGanadorYSinDeshacer() {
		// One jump over the middle piece leaves a single piece, a finished game counted as a win,
		// after which deshacer gives null.
		Tablero t = new Tablero(new int[][] {{1, 1, 0, 2}});
		assertFalse(t.finJuego());
		t.mueve(new Point(0, 0), new Point(0, 2));
		assertTrue(t.finJuego());
		assertTrue(t.hayGanador());
		assertNull(t.deshacer());

		// Two pieces separated by a hole have no jump, so the game is over at once and lost.
		Tablero perdida = new Tablero(new int[][] {{1, 0, 1}});
		assertTrue(perdida.finJuego());
		assertFalse(perdida.hayGanador());
	}

	@Test
	void enDiagonalSoloSaltaEnLaDiagonalDelTriangulo() {
		TableroDiagonal t = triangulo();
		assertEquals(3, t.getWidth(), 0);
		assertNull(t.mueve(new Point(2, 2), new Point(0, 2)));
		// The jump across the diagonal eats (1,1).
		Point comida = t.mueve(new Point(2, 2), new Point(0, 0));
		assertEquals(1, comida.x);
		assertEquals(1, comida.y);
		t.mueve(new Point(2, 0), new Point(2, 2));
		// La vertical del triangulo sigue siendo un salto
		assertFalse(t.finJuego());
		assertNotNull(t.mueve(new Point(0, 0), new Point(2, 0)));
		// After three jumps from five pieces, two remain with no jump, so the game ends lost.
		assertTrue(t.finJuego());
		assertFalse(t.hayGanador());
	}
}
