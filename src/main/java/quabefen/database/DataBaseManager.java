/*
 * Keeps a fixed table of driver, connection, version and log strings, and uses it to open JDBC
 * connections and bring the stored schema up to date. The static block fills the table before the
 * constants are read from it, so every method can index it directly. update reads the recorded
 * version through DataBaseInfoManager and runs each versioned install script whose version sorts
 * above the recorded one, in ascending order. When nothing is installed, update logs that no
 * update is available. The private decode helpers turn Base64 text back into strings, using either
 * a digest-derived key or a repeating XOR key.
 */
package quabefen.database;

import quabefen.model.DataBaseInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DataBaseManager {

	/**
	 * The static block takes these from table entries 0 to 3, while getConnection reads entries 4
	 * to 7 directly instead of these fields.
	 */
	protected static final String DB_URL, DB_PASSWORD, DB_USERNAME, JDBC_DRIVER;
	/**
	 * Holds 35 entries: driver and connection settings at 0 to 7, the connection error message at
	 * 8, the ascending schema versions at 9 to 29, and log message pieces at 30 to 34.
	 */
	private static String[] ds;

	static {
		// This must run before the assignments below, since ds stays null until it is filled;
		// LOGGER is assigned later in textual order, so nothing in this block may log.
		initStrings();
		JDBC_DRIVER = ds[0];
		DB_URL = ds[1];
		DB_PASSWORD = ds[2];
		DB_USERNAME = ds[3];
	}

	/**
	 * Fills the table of string constants.
	 */
	private static void initStrings() {
		ds = new String[35];
		ds[0] = "org.h2.Driver";
		ds[1] = "jdbc:h2:~/quabefen/quabefen";
		ds[2] = "";
		ds[3] = "sa";
		ds[4] = "org.h2.Driver";
		ds[5] = "jdbc:h2:~/quabefen/quabefen";
		ds[6] = "sa";
		ds[7] = "";
		ds[8] = "Connection to the database failed";
		ds[9] = "4.0.0";
		ds[10] = "4.0.1";
		ds[11] = "4.0.2";
		ds[12] = "4.0.3";
		ds[13] = "4.1.0";
		ds[14] = "4.2.0";
		ds[15] = "4.3.0";
		ds[16] = "4.4.0";
		ds[17] = "4.5.0";
		ds[18] = "4.5.1";
		ds[19] = "4.6.0";
		ds[20] = "4.7.0";
		ds[21] = "4.8.0";
		ds[22] = "4.8.1";
		ds[23] = "4.9.0";
		ds[24] = "5.0.0";
		ds[25] = "5.0.1";
		ds[26] = "5.0.2";
		ds[27] = "5.0.3";
		ds[28] = "5.0.4";
		ds[29] = "5.0.5";
		ds[30] = "No database update available";
		ds[31] = "Database update ";
		ds[32] = " installed OK";
		ds[33] = "Database update ";
		ds[34] = " installation KO";
	}

	public static void logUpDateNotAvailable() {

		/*Log*/
		LOGGER.info(ds[30]);
	}

	public static Connection getConnection() throws SQLException {
		Connection conn = null;
		try {
			// Loads the driver class so it registers with DriverManager before the URL is
			// resolved.
			Class.forName(ds[4]);
			// Passes entry 5 as the URL, entry 6 as the user and entry 7 as the password.
			conn = DriverManager.getConnection(ds[5], ds[6], ds[7]);
		} catch (Exception e) {
			// Any failure, including a missing driver class, is logged and rethrown as one
			// SQLException carrying entry 8's message, so callers never receive a null connection.
			LOGGER.error(ds[8], e);
			throw new SQLException(ds[8], e);
		}
		return conn;
	}

	/**
	 * Log up date OK.
	 *
	 * @param version the version
	 */
	public static void logUpDateOK(String version) {
		/*Log*/
		LOGGER.info(ds[31] + version + ds[32]);
	}

	/**
	 * Log up date kO.
	 *
	 * @param version the version
	 */
	public static void logUpDateKO(String version) {
		/*Log*/
		LOGGER.info(ds[33] + version + ds[34]);
	}

	/**
	 * Update.
	 *
	 * @return true, if at least one script was installed
	 */
	public static boolean update() {

		// Turns true once any script runs and stays true, even if a later step throws.
		boolean result = false;

		try {

			String dbVersion = null;
			// A null row and a null version both count as a schema that was never installed.
			DataBaseInfo dbInfo = DataBaseInfoManager.select();
			if (isNotNull(dbInfo)) {

				dbVersion = dbInfo.getDbVersion();
			}

			/* Not yet installed */
			if (isNull(dbVersion)) {

				DataBaseScript_1_0_0.install();
				DataBaseScript_1_1_0.install();
				DataBaseScript_2_1_0.install();
				DataBaseScript_3_1_0.install();
				DataBaseScript_4_0_0.install();

				// The base scripts bring the schema straight to entry 9, so the version is set
				// here instead of reread.
				dbVersion = ds[9];
				result = true;

			}

			/* Install next version */
			if (isNegative(dbVersion.compareTo(ds[10]))) {

				// Versions are compared as plain strings: "4.0.0".compareTo("4.0.1") is negative,
				// so 4.0.1 is installed; this matches version order while every part is one digit,
				// e.g. "4.9.0" sorts before "5.0.0" at the first character.
				DataBaseScript_4_0_1.install();
				// Rereads the version the script recorded so the following comparisons use it; a
				// null row here throws and is handled by the catch below.
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			/* Install next version */
			if (isNegative(dbVersion.compareTo(ds[11]))) {

				DataBaseScript_4_0_2.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			/* Install next version */
			if (isNegative(dbVersion.compareTo(ds[12]))) {

				DataBaseScript_4_0_3.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			/* Install next version */
			if (isNegative(dbVersion.compareTo(ds[13]))) {

				DataBaseScript_4_1_0.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			// Steps must stay in ascending order: each one sees the version left by the steps
			// above it, so a single call can move the schema through every pending version.
			if (isNegative(dbVersion.compareTo(ds[14]))) {

				DataBaseScript_4_2_0.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[15]))) {

				DataBaseScript_4_3_0.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[16]))) {

				DataBaseScript_4_4_0.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[17]))) {

				DataBaseScript_4_5_0.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[18]))) {

				DataBaseScript_4_5_1.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[19]))) {

				DataBaseScript_4_6_0.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[20]))) {

				DataBaseScript_4_7_0.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[21]))) {

				DataBaseScript_4_8_0.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[22]))) {

				DataBaseScript_4_8_1.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[23]))) {

				DataBaseScript_4_9_0.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[24]))) {

				DataBaseScript_5_0_0.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[25]))) {

				DataBaseScript_5_0_1.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[26]))) {

				DataBaseScript_5_0_2.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[27]))) {

				DataBaseScript_5_0_3.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[28]))) {

				DataBaseScript_5_0_4.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			if (isNegative(dbVersion.compareTo(ds[29]))) {

				DataBaseScript_5_0_5.install();
				dbInfo = DataBaseInfoManager.select();
				dbVersion = dbInfo.getDbVersion();
				result = true;

			}

			// When any script ran, returns without logging that no update was available.
			if (result) {

				return result;

			}
			logUpDateNotAvailable();
		} catch (Exception e) {

			// Any failure, including a missing row after a script, ends the chain; scripts already
			// run are not undone here, and result still reports whether any ran.
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			return result;

		}

		return result;

	}

	/**
	 * Negative means the recorded version sorts before the target version.
	 */
	private static boolean isNegative(int compareTo) {
		return compareTo < 0;
	}

	private static boolean isNotNull(Object value) {
		return value != null;
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

	/**
	 * Decrypts a Base64 value with a key derived from the digest of the given key.
	 */
	private static String decryptCipher(String data, String key) {
		// Any failure, from the algorithm lookup to a Base64 or decryption error, prints the stack
		// trace and yields null instead of throwing.
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decrypts a Base64 value with DES, using the first 8 bytes of the key digest.
	 */
	private static String decryptDes(String data, String key) {
		try {
			// DES takes an 8-byte key, so the digest is cut to its first 8 bytes.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes a Base64 value and XORs it with the repeated key characters.
	 */
	private static String decodeXor(String data, String key) {
		// Base64 is undone first and the bytes are read as UTF-8, so the XOR below works on
		// characters, not bytes.
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray()) {
			// The key repeats: with key "ab", characters 0, 1 and 2 are XORed with 'a', 'b' and
			// 'a'; an empty key makes the modulo divide by zero once data is non-empty, and empty
			// data gives an empty string.
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}

	/**
	 * This is set only when class initialization reaches this line, after the static block has
	 * run; the methods above read it only after that.
	 */
	private static final Logger LOGGER = Logger.getLogger(DataBaseManager.class.getName());
}
