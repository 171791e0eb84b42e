/*
 * Boots the game with no window, with GL, Graphics and Net mocked, before each test. Every test
 * starts with an empty preferences folder and with the static caches reset. Subclasses choose the
 * platform through plataforma() and can prepare state in antesDeArrancar(), which runs after
 * construction and before create(). The helpers drive the game by hand: avanza runs posted
 * runnables and frames, busca and textos walk the stage tree, pulsa and arrastra send touches at
 * actor centres, and campo reads private fields by reflection.
 */
package es.mellevia.mivivex.damitario.core;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.mivivex.common.BaseGame;
import com.mivivex.common.PlatformResolver;
import com.mivivex.common.moreapps.MoreAppsScreen;
import com.mivivex.common.moreapps.MoreAppsService;
import com.sun.net.httpserver.HttpServer;

import es.mellevia.mivivex.damitario.core.game.FichaActor;
import es.mellevia.mivivex.damitario.core.game.HuecoActor;
import es.mellevia.mivivex.damitario.core.game.TableroActor;
import es.mellevia.mivivex.damitario.stubs.MoreAppsStubServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Arranca DamitarioGame sin ventana, con GL simulado; los fotogramas y las tareas del Timer corren en el hilo del test.
 */
public abstract class JuegoHeadless {

	/**
	 * The same relative path is given to the headless config and deleted under user.home. The
	 * headless backend keeps preferences there, so each test starts with none saved.
	 */
	static final String PREFS = ".prefs-damitario-test/";

	protected DamitarioGame game;
	protected HeadlessApplication app;
	/**
	 * The Graphics mock reads these fields on every call, so a test can change the screen size
	 * after startup.
	 */
	protected int ancho = 720, alto = 1280;
	/** Urls abiertas con Gdx.net.openURI */
	protected List<String> urls = new ArrayList<String>();
	/**
	 * Set only by arrancaServidor and stopped in para.
	 */
	private HttpServer server;

	/** Plataforma con la que arranca el juego */
	protected PlatformResolver plataforma() {
		return new PlatformResolver();
	}

	/** Se llama justo antes de DamitarioGame.create */
	protected void antesDeArrancar() throws Exception { }

