/*
 * Builds a button-less alert that closes on any touch and then notifies an optional listener. The
 * one-argument show clears the listener, so the two-argument show calls it first and sets the
 * listener afterwards. touchDown hides the dialog before calling onClose.
 */
package com.mivivex.common;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BaseAlert extends BaseDialog {
    private IAlertListener listener;

    public BaseAlert(String body) {
        // A null title makes BaseDialog pick the alert style and skip the title padding.
        super(null, body);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                hide();
                if(listener != null)
                    listener.onClose();
                // Returning true consumes the touch.
                return true;
            }
        });
    }

    /**
     * The icon, when given, is added before the body label, so the label is cell 1. Its width
     * becomes the dialog width minus the icon width minus 70: with 500 and a 64-wide icon it is
     * 366.
     */
    protected void createBody(String body, Texture textureIcon) {
        Image icon = null;
        if(textureIcon != null) {
            getContentTable().left();

            icon = new Image(textureIcon);
            getContentTable().add(icon).pad(0, 10, 0, 0);
        }
        super.createBody(body);
        if(icon != null)
            getContentTable().getCells().get(1).width(getWidth() - icon.getWidth() - 70);
    }

    @Override
    protected void createButtons() {
        // Empty
    }

    public Dialog show(Stage stage, IAlertListener listener) {
        // Must come before the assignment, because show(stage) resets listener to null.
        this.show(stage);
        this.listener = listener;
		return this;
	}

    @Override
    public Dialog show(Stage stage) {
        this.listener = null;
        return super.show(stage);
    }

    public interface IAlertListener {
        void onClose();
    }
}
