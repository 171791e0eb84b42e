package es.mellevia.mivivex.damitario.core.game;

/**
 * Casilla del tablero: x es la fila e y la columna.
 */
public class Point {
	
	public int x, y;
	
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
