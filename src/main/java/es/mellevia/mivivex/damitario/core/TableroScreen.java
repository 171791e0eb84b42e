/*
 * Main game screen: it shows one board together with a stopwatch, the best time, a button bar and
 * a back button. The board, the timer and the record label use the board type read from
 * preferences. The board reports start, resume and end of play to this screen. One shared click
 * listener dispatches every button press by comparing the clicked actor. When a new board is
 * chosen on the selection screen, the board is rebuilt and re-placed, the timer is reset and the
 * record label is refreshed. Winning times update the stored record, are submitted to the platform
 * and are kept offline if submission fails.
 */
package es.mellevia.mivivex.damitario.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.mivivex.common.BaseGame;
import com.mivivex.common.BaseScreen;
import com.mivivex.common.PlatformResolver;
import com.mivivex.common.TextureLinear;

import es.mellevia.mivivex.damitario.core.game.CronometroActor;
import es.mellevia.mivivex.damitario.core.game.TableroActor;
import es.mellevia.mivivex.damitario.core.game.TipoTablero;

public class TableroScreen extends BaseScreen implements TableroActor.DamitarioActionListener, SeleccionTableroScreen.Listener {
	
	private TipoTablero tipoTablero;
	private TableroActor tablero;
	private CronometroActor cronometro;
	private ImageLabel record;
	private ImageButton deshacerBtn, resetBtn, tablerosBtn, sonidoBtn, backBtn;
	private Texture backTexture;
	private BotoneraClickListener botoneraClickListener;
	
	public TableroScreen(BaseGame game) {
		super(game, DamitarioConfigValues.SCREEN_TABLERO);
	}
	
	@Override
	public String getName() {
		// Before the board actor exists, the name comes from the board type loaded in init.
		return null != tablero ? tablero.getTipoTablero().getName() : tipoTablero.getName();
	}
	
    /**
     * The board type must be loaded before setRecordText and recreateTablero, since both read
     * tipoTablero.
     */
    protected void init() {
    	BaseGame.platformResolver.showIntersticialAd();
    	BaseGame.platformResolver.setBannerVisibility(true);
    	BaseGame.platformResolver.setBannerPosition(BaseGame.isPortrait() ? Align.bottom : Align.topRight);
    	
		int lastTablero = PreferencesManager.getInstance().getTablero();
		tipoTablero = DamitarioGame.tablerosConfig.getTablero(lastTablero);
		
		botoneraClickListener = new BotoneraClickListener();
		cronometro = new CronometroActor();
		cronometro.addListener(botoneraClickListener);
		record = new ImageLabel(Util.SIN_TIEMPO, "record", "games_leaderboards_white_small");
		record.addListener(botoneraClickListener);
    	setRecordText();
    	
    	deshacerBtn = new ImageButton(BaseGame.getSkin(), "btn-undo");
        deshacerBtn.addListener(botoneraClickListener);
        resetBtn = new ImageButton(BaseGame.getSkin(), "btn-reset");
        resetBtn.addListener(botoneraClickListener);
        tablerosBtn = new ImageButton(BaseGame.getSkin(), "btn-tableros");
        tablerosBtn.addListener(botoneraClickListener);
        sonidoBtn = new ImageButton(BaseGame.getSkin(), "btn-sound");
        sonidoBtn.setChecked(PreferencesManager.getInstance().isSound());
        sonidoBtn.addListener(botoneraClickListener);
        
        backTexture = new TextureLinear("graphics/back.png");
		int backWidth = backTexture.getWidth();
		backBtn = new ImageButton(
				new TextureRegionDrawable(new TextureRegion(backTexture, 0, 0, backWidth, backWidth)),
				new TextureRegionDrawable(new TextureRegion(backTexture, 0, backWidth, backWidth, backWidth)));
		backBtn.addListener(botoneraClickListener);
		
		recreateTablero();
	}
    
    private void setRecordText() {
    	long tiempo = PuntuacionManager.getTiempo(tipoTablero.getType());
    	record.setText(Util.timeToHumanReadable(tiempo));
    	// Shows the locally stored time first, then asks the platform for its score; the label
    	// changes only if updateTiempo accepts that score as a better, positive time, which also
    	// saves it locally.
    	BaseGame.platformResolver.getScore(tipoTablero, new PlatformResolver.GamesResolver.ScoreListener() {
			@Override
			public void onResult(long score) {
				if (PuntuacionManager.updateTiempo(tipoTablero.getType(), score)) {
					record.setText(Util.timeToHumanReadable(score));
				}
			}
		});
    }
    
    @Override
    protected void loadResources() {
    	setBackgroundTexture("graphics/fondo.jpg");
    }
    
    @Override
    protected void disposeResources() {
    	// Removes actors from the stage; only backTexture is disposed here directly.
    	tablero.remove();
    	cronometro.remove();
    	record.remove();
    	backTexture.dispose();
    }
    
