/*
 * Models a peg-solitaire board whose rows are staggered, so each cell has six jump directions: two
 * along each axis and one diagonal pair. finJuego asks movimientoValido about every occupied cell.
 * movimientoValido checks the move shape and the cell states, then uses fichaIntermedia to find
 * the jumped-over piece. getWidth and toString both shift each row by half a cell per row above
 * the last.
 */
package es.mellevia.mivivex.damitario.core.game;

public class TableroDiagonal extends Tablero {

	public TableroDiagonal(int[][] tablero) {
		super(tablero);
	}

	public float getWidth() {
		// The width counts only cells that are not CASILLA_INVALIDA; each row is offset by half a
		// cell. For a 3-row triangle with row i holding columns 0..i, the positions span 0 to 2,
		// so the width is 3.
		float x1=Integer.MAX_VALUE;
		float x2=0;
		for (int i=0; i<this.tablero.length; i++) {
			float m=0.5f*(this.tablero.length-1-i);
			for (int j=0; j<this.tablero[0].length; j++) {
				if (tablero[i][j]!=CASILLA_INVALIDA) {
					x1=Math.min(x1, j+m);
					x2=Math.max(x2, j+m);
				}
			}
		}
		return x2-x1+1;
	}


	@Override
	public boolean finJuego() {
		// The game ends only when no occupied cell has a valid jump; the scan stops at the first
		// jump it finds.
		int i=0;
		while (i<this.casillas.length) {
			int j=0;
			while (j<this.casillas[0].length) {
				if (this.casillas[i][j]==CASILLA_OCUPADA) { 
					Point ficha=new Point(i,j);
					if ((movimientoValido(ficha,new Point(i+2,j)) || 
						movimientoValido(ficha,new Point(i-2,j)) ||
						movimientoValido(ficha,new Point(i,j+2)) ||
						movimientoValido(ficha,new Point(i,j-2)) ||
						movimientoValido(ficha,new Point(i+2,j+2)) ||
						movimientoValido(ficha,new Point(i-2,j-2)))) {					
						return false;
					}					
				}
				j++;
			}
			i++;
		}
		return true;
	}

	@Override
	protected boolean movimientoValido(Point inicio, Point fin) {
		boolean valido;
		if (inicio==null||fin==null) {			
			valido=false;
		} else {
			try {
				boolean movHor=Math.abs(inicio.x-fin.x)==2 && Math.abs(inicio.y-fin.y)==0;
				boolean movVer=Math.abs(inicio.y-fin.y)==2 && Math.abs(inicio.x-fin.x)==0;
				// A diagonal move is allowed only where both coordinates rise or both fall, so
				// (+2,-2) is rejected, matching finJuego's six directions.
				boolean movDia=Math.abs(inicio.y-fin.y)==2 && Math.abs(inicio.x-fin.x)==2 && ((inicio.x>fin.x && inicio.y>fin.y )|| (inicio.x<fin.x && inicio.y<fin.y));
				if (this.casillas[inicio.x][inicio.y]==CASILLA_OCUPADA && this.casillas[fin.x][fin.y]==CASILLA_VACIA
						&& (movHor || movVer || movDia)) {					
					Point intermedia=fichaIntermedia(inicio, fin);
					if (this.casillas[intermedia.x][intermedia.y]==CASILLA_OCUPADA) {
						valido=true;
					} else {
						valido=false;
					}
				} else {
					valido=false;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				valido=false;
			}
		}
		return valido;
	}

	@Override
	protected Point fichaIntermedia(Point inicio, Point fin) {
		Point inter;
		// The result is one step from inicio toward fin, e.g. (4,4)->(2,2) gives (3,3).
		if (Math.abs(inicio.x-fin.x)==2 &&  Math.abs(inicio.y-fin.y)==2) { // Movimiento diagonal
			if (inicio.x>fin.x && inicio.y>fin.y) {
				inter = new Point(inicio.x-1,inicio.y-1);
			} else {
				inter = new Point (inicio.x+1,inicio.y+1);
			}
		} else { // Movimiento Horizontal
			if (Math.abs(inicio.x-fin.x)==2) {
				if (inicio.x > fin.x) {
					inter = new Point(inicio.x-1,inicio.y);
				} else {
					inter = new Point(inicio.x+1,inicio.y);
				}
			} else { // Movimiento vertical
				if (inicio.y > fin.y) {
					inter = new Point(inicio.x,inicio.y-1);
				} else {
					inter = new Point(inicio.x,inicio.y+1);
				}
			}
		}
		return inter;
	}

	@Override
	public String toString() {
		StringBuffer sb=new StringBuffer();
		for (int i=0; i<this.tablero.length; i++) {
			// Each cell prints two characters, so one space here is the half-cell shift used in
			// getWidth.
			int blancos=this.tablero.length-1-i;
			for (int b=0; b<blancos; b++) {
				sb.append(" ");
			}
			for (int j=0; j<this.tablero[0].length; j++) {
				if (casillas[i][j]==CASILLA_INVALIDA) {
					sb.append("  ");
				} else if (casillas[i][j]==CASILLA_OCUPADA) {
					sb.append("x ");
				}else if (casillas[i][j]==CASILLA_VACIA) {
					sb.append("O ");
				}
			}
			sb.append("\n");
		}
		sb.append("\n");
		return sb.toString();
	}		
	
}
