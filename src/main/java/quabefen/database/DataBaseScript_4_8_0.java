/*
 * Moves the database to version 4.8.0 in two steps: it creates the DOCUMENTI table, which holds
 * uploaded files linked to a property, lease or condominium row, and then stamps the new
 * DB_VERSION. Both statements run on one Statement in order, and success or failure is logged
 * through DataBaseManager. All SQL and labels come from a string table that is read through a
 * parallel int index table. The static initializer fills both tables before it copies three
 * entries into the public constants.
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

public class DataBaseScript_4_8_0 {

	public final static String		VERSIONE;
	/**
	 * strings[5], the same CREATE TABLE text that install runs as strings[0].
	 */
	protected final static String	CREATE_TABLE_DOCUMENTI;
	protected final static String	UPDATE_DB_VERSION;

	public static void install() throws SQLException {
		Connection conn = null;
		try {
			conn = DataBaseManager.getConnection();
			Statement stmt = conn.createStatement();

			// The table is created first, so if it fails (for example because DOCUMENTI already
			// exists) the exception skips the version UPDATE below and DB_VERSION stays unchanged.
			stmt.execute(strings[constants[0]]);
			// Runs only after the CREATE has succeeded; strings[1] is the UPDATE that sets
			// DB_VERSION to '4.8.0'.
			stmt.execute(strings[constants[1]]);

			DataBaseManager.logUpDateOK(strings[constants[2]]);
		} catch (Exception e) {
			// Any exception from either statement or from connecting ends up here and is logged
			// with strings[3] rather than rethrown.
			DataBaseManager.logUpDateKO(strings[constants[3]]);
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
		// constants[4] parses as (17+0+36+114) ^ (8+99+45+11), that is 167^163 = 4, because + and
		// - bind tighter than ^; it selects "4.8.0".
		VERSIONE = strings[constants[4]];
		CREATE_TABLE_DOCUMENTI = strings[constants[5]];
		// constants[6] is 0x7C^0x7A = 6; constants[5] is 0x1C^0x19 = 5.
		UPDATE_DB_VERSION = strings[constants[6]];
	}

	private static void initConstants() {
		constants = new int[9];
		// (0x68^0x20) is 0x48, and masking it with ~(0x62^0x2A) = ~0x48 leaves 0.
		constants[0] = (0x68 ^ 0x20) & ~(0x62 ^ 0x2A);
		constants[1] = " ".length();
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		constants[4] = 17 + 0 - -36 + 114 ^ 8 + 99 - -45 + 11;
		constants[5] = 0x1C ^ 0x19;
		constants[6] = 0x31 ^ 0x4D ^ (0x13 ^ 0x69);
		constants[7] = 0x2A ^ 0x32 ^ (0x85 ^ 0x9A);
		constants[8] = 0x62 ^ 0x6A;
	}

	private static void initStrings() {
		// constants[7] is 0x18^0x1F = 7, enough for indices 0 to 6.
		strings = new String[constants[7]];
		// Each of the three foreign keys cascades on delete, so removing a row from IMMOBILI,
		// LOCAZIONI or CONDOMINI also removes the documents that point at it. The lease and
		// condominium keys are composite and pair ID_IMMOBILE with the matching progressive
		// number.
		strings[constants[0]] = "CREATE TABLE DOCUMENTI (ID_DOCUMENTO BIGINT AUTO_INCREMENT PRIMARY KEY, ID_IMMOBILE BIGINT, LOC_PROGR BIGINT, CONDO_PROGR BIGINT, DESCRIZIONE VARCHAR(255), FILE_NAME VARCHAR(255), DATA_UPLOAD TIMESTAMP, DATA BLOB, CONSTRAINT FK_DOCUMENTI_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE, CONSTRAINT FK_DOCUMENTI_LOCAZIONI FOREIGN KEY (ID_IMMOBILE, LOC_PROGR) REFERENCES LOCAZIONI (ID_IMMOBILE, LOC_PROGR) ON DELETE CASCADE, CONSTRAINT FK_DOCUMENTI_CONDOMINI FOREIGN KEY (ID_IMMOBILE, CONDO_PROGR) REFERENCES CONDOMINI (ID_IMMOBILE, CONDO_PROGR) ON DELETE CASCADE)";
		strings[constants[1]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.8.0'";
		strings[constants[2]] = "4.8.0";
		strings[constants[3]] = "4.8.0";
		strings[constants[4]] = "4.8.0";
		strings[constants[5]] = "CREATE TABLE DOCUMENTI (ID_DOCUMENTO BIGINT AUTO_INCREMENT PRIMARY KEY, ID_IMMOBILE BIGINT, LOC_PROGR BIGINT, CONDO_PROGR BIGINT, DESCRIZIONE VARCHAR(255), FILE_NAME VARCHAR(255), DATA_UPLOAD TIMESTAMP, DATA BLOB, CONSTRAINT FK_DOCUMENTI_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE, CONSTRAINT FK_DOCUMENTI_LOCAZIONI FOREIGN KEY (ID_IMMOBILE, LOC_PROGR) REFERENCES LOCAZIONI (ID_IMMOBILE, LOC_PROGR) ON DELETE CASCADE, CONSTRAINT FK_DOCUMENTI_CONDOMINI FOREIGN KEY (ID_IMMOBILE, CONDO_PROGR) REFERENCES CONDOMINI (ID_IMMOBILE, CONDO_PROGR) ON DELETE CASCADE)";
		strings[constants[6]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.8.0'";
	}

	private static boolean isLessThan(final int a, final int b) {
		return a < b;
	}

	private static String xorDecode(String encodedString, String key) {
		encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keys = key.toCharArray();
		// m and j both start at 0 and advance together, so the key char used for position p is
		// keys[p % keys.length].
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
			// constants[8] is 0x62^0x6A = 8 bytes, the DES key size; Arrays.copyOf truncates a
			// longer digest or pads a shorter one with zeros.
			SecretKeySpec secret = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// constants[2] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(constants[2], secret);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
