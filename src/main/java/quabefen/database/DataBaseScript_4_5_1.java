/*
 * Upgrades the schema to 4.5.1. It creates LOCATORI, holding one landlord row per property that is
 * removed by cascade with that property, then writes the version into every DATA_BASE_INFO row.
 * Exceptions in these steps are logged as a failed upgrade, not thrown.
 */
package quabefen.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class DataBaseScript_4_5_1 {
	protected static final String VERSIONE = "4.5.1";
	protected static final String UPDATE_DB_VERSION = "UPDATE DATA_BASE_INFO SET DB_VERSION = '" + VERSIONE + "'";
	/* dati del locatore, una riga per immobile (LocatoreDBManager) */
	protected static final String CREATE_TABLE_LOCATORI = "CREATE TABLE LOCATORI (ID_IMMOBILE BIGINT PRIMARY KEY, COGNOME VARCHAR(255), NOME VARCHAR(255), COD_FISCALE VARCHAR(50), INDIRIZZO VARCHAR(255), CITTA VARCHAR(255), TELEFONO VARCHAR(50), EMAIL VARCHAR(255), CONSTRAINT FK_LOCATORI_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE)";

	public static void install() throws SQLException {
		Connection c = null;
		try {
			c = DataBaseManager.getConnection();
			Statement st = c.createStatement();
			st.execute(CREATE_TABLE_LOCATORI);
			// Runs only after the table exists, so a failed creation leaves the stored version
			// unchanged.
			st.execute(UPDATE_DB_VERSION);
			DataBaseManager.logUpDateOK(VERSIONE);
		} catch (Exception e) {
			DataBaseManager.logUpDateKO(VERSIONE);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

}
