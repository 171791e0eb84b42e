/*
 * Builds the settings dialog: a column of text buttons followed by a row of social image buttons.
 * One ConfigClickListener is shared by all of them and tells them apart by object identity. The
 * constructor only stores the game, and createBody creates the buttons and fills the content
 * table. The restore-purchases button appears only on iOS, and the rate button only when the
 * platform enables rating, so either field may stay null. Each social button carries its event
 * label and target address as its user object.
 */
package es.mellevia.mivivex.damitario.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mivivex.common.BaseDialog;
import com.mivivex.common.BaseGame;
import com.mivivex.common.moreapps.RateDialog;

/**
 * Dialogo con los botones de configuracion
 */
public class ConfigDialog extends BaseDialog {

    private ImageButton googleBtn;
    private ImageButton facebookBtn;
    private ImageButton twitterBtn;
    private ImageButton webBtn;

    private TextButton purchasesBtn;
    private TextButton rateBtn;
    private TextButton shareBtn;
    private TextButton moreappsBtn;

    /**
     * Kept so the more-apps button can switch the game's screen.
     */
    private BaseGame game;
    private ConfigClickListener clickListener;

    public ConfigDialog(BaseGame game) {
        super("", null);
        this.game = game;
    }

    @Override
    protected void createBody(String params) {
        clickListener = new ConfigClickListener();
        // On other platforms purchasesBtn stays null, so the first comparison in clicked never
        // matches a real actor.
        if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
            purchasesBtn = new TextButton(BaseGame.getString("iap_restore_purchases"), skin, BUTTON_STYLE);
            purchasesBtn.addListener(clickListener);
            getContentTable().add(purchasesBtn).row();
        }
        moreappsBtn = new TextButton(BaseGame.getString("more_apps"), skin, BUTTON_STYLE);
        moreappsBtn.addListener(clickListener);
        getContentTable().add(moreappsBtn).row();
        shareBtn = new TextButton(BaseGame.getString("msg_compartir"), skin, BUTTON_STYLE);
        shareBtn.addListener(clickListener);
        getContentTable().add(shareBtn).row();
        // When rating is disabled rateBtn stays null and its branch in clicked is never taken.
        if (BaseGame.platformResolver.isRateEnabled()) { // Mostramos el boton "puntuar"
            rateBtn = new TextButton(BaseGame.getString("msg_puntuar"), skin, BUTTON_STYLE);
            rateBtn.setName("rate");
            rateBtn.addListener(clickListener);
            getContentTable().add(rateBtn).row();
        }

        Table social = new Table();
        // These defaults apply to every social cell: 20 spacing between icons and 50 padding above
        // and below the row.
        social.center().defaults().space(20).padBottom(50).padTop(50);
        facebookBtn = new ImageButton(skin, "btn-facebook");
        facebookBtn.addListener(clickListener);
        // Index 0 is the analytics label and index 1 the address to open; the last branch of
        // clicked reads both.
        facebookBtn.setUserObject(new String[]{"Facebook", "https://www.facebook.com/exampledev/"});
        social.add(facebookBtn);
        googleBtn = new ImageButton(skin, "btn-google");
        googleBtn.addListener(clickListener);
        googleBtn.setUserObject(new String[]{"Google+", "https://plus.google.com/+Exampledev"});
        social.add(googleBtn);
        twitterBtn = new ImageButton(skin, "btn-twitter");
        twitterBtn.addListener(clickListener);
        twitterBtn.setUserObject(new String[]{"Twitter", "https://twitter.com/ExampleDev/"});
        social.add(twitterBtn);
        webBtn = new ImageButton(skin, "btn-web");
        webBtn.addListener(clickListener);
        webBtn.setUserObject(new String[]{"Web", "http://www.exampledev.example"});
        social.add(webBtn);
        getContentTable().add(social).row();
    }

    @Override
    protected void createButtons() {
        super.createButtons();
        // A single close button with no result object, so closing needs no result handling.
        button(BaseGame.getString("cerrar"));
    }

    class ConfigClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // getListenerActor returns the button the listener is attached to, not the inner label
            // or image that was hit, which makes the identity checks below work.
            Actor actor = event.getListenerActor();
            if (purchasesBtn == actor) {
                BaseGame.platformResolver.sendEvent("Billing", "Restore");
                BaseGame.platformResolver.restorePurchases();
            } else if (moreappsBtn == actor) {
                game.setScreen(new MoreAppsCustomScreen(game));
                BaseGame.platformResolver.sendEvent("Promocion", "Moreapps");
            } else if (shareBtn == actor) {
                String titulo = BaseGame.getString("msg_compartir_titulo");
                // The share body is built by formatting the string with the web link as its
                // argument.
                String cuerpo = BaseGame.getString("msg_compartir_cuerpo", BaseGame.platformResolver.getUrlWebLink());
                BaseGame.platformResolver.shareApp(titulo, cuerpo);
                BaseGame.platformResolver.sendEvent("Promocion", "Social", "Share");
            } else if (rateBtn == actor) {
                RateDialog.openMarketApp();
            } else {
                // Any other actor without a user object is ignored; the cast relies on the
                // String[] set in createBody.
                if (actor.getUserObject() != null) {
                    String[] data = (String[]) actor.getUserObject();
                    BaseGame.platformResolver.sendEvent("Promocion", "Social", data[0]);
                    Gdx.net.openURI(data[1]);
                }
            }
        }
    }

}
