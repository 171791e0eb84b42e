package com.mivivex.common;

/**
 * Agrupa los recursos específicos de la plataforma previstos en el juego.
 * Declara un subinterface para cada recurso específico soportado.
 */
public class PlatformResolver {

	/** Interfaz para acceder a recursos de la tienda */
	public interface MarketResolver {

		/** Indica si soporta abrir la ficha de juego en el market (p.ej. Goole Play o Amazon) */
		public boolean isRateEnabled();

		/**
		 * Identificador del market
		 * O null en caso de no tener acceso a recursos del market
		 * Nos sirve para buscar la ficha del juego correcta segun la plataforma
		 */
		public String getMarketId();

		/**
		 * Url en web de la aplicación
		 * O null en caso de no acceso a la web de aplicación
		 */
		public String getUrlWebLink();

		/**
		 * Abre el market buscando la appliación en concreto
		 * @return Si pudo abrir el market o no
		 */
		public boolean openMarketApp();

		/**
		 * Abre el market buscando la appliación en concreto
		 * @return Si pudo abrir el market o no
		 */
		public boolean openMarketApp(String urlMarket);

		/**
		 * Abre el market buscando los juegos del publisher
		 * @return Si pudo abrir el market o no
		 */
		public boolean openMarketPublisherApps();
	}

	/** Interfaz para acceder a recursos de publicidad */
	public interface AdResolver {

		/** Si el juego soporta publicidad (via booleano en preferencias o si pudo iniciar el servicio de publicidad )*/
		public boolean isAdsEnabled();

		/**
		 * Intenta cargar un intersticial
		 * @param show Mostrar sin más al cargarse o no
		 */
		public void loadIntersticialAd(boolean show);

		/**
		 * Muestra el intersticial
		 * @return True si se mostró el intersticial
		 * 		   False si no estaba cargado y no se pudo mostrar
		 */
		public boolean showIntersticialAd();

	    /** Muestra o oculta el banner de publicidad */
		public void setBannerVisibility(boolean visible);

	    /**
	     * Alinea el banner
	     * @param align Desde Align, puede ser Align.top
	     */
		public void setBannerPosition(int align);

	    /** Alto del banner o 0 si no se muestra */
		public int getBannerHeight();

		/** Visibilidad del banner */
		public boolean isBannerVisible();
	}

	/** Interfaz para acceder a recursos de autenticación y juego social */
	public interface GamesResolver {

		/** Muestra los leader boards */
		public void showLeaderboards();

		/** Muestra el leader board concreto */
		public void showLeaderboard(Object id);

		/** Muestra los logros */
		public void showAchievements();

		/** Si el cliente de jugar games está disponible y el usuario logueado */
		public boolean isLoggedIn();

		/** Intenta loguear automáticamente al usuario */
		public void autoLogin();

		/** Loguear al usuario */
		public void logIn(SignGameServicesListener listener);

		/** Desloguear al usuario */
		public void logOut();

		/** Sube una puntuación */
		public boolean submitScore(Object id, long score);

		/** Obtiene la puntuación del usuario */
		public void getScore(Object id,ScoreListener listener);

		/**
		 * Desbloquea un achievement
		 * @return True si lo subió OK,false si algo falla (p.ej no hay conexión, no estás logueado,...)
		 */
		public boolean unlockAchievement(Object id);

		/** Indica si un logro dado esta desbloqueado */
		public boolean isUnlocked(Object id);

		/** Callback cuando el inicio de sesion finaliza */
		public interface SignGameServicesListener {

			/** Sesion iniciada */
			void onSuccess();

			/** Fallo al iniciar sesión */
			void onFailed();

		}

		/** Callback para recuperar la puntuación de un usuario */
		public interface ScoreListener {

			/** El resultado es score */
			void onResult(long score);
		}
	}

	/** Interfaz para acceder a recursos de compras */
	public interface BillingResolver {

		/** Intenta comprar un item */
		public void buyItem(String itemId);

