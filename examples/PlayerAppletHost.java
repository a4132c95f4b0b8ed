import javax.swing.JFrame;

import dalraVo.view.PlayerApplet;

/**
 * Does the part of an applet host (browser plug-in, appletviewer) that this JDK no longer has:
 * creates the applet, calls init() and start() and shows it in a window.
 * Run after the build: java -cp target/classes examples/PlayerAppletHost.java
 */
public class PlayerAppletHost {
	public static void main(String[] args) {
		PlayerApplet applet = new PlayerApplet();
		applet.init();
		applet.start();
		JFrame frame = new JFrame("MusicPlayer");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		frame.setSize(450, 340);
		frame.setVisible(true);
	}
}
