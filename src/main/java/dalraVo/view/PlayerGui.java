/*
 * Builds the desktop window for a PlayerImpl. Play, Pause, Stop, Open File, the volume slider and
 * the mute toggle each call one Player method from the event dispatch thread, and the player's
 * playback thread feeds elapsed seconds back through a TimeListener that rewrites the progress
 * label. main creates and shows the frame on the event dispatch thread, and closing the window
 * ends the program.
 */
package dalraVo.view;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Formatter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import dalraVo.controller.Player;
import dalraVo.controller.PlayerImpl;
import dalraVo.controller.TimeListener;
import dalraVo.utils.Logger;

/**
 * GUI Player
 */
public class PlayerGui extends JFrame {

	private JPanel contentPane;
	/**
	 * All listeners call through this field; the time listener is added to the instance present at
	 * the end of the constructor, so a later setPlayer leaves the progress label without updates.
	 */
	private Player player;
	
	public void setPlayer(Player player) {
		this.player = player;
	}
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Creating the frame inside invokeLater keeps Swing component construction on the event
		// dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					PlayerGui frame = new PlayerGui();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public PlayerGui() {
		setPlayer(new PlayerImpl());
		setTitle("Desktop Musik Player");
		// EXIT_ON_CLOSE ends the JVM, which also ends a playback thread still writing audio.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 335, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JPanel panel = new JPanel();
		panel.setBackground(SystemColor.controlHighlight);
		contentPane.add(panel, BorderLayout.CENTER);
		// Without a layout manager every component below needs setBounds, or it has zero size and
		// does not show.
		panel.setLayout(null);
		
		JLabel label = new JLabel("Desktop Music Player");
		label.setForeground(SystemColor.activeCaption);
		label.setBounds(83, 12, 161, 15);
		panel.add(label);
		
		JSlider slider = new JSlider();
		
		slider.addChangeListener(new ChangeListener(){
			/**
			 * Methode um die Lautstaerke des Sliders anzupassen
			 */
			public void stateChanged(ChangeEvent e){
				// The slider starts at 50 of its default range 0 to 100, which setVolume turns
				// into about -6 dB; before a line is open the call returns at once, so the
				// position takes effect only with a later move.
				float current = slider.getValue();
				PlayerGui.this.player.setVolume(current);
			}
		});
		
		slider.setBackground(SystemColor.controlHighlight);
		slider.setBounds(12, 162, 200, 16);
		panel.add(slider);
		
		JLabel lblVolume = new JLabel("- Volume +");
		lblVolume.setBounds(70, 135, 102, 15);
		panel.add(lblVolume);
		
		JToggleButton toggleButton = new JToggleButton("");
		toggleButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
				Logger.info("Mute gedrueckt");
				// The toggle's icon switches on every click, but mute changes the player's flag
				// only while a line is open; a set flag is applied again when the next line opens.
				PlayerGui.this.player.mute();
			}
		});
		toggleButton.setSelectedIcon(new ImageIcon(PlayerGui.class.getResource("/dalraVo/view/audio-volume-muted.png")));
		toggleButton.setIcon(new ImageIcon(PlayerGui.class.getResource("/dalraVo/view/audio-volume-medium.png")));
		toggleButton.setBounds(243, 135, 68, 35);
		panel.add(toggleButton);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(12, 112, 299, 2);
		panel.add(separator);
		
		JLabel lblTitel = new JLabel("Titel:");
		lblTitel.setBounds(12, 43, 61, 15);
		panel.add(lblTitel);
		
		JLabel lblFile = new JLabel("<Selected File>");
		lblFile.setBounds(53, 43, 255, 15);
		panel.add(lblFile);
		
		JButton btnPlay = new JButton("");
		btnPlay.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				Logger.info("Play-Button gedrueckt");
				// play resumes a paused track, ignores the click while playing and starts a new
				// playback thread only from stopped.
				if(PlayerGui.this.player.getFile() != null) {
					PlayerGui.this.player.play();
				}
				else{
					Logger.error("Kein Titel ausgesucht!");
					lblFile.setText("Keine Datei ausgesucht!");
				}
			}
		});
		btnPlay.setBackground(UIManager.getColor("Button.select"));
		btnPlay.setIcon(new ImageIcon(PlayerGui.class.getResource("/dalraVo/view/media-playback-start.png")));
		btnPlay.setBounds(12, 190, 65, 42);
		panel.add(btnPlay);
		
		JButton btnPause = new JButton("");
		btnPause.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Logger.info("Pause-Button gedrueckt");
				// The playback thread then sleeps in 500 ms steps, so resuming can lag up to half
				// a second.
				PlayerGui.this.player.pause();
			}
		});
		btnPause.setIcon(new ImageIcon(PlayerGui.class.getResource("/dalraVo/view/media-playback-pause.png")));
		btnPause.setBounds(89, 190, 65, 42);
		panel.add(btnPause);
		
		JButton btnStop = new JButton("");
		btnStop.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				Logger.info("Stop-Button gedrueckt");
				// The thread stops writing, drains the buffered audio and closes its line; the
				// next Play starts the file from its beginning.
				PlayerGui.this.player.stop();
			}
		});
		btnStop.setIcon(new ImageIcon(PlayerGui.class.getResource("/dalraVo/view/media-playback-stop.png")));
		btnStop.setBounds(166, 190, 65, 42);
		panel.add(btnStop);
		
		JButton btnOpenFile = new JButton("");
		btnOpenFile.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
				Logger.info("Open File gedrueckt");
				JFileChooser chooser = new JFileChooser();
				int returnVal = chooser.showOpenDialog(chooser);
				if(returnVal == JFileChooser.APPROVE_OPTION){
					File file = chooser.getSelectedFile();
					// setFile also sets the status to stopped, so a running track ends and the
					// next Play starts the new file after the old thread has closed its line.
					PlayerGui.this.player.setFile(file);
					lblFile.setText(chooser.getSelectedFile().getName());
					Logger.info("File:" + chooser.getSelectedFile().getAbsolutePath() + " ausgewaehlt");
				} else {
					Logger.info("File Auswahl abgebrochen");
				}
			}
		});
		btnOpenFile.setIcon(new ImageIcon(PlayerGui.class.getResource("/dalraVo/view/document-open.png")));
		btnOpenFile.setBounds(243, 190, 65, 42);
		panel.add(btnOpenFile);
		
		JLabel lblFortschritt = new JLabel("Fortschritt:");
		lblFortschritt.setBounds(12, 70, 83, 15);
		panel.add(lblFortschritt);
		
		JLabel lblTime = new JLabel("0:00:00");
		lblTime.setBounds(93, 70, 61, 15);
		panel.add(lblTime);
		
		player.addTimeListener(new TimeListener(){
			
				@Override
				public void setTime(long time) {
					// The cast applies to time first; 59 gives 0:00:59 and 3600 gives hours 1 with
					// minutes and seconds 0, shown as 1:00:00.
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
		
	}
}