		/** Comprueba si un item ha sido comprado */
		public boolean checkItemOwned(String item);

		/** Intenta restaurar las compras hechas */
		public void restorePurchases();

		/** Añade un listener */
		public void addBillingListener(BillingResolver.BillingListener listener);

		/** Callback cuando se indica un cambio en un InAppBilling */
		public interface BillingListener {

			/** When unlock items or inventory updated */
			public void onInventoryRefresh();
		}
	}

	/** Intefaz para compartir la aplicación */
	public interface SocialResolver {

		/** Indica si se soporta compartir texto  **/
		public boolean canShareApp();

		/** Abre el dialog para la compartición del texto en diferentes redes sociales */
		public void shareApp(String titulo, String cuerpo);
	}

	/** Interfáz para recursos de estadísticas */
	public interface StatsResolver {

		/** Indica si se mandan eventos o no */
		public boolean isStatsEnabled();

		/** Envia un evento con una categoría concreta y una operación concreta */
		public void sendEvent(String categoria, String operacion);

		/** Envia un evento con una categoría concreta y una operación concreta */
		public void sendEvent(String categoria, String operacion, String etiqueta);

		/** Envia un evento de una pantalla/vista concreta */
		public void sendView(String label);
	}

	/** Referencia los recursos de market **/
	protected MarketResolver marketResolver;

	/** Referencia los recursos de publicidad **/
	protected AdResolver adResolver;

	/** Referencia los recursos de social **/
	protected SocialResolver socialResolver;

	/** Referencia los recursos de estadisticas **/
	protected StatsResolver statsResolver;

	/** Referencia a los recursos de game services **/
	protected GamesResolver gamesResolver;

	/** Referencia a los recursos para hacer compras **/
	protected BillingResolver billingResolver;

	/** Inicializa PlatformResolver sin ningún recurso implementado **/
	public PlatformResolver() {
		// Every resolver is null, so each query below returns false, null or 0 and each action
		// does nothing.
		this(null,null,null,null,null,null);
	}

	/** Inicializa PlatformResolver con el recurso indicado */
	public PlatformResolver(MarketResolver marketResolver, AdResolver adResolver, SocialResolver socialResolver,
			StatsResolver statsResolver, GamesResolver gamesResolver, BillingResolver billingResolver) {
		// Any of the six may be null. Each delegating method checks its own field before calling,
		// so a platform can supply only the resources it has.
		this.marketResolver = marketResolver;
		this.adResolver = adResolver;
		this.socialResolver = socialResolver;
		this.statsResolver = statsResolver;
		this.gamesResolver = gamesResolver;
		this.billingResolver = billingResolver;
	}

	/********************
	 * MARKET RESOLVER
	 ********************/

	/**
	 * Indica si el market soporta valorar el juego o no
	 */
	public boolean isRateEnabled() {
		// A missing market resolver reads as "cannot rate" rather than throwing.
		return marketResolver != null? marketResolver.isRateEnabled() : false;
	}

	/**
	 * MarketId de la plataforma
	 */
	public String getMarketId() {
		// Null means no market access. The more-apps requests receive this value unchanged.
		return marketResolver != null? marketResolver.getMarketId() : null;
	}

	/**
	 * Desde el MarketResolver, devuelve la url web del juego o null
	 */
	public String getUrlWebLink() {
		return marketResolver != null? marketResolver.getUrlWebLink() : null;
	}

	/**
	 * Abre el market buscando los juegos del publisher
	 * @return Si pudo abrir el market o no
	 */
	public boolean openMarketPublisherApps() {
		// When this returns false, the more-apps screen shows its connection-error toast instead
		// of leaving.
		return marketResolver != null? marketResolver.openMarketPublisherApps() : false;
	}

	/**
	 * Abre el recurso de abrir la ficha del juego en el market
	 * @return Si pudo abrir el market o no
	 */
	public boolean openMarketApp() {
		// Returns false when there is no market resolver.
		return marketResolver != null? marketResolver.openMarketApp() : false;
	}

