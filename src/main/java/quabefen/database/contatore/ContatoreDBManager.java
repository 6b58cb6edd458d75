/*
 * Stores, changes, deletes and lists meter-reading rows (Contatore objects) in the CONTATORI table
 * over JDBC. Every SQL text and column name is read from the static texts array, through the
 * identity table in indices, and both arrays are filled once by the static block. The JDBC
 * parameter positions are also taken from indices, so they must match the placeholder order in
 * each SQL string. Each public method opens its own connection with the inherited getConnection,
 * logs and rethrows any SQLException, and closes the connection in finally.
 */
package quabefen.database.contatore;

import quabefen.database.DataBaseManager;
import quabefen.model.Contatore;
import quabefen.view.utils.UtilityData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ContatoreDBManager extends DataBaseManager {
	private static final Logger LOGGER = Logger.getLogger(ContatoreDBManager.class.getName());
	
	/**
	 * String table holding the SQL texts and column names; initStrings fills it.
	 */
	private static String[] texts;
	/**
	 * Identity map where slot i holds i, used as string slots, 1-based JDBC parameter positions
	 * and numeric arguments.
	 */
	private static int[] indices;

	/**
	 * Instance initializers run after the static block, so texts is already filled here and slot 0
	 * is "CONTATORI".
	 */
	private final String TABLE_NAME = texts[indices[0]];

	static {
	    // initIndices must run first, because initStrings sizes and indexes texts through indices.
	    initIndices();
	    initStrings();
	}

	private static void initIndices() {
	    indices = new int[15];
	    indices[0] = 0;
	    indices[1] = 1;
	    indices[2] = 2;
	    indices[3] = 3;
	    indices[4] = 4;
	    indices[5] = 5;
	    indices[6] = 6;
	    indices[7] = 7;
	    indices[8] = 8;
	    indices[9] = 9;
	    indices[10] = 10;
	    indices[11] = 11;
	    indices[12] = 12;
	    indices[13] = 13;
	    indices[14] = 14;
	}

	// Fills the string table used by the queries below
	private static void initStrings() {
	    // The length is indices[14], which is 14, so the valid slots are 0 to 13; a new string
	    // needs a larger size.
	    texts = new String[indices[14]];
	    texts[indices[0]] = "CONTATORI";
	    texts[indices[1]] = "INSERT INTO CONTATORI (ID_IMMOBILE, TIPO_CONTATORE, DATA_LETTURA, LETTURA, NOTE) VALUES (?, ?, ?, ?, ?)";
	    texts[indices[2]] = "UPDATE CONTATORI SET TIPO_CONTATORE = ?, DATA_LETTURA = ?, LETTURA = ?, NOTE = ? WHERE ID_IMMOBILE = ? AND CONTATORE_PROGR = ?";
	    texts[indices[3]] = "DELETE FROM CONTATORI WHERE ID_IMMOBILE = ? AND CONTATORE_PROGR = ?";
	    // Slots 4 to 7 are fragments that select joins; the property id is appended straight after
	    // slot 4.
	    texts[indices[4]] = "SELECT * FROM CONTATORI WHERE ID_IMMOBILE = ";
	    texts[indices[5]] = " AND EXTRACT(YEAR FROM DATA_LETTURA) = ";
	    texts[indices[6]] = "";
	    texts[indices[7]] = " ORDER BY TIPO_CONTATORE, DATA_LETTURA";
	    texts[indices[8]] = "ID_IMMOBILE";
	    texts[indices[9]] = "CONTATORE_PROGR";
	    texts[indices[10]] = "DATA_LETTURA";
	    texts[indices[11]] = "LETTURA";
	    texts[indices[12]] = "TIPO_CONTATORE";
	    texts[indices[13]] = "NOTE";
	}

	// Base64-decodes the text and XORs it with the repeating key
	private static String xorDecode(String encoded, String key) {
	    byte[] data = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
	    String str = new String(data, StandardCharsets.UTF_8);
	    StringBuilder result = new StringBuilder();
	    char[] keyChars = key.toCharArray();
	    int k = indices[0];
	    for (char c : str.toCharArray()) {
	        result.append((char) (c ^ keyChars[k % keyChars.length]));
	        k++;
	    }
	    return result.toString();
	}


	private static String decryptDes(String encrypted, String secret) {
	    try {
	        MessageDigest md = MessageDigest.getInstance("");
	        byte[] keyBytes = md.digest(secret.getBytes(StandardCharsets.UTF_8));
	        SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, indices[8]), "DES");
	        Cipher cipher = Cipher.getInstance("DES");
	        cipher.init(indices[2], keySpec);
	        byte[] cipherBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
	        return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}

	private static String decryptWithHashKey(String encrypted, String secret) {
	    try {
	        MessageDigest md = MessageDigest.getInstance("");
	        byte[] keyBytes = md.digest(secret.getBytes(StandardCharsets.UTF_8));
	        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
	        Cipher cipher = Cipher.getInstance("");
	        cipher.init(indices[2], keySpec);
	        byte[] cipherBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
	        return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	/**
	 * CONTATORE_PROGR is not part of the INSERT. Type and note are stored in upper case through
	 * UtilityData.getUpperValue.
	 */
	public void insert(Contatore contatore) throws SQLException {
		Connection connection = null;
		try {
			String sql = texts[indices[1]];
			connection = getConnection();
			PreparedStatement statement = connection.prepareStatement(sql);
			// Positions 1 to 5 follow the column order of the INSERT: ID_IMMOBILE, TIPO_CONTATORE,
			// DATA_LETTURA, LETTURA, NOTE.
			statement.setLong(indices[1], contatore.getIdImmobile());
			statement.setString(indices[2], UtilityData.getUpperValue(contatore.getTipoContatore()));
			statement.setTimestamp(indices[3], UtilityData.getTimestamp(contatore.getDataLettura()));
			statement.setDouble(indices[4], contatore.getLettura());
			statement.setString(indices[5], UtilityData.getUpperValue(contatore.getNote()));

			statement.executeUpdate();
		} catch (SQLException e) {
			// The exception is logged and then rethrown, so callers still see the failure.
			LOGGER.log( Level.ERROR, e.getMessage(), e );
			throw e;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				// A failure while closing is only logged, so it cannot hide an exception thrown in
				// the try.
				LOGGER.error(e);
			}
		}
	}

	/**
	 * The row is identified by ID_IMMOBILE plus CONTATORE_PROGR, so the object must carry both
	 * values, for example values taken from select.
	 */
	public void delete(Contatore contatore) throws SQLException {
		Connection connection = null;
		try {
			String sql = texts[indices[3]];
			connection = getConnection();
			PreparedStatement statement = connection.prepareStatement(sql);

			statement.setLong(indices[1], contatore.getIdImmobile());
			statement.setLong(indices[2], contatore.getContatoreProgr());

			statement.executeUpdate();
		} catch (SQLException e) {
			LOGGER.log( Level.ERROR, e.getMessage(), e );
			throw e;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
	}

	/**
	 * The key fields cannot be changed here, because they only appear in the WHERE clause.
	 */
	public void update(Contatore contatore) throws SQLException {
		Connection connection = null;
		try {
			String sql = texts[indices[2]];
			connection = getConnection();
			PreparedStatement statement = connection.prepareStatement(sql);
			// Positions 1 to 4 bind the SET columns in order, and 5 and 6 bind the WHERE key, as
			// in texts[2].
			statement.setString(indices[1], UtilityData.getUpperValue(contatore.getTipoContatore()));
			statement.setTimestamp(indices[2], UtilityData.getTimestamp(contatore.getDataLettura()));
			statement.setDouble(indices[3], contatore.getLettura());
			statement.setString(indices[4], UtilityData.getUpperValue(contatore.getNote()));

			statement.setLong(indices[5], contatore.getIdImmobile());
			statement.setLong(indices[6], contatore.getContatoreProgr());

			statement.executeUpdate();
		} catch (SQLException e) {
			LOGGER.log( Level.ERROR, e.getMessage(), e );
			throw e;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}

	}
   /**
    * Returns an empty list, never null, when no rows match. For id 7 and a non-empty filter the
    * SQL is "SELECT * FROM CONTATORI WHERE ID_IMMOBILE = 7 AND EXTRACT(YEAR FROM DATA_LETTURA) = ?
    * ORDER BY TIPO_CONTATORE, DATA_LETTURA".
    */
   public ArrayList<Contatore> select(Long idImmobile, String filter) throws SQLException {
		ArrayList<Contatore> list = new ArrayList<Contatore>();
		Connection connection = null;
		ResultSet rs = null;
		try {
			// The id is joined in as text rather than bound, so a null id yields "ID_IMMOBILE =
			// null".
			String sql = texts[indices[4]] + idImmobile;
			// This check must match the one before setString, so that a placeholder is added
			// exactly when a value is bound to it.
			if (filter != null && !filter.isEmpty()) {
				sql += texts[indices[5]] + "?" + texts[indices[6]];
			}
			sql +=  texts[indices[7]];

			connection = getConnection();
			PreparedStatement statement = connection.prepareStatement(sql);
			if (filter != null && !filter.isEmpty()) {
				// The year filter is bound as a string at position 1, the only placeholder in this
				// query.
				statement.setString(1, filter);
			}
			rs = statement.executeQuery();
			while (rs.next()) {
				Contatore contatore = new Contatore();
				contatore.setIdImmobile(rs.getLong(texts[indices[8]]));
				contatore.setContatoreProgr(rs.getLong(texts[indices[9]]));
				// The reading date is read back through getDate although insert and update write
				// it as a timestamp.
				contatore.setDataLettura(rs.getDate(texts[indices[10]]));
				contatore.setLettura(rs.getDouble(texts[indices[11]]));
				contatore.setTipoContatore(rs.getString(texts[indices[12]]));
				contatore.setNote(rs.getString(texts[indices[13]]));
				
				list.add(contatore);
			}
		} catch (SQLException e) {
			LOGGER.log( Level.ERROR, e.getMessage(), e );
			throw e;
		} finally {
			try {
				// The result set is closed before the connection that produced it.
				if (rs != null) {
					rs.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
		return list;
	}

}
