/*
 * Persists Condominio records in a single table. insert, update and delete each open a connection
 * from the inherited getConnection, bind the object's fields to a prepared statement and close the
 * connection in finally. select builds a plain SQL string for one immobile, optionally narrowed by
 * a year, and maps every row back into a Condominio. All SQL text and column names live in the
 * static sqlStrings array, reached through positions held in intConstants3, and the static
 * initializer must fill the index table before the strings. SQL errors are logged and rethrown to
 * the caller, while errors during close are only logged.
 */
package quabefen.database.condominio;

import quabefen.database.DataBaseManager;
import quabefen.model.Condominio;
import quabefen.view.utils.UtilityData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Relies on the inherited getConnection for every operation and keeps no mutable state per
 * instance, so each call works on its own connection.
 */
public class CondominioDBManager extends DataBaseManager {

	private final String TABLE_NAME = sqlStrings[intConstants3[0]];

	private static final Logger LOGGER = Logger.getLogger(CondominioDBManager.class.getName());

	/**
	 * Effettua l'inserimento nel DB del "condominio".
	 *
	 * @param condominio il condominio da inserire.
	 * @throws SQLException in caso di errore relativo al DBMS.
	 */
	public void insert(Condominio condominio) throws SQLException {
		Connection conn = null;
		try {
			// The INSERT text fixes the placeholder order: ID_IMMOBILE first, then the ten
			// administration fields. CONDO_PROGR is not among the listed columns, so this
			// statement never sets it.
			final String query = sqlStrings[intConstants3[1]];
			conn = getConnection();
			final PreparedStatement pstm = conn.prepareStatement(query);

			// Each setter's first argument is a 1-based JDBC parameter position read from
			// intConstants3, so these slots must follow the column order of the INSERT; shifting
			// one pairs a value with the wrong column or type.
			pstm.setLong(intConstants3[1], condominio.getIdImmobile());
			// Name, both phones, payment type and notes pass through UtilityData.getUpperValue,
			// whereas the two email addresses are written exactly as the object holds them.
			pstm.setString(intConstants3[2], UtilityData.getUpperValue(condominio.getAmmNominativo()));
			pstm.setString(intConstants3[3], UtilityData.getUpperValue(condominio.getAmmTelefonoFisso()));
			pstm.setString(intConstants3[4], UtilityData.getUpperValue(condominio.getAmmTelefonoMobile()));
			pstm.setString(intConstants3[5], condominio.getAmmEmail());
			pstm.setString(intConstants3[6], condominio.getAmmEmailPec());
			// Dates are converted with UtilityData.getTimestamp and bound as timestamps; select
			// reads the same columns back with getDate.
			pstm.setTimestamp(intConstants3[7], UtilityData.getTimestamp(condominio.getDataInizioGest()));
			pstm.setTimestamp(intConstants3[8], UtilityData.getTimestamp(condominio.getDataFineGest()));
			pstm.setDouble(intConstants3[9], condominio.getQuotaCondOrdinaria());
			pstm.setString(intConstants3[10], UtilityData.getUpperValue(condominio.getTipoPagamento()));
			pstm.setString(intConstants3[11], UtilityData.getUpperValue(condominio.getNote()));

			pstm.executeUpdate();

		} catch (SQLException ex) {
			LOGGER.error(ex);
			// Rethrown after logging so the caller sees the failure; the finally block still
			// closes the connection.
			throw ex;
		} finally {
			try {
				// A failure on close is only logged, so it never replaces an exception already
				// leaving the try block.
				if (isNotNull(conn)) {
					conn.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
	}

	/**
	 * Effettua l'aggiornamento nel DB dato un Condominio.
	 *
	 * @param condominio il condominio da aggiornare.
	 * @throws SQLException in caso di errore relativo al DBMS.
	 */
	public void update(Condominio condominio) throws SQLException {
		Connection conn = null;
		try {
			// The UPDATE text places its ten SET values before the two WHERE keys, which is why
			// the key fields are bound last.
			final String query = sqlStrings[intConstants3[2]];
			conn = getConnection();
			final PreparedStatement pstm = conn.prepareStatement(query);

			pstm.setString(intConstants3[1], UtilityData.getUpperValue(condominio.getAmmNominativo()));
			pstm.setString(intConstants3[2], UtilityData.getUpperValue(condominio.getAmmTelefonoFisso()));
			pstm.setString(intConstants3[3], UtilityData.getUpperValue(condominio.getAmmTelefonoMobile()));
			pstm.setString(intConstants3[4], condominio.getAmmEmail());
			pstm.setString(intConstants3[5], condominio.getAmmEmailPec());
			pstm.setTimestamp(intConstants3[6], UtilityData.getTimestamp(condominio.getDataInizioGest()));
			pstm.setTimestamp(intConstants3[7], UtilityData.getTimestamp(condominio.getDataFineGest()));
			pstm.setDouble(intConstants3[8], condominio.getQuotaCondOrdinaria());
			pstm.setString(intConstants3[9], UtilityData.getUpperValue(condominio.getTipoPagamento()));
			pstm.setString(intConstants3[10], UtilityData.getUpperValue(condominio.getNote()));

			// ID_IMMOBILE and CONDO_PROGR together pick the row. If no row matches, executeUpdate
			// changes nothing and nothing is raised here, because its row count is ignored.
			pstm.setLong(intConstants3[11], condominio.getIdImmobile());
			pstm.setLong(intConstants3[12], condominio.getCondoProgr());

			pstm.executeUpdate();

		} catch (SQLException ex) {
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			throw ex;
		} finally {
			try {
				if (isNotNull(conn)) {
					conn.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
	}

	/**
	 * Effettua l'eliminazione dalla tabella del Condominio. La cancellazione avverrà solamente
	 * se ed
	 * solo se la query andrà a buon fine.
	 *
	 * @param condominio il condominio da eliminare
	 * @throws SQLException in caso di errore relativo al DBMS.
	 */
	public void delete(Condominio condominio) throws SQLException {
		Connection conn = null;
		try {
			// Deletes by the same two-column key as update; only idImmobile and condoProgr are
			// read from the argument, and every other field is ignored.
			final String query = sqlStrings[intConstants3[3]];
			conn = getConnection();
			final PreparedStatement pstm = conn.prepareStatement(query);

			pstm.setLong(intConstants3[1], condominio.getIdImmobile());
			pstm.setLong(intConstants3[2], condominio.getCondoProgr());

			// The affected row count is discarded, so deleting a missing row completes silently.
			pstm.executeUpdate();

		} catch (SQLException ex) {
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			throw ex;
		} finally {
			try {
				if (isNotNull(conn)) {
					conn.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}

	}

	/**
	 * Effettua la ricerca dati nella tabella dei Condominio.
	 *
	 * @param idImmobile condizione di ricerca iniziale
	 * @param anno filtro facoltativo sull'anno di gestione.
	 * @return ArrayList condomini restituiti dalla select
	 * @throws SQLException in caso di errore relativo al DBMS.
	 */
	public ArrayList<Condominio> select(Long idImmobile, String anno) throws SQLException {
		ArrayList<Condominio> listOfCondomini = new ArrayList<>();
		// The key is concatenated into the SQL text rather than bound, so a null idImmobile
		// becomes the literal text null in the query.
		String query = sqlStrings[intConstants3[4]] + idImmobile;

		// The year filter applies only when anno is neither null nor empty; isZero returns true
		// here exactly when isEmpty is false.
		if (isNotNull(anno) && isZero(anno.isEmpty() ? 1 : 0)) {
			// apici raddoppiati per non spezzare la query
			final String annoFilter = anno.replace("'", "''");
			// Together with the next line, this keeps a record whose management started in or
			// before the given year and ended in or after it, with a null start or end counting as
			// open. For anno Y, a record running from an earlier year to a later one matches,
			// while one that ended before Y does not.
			query += sqlStrings[intConstants3[5]] + annoFilter + sqlStrings[intConstants3[6]];
			query += sqlStrings[intConstants3[7]] + annoFilter + sqlStrings[intConstants3[8]];
		}

		// The ordering clause is appended after any filter so that it stays at the end of the
		// statement.
		query += sqlStrings[intConstants3[9]];

		Connection conn = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			final Statement stm = conn.createStatement();
			rs = stm.executeQuery(query);
			// Loops while rs.next() is true; a query with no rows leaves the list empty.
			while (!isZero(rs.next() ? 1 : 0)) {
				final Condominio condominio = new Condominio();
				// Columns are read by name from the sqlStrings slots filled at the end of
				// initSqlStrings, building one Condominio per row.
				condominio.setIdImmobile(rs.getLong(sqlStrings[intConstants3[10]]));
				condominio.setCondoProgr(rs.getLong(sqlStrings[intConstants3[11]]));
				condominio.setAmmNominativo(rs.getString(sqlStrings[intConstants3[12]]));
				condominio.setAmmTelefonoFisso(rs.getString(sqlStrings[intConstants3[13]]));
				condominio.setAmmTelefonoMobile(rs.getString(sqlStrings[intConstants3[14]]));
				condominio.setAmmEmail(rs.getString(sqlStrings[intConstants3[15]]));
				condominio.setAmmEmailPec(rs.getString(sqlStrings[intConstants3[16]]));
				condominio.setDataInizioGest(rs.getDate(sqlStrings[intConstants3[17]]));
				condominio.setDataFineGest(rs.getDate(sqlStrings[intConstants3[18]]));
				condominio.setQuotaCondOrdinaria(rs.getDouble(sqlStrings[intConstants3[19]]));
				condominio.setTipoPagamento(rs.getString(sqlStrings[intConstants3[20]]));
				condominio.setNote(rs.getString(sqlStrings[intConstants3[21]]));

				listOfCondomini.add(condominio);
			}
		} catch (SQLException ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw ex;
		} finally {
			try {
				// The result set is closed before its connection.
				if (isNotNull(rs)) {
					rs.close();
				}
				if (isNotNull(conn)) {
					conn.close();
				}
			} catch (SQLException se2) {
				LOGGER.error(se2);
			} // nothing we can do
		}
		// Never returns null: the caller gets either the list, possibly empty, or the
		// SQLException.
		return listOfCondomini;
	}

	/**
	 * Holds the table name, the four statement texts, the select fragments and the column names,
	 * each at the slot given by intConstants3.
	 */
	private static String[] sqlStrings;

	/**
	 * Index table shared by every method: its entries serve both as positions in sqlStrings and as
	 * JDBC parameter positions.
	 */
	private static int[] intConstants3;

	private static void initSqlStrings() {
		// The array length comes from the last entry of intConstants3, so every slot index used
		// below must be smaller than it, or class initialization fails with an
		// ArrayIndexOutOfBoundsException.
		sqlStrings = new String[intConstants3[22]];
		sqlStrings[intConstants3[0]] = "CONDOMINI";
		sqlStrings[intConstants3[1]] = "INSERT INTO CONDOMINI (ID_IMMOBILE, AMM_NOMINATIVO, AMM_TELEFONO_FISSO, AMM_TELEFONO_MOBILE, AMM_EMAIL, AMM_EMAIL_PEC, DATA_INIZIO_GEST, DATA_FINE_GEST, QUOTA_COND_ORDINARIA, TIPO_PAGAMENTO, NOTE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		sqlStrings[intConstants3[2]] = "UPDATE CONDOMINI SET AMM_NOMINATIVO = ?, AMM_TELEFONO_FISSO = ?, AMM_TELEFONO_MOBILE = ?, AMM_EMAIL = ?, AMM_EMAIL_PEC = ?, DATA_INIZIO_GEST = ?, DATA_FINE_GEST = ?, QUOTA_COND_ORDINARIA = ?, TIPO_PAGAMENTO = ?, NOTE = ? WHERE ID_IMMOBILE = ? AND CONDO_PROGR = ?";
		sqlStrings[intConstants3[3]] = "DELETE FROM CONDOMINI WHERE ID_IMMOBILE = ? AND CONDO_PROGR = ?";
		sqlStrings[intConstants3[4]] = "SELECT * FROM CONDOMINI WHERE ID_IMMOBILE = ";
		sqlStrings[intConstants3[5]] = " AND (DATA_INIZIO_GEST IS NULL OR EXTRACT(YEAR FROM DATA_INIZIO_GEST) <= '";
		sqlStrings[intConstants3[6]] = "')";
		sqlStrings[intConstants3[7]] = " AND (DATA_FINE_GEST IS NULL OR EXTRACT(YEAR FROM DATA_FINE_GEST) >= '";
		sqlStrings[intConstants3[8]] = "')";
		sqlStrings[intConstants3[9]] = " ORDER BY DATA_INIZIO_GEST, CONDO_PROGR";
		sqlStrings[intConstants3[10]] = "ID_IMMOBILE";
		sqlStrings[intConstants3[11]] = "CONDO_PROGR";
		sqlStrings[intConstants3[12]] = "AMM_NOMINATIVO";
		sqlStrings[intConstants3[13]] = "AMM_TELEFONO_FISSO";
		sqlStrings[intConstants3[14]] = "AMM_TELEFONO_MOBILE";
		sqlStrings[intConstants3[15]] = "AMM_EMAIL";
		sqlStrings[intConstants3[16]] = "AMM_EMAIL_PEC";
		sqlStrings[intConstants3[17]] = "DATA_INIZIO_GEST";
		sqlStrings[intConstants3[18]] = "DATA_FINE_GEST";
		sqlStrings[intConstants3[19]] = "QUOTA_COND_ORDINARIA";
		sqlStrings[intConstants3[20]] = "TIPO_PAGAMENTO";
		sqlStrings[intConstants3[21]] = "NOTE";
	}

	/** Decodifica Base64 seguita da XOR carattere per carattere con la chiave. */
	private static String decodeBase64Xor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] k = key.toCharArray();
		int j = intConstants3[0];
		for (final char c : encoded.toCharArray()) {
			sb.append((char) (c ^ k[j % k.length]));
			j++;
		}
		return String.valueOf(sb);
	}

	private static String decryptDes(String encrypted, String key) {
		try {

			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)),
					intConstants3[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants3[2], secretKeySpec);
			final byte[] plainText =
					cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			return new String(plainText, StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDesBlank(String encrypted, String key) {
		try {
			final SecretKeySpec secretKeySpec =
					new SecretKeySpec(
							MessageDigest.getInstance("")
									.digest(key.getBytes(StandardCharsets.UTF_8)),
							"");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(
					intConstants3[2], secretKeySpec);
			final byte[] plainText =
					cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			return new String(plainText, StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static {
		// Order matters: initSqlStrings sizes and indexes its array through intConstants3, which
		// stays null until initIntConstants has run.
		initIntConstants();
		initSqlStrings();
	}

	/**
	 * Null test used before closing resources and before reading anno.
	 */
	private static boolean isNotNull(Object o) {
		return o != null;
	}

	/**
	 * Returns true only for 0; callers turn booleans into 0 or 1 before passing them in.
	 */
	private static boolean isZero(int i) {
		return i == 0;
	}

	/** Tabella degli indici usati per le stringhe e per i parametri delle query. */
	private static void initIntConstants() {
		// Twenty-three slots. initSqlStrings reads the last one as the size of sqlStrings, and
		// entries 1 to 12 also serve as JDBC parameter positions in the write methods.
		intConstants3 = new int[23];
		intConstants3[0] = (0x51 ^ 0x1a) & ~(0xc4 ^ 0x8f);
		intConstants3[1] = 1;
		intConstants3[2] = "  ".length();
		intConstants3[3] = "   ".length();
		intConstants3[4] = 0x6e ^ 0x6a;
		intConstants3[5] = 0x4a ^ 0x7e ^ (0x39 ^ 8);
		intConstants3[6] = 0x42 ^ 0x44;
		intConstants3[7] = 0x1d ^ 0x45 ^ (0xcb ^ 0x94);
		intConstants3[8] = 0x57 ^ 0x5f;
		intConstants3[9] = 0xf8 ^ 0x9b ^ (0x4a ^ 0x20);
		intConstants3[10] = 0x21 ^ 0x2b;
		intConstants3[11] = 1 ^ 0x4d ^ (0x76 ^ 0x31);
		intConstants3[12] = 0xc6 ^ 0x8c ^ (0x4b ^ 0xd);
		intConstants3[13] = 88 + 107 - 105 + 82 ^ 93 + 11 - 80 + 137;
		intConstants3[14] = 0xa5 ^ 0xab;
		intConstants3[15] = 85 + 148 - 112 + 28 ^ 138 + 88 - 119 + 47;
		intConstants3[16] = 0xac ^ 0xbc;
		intConstants3[17] = 106 + 60 - 122 + 91 ^ 25 + 141 - 35 + 19;
		intConstants3[18] = 0xf ^ 4 ^ (0x38 ^ 0x21);
		intConstants3[19] = 0x3a ^ 0x29;
		intConstants3[20] = 0x85 ^ 0x91;
		intConstants3[21] = 0x26 ^ 0x74 ^ (0xf9 ^ 0xbe);
		intConstants3[22] = 0x50 ^ 0x46;
	}
}