	/**
	 * Abre el recurso de abrir la ficha del juego en el market
	 * @return Si pudo abrir el market o no
	 */
	public boolean openMarketApp(String urlMarket) {
		// Returns false when there is no market resolver. Callers in moreapps then open the app's
		// web url instead.
		return marketResolver != null? marketResolver.openMarketApp(urlMarket) : false;
	}

	/********************
	 * AD RESOLVER
	 ********************/

	/**
	 * Indica si el ad resolver está disponible o no
	 */
	public boolean isAdsEnabled() {
		// This is the flag the other ad methods check. It only tests that the resolver exists.
		return adResolver != null? adResolver.isAdsEnabled() : false;
	}

	/**
	 * Intenta cargar un interticial
	 * @param show Mostrar sin más al cargarse o no
	 */
	public void loadIntersticialAd(boolean show) {
		// Ad actions need both a resolver and isAdsEnabled() to be true. A platform whose ad
		// service did not start gets no calls.
		if (adResolver != null && adResolver.isAdsEnabled()) adResolver.loadIntersticialAd(show);
	}

	/**
	 * Muestra el interticial si lo hay
	 * @return Si esta cargado lo muestra y retorna true
	 *         Si no esta cargado o hay problemas no lo muestra y retorna false
	 */
	public boolean showIntersticialAd() {
		// When ads are off this reports false, the same as an interstitial that is not loaded.
		return adResolver != null && adResolver.isAdsEnabled()? adResolver.showIntersticialAd() : false;
	}

	/**
	 * Muestra o esconde el banner
	 */
	public void setBannerVisibility(boolean visible) {
		if (adResolver != null && adResolver.isAdsEnabled()) adResolver.setBannerVisibility(visible);
	}

	/**
	 * Muestra/oculta en la parte superior o inferior el banner de ads
	 * @param align Position.top indica arriba y bottom abajo el banner
	 */
	public void setBannerPosition(int align) {
		// The value is passed through unchanged. The resolver expects an Align constant.
		if (adResolver != null && adResolver.isAdsEnabled())  adResolver.setBannerPosition(align);
	}

	/** Alto del banner o 0 si no se muestra */
	public int getBannerHeight() {
    // Returns 0 when ads are disabled, so callers reserve no banner space.
    return adResolver != null && adResolver.isAdsEnabled()? adResolver.getBannerHeight() : 0;
	}

    /** Visibilidad del banner */
	public boolean isBannerVisible() {
    // Returns false when ads are disabled, even if the resolver would report otherwise.
    return adResolver != null && adResolver.isAdsEnabled()? adResolver.isBannerVisible() : false;
	}

	/********************
	 * SOCIAL RESOLVER
	 ********************/

	/**
	 * Si la plataforma actual soporta compartir
	 */
	public boolean canShareApp() {
		return socialResolver != null? socialResolver.canShareApp() : false;
	}

	/**
	 * Comparte texto en diferentes redes sociales
	 */
	public void shareApp(String titulo, String cuerpo) {
		// Sharing is not gated on canShareApp(); only the resolver's presence is checked.
		if (socialResolver != null)	socialResolver.shareApp(titulo,cuerpo);
	}

	/********************
	 * STATS RESOLVER
	 ********************/

	/**
	 * Indica si los eventos de analytics se envian o no
	 */
	public boolean isStatsEnabled() {
		// Returns false with no resolver, which also disables every sendEvent and sendView below.
		return statsResolver != null? statsResolver.isStatsEnabled() : false;
	}

	/**
	 * Envia un evento
	 */
	public void sendEvent(String category, String action) {
		// While stats are disabled, events are dropped silently and nothing is kept for later.
		if (statsResolver != null && statsResolver.isStatsEnabled()) statsResolver.sendEvent(category, action);
	}

	/**
	 * Envia un evento con un label
	 */
	public void sendEvent(String category, String action, String label) {
		if (statsResolver != null && statsResolver.isStatsEnabled()) statsResolver.sendEvent(category, action, label);
	}

