package es.mellevia.mivivex.damitario.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.mivivex.common.PlatformResolver;

import es.mellevia.mivivex.damitario.core.DamitarioGame;
import es.mellevia.mivivex.damitario.stubs.PlataformaStub;

/**
 * Arranque de escritorio: ventana Lwjgl3 en vertical.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Damitario");
        config.setWindowedMode(480, 800);
        // Los servicios del movil no existen en el escritorio: los sustituye el stand-in de stubs/
        PlataformaStub plataforma = new PlataformaStub();
        new Lwjgl3Application(new DamitarioGame(new PlatformResolver(plataforma, plataforma, plataforma, plataforma, plataforma, plataforma)), config);
    }
}
