/*
 * Tests that the landlord panel for a property saves its text fields to the database, with a
 * second save overwriting the first. It also tests that cancelling puts back the stored values.
 * The panel's private text fields are reached by reflection through their declared names.
 */
package quabefen.view.locatore;

import static org.junit.Assert.assertEquals;

import quabefen.database.DataBaseManager;
import quabefen.database.immobile.ImmobileDBManager;
import quabefen.database.locatore.LocatoreDBManager;
import quabefen.model.Immobile;

import java.lang.reflect.Field;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class PanelLocatoreTest {

	@BeforeClass
	public static void setUpDataBase() {
		DataBaseManager.update();
	}

	/**
	 * Reads a private JTextField of the panel by its declared field name; a misspelt name throws
	 * NoSuchFieldException and fails the test.
	 */
	private static JTextField field(PanelLocatore panel, String name) throws Exception {
		Field field = PanelLocatore.class.getDeclaredField(name);
		field.setAccessible(true);
		return (JTextField) field.get(panel);
	}

	@Test
	public void saveInsertsThenUpdatesAndCancelReloads() throws Exception {
		Immobile immobile = new Immobile();
		// The nanoTime suffix makes the description unique on each run, so the select by
		// description below finds this property as its first result.
		immobile.setDescrizione("LOCATORE TEST " + System.nanoTime());
		ImmobileDBManager immobili = new ImmobileDBManager();
		immobili.insert(immobile);
		// Reloaded from the database so the object used below is the stored row, whose id is then
		// used to look up the landlord.
		immobile = immobili.select(null, immobile.getDescrizione()).get(0);

		PanelLocatore panel = new PanelLocatore(immobile);
		field(panel, "textFieldCognome").setText("Rossi");
		field(panel, "textFieldNome").setText("Mario");
		field(panel, "textFieldCodFisc").setText("RSSMRA80A01L219X");
		panel.doSalva(immobile);
		// Only the surname changes before the second save, so the fiscal code checked below must
		// be kept by the update.
		field(panel, "textFieldCognome").setText("Verdi");
		panel.doSalva(immobile);

		LocatoreDBManager locatori = new LocatoreDBManager();
		assertEquals("Verdi", locatori.select(immobile.getIdImmobile()).getCognome());
		assertEquals("RSSMRA80A01L219X", locatori.select(immobile.getIdImmobile()).getCodFiscale());

		// Edited after the last save, so cancelling must replace it with the saved name, Mario.
		field(panel, "textFieldNome").setText("changed, not saved");
		panel.doAnnulla();
		assertEquals("Mario", field(panel, "textFieldNome").getText());
		// A new panel for the same property must load the surname stored by the second save.
		assertEquals("Verdi", field(new PanelLocatore(immobile), "textFieldCognome").getText());
	}
}
