/*
 * Tests the condominium panel: two yearly records saved and listed again on reopen, the documents
 * button after New, and refusal of a blank administrator. The public helpers are also used by the
 * payments test: newImmobile stores a uniquely described property and returns its stored row, get
 * reads a private field by reflection, and salva runs a save while a background thread closes any
 * dialog it shows and keeps that dialog's message. fill writes the private form fields directly.
 */
package quabefen.view.condominio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import quabefen.database.DataBaseManager;
import quabefen.database.condominio.CondominioDBManager;
import quabefen.database.immobile.ImmobileDBManager;
import quabefen.model.Condominio;
import quabefen.model.Immobile;
import quabefen.view.MainView;
import quabefen.view.condominioPagamenti.PanelCondominioPagamenti;
import quabefen.view.documenti.DocumentiWindow;
import quabefen.view.utils.Labels;
import quabefen.view.utils.MyComboItemString;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdatepicker.impl.JDatePickerImpl;
import org.jdatepicker.impl.UtilDateModel;
import org.junit.BeforeClass;
import org.junit.Test;

public class PanelCondominioTest {

	@BeforeClass
	public static void setUpDataBase() {
		DataBaseManager.update();
	}

	/**
	 * Scans every stored property for the unique description and returns the stored row, which
	 * carries the id; it throws AssertionError if no row matches.
	 */
	public static Immobile newImmobile() throws Exception {
		Immobile immobile = new Immobile();
		immobile.setDescrizione("CONDO TEST " + System.nanoTime());
		ImmobileDBManager dbManager = new ImmobileDBManager();
		dbManager.insert(immobile);
		for (Immobile row : dbManager.select(null, null))
			if (immobile.getDescrizione().equals(row.getDescrizione()))
				return row;
		throw new AssertionError("immobile not inserted");
	}

	/**
	 * getDeclaredField looks only at the object's own runtime class, so the field must be declared
	 * there and not in a superclass; otherwise NoSuchFieldException is thrown.
	 */
	public static Object get(Object panel, String name) throws Exception {
		Field field = panel.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(panel);
	}

	/* Runs the save and returns the message of the dialog it opened (closing it), or null. */
	public static String salva(Runnable doSalva) throws Exception {
		// message keeps the text of the last dialog seen; done tells the closer thread to stop.
		AtomicReference<String> message = new AtomicReference<>();
		AtomicBoolean done = new AtomicBoolean();
		Thread closer = new Thread(() -> {
			// Every 50 ms the closer disposes each showing JDialog, expecting a JOptionPane as the
			// first component of its content pane; if two dialogs show, the later message
			// overwrites the earlier.
			while (!done.get()) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						message.set(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
						w.dispose();
					}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		// The save runs on the calling thread; a blocking message dialog it opens is disposed by
		// the closer, so the save can return.
		doSalva.run();
		done.set(true);
		// Joining before reading makes sure the closer's last pass has finished, so a null result
		// means no dialog was seen.
		closer.join();
		return message.get();
	}

	private static PanelCondominio open(Immobile immobile) {
		return new PanelCondominio(immobile, new PanelCondominioPagamenti(immobile));
	}

	/**
	 * Months in GregorianCalendar start at 0, so the management period runs from 1 January to 31
	 * December of anno. A non-editable JComboBox selects the new item only if an item in its list
	 * equals it, so the type is matched through MyComboItemString's equals.
	 */
	private static void fill(PanelCondominio panel, String nominativo, int anno, double quota, String tipo) throws Exception {
		((JTextField) get(panel, "textFieldAmmNominativo")).setText(nominativo);
		((UtilDateModel) ((JDatePickerImpl) get(panel, "textFieldDataInizio")).getModel()).setValue(new GregorianCalendar(anno, 0, 1).getTime());
		((UtilDateModel) ((JDatePickerImpl) get(panel, "textFieldDataFine")).getModel()).setValue(new GregorianCalendar(anno, 11, 31).getTime());
		((JFormattedTextField) get(panel, "textFieldQuotaOrdinaria")).setValue(quota);
		((JComboBox<?>) get(panel, "cbxTipoPagamento")).setSelectedItem(new MyComboItemString(tipo, ""));
	}

	@Test
	public void savesTwoYearsKeptAfterReopen() throws Exception {
		Immobile immobile = newImmobile();
		PanelCondominio panel = open(immobile);
		fill(panel, "Rossi amministrazioni", 2023, 150.5, "MENSILE");
		// A null message means the save showed no dialog at all.
		assertNull(salva(() -> panel.doSalva(null)));
		fill(panel, "Bianchi srl", 2024, 160.0, "TRIMESTRALE");
		assertNull(salva(() -> panel.doSalva(null)));

		// The order of the two rows is not fixed, so the 2023 record is picked by its payment
		// type.
		ArrayList<Condominio> rows = new CondominioDBManager().select(immobile.getIdImmobile(), null);
		assertEquals(2, rows.size());
		Condominio rossi = rows.get(0).getTipoPagamento().equals("MENSILE") ? rows.get(0) : rows.get(1);
		// The administrator name is stored in upper case.
		assertEquals("ROSSI AMMINISTRAZIONI", rossi.getAmmNominativo());
		assertEquals(150.5, rossi.getQuotaCondOrdinaria(), 0.001);
		assertEquals(new GregorianCalendar(2023, 11, 31).getTime().getTime(), rossi.getDataFineGest().getTime());
		// A newly opened panel for the same property lists both saved records.
		assertEquals(2, ((JTable) get(open(immobile), "jTable1")).getRowCount());
	}

	@Test
	public void documentsAfterNewAskForARecord() throws Exception {
		Immobile immobile = newImmobile();
		Condominio condominio = new Condominio();
		condominio.setIdImmobile(immobile.getIdImmobile());
		condominio.setAmmNominativo("Neri");
		new CondominioDBManager().insert(condominio);
		PanelCondominio panel = open(immobile);
		// After New no record is selected, so the documents button must answer with the "select
		// first" message rather than open the documents.
		panel.jButtonNuovo.doClick();
		Labels labels = new Labels(new Locale(MainView.getCurrLanguage()));
		JButton documenti = null;
		// Only the direct children of panelForm are searched, matching the button by its label in
		// the current language.
		for (Component c : ((JPanel) get(panel, "panelForm")).getComponents())
			if (c instanceof JButton && labels.getLabel("DOCUMENTI").equals(((JButton) c).getText()))
				documenti = (JButton) c;
		// Copied into a final local so the lambda can use it.
		JButton button = documenti;
		String message = salva(() -> button.doClick());
		// Any documents window that did open is disposed so it does not stay over later tests.
		for (Window w : Window.getWindows())
			if (w instanceof DocumentiWindow)
				w.dispose();
		assertEquals(String.format(labels.getLabel("MSG_SELEZIONARE_PRIMA"), labels.getLabel("CONDOMINIO")), message);
	}

	@Test
	public void emptyAdministratorIsRefused() throws Exception {
		Immobile immobile = newImmobile();
		PanelCondominio panel = open(immobile);
		// A single space counts as an empty administrator: the save shows the mandatory fields
		// message and stores no row.
		fill(panel, " ", 2023, 150.0, "MENSILE");
		String expected = new Labels(new Locale(MainView.getCurrLanguage())).getLabel("MSG_CAMPI_OBBLIGATORI");
		assertEquals(expected, salva(() -> panel.doSalva(null)));
		assertTrue(new CondominioDBManager().select(immobile.getIdImmobile(), null).isEmpty());
	}
}
