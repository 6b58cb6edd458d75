/*
 * Upgrades to 5.0.4 with no schema change: it writes the version into every DATA_BASE_INFO row and
 * logs the outcome. Exceptions from these steps are logged as a failed upgrade rather than thrown,
 * and the connection is closed in finally.
 */
package quabefen.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class DataBaseScript_5_0_4 {
	protected static final String VERSIONE = "5.0.4";
	protected static final String UPDATE_DB_VERSION = "UPDATE DATA_BASE_INFO SET DB_VERSION = '" + VERSIONE + "'";

	public static void install() throws SQLException {
		Connection c = null;
		try {
			c = DataBaseManager.getConnection();
			Statement st = c.createStatement();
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
