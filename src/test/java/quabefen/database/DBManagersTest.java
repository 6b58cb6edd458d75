/*
 * Runs the database managers against the database that DataBaseManager.update prepares once for
 * the class. Each test inserts its own property row and uses its generated id. It writes records
 * through a manager, reads them back with and without a year or parent filter, then updates and
 * deletes them. The deadlines test sets up one case of each kind and checks that ScadenzeDBManager
 * reports each exactly once.
 */
package quabefen.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import quabefen.database.condominio.CondominioDBManager;
import quabefen.database.condominio_pagamenti.CondominioPagamentiDBManager;
import quabefen.database.contatore.ContatoreDBManager;
import quabefen.database.documenti.DocumentiDBManager;
import quabefen.database.locatore.LocatoreDBManager;
import quabefen.database.locazione.LocazioneDBManager;
import quabefen.database.locazione_pagamenti.LocazionePagamentiDBManager;
import quabefen.database.mutuo.MutuoDBManager;
import quabefen.database.promemoria.PromemoriaDBManager;
import quabefen.database.scadenze.ScadenzeDBManager;
import quabefen.model.Condominio;
import quabefen.model.CondominioPagamenti;
import quabefen.model.Contatore;
import quabefen.model.Documento;
import quabefen.model.Locatore;
import quabefen.model.Locazione;
import quabefen.model.LocazionePagamenti;
import quabefen.model.Mutuo;
import quabefen.model.Promemoria;
import quabefen.model.Scadenza;

/* Round trips of the property managers (insert, select with their filters, update, delete) and the deadlines. */
public class DBManagersTest {

	@BeforeClass
	public static void setUp() {
		DataBaseManager.update();
	}

	/**
	 * Binds the arguments to placeholders 1, 2, … in order, runs the update and returns the first
	 * generated key, or 0 when none comes back. The connection and statement close on return.
	 */
	private static long execute(String sql, Object... args) throws SQLException {
		try (Connection conn = DataBaseManager.getConnection();
				PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ps.executeUpdate();
			ResultSet rs = ps.getGeneratedKeys();
			return rs.next() ? rs.getLong(1) : 0;
		}
	}

	/**
	 * A new property per call keeps counts such as size() == 2 free of rows left by other tests or
	 * earlier runs.
	 */
	private static long newImmobile() throws SQLException {
		return execute("INSERT INTO IMMOBILI (DESCRIZIONE) VALUES ('PROVA')");
	}

