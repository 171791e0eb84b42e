package com.mivivex.common.moreapps;

/**
 * Aplicacion del publisher tal como la devuelve el servicio de moreapps
 */
public class AppInfo {

	private String id;
	private String name;
	private String description;
	/** Url de la imagen del banner */
	private String banner;
	/** Url de la ficha en el market */
	private String market;
	/** Url de la pagina web */
	private String url;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getBanner() {
		return banner;
	}

	public String getMarket() {
		return market;
	}

	public String getUrl() {
		return url;
	}
}
