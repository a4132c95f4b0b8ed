/*
 * Builds both the PlayerGui and the PlayerApplet screens, each with its own PlayerImpl, and walks
 * every component under each content pane. Buttons are counted by their icons and the Play button
 * and title label are picked out; clicking Play with no file chosen must change the label's text
 * and leave the player stopped.
 */
package dalraVo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.Test;

import dalraVo.controller.PlayerImpl;
import dalraVo.controller.Status;

public class ScreensTest {

	static void collect(Container container, List<Component> found) {
		// Depth-first, so nested panels are searched to any depth.
		for(Component c : container.getComponents()) {
			found.add(c);
			if(c instanceof Container) {
				collect((Container) c, found);
			}
		}
	}

	/** Both screens build with their six icons; Play with no file says so and plays nothing. */
	@Test
	public void playWithoutAFileSaysSoInTheTitleLabel() {
		PlayerGui gui = new PlayerGui();
		PlayerApplet applet = new PlayerApplet();
		PlayerImpl guiPlayer = new PlayerImpl();
		PlayerImpl appletPlayer = new PlayerImpl();
		gui.setPlayer(guiPlayer);
		applet.setPlayer(appletPlayer);
		for(Container screen : new Container[] {gui.getContentPane(), applet.getContentPane()}) {
			List<Component> components = new ArrayList<>();
			collect(screen, components);
			AbstractButton play = null;
			JLabel title = null;
			int icons = 0;
			for(Component c : components) {
				if(c instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) c;
					String icon = ((ImageIcon) button.getIcon()).getDescription();
					// A button with a selected icon carries two images, so the six icons may be
					// spread over fewer than six buttons.
					icons += button.getSelectedIcon() == null ? 1 : 2;
					// The Play button is recognised by where its icon was loaded from, not by its
					// text.
					if(icon.endsWith("/dalraVo/view/media-playback-start.png")) {
						play = button;
					}
				}
				// The title label is found by the text it shows before any file is chosen.
				if(c instanceof JLabel && "<Selected File>".equals(((JLabel) c).getText())) {
					title = (JLabel) c;
				}
			}
			assertEquals(6, icons);
			play.doClick();
			assertEquals("Keine Datei ausgesucht!", title.getText());
		}
		assertEquals(Status.stopped, guiPlayer.getStatus());
		assertEquals(Status.stopped, appletPlayer.getStatus());
	}
}
