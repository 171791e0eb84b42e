// Stand-in (no es el servicio real): servicios del movil para el escritorio.
package es.mellevia.mivivex.damitario.stubs;

import com.badlogic.gdx.Gdx;
import com.mivivex.common.Config;
import com.mivivex.common.PlatformResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in de los servicios del movil (tienda, publicidad, compartir, estadisticas, juegos y compras) para el escritorio:
 * no hay ninguno en esta maquina, asi que registra cada peticion y guarda el estado minimo que el juego consulta.
 */
public class PlataformaStub implements PlatformResolver.MarketResolver, PlatformResolver.AdResolver, PlatformResolver.SocialResolver,
		PlatformResolver.StatsResolver, PlatformResolver.GamesResolver, PlatformResolver.BillingResolver {

	private boolean bannerVisible;
	private int bannerPosition;
	private boolean intersticialCargado;
	private boolean logueado;
	/** Mejor (menor) tiempo por marcador */
	private Map<Object, Long> puntuaciones = new HashMap<Object, Long>();
	private Set<Object> logros = new HashSet<Object>();
	private List<BillingListener> billingListeners = new ArrayList<BillingListener>();

	private void log(String mensaje) {
		Gdx.app.log(Config.TAG, "[stub] " + mensaje);
	}

	/* Market: no hay tienda en el escritorio */

	public boolean isRateEnabled() {
		return true;
	}

	public String getMarketId() {
		return "desktop";
	}

	public String getUrlWebLink() {
		return "http://www.exampledev.example/damitario";
	}

	public boolean openMarketApp() {
		log("openMarketApp: no hay tienda");
		return false;
	}

	public boolean openMarketApp(String urlMarket) {
		log("openMarketApp " + urlMarket + ": no hay tienda");
		return false;
	}

	public boolean openMarketPublisherApps() {
		log("openMarketPublisherApps: no hay tienda");
		return false;
	}

	/* Publicidad */

	public boolean isAdsEnabled() {
		return true;
	}

	public void loadIntersticialAd(boolean show) {
		log("loadIntersticialAd show=" + show);
		intersticialCargado = true;
		if (show) showIntersticialAd();
	}

	public boolean showIntersticialAd() {
		log("showIntersticialAd cargado=" + intersticialCargado);
		boolean mostrado = intersticialCargado;
		intersticialCargado = false;
		return mostrado;
	}

	public void setBannerVisibility(boolean visible) {
		log("setBannerVisibility " + visible);
		bannerVisible = visible;
	}

	public void setBannerPosition(int align) {
		log("setBannerPosition " + align);
		bannerPosition = align;
	}

	/** No se dibuja ningun banner en el escritorio */
	public int getBannerHeight() {
		return 0;
	}

	public boolean isBannerVisible() {
		return bannerVisible;
	}

	/* Compartir */

	public boolean canShareApp() {
		return true;
	}

	public void shareApp(String titulo, String cuerpo) {
		log("shareApp " + titulo + ": " + cuerpo);
	}

	/* Estadisticas */

	public boolean isStatsEnabled() {
		return true;
	}

	public void sendEvent(String categoria, String operacion) {
		log("sendEvent " + categoria + "/" + operacion);
	}

	public void sendEvent(String categoria, String operacion, String etiqueta) {
		log("sendEvent " + categoria + "/" + operacion + "/" + etiqueta);
	}

	public void sendView(String label) {
		log("sendView " + label);
	}

	/* Servicio de juegos */

	public void showLeaderboards() {
		log("showLeaderboards " + puntuaciones.values());
	}

	public void showLeaderboard(Object id) {
		log("showLeaderboard " + id + ": " + puntuaciones.get(id));
	}

	public void showAchievements() {
		log("showAchievements " + logros);
	}

	public boolean isLoggedIn() {
		return logueado;
	}

	/** Al arrancar la sesion esta cerrada */
	public void autoLogin() {
		log("autoLogin: sesion cerrada");
	}

	public void logIn(SignGameServicesListener listener) {
		log("logIn");
		logueado = true;
		if (listener != null) listener.onSuccess();
	}

	public void logOut() {
		log("logOut");
		logueado = false;
	}

	public boolean submitScore(Object id, long score) {
		log("submitScore " + id + " " + score + " logueado=" + logueado);
		if (!logueado) return false;
		Long mejor = puntuaciones.get(id);
		if (mejor == null || score < mejor) puntuaciones.put(id, score);
		return true;
	}

	public void getScore(Object id, ScoreListener listener) {
		Long score = puntuaciones.get(id);
		if (score != null) listener.onResult(score);
	}

	public boolean unlockAchievement(Object id) {
		log("unlockAchievement " + id + " logueado=" + logueado);
		if (!logueado) return false;
		logros.add(id);
		return true;
	}

	public boolean isUnlocked(Object id) {
		return logros.contains(id);
	}

	/* Compras: nada esta pagado */

	public void buyItem(String itemId) {
		log("buyItem " + itemId + ": sin tienda, no se compra nada");
	}

	public boolean checkItemOwned(String item) {
		return false;
	}

	public void restorePurchases() {
		log("restorePurchases");
		for (BillingListener listener : billingListeners) listener.onInventoryRefresh();
	}

	public void addBillingListener(BillingListener listener) {
		billingListeners.add(listener);
	}
}
