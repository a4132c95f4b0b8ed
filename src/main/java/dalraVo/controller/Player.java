package dalraVo.controller;

import java.io.File;

/**
 * Dieses Interface spezifiert den Musikplayer
 */
public interface Player {
	
	/**
	 * Methode um die Musik-Datei abzuspielen
	 */
	public void play();
	
	/**
	 * Methode um die Musik-Datei zu pausieren
	 */
	public void pause();
	
	/**
	 * Methode um die Musik-Datei zu stoppen
	 */
	public void stop();
	
	/**
	 * Methode um die Lautstaerke einzustellen
	 * @param volume Lautstaerke
	 */
	public void setVolume(float volume);
	
	/**
	 * Methode um die Musik-Datei zu muten
	 */
	public void mute();
	
	/**
	 * Methode um den aktuellen Status des Musikplayers auszugeben
	 * @return den aktuellen Status
	 */
	public Status getStatus();
	
	/**
	 * Methode um die Musik-Datei zu setzen, die abgespielt werden soll
	 * @param file als File, welche abgespielt werden soll
	 */
	public void setFile(File file);
	
	/**
	 * Methode um die aktuelle Musik-Datei zurueckzugeben
	 * @return File aktuelle Musik-Datei
	 */
	public File getFile();
	
	/**
	 * Methode um dem Musikplayer einen TimeListener hinzuzufuegen
	 * @param listener welcher hinzugefuegt werden soll
	 */
	public void addTimeListener(TimeListener listener);
}
