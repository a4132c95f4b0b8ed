package dalraVo.utils;

/**
 * Einfacher Logger fuer die System Konsole
 */
public class Logger {
	/**
	 * Gibt den uebergebenen String mit dem vorangestellten INFO in der System Konsole aus
	 * @param s der Text, der ausgegeben werden sollte
	 */
	public static void info(String s){
		System.out.println("INFO:" + s);
	}
	
	/**
	 * Gibt den uebergebenen String mit dem vorangestellten DEBUG in der System Konsole aus
	 * @param s der Text, der ausgegeben werden sollte
	 */
	public static void debug(String s){
		System.out.println("DEBUG:" + s);
	}
	
	/**
	 * Gibt den uebergebenen String mit dem vorangestellten ERROR in der System Konsole aus
	 * @param s der Text, der ausgegeben werden sollte
	 */
	public static void error(String s){
		// Errors also go to standard output, not standard error, so they stay in order with INFO
		// and DEBUG lines.
		System.out.println("ERROR:" + s);
	}
}
