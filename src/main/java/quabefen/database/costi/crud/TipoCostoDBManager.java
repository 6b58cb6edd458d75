/*
 * Reads and writes rows of the cost-type table, one language at a time, and maps them to TipoCosto
 * objects. Each public method gets a connection from the inherited getConnection, prepares a
 * statement whose SQL text and column names come from the static string table, binds its
 * parameters by index, and closes the connection in a finally block. Language codes are
 * upper-cased before binding, so lookups, deletes and updates all use the same form. An
 * SQLException from the work itself is logged and rethrown, while a failure to close the
 * connection is only logged.
 */
package quabefen.database.costi.crud;

import quabefen.database.DataBaseManager;
import quabefen.model.costi.TipoCosto;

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

public class TipoCostoDBManager extends DataBaseManager {

	private final String TABLE_NAME = stringTable3[intTable[0]];
	private final static Logger LOGGER = Logger.getLogger(TipoCostoDBManager.class.getName());
	
	
	public List<TipoCosto> selectAll( String tcLanguage) throws SQLException {
		String query = null;
		Connection con = null;
		TipoCosto c = null;
		
		List<TipoCosto> tcList = new ArrayList<TipoCosto>();
		
		 
		
		try {			
			// A null language throws NullPointerException here, before any connection is opened,
			// so the finally block has nothing to close.
			tcLanguage = tcLanguage.toUpperCase();
			// the language is bound as a parameter of the query
			query = placeholderQuery(stringTable3[intTable[4]], stringTable3[intTable[5]]);
			con = this.getConnection();
			PreparedStatement ps = con.prepareStatement(query);
			// intTable[1] is 1, and JDBC parameter indexes start at 1, so this binds the single
			// placeholder that placeholderQuery inserted.
			ps.setString(intTable[1], tcLanguage);
			ResultSet rs = ps.executeQuery();
			
			// Adds one TipoCosto per row, in TC_ID order. If no row has the language, the method
			// returns an empty list, never null.
			while (!isZero(rs.next() ? 1 : 0)) {
				c = new TipoCosto(rs.getInt(stringTable3[intTable[6]]), rs.getString(stringTable3[intTable[7]]),
						rs.getString(stringTable3[intTable[8]]), rs.getString(stringTable3[intTable[9]]));
				tcList.add(c);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			// The exception is logged with its stack trace and then rethrown unchanged, so callers
			// still see the driver's error.
			LOGGER.log(Level.ERROR,e.getMessage(),e);
			throw e;
       
		} finally {			
			// A close failure is only logged, so it cannot replace the list being returned or hide
			// an exception already thrown.
			try {
				if (isNotNull(con)) {
					con.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		} 
        return tcList;
	}
	
	/**
	 * Returns null when no row matches both the id and the upper-cased language.
	 */
	public TipoCosto selectByKey(int tcId, String tcLanguage) throws SQLException {
		String query = null;
		Connection con = null;
		TipoCosto c = null;
		
		
		try {
			tcLanguage = tcLanguage.toUpperCase();
			query = stringTable3[intTable[10]];
			con = this.getConnection();
			PreparedStatement ps = con.prepareStatement(query);
			// Indexes 1 and 2 follow the order of TC_ID and TC_LANGUAGE in query 10.
			ps.setInt(intTable[1], tcId);
			ps.setString(intTable[2], tcLanguage);
			
			ResultSet rs = ps.executeQuery();
			
			if (isTrue(rs.next() ? 1 : 0)) {
				c = new TipoCosto(rs.getInt(stringTable3[intTable[11]]), rs.getString(stringTable3[intTable[12]]),
						rs.getString(stringTable3[intTable[13]]), rs.getString(stringTable3[intTable[14]]));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			LOGGER.log(Level.ERROR,e.getMessage(),e);
			throw e;

		} finally {
			try {
				if (isNotNull(con)) {
					con.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
		return c;
	}
	/**
	 * Any non-zero value counts as true. Callers pass rs.next() ? 1 : 0.
	 */
	private static boolean isTrue(int aBoolean) {
		return aBoolean != 0;
	}

	/**
	 * Joins two halves of a query around a JDBC placeholder and drops the quote pair that
	 * surrounded it. For example, "... TC_LANGUAGE = '" and "' ORDER BY TC_ID" become "...
	 * TC_LANGUAGE = ? ORDER BY TC_ID". If either quote is missing, "?" is put between the
	 * unchanged strings.
	 */
	private static String placeholderQuery(String prefix, String suffix) {
		if (prefix.endsWith("'") && suffix.startsWith("'")) {
			prefix = prefix.substring(0, prefix.length() - 1);
			suffix = suffix.substring(1);
		}
		return prefix + "?" + suffix;
	}

	/**
	 * Deletes only the row for this id and language. The update count is ignored, so a key that
	 * matches nothing does not raise an error. A null tcId fails when it is unboxed for setInt.
	 */
	public void delete(Integer tcId, String tcLanguage) throws SQLException {
		String query = null;
		Connection con = null;
		
		
		try {
			tcLanguage = tcLanguage.toUpperCase();
			query = stringTable3[intTable[3]];
			con = this.getConnection();
			PreparedStatement ps = con.prepareStatement(query);
			ps.setInt(intTable[1], tcId);
			ps.setString(intTable[2], tcLanguage);
			ps.executeUpdate();

			ps.close();

		} catch (SQLException e) {
			LOGGER.log(Level.ERROR,e.getMessage(),e);
			throw e;

		} finally {
			try {
				if (isNotNull(con)) {
					con.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isNotNull(Object obj) {
		return obj != null;
	}

	/**
	 * The INSERT lists no TC_ID column, so the database assigns the id. The first generated-key
	 * column is then copied into tp. If the driver returns no key, tp keeps its previous id.
	 */
	public void insert(TipoCosto tp) throws SQLException {
		String query = null;
		Connection con = null;
	

		

		try {
			query = stringTable3[intTable[1]];
			con = this.getConnection();
			PreparedStatement ps = con.prepareStatement(query, java.sql.Statement.RETURN_GENERATED_KEYS);
			// The language is stored upper-cased, which matches the upper-cased values that the
			// select and delete methods bind.
			ps.setString(intTable[1], tp.getTcLanguage().toUpperCase());
			ps.setString(intTable[2], tp.getTcDescrBreve());
			ps.setString(intTable[3], tp.getTcDescrLunga());

			ps.executeUpdate();
			ResultSet rs = ps.getGeneratedKeys();
			if (isTrue(rs.next() ? 1 : 0))
				tp.setTcId(rs.getInt(intTable[1]));
			rs.close();
			ps.close();
		} catch (SQLException e) {
			LOGGER.log(Level.ERROR,e.getMessage(),e);
			throw e;
	    
		} finally {
			try {
				if (isNotNull(con)) {
					con.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
	}

	/**
	 * Binds the two descriptions first, then the id and the language, matching the placeholder
	 * order of query 2. Id and language together pick the row, so a TipoCosto whose language has
	 * changed updates a different row or none at all.
	 */
	public void update(TipoCosto tp) throws SQLException {
		String query = null;
		Connection con = null;

		
		
		
		try {
			query = stringTable3[intTable[2]];
			con = this.getConnection();
			PreparedStatement ps = con.prepareStatement(query);
			ps.setString(intTable[1], tp.getTcDescrBreve());
			ps.setString(intTable[2], tp.getTcDescrLunga());
			ps.setInt(intTable[3], tp.getTcId());
			ps.setString(intTable[4], tp.getTcLanguage().toUpperCase());
			
			ps.executeUpdate();
			ps.close();
			
		} catch (SQLException e) {
			LOGGER.log(Level.ERROR,e.getMessage(),e);
			throw e;
	    
		} finally {
			try {
				if (isNotNull(con)) {
					con.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}
	}
	
	
 	
	private static boolean isLessThan(int arg0, int arg1) {
		return arg0 < arg1;
	}
	private static int[] intTable;
	private static String[] stringTable3;

	static {
		// intTable must be filled first, because initStringTable3 reads it for the array size and
		// for every index. In the reverse order the first read would throw.
		initIntTable();
		initStringTable3();
		
	}
	private static void initIntTable() {
		// Every entry equals its own index, so intTable[i] is simply i for 0 to 15.
		intTable = new int[16];
		intTable[0] = 0;
		intTable[1] = 1;
		intTable[2] = 2;
		intTable[3] = 3;
		intTable[4] = 4;
		intTable[5] = 5;
		intTable[6] = 6;
		intTable[7] = 7;
		intTable[8] = 8;
		intTable[9] = 9;
		intTable[10] = 10;
		intTable[11] = 11;
		intTable[12] = 12;
		intTable[13] = 13;
		intTable[14] = 14;
		intTable[15] = 15;
	}

	// Fills the queries and column names
	private static void initStringTable3() {
		// The size is intTable[15], which is 15, so valid indexes run from 0 to 14.
		stringTable3 = new String[intTable[15]];
		stringTable3[intTable[0]] = "F21_TIPO_COSTO";
		stringTable3[intTable[1]] = "INSERT INTO F21_TIPO_COSTO (TC_LANGUAGE, TC_DESCR_BREVE, TC_DESCR_LUNGA) VALUES (?, ?, ?)";
		stringTable3[intTable[2]] = "UPDATE F21_TIPO_COSTO SET TC_DESCR_BREVE = ?, TC_DESCR_LUNGA = ? WHERE TC_ID = ? AND TC_LANGUAGE = ?";
		stringTable3[intTable[3]] = "DELETE FROM F21_TIPO_COSTO WHERE TC_ID = ? AND TC_LANGUAGE = ?";
		// Entries 4 and 5 are the two halves of the language query around its quoted value.
		// selectAll passes them to placeholderQuery, which replaces the quotes with a bound
		// parameter.
		stringTable3[intTable[4]] = "SELECT TC_ID, TC_LANGUAGE, TC_DESCR_BREVE, TC_DESCR_LUNGA FROM F21_TIPO_COSTO WHERE TC_LANGUAGE = '";
		stringTable3[intTable[5]] = "' ORDER BY TC_ID";
		// Entries 6 to 9 are the column names read by selectAll. Entries 11 to 14 repeat the same
		// names for selectByKey.
		stringTable3[intTable[6]] = "TC_ID";
		stringTable3[intTable[7]] = "TC_LANGUAGE";
		stringTable3[intTable[8]] = "TC_DESCR_BREVE";
		stringTable3[intTable[9]] = "TC_DESCR_LUNGA";
		stringTable3[intTable[10]] = "SELECT TC_ID, TC_LANGUAGE, TC_DESCR_BREVE, TC_DESCR_LUNGA FROM F21_TIPO_COSTO WHERE TC_ID = ? AND TC_LANGUAGE = ?";
		stringTable3[intTable[11]] = "TC_ID";
		stringTable3[intTable[12]] = "TC_LANGUAGE";
		stringTable3[intTable[13]] = "TC_DESCR_BREVE";
		stringTable3[intTable[14]] = "TC_DESCR_LUNGA";
	}

	// DES decryption with a key taken from the first bytes of the secret's digest
	private static String decryptDes6(String strToDecrypt, String secret) {
		try {
			byte[] digestOfPassword = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
			byte[] keyBytes = Arrays.copyOf(digestOfPassword, intTable[8]);

			SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[2], key);
			byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8)));
			return new String(plainTextBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String decodeXor2(String encryptedStr, String secret) {

		encryptedStr = new String(Base64.getDecoder().decode(encryptedStr.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder decryptedStrBuilder = new StringBuilder();
		char[] key = secret.toCharArray();
		int keyIndex = intTable[0];

		for (char inputChar : encryptedStr.toCharArray()) {
			decryptedStrBuilder.append((char) (inputChar ^ key[keyIndex % key.length]));
			keyIndex += 1;
		}

		return String.valueOf(decryptedStrBuilder);
	}

	// Decryption with a key made from the whole digest of the secret
	private static String decryptText(String strToDecrypt, String secret) {
		try {
			byte[] digestOfPassword = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec key = new SecretKeySpec(digestOfPassword, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[2], key);
			byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8)));
			return new String(plainTextBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
