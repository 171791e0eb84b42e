/*
 * Lays out a secondary screen: a full-screen table with a title row, holding a back button and a
 * title label, above a vertically scrolling content area. Subclasses supply the textures, the
 * content actor and the title. The back texture is loaded in loadResources and disposed in
 * disposeResources; the background texture is passed to BaseScreen, which disposes it.
 */
package com.mivivex.common;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public abstract class BaseScreenSecondary extends BaseScreen {	
	protected Texture backTexture;
	protected Table mainLayout;
	
	public BaseScreenSecondary(BaseGame game, String name) {
		super(game, name);
	}

    protected void init() {
        // Created in init, which BaseScreen's constructor calls before loadResources, so it exists
        // by the time createScreen runs.
        mainLayout = new Table();
        mainLayout.setFillParent(true);
    }

	@Override
	protected void loadResources() {
		backTexture = getBackButtonTexture();
		setBackgroundTexture(getBackgroundTexture());
	}

	@Override
	protected void disposeResources() {
		backTexture.dispose();
	}

	@Override
	protected void createScreen() {
		mainLayout.add(getTitleComponent()).left().row();
        ScrollPane scrollPane = new ScrollPane(getContent(), BaseGame.getSkin());
        // Removes the pane's background so the screen background shows through.
        scrollPane.getStyle().background = null;
        scrollPane.setFadeScrollBars(false);
        // Horizontal scrolling is off and vertical scrolling is on.
        scrollPane.setScrollingDisabled(true, false);
        mainLayout.add(scrollPane).fill().expand();
		stage.addActor(mainLayout);
	}
	
	protected Actor getTitleComponent() {
		ImageButton homeBtn = createBackButton();
		homeBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// false pops straight back, without the two-press toast.
				game.back(false);
			}
		});

		Label titleLabel = createTitleLabel();
		
		Table titleTable = new Table().pad(20);
		titleTable.add(homeBtn).padRight(40);
		titleTable.add(titleLabel);
		return titleTable;
	}
	
	protected ImageButton createBackButton() {
		return new ImageButton(new TextureRegionDrawable(new TextureRegion(backTexture)));
	}

	protected Label createTitleLabel() {
		Label label = new Label(getTitle(), BaseGame.getSkin(), "secondScreen");
		label.setAlignment(Align.center);
		// Titles are scaled up 1.2 times in landscape.
		if(BaseGame.isLandscape())
			label.setFontScale(1.2f);
		return label;
	}

    protected abstract Texture getBackButtonTexture();
    protected abstract Texture getBackgroundTexture();
	protected abstract Actor getContent();
	protected abstract String getTitle();
}
