/*
 * Reads rent payments from LOCAZIONI_PAGAMENTI with a query whose filters depend on which
 * arguments are given, and maps each row into a LocazionePagamenti. Connection handling comes from
 * DataBaseManager. The statement and result set live only for one call, and SQL errors are logged
 * and rethrown to the caller.
 */
package quabefen.database.locazione_pagamenti;

import quabefen.database.DataBaseManager;
import quabefen.model.LocazionePagamenti;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Accesso alla tabella LOCAZIONI_PAGAMENTI (pagamenti dei canoni di locazione).
 */
public class LocazionePagamentiDBManager extends DataBaseManager {

	private static final Logger LOGGER = Logger.getLogger(LocazionePagamentiDBManager.class.getName());

	/**
	 * Legge i pagamenti; un argomento null non filtra la sua colonna.
	 *
	 * @param idImmobile l'immobile
	 * @param locProgr la locazione dell'immobile
	 * @param year l'anno di competenza (PAGAMENTO_ANNO)
	 * @return i pagamenti ordinati per anno, mese e progressivo
	 * @throws SQLException in caso di errore relativo al DBMS.
	 */
	public ArrayList<LocazionePagamenti> select(Long idImmobile, Long locProgr, String year) throws SQLException {
		ArrayList<LocazionePagamenti> list = new ArrayList<>();
		Connection conn = null;
		ResultSet rs = null;
		try {
			// The always-true condition lets each optional filter below be appended with AND,
			// without tracking which clause comes first.
			String query = "SELECT * FROM LOCAZIONI_PAGAMENTI WHERE 1 = 1";
			if (idImmobile != null) {
				query += " AND ID_IMMOBILE = ?";
			}
			if (locProgr != null) {
				query += " AND LOC_PROGR = ?";
			}
			// A blank or whitespace-only year is treated like null. The same test is repeated when
			// binding, so clauses and parameters stay in step.
			if (year != null && !year.trim().isEmpty()) {
				query += " AND PAGAMENTO_ANNO = ?";
			}
			query += " ORDER BY PAGAMENTO_ANNO, PAGAMENTO_MESE, LOC_PROGR_PAGA";

			conn = getConnection();
			PreparedStatement statement = conn.prepareStatement(query);
			// Parameters are numbered in the order their clauses were appended. With idImmobile
			// null and locProgr 7, LOC_PROGR binds to 1 and the year to 2.
			int i = 0;
			if (idImmobile != null) {
				statement.setLong(++i, idImmobile);
			}
			if (locProgr != null) {
				statement.setLong(++i, locProgr);
			}
			if (year != null && !year.trim().isEmpty()) {
				statement.setString(++i, year.trim());
			}
			rs = statement.executeQuery();
			while (rs.next()) {
				LocazionePagamenti pagamento = new LocazionePagamenti();
				// Under JDBC, SQL NULL in a numeric column comes back as 0 from getLong and
				// getDouble.
				pagamento.setIdImmobile(rs.getLong("ID_IMMOBILE"));
				pagamento.setLocProgr(rs.getLong("LOC_PROGR"));
				pagamento.setLocProgrPaga(rs.getLong("LOC_PROGR_PAGA"));
				pagamento.setPagamentoAnno(rs.getString("PAGAMENTO_ANNO"));
				pagamento.setPagamentoMese(rs.getString("PAGAMENTO_MESE"));
				pagamento.setPagamentoData(rs.getDate("PAGAMENTO_DATA"));
				pagamento.setPagamentoImporto(rs.getDouble("PAGAMENTO_IMPORTO"));
				pagamento.setPagamentoModalita(rs.getString("PAGAMENTO_MODALITA"));
				pagamento.setNumRicevuta(rs.getString("NUM_RICEVUTA"));
				pagamento.setNote(rs.getString("NOTE"));
				list.add(pagamento);
			}
		} catch (SQLException e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			throw e;
		} finally {
			// Errors while closing are only logged, so a successful read still returns its list.
			try {
				if (rs != null) {
					rs.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
		return list;
	}
}
