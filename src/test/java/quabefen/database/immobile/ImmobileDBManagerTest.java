/*
 * Round trip through ImmobileDBManager, checking along the way that text fields come back upper
 * case and that a lower-case part of the description finds the row.
 */
package quabefen.database.immobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

import quabefen.database.DataBaseManager;
import quabefen.model.Immobile;

/* Round trip of a property: insert, select by part of the description and by id, update, delete. */
public class ImmobileDBManagerTest {

	@BeforeClass
	public static void setUp() {
		DataBaseManager.update();
	}

	@Test
	public void inserisciCercaAggiornaElimina() throws SQLException {
		ImmobileDBManager db = new ImmobileDBManager();
		// The nanoTime code makes the description unique, so the search finds exactly this
		// property.
		String codice = String.valueOf(System.nanoTime());
		Immobile immobile = new Immobile();
		immobile.setDescrizione("Villa " + codice + " al mare");
		immobile.setCitta("Rimini");
		immobile.setQuotaProprieta("META");
		immobile.setFoglio("12");
		immobile.setRendita(812.5);
		Calendar acquisto = Calendar.getInstance();
		// clear() zeroes the time fields, so the date read back can equal it exactly.
		acquisto.clear();
		acquisto.set(2019, Calendar.MAY, 20);
		immobile.setDataAcquisto(acquisto.getTime());
		db.insert(immobile);

		// Searching 'villa' plus the code in lower case must match the stored upper-case text.
		ArrayList<Immobile> trovati = db.select(null, "villa " + codice);
		assertEquals(1, trovati.size());
		long id = trovati.get(0).getIdImmobile();
		Immobile letto = db.select(id, null).get(0);
		assertEquals("VILLA " + codice + " AL MARE", letto.getDescrizione());
		assertEquals("RIMINI", letto.getCitta());
		assertEquals("12", letto.getFoglio());
		assertEquals(812.5, letto.getRendita(), 0d);
		assertEquals(acquisto.getTime(), letto.getDataAcquisto());

		letto.setCitta("Riccione");
		db.update(letto);
		// Both the id and a description fragment are given, and the row must still be found.
		assertEquals("RICCIONE", db.select(id, "al mare").get(0).getCitta());

		db.delete(letto);
		assertTrue(db.select(id, null).isEmpty());
	}
}
