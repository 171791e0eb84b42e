/*
 * Game-specific more-apps screen. It supplies the background and back-button textures to
 * MoreAppsScreen and shows the banner as soon as it is constructed: at the bottom in portrait and
 * at the top right in landscape. In portrait with ads enabled, the layout's bottom is padded so
 * the content stays clear of the banner.
 */
package es.mellevia.mivivex.damitario.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.mivivex.common.BaseGame;
import com.mivivex.common.TextureLinear;
import com.mivivex.common.moreapps.MoreAppsScreen;

public class MoreAppsCustomScreen extends MoreAppsScreen {

    public MoreAppsCustomScreen(BaseGame game) {
        super(game);
        // Mostrar banner
        BaseGame.platformResolver.setBannerVisibility(true);
        BaseGame.platformResolver.setBannerPosition(BaseGame.isPortrait() ? Align.bottom : Align.topRight);
    }

    @Override
    protected Texture getBackgroundTexture() {
        return new TextureLinear("graphics/fondo.jpg");
    }

    @Override
    protected Texture getBackButtonTexture() {
        return new TextureLinear("graphics/back.png");
    }

    @Override
    protected ImageButton createBackButton() {
        int backWidth = backTexture.getWidth();
        // The back texture holds two stacked squares: the top square is the up state and the
        // square below is the down state, so the texture must be at least twice as tall as it is
        // wide. For a 64-wide texture, up covers y 0 to 64 and down covers y 64 to 128.
        TextureRegionDrawable regionUp = new TextureRegionDrawable(new TextureRegion(backTexture, 0, 0, backWidth, backWidth));
        TextureRegionDrawable regionDown = new TextureRegionDrawable(new TextureRegion(backTexture, 0, backWidth, backWidth, backWidth));
        return new ImageButton(regionUp, regionDown);
    }

    @Override
    protected void createScreen() {
        super.createScreen();
        if (BaseGame.platformResolver.isAdsEnabled() && BaseGame.isPortrait()) {
            // The padding is the banner height plus a 10-pixel margin.
            mainLayout.padBottom(BaseGame.platformResolver.getBannerHeight() + 10);
        }
    }
}
