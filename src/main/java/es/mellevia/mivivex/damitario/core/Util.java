/*
 * Formats a duration given in milliseconds as minutes, seconds and milliseconds, with an hour
 * prefix added only when there are whole hours.
 */
package es.mellevia.mivivex.damitario.core;

public final class Util {
	public static final String SIN_TIEMPO = "00'00\"000";
	
	public static String timeToHumanReadable(long time) {
		String milis = String.valueOf(time % 1000);
		if (milis.length() == 1) {
			milis = "00" + milis;
		}
		else if (milis.length() == 2) {
			milis = "0" + milis;
		}
		
		String seg = String.valueOf((time / 1000) % 60);
		if (seg.length() == 1) {
			seg = "0" + seg;
		}
		
		String min = String.valueOf((time / 60000) % 60);
		if (min.length() == 1) {
			min = "0" + min;
		}
		
		// Hours are not reduced mod 24. For example, 3723004 ms gives 1 hour, 2 minutes, 3 seconds
		// and 4 ms, which formats as 1h02'03"004.
		int horas = (int) ((time / 60000) / 60);
		
		StringBuffer sb = new StringBuffer();
		if (horas > 0) {
			sb.append(horas + "h");
		}
		sb.append(min + "'");
		sb.append(seg + "\"");
		sb.append(milis);
		
		return sb.toString();
	}
	
}
