/*
 * Upgrades the database to version 5.0.5: install() gets a connection from DataBaseManager, runs
 * an UPDATE that writes DB_VERSION into DATA_BASE_INFO, and logs success or failure with the
 * version string. The static initializer fills intConstants first, because strings takes its size
 * and every index from it. The public constants are then read out of strings.
 */
package quabefen.database;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DataBaseScript_5_0_5 {

	/**
	 * Hashes the key with a MessageDigest and uses the digest bytes as the secret key. It then
	 * Base64-decodes the text and decrypts it, printing any exception and returning null.
	 */
	private static String decryptAes(String cipherText, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[2], secretKey);

			byte[] decrypted = cipher
					.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)));

			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String[] strings;
	/**
	 * Holds indexes 0 to 5 plus 8, the DES key length in bytes.
	 */
	private static int[] intConstants;

	/**
	 * Needs initIntConstants to have run first; the array has five slots, indexes 0 to 4.
	 */
	private static void initStrings() {
		strings = new String[intConstants[5]];
		strings[intConstants[0]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '5.0.5'";
		strings[intConstants[1]] = "5.0.5";
		strings[intConstants[2]] = "5.0.5";
		strings[intConstants[3]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '5.0.5'";
		strings[intConstants[4]] = "5.0.5";
	}

	/**
	 * Base64-decodes, then XORs each char with the key cycled. With a three-char key, the fourth
	 * char reuses keyChars[0]. An empty key makes j % 0 throw ArithmeticException.
	 */
	private static String xorDecode(String s, String key) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int j = intConstants[0];
		for (char c : s.toCharArray()) {
			sb.append((char) (c ^ keyChars[j % keyChars.length]));
			j++;
		}
		return String.valueOf(sb);
	}

	private static String decryptDes(String cipherText, String key) {
		try {
			byte[] digest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			// Keeps only the first 8 digest bytes, the key size DES takes.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(digest, intConstants[6]), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(intConstants[2], secretKey);

			byte[] decoded = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(decoded);

			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected static final String UPDATE_DB_VERSION;

	public static void install() throws SQLException {
		Connection conn = null;
		try {
			conn = DataBaseManager.getConnection();
			Statement stmt = conn.createStatement();
			stmt.execute(strings[intConstants[0]]);
			DataBaseManager.logUpDateOK(strings[intConstants[1]]);
		} catch (Exception ex) {
			DataBaseManager.logUpDateKO(strings[intConstants[2]]);
		} finally {
			// the connection is null when getConnection() failed
			if (conn != null) {
				conn.close();
			}
		}
	}

	public static final String VERSIONE;

	private static void initIntConstants() {
		intConstants = new int[7];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 4;
		intConstants[5] = 5;
		intConstants[6] = 8;
	}

	static {
		initIntConstants();
		initStrings();
		UPDATE_DB_VERSION = strings[intConstants[3]];
		VERSIONE = strings[intConstants[4]];
	}

}
