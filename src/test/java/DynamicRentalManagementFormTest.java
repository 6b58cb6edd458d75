/*
 * Starts the rental management form through its main method and finds its visible frame by title.
 * It checks for six labels, the first being the tenant name, two buttons, and text fields in two
 * columns. It then widens the frame to 1300 pixels and waits until the fields sit in four columns.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DynamicRentalManagementFormTest {

	/**
	 * Searches depth first in child order, so index 0 is the first label in component order.
	 */
	private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				find((Container) child, type, found);
			}
		}
		return found;
	}

	/**
	 * A column is a distinct x position of a field's parent; validate first lays the form out at
	 * its current size.
	 */
	private static int columns(JFrame frame) throws Exception {
		Set<Integer> xs = new TreeSet<>();
		SwingUtilities.invokeAndWait(() -> {
			frame.validate();
			for (JTextField field : find(frame.getContentPane(), JTextField.class, new ArrayList<>())) {
				xs.add(field.getParent().getX());
			}
		});
		return xs.size();
	}

	@Test
	public void showsSixFieldsAndReflowsWhenWidened() throws Exception {
		SwingUtilities.invokeAndWait(() -> DynamicRentalManagementForm.main(new String[0]));
		JFrame frame = null;
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible() && "Rental Management".equals(f.getTitle())) {
				frame = (JFrame) f;
			}
		}
		// read on the event thread, where a resize rebuilds the form
		Container content = frame.getContentPane();
		List<JLabel> labels = new ArrayList<>();
		List<JButton> buttons = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			find(content, JLabel.class, labels);
			find(content, JButton.class, buttons);
		});
		assertEquals(6, labels.size());
		assertEquals("Tenant Name:", labels.get(0).getText());
		assertEquals(2, buttons.size());
		assertEquals(2, columns(frame));
		final JFrame wide = frame;
		SwingUtilities.invokeAndWait(() -> wide.setSize(1300, 300));
		// Polls up to 50 times every 100 ms, about five seconds, for the reflow to happen.
		for (int i = 0; i < 50 && columns(frame) != 4; i++) {
			Thread.sleep(100);
		}
		assertEquals(4, columns(frame));
		frame.dispose();
	}
}
