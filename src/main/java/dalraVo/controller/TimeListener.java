package dalraVo.controller;

/**
 * Interface um die aktuelle Abspielzeit einer Musik-Datei zu setzen bzw. zu bearbeiten
 */
public interface TimeListener {
	
	/**
	 * Setzt die aktuelle Abspielzeit einer Musik-Datei
	 * @param time aktuelle Zeit einer Musik-Datei in Sekunden
	 */
	public void setTime(long time);
}
