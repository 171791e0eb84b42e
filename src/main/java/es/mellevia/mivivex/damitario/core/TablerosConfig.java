/*
 * Holds the list of board types and finds a board type by its numeric type id.
 */
package es.mellevia.mivivex.damitario.core;

import es.mellevia.mivivex.damitario.core.game.TipoTablero;

import java.util.List;

public class TablerosConfig {
	private List<TipoTablero> tableros;
	
	public List<TipoTablero> getTableros() {
		return tableros;
	}
	
	/**
	 * Linear search in which the first match wins; returns null when no board has the given type.
	 */
	public TipoTablero getTablero(int tipoTablero) {
		for (TipoTablero tipo : tableros) {
			if (tipo.getType() == tipoTablero) {
				return tipo;
			}
		}
		
		return null;
	}
	
}
