/*
 * Tests the deadlines panel on the Swing event thread in two ways: filtering the table by deadline
 * type, and reporting a failed print through a message dialog. Components are found by walking the
 * container tree. Table rows are matched on the description in column 7, so only rows inserted by
 * this test are counted.
 */
package quabefen.view.scadenze;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

import quabefen.database.DataBaseManager;
import quabefen.report.ManagerPrintScadenzeTest;
import quabefen.view.MainView;
import quabefen.view.utils.Labels;
import quabefen.view.utils.MyComboItemString;

public class PanelScadenzeTest {

	/**
	 * Depth-first search that checks each child before descending into it and returns the first
	 * component of the given type, or null when none matches.
	 */
	private static <T> T trova(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = trova((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Collects, in model order, the type in column 6 of every row whose column 7 equals the given
	 * description.
	 */
	private static List<String> tipiDi(JTable table, String descr) {
		List<String> tipi = new ArrayList<>();
		TableModel model = table.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			if (descr.equals(model.getValueAt(i, 7))) {
				tipi.add((String) model.getValueAt(i, 6));
			}
		}
		return tipi;
	}

	@Test
	public void ilFiltroPerTipoRestringeLeScadenze() throws Exception {
		// The returned description tags the inserted deadlines, and five of its rows are expected
		// before filtering.
		String descr = ManagerPrintScadenzeTest.inserisciScadenze();
		SwingUtilities.invokeAndWait(() -> {
			PanelScadenze panel = new PanelScadenze();
			JTable table = trova(panel, JTable.class);
			assertEquals(5, tipiDi(table, descr).size());
			@SuppressWarnings("unchecked")
			JComboBox<MyComboItemString> combo = trova(panel, JComboBox.class);
			for (int i = 0; i < combo.getItemCount(); i++) {
				// The assertion follows straight after the selection without waiting, so the
				// selection has to filter the table at once.
				if ("SCAD_PROMEMORIA".equals(combo.getItemAt(i).getCode())) {
					combo.setSelectedIndex(i);
				}
			}
			assertEquals(List.of("SCAD_PROMEMORIA"), tipiDi(table, descr));
		});
	}

	@Test
	public void unaStampaNonRiuscitaLoDice() throws Exception {
		DataBaseManager.update();
		Labels labels = new Labels(new Locale(MainView.getCurrLanguage()));
		// cartelle al posto dei file che la stampa scriverebbe nei prossimi secondi
		List<File> cartelle = new ArrayList<>();
		long ora = System.currentTimeMillis();
		// Makes one directory for each of the next 30 seconds, named like the output file with
		// each run of non-letter, non-digit characters in the label turned into an underscore.
		// Whatever second the print runs in, its target path is then a directory and the write
		// fails.
		for (int s = 0; s < 30; s++) {
			String data = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(ora + s * 1000L));
			cartelle.add(new File(System.getProperty("user.home") + "/quabefen/" + labels.getLabel("SCADENZE").replaceAll("[^\\p{L}\\p{N}]+", "_") + "_" + data + ".xlsx"));
			cartelle.get(s).mkdirs();
		}
		List<JButton> bottoni = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			// Looks only among the children of the panel's first component, keeping the buttons
			// whose text is the localized STAMPA label.
			for (Component c : ((Container) new PanelScadenze().getComponent(0)).getComponents())
				if (c instanceof JButton && labels.getLabel("STAMPA").equals(((JButton) c).getText()))
					bottoni.add((JButton) c);
		});
		// invokeLater rather than invokeAndWait, because the click may open a modal dialog that
		// would block this thread.
		SwingUtilities.invokeLater(() -> bottoni.get(0).doClick());
		Object message = null;
		// Polls up to 200 times at 50 ms, about 10 seconds, for a showing dialog whose first
		// content component is a JOptionPane, then keeps its message and disposes it.
		for (int i = 0; i < 200 && message == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
					w.dispose();
				}
		}
		for (File cartella : cartelle)
			cartella.delete();
		assertEquals(labels.getLabel("MSG_ERRORE_STAMPA"), message);
	}
}