	@BeforeEach
	void arranca() throws Exception {
		borra(new File(System.getProperty("user.home"), PREFS));
		// Static state from an earlier test would otherwise survive into this one, because the JVM
		// is shared.
		estatico(PreferencesManager.class, "instance", null);
		estatico(MoreAppsScreen.class, "ads", null);
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate stops the headless loop from rendering on its own thread, so frames
		// happen only in avanza.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = PREFS;
		// The application gets an empty listener, and the game is driven by hand. The spy lets
		// tests verify exit().
		app = spy(new HeadlessApplication(new ApplicationAdapter() { }, config));
		// The constructor registers the unspied instance itself, so Gdx.app is overwritten to
		// route exit() through the spy.
		Gdx.app = app;
		// glCreate* calls return handle 1, and shader and program status queries for compile or
		// link write 1 into the buffer, so shader programs report success. Every other call gets
		// Mockito's defaults, such as 0 or null.
		GL20 gl = mock(GL20.class, new Answer<Object>() {
			public Object answer(InvocationOnMock i) throws Throwable {
				String m = i.getMethod().getName();
				if (m.startsWith("glCreate")) return 1;
				if ((m.equals("glGetShaderiv") || m.equals("glGetProgramiv")) && ((Integer) i.getArgument(1) == GL20.GL_COMPILE_STATUS
						|| (Integer) i.getArgument(1) == GL20.GL_LINK_STATUS)) {
					((IntBuffer) i.getArgument(2)).put(0, 1);
					return null;
				}
				return RETURNS_DEFAULTS.answer(i);
			}
		});
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getGL20()).thenReturn(gl);
		// Each frame reports the same 0.05 s step that avanza advances by.
		when(graphics.getDeltaTime()).thenReturn(0.05f);
		when(graphics.getWidth()).thenAnswer(new Answer<Integer>() {
			public Integer answer(InvocationOnMock i) { return ancho; }
		});
		when(graphics.getHeight()).thenAnswer(new Answer<Integer>() {
			public Integer answer(InvocationOnMock i) { return alto; }
		});
		Gdx.graphics = graphics;
		// openURI only records the url. It returns true because List.add does.
		Gdx.net = mock(Net.class);
		when(Gdx.net.openURI(anyString())).thenAnswer(new Answer<Boolean>() {
			public Boolean answer(InvocationOnMock i) { return urls.add((String) i.getArgument(0)); }
		});
		// The game is built before antesDeArrancar so the hook can prepare preferences or a server
		// before create() runs.
		game = new DamitarioGame(plataforma());
		antesDeArrancar();
		game.create();
		avanza(0.5f);
	}

	@AfterEach
	void para() {
		game.dispose();
		if (server != null) server.stop(0);
	}

	/** Arranca en un puerto libre el stand-in del servidor de moreapps y apunta MoreAppsService a el */
	protected void arrancaServidor() throws Exception {
		// Port 0 lets the system choose a free port, and the service base url is pointed at it.
		server = MoreAppsStubServer.start(0);
		System.setProperty(MoreAppsService.URL_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/moreapps");
	}

	/** Deja pasar el tiempo: las tareas pendientes y un fotograma cada 0.05 s de juego (10 ms reales) */
	protected void avanza(float segundos) {
		// Each step sleeps 10 ms of real time so Timer and network threads can progress. It then
		// runs the runnables they posted and renders one frame with the mocked 0.05 s delta.
		// avanza(2) therefore gives about 40 frames and about 0.4 s of wall time. Float
		// accumulation can add one more step.
		for (float t = 0; t < segundos; t += 0.05f) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) { }
			app.executeRunnables();
			game.render();
		}
	}

	protected void jugar() {
		pulsa(busca(TextButton.class, "Jugar"));
		avanza(2);
	}

	protected TableroActor tablero() {
		return busca(TableroActor.class, null);
	}

	protected String contador() throws Exception {
		return ((Label) campo(tablero(), "contador")).getText().toString();
	}

	/** Arrastra cada ficha (fila, columna) a su destino (fila, columna) */
	protected void arrastra(int[]... movimientos) throws Exception {
		// Each move is {row, column, target row, target column}. For example, {3, 1, 3, 3} drags
		// the piece in ubicacionFichas[3][1] to the hole in huecos[3][3] with a single drag step,
		// then waits 1 s.
		for (int[] m : movimientos) {
			FichaActor ficha = ((FichaActor[][]) campo(tablero(), "ubicacionFichas"))[m[0]][m[1]];
			HuecoActor hueco = ((HuecoActor[][]) campo(tablero(), "huecos"))[m[2]][m[3]];
			Vector2 origen = pantalla(ficha), destino = pantalla(hueco);
			stage().touchDown((int) origen.x, (int) origen.y, 0, Buttons.LEFT);
			stage().touchDragged((int) destino.x, (int) destino.y, 0);
			stage().touchUp((int) destino.x, (int) destino.y, 0, Buttons.LEFT);
			avanza(1);
		}
	}

	protected Stage stage() {
		return BaseGame.getCurrentScreen().getStage();
	}

	/** Toca el centro del actor como lo haria un dedo */
	protected void pulsa(Actor actor) {
		Vector2 v = pantalla(actor);
		stage().touchDown((int) v.x, (int) v.y, 0, Buttons.LEFT);
		stage().touchUp((int) v.x, (int) v.y, 0, Buttons.LEFT);
		avanza(0.1f);
	}

	protected Vector2 pantalla(Actor actor) {
		// Drawing first validates layout, so sizes and positions are current. The centre is then
		// mapped from local to stage to screen coordinates, which is what Stage.touchDown expects.
		stage().draw();
		return stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
	}

	/** Primer actor del stage de la clase indicada que cumple el filtro: texto o estilo del skin */
	@SuppressWarnings("unchecked")
	protected <T extends Actor> T busca(Group grupo, Class<T> clase, String textoOEstilo) {
		// Depth-first, pre-order search that returns the first match or null. An actor matches on
		// class plus a null filter, on the text of a Label or TextButton, or on a Button whose
		// style is the very skin style of that name. ImageTextButton is not a TextButton, so it is
		// found only by style.
		for (Actor a : grupo.getChildren()) {
			if (clase.isInstance(a) && (textoOEstilo == null || textoOEstilo.equals(texto(a))
					|| a instanceof Button && BaseGame.getSkin().has(textoOEstilo, ((Button) a).getStyle().getClass())
					&& BaseGame.getSkin().get(textoOEstilo, ((Button) a).getStyle().getClass()) == ((Button) a).getStyle()))
				return (T) a;
			if (a instanceof Group) {
				T t = busca((Group) a, clase, textoOEstilo);
				if (t != null) return t;
			}
		}
		return null;
	}

	protected <T extends Actor> T busca(Class<T> clase, String textoOEstilo) {
		return busca(stage().getRoot(), clase, textoOEstilo);
	}

	private static String texto(Actor a) {
		if (a instanceof Label) return ((Label) a).getText().toString();
		if (a instanceof TextButton) return ((TextButton) a).getText().toString();
		return null;
	}

	/** Textos de las etiquetas mostradas, toasts y dialogos incluidos */
	protected List<String> textos() {
		// A TextButton holds a Label, so button captions are included as well.
		List<String> textos = new ArrayList<String>();
		textos(stage().getRoot(), textos);
		return textos;
	}

	private void textos(Group grupo, List<String> textos) {
		for (Actor a : grupo.getChildren()) {
			if (a instanceof Label) textos.add(((Label) a).getText().toString());
			if (a instanceof Group) textos((Group) a, textos);
		}
	}

	/** Pulsa la tecla atras */
	protected void atras() {
		stage().keyDown(com.badlogic.gdx.Input.Keys.ESCAPE);
		avanza(0.1f);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T campo(Object objeto, String nombre) throws Exception {
		// getDeclaredField looks only at the runtime class, so a field declared in a superclass
		// throws NoSuchFieldException.
		Field f = objeto.getClass().getDeclaredField(nombre);
		f.setAccessible(true);
		return (T) f.get(objeto);
	}

	private static void estatico(Class<?> clase, String nombre, Object valor) throws Exception {
		Field f = clase.getDeclaredField(nombre);
		f.setAccessible(true);
		f.set(null, valor);
	}

	private static void borra(File f) {
		// listFiles returns null for a missing path or a plain file, and a failed delete is
		// ignored.
		File[] hijos = f.listFiles();
		if (hijos != null) for (File h : hijos) borra(h);
		f.delete();
	}
}
