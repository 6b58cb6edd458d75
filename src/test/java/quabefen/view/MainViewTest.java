/*
 * Opens the main window on the Swing event thread, then checks its title and that its button texts
 * follow a language switch from Italian ("Nuovo") to German ("Neu").
 */
package quabefen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import quabefen.database.DataBaseManager;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainViewTest {

	/**
	 * Walks the component tree depth first and adds the text of every JButton at any depth to the
	 * given list, which it returns.
	 */
	private static List<String> buttonTexts(Container c, List<String> texts) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton) {
				texts.add(((JButton) child).getText());
			}
			if (child instanceof Container) {
				buttonTexts((Container) child, texts);
			}
		}
		return texts;
	}

	@Test
	public void startsAndSwitchesLanguage() throws Exception {
		DataBaseManager.update();
		// A one-element array lets the lambda run on the event thread hand the new window back to
		// the test thread.
		MainView[] view = new MainView[1];
		SwingUtilities.invokeAndWait(() -> view[0] = new MainView());
		assertTrue(view[0].getTitle().startsWith("QuabeFen 5.0.5"));
		assertTrue(buttonTexts(view[0].getContentPane(), new ArrayList<>()).contains("Nuovo"));
		SwingUtilities.invokeAndWait(() -> view[0].doChangeLanguage("de"));
		assertEquals("de", MainView.getCurrLanguage());
		assertTrue(buttonTexts(view[0].getContentPane(), new ArrayList<>()).contains("Neu"));
		// The current language is static state read through MainView.getCurrLanguage, so it is set
		// back to Italian before the window is disposed.
		SwingUtilities.invokeAndWait(() -> view[0].doChangeLanguage("it"));
		view[0].dispose();
	}
}