	/**
	 * Envia un evento de vista
	 */
	public void sendView(String label) {
		// Screen views follow the same rule: they are dropped when stats are off.
		if (statsResolver != null && statsResolver.isStatsEnabled()) statsResolver.sendView(label);
	}

	/********************
	 * GAMES RESOLVER
	 ********************/

	/**
	 * Muestra los leaderboards
	 */
	public void showLeaderboards() {
		// Game-service methods check only that the resolver exists, not the login state. The
		// resolver decides what happens when the user is logged out.
		if (gamesResolver != null) gamesResolver.showLeaderboards();
	}

	/**
	 * Muestra un leaderboard
	 */
	public void showLeaderboard(Object leaderboardId) {
		if (gamesResolver != null) gamesResolver.showLeaderboard(leaderboardId);
	}

	/**
	 * Muestra los achievements
	 */
	public void showArchievements() {
		if (gamesResolver != null) gamesResolver.showAchievements();
	}

	/**
	 * Comprueba si hay sesión abiera
	 */
	public boolean isLoggedIn() {
		return gamesResolver != null? gamesResolver.isLoggedIn() : false;
	}

	/**
	 * Intentar hacer login sin lanzar el popup para elegir user
	 */
	public void autoLogin() {
		if (gamesResolver != null) gamesResolver.autoLogin();
	}

	/**
	 * Intenta registrar el usuario
	 * Dialog con selector de usuario de cuenta
	 */
	public void logIn(GamesResolver.SignGameServicesListener listener) {
		// Without a games resolver the listener is never called, neither onSuccess nor onFailed.
		if (gamesResolver != null) gamesResolver.logIn(listener);
	}

	/**
	 * Cierra sesión
	 */
	public void logOut() {
		if (gamesResolver != null) gamesResolver.logOut();
	}

	/**
	 * Submit score
	 */
	public boolean submitScore(Object leaderboardId, long score) {
		// Returns false when there is no games resolver, the same as a failed submission.
		return gamesResolver != null? gamesResolver.submitScore(leaderboardId, score) : false;
	}

	/**
	 * Retorna en el listener tu score de un leaderboard concreto
	 */
	public void getScore(Object leaderboardId ,GamesResolver.ScoreListener listener) {
		 // Without a games resolver the listener never receives a result.
		 if (gamesResolver != null) gamesResolver.getScore(leaderboardId,listener);
	}

	/**
	 * Unlocks an achievement
	 */
	public boolean unlockAchievement(Object archievementId) {
		// Returns false both when game services are unsupported and when the unlock fails.
		return gamesResolver != null? gamesResolver.unlockAchievement(archievementId) : false;
	}

	/**
	 * Comprueba si el logro ya esta desbloqueado o no
	 */
	public boolean isUnlocked(Object achievementId) {
		// Returns false with no resolver, so "locked" and "unavailable" look the same to callers.
		return gamesResolver != null? gamesResolver.isUnlocked(achievementId) : false;
	}

	/********************
	 * BILLING RESOLVER
	 ********************/

	/**
	 * Inicia el acceso a la página cuenta para comprar un item
	 */
	public void buyItem(String itemId) {
		// Returns nothing. Ownership changes arrive later through
		// BillingListener.onInventoryRefresh.
		if (billingResolver != null) billingResolver.buyItem(itemId);
	}

	/**
	 * Comprueba si un item ha sido comprado
	 */
	public boolean checkItemOwned(String item) {
		// Returns false with no billing resolver, so every item reads as not owned.
		return billingResolver != null? billingResolver.checkItemOwned(item) : false;
	}

	/**
	 * Intenta restaurar las compras hechas
	 */
	public void restorePurchases() {
		if (billingResolver != null) billingResolver.restorePurchases();
	}

	/**
	 * Aniade un list a los BillingResolver
	 */
	public void addBillingListener(BillingResolver.BillingListener listener) {
		// Without a billing resolver the listener is discarded and never notified.
		if (billingResolver != null) billingResolver.addBillingListener(listener);
	}

}
