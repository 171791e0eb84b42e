package com.mivivex.common;

import com.badlogic.gdx.graphics.Texture;

/** Texture con filtro LINEAR para usarse siempre */
public class TextureLinear extends Texture {

  public TextureLinear(String internalPath) {
    super(internalPath);
    // Linear for both minification and magnification, so scaled textures are smoothed.
    setFilter(TextureFilter.Linear, TextureFilter.Linear);
  }

}
