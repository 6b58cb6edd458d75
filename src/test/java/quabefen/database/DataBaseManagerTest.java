/*
 * DataBaseManager.update runs each version script not yet applied, logs one success message per
 * script, stores the version reached in DATA_BASE_INFO and returns whether it installed anything.
 * One test replays the whole chain on an empty database. One runs scripts with the H2 driver
 * removed. One stops at 4.2.0 to seed free text that the later scripts must turn into codes.
 */
package quabefen.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/* Installation of every script on an empty database, then nothing left to install; the 4.3.0 migration to the codes. */
public class DataBaseManagerTest {

	/**
	 * Every script version in install order; the last one is the version an up-to-date database
	 * records.
	 */
	private static final String[] VERSIONI = { "1.0.0", "1.1.0", "2.1.0", "3.1.0", "4.0.0", "4.0.1", "4.0.2", "4.0.3",
			"4.1.0", "4.2.0", "4.3.0", "4.4.0", "4.5.0", "4.5.1", "4.6.0", "4.7.0", "4.8.0", "4.8.1", "4.9.0", "5.0.0",
			"5.0.1", "5.0.2", "5.0.3", "5.0.4", "5.0.5" };

	/** Empties the test database (user.home is the build's own folder). */
	static void svuotaDataBase() throws SQLException {
		try (Connection conn = DataBaseManager.getConnection()) {
			// DROP ALL OBJECTS is the H2 command that removes every schema object, so update then
			// finds nothing installed.
			conn.createStatement().execute("DROP ALL OBJECTS");
		}
	}

	@Test
	public void updateInstallaOgniScriptSuDataBaseVuoto() throws SQLException {
		svuotaDataBase();
		final List<String> messaggi = new ArrayList<>();
		// Captures the text of each log event from the DataBaseManager logger into messaggi.
		AppenderSkeleton appender = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				messaggi.add(String.valueOf(event.getMessage()));
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}

