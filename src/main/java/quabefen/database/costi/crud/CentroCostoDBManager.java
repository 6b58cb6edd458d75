/*
 * Reads and writes cost-centre rows in one table, keyed by id together with a language code. Each
 * public method takes a fresh connection from the inherited getConnection, prepares one statement,
 * binds its parameters by position, and closes the connection in a finally block. Every SQL
 * failure is logged and then rethrown. Language values are uppercased on every path, so stored and
 * queried codes share one case. SQL text, column names and bind positions come from two static
 * tables, and the static initializer must fill intConstants before sqlStrings.
 */
package quabefen.database.costi.crud;

import quabefen.database.DataBaseManager;
import quabefen.model.costi.CentroCosto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CentroCostoDBManager extends DataBaseManager {

	/**
	 * Resolved when an instance is built, which is after the static block has filled sqlStrings;
	 * initSqlStrings stores the table name under intConstants[0].
	 */
	private final String TABLE_NAME = sqlStrings[intConstants[0]];
	
	private static final Logger LOGGER = Logger.getLogger(CentroCostoDBManager.class.getName());

	/*
	 * Inserimento nuovo generico
	 */
	public void insert(CentroCosto centro) throws SQLException {
		// Declared outside the try so the finally block can close it even when preparing or
		// executing throws.
		Connection conn = null;
		try {
			String sql = sqlStrings[intConstants[1]];
			conn = this.getConnection();
			// RETURN_GENERATED_KEYS asks the driver for the key the database assigns, which is
			// read back below.
			PreparedStatement statement = conn.prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS);
			// JDBC bind positions start at 1, and intConstants[1..3] hold 1, 2 and 3. A null
			// language throws NullPointerException here; it is not caught as SQLException, but the
			// finally block still closes the connection.
			statement.setString(intConstants[1], centro.getCcLanguage().toUpperCase());
			statement.setString(intConstants[2], centro.getCcDescrBreve());
			statement.setString(intConstants[3], centro.getCcDescrLunga());
			
			statement.executeUpdate();
			
			ResultSet resultSet = statement.getGeneratedKeys();
			// If the driver returns no key row, the id already on centro stays unchanged.
			if (resultSet.next()) {
				// The key is read from the first column of the generated-keys row.
				centro.setCcId(resultSet.getInt(intConstants[1]));
			}
			resultSet.close();
			statement.close();
		} catch (SQLException ex) {
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			throw ex;
		} finally {
			// A failure while closing is only logged, so it never replaces the exception being
			// rethrown or a result already produced.
			try {
				if (null != conn) {
					conn.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
	}

	/*
	 * Selezione per chiave
	 */
	public CentroCosto selectByKey(int id, String language) throws SQLException {
		Connection conn = null;
		CentroCosto ret = null;
		try {
			// Uppercased to match the form insert stores; a null language fails here before any
			// connection is opened.
			language = language.toUpperCase();
			String sql = sqlStrings[intConstants[10]];			
			conn = this.getConnection();
			PreparedStatement statement = conn.prepareStatement(sql);
			statement.setInt(intConstants[1], id);
			statement.setString(intConstants[2], language);

			ResultSet resultSet = statement.executeQuery();
			// Only the first matching row is used, and ret stays null when nothing matches.
			if (resultSet.next()) {
				// Columns are read by name from the slots initSqlStrings fills under
				// intConstants[11..14].
				ret = new CentroCosto(resultSet.getInt(sqlStrings[intConstants[11]]),
						resultSet.getString(sqlStrings[intConstants[12]]),
						resultSet.getString(sqlStrings[intConstants[13]]),
						resultSet.getString(sqlStrings[intConstants[14]]));
			}
			resultSet.close();
			statement.close();
		} catch (SQLException ex) {
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			throw ex;
		} finally {
			try {
				if (null != conn) {
					conn.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
		return ret;
	}

	/*
	 * Selezione per lingua
	 */
	public List<CentroCosto> selectAll(String language) throws SQLException {
		
		Connection conn = null;
		// Starts empty, so a language with no rows yields an empty list rather than null.
		List<CentroCosto> list = new ArrayList<>();
		try {
			language = language.toUpperCase();
			// la lingua viene passata come parametro al posto del valore tra apici nel testo SQL
			String sql = parameterizedSql(sqlStrings[intConstants[4]], sqlStrings[intConstants[5]]);

			conn = this.getConnection();

			PreparedStatement statement = conn.prepareStatement(sql);
			statement.setString(intConstants[1], language);
			ResultSet resultSet = statement.executeQuery();

			// Rows arrive in the order set by the suffix text, and one CentroCosto is built per
			// row from the names under intConstants[6..9].
			while (resultSet.next()) {
				CentroCosto item = new CentroCosto(resultSet.getInt(sqlStrings[intConstants[6]]),
						resultSet.getString(sqlStrings[intConstants[7]]),
						resultSet.getString(sqlStrings[intConstants[8]]),
						resultSet.getString(sqlStrings[intConstants[9]]));
				
				list.add(item);
			}
			resultSet.close();
			statement.close();
		} catch (SQLException ex) {
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			throw ex;
		} finally {
			try {
				if (null != conn) {
					conn.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
		return list;
	}

	/*
	 * Aggiornamento generico
	 */
	public void update(CentroCosto centro) throws SQLException {
		Connection conn = null;
		try {
			String sql = sqlStrings[intConstants[2]];
			conn = this.getConnection();
			PreparedStatement statement = conn.prepareStatement(sql);
			// Binds follow the UPDATE text: the two descriptions come first, then id and language
			// for the WHERE clause. Only the descriptions change. If no row matches, zero rows are
			// updated and no error is raised.
			statement.setString(intConstants[1], centro.getCcDescrBreve());
			statement.setString(intConstants[2], centro.getCcDescrLunga());			
			statement.setInt(intConstants[3], centro.getCcId());
			statement.setString(intConstants[4], centro.getCcLanguage().toUpperCase());
			
			statement.executeUpdate();
			statement.close();
		} catch (SQLException ex) {
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			throw ex;
		} finally {
			try {
				if (null != conn) {
					conn.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
	}

	/*
	 * Cancellazione per id e lingua
	 */
	public void delete(Integer id, String lang) throws SQLException {
		Connection conn = null;
		try {
			String sql = sqlStrings[intConstants[3]];
			conn = this.getConnection();
			PreparedStatement statement = conn.prepareStatement(sql);
			// The id is an Integer, so a null id fails with NullPointerException when it is
			// unboxed for setInt.
			statement.setInt(intConstants[1], id);
			statement.setString(intConstants[2], lang.toUpperCase());
			statement.executeUpdate();
			statement.close();
		} catch (SQLException ex) {
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			throw ex;
		} finally {
			try {
				if (null != conn) {
					conn.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
	}

	/**
	 * Joins a prefix and a suffix around a single bind marker. For example, "... CC_LANGUAGE = '"
	 * and "' ORDER BY CC_ID" become "... CC_LANGUAGE = ? ORDER BY CC_ID".
	 */
	private static String parameterizedSql(String prefix, String suffix) {
		// Quotes are dropped only when both are present. Otherwise both parts are kept whole and
		// "?" is placed between them.
		if (prefix.endsWith("'") && suffix.startsWith("'")) {
			prefix = prefix.substring(0, prefix.length() - 1);
			suffix = suffix.substring(1);
		}
		return prefix + "?" + suffix;
	}

	/**
	 * Declared after TABLE_NAME but filled by the static block during class initialization, which
	 * finishes before any instance exists.
	 */
	private static int[] intConstants;
	private static String[] sqlStrings;

	static {
		// This order is required because initSqlStrings sizes and indexes its array with values
		// from intConstants.
		initIntConstants();
		initSqlStrings();
	}

	private static void initIntConstants() {
		intConstants = new int[16];
		intConstants[0] = ((119 + 30 - 0 + 16 ^ 71 + 70 - 88 + 75) & (93 + 121 - 159 + 78 ^ 94 + 68 - 3 + 1 ^ -" ".length()));
		// The lengths of these space strings give 1, 2 and 3, which serve as the JDBC bind
		// positions and the first-column index.
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = (0x86 ^ 0xc6 ^ (0x1b ^ 0x5f));
		intConstants[5] = (0xc0 ^ 0xc5);
		intConstants[6] = (3 ^ 5);
		intConstants[7] = (89 + 101 - 151 + 104 ^ 44 + 76 - 47 + 63);
		intConstants[8] = (130 + 12 - 122 + 128 ^ 68 + 41 - 51 + 98);
		intConstants[9] = (0x6c ^ 0x32 ^ (0x4e ^ 0x19));
		intConstants[10] = (0x25 ^ 0x1e ^ (0xa7 ^ 0x96));
		intConstants[11] = (0xc2 ^ 0x82 ^ (0x63 ^ 0x28));
		intConstants[12] = (0x38 ^ 0x34);
		intConstants[13] = (0xad ^ 0xc6 ^ (0x42 ^ 0x24));
		intConstants[14] = (0xb2 ^ 0xbc);
		intConstants[15] = (125 + 79 - 134 + 60 ^ 75 + 10 - 55 + 111);
	}

	private static String decryptDes(String value, String passphrase) {
		try {
			byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), intConstants[8]);
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], secretKeySpec);
			byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static String decryptCipher(String value, String passphrase) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[2], secretKeySpec);
			byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String value, String key) {
		value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int index = intConstants[0];

		for (char chr : value.toCharArray()) {
			builder.append((char) (chr ^ keyChars[index % keyChars.length]));
			index++;
		}

		return String.valueOf(builder);
	}

	private static void initSqlStrings() {
		// Both the array length and every slot index come from intConstants, so this runs only
		// after initIntConstants.
		sqlStrings = new String[intConstants[15]];
		sqlStrings[intConstants[0]] = "F21_CENTRO_COSTO";
		sqlStrings[intConstants[1]] = "INSERT INTO F21_CENTRO_COSTO (CC_LANGUAGE, CC_DESCR_BREVE, CC_DESCR_LUNGA) VALUES (?, ?, ?)";
		sqlStrings[intConstants[2]] = "UPDATE F21_CENTRO_COSTO SET CC_DESCR_BREVE = ?, CC_DESCR_LUNGA = ? WHERE CC_ID = ? AND CC_LANGUAGE = ?";
		sqlStrings[intConstants[3]] = "DELETE FROM F21_CENTRO_COSTO WHERE CC_ID = ? AND CC_LANGUAGE = ?";
		sqlStrings[intConstants[4]] = "SELECT CC_ID, CC_LANGUAGE, CC_DESCR_BREVE, CC_DESCR_LUNGA FROM F21_CENTRO_COSTO WHERE CC_LANGUAGE = '";
		sqlStrings[intConstants[5]] = "' ORDER BY CC_ID";
		// These column names are read by selectAll.
		sqlStrings[intConstants[6]] = "CC_ID";
		sqlStrings[intConstants[7]] = "CC_LANGUAGE";
		sqlStrings[intConstants[8]] = "CC_DESCR_BREVE";
		sqlStrings[intConstants[9]] = "CC_DESCR_LUNGA";
		sqlStrings[intConstants[10]] = "SELECT CC_ID, CC_LANGUAGE, CC_DESCR_BREVE, CC_DESCR_LUNGA FROM F21_CENTRO_COSTO WHERE CC_ID = ? AND CC_LANGUAGE = ?";
		// The same column names are stored again in separate slots, which selectByKey reads.
		sqlStrings[intConstants[11]] = "CC_ID";
		sqlStrings[intConstants[12]] = "CC_LANGUAGE";
		sqlStrings[intConstants[13]] = "CC_DESCR_BREVE";
		sqlStrings[intConstants[14]] = "CC_DESCR_LUNGA";
	}

}
