/*
 * Game entry point. The constructor sets dialog-wide static styles, and create runs startup in
 * order: configuration, billing listener, screen size, strings, skin, board configuration from
 * config.json, and then the menu screen. As a billing listener it removes the menu's no-ads button
 * once that item is owned. It keeps menuScreen pointing at the live menu instance across screen
 * reloads.
 */
package es.mellevia.mivivex.damitario.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.mivivex.common.BaseDialog;
import com.mivivex.common.BaseGame;
import com.mivivex.common.Config;
import com.mivivex.common.PlatformResolver;
import com.mivivex.common.moreapps.MoreAppsNovedades;
import com.mivivex.common.moreapps.RateDialog;

import java.util.Locale;

public class DamitarioGame extends BaseGame implements PlatformResolver.BillingResolver.BillingListener {

    private static final String SKIN_PATH = "skin/uiskin.json";
    public static TablerosConfig tablerosConfig;

    /** Instancia de la MenuScreen actual */
    public MenuScreen menuScreen;

    public DamitarioGame(PlatformResolver platformResolver) {
        super(platformResolver);
        // Static, so these values apply to every BaseDialog built afterwards, including all
        // dialogs in this game.
        BaseDialog.WIDTH = 680;
        BaseDialog.BODY_STYLE = "dialog-body";
        BaseDialog.BUTTON_STYLE = "btn-dialog";
    }

	@Override
	public void create () {
        // Runs first so that later steps already see this game's configuration values.
        Config.init(new DamitarioConfigValues()); // Inicializamos valores de configuracion

        platformResolver.addBillingListener(this);
        platformResolver.sendView(null);

        setScreenSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        initI18N(Locale.getDefault().getLanguage());
        initSkin(SKIN_PATH);

        // Cargar configuracion de tableros
        Json json = new Json();
        // Loaded before MenuScreen is built; being static, other screens read it through the
        // class.
        tablerosConfig = json.fromJson(TablerosConfig.class, Gdx.files.internal("config.json"));

        menuScreen = new MenuScreen(this);
        setScreen(menuScreen);

        // The iOS rate alert is shown only when no novelties screen was shown.
        if (!MoreAppsNovedades.show(MoreAppsCustomScreen.class)) {
            if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
                RateDialog.showRateAlertDrecreasing(getCurrentScreen().getStage(), null);
            }
        }

        platformResolver.autoLogin();

        platformResolver.setBannerPosition(Align.top);
	}

    @Override
    protected void reloadScreen() {
        super.reloadScreen();
        // A reload can replace the screen object; re-pointing menuScreen makes onInventoryRefresh
        // act on the menu actually shown.
        if (getCurrentScreen() instanceof MenuScreen) {
            menuScreen = (MenuScreen) getCurrentScreen();
        }
    }

    @Override
    protected String[] getI18NFileBundles() {
        return new String[]{"i18n/strings", "i18n/moreapps"};
    }

    @Override
    public void onInventoryRefresh() {
        boolean removeAds = platformResolver.checkItemOwned(DamitarioConfigValues.PURCHASE_ITEM_NOADS);
        // menuScreen is null until create builds it, so an early refresh does nothing.
        if (removeAds && menuScreen != null) {
            menuScreen.removeNoAdsButton();
        }
    }
}
