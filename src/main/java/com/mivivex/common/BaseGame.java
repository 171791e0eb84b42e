/*
 * Game base class that tracks a stack of visited screens, the shared skin, localized string
 * bundles, looping background music and the screen orientation. setScreen pushes each BaseScreen
 * and reports its name through the platform resolver. back pops and disposes the top screen, and
 * rebuilds the revealed screen by reflection when its orientation differs. Leaving the app, and
 * leaving a screen through back(), needs two presses: the first shows a toast and schedules a task
 * that clears the pressed flags after 3 seconds. Most state is static, so every instance shares
 * it.
 */
package com.mivivex.common;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Timer;
import com.mivivex.common.moreapps.RateDialog;

import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Stack;

public abstract class BaseGame extends Game {
    /**
     * The virtual stage size, taken from the Config phone or tablet dimensions by setScreenSize;
     * BaseScreen builds its viewport from these.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Created lazily and then reused, so cancel and schedule always act on the same task.
     */
    private ResetExitPressed resetTask;

    private boolean backToExitPressedOnce = false;
    private boolean backToMenuPressedOnce = false;

    /**
     * The bottom element is the first screen shown and the top is the current one.
     */
    protected Stack<BaseScreen> screenWorkFlow;
    protected static Skin skin;
    private static I18NBundle[] stringsBundles;
    private static BaseScreen currentScreen;
    private static Music backgroundMusic;
    private static ScreenOrientation screenOrientation;

    public static PlatformResolver platformResolver;

    public BaseGame(PlatformResolver platformResolver) {
        BaseGame.platformResolver = platformResolver;
        screenWorkFlow = new Stack<>();
    }

    public void setScreen(Screen screen) {
        super.setScreen(screen);
        // Screens that are not BaseScreens are shown but not tracked on the stack or in
        // currentScreen.
        if(screen instanceof BaseScreen) {
            currentScreen = (BaseScreen)screen;
            screenWorkFlow.push(currentScreen);

            if (currentScreen.getName() != null && currentScreen.getName().length() > 0)
                platformResolver.sendView(currentScreen.getName());
        }
    }

    protected void reloadScreen() {
        try {
            currentScreen.dispose();
            // Looks up the public constructor matching the types the screen declares, by default
            // (BaseGame). A subclass with other constructor arguments must override both parameter
            // methods.
            Constructor<? extends BaseScreen> constructor = currentScreen.getClass().getConstructor(currentScreen.getConstructorParamsClass());
            currentScreen = constructor.newInstance(currentScreen.getConstructorParamsValues());
            // Replaces the top stack entry, so back navigation reaches the new instance and not
            // the disposed one.
            screenWorkFlow.set(screenWorkFlow.size() - 1, currentScreen);
            super.setScreen(currentScreen);
        } catch (Exception ex) {
            // Any reflection failure is only logged, and the disposed screen stays current.
            Gdx.app.error(Config.TAG, "reloadScreen: " + ex.getMessage());
        }
    }

    public static BaseScreen getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public void dispose() {
        super.dispose();
        if(backgroundMusic != null)
            backgroundMusic.dispose();
        getScreen().dispose();
    }

	protected void initSkin(String skinPath) {
        skin = new CustomSkin(Gdx.files.internal(skinPath));
	}

    public static Skin getSkin() {
        return skin;
    }
	
	protected abstract String[] getI18NFileBundles();
	
	protected void initI18N(String I18NLanguage) {
        String [] stringsBundlesPath = getI18NFileBundles();
        stringsBundles = new I18NBundle[stringsBundlesPath.length];
        // Missing keys throw, and getString relies on that to fall through to the next bundle.
        I18NBundle.setExceptionOnMissingKey(true);
        for(int i = 0; i < stringsBundlesPath.length; i++) {
            FileHandle baseFileHandle = Gdx.files.internal(stringsBundlesPath[i]);
            stringsBundles[i] = I18NBundle.createBundle(baseFileHandle, new Locale(I18NLanguage));
        }
        Locale.setDefault(new Locale(I18NLanguage));
	}

	public static String getString(String string) {
        // Bundles are searched in array order and the first one that has the key wins; if none has
        // it the result is ???. initI18N must run first.
        String value = "???";
        for(I18NBundle stringsBundle : stringsBundles) {
            try {
                value =  stringsBundle.get(string);
                break;
            } catch (MissingResourceException e) { }
        }
        return value;
	}
	
	public static String getString(String string, Object ... args) {
        String value = "???";
        for(I18NBundle stringsBundle : stringsBundles) {
            try {
                value =  stringsBundle.format(string, args);
                break;
            } catch (MissingResourceException e) { }
        }
        return value;
	}

