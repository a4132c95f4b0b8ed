package dalraVo.controller;

/**
 * Enum mit den jeweiligen Status des Musik-Players
 */
public enum Status {
	/**
	 * Starts as stopped; play() starts a new playback thread only from stopped.
	 */
	playing, paused, stopped;
}
