/*
 * Global static configuration, filled from a ConfigValues object by init, plus fixed screen-name
 * constants. The fields are zero or null until init runs, so it must run before
 * BaseGame.setScreenSize reads the screen sizes.
 */
package com.mivivex.common;

public class Config {
    public static int PHONE_WIDTH;
    public static int PHONE_HEIGHT;
    public static int TABLET_WIDTH;
    public static int TABLET_HEIGHT;

    public static int MAX_DEVICE_WIDTH;
    public static int MAX_DEVICE_HEIGHT;

    public static byte TABLET_INCH;
    public static byte TABLET_HIGH_INCH;

    // Pantallas
    public static final String SCREEN_MENU = "Menu";
    public static final String SCREEN_PREFERENCIAS = "Preferencias";
    public static final String SCREEN_MOREAPPS = "Moreapps";
    public static final String SCREEN_NOVEDADES = "Novedades";

    public static String TAG;
    public static String PACKAGE_NAME;

    public static void init(ConfigValues configValues) {
        TAG = configValues.tag;
        PACKAGE_NAME = configValues.packageName;

        TABLET_INCH = configValues.tabletInch;
        TABLET_HIGH_INCH = configValues.tabletInchHigh;
        TABLET_WIDTH = configValues.tabletWidth;
        TABLET_HEIGHT = configValues.tabletHeight;
        PHONE_WIDTH = configValues.phoneWidth;
        PHONE_HEIGHT = configValues.phoneHeight;

        // The larger of the phone and tablet sizes on each axis: phone 480x800 and tablet 1280x800
        // give 1280x800.
        MAX_DEVICE_WIDTH = Math.max(TABLET_WIDTH, PHONE_WIDTH);
        MAX_DEVICE_HEIGHT = Math.max( TABLET_HEIGHT, PHONE_HEIGHT);
    }
}