    public static String[] getStringArray(String strings) {
        // Values are stored as one semicolon-separated string: a;b;c gives three items.
        return getString(strings).split(";");
    }

    protected void initBackgroundMusic(String musicPath) {
        backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal(musicPath));
        backgroundMusic.setLooping(true);
    }

    /**
     * Hook called by playBackgroundMusic when there is no music yet; it does nothing here.
     */
    public void initBackgroundMusic() { }

    public void playBackgroundMusic(boolean play) {
        // Music is created lazily only for a play request; a stop request with no music does
        // nothing, and play is dropped if the hook leaves the music null.
        if (backgroundMusic != null || play) {
            if(backgroundMusic == null)
                initBackgroundMusic();
            if (backgroundMusic != null) {
                if (play) {
                    if (!backgroundMusic.isPlaying())
                        backgroundMusic.play();
                } else {
                    if (backgroundMusic.isPlaying())
                        backgroundMusic.stop();
                }
            }
        }
    }

    public void pauseBackgroundMusic() {
        if(backgroundMusic != null && backgroundMusic.isPlaying())
            backgroundMusic.pause();
    }

    public void setBackgroundMusicVolume(float volume) {
        if(backgroundMusic != null)
            backgroundMusic.setVolume(volume);
    }

    public BaseScreen getFirstScreen() {
        return screenWorkFlow.firstElement();
    }

    private Timer.Task getResetTask() {
        if(resetTask == null)
            resetTask = new ResetExitPressed();
        return resetTask;
    }

    public void back(boolean allowExit) {
        // With only one screen left, back means leaving the app.
        if(screenWorkFlow.size() == 1) {
            exit(allowExit);
            return;
        }
        // allowExit true goes through the two-press confirmation; false pops at once.
        if(allowExit)
            back();
        else {
            // Cancelling the pending reset and clearing the flag keeps a running timer from
            // affecting later presses.
            getResetTask().cancel();
            backToMenuPressedOnce = false;
            BaseScreen popScreen = screenWorkFlow.pop();
            popScreen.dispose();
            currentScreen = screenWorkFlow.peek();
            // Rebuilds the revealed screen when its stage orientation differs from that of the
            // screen just left.
            if(popScreen.getScreenOrientation() != currentScreen.getScreenOrientation()) reloadScreen();
            super.setScreen(currentScreen);
        }
    }

    public void back() {
        if(backToMenuPressedOnce)
            back(false);
        else {
            backToMenuPressedOnce = true;
            getCurrentScreen().showToast("back_again_menu");
            Timer.schedule(getResetTask(), ResetExitPressed.TIME);
        }
    }

    public void exit(boolean allowExit) {
        // When the rate alert is shown, this press goes to it and the app stays open.
        if(!RateDialog.showRateAlert(currentScreen.getStage()))
            salirModoSeguro(allowExit);
    }

    private void salirModoSeguro(boolean allowExit) {
        // Exits at once when no confirmation is needed or a first press is still pending.
        if(!allowExit || backToExitPressedOnce) {
            RateDialog.decreaseShowRateCountdown();
            Gdx.app.exit();
        } else {
            backToExitPressedOnce = true;
            getCurrentScreen().showToast("back_again");
            Timer.schedule(getResetTask(), ResetExitPressed.TIME);
        }
    }

    public void setScreenSize(int width, int height) {
        ScreenOrientation oldScreenOrientation = screenOrientation;
        // Equal width and height count as landscape; 1080x1920 gives PORT and the phone
        // dimensions.
        screenOrientation = width < height ? ScreenOrientation.PORT : ScreenOrientation.LAND;
        screenWidth = screenOrientation == ScreenOrientation.PORT? Config.PHONE_WIDTH: Config.TABLET_WIDTH;
        screenHeight = screenOrientation == ScreenOrientation.PORT? Config.PHONE_HEIGHT: Config.TABLET_HEIGHT;

        // The first call only records the orientation; later changes rebuild the current screen.
        if(oldScreenOrientation != null && !oldScreenOrientation.equals(screenOrientation))
            reloadScreen();
    }

    public static boolean isPortrait() {
        return screenOrientation == ScreenOrientation.PORT;
    }

    public static boolean isLandscape() {
        return screenOrientation == ScreenOrientation.LAND;
    }

    public static ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public enum ScreenOrientation {
        PORT,
        LAND;

        @Override
        public String toString() {
            // Lowercase names: PORT becomes port.
            return super.toString().toLowerCase();
        }
    }

    private class ResetExitPressed extends Timer.Task {
        /**
         * Seconds before the pressed flags are cleared.
         */
        public static final int TIME = 3;

        @Override
        public void run() {
            backToExitPressedOnce = false;
            backToMenuPressedOnce = false;
        }
    }
}
