package es.mellevia.mivivex.damitario.core.game;

/**
 * Tipo de tablero tal como se lee de config.json. Sirve tambien de id de marcadores y logros.
 */
public class TipoTablero {
	
	private int type;
	private String name;
	private String nameKey;
	private String image;
	private boolean diagonal;
	/**
	 * Disposición inicial: 0 vacía, 1 ocupada, 2 no válida.
	 */
	private int[][] tablero;
	
	public int getType() {
		return type;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNameKey() {
		return nameKey;
	}
	
	public String getImage() {
		return image;
	}
	
	public boolean isDiagonal() {
		return diagonal;
	}
	
	public Tablero createTablero() {
		return diagonal ? new TableroDiagonal(tablero) : new Tablero(tablero);
	}
}
