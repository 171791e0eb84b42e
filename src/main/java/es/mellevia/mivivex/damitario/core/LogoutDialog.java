/*
 * Confirmation dialog for signing out. Its two buttons carry the result keys A and C, and result
 * maps them to the abstract aceptar or cancelar, so each caller supplies both actions in an
 * anonymous subclass.
 */
package es.mellevia.mivivex.damitario.core;

import com.mivivex.common.BaseDialog;
import com.mivivex.common.BaseGame;

public abstract class LogoutDialog extends BaseDialog {

    private static final String ACEPTAR = "A";
    private static final String CANCELAR = "C";

    public LogoutDialog() {
        super(null, BaseGame.getString("playservices_desconectar"));
    }

    @Override
    protected void createButtons() {
        super.createButtons();
        getButtonTable().defaults().space(20);
        button(BaseGame.getString("aceptar"), ACEPTAR);
        button(BaseGame.getString("cancelar"), CANCELAR);
    }

    @Override
    protected void result(Object object) {
        // Any other result object calls neither method.
        if (ACEPTAR.equals(object)) {
            aceptar();
        } else if (CANCELAR.equals(object)) {
            cancelar();
        }
    }

    public abstract void aceptar();

    public abstract void cancelar();
}
