/*
 * On startup with the stub platform, the game asks the local moreapps server for apps added since
 * the saved last query and shows the newest one in a dialog. Tapping its download button closes
 * the dialog, frees the banner border's GL program, opens that app's url and leaves the menu on
 * screen.
 */
package es.mellevia.mivivex.damitario.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.mivivex.common.BaseGame;
import com.mivivex.common.PlatformResolver;

import es.mellevia.mivivex.damitario.stubs.PlataformaStub;

import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;

/** Al arrancar, con la ultima consulta de novedades de hace meses, se muestra la mas nueva */
public class NovedadesTest extends JuegoHeadless {

	@Override
	protected PlatformResolver plataforma() {
		PlataformaStub stub = new PlataformaStub();
		return new PlatformResolver(stub, stub, stub, stub, stub, stub);
	}


	@Override
	protected void antesDeArrancar() throws Exception {
		// The server is started and the last-query time saved before create(), so the startup
		// query reaches the server with an old timestamp. The time is stored as UTC epoch millis
		// under the key lastConection, spelled as the game reads it.
		arrancaServidor();
		Preferences novedades = Gdx.app.getPreferences("appad_novedades");
		novedades.putLong("lastConection", LocalDate.parse("2026-06-15").atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
		novedades.flush();
	}

	@Test
	void alArrancarMuestraLaNovedad() {
		// La consulta sale un segundo despues de arrancar
		avanza(8);
		assertTrue(textos().contains("Crucigramario"));
		assertFalse(textos().contains("Sudokario"));
		// Clearing earlier GL calls leaves only deletions caused by closing the dialog.
		clearInvocations(Gdx.gl);
		pulsa(busca(TextButton.class, BaseGame.getString("descargar")));
		// Al cerrarse el dialogo el borde del banner libera su renderer
		verify(Gdx.gl).glDeleteProgram(anyInt());
		assertEquals("http://www.exampledev.example/crucigramario", urls.get(0));
		assertInstanceOf(MenuScreen.class, BaseGame.getCurrentScreen());
	}
}