    @Override
    protected void createScreen() {
    	int marginBanner = BaseGame.platformResolver.getBannerHeight();
    	
    	// Placed 20 units in from the top-left corner.
    	backBtn.setPosition(20, getHeight() - 20, Align.topLeft);
    	stage.addActor(backBtn);
    	
    	Table tiempos = new Table();
    	if (BaseGame.isPortrait()) {
    		tiempos.top().right().pad(20).padTop(tiempos.getPadTop()).setFillParent(true);
    	}
    	else {
        	// In landscape the times column sits at the top left, pushed down by one and a half
        	// back-button heights so it clears the back button.
        	tiempos.top().left().pad(20).padTop(tiempos.getPadTop() + backBtn.getHeight() * 1.5f).setFillParent(true);
    	}
    	
		tiempos.add(record).row();
		tiempos.add(cronometro);
		stage.addActor(tiempos);
		
		Table botonera = new Table();
		botonera.setFillParent(true);
		if (BaseGame.isPortrait()) {
			// In portrait the button bar sits above the banner, with a 10-unit gap, or 20 units
			// from the bottom when there is no banner.
			botonera.bottom().padBottom(marginBanner == 0 ? 20 : marginBanner + 10).defaults().space(20);
		}
		else {
			botonera.bottom().left().pad(20).defaults().space(20);
		}
		botonera.add(deshacerBtn);
		botonera.add(resetBtn);
		// In landscape the four buttons form a 2x2 block in the bottom-left corner instead of one
		// row.
		if (BaseGame.isLandscape()) {
			botonera.row();
		}
		botonera.add(tablerosBtn);
        botonera.add(sonidoBtn);
		stage.addActor(botonera);
		
		posicionaTablero();
    }
    
    /**
     * Builds and scales the board but does not add it to the stage; posicionaTablero must be
     * called afterwards to place it and add it.
     */
    private void recreateTablero() {
    	if (null != tablero) {
    		tablero.remove();
    	}
    	
		tablero = new TableroActor(tipoTablero);
		// Portrait fits the width with 30 units spare; landscape fits the longer board side into
		// the height left after the banner and 40 units. For example, with width 480 and a
		// 300-wide board, 450/300 = 1.5, capped to 1.4.
		float scale = (BaseGame.isPortrait()) ?
				(getWidth() - 30) / tablero.getWidth() :
				(getHeight() - BaseGame.platformResolver.getBannerHeight() - 40) / Math.max(tablero.getHeight(), tablero.getWidth());
		tablero.setScale(Math.min(scale, 1.4f));
		tablero.setActionListener(this);
		
    }
    
    private void posicionaTablero() {
    	float posX, posY;
    	if (BaseGame.isPortrait()) {
			posX = getWidth() / 2;
		}
		else {
			// In landscape the center moves right by one button width plus 30, so the board clears
			// the 2x2 button block on the left.
			posX = (getWidth() + deshacerBtn.getWidth() * 2 + 60) / 2;
		}
    	posY = getHeight();
		int bannerHeight = BaseGame.platformResolver.getBannerHeight();
		// Portrait centers the board above the banner at the bottom, and landscape centers it
		// below the banner at the top; with height 800 and banner 100, portrait gives 450 and
		// landscape 350.
		posY = (posY + (BaseGame.isPortrait() ? 1 : -1) * bannerHeight) / 2;
		
		tablero.setPosition(posX, posY, Align.center);
		stage.addActor(tablero);
    }
	
	public void pause() {
		cronometro.pause();
	}
	
	public void resume() {
		cronometro.resume();
	}
	
	public void startGame() {
		cronometro.start();
	}
	
	public void resumeGame() {
		cronometro.resume();
	}
	
	public void endGame(boolean hayGanador) {
		cronometro.stop();
		
		int board = tipoTablero.getType();
		if (hayGanador) {
			String textoKey;
			// The timer is stopped before its time is read, so the checked and submitted value is
			// final.
			long tiempo = cronometro.getTime();
			if (PuntuacionManager.updateTiempo(board, tiempo)) {
				textoKey = "partida_ganada_record";
			}
			else {
				textoKey = "partida_ganada";
			}
			
			showToast(textoKey, Util.timeToHumanReadable(tiempo));
			// Keep the time locally when it could not be submitted
			if (!BaseGame.platformResolver.submitScore(tipoTablero, tiempo)) {
				PuntuacionManager.saveTiempoOffile(board, tiempo);
			}
		}
		else {
			showToast("partida_perdida");
		}
		
		// The label is refreshed whether or not the game was won, and it reads back the stored
		// best time.
		record.setText(PuntuacionManager.getTiempoString(board));
	}
	
	public void onTableroSelectedAction(int idTablero) {
		tipoTablero = DamitarioGame.tablerosConfig.getTablero(idTablero);
		recreateTablero();
		posicionaTablero();
		BaseGame.platformResolver.sendView(getName());
		// The timer is stopped and reset so time from the previous board is not carried over.
		cronometro.stop();
		cronometro.reset();
    	record.setText(PuntuacionManager.getTiempoString(idTablero));
	}
	
	class BotoneraClickListener extends ClickListener {
		public void clicked(InputEvent event, float x, float y) {
			// Dispatch uses the actor that owns the listener, because the same listener instance
			// is attached to every control.
			Actor actor = event.getListenerActor();
			
			if (backBtn == actor) {
				game.back(false);
			}
			else if (deshacerBtn == actor) {
				// Returns false when there is nothing to undo.
				if (!tablero.deshacer()) {
					showToast("no_deshacer");
				}
			}
			else if (resetBtn == actor) {
				if (tablero.reset()) {
					showToast("reiniciada");
				}
				
				// The timer is reset even when the board reports no reset.
				cronometro.stop();
				cronometro.reset();
			}
			else if (sonidoBtn == actor) {
				PreferencesManager.getInstance().setSound(sonidoBtn.isChecked());
			}
			else if (tablerosBtn == actor) {
				// The timer is paused while the selection screen is open; a new selection stops
				// and resets it through onTableroSelectedAction.
				cronometro.pause();
				game.setScreen(new SeleccionTableroScreen(game, TableroScreen.this));
			}
			else if (record == actor || cronometro == actor) {
				BaseGame.platformResolver.showLeaderboard(tipoTablero);
			}
		}
	}
	
}
