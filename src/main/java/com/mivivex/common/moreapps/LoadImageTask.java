package com.mivivex.common.moreapps;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Timer;
import com.mivivex.common.Config;

import java.io.InputStream;
import java.net.URL;

/**
 * Tarea que descarga una imagen de una url y la entrega como textura en onLoad. Si falla no llama a onLoad
 */
public abstract class LoadImageTask extends Timer.Task {

	private String url;

	public LoadImageTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		try (InputStream in = new URL(url).openStream()) {
			byte[] bytes = in.readAllBytes();
			Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
			Texture texture = new Texture(pixmap);
			pixmap.dispose();
			onLoad(new TextureRegion(texture));
		} catch (Exception e) {
			Gdx.app.error(Config.TAG, "Error al cargar la imagen " + url + ": " + e.getMessage());
		}
	}

	/** Imagen cargada */
	public abstract void onLoad(TextureRegion textureRegion);
}
