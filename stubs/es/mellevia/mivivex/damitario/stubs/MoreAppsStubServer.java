// Stand-in (no es el servidor real): servidor de moreapps del publisher en localhost.
package es.mellevia.mivivex.damitario.stubs;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.mivivex.common.moreapps.MoreAppsService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in del servicio de moreapps del publisher: un servidor HTTP en localhost que contesta a las dos peticiones de
 * MoreAppsService con las apps de stubs/moreapps.json y sirve su banner (stubs/banner.png).
 */
public class MoreAppsStubServer {

	/** Carpeta con moreapps.json y banner.png */
	private static final File DATOS = new File(System.getProperty("moreapps.stub.dir", "stubs"));

	/** Arranca en el puerto de la url por defecto de MoreAppsService */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(URI.create(MoreAppsService.DEFAULT_URL).getPort());
		System.out.println("moreapps stub en http://localhost:" + server.getAddress().getPort() + "/moreapps");
	}

	/** Arranca en el puerto indicado (0: uno libre) */
	public static HttpServer start(int puerto) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		server.createContext("/moreapps/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					responde(exchange);
				} catch (Exception e) {
					envia(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.start();
		return server;
	}

	private static void responde(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parametros(exchange.getRequestURI().getRawQuery());
		if (path.equals("/moreapps/banner.png")) {
			envia(exchange, 200, "image/png", new FileHandle(new File(DATOS, "banner.png")).readBytes());
			return;
		}
		boolean novedades = path.equals("/moreapps/novedades");
		if (!novedades && !path.equals("/moreapps/apps")) {
			envia(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		String base = "http://localhost:" + exchange.getLocalAddress().getPort() + "/moreapps/";
		long desde = novedades ? Long.parseLong(params.get("lastConnection")) : Long.MIN_VALUE;
		List<JsonValue> apps = new ArrayList<JsonValue>();
		for (JsonValue app : new JsonReader().parse(new FileHandle(new File(DATOS, "moreapps.json")))) {
			long added = LocalDate.parse(app.getString("added")).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
			if (!app.getString("id").equals(params.get("package")) && added > desde) {
				apps.add(app);
			}
		}
		// La mas nueva primero: las fechas yyyy-MM-dd se ordenan como texto
		Collections.sort(apps, new Comparator<JsonValue>() {
			@Override
			public int compare(JsonValue a, JsonValue b) {
				return b.getString("added").compareTo(a.getString("added"));
			}
		});
		StringBuilder json = new StringBuilder("[");
		for (JsonValue app : apps) {
			app.remove("added");
			app.get("banner").set(base + app.getString("banner"));
			json.append(json.length() > 1 ? "," : "").append(app.toJson(JsonWriter.OutputType.json));
		}
		envia(exchange, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parametros(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String par : query.split("&")) {
				String[] kv = par.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static void envia(HttpExchange exchange, int codigo, String tipo, byte[] cuerpo) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", tipo);
		exchange.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(cuerpo);
		}
	}
}
