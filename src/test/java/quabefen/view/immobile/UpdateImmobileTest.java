/*
 * Tests the property dialog: the first save inserts the property and a later save updates it, each
 * reported once through the communicator, and a deadline of each kind selects the tab that handles
 * it. get reads a private field by reflection, and type feeds characters through a field's key
 * listeners as typing would.
 */
package quabefen.view.immobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import quabefen.database.DataBaseManager;
import quabefen.database.immobile.ImmobileDBManager;
import quabefen.database.immobile.interfaces.ICommunicator;
import quabefen.database.locatore.LocatoreDBManager;
import quabefen.model.Immobile;
import quabefen.model.Scadenza;
import quabefen.view.utils.UtilityData;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class UpdateImmobileTest {

	@BeforeClass
	public static void setUpDataBase() {
		DataBaseManager.update();
	}

	private static Object get(Object dialog, String name) throws Exception {
		Field field = dialog.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(dialog);
	}

	// types in the emptied field as the keyboard does: its key listeners first, then the character they let through
	private static void type(JTextField field, String text) {
		// Each character goes as KEY_TYPED to every key listener; if one consumes it, nothing is
		// inserted, otherwise the event's character, possibly changed by a listener, is inserted
		// at the caret. "1234.5" must end up as a rent of 1234.5.
		field.setText("");
		for (char c : text.toCharArray()) {
			KeyEvent e = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
			for (KeyListener listener : field.getKeyListeners()) {
				listener.keyTyped(e);
			}
			if (!e.isConsumed()) {
				field.replaceSelection(String.valueOf(e.getKeyChar()));
			}
		}
	}

	// a new property is inserted, then updated; a dot typed in its rent value is the decimal separator
	@Test
	public void newPropertyIsInsertedThenUpdated() throws Exception {
		// Records communicator calls in order, with the id the property had at each call.
		List<String> calls = new ArrayList<>();
		Immobile immobile = new Immobile();
		// The property has no id yet, so the first save must insert it.
		UpdateImmobile dialog = new UpdateImmobile(immobile, null);
		dialog.setCommunicator(new ICommunicator() {
			public void update(Immobile immo) {
				calls.add("update " + immo.getIdImmobile());
			}

			public void insert(Immobile immo) {
				calls.add("insert " + immo.getIdImmobile());
			}
		});
		String descrizione = "Casa al mare " + System.nanoTime();
		((JTextField) get(dialog, "textFieldDescrizione")).setText(descrizione);
		type((JTextField) get(dialog, "textFieldRendita"), "1234.5");
		JButton btnSalva = (JButton) get(dialog, "btnSalva");
		btnSalva.doClick();

		ImmobileDBManager immobili = new ImmobileDBManager();
		Immobile saved = immobili.select(null, descrizione).get(0);
		// The insert writes the stored id back into the same Immobile given to the dialog.
		assertEquals(saved.getIdImmobile(), immobile.getIdImmobile());
		assertEquals(1234.5, saved.getRendita(), 0.001);
		// Inserting the property also stores a landlord row for it.
		assertEquals(immobile.getIdImmobile(), new LocatoreDBManager().select(immobile.getIdImmobile()).getIdImmobile());
		assertTrue(((JTabbedPane) get(dialog, "tabbedPane")).isEnabledAt(4));

		((JTextField) get(dialog, "textFieldCitta")).setText("Rimini");
		btnSalva.doClick();
		// The second save updates the same row, so the description still matches one row and the
		// city is stored in upper case.
		assertEquals(1, immobili.select(null, descrizione).size());
		assertEquals("RIMINI", immobili.select(immobile.getIdImmobile(), null).get(0).getCitta());
		// Exactly one insert then one update, both with the stored id.
		assertEquals(List.of("insert " + saved.getIdImmobile(), "update " + saved.getIdImmobile()), calls);
		dialog.dispose();
	}

	@Test
	public void deadlineOpensTheTabOfItsKind() throws Exception {
		Immobile immobile = new Immobile();
		immobile.setDescrizione("SCADENZE TEST " + System.nanoTime());
		new ImmobileDBManager().insert(immobile);
		immobile = new ImmobileDBManager().select(null, immobile.getDescrizione()).get(0);
		UpdateImmobile dialog = new UpdateImmobile(immobile, null);
		JTabbedPane tabs = (JTabbedPane) get(dialog, "tabbedPane");
		// Each pair gives a deadline kind and the private field holding the tab expected to be
		// selected for it; three kinds share panelForm.
		String[][] expected = { { "SCAD_CONDO_PAG", "panelCondominioPagamenti" }, { "SCAD_COSTO", "panelCostiImmobile" },
				{ "SCAD_LOC_PAG", "panelForm" }, { "SCAD_LOCAZIONE", "panelForm" }, { "SCAD_PROMEMORIA", "panelForm" } };
		for (String[] kind : expected) {
			// Tab 1 is selected first each time, so a tab left selected by the previous kind
			// cannot make the check pass.
			tabs.setSelectedIndex(1);
			Scadenza scadenza = new Scadenza();
			scadenza.setTipoScadenza(kind[0]);
			scadenza.setIdImmobile(immobile.getIdImmobile());
			scadenza.setAnno(String.valueOf(UtilityData.getAnnoCorrente()));
			scadenza.setMese("01");
			dialog.openDettagliFromScadenza(scadenza);
			// assertSame compares component identity; the kind is the failure message.
			assertSame(kind[0], get(dialog, kind[1]), tabs.getSelectedComponent());
		}
		dialog.dispose();
	}
}
