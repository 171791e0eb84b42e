/*
 * Builds the scene2d view of a Tablero, with a hole and a piece actor for each valid cell, a
 * counter label showing the pieces left, and a pile where captured pieces go. FichaListener turns
 * each drag into a Tablero.mueve call. When the move succeeds, ubicacionFichas is updated to match
 * tablero.casillas, and the moved and captured actors are pushed onto two stacks. deshacer pops
 * those stacks together with Tablero.deshacer. Start, resume and end of a game are reported
 * through DamitarioActionListener. remove disposes the textures and sounds.
 */
package es.mellevia.mivivex.damitario.core.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.mivivex.common.BaseGame;
import com.mivivex.common.TextureLinear;

import es.mellevia.mivivex.damitario.core.PreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TableroActor extends Group {
	
	private TipoTablero tipoTablero;
	private Tablero tablero;
	private FichaListener fichaListener;
	
	private Texture fichaTexture, huecoTexture;
	private Sound okSound, rollbackSound;
	private Label contador;
	private boolean partidaIniciada;
	
	private List<FichaActor> fichas; 
	private FichaActor[][] ubicacionFichas;
	private HuecoActor[][] huecos;
	
	private Stack<FichaActor> comidas;
	private Stack<FichaActor> movidas;
	private DamitarioActionListener actionListener;
	
	public TableroActor(TipoTablero tipoTablero) {
		this.tipoTablero = tipoTablero;
		tablero = tipoTablero.createTablero();
		fichaListener = new FichaListener();
		fichaTexture = new TextureLinear("graphics/ficha.png");
		huecoTexture = new TextureLinear("graphics/hueco.png");
		okSound = Gdx.audio.newSound(Gdx.files.internal("sounds/ball.wav"));
		rollbackSound = Gdx.audio.newSound(Gdx.files.internal("sounds/rollback.wav"));
		// Gaps shrink as the board grows. For a 7-wide board, dimension is 2 and space is 8; for a
		// 5-wide board, dimension is 4 and space is 14. The width is the holes plus one gap fewer
		// than the columns.
		int dimension = 9 - (int) Math.max(tablero.getWidth(), tablero.getHeight());
		int space = 3*dimension + 2;
		setWidth(huecoTexture.getWidth() * tablero.getWidth() + space * (tablero.getWidth() - 1));
		setHeight(huecoTexture.getHeight() * tablero.getHeight() + space * (tablero.getHeight() - 1));
		int despComidas = 0;
		Vector2 posComidas = new Vector2(huecoTexture.getWidth() / 2, getHeight() - huecoTexture.getHeight() / 2);
		// && binds tighter than ||. The test is true when cell [0][0] is valid, or when both
		// [1][0] and [0][1] are valid. In that case there is no free top-left corner for the pile,
		// so the group grows and the pile moves up above the board.
		if (!tipoTablero.isDiagonal() && (tablero.casillas[0][0] != Tablero.CASILLA_INVALIDA
				|| tablero.casillas[1][0] != Tablero.CASILLA_INVALIDA && tablero.casillas[0][1] != Tablero.CASILLA_INVALIDA)) {
			posComidas.y += huecoTexture.getHeight() + space;
			despComidas = huecoTexture.getHeight();
			setHeight(getHeight() + despComidas);
		}
		// The counter sits on the pile position, so it shows over the captured pieces; reset and
		// touchUp call toFront to keep it on top.
		contador = new Label("0", BaseGame.getSkin(), "contador");
		contador.setPosition(posComidas.x, posComidas.y, Align.center);
		contador.setAlignment(Align.center, Align.center);
		addActor(contador);
		// One piece is created per valid cell, not per occupied cell; reset hands out only as many
		// as there are occupied cells, taken in list order.
		fichas = new ArrayList<FichaActor>(tablero.getNumFichas());
		ubicacionFichas = new FichaActor[tablero.casillas.length][tablero.casillas[0].length];
		huecos = new HuecoActor[tablero.casillas.length][tablero.casillas[0].length];
		int despDiagonal;
		for (int i=0;i<tablero.casillas.length;i++) {
			// Each row moves right by half a cell step for every row below it, and the last row
			// does not move. With hole width 60, space 8 and 5 rows, row 0 moves (68/2)*4 = 136.
			if (tipoTablero.isDiagonal())
				despDiagonal = (huecoTexture.getWidth() + space) / 2 * (tablero.casillas.length-1-i);
			else
				despDiagonal = 0;
			for (int j=0;j<tablero.casillas[0].length;j++) {
				if (tablero.casillas[i][j] != Tablero.CASILLA_INVALIDA) {
					float x = despDiagonal + (huecoTexture.getWidth() + space) * j + huecoTexture.getWidth() / 2;
					// Rows are counted down from the top; subtracting despComidas keeps the board
					// below the pile row when one was added.
					float y = getHeight() - despComidas - (huecoTexture.getHeight() + space) * i - huecoTexture.getHeight() / 2;
					HuecoActor hueco = new HuecoActor(huecoTexture);
					hueco.setPosition(x, y, Align.center);
					huecos[i][j] = hueco;
					addActor(hueco);
					FichaActor ficha = new FichaActor(fichaTexture, x, y);
					ficha.setPositionComida(posComidas.x, posComidas.y, Align.center);
					ficha.addListener(fichaListener);
					ubicacionFichas[i][j] = ficha;
					fichas.add(ficha);
					addActor(ficha);
				}
			}
		}
		// On diagonal boards, the smallest left edge among the column-0 holes is subtracted from
		// every hole, so the leftmost hole lines up with the group's left edge. Pieces follow
		// later because reset moves them to hole centres.
		if (tipoTablero.isDiagonal()) {
			float desp = Integer.MAX_VALUE;
			for (int i=0;i<huecos.length;i++) {
				HuecoActor h = huecos[i][0];
				if (h != null)
					desp = Math.min(desp, h.getX()); 
			}
			for (int i=0;i<huecos.length;i++)
				for (int j=0;j<huecos[i].length;j++) {
					HuecoActor h = huecos[i][j];
					if (h != null)
						h.setX(h.getX() - desp);
				}
		}
		// Scaling or rotating the group then pivots around its centre.
		setOrigin(Align.center);
		reset();
	}

	public TipoTablero getTipoTablero() {
		return tipoTablero;
	}
	
	/**
	 * Se recoloca el tablero.
	 * @return Si estaba iniciada la partida y se ha reiniciado.
	 */
	public boolean reset() {
		// The model is reset first, so casillas holds the starting layout before the pieces are
		// assigned.
		tablero.reset();
		contador.setText(String.valueOf(tablero.getNumFichas()));
		contador.toFront();
		int indiceFicha = 0;
		float delay = 0.015f;
		for (int i=0;i<tablero.casillas.length;i++)
			for (int j=0;j<tablero.casillas[i].length;j++) {
				if (tablero.casillas[i][j] == Tablero.CASILLA_OCUPADA) {
					ubicacionFichas[i][j] = fichas.get(indiceFicha);
					// Because of the compound add, the first piece waits 0.03 s and the second
					// 0.045 s, which staggers their arrival.
					ubicacionFichas[i][j].reset(huecos[i][j], delay += 0.015);
					indiceFicha++;
				} else
					ubicacionFichas[i][j] = null;
		}
		// New stacks drop the undo history, matching Tablero.reset, which clears its own moves.
		comidas = new Stack<FichaActor>();
		movidas = new Stack<FichaActor>();
		// Reports whether a game had begun and clears the flag, so the next touch fires startGame
		// again.
		if (partidaIniciada) {
			partidaIniciada = false;
			return true;
		} else
			return false;
	}
	
	/**
	 * Se deshace el último movimiento.
	 * @return Si se ha deshecho correctamente.
	 */
	public boolean deshacer() {
		// Returns {inicio, comida, fin}, or null when the game is over or no undo steps remain.
		// The stack pops mirror the pushes in touchUp.
		Point[] mov = tablero.deshacer();
		if (mov != null) {
			if (PreferencesManager.getInstance().isSound())
				rollbackSound.play();
			FichaActor movida = movidas.pop();
			// The moved piece goes back to its start, the captured piece comes back from the pile
			// to its cell, and the landing cell is emptied.
			movida.mueve(huecos[mov[0].x][mov[0].y], true);
			ubicacionFichas[mov[0].x][mov[0].y] = movida;
			FichaActor comida = comidas.pop();
			comida.mueve(huecos[mov[1].x][mov[1].y], true);
			ubicacionFichas[mov[1].x][mov[1].y] = comida;
			ubicacionFichas[mov[2].x][mov[2].y] = null;
			contador.setText(String.valueOf(tablero.getNumFichas()));
			return true;
		} else
			return false;
	}
	
	public void setTablero(TipoTablero tipoTablero) {
		// Only the model is replaced; tipoTablero and the actors built in the constructor stay as
		// they are.
		this.tablero = tipoTablero.createTablero();
	}
	
	@Override
	public boolean remove() {
		// Textures and sounds are disposed here, so the actor cannot be shown again after removal.
		fichaTexture.dispose();
		huecoTexture.dispose();
		okSound.dispose();
		rollbackSound.dispose();
		return super.remove();
	}
	
	/**
	 * Looks only at empty cells, so a drop over an occupied hole gives null. The coordinates are
	 * copied because stageToLocalCoordinates overwrites its argument.
	 */
	private Point getUbicacionHuecoIn(Vector2 coords) {
		for (int i=0;i<huecos.length;i++)
			for (int j=0;j<huecos[i].length;j++)
				if (huecos[i][j] != null) {
					Vector2 v = huecos[i][j].stageToLocalCoordinates(new Vector2(coords));
					if (tablero.casillas[i][j] == Tablero.CASILLA_VACIA && huecos[i][j].hit(v.x, v.y, false) != null)
						return new Point(i, j);
				}
		return null;
	}
	
	/**
	 * Matches by identity; gives null for a piece that is not on the grid.
	 */
	private Point getUbicacionFicha(FichaActor ficha) {
		for (int i=0;i<ubicacionFichas.length;i++)
			for (int j=0;j<ubicacionFichas[i].length;j++)
				if (ubicacionFichas[i][j] != null && ubicacionFichas[i][j] == ficha)
					return new Point(i, j);
		return null;
	}
	
	/**
	 * Establece un nuevo listener para los eventos de la actividad.
	 * @param listener el nuevo listener.
	 */
	public void setActionListener(DamitarioActionListener listener) {
		actionListener = listener;
	}

	public void fireStartGame() {
		if (actionListener != null)
			actionListener.startGame();
	}
	
	public void fireResumeGame() {
		if (actionListener != null)
			actionListener.resumeGame();
	}
	
	public void fireEndGame() {
		if (actionListener != null)
			actionListener.endGame(tablero.hayGanador());
	}
	
	public static interface DamitarioActionListener {
		public void startGame();
		public void resumeGame();
		public void endGame(boolean win);
	}
	
	/**
	 * A single instance is shared by every piece; fichaTouched holds the dragged piece from
	 * touchDown to touchUp.
	 */
	class FichaListener extends InputListener {
		
		FichaActor fichaTouched;
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Only the first pointer is handled; returning false means the listener gets no drag
			// or up events for other fingers.
			if (pointer > 0)
				return false;
			// The first touch of a game fires startGame; later touches fire resumeGame.
			if (partidaIniciada)
				fireResumeGame();
			else {
				partidaIniciada = true;
				fireStartGame();
			}
			fichaTouched = (FichaActor) event.getListenerActor();
			fichaTouched.toFront();
			return true;
		}
		
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (fichaTouched != null) {
				// Pieces are children of this group, so the stage point is converted to group
				// coordinates and the piece is centred under the finger.
				Vector2 v = stageToLocalCoordinates(new Vector2(event.getStageX(), event.getStageY()));
				fichaTouched.setPosition(v.x, v.y, Align.center);
			}
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if (fichaTouched != null) {
				Point intermedia;
				Vector2 v = new Vector2(event.getStageX(), event.getStageY());
				Point destino = getUbicacionHuecoIn(v);
				Point origen = getUbicacionFicha(fichaTouched);
				if (destino == null)
					intermedia = null;
				else
					intermedia = tablero.mueve(origen, destino);
				if (intermedia != null) {
					if (PreferencesManager.getInstance().isSound())
						okSound.play();
					// The piece is already under the finger, so it snaps without animation. The
					// captured actor must be read from the grid before its cell is cleared.
					fichaTouched.mueve(huecos[destino.x][destino.y], false);
					FichaActor fichaComida = ubicacionFichas[intermedia.x][intermedia.y].come();
					ubicacionFichas[origen.x][origen.y] = null;
					ubicacionFichas[intermedia.x][intermedia.y] = null;
					ubicacionFichas[destino.x][destino.y] = fichaTouched;
					// Pushing both stacks together keeps each captured piece paired with the piece
					// that jumped over it, for deshacer.
					comidas.push(fichaComida);
					movidas.push(fichaTouched);
					contador.setText(String.valueOf(tablero.getNumFichas()));
					contador.toFront();
					// When no jump remains, every piece is locked and endGame reports a win if
					// exactly one piece is left.
					if (tablero.finJuego()) {
						for (FichaActor ficha : fichas)
							ficha.setTouchable(Touchable.disabled);
						fireEndGame();
					}
				} else {
					if (PreferencesManager.getInstance().isSound())
						rollbackSound.play();
					// On an illegal drop, the piece animates back to its last hole.
					fichaTouched.cancelMove();
				}
				// Cleared so that drag or up events arriving without a touchDown do nothing.
				fichaTouched = null;
			}
		}
	}
}
