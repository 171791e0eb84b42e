/*
 * Lazily created singleton around one libGDX Preferences file, holding a sound flag, the selected
 * board and per-board times. Each setter reads the current value, then writes and flushes only
 * when it differs, and finally notifies registered listeners with the key, old value and new
 * value. Setting the same value twice therefore writes and fires nothing. Per-board keys are a
 * prefix followed by the board number, and clearPreference removes every key with a given prefix.
 */
package es.mellevia.mivivex.damitario.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PreferencesManager {
    public static final String NAME = "configuracion_file";
    public static final String PREF_SONIDO = "sonido";
    public static final String PREF_TABLERO = "tablero";
    public static final String PREF_TIEMPO = "tiempo_";
    /**
     * For example, board 3 uses the key T_3. clearTiemposOffline removes every key starting with
     * this prefix, and because startsWith is case-sensitive, the tiempo_ keys are kept.
     */
    public static final String PREF_TIEMPO_OFFLINE = "T_";


    private static PreferencesManager instance;

    private Preferences preferences;

    private List<PreferenceChangeListener> listeners;

    // Caches
    private Boolean sound;


    private PreferencesManager() {
        preferences = Gdx.app.getPreferences(NAME);
        listeners = new LinkedList<PreferenceChangeListener>();
    }

    public static PreferencesManager getInstance() {
        // Created on the first call, which therefore needs Gdx.app to be ready.
        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    public void addListener(PreferenceChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    protected void fireChangeEvent(String name, Object oldVal, Object newVal) {
        // Listeners are called in the order they were registered, synchronously, after the value
        // has been flushed.
        for (PreferenceChangeListener l : listeners) {
            l.onChange(name, oldVal, newVal);
        }
    }

    /**
     * Elimina todas las preferencias que empiecen por cierta cadena
     *
     * @param keyStartWith Subcadena con la que comienzan las claves de las preferencias a eliminar
     */
    public void clearPreference(String keyStartWith) {
        Map<String, ?> values = preferences.get();
        for (String key : values.keySet()) {
            if (key.startsWith(keyStartWith)) {
                preferences.remove(key);
            }
        }
        // A single flush runs after all removals.
        preferences.flush();
    }

    public boolean isSound() {
        if (sound == null) {
            // Sound is on by default when the key is absent.
            sound = preferences.getBoolean(PREF_SONIDO, true);
        }
        return sound;
    }

    public void setSound(boolean sound) {
        boolean oldValue = isSound();
        if (oldValue != sound) {
            preferences.putBoolean(PREF_SONIDO, sound);
            preferences.flush();
            // The cache is cleared rather than set, so the next isSound reads the stored value
            // again.
            this.sound = null; // Reseteamos cache
            fireChangeEvent(PREF_SONIDO, oldValue, sound);
        }
    }

    public int getTablero() {
        // Board 1 is used when nothing is stored.
        return preferences.getInteger(PREF_TABLERO, 1);
    }

    public void setTablero(int tablero) {
        int oldValue = getTablero();
        if (oldValue != tablero) {
            preferences.putInteger(PREF_TABLERO, tablero);
            preferences.flush();
            fireChangeEvent(PREF_TABLERO, oldValue, tablero);
        }
    }

    public long getTiempo(int board) {
        // libGDX returns 0 for a missing key, so an unset board reads 0, and setting 0 on it
        // writes nothing and fires no event.
        return preferences.getLong(PREF_TIEMPO + board);
    }

    public void setTiempo(int board, long newTime) {
        long oldValue = getTiempo(board);
        if (oldValue != newTime) {
            preferences.putLong(PREF_TIEMPO + board, newTime);
            preferences.flush();
            fireChangeEvent(PREF_TIEMPO + board, oldValue, newTime);
        }
    }

    public long getTiempoOffline(int board) {
        return preferences.getLong(PREF_TIEMPO_OFFLINE + board);
    }

    public void setTiempoOffline(int board, long time) {
        long oldValue = getTiempoOffline(board);
        if (oldValue != time) {
            preferences.putLong(PREF_TIEMPO_OFFLINE + board, time);
            preferences.flush();
            fireChangeEvent(PREF_TIEMPO_OFFLINE + board, oldValue, time);
        }
    }

    public void clearTiemposOffline() {
        clearPreference(PREF_TIEMPO_OFFLINE);
    }

    interface PreferenceChangeListener {
        void onChange(String name, Object oldValue, Object newValue);
    }
}
