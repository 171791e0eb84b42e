package es.mellevia.mivivex.damitario.core.game;

import java.util.Stack;

/**
 * Representa le tablero.
 * <p><tt>0</tt> -> casilla vacía</p>
 * <p><tt>1</tt> -> casilla ocupada</p>
 * <p><tt>2</tt> -> casilla no válida</p>
 */
public class Tablero {
	
	public static final int CASILLA_VACIA = 0;
	public static final int CASILLA_OCUPADA = 1;
	public static final int CASILLA_INVALIDA = 2;
	
	/**
	 * Limit on consecutive undos. Each move still pushes three points onto movimientos, so the
	 * stack keeps growing past this limit.
	 */
	public static final int MAX_MOVIMIENTOS = 3;
	
	/**
	 * tablero is the starting layout and is never written. casillas is the working copy that moves
	 * change.
	 */
	public int[][] tablero;
	public int[][] casillas;
	protected int numFichas;
	protected int numMovimientos;
	protected Stack<Point> movimientos;
	
	/**
	 * Constructor.
	 * @param tablero Ejemplo:<br>
	 * int[][] escampigato = new int[][] {<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;{0,0,0},<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;{0,1,0},<br>
	 * &nbsp;&nbsp;&nbsp;&nbsp;{0,0,0},<br>
	 * };
	 */
	public Tablero(int[][] tablero) {
		this.tablero = tablero;
		movimientos = new Stack<Point>();
		reset();
	}

	/**
	 * Devuelve el número de columnas del tablero.
	 * @return El ancho del tablero.
	 */
	public float getWidth() {
		// Assumes every row is as long as row 0. An empty array throws here.
		return tablero[0].length;
	}
	
	/**
	 * Devuelve el número de filas del tablero.
	 * @return El alto del tablero.
	 */
	public float getHeight() {
		return tablero.length;
	}
	
	/**
	 * Reinicia el tablero.
	 */
	public void reset() {
		resetCasillas();
		numFichas = getNumFichasTablero();
		movimientos.removeAllElements();
		numMovimientos = 0;
	}
	
	/**
	 * Copies the layout so that moves never change the starting layout. The result is rectangular
	 * with the width of row 0, so a longer row would overflow it.
	 */
	private void resetCasillas() {
		casillas = new int[tablero.length][tablero[0].length];
		for (int i=0;i<tablero.length;i++)
			for (int j=0;j<tablero[i].length;j++)
				casillas[i][j] = tablero[i][j];
	}
	
	private int getNumFichasTablero() {
		int num = 0;
		for (int i=0;i<tablero.length;i++)
			for (int j=0;j<tablero[i].length;j++)
				if (tablero[i][j] == CASILLA_OCUPADA)
					num++;
		return num;
	}

	/**
	 * Devuelve la primera casilla vacía del tablero.
	 * @return La posición de la casilla. La primera vacía o (0, 0) si no hay.
	 */
	public Point getPrimeraFicha() {
		// Scans the starting layout, not casillas, row by row.
		for (int i=0;i<tablero.length;i++)
			for (int j=0;j<tablero[i].length;j++)
				if (tablero[i][j] == CASILLA_VACIA)
					return new Point(i, j);
		return new Point(0, 0);
	}
	
	/**
	 * Devuelve el número de fichas que hay en el tablero.
	 * @return el número de fichas.
	 */
	public int getNumFichas() {
		return numFichas;
	}
	
	/**
	 * Mueve una ficha desde la casilla de inicio a la de fin.
	 * @param inicio La casilla de inicio.
	 * @param fin La casilla de destino.
	 * @return La casilla con la ficha que fue comida o null si
	 * el movimiento no es válido.
	 */
	public Point mueve(Point inicio, Point fin) {
		Point pos = null;
		if (movimientoValido(inicio, fin)) {
			casillas[inicio.x][inicio.y] = CASILLA_VACIA;
			casillas[fin.x][fin.y] = CASILLA_OCUPADA;
			pos = fichaIntermedia(inicio, fin);
			casillas[pos.x][pos.y] = CASILLA_VACIA;
			numFichas--;
			// Pushed in the order inicio, comida, fin. deshacer pops them in reverse, so this
			// order must match.
			movimientos.push(inicio);
			movimientos.push(pos);
			movimientos.push(fin);
			// Capped at MAX_MOVIMIENTOS. After five moves it is 3, so only the last three can be
			// undone.
			numMovimientos = numMovimientos < MAX_MOVIMIENTOS ? numMovimientos+1 : MAX_MOVIMIENTOS;
		}
		return pos;
	}

