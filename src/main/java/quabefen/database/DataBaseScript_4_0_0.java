/*
 * Installs the 4.0.0 schema: install creates the DATA_BASE_INFO table, inserts one row with this
 * machine's computer and user names, the current date and a DAYS_FOR_UPDATE of 100, then sets
 * DB_VERSION to 4.0.0. All SQL text is held in decryptedStrings, which the static initializer
 * fills before any constant or install reads it. Every lookup goes through intConstants. Success
 * or failure is reported to DataBaseManager, and a failure is rethrown.
 */
package quabefen.database;

import quabefen.view.utils.UtilityMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Classe SQL per l'installazione dei DATABASE della versione 4.0.0 <br>
 */
public class DataBaseScript_4_0_0 {

	/**
	 * Slot i holds i, so decryptedStrings[intConstants[6]] is entry 6; initStrings sizes its array
	 * from slot 10.
	 */
	private static int[] intConstants;
	private static String[] decryptedStrings;

	protected final static String VERSIONE;
	
	protected final static String UPDATE_DB_VERSION;
	
	protected final static String CREATE_TABLE_DATA_BASE_INFO;
	
	protected final static String INSERT_DATA_BASE_INFO;
	
//	  ----- user and computername -----
	protected static final String userName;
	/**
	 * Both names are read once, when the class loads.
	 */
	protected static final String compName;
	
	static {
		// Order matters: initStrings reads intConstants, and every constant below reads
		// decryptedStrings.
		initIntConstants();
		initStrings();
		UPDATE_DB_VERSION = decryptedStrings[intConstants[0]];
		VERSIONE = decryptedStrings[intConstants[1]];
		CREATE_TABLE_DATA_BASE_INFO = decryptedStrings[intConstants[2]];
		userName = UtilityMessage.getUserName();
		compName = UtilityMessage.getComputerName();
		// Single quotes are doubled so the names stay inside the SQL literals, e.g. a'b becomes
		// a''b; String.valueOf turns a null name into the text null. DB_VERSION is left unset here
		// and is filled by the UPDATE that install runs next.
		INSERT_DATA_BASE_INFO = decryptedStrings[intConstants[3]] + String.valueOf(compName).replace("'", "''") + decryptedStrings[intConstants[4]] + String.valueOf(userName).replace("'", "''") + decryptedStrings[intConstants[5]];
	}

	public static void install() throws SQLException {
	    Connection cn = null;
		try {
			cn = DataBaseManager.getConnection();
			Statement stmt = cn.createStatement();
			// Entry 6 creates the table, which must exist before the insert.
			stmt.execute(decryptedStrings[intConstants[6]]);
	    	stmt.execute(INSERT_DATA_BASE_INFO);
			// The UPDATE has no WHERE clause, so it stamps 4.0.0 on every row, which is the one
			// row just inserted.
			stmt.execute(decryptedStrings[intConstants[7]]);
			DataBaseManager.logUpDateOK(decryptedStrings[intConstants[8]]);
		} catch (Exception e) {
			// The failure is logged and then rethrown, so the caller still sees it; the finally
			// block closes the connection on both paths.
			DataBaseManager.logUpDateKO(decryptedStrings[intConstants[9]]);
			throw e;
		} finally {
			if (cn != null) {
				cn.close();
			}
		}
	}

	/**
	 * Loop condition for decodeXor.
	 */
	private static boolean isLessThan(int value, int limit) {
		return value < limit;
	}
	private static void initIntConstants() {
		intConstants = new int[11];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 4;
		intConstants[5] = 5;
		intConstants[6] = 6;
		intConstants[7] = 7;
		intConstants[8] = 8;
		intConstants[9] = 9;
		intConstants[10] = 10;
	}

	private static void initStrings() {
		decryptedStrings = new String[intConstants[10]];
		decryptedStrings[intConstants[0]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.0.0'";
		decryptedStrings[intConstants[1]] = "4.0.0";
		decryptedStrings[intConstants[2]] = "CREATE TABLE DATA_BASE_INFO (ID INT AUTO_INCREMENT PRIMARY KEY, COMPUTER_NAME VARCHAR(255), USER_NAME VARCHAR(255), DATE_FIRST_USE TIMESTAMP, DATE_LAST_USE TIMESTAMP, DAYS_FOR_UPDATE INT, DB_VERSION VARCHAR(20))";
		decryptedStrings[intConstants[3]] = "INSERT INTO DATA_BASE_INFO (COMPUTER_NAME, USER_NAME, DATE_FIRST_USE, DATE_LAST_USE, DAYS_FOR_UPDATE) VALUES ('";
		decryptedStrings[intConstants[4]] = "', '";
		decryptedStrings[intConstants[5]] = "', CURRENT_DATE, CURRENT_DATE, 100)";
		decryptedStrings[intConstants[6]] = "CREATE TABLE DATA_BASE_INFO (ID INT AUTO_INCREMENT PRIMARY KEY, COMPUTER_NAME VARCHAR(255), USER_NAME VARCHAR(255), DATE_FIRST_USE TIMESTAMP, DATE_LAST_USE TIMESTAMP, DAYS_FOR_UPDATE INT, DB_VERSION VARCHAR(20))";
		decryptedStrings[intConstants[7]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.0.0'";
		decryptedStrings[intConstants[8]] = "4.0.0";
		decryptedStrings[intConstants[9]] = "4.0.0";
	}

	/**
	 * Base64-decodes the input, reads it as UTF-8 text and XORs each char with the key char at
	 * position modulo key length; with key "ab", position 3 uses keyChars[1]. An empty key makes
	 * the modulo throw ArithmeticException once there is a char to decode.
	 */
	private static String decodeXor(String encoded, String key) {
		String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		char[] chars = decoded.toCharArray();
		int length = chars.length;
		int position = intConstants[0];
		while (DataBaseScript_4_0_0.isLessThan(position, length)) {
			char c = chars[position];
			stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
			++position;
		}
		return String.valueOf(stringBuilder);
	}

	/**
	 * Uses the digest of the key text as the key and decrypts the Base64-decoded input in mode 2,
	 * the value of Cipher.DECRYPT_MODE. Any exception is printed and null is returned.
	 */
	private static String decryptWithDigestKey(String encoded, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key) {
		try {
			// The digest is cut to its first 8 bytes (intConstants[8]) for a DES key spec; errors
			// print and return null.
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

}
