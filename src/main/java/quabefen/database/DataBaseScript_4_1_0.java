/*
 * Upgrades the database to version 4.1.0 by updating DB_VERSION in DATA_BASE_INFO, with no schema
 * change in this step. A static initializer builds an int table, then a five-slot string table
 * addressed through it, and copies two entries into the protected constants. install runs the
 * UPDATE from slot 0 and reports success or failure to DataBaseManager rather than throwing. It
 * closes the connection whenever one was opened.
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

public class DataBaseScript_4_1_0 {
	protected static final String UPDATE_DB_VERSION;
	protected static final String VERSIONE;
	
	private static String[] decodedStrings;
	private static int[] intConstants;
    static {
    	// This has to run before initStrings, whose array length and slot indexes all come from
    	// intConstants.
    	initIntConstants();
    	initStrings();
    	// VERSIONE is read from slot 3 and UPDATE_DB_VERSION from slot 4. install uses slots 0 to
    	// 2, which hold the same texts, so the copies must be kept in step.
    	VERSIONE=decodedStrings[intConstants[3]];
    	UPDATE_DB_VERSION=decodedStrings[intConstants[4]];
	}
    
    private static String decodeXor(String encoded, String key) {
        encoded=new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyLen = intConstants[0];
        for (char c : encoded.toCharArray()) {
            sb.append((char)(c ^ keyChars[keyLen % keyChars.length]));
            keyLen++;
        }
        return String.valueOf(sb);
    }
    private static String decryptDes(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] shortKey = Arrays.copyOf(keyBytes, intConstants[6]);
            SecretKeySpec secretKey = new SecretKeySpec(shortKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Holds the values 0..5 used as indexes and cipher mode, plus the DES key length 8.
    private static void initIntConstants() {
        intConstants = new int[7];
        // The left side is 0x1a ^ 0x12, which is 0x08. The right side, with + applied before ^, is
        // 163 ^ 171 ^ -1 = 0x08 ^ -1 = ~0x08, so the AND yields 0.
        intConstants[0] = (0x22 ^ 0x38 ^ (0x66 ^ 0x74)) & (122 + 142 - 248 + 147 ^ 132 + 49 - 105 + 95 ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x86 ^ 0x82;
        // 0x6e ^ 0x3f = 0x51 and 0xda ^ 0x8e = 0x54, so the result is 0x51 ^ 0x54 = 5, the string
        // table length.
        intConstants[5] = 0x6e ^ 0x3f ^ (0xda ^ 0x8e);
        // Evaluated as 206 ^ 198, this gives 8.
        intConstants[6] = 58 + 62 - 42 + 128 ^ 171 + 30 - 195 + 192;
    }
    private static String decryptCipher(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    private static void initStrings() {
    	// With length 5 the indexes are 0 to 4. Slots 0 and 4 hold the same UPDATE text, and slots
    	// 1 to 3 hold the same version label.
    	decodedStrings=new String[intConstants[5]];
        decodedStrings[intConstants[0]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.1.0'";
        decodedStrings[intConstants[1]] = "4.1.0";
        decodedStrings[intConstants[2]] = "4.1.0";
        decodedStrings[intConstants[3]] = "4.1.0";
        decodedStrings[intConstants[4]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.1.0'";
    }

    /**
     * Any exception from getConnection, createStatement, execute or logUpDateOK is caught, which
     * turns the outcome into a logUpDateKO entry. The declared SQLException can therefore only
     * come from closing the connection in the finally block.
     */
    public static void install () throws SQLException {
		Connection c = null;
		try {
			c= DataBaseManager.getConnection();
			Statement st = c.createStatement();
			st.execute(decodedStrings[intConstants[0]]);
			// Reached only after the UPDATE ran without an exception.
			DataBaseManager.logUpDateOK(decodedStrings[intConstants[1]]);
		} catch (Exception e) {
			DataBaseManager.logUpDateKO(decodedStrings[intConstants[2]]);
		}finally {
			if (c != null) {
				c.close();
			}
		}
	}

}
