/*
 * Drives the property costs panel and the cost catalogue editors inside one shared JFrame on the
 * Swing event thread. open puts a costs panel for a property id in the frame and keeps its first
 * JTable in table; show does the same for any panel, and set, row, click and clickCell act on that
 * table and its buttons through Italian labels. yes runs a step while a background thread answers
 * every option pane with yes, and onEdt runs a step on the event thread and rethrows its
 * exception. The tests cover insert then update, the cost configuration opened from the property
 * dialog, a language switch and sorted tables.
 */
package quabefen.view.costi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import quabefen.database.DataBaseManager;
import quabefen.database.costi.CostiImmobileDBManager;
import quabefen.database.costi.crud.AssCentroTipoCostoDBManager;
import quabefen.model.Immobile;
import quabefen.model.Scadenza;
import quabefen.model.costi.AssCentroTipoCosto;
import quabefen.model.costi.CostoImmobile;
import quabefen.view.MainView;
import quabefen.view.costi.crud.AssociazioneTipiCosto;
import quabefen.view.costi.crud.CrudCentroCosto;
import quabefen.view.costi.crud.CrudTipoCosto;
import quabefen.view.costi.crud.CrudVoceCosto;
import quabefen.view.costi.crud.WinConfiguraCosti;
import quabefen.view.immobile.UpdateImmobile;
import quabefen.view.utils.Labels;
import quabefen.view.utils.ManagerCombo;
import quabefen.view.utils.MyComboItemInteger;
import quabefen.view.utils.MyComboItemString;
import quabefen.view.utils.UtilityData;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PanelCostiImmobileTest {

	/**
	 * Columns and buttons are found by their Italian header and button texts, so any test that
	 * switches language must switch back to Italian.
	 */
	private static final Labels LABELS = new Labels(new Locale("it"));
	/**
	 * One frame serves every test and is created once; panel and table belong to each test
	 * instance and are replaced by open and show.
	 */
	private static JFrame frame;
	private PanelCostiImmobile panel;
	private JTable table;

	@BeforeClass
	public static void setUpDataBase() throws Exception {
		DataBaseManager.update();
		SwingUtilities.invokeAndWait(() -> frame = new JFrame());
	}

	@AfterClass
	public static void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	// the costs tab of a property: a new row saved from its save cell is inserted, a changed row is updated
	@Test(timeout = 60000)
	public void salvaRigaInserisceEPoiAggiorna() throws Exception {
		// A property id between 1000000 and 1999999 taken from nanoTime; for example a nanoTime
		// ending in 789012 gives 1789012. No property row is inserted, the panel is only given the
		// id.
		Long idImmobile = 1000000L + System.nanoTime() % 1000000L;
		String anno = String.valueOf(UtilityData.getAnnoCorrente());
		open(idImmobile);
		onEdt(() -> {
			salvaNuovoCosto(anno);
		});
		// The one cost for this property and year has type 2 and month "03" as set by
		// salvaNuovoCosto.
		List<CostoImmobile> costi = new CostiImmobileDBManager().select(idImmobile, anno, null, null);
		assertEquals(1, costi.size());
		assertEquals(Integer.valueOf(2), costi.get(0).getCodTipoCosto());
		assertEquals("03", costi.get(0).getPagamentoMese());

		// Row 0 now holds the saved cost, so saving it again after changing the amount must update
		// it: still one cost, now 99.
		onEdt(() -> {
			set("IMPORTO", 99d);
			clickCell(0, "SALVA");
		});
		costi = new CostiImmobileDBManager().select(idImmobile, anno, null, null);
		assertEquals(1, costi.size());
		assertEquals(99d, costi.get(0).getPagamentoImporto(), 0.001);
	}

	// the cost configuration, opened from the modal property window, takes the user's clicks
	@Test(timeout = 60000)
	public void configurazioneCostiNonBloccataDallaFinestraImmobile() throws Exception {
		Immobile immobile = new Immobile();
		immobile.setIdImmobile(1L);
		UpdateImmobile[] dialog = new UpdateImmobile[1];
		// The dialog is built on the event thread and shown with invokeLater, because setVisible
		// on a modal dialog does not return until it closes.
		onEdt(() -> dialog[0] = new UpdateImmobile(immobile, null));
		SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
		while (!dialog[0].isShowing()) {
			Thread.sleep(50);
		}
		onEdt(() -> click(dialog[0], LABELS.getLabel("CONFIGURA_COSTI")));
		Window configura = Arrays.stream(Window.getWindows()).filter(w -> w instanceof WinConfiguraCosti && w.isShowing())
				.findFirst().get();
		// The first table of the configuration window is taken as the cost centres, and its rows
		// are counted before New.
		JTable centri = (JTable) find(configura, JTable.class, 0);
		int righe = centri.getRowCount();
		Component nuovo = all(configura).stream().filter(c -> c instanceof AbstractButton
				&& LABELS.getLabel("NUOVO").equals(((AbstractButton) c).getText())).findFirst().get();
		// A press and release are posted to the system event queue instead of calling doClick, so
		// they take the same path as user input, and AWT does not deliver input to a window
		// blocked by a modal dialog.
		EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
			queue.postEvent(new MouseEvent(nuovo, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1,
					false, MouseEvent.BUTTON1));
		}
		// The empty step runs after the posted mouse events in the queue, so when it returns they
		// have been handled.
		onEdt(() -> {
		});
		try {
			assertEquals(righe + 1, centri.getRowCount());
		} finally {
			onEdt(() -> {
				configura.dispose();
				dialog[0].dispose();
			});
		}
	}

	// after a language switch the catalogue is shown in the new language
	@Test(timeout = 60000)
	public void cambioLinguaRicaricaIlCatalogo() throws Exception {
		// Catalogue centre 1 must read "Maintenance" after the panel reloads in English; the
		// finally block sets Italian back for the label lookups of the other tests.
		open(1L);
		MainView[] mainView = new MainView[1];
		try {
			onEdt(() -> {
				mainView[0] = new MainView();
				mainView[0].doChangeLanguage("en");
				panel.doChangeLanguage();
			});
			@SuppressWarnings("unchecked")
			JComboBox<MyComboItemInteger> centri = (JComboBox<MyComboItemInteger>) find(panel, JComboBox.class, 0);
			assertEquals("Maintenance", ManagerCombo.findComboItemByCodeInteger(centri, 1).toString());
		} finally {
			onEdt(() -> {
				mainView[0].doChangeLanguage("it");
				mainView[0].dispose();
			});
		}
	}

	// with a catalogue table sorted by a header, new, save and delete act on the row the user sees
	@Test(timeout = 120000)
	public void catalogoOrdinatoAgisceSullaRigaVista() throws Exception {
		// Each of the three catalogue editors is tested on a fresh instance.
		List<Supplier<JPanel>> cruds = Arrays.asList(CrudCentroCosto::new, CrudTipoCosto::new, CrudVoceCosto::new);
		for (Supplier<JPanel> crud : cruds) {
			// Two unique long descriptions that sort as a then b; each is entered in a new row and
			// saved.
			String a = "AAAA A " + System.nanoTime() % 1000000L, b = "AAAA B " + System.nanoTime() % 1000000L;
			int[] nuova = new int[2];
			// Saving and deleting may ask for confirmation, so the whole step runs under yes.
			yes(() -> {
				JPanel p = show(crud.get());
				for (String descr : new String[] { a, b }) {
					click(p, LABELS.getLabel("NUOVO"));
					set(table.getRowCount() - 1, "DESCRIZIONE_BREVE", "T");
					set(table.getRowCount() - 1, "DESCRIZIONE_LUNGA", descr);
					click(p, LABELS.getLabel("SALVA"));
				}
				// After sorting by long description, New must select the row it added; its model
				// index is compared with the last model index at the assert below.
				table.getRowSorter().toggleSortOrder(table.getColumnModel().getColumnIndex(LABELS.getLabel("DESCRIZIONE_LUNGA")));
				click(p, LABELS.getLabel("NUOVO"));
				nuova[0] = table.convertRowIndexToModel(table.getSelectedRow());
				nuova[1] = table.getModel().getRowCount() - 1;
				// Cancel drops the unsaved new row before the edits.
				click(p, LABELS.getLabel("ANNULLA"));
				// r is a view index; set, the selection and clickCell all take view indexes, so
				// they act on the row seen in the sorted table.
				int r = row("DESCRIZIONE_LUNGA", a);
				set(r, "DESCRIZIONE_LUNGA", a + " mod");
				table.setRowSelectionInterval(r, r);
				click(p, LABELS.getLabel("SALVA"));
				r = row("DESCRIZIONE_LUNGA", b);
				table.setRowSelectionInterval(r, r);
				clickCell(r, "ELIMINA");
				// A fresh editor reads from the database, so the checks below see what was stored.
				show(crud.get());
			});
			assertEquals(nuova[1], nuova[0]);
			assertTrue(row("DESCRIZIONE_LUNGA", a + " mod") >= 0);
			assertEquals(-1, row("DESCRIZIONE_LUNGA", b));
		}

		// Two centre-2 associations are inserted in Italian; the two largest ids are taken to be
		// these, so after sorting by centre the second-largest is changed to type 6 and the
		// largest is deleted.
		AssCentroTipoCostoDBManager associazioni = new AssCentroTipoCostoDBManager();
		associazioni.insert("it", 2, 1);
		associazioni.insert("it", 2, 2);
		int[] ids = associazioni.selectAll("it").stream().mapToInt(AssCentroTipoCosto::getCtcId).sorted().toArray();
		yes(() -> {
			JPanel p = show(new AssociazioneTipiCosto());
			table.getRowSorter().toggleSortOrder(table.getColumnModel().getColumnIndex(LABELS.getLabel("CENTRO_COSTO")));
			int r = row("ID", ids[ids.length - 2]);
			set(r, "TIPO_COSTO", new MyComboItemInteger(6, ""));
			table.setRowSelectionInterval(r, r);
			click(p, LABELS.getLabel("SALVA"));
			r = row("ID", ids[ids.length - 1]);
			table.setRowSelectionInterval(r, r);
			clickCell(r, "ELIMINA");
		});
		List<AssCentroTipoCosto> dopo = associazioni.selectAll("it");
		assertTrue(dopo.stream().anyMatch(x -> x.getCtcId() == ids[ids.length - 2] && x.getTipoCosto().getTcId() == 6));
		assertFalse(dopo.stream().anyMatch(x -> x.getCtcId() == ids[ids.length - 1]));
	}

	// with the table sorted, new fills the new row (costs and centre/type pairs) and a deadline still finds its cost
	@Test(timeout = 60000)
	public void nuovaRigaConTabellaOrdinata() throws Exception {
		// A property id between 2000000 and 2999999, kept apart from the first test's range.
		Long idImmobile = 2000000L + System.nanoTime() % 1000000L;
		String anno = String.valueOf(UtilityData.getAnnoCorrente());
		open(idImmobile);
		Object[] out = new Object[4];
		onEdt(() -> {
			salvaNuovoCosto(anno);
			// The saved cost is model row 0, with its id in column 0.
			Long idCosto = (Long) table.getModel().getValueAt(0, 0);
			// Sorted by amount, New must still append: model row 0 keeps the saved cost and model
			// row 1 is the new row with this property id in column 1.
			table.getRowSorter().toggleSortOrder(table.getColumnModel().getColumnIndex(LABELS.getLabel("IMPORTO")));
			click(LABELS.getLabel("NUOVO"));
			out[0] = idCosto.equals(table.getModel().getValueAt(0, 0)) && idImmobile.equals(table.getModel().getValueAt(1, 1));
			Scadenza scadenza = new Scadenza();
			scadenza.setAnno(anno);
			scadenza.setCampoCod1(idCosto);
			scadenza.setIdImmobile(idImmobile);
			// A deadline whose campoCod1 is the cost id must select that cost's row; the check
			// reads the selected view row through the view.
			panel.openDettaglioScadenza(scadenza);
			int selezionata = table.getSelectedRow();
			out[1] = selezionata >= 0 && idCosto.equals(table.getValueAt(selezionata, 0));

			show(new AssociazioneTipiCosto());
			table.getRowSorter().toggleSortOrder(table.getColumnModel().getColumnIndex(LABELS.getLabel("CENTRO_COSTO")));
			// With the associations sorted by centre, New must append a row whose column 1 holds a
			// combo item.
			click(frame.getContentPane(), LABELS.getLabel("NUOVO"));
			out[2] = table.getModel().getValueAt(table.getModel().getRowCount() - 1, 1);
		});
		// Results gathered on the event thread are asserted here on the test thread.
		assertEquals(true, out[0]);
		assertEquals(true, out[1]);
		assertTrue(out[2] instanceof MyComboItemInteger);
	}

	/**
	 * Replaces the frame content and points table at the new panel's first JTable, so later
	 * helpers act on it.
	 */
	private JPanel show(JPanel p) {
		frame.setContentPane(p);
		frame.validate();
		table = (JTable) find(p, JTable.class, 0);
		return p;
	}

	/**
	 * Returns the first view row whose value in the column with that Italian header equals value,
	 * or -1; getColumnIndex throws IllegalArgumentException if no column has that header.
	 */
	private int row(String key, Object value) {
		int column = table.getColumnModel().getColumnIndex(LABELS.getLabel(key));
		for (int r = 0; r < table.getRowCount(); r++) {
			if (value.equals(table.getValueAt(r, column))) {
				return r;
			}
		}
		return -1;
	}

	// runs the step on the event thread, answering yes to every message or confirmation it shows
	private static void yes(Step step) throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		Thread closer = new Thread(() -> {
			while (!done.get()) {
				for (Window w : Window.getWindows()) {
					// Windows that are not showing are skipped.
					for (Component c : w.isShowing() ? all(w) : new java.util.ArrayList<Component>()) {
						if (c instanceof JOptionPane) {
							SwingUtilities.invokeLater(() -> ((JOptionPane) c).setValue(JOptionPane.YES_OPTION));
						}
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		try {
			onEdt(step);
		} finally {
			// In finally, so the closer thread stops even when the step throws.
			done.set(true);
			closer.join();
		}
	}

	/**
	 * The panel is built on the event thread; validate lays it out so the cell rectangles used by
	 * clickCell have their real place.
	 */
	private void open(Long idImmobile) throws Exception {
		onEdt(() -> {
			Immobile immobile = new Immobile();
			immobile.setIdImmobile(idImmobile);
			panel = new PanelCostiImmobile(immobile);
			frame.setContentPane(panel);
			frame.setSize(1600, 600);
			frame.setVisible(true);
			frame.validate();
			table = (JTable) find(panel, JTable.class, 0);
		});
	}

	// a new cost of March of the year, entered in its row and saved from the row's save cell
	private void salvaNuovoCosto(String anno) {
		// The table of a new property id has no costs, so the new row is row 0; combo values are
		// given as items with a code and an empty label.
		click(LABELS.getLabel("NUOVO"));
		set("CENTRO_COSTO", new MyComboItemInteger(1, ""));
		set("TIPO_COSTO", new MyComboItemInteger(2, ""));
		set("VOCE_COSTO", new MyComboItemInteger(3, ""));
		set("ANNO", anno);
		set("MESE", new MyComboItemString("03", ""));
		set("IMPORTO", 120.5d);
		clickCell(0, "SALVA");
	}

	private void set(String key, Object value) {
		set(0, key, value);
	}

	/**
	 * row is a view index and the column is found by its Italian header.
	 */
	private void set(int row, String key, Object value) {
		table.setValueAt(value, row, table.getColumnModel().getColumnIndex(LABELS.getLabel(key)));
	}

	private void click(String text) {
		click(panel, text);
	}

	/**
	 * Clicks every button in the tree with that text, not only the first one found.
	 */
	private static void click(Container root, String text) {
		for (Component c : all(root)) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				((AbstractButton) c).doClick();
			}
		}
	}

	/**
	 * Sends a click to the centre of the cell straight to the table's listeners; for example a
	 * cell at x 100 with width 80 is clicked at x 140.
	 */
	private void clickCell(int row, String key) {
		Rectangle r = table.getCellRect(row, table.getColumnModel().getColumnIndex(LABELS.getLabel(key)), true);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				r.x + r.width / 2, r.y + r.height / 2, 1, false));
	}

	/**
	 * Returns the component of that type at position index in the depth-first order of all, or
	 * null if there are fewer.
	 */
	private static Component find(Container root, Class<?> type, int index) {
		return all(root).stream().filter(type::isInstance).skip(index).findFirst().orElse(null);
	}

	/**
	 * Lists every descendant of root, each before its own children; root itself is not included.
	 */
	private static List<Component> all(Container root) {
		List<Component> out = new java.util.ArrayList<>();
		for (Component c : root.getComponents()) {
			out.add(c);
			if (c instanceof Container) {
				out.addAll(all((Container) c));
			}
		}
		return out;
	}

	private interface Step {
		void run() throws Exception;
	}

	/**
	 * Exceptions thrown by the step are caught on the event thread, kept, and rethrown on the
	 * calling thread; errors such as failed assertions are not caught here.
	 */
	private static void onEdt(Step step) throws Exception {
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
	}
}
