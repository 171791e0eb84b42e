/*
 * Main menu screen. init creates the buttons and one shared click listener, loadResources loads
 * the background and title textures, and createScreen lays out the title, a centred column of
 * three main buttons and a bottom toolbar whose direction depends on orientation. The no-ads
 * button exists only when ads are enabled and the sign-in button only off iOS, so both may be
 * null. loginBtn is static so that switchSignButton can sync it from outside an instance.
 * DamitarioGame calls removeNoAdsButton when the no-ads item is owned.
 */
package es.mellevia.mivivex.damitario.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.mivivex.common.BaseGame;
import com.mivivex.common.BaseScreen;
import com.mivivex.common.Config;
import com.mivivex.common.TextureLinear;

public class MenuScreen extends BaseScreen {

    /**
     * Owned by this screen; it is created in loadResources and released in disposeResources.
     */
    private Texture tituloTexture;

    private TextButton jugarBtn;
    private CustomImageTextButton tiemposBtn;
    private CustomImageTextButton logrosBtn;
    /**
     * Static, so it is shared across instances, and each new menu's init on a non-iOS platform
     * overwrites it.
     */
    private static ImageButton loginBtn;
    private ImageButton noadsBtn;
    private ImageButton helpBtn;
    private ImageButton configBtn;

    private BotoneraClickListener botoneraClickListener;

    public MenuScreen(BaseGame game) {
        super(game, Config.SCREEN_MENU);
    }

    @Override
    protected void init() {
        botoneraClickListener = new BotoneraClickListener();
        jugarBtn = new TextButton(getString("jugar"), BaseGame.getSkin(), "btn-menu");
        jugarBtn.addListener(botoneraClickListener);
        tiemposBtn = new CustomImageTextButton(getString("tiempos"), BaseGame.getSkin(), "btn-menu-tiempos", true, false);
        // The image cell is fixed at 80 so that the label widths computed below add up to the same
        // total button width.
        tiemposBtn.getImageCell().width(80);
        tiemposBtn.addListener(botoneraClickListener);
        logrosBtn = new CustomImageTextButton(getString("logros"), BaseGame.getSkin(), "btn-menu-logros", true, false);
        logrosBtn.getImageCell().width(80);
        logrosBtn.addListener(botoneraClickListener);

        // Para que todos los botones sean del mismo tamaño cogemos el mas grande y fijamos el ancho
        float btnWidth = Math.max(Math.max(Math.max(jugarBtn.getWidth(), tiemposBtn.getWidth()), logrosBtn.getWidth()), 440);
        jugarBtn.getLabelCell().width(btnWidth - 20);
        // The extra 80 accounts for the fixed image cell next to the label.
        tiemposBtn.getLabelCell().width(btnWidth - 80 - 20);
        logrosBtn.getLabelCell().width(btnWidth - 80 - 20);

        helpBtn = new ImageButton(BaseGame.getSkin(), "btn-help");
        helpBtn.addListener(botoneraClickListener);
        configBtn = new ImageButton(BaseGame.getSkin(), "btn-config");
        configBtn.addListener(botoneraClickListener);

        // When ads are disabled noadsBtn stays null; createScreen and removeNoAdsButton both test
        // for that.
        if (BaseGame.platformResolver.isAdsEnabled()) {
            noadsBtn = new ImageButton(BaseGame.getSkin(), "btn-noads");
            noadsBtn.addListener(botoneraClickListener);
        }

        if (!Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
            loginBtn = new ImageButton(BaseGame.getSkin(), "btn-game");
            loginBtn.addListener(botoneraClickListener);
        }
    }

    @Override
    public void show() {
        super.show();
        // Preloads an interstitial ad and hides the banner while the menu is shown.
        BaseGame.platformResolver.loadIntersticialAd(false);
        // Ocultar banner
        BaseGame.platformResolver.setBannerVisibility(false);
    }

