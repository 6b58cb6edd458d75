/*
 * Moves the database to version 4.7.0 by running one UPDATE that stamps DATA_BASE_INFO.DB_VERSION,
 * then reports success or failure through DataBaseManager. The SQL text and version labels sit in
 * a string table that is read through indices held in a parallel int table. The static initializer
 * fills both tables and only then copies two entries into the public constants. Base64, XOR and
 * cipher helpers work on the same tables, but install reads only plain entries.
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

public class DataBaseScript_4_7_0 {

	/**
	 * Set in the static block to strings[4], the label "4.7.0"; UPDATE_DB_VERSION gets strings[3],
	 * the same UPDATE text that install runs.
	 */
	public final static String		VERSIONE;
	protected final static String	UPDATE_DB_VERSION;

	public static void install() throws SQLException {
		Connection conn = null;
		try {
			conn = DataBaseManager.getConnection();
			Statement stmt = conn.createStatement();

			// constants[0] is 0 (0x55^0x7A gives 0x2F, masked with ~0x2F), so this runs
			// strings[0], the version-stamp UPDATE.
			stmt.execute(strings[constants[0]]);
			DataBaseManager.logUpDateOK(strings[constants[1]]);
		} catch (Exception e) {
			DataBaseManager.logUpDateKO(strings[constants[2]]);
		} finally {
			// conn stays null when getConnection itself fails, and this check skips close in that
			// case.
			if (conn != null) {
				conn.close();
			}
		}
	}

	private static String decryptWithDigest(String cipherText, String key) {
		try {
			SecretKeySpec secret = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// constants[2] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(constants[2], secret);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDes(String cipherText, String key) {
		try {
			// The digest is cut or zero-padded to constants[6] bytes: 0xFE^0x87 is 0x79, 0xED^0x9C
			// is 0x71, and 0x79^0x71 is 8, the key length DES takes.
			SecretKeySpec secret = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], secret);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	////////////////////////////////////////////////////////////////////
	// STRING TABLES
	////////////////////////////////////////////////////////////////////
	private static int[]	constants;
	private static String[]	strings;

	// the tables must be filled before the public fields read them
	static {
		initConstants();
		initStrings();
		UPDATE_DB_VERSION = strings[constants[3]];
		VERSIONE = strings[constants[4]];
	}

	private static void initConstants() {
		constants = new int[7];
		constants[0] = (0x55 ^ 0x7A) & ~(0x81 ^ 0xAE);
		constants[1] = " ".length();
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		constants[4] = 0x10 ^ 0x14;
		constants[5] = 0x15 ^ 0x10;
		constants[6] = 0xFE ^ 0x87 ^ (0xED ^ 0x9C);
	}

	private static void initStrings() {
		// constants[5] is 0x15^0x10 = 5, so the table holds indices 0 to 4, one slot for each
		// entry set below.
		strings = new String[constants[5]];
		strings[constants[0]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.7.0'";
		strings[constants[1]] = "4.7.0";
		strings[constants[2]] = "4.7.0";
		strings[constants[3]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.7.0'";
		strings[constants[4]] = "4.7.0";
	}

	private static boolean isLessThan(final int a, final int b) {
		return a < b;
	}

	/**
	 * Base64-decodes the input as UTF-8 text, then XORs each char with the key char at the same
	 * position modulo the key length. With key "ab", positions 0, 1 and 2 use 'a', 'b' and 'a'.
	 */
	private static String xorDecode(String encodedString, String key) {
		encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keys = key.toCharArray();
		int m = constants[0];
		final char[] s = encodedString.toCharArray();
		int i = s.length;
		int j = constants[0];
		while (isLessThan(j, i)) {
			final char c = s[j];
			// m and j both start at 0 and move together, so m % keys.length cycles through the
			// key; an empty key with non-empty input throws ArithmeticException here.
			sb.append((char) (c ^ keys[m % keys.length]));
			m++;
			j++;
		}
		return String.valueOf(sb);
	}

}