			@Override
			public void close() {
			}
		};
		Logger logger = Logger.getLogger(DataBaseManager.class.getName());
		logger.addAppender(appender);
		try {
			assertTrue(DataBaseManager.update());
			// The captured messages are copied, then rebuilt by calling logUpDateOK for each
			// version, so the comparison checks that each script logged its success once and in
			// this order.
			List<String> installati = new ArrayList<>(messaggi);
			messaggi.clear();
			for (String versione : VERSIONI) {
				DataBaseManager.logUpDateOK(versione);
			}
			assertEquals(messaggi, installati);
		} finally {
			// The appender is removed in finally so later tests do not keep filling the list.
			logger.removeAppender(appender);
		}

		try (Connection conn = DataBaseManager.getConnection()) {
			ResultSet rs = conn.createStatement().executeQuery("SELECT DB_VERSION FROM DATA_BASE_INFO");
			assertTrue(rs.next());
			// Exactly one info row must exist, and it must hold the last version.
			assertEquals("5.0.5", rs.getString(1));
			assertFalse(rs.next());
		}
		assertFalse(DataBaseManager.update());
	}

	// without a connection the first install stops with its cause, and a later script hides none behind a NullPointerException
	@Test
	public void installSenzaConnessione() throws Exception {
		// Deregistering the driver that serves jdbc:h2 URLs leaves DriverManager with no driver
		// for H2 until it is registered again.
		Driver h2 = DriverManager.getDriver("jdbc:h2:mem:");
		DriverManager.deregisterDriver(h2);
		try {
			// These two scripts must return without throwing when no connection can be opened.
			DataBaseScript_4_2_0.install();
			DataBaseScript_4_8_1.install();
			try {
				DataBaseScript_1_0_0.install();
				fail();
			} catch (SQLException e) {
				// update sees the failure
			}
		} finally {
			DriverManager.registerDriver(h2);
		}
	}

	/**
	 * Joins the first column of every row with single spaces, in query order; a query with no rows
	 * gives an empty string.
	 */
	private static String leggi(Statement st, String sql) throws SQLException {
		ResultSet rs = st.executeQuery(sql);
		StringBuilder valori = new StringBuilder();
		while (rs.next()) {
			valori.append(rs.getString(1)).append(' ');
		}
		return valori.toString().trim();
	}

	@Test
	public void update430ConverteITestiLiberiNeiCodici() throws SQLException {
		// Scripts up to 4.2.0 are run by hand so the tables still hold free text; update then runs
		// 4.3.0 and every later script.
		svuotaDataBase();
		DataBaseScript_1_0_0.install();
		DataBaseScript_1_1_0.install();
		DataBaseScript_2_1_0.install();
		DataBaseScript_3_1_0.install();
		DataBaseScript_4_0_0.install();
		DataBaseScript_4_0_1.install();
		DataBaseScript_4_0_2.install();
		DataBaseScript_4_0_3.install();
		DataBaseScript_4_1_0.install();
		DataBaseScript_4_2_0.install();
		try (Connection conn = DataBaseManager.getConnection()) {
			Statement st = conn.createStatement();
			// Three share forms: '100%' must become INTERA, 'METÀ' META and '1/3' ALTRO, as
			// asserted below.
			st.execute("INSERT INTO IMMOBILI (DESCRIZIONE, QUOTA_PROPRIETA) VALUES ('A', '100%'), ('B', 'METÀ'), ('C', '1/3')");
			st.execute("INSERT INTO CONTATORI (ID_IMMOBILE, TIPO_CONTATORE) VALUES (1, 'Energia elettrica'), (1, 'GAS METANO')");
			st.execute("INSERT INTO LOCAZIONI (ID_IMMOBILE, CONTRATTO_TIPO, REGIME_FISCALE, CEDOLARE_SECCA_PERC) "
					+ "VALUES (1, '3+2', 'CEDOLARE SECCA', '10'), (1, 'LIBERO', 'CEDOLARE SECCA', '21')");
			st.execute("INSERT INTO LOCAZIONI_PAGAMENTI (ID_IMMOBILE, LOC_PROGR, PAGAMENTO_MESE, PAGAMENTO_MODALITA) "
					+ "VALUES (1, 1, 'GENNAIO', 'Bonifico bancario'), (1, 1, '9', 'CONTANTI')");
			st.execute("INSERT INTO CONDOMINI (ID_IMMOBILE, TIPO_PAGAMENTO) VALUES (1, 'Trimestrale')");
			st.execute("INSERT INTO CONDOMINI_PAGAMENTI (ID_IMMOBILE, CONDO_PROGR, PAGAMENTO_MESE, PAGAMENTO_TIPO) "
					+ "VALUES (1, 1, 'DICEMBRE', 'STRAORDINARIA')");
		}
		assertTrue(DataBaseManager.update());
		try (Connection conn = DataBaseManager.getConnection()) {
			Statement st = conn.createStatement();
			assertEquals("INTERA META ALTRO", leggi(st, "SELECT QUOTA_PROPRIETA FROM IMMOBILI ORDER BY ID_IMMOBILE"));
			assertEquals("LUCE GAS", leggi(st, "SELECT TIPO_CONTATORE FROM CONTATORI ORDER BY CONTATORE_PROGR"));
			assertEquals("CONCORDATO LIBERO", leggi(st, "SELECT CONTRATTO_TIPO FROM LOCAZIONI ORDER BY LOC_PROGR"));
			// The tax regime and its percentage merge into one code, so 'CEDOLARE SECCA' with '10'
			// becomes CEDOLARE_SECCA_10.
			assertEquals("CEDOLARE_SECCA_10 CEDOLARE_SECCA_21", leggi(st, "SELECT REGIME_FISCALE FROM LOCAZIONI ORDER BY LOC_PROGR"));
			// Month names and bare numbers both become two digits: 'GENNAIO' gives 01 and '9'
			// gives 09.
			assertEquals("01 09", leggi(st, "SELECT PAGAMENTO_MESE FROM LOCAZIONI_PAGAMENTI ORDER BY LOC_PROGR_PAGA"));
			assertEquals("BONIFICO CONTANTI", leggi(st, "SELECT PAGAMENTO_MODALITA FROM LOCAZIONI_PAGAMENTI ORDER BY LOC_PROGR_PAGA"));
			assertEquals("TRIMESTRALE", leggi(st, "SELECT TIPO_PAGAMENTO FROM CONDOMINI"));
			assertEquals("12 STRAORDINARIO", leggi(st, "SELECT PAGAMENTO_MESE || ' ' || PAGAMENTO_TIPO FROM CONDOMINI_PAGAMENTI"));
		}
	}
}
