/*
 * Stores each board's best completion time in milliseconds, where a lower time is better and 0
 * means no record yet, and keeps a separate per-board time for scores that could not be submitted,
 * passing all reads and writes to PreferencesManager.
 */
package es.mellevia.mivivex.damitario.core;

public class PuntuacionManager {
	
	public static boolean updateTiempo(int board, long newTime) {
		boolean newRecord = false;
		long oldTime = getTiempo(board);
		
		// A non-positive time is never stored, so 0 stays free to mean "no record": old 0 and new
		// 5000 gives a record, while old 4000 and new 5000 does not.
		if (newTime > 0 && (oldTime == 0 || newTime < oldTime)) {
			newRecord = true;
			PreferencesManager.getInstance().setTiempo(board, newTime);
		}
		
		return newRecord;
	}
	
	public static long getTiempo(int board) {
		return PreferencesManager.getInstance().getTiempo(board);
	}
	
	public static String getTiempoString(int board) {
		long tiempo = getTiempo(board);
		return Util.timeToHumanReadable(tiempo);
	}
	
	public static void saveTiempoOffile(int board, long time) {
		PreferencesManager.getInstance().setTiempoOffline(board, time);
	}
	
	public static long getTiempoOffline(int board) {
		return PreferencesManager.getInstance().getTiempoOffline(board);
	}
	
	public static void clearTiemposOffline() {
		PreferencesManager.getInstance().clearTiemposOffline();
	}
}
