/*
 * Applies the 4.0.1 update: install adds TELEFONO and MAIL columns to LOCAZIONI, sets DB_VERSION
 * to 4.0.1 in DATA_BASE_INFO and reports the outcome to DataBaseManager. The SQL lives in
 * decryptedStrings, which the static initializer fills through intConstants, where slot i holds i.
 * The protected constants copy entries 5 to 8, which repeat the text that install runs from
 * entries 0 to 3.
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

/**
 * Classe per alterazioni del DB per la versione 4.0.1
 *
 */
public class DataBaseScript_4_0_1 {

	private static int[] intConstants;
	private static String[] decryptedStrings;	

//	 ----------------------- UPDATE ------------------------
	protected final static String UPDATE_DB_VERSION;
	
	/**
	 * Adds TELEFONO (entry 7); ALTER_TABLE_LOCAZIONI_2 below adds MAIL (entry 6).
	 */
	protected final static String ALTER_TABLE_LOCAZIONI_1;
		
	protected final static String ALTER_TABLE_LOCAZIONI_2;
	
	protected final static String VERSIONE;

	static {
		// initIntConstants runs first because initStrings sizes its array from slot 9, and the
		// assignments below index both tables.
		initIntConstants();
		initStrings();
		UPDATE_DB_VERSION = decryptedStrings[intConstants[5]];
		ALTER_TABLE_LOCAZIONI_2 = decryptedStrings[intConstants[6]];
		ALTER_TABLE_LOCAZIONI_1 = decryptedStrings[intConstants[7]];
		VERSIONE = decryptedStrings[intConstants[8]];
	}
	
	/**
	 * installa l'aggiornamento
	 * @throws SQLException eccezioni sql
	 */
	public static void install() throws SQLException {
		Connection cn = null;
		try {
			cn = DataBaseManager.getConnection();
			Statement stmt = cn.createStatement();
			// The statements run in order and stop at the first exception, so the version is
			// stamped only after both ALTERs succeed; a failed ALTER leaves DB_VERSION unchanged.
			stmt.execute(decryptedStrings[intConstants[0]]);
			stmt.execute(decryptedStrings[intConstants[1]]);
			stmt.execute(decryptedStrings[intConstants[2]]);
			DataBaseManager.logUpDateOK(decryptedStrings[intConstants[3]]);
		} catch (Exception e) {
			// Here the exception is only logged, not rethrown, so install returns normally after a
			// failure; finally still closes the connection.
			DataBaseManager.logUpDateKO(decryptedStrings[intConstants[4]]);
		} finally {
			if (cn != null) {
				cn.close();
			}
		}
	}
	
	private static void initIntConstants() {
        intConstants = new int[10];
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
	}

	private static void initStrings() {
        // Nine entries, indexes 0 to 8.
        decryptedStrings = new String[intConstants[9]];
        decryptedStrings[intConstants[0]] = "ALTER TABLE LOCAZIONI ADD COLUMN TELEFONO VARCHAR(50)";
        decryptedStrings[intConstants[1]] = "ALTER TABLE LOCAZIONI ADD COLUMN MAIL VARCHAR(255)";
        decryptedStrings[intConstants[2]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.0.1'";
        decryptedStrings[intConstants[3]] = "4.0.1";
        decryptedStrings[intConstants[4]] = "4.0.1";
        decryptedStrings[intConstants[5]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.0.1'";
        decryptedStrings[intConstants[6]] = "ALTER TABLE LOCAZIONI ADD COLUMN MAIL VARCHAR(255)";
        decryptedStrings[intConstants[7]] = "ALTER TABLE LOCAZIONI ADD COLUMN TELEFONO VARCHAR(50)";
        decryptedStrings[intConstants[8]] = "4.0.1";
    }
	
	/**
	 * Loop condition for decodeXor.
	 */
	private static boolean isLessThan(int value, int limit) {
        return value < limit;
    }
	
	/**
	 * Uses the digest of the key text as the key and decrypts the Base64-decoded input in mode 2,
	 * Cipher.DECRYPT_MODE; any exception is printed and null is returned.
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

    /**
     * Replaces encoded with its Base64-decoded UTF-8 text, then XORs each char with the key char
     * at position modulo key length, e.g. a key of length 3 at position 4 uses keyChars[1].
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int position = intConstants[0];
        while (DataBaseScript_4_0_1.isLessThan(position, length)) {
            char c = chars[position];
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++position;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Cuts the key digest to 8 bytes (intConstants[8]) for a DES key spec; failures print and
     * return null.
     */
    private static String decryptDes(String encoded, String key) {
        try {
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
