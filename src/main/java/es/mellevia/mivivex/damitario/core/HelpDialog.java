/*
 * Help dialog that shows four wrapped rule texts, one per row, above a single close button.
 */
package es.mellevia.mivivex.damitario.core;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mivivex.common.BaseDialog;
import com.mivivex.common.BaseGame;

public class HelpDialog extends BaseDialog {

    protected HelpDialog() {
        super(BaseGame.getString("informacion"), null);
    }

    @Override
    protected void createBody(String params) {
        Label info1 = new Label(BaseGame.getString("normas1"), skin, BODY_STYLE);
        info1.setWrap(true);
        // Wrapping needs a fixed width, so each label gets the dialog's current width less 50,
        // with 10 padding on either side.
        getContentTable().add(info1).pad(0, 10, 0, 10).width(getWidth() - 50).row();

        Label info2 = new Label(BaseGame.getString("normas2"), skin, BODY_STYLE);
        info2.setWrap(true);
        getContentTable().add(info2).pad(0, 10, 0, 10).width(getWidth() - 50).row();

        Label info3 = new Label(BaseGame.getString("normas3"), skin, BODY_STYLE);
        info3.setWrap(true);
        getContentTable().add(info3).pad(0, 10, 0, 10).width(getWidth() - 50).row();

        Label info4 = new Label(BaseGame.getString("normas4"), skin, BODY_STYLE);
        info4.setWrap(true);
        // The last label has no row() call because nothing follows it.
        getContentTable().add(info4).pad(0, 10, 0, 10).width(getWidth() - 50);
    }

    @Override
    protected void createButtons() {
        super.createButtons();
        button(BaseGame.getString("cerrar"));
    }
}