	/**
	 * Revierte el último movimiento.
	 * @return Un array con las 3 posiciones del tablero, en concreto, <tt>Point[] {inicio, comida, fin}</tt>.
	 * <p>Si devuelve <tt>null</tt>, no se ha podido deshacer el movimiento.</p>
	 */
	public Point[] deshacer() {
		Point p[] = null;
		if (puedeDeshacer()) {
			Point fin = movimientos.pop();
			Point comida = movimientos.pop();
			Point inicio = movimientos.pop();
			casillas[inicio.x][inicio.y] = CASILLA_OCUPADA;
			casillas[comida.x][comida.y] = CASILLA_OCUPADA;
			casillas[fin.x][fin.y] = CASILLA_VACIA;
			numFichas++;
			numMovimientos--;
			p = new Point[] {inicio, comida, fin};
		}
		return p;
	}
	
	protected boolean puedeDeshacer() {
		// No undo once the game is over, even if moves are recorded.
		return !finJuego() && numMovimientos > 0;
	}
	
	/**
	 * Verifica si se ha llegado al fin del juego (es decir, no hay movimientos posibles).
	 * @return <tt>verdadero</tt> si llegó al final del juego.
	 */
	public boolean finJuego() {
		// The game ends when no occupied cell has a valid orthogonal jump. Targets off the board,
		// including negative ones, are rejected by movimientoValido.
		for (int i=0;i<casillas.length;i++)
			for (int j=0;j<casillas[0].length;j++)
				if (casillas[i][j] == CASILLA_OCUPADA) {
					Point actual = new Point(i, j);
					if (movimientoValido(actual, new Point(i+2, j)) ||
						movimientoValido(actual, new Point(i-2, j)) ||
						movimientoValido(actual, new Point(i, j+2)) ||
						movimientoValido(actual, new Point(i, j-2)))
						return false;
				}
		return true;
	}
	
	/**
	 * Verifica si el juego tiene ganador (es decir, sólo queda 1 ficha).
	 * @return <tt>verdadero</tt> si queda una sola ficha en el tablero.
	 */
	public boolean hayGanador() {
		return numFichas == 1;
	}
	
	/**
	 * Verifica si hay una ficha en la posición indicada.
	 * @param pos La posición a comprobar.
	 * @return <tt>verdadero</tt> si la casilla está ocupada.
	 */
	public boolean hayFicha(Point pos) {
		return casillas[pos.x][pos.y] == CASILLA_OCUPADA;
	}

	/**
	 * Valid means: start occupied, end empty, exactly two cells apart along a single axis, and the
	 * middle cell occupied. Indexes outside the array are caught and count as invalid.
	 */
	protected boolean movimientoValido(Point inicio, Point fin) {
		if (inicio != null && fin != null) {
			try {
				if (casillas[inicio.x][inicio.y] == CASILLA_OCUPADA &&
					casillas[fin.x][fin.y] == CASILLA_VACIA &&
					((Math.abs(inicio.x - fin.x) == 2 && Math.abs(inicio.y - fin.y) == 0) ||
					 (Math.abs(inicio.y - fin.y) == 2 && Math.abs(inicio.x - fin.x) == 0)))
				{
					Point pos = fichaIntermedia(inicio, fin);
					return casillas[pos.x][pos.y] == CASILLA_OCUPADA;
				} else
					return false;
			} catch (ArrayIndexOutOfBoundsException e) {
				return false;
			}
		} else
			return false;
	}
	
	/**
	 * Expects a distance of 2 on one axis. For example, (3,1) to (1,1) gives (2,1).
	 */
	protected Point fichaIntermedia(Point inicio, Point fin) {
		if (Math.abs(inicio.x - fin.x) == 2)
			return (inicio.x > fin.x) ? new Point(inicio.x-1, inicio.y) : new Point(inicio.x+1, inicio.y);
		else
			return (inicio.y > fin.y) ? new Point(inicio.x, inicio.y-1) : new Point(inicio.x, inicio.y+1);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i=0;i<tablero.length;i++) {
			for (int j=0;j<tablero[0].length;j++)
				if (casillas[i][j] == CASILLA_INVALIDA)
					sb.append("  ");
				else if (casillas[i][j] == CASILLA_OCUPADA)
					sb.append("x ");
				else if (casillas[i][j] == CASILLA_VACIA)
					sb.append("O ");
			sb.append("\n");
		}
		sb.append("\n");
		return sb.toString();
	}
}
