package com.mivivex.common.moreapps;

import com.badlogic.gdx.utils.Json;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Cliente del servicio de moreapps del publisher. Las llamadas son bloqueantes y lanzan excepcion si fallan
 */
public class MoreAppsService {

	/** Propiedad del sistema con la url base del servicio */
	public static final String URL_PROPERTY = "moreapps.url";

	/** Url base por defecto: el servicio en esta maquina */
	public static final String DEFAULT_URL = "http://localhost:8097/moreapps";

	/** Demas aplicaciones del publisher, sin la que pregunta */
	public static List<AppInfo> getAds(String packageName, String language, String marketId) throws IOException {
		return get("/apps?package=" + encode(packageName) + "&language=" + encode(language) + "&market=" + encode(marketId));
	}

	/** Aplicaciones aniadidas despues de lastConnection (millis desde 01/01/1970) */
	public static List<AppInfo> getNovedades(String packageName, long lastConnection, String language, String marketId) throws IOException {
		return get("/novedades?package=" + encode(packageName) + "&lastConnection=" + lastConnection
				+ "&language=" + encode(language) + "&market=" + encode(marketId));
	}

	private static String encode(String value) {
		return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	@SuppressWarnings("unchecked")
	private static List<AppInfo> get(String peticion) throws IOException {
		HttpURLConnection conexion = (HttpURLConnection) new URL(System.getProperty(URL_PROPERTY, DEFAULT_URL) + peticion).openConnection();
		conexion.setConnectTimeout(5000);
		conexion.setReadTimeout(5000);
		try {
			if (conexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conexion.getResponseCode());
			}
			try (InputStream in = conexion.getInputStream()) {
				return new Json().fromJson(ArrayList.class, AppInfo.class, new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} finally {
			conexion.disconnect();
		}
	}
}
