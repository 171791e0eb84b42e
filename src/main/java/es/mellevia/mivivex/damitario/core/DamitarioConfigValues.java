/*
 * Supplies this game's values to the shared ConfigValues by copying the static defaults into the
 * inherited instance fields when it is constructed. The statics are not final, so a change made
 * after an instance is built does not reach that instance.
 */
package es.mellevia.mivivex.damitario.core;

import com.mivivex.common.ConfigValues;

public class DamitarioConfigValues extends ConfigValues {

    public static String TAG = "damitario";

    public static String PACKAGE_NAME = "com.example.damitario";

    public static byte TABLET_INCH = 6;
    public static byte TABLET_HIGH_INCH = 9;
    public static int TABLET_WIDTH = 1280;
    public static int TABLET_HEIGHT = 960;

    public static int PHONE_WIDTH = 720;
    public static int PHONE_HEIGHT = 1280;

    public static final String SCREEN_TABLEROS = "Tableros";
    public static final String SCREEN_TABLERO = "Tablero";

    /**
     * The same item id is used for the ownership check, the purchase request and the purchase
     * event.
     */
    public static final String PURCHASE_ITEM_NOADS = "NoAds";

    public DamitarioConfigValues() {
        tag = TAG;
        packageName = PACKAGE_NAME;
        tabletInch = TABLET_INCH;
        tabletInchHigh = TABLET_HIGH_INCH;
        tabletWidth = TABLET_WIDTH;
        tabletHeight = TABLET_HEIGHT;
        phoneWidth = PHONE_WIDTH;
        phoneHeight = PHONE_HEIGHT;
    }
}
