package com.mivivex.common;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Skin del juego, cargado desde su fichero json (con el atlas del mismo nombre).
 */
public class CustomSkin extends Skin {

    public CustomSkin(FileHandle skinFile) {
        super(skinFile);
    }
}
