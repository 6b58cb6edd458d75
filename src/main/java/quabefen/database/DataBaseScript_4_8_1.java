/*
 * Moves the database to version 4.8.1 by running one UPDATE that stamps DATA_BASE_INFO.DB_VERSION
 * and then logs the outcome through DataBaseManager. Its SQL text and labels come from a string
 * table that is read through a parallel int index table. The static initializer fills both tables
 * before it exposes the version label and the UPDATE text as constants. Base64, XOR and cipher
 * helpers share those tables.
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

public class DataBaseScript_4_8_1 {

	/**
	 * strings[3], "4.8.1"; UPDATE_DB_VERSION below is strings[4], identical to the statement
	 * install executes.
	 */
	public static final String		VERSIONE;

	protected static final String	UPDATE_DB_VERSION;

	public static void install() throws SQLException {
		Connection conn = null;
		try {
			conn = DataBaseManager.getConnection();
			Statement stmt = conn.createStatement();

			// strings[0], because constants[0] works out to 0 as traced in initConstants.
			stmt.execute(strings[constants[0]]);

			DataBaseManager.logUpDateOK(strings[constants[1]]);
		} catch (Exception e) {
			// Exceptions are logged as KO with strings[2] and not rethrown; only the close call in
			// the finally clause can still throw SQLException.
			DataBaseManager.logUpDateKO(strings[constants[2]]);
		} finally {
			if (conn != null) {
				conn.close();
			}
		}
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
		VERSIONE = strings[constants[3]];
		UPDATE_DB_VERSION = strings[constants[4]];
	}

	private static void initConstants() {
		constants = new int[7];
		// The left side is (14+6+128+21) ^ (128+72-183+165) = 169^182 = 31. The right side is
		// 0x17^0x08 = 0x1F XORed with -1, giving ~31. 31 & ~31 is 0.
		constants[0] = (0x0E + 6 - -128 + 21 ^ 0x80 + 72 - 183 + 165) & (0xBE ^ 0xA9 ^ (0x16 ^ 0x1E) ^ -" ".length());
		constants[1] = " ".length();
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		// (86+190-118+38) ^ (69+45-19+97) is 196^192 = 4, because addition binds tighter than ^.
		constants[4] = 86 + 190 - 118 + 38 ^ 69 + 45 - 19 + 97;
		// 0x3A^0x3F = 5 slots; constants[6] below is 0x30^0x38 = 8, the DES key length.
		constants[5] = 0x79 ^ 0x43 ^ (0xFE ^ 0xC1);
		constants[6] = 0x30 ^ 0x38;
	}

	private static void initStrings() {
		strings = new String[constants[5]];
		strings[constants[0]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.8.1'";
		strings[constants[1]] = "4.8.1";
		strings[constants[2]] = "4.8.1";
		strings[constants[3]] = "4.8.1";
		strings[constants[4]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.8.1'";
	}

	private static boolean isLessThan(final int a, final int b) {
		return a < b;
	}

	/**
	 * Base64-decodes to UTF-8 text, then XORs each char with the key repeated cyclically: for a
	 * three-char key, position 4 uses keys[1].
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
			sb.append((char) (c ^ keys[m % keys.length]));
			m++;
			j++;
		}
		return String.valueOf(sb);
	}

	private static String decryptDes(String cipherText, String key) {
		try {
			// The digest is trimmed or zero-padded to constants[6] = 8 bytes.
			SecretKeySpec secret = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(constants[2], secret);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptWithDigest(String cipherText, String key) {
		try {
			SecretKeySpec secret = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[2], secret);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
