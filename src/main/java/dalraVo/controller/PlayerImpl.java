package dalraVo.controller;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

import dalraVo.utils.Logger;

/**
 * Plays one file at a time on a background thread. Callers only change the status field (play
 * also the current thread); that thread checks it before every chunk, so play, pause, stop and
 * setFile act through it.
 */
public class PlayerImpl implements Player{
	Status status = Status.stopped;
	File file;
	SourceDataLine sdl;
	boolean isMute = false;
	List<TimeListener> timeListeners = new ArrayList<>();
	// The thread started by the last play() from stopped; an older one leaves its loop once it
	// is no longer this one.
	Thread playerThread;
	
	/**
	 * Thread, der die Musik-Datei im Hintergrund abspielt.
	 * Hier wird die run-Methode geerbt und entsprechend abgeaendert
	 */
	private class PlayerThread extends Thread{
		// The thread started before this one; run() waits until it has closed its line, then lets
		// it go.
		Thread previous = playerThread;
		
		/**
		 * The file field is read once here, so a file set later only takes effect on the next
		 * play() from stopped.
		 */
		public void run() {
			Logger.debug("Run gestartet");
			try {
				if(previous != null) previous.join();
				previous = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			AudioInputStream stream = null;
			try {
				stream  = AudioSystem.getAudioInputStream(file);
				Logger.debug("AudioStream von file erzeugt");
			} catch (UnsupportedAudioFileException e) {
				Logger.error("falsches Audio Format");
				e.printStackTrace();
			} catch (IOException e) {
				Logger.error("Dateifehler");
				e.printStackTrace();
			}
			// If the file cannot be opened, the status goes back to stopped so a later play()
			// starts a fresh thread.
			if(stream == null) {
				status = Status.stopped;
				return;
			}
			AudioFormat format = stream.getFormat();
			
			DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
			Logger.debug("DataLine.Info");
			sdl = null;
			try {
				sdl = (SourceDataLine) AudioSystem.getLine(info);
				Logger.debug("sdl initialisiert");
			} catch (LineUnavailableException | IllegalArgumentException e1) {
				Logger.error("sdl kann nicht initialisiert werden");
				e1.printStackTrace();
				status = Status.stopped;
				return;
			}
			
			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			
			try {
				//oeffne SourceDataLine mit dem Format der Lesedatei
				sdl.open(format);
			} catch (LineUnavailableException e1) {
				e1.printStackTrace();
				sdl = null;
				status = Status.stopped;
				return;
			}
			// A mute set during an earlier line carries over to this one.
			if(isMute) ((BooleanControl) sdl.getControl(BooleanControl.Type.MUTE)).setValue(true);
			
			//starte SourceDataLine
			Logger.debug("starte sdl");
			sdl.start();
			
			// Runs until stopped, until a newer thread has started or until read returns -1 at end
			// of stream. Each pass writes at most 1024 bytes.
			while(status != Status.stopped && playerThread == this){
				// While paused, the line stays open and nothing new is written. The status is
				// checked every 500 ms, so resuming can take up to that long.
				if(status == Status.paused) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
					continue;
				}
				
				// The line position in microseconds; updateTimeListeners turns it into whole
				// seconds.
				long timeInMicroseconds = sdl.getMicrosecondPosition();
				
				updateTimeListeners(timeInMicroseconds);
				
				//lese Datei aus Stream
				try {
					bytesRead = stream.read(buffer,0,buffer.length);
				} catch (IOException e) {
					System.out.println("Fehler beim lesen der Datei");
					// A read error ends the whole process with exit code 1.
					System.exit(1);
				}
				if(bytesRead == -1)break;
				//schreibe Audioinformationen in SourceDataLine
				sdl.write(buffer,0,bytesRead);			
			}
			
			// drain lets buffered audio finish before the line closes. After sdl is set to null,
			// setVolume and mute do nothing until the next play. Unless a newer thread has
			// started, the player is stopped then, so play() starts the track again.
			sdl.drain();
			sdl.stop();
			sdl.close();
			sdl = null;
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(playerThread == this) status = Status.stopped;
			Logger.debug("Run finished");
		}
	}
	/**
	 * Liefert den Status des Players
	 * @return Status des Players
	 */
	public Status getStatus() {
		return status;
	}

	/**
	 * Pausiert den Player
	 */
	public void pause() {
		Logger.debug("Pause gedrueckt");
		status = Status.paused;
	}

	/**
	 * Spielt die Musikdatei ab bzw. spielt nach der Pause weiter
	 */
	public void play() {
		Logger.debug("Play gedrueckt");
		if(status == Status.playing) {
			Logger.debug("already playing");
			return;
		}
		if(status == Status.paused) {
			Logger.debug("continue playing");
			// The thread is still looping, so changing the status is enough to resume.
			status = Status.playing;
			return;
		}
		if(status == Status.stopped) {
			status = Status.playing;
			playerThread = new PlayerThread();
			Logger.debug("Start Thread");
			playerThread.start();
			Logger.debug("Thread started");
		}
		
	}
	
	/**
	 * Setzt die Lautstaerke
	 * @param volume welche Lautstaerke
	 */
	public void setVolume(float volume) {
		if(sdl == null) return;
		// volume is a float, so 50 gives 0.5, not 0. Then 20*log10(gain): 100 gives 0 dB, 50
		// about -6 dB, 10 gives -20 dB.
		double gain = volume/100;
		float dB = (float) (Math.log(gain)/Math.log(10)*20);
		FloatControl floatControl = (FloatControl) sdl.getControl(FloatControl.Type.MASTER_GAIN);
		//Lautstaerke 0 ergibt -Infinity dB
		dB = Math.max(dB, floatControl.getMinimum());
		floatControl.setValue(dB);
	}
	
	/**
	 * Mutet den Player
	 */
	public void mute() {
		if(sdl == null) return;
		BooleanControl control = (BooleanControl) sdl.getControl(BooleanControl.Type.MUTE);
		if(!isMute) {
			control.setValue(true);
			Logger.debug("Mute aktiv");
			isMute = true;
		}
		else {
			control.setValue(false);
			Logger.debug("Mute inaktiv");
			isMute = false;
		}

	}
	
	/**
	 * Stoppt den Player
	 */
	public void stop(){
		Logger.debug("Stop gedrueckt");
		status = Status.stopped;
	}
	
	/**
	 * Setzt eine Musikdatei, die abgespielt werden soll
	 */
	@Override
	public void setFile(File file) {
		status = Status.stopped;
		this.file = file;
	}
	
	/**
	 * Gibt die aktuelle Musikdatei zurueck
	 */
	@Override
	public File getFile() {
		return this.file;
	}
	
	/**
	 * Ruft alle Listener, die auf das Ereignis setTime(long time) registriert sind auf
	 * @param time aktuelle Zeit in Mikrosekunden
	 */
	private void updateTimeListeners(long time) {
		// Integer division truncates, e.g. 3725400000 microseconds gives 3725 seconds.
		long seconds = time/1000000;
		for(TimeListener l : this.timeListeners) {
			l.setTime(seconds);
		}
		
	}
	
	/**
	 * Fuegt dem Player einen TimeListener hinzu
	 */
	@Override
	public void addTimeListener(TimeListener listener) {
		this.timeListeners.add(listener);
	}

}