    @Override
    protected void loadResources() {
        setBackgroundTexture("graphics/fondo.jpg");
        tituloTexture = new TextureLinear("graphics/titulo.png");
    }

    @Override
    protected void disposeResources() {
        tituloTexture.dispose();
    }

    @Override
    protected void createScreen() {
        Image titulo = new Image(tituloTexture);
        // Anchored at its top centre, 30 pixels below the top edge.
        titulo.setPosition(getWidth() / 2, getHeight() - 30, Align.top);
        stage.addActor(titulo);

        Table menu = new Table();
        menu.center().defaults().space(20);
        menu.setFillParent(true);
        menu.add(jugarBtn).row();
        menu.add(tiemposBtn).row();
        menu.add(logrosBtn);
        // In landscape the column is pushed down by the title's height so the two do not overlap.
        if (BaseGame.isLandscape()) {
            menu.padTop(titulo.getHeight());
        }
        stage.addActor(menu);

        Table botonera = new Table();
        botonera.setFillParent(true);
        if (BaseGame.isPortrait()) {
            // Portrait puts a row along the bottom; spacing is 20 when the sign-in button adds a
            // fourth icon and 40 otherwise.
            botonera.bottom().padBottom(30).defaults().space(loginBtn != null ? 20 : 40);
            botonera.add(helpBtn);
            botonera.add(configBtn);
            if (noadsBtn != null) {
                botonera.add(noadsBtn);
            }
            if (loginBtn != null) {
                botonera.add(loginBtn);
            }
        } else {
            // Landscape puts a column in the bottom-left corner with the same spacing rule.
            botonera.bottom().left().pad(30).defaults().space(loginBtn != null ? 20 : 40);
            botonera.add(helpBtn).row();
            botonera.add(configBtn).row();
            if (noadsBtn != null) {
                botonera.add(noadsBtn).row();
            }
            if (loginBtn != null) {
                botonera.add(loginBtn);
            }
        }
        stage.addActor(botonera);
    }

    public static void switchSignButton() {
        if (loginBtn != null) {
            // The checked state mirrors whether the player is signed in.
            loginBtn.setChecked(BaseGame.platformResolver.isLoggedIn());
        }
    }

    public void removeNoAdsButton() {
        if (noadsBtn != null) {
            // La celda del boton noads es la tercera de la botonera
            ((Table) noadsBtn.getParent()).getCells().removeIndex(2);
            noadsBtn.remove();
            noadsBtn = null;
        }
    }

    class BotoneraClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Buttons that were never created are null and never match the actor.
            Actor actor = event.getListenerActor();
            if (jugarBtn == actor) {
                game.setScreen(new TableroScreen(game));
            } else if (tiemposBtn == actor) {
                BaseGame.platformResolver.showLeaderboards();
            } else if (logrosBtn == actor) {
                BaseGame.platformResolver.showArchievements();
            } else if (helpBtn == actor) {
                new HelpDialog().show(stage);
            } else if (configBtn == actor) {
                new ConfigDialog(game).show(stage);
            } else if (noadsBtn == actor) {
                BaseGame.platformResolver.sendEvent("Billing", "Buy", DamitarioConfigValues.PURCHASE_ITEM_NOADS);
                BaseGame.platformResolver.buyItem(DamitarioConfigValues.PURCHASE_ITEM_NOADS);
            } else if (loginBtn == actor) {
                // When signed in, a confirmation is shown first, and both outcomes resync the
                // button.
                if (BaseGame.platformResolver.isLoggedIn()) {
                    new LogoutDialog() {
                        @Override
                        public void aceptar() {
                            BaseGame.platformResolver.logOut();
                            switchSignButton();
                        }

                        @Override
                        public void cancelar() {
                            switchSignButton();
                        }
                    }.show(stage);
                } else {
                    // When not signed in, sign-in starts directly without a dialog.
                    BaseGame.platformResolver.logIn(null);
                }
            }
        }
    }
}