	/**
	 * The month is 1-based here, so date(2020, 5, 4) is 4 May 2020. clear() drops the current time
	 * and fields, and the time is then set to 10:30.
	 */
	private static Date date(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, 10, 30);
		return c.getTime();
	}

	/**
	 * Offset from now, time of day included: days(10) is ten days ahead, which keeps the deadline
	 * test relative to today.
	 */
	private static Date days(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		return c.getTime();
	}

	/**
	 * Every lease has the same tenant and a monthly rent of 500; only the property and the dates
	 * vary.
	 */
	private static Locazione locazione(long id, Date inizio, Date fine) {
		Locazione l = new Locazione();
		l.setIdImmobile(id);
		l.setNominativoConduttore("Rossi");
		l.setDataInizio(inizio);
		l.setDataFine(fine);
		l.setCanoneMensile(500);
		return l;
	}

	/**
	 * Ordinary quota of 100 paid monthly, with the same administrator each time; fine may be null.
	 */
	private static Condominio condominio(long id, Date inizio, Date fine) {
		Condominio c = new Condominio();
		c.setIdImmobile(id);
		c.setAmmNominativo("Bianchi");
		c.setDataInizioGest(inizio);
		c.setDataFineGest(fine);
		c.setQuotaCondOrdinaria(100);
		c.setTipoPagamento("MENSILE");
		return c;
	}

	// rent payments are not written by the program: the rows are put in directly
	private static void affitto(long id, long locProgr, String anno, double importo) throws SQLException {
		try (Connection conn = DataBaseManager.getConnection()) {
			// The month is always '01' and the receipt 'R1'; anno is quoted as text while importo
			// goes in as a number.
			conn.createStatement().execute("INSERT INTO LOCAZIONI_PAGAMENTI (ID_IMMOBILE, LOC_PROGR, PAGAMENTO_ANNO, PAGAMENTO_MESE,"
					+ " PAGAMENTO_IMPORTO, NUM_RICEVUTA) VALUES (" + id + ", " + locProgr + ", '" + anno + "', '01', " + importo + ", 'R1')");
		}
	}

	@Test
	public void locatore() throws SQLException {
		LocatoreDBManager db = new LocatoreDBManager();
		long id = newImmobile();
		Locatore l = new Locatore();
		l.setIdImmobile(id);
		l.setCognome("VERDI");
		db.insert(l);
		l.setEmail("a@b.it");
		db.update(l);
		assertEquals("VERDI", db.select(id).getCognome());
		// The email comes back in lower case as written, unlike the upper-cased texts checked in
		// other tests.
		assertEquals("a@b.it", db.select(id).getEmail());
		// select(id) returns a single object here, and null once the row is deleted.
		db.delete(l);
		assertNull(db.select(id));
	}

	@Test
	public void mutuo() throws SQLException {
		MutuoDBManager db = new MutuoDBManager();
		long id = newImmobile();
		Mutuo m = new Mutuo();
		m.setIdImmobile(id);
		m.setDataStipula(date(2020, 5, 4));
		m.setDurata(20);
		db.insert(m);
		// the panels update and delete the row as select gave it back (date without time)
		Mutuo letto = db.select(id).get(0);
		letto.setNotaio("Neri");
		db.update(letto);
		// Set as "Neri" but expected as "NERI", so the manager stores text upper-cased.
		assertEquals("NERI", db.select(id).get(0).getNotaio());
		assertEquals(20, db.select(id).get(0).getDurata());
		db.delete(letto);
		assertTrue(db.select(id).isEmpty());
	}

	@Test
	public void locazioneFiltraPerAnno() throws SQLException {
		LocazioneDBManager db = new LocazioneDBManager();
		long id = newImmobile();
		db.insert(locazione(id, date(2018, 1, 1), date(2021, 12, 31)));
		db.insert(locazione(id, date(2022, 1, 1), date(2025, 12, 31)));
		// null means no year filter. With a year, a lease matches when it runs in that year, so
		// "2023" finds only the 2022–2025 lease.
		assertEquals(2, db.select(id, null).size());
		List<Locazione> anno = db.select(id, "2023");
		assertEquals(1, anno.size());
		Locazione l = anno.get(0);
		l.setCanoneMensile(600);
		db.update(l);
		assertEquals(600, db.select(id, "2023").get(0).getCanoneMensile(), 0);
		db.delete(l);
		assertTrue(db.select(id, "2023").isEmpty());
		// The 2018–2021 lease is still found for "2020", so delete removed only the chosen row.
		assertEquals(1, db.select(id, "2020").size());
	}

	@Test
	public void condominioFiltraPerAnno() throws SQLException {
		CondominioDBManager db = new CondominioDBManager();
		long id = newImmobile();
		db.insert(condominio(id, date(2018, 1, 1), date(2021, 12, 31)));
		// With no end date this period still matches "2024", while the first period ended in 2021.
		db.insert(condominio(id, date(2022, 1, 1), null));
		assertEquals(2, db.select(id, null).size());
		List<Condominio> anno = db.select(id, "2024");
		assertEquals(1, anno.size());
		Condominio c = anno.get(0);
		c.setNote("nota");
		db.update(c);
		assertEquals("NOTA", db.select(id, "2024").get(0).getNote());
		db.delete(c);
		assertTrue(db.select(id, "2024").isEmpty());
	}

	@Test
	public void condominioPagamentiFiltraPerCondominioEAnno() throws SQLException {
		long id = newImmobile();
		new CondominioDBManager().insert(condominio(id, date(2022, 1, 1), null));
		long condo = new CondominioDBManager().select(id, null).get(0).getCondoProgr();
		CondominioPagamentiDBManager db = new CondominioPagamentiDBManager();
		for (String anno : new String[] { "2023", "2024" }) {
			CondominioPagamenti p = new CondominioPagamenti();
			p.setIdImmobile(id);
			p.setCondoProgr(condo);
			p.setPagamentoAnno(anno);
			p.setPagamentoMese("03");
			p.setPagamentoImporto(100);
			p.setPagamentoTipo("ORDINARIO");
			db.insert(p);
		}
		assertEquals(2, db.select(id, condo, null).size());
		List<CondominioPagamenti> anno = db.select(id, condo, "2024");
		assertEquals(1, anno.size());
		CondominioPagamenti p = anno.get(0);
		p.setPagamentoImporto(80);
		db.update(p);
		assertEquals(80, db.select(id, condo, "2024").get(0).getPagamentoImporto(), 0);
		db.delete(p);
		assertTrue(db.select(id, condo, "2024").isEmpty());
		// An empty year string returns the remaining 2023 row, so "" also means no filter.
		assertEquals(1, db.select(id, condo, "").size());
	}

	@Test
	public void contatoreFiltraPerAnno() throws SQLException {
		ContatoreDBManager db = new ContatoreDBManager();
		long id = newImmobile();
		for (int anno : new int[] { 2023, 2024 }) {
			Contatore c = new Contatore();
			c.setIdImmobile(id);
			c.setTipoContatore("GAS");
			c.setDataLettura(date(anno, 6, 1));
			// The reading equals the year, 2023 or 2024, so the two rows differ.
			c.setLettura(anno);
			db.insert(c);
		}
		assertEquals(2, db.select(id, null).size());
		Contatore c = db.select(id, "2024").get(0);
		assertEquals(1, db.select(id, "2024").size());
		c.setLettura(1234.5);
		db.update(c);
		// 1234.5 is exact in binary, so a delta of 0 holds after the round trip.
		assertEquals(1234.5, db.select(id, "2024").get(0).getLettura(), 0);
		db.delete(c);
		assertTrue(db.select(id, "2024").isEmpty());
	}

	@Test
	public void promemoriaFiltraPerAnno() throws SQLException {
		PromemoriaDBManager db = new PromemoriaDBManager();
		long id = newImmobile();
		Promemoria p = new Promemoria();
		p.setIdImmobile(id);
		p.setDataInizio(date(2023, 3, 1));
		p.setDataFine(date(2024, 3, 1));
		p.setTesto("caldaia");
		db.insert(p);
		// The reminder runs from 1 March 2023 to 1 March 2024. So "2024" finds it, though it
		// starts in 2023, and "2025" does not.
		assertEquals(1, db.select(id, "2024").size());
		assertTrue(db.select(id, "2025").isEmpty());
		p = db.select(id, null).get(0);
		p.setTesto("CALDAIA E CANNA FUMARIA");
		db.update(p);
		assertEquals("CALDAIA E CANNA FUMARIA", db.select(id, "2023").get(0).getTesto());
		db.delete(p);
		assertTrue(db.select(id, null).isEmpty());
	}

	@Test
	public void documentoRestituisceIByte() throws SQLException {
		DocumentiDBManager db = new DocumentiDBManager();
		long id = newImmobile();
		// 70000 bytes, more than 65535, filled with a varying pattern, so a shortened or altered
		// payload fails assertArrayEquals.
		byte[] bytes = new byte[70000];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 31);
		}
		Documento d = new Documento();
		d.setIdImmobile(id);
		d.setDescrizione("rogito");
		d.setFileName("rogito.pdf");
		d.setDataUpload(new Date());
		d.setData(bytes);
		db.insert(d);
		// With the last three filters null, every document of the property is returned; the fourth
		// argument filters by document id, as used below.
		List<Documento> docs = db.select(id, null, null, null);
		assertEquals(1, docs.size());
		assertArrayEquals(bytes, docs.get(0).getData());
		assertNull(docs.get(0).getLocProgr()); // a document of the property alone
		assertNull(docs.get(0).getCondoProgr());
		d = docs.get(0);
		d.setDescrizione("rogito notarile");
		db.update(d);
		assertEquals("ROGITO NOTARILE", db.select(id, null, null, d.getIdDocumento()).get(0).getDescrizione());
		db.delete(d);
		assertTrue(db.select(id, null, null, null).isEmpty());
	}

	@Test
	public void locazionePagamentiFiltraPerLocazioneEAnno() throws SQLException {
		long id = newImmobile();
		LocazioneDBManager dbLoc = new LocazioneDBManager();
		dbLoc.insert(locazione(id, date(2022, 1, 1), date(2025, 12, 31)));
		// The two leases are identical except for their progressive, so the payment filter must
		// use it to tell them apart.
		dbLoc.insert(locazione(id, date(2022, 1, 1), date(2025, 12, 31)));
		List<Locazione> loc = dbLoc.select(id, null);
		for (Locazione l : loc) {
			for (String anno : new String[] { "2023", "2024" }) {
				affitto(id, l.getLocProgr(), anno, 500);
			}
		}
		LocazionePagamentiDBManager db = new LocazionePagamentiDBManager();
		// Two years for each of two leases gives 4 rows in all: 2 for "2024" across both leases,
		// and 1 for the first lease in 2024.
		assertEquals(4, db.select(id, null, null).size());
		assertEquals(2, db.select(id, null, "2024").size());
		List<LocazionePagamenti> uno = db.select(id, loc.get(0).getLocProgr(), "2024");
		assertEquals(1, uno.size());
		assertEquals(loc.get(0).getLocProgr(), uno.get(0).getLocProgr());
		assertEquals(500, uno.get(0).getPagamentoImporto(), 0);
		assertEquals("R1", uno.get(0).getNumRicevuta());
	}

	/**
	 * Queries in the Italian language and keeps only this property's deadlines, since rows from
	 * other tests and runs share the tables. A null tipo returns every kind.
	 */
	private static List<Scadenza> scadenze(String tipo, long id) throws SQLException {
		ArrayList<Scadenza> all = new ScadenzeDBManager().select(tipo, "it");
		return all.stream().filter(s -> s.getIdImmobile() == id).collect(Collectors.toList());
	}

	@Test
	public void scadenzeUnaPerTipo() throws SQLException {
		long id = newImmobile();
		// rent 500 a month, 200 paid for January; the contract ends in ten days
		new LocazioneDBManager().insert(locazione(id, days(-300), days(10)));
		// This generated progressive is expected later as campoCod1 of the rent deadline.
		long loc = new LocazioneDBManager().select(id, null).get(0).getLocProgr();
		// 200 of the 500 for month '01' of 2024, expected back as the paid part of the rent
		// deadline.
		affitto(id, loc, "2024", 200);
		// condominium 100 a month, 50 paid
		new CondominioDBManager().insert(condominio(id, days(-300), null));
		CondominioPagamenti cp = new CondominioPagamenti();
		cp.setIdImmobile(id);
		cp.setCondoProgr(new CondominioDBManager().select(id, null).get(0).getCondoProgr());
		cp.setPagamentoAnno("2024");
		cp.setPagamentoMese("02");
		cp.setPagamentoImporto(50);
		cp.setPagamentoTipo("ORDINARIO");
		new CondominioPagamentiDBManager().insert(cp);
		// a reminder running today
		Promemoria p = new Promemoria();
		p.setIdImmobile(id);
		p.setDataInizio(days(-1));
		p.setDataFine(days(1));
		p.setTesto("caldaia");
		new PromemoriaDBManager().insert(p);
		// an unpaid cost due in five days, its item described in Italian
		long voce = execute("INSERT INTO F21_VOCE_COSTO (VC_LANGUAGE, VC_DESCR_LUNGA) VALUES ('it', 'Voce di prova')");
		// Due in five days with an amount of 75, stored as a java.sql.Date built from days(5).
		execute("INSERT INTO F21_COSTI_IMMOBILE (COD_IMMOBILE, COD_VOCE_COSTO, PAGAMENTO_SCADENZA, PAGAMENTO_IMPORTO) VALUES (?, ?, ?, 75)",
				id, voce, new java.sql.Date(days(5).getTime()));

		String[] tipi = { "SCAD_LOC_PAG", "SCAD_CONDO_PAG", "SCAD_LOCAZIONE", "SCAD_PROMEMORIA", "SCAD_COSTO" };
		// In String order, SCAD_LOCAZIONE precedes SCAD_LOC_PAG because 'A' sorts before '_', and
		// SCAD_CONDO_PAG precedes SCAD_COSTO because 'N' precedes 'S'.
		List<String> tutte = scadenze(null, id).stream().map(Scadenza::getTipoScadenza).sorted().collect(Collectors.toList());
		// Exactly one deadline of each of the five kinds, none missing or repeated.
		assertEquals(List.of("SCAD_CONDO_PAG", "SCAD_COSTO", "SCAD_LOCAZIONE", "SCAD_LOC_PAG", "SCAD_PROMEMORIA"), tutte);
		for (String tipo : tipi) {
			List<Scadenza> una = scadenze(tipo, id);
			assertEquals(tipo, 1, una.size());
			assertEquals(tipo, una.get(0).getTipoScadenza());
		}
		Scadenza affitto = scadenze("SCAD_LOC_PAG", id).get(0);
		// 500 due for the month and 200 paid, from the lease and the payment inserted above.
		assertEquals(500, affitto.getDovuto(), 0);
		assertEquals(200, affitto.getPagato(), 0);
		assertEquals("01", affitto.getMese());
		assertEquals(loc, affitto.getCampoCod1());
		Scadenza costo = scadenze("SCAD_COSTO", id).get(0);
		// The description comes from the item inserted with language 'it', matching the language
		// passed to select.
		assertEquals("Voce di prova", costo.getCampoString1());
		assertEquals(75, costo.getDovuto(), 0);
		// The reminder text comes back as "CALDAIA", upper-cased like the other stored texts.
		assertEquals("caldaia".toUpperCase(), scadenze("SCAD_PROMEMORIA", id).get(0).getCampoString1());
	}
}
