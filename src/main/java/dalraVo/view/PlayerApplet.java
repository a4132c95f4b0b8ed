/*
 * Builds a Swing applet around a PlayerImpl. Buttons and a slider call the Player interface from
 * the event dispatch thread, while the player's own playback thread reports elapsed seconds back
 * through a TimeListener that rewrites the time label. No control waits for playback: each button
 * only changes the player's status, which the playback thread reads before every chunk. Choosing a
 * file stops any playback, so Play afterwards starts the new file from its beginning.
 */
package dalraVo.view;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Formatter;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import dalraVo.controller.Player;
import dalraVo.controller.PlayerImpl;
import dalraVo.controller.TimeListener;
import dalraVo.utils.Logger;

/**
 * GUI Applet
 */
public class PlayerApplet extends JApplet {

	/**
	 * Set in the constructor before the widgets are built; the time listener is registered on this
	 * instance only, so a player passed to setPlayer later gets no listener and the time label
	 * stays at its last value.
	 */
	private Player player;
	
	public void setPlayer(Player player) {
		this.player = player;
	}
	/**
	 * Create the applet.
	 */
	public PlayerApplet() {
		setPlayer(new PlayerImpl());
			init();
	
			JPanel panel_1 = new JPanel();
			getContentPane().add(panel_1, BorderLayout.CENTER);
			// With no layout manager each component has zero size until setBounds gives it fixed
			// pixel bounds.
			panel_1.setLayout(null);
			
			JLabel lblFile = new JLabel("<Selected File>");
			lblFile.setBounds(30, 188, 381, 15);
			panel_1.add(lblFile);
			
			JLabel lblTime = new JLabel("0:00:00");
			lblTime.setBounds(103, 161, 116, 15);
			panel_1.add(lblTime);
			
			// The player calls this from its playback thread before each chunk of at most 1024
			// bytes, passing the line position in whole seconds.
			player.addTimeListener(new TimeListener() {

				@Override
				public void setTime(long time) {
					// The cast binds to time before the operators; 3725 seconds gives seconds 5,
					// minutes 62 % 60 = 2 and hours 1, shown as 1:02:05.
					int seconds = (int) time%60;
					int minutes = (int) time/60%60;
					int hours = (int) time/3600;
					
					Formatter formatter = new Formatter();
					final String timeString = formatter.format("%01d:%02d:%02d", hours,minutes,seconds).toString();
					// The label is set on the event dispatch thread, as Swing needs.
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							lblTime.setText(timeString);
						}
					});
				}
				
			});
			
			JButton btnOpenFile = new JButton("");
			btnOpenFile.setIcon(new ImageIcon(PlayerApplet.class.getResource("/dalraVo/view/document-open.png")));
			btnOpenFile.setBounds(317, 246, 93, 42);
			
			btnOpenFile.addActionListener(new ActionListener(){
				
				/**
				 * Methode um zu bestimmen welche Musik abgespielt werden soll
				 */
				public void actionPerformed(ActionEvent e){
					Logger.info("Open File gedrueckt");
					JFileChooser chooser = new JFileChooser();
					int returnVal = chooser.showOpenDialog(chooser);
					//falls ein File ausgesucht wurde
					if(returnVal == JFileChooser.APPROVE_OPTION){
						File file = chooser.getSelectedFile();
						// setFile also sets the status to stopped, so a running playback thread
						// leaves its loop; the next Play starts a new thread that waits for the
						// old one to close its line.
						PlayerApplet.this.player.setFile(file);
						lblFile.setText(chooser.getSelectedFile().getName());
						Logger.info("File:" + chooser.getSelectedFile().getAbsolutePath() + " ausgewaehlt");
					} else {
						Logger.info("File Auswahl abgebrochen");
					}
				}
			});
			panel_1.add(btnOpenFile);
			
			JSeparator separator = new JSeparator();
			separator.setBounds(30, 219, 381, 2);
			panel_1.add(separator);
			
			JLabel lblMarlimusicplayer = new JLabel("MusicPlayer");
			lblMarlimusicplayer.setBounds(178, 12, 134, 15);
			panel_1.add(lblMarlimusicplayer);
			
			JSlider slider = new JSlider();
			
			slider.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					// The slider keeps its default range 0 to 100, so 100 maps to 0 dB in
					// setVolume; moves made while no line is open are ignored, and a new line
					// starts at its own default gain.
					float current = slider.getValue();
					PlayerApplet.this.player.setVolume(current);
				}
			});
			
			slider.setBounds(30, 53, 379, 16);
			panel_1.add(slider);
			
			JLabel lblPosition = new JLabel("Position");
			lblPosition.setBounds(30, 161, 61, 15);
			panel_1.add(lblPosition);
			
			JLabel lblVolumecontrol = new JLabel("- Volume-Control +");
			lblVolumecontrol.setBounds(143, 73, 134, 15);
			panel_1.add(lblVolumecontrol);
			
			JLabel lblTitelinfo = new JLabel("Titelinfo");
			lblTitelinfo.setBounds(30, 119, 61, 15);
			panel_1.add(lblTitelinfo);
			
			JSeparator separator_1 = new JSeparator();
			separator_1.setBounds(30, 146, 379, 75);
			panel_1.add(separator_1);
			
			JButton btnPlay = new JButton("");
			btnPlay.setIcon(new ImageIcon(PlayerApplet.class.getResource("/dalraVo/view/media-playback-start.png")));
			btnPlay.setBounds(30, 246, 65, 42);
			panel_1.add(btnPlay);
			
			btnPlay.addActionListener(new ActionListener(){
				
				/**
				 * Methode um die ausgesuchte Musik-Datei abzuspielen
				 */
				public void actionPerformed(ActionEvent e) {
					Logger.info("Play-Button gedrueckt");
					//falls eine Datei geladen wurde
					if(PlayerApplet.this.player.getFile() != null) {
						PlayerApplet.this.player.play();
					}
					else{
						Logger.error("Kein Titel ausgesucht!");
						lblFile.setText("Keine Datei ausgesucht!");
					}
				}
			});
			
			
			
			JButton btnPause = new JButton("");
			btnPause.setIcon(new ImageIcon(PlayerApplet.class.getResource("/dalraVo/view/media-playback-pause.png")));
			btnPause.setBounds(104, 246, 73, 42);
			panel_1.add(btnPause);
			
			btnPause.addActionListener(new ActionListener(){
				
				/**
				 * Methode um die ausgesuchte Musik-Datei zu pausieren
				 */
				public void actionPerformed(ActionEvent e) {
					Logger.info("Pause-Button gedrueckt");
					// While paused the playback thread sleeps in 500 ms steps, so resuming can lag
					// up to half a second and the time label holds still meanwhile.
					PlayerApplet.this.player.pause();
				}
			});
			
			
			JButton btnStop = new JButton("");
			btnStop.setIcon(new ImageIcon(PlayerApplet.class.getResource("/dalraVo/view/media-playback-stop.png")));
			btnStop.setBounds(189, 246, 66, 42);
			panel_1.add(btnStop);
			
			JToggleButton tglbtnMute = new JToggleButton("");
			tglbtnMute.setSelectedIcon(new ImageIcon(PlayerApplet.class.getResource("/dalraVo/view/audio-volume-muted.png")));
			tglbtnMute.setIcon(new ImageIcon(PlayerApplet.class.getResource("/dalraVo/view/audio-volume-medium.png")));
			tglbtnMute.addActionListener(new ActionListener(){
				
				/**
				 * Methode um die Musik auf "Stumm" zu schalten bzw. wieder einzuschalten
				 */
				public void actionPerformed(ActionEvent e){
					Logger.info("Mute gedrueckt");
					// mute flips the player's own flag, not the button's selection, and only while
					// a line is open; a set flag is applied again when the next line opens.
					PlayerApplet.this.player.mute();
				}
			});
			tglbtnMute.setBounds(338, 104, 73, 35);
			panel_1.add(tglbtnMute);
			
			JLabel lblMute = new JLabel("Mute");
			lblMute.setBounds(278, 119, 52, 15);
			panel_1.add(lblMute);	
			
			btnStop.addActionListener(new ActionListener(){
				
				/**
				 * Methode um die ausgesuchte Musik-Datei zu stoppen
				 */
				public void actionPerformed(ActionEvent e) {
					Logger.info("Stop-Button gedrueckt");
					// After stop the thread writes no more chunks but drains what the line has
					// buffered before closing it; Play then starts the file from the beginning.
					PlayerApplet.this.player.stop();
				}
			});
	}
}
