/*
 * Upgrades the database to version 4.0.3 by running a single UPDATE that sets DB_VERSION in
 * DATA_BASE_INFO, with no schema change. The static initializer fills an int table, then a
 * five-slot string table indexed through it, and copies two entries into the protected constants.
 * install reads other entries of the same table and reports the outcome to DataBaseManager rather
 * than throwing.
 */
package quabefen.database;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DataBaseScript_4_0_3 {
	protected static final String UPDATE_DB_VERSION;
	protected static final String VERSIONE;
	
	private static String[] decodedStrings;
	private static int[] intConstants;
    static {
    	// This call has to run first, because initStrings sizes and indexes its array from
    	// intConstants.
    	initIntConstants();
    	initStrings();
    	// The constants come from slots 3 and 4, which repeat the text of the slots that install
    	// uses, so a change to one SQL text must be made in both places.
    	UPDATE_DB_VERSION=decodedStrings[intConstants[3]];
    	VERSIONE=decodedStrings[intConstants[4]];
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
    // Holds the values 0..5 used as indexes and cipher mode.
    private static void initIntConstants() {
        intConstants = new int[6];
        // 0x21 ^ 0x70 and 0xce ^ 0x9f are both 0x51, so the mask clears every bit and slot 0 is 0.
        intConstants[0] = (0x21 ^ 0x70) & ~(0xce ^ 0x9f);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        // With + and - applied before ^, this is 127 ^ (0x2b ^ 0x50) = 127 ^ 123 = 4.
        intConstants[4] = 49 + 117 - 86 + 47 ^ (0x2b ^ 0x50);
        intConstants[5] = 0x48 ^ 0x4d;
    }
    
    private static void initStrings() {
    	// Its length is intConstants[5], which is 5, so the indexes are 0 to 4.
    	decodedStrings=new String[intConstants[5]];
    	decodedStrings[intConstants[0]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.0.3'";
    	decodedStrings[intConstants[1]] = "4.0.3";
        decodedStrings[intConstants[2]] = "4.0.3";
        decodedStrings[intConstants[3]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.0.3'";
        decodedStrings[intConstants[4]] = "4.0.3";

        
    }
    /**
     * A failure to connect, to run the UPDATE or to log success is caught and reported through
     * logUpDateKO with the version label. Only closing the connection can throw SQLException out
     * of this method.
     */
    public static void install () throws SQLException {
		Connection c = null;
		try {
			c= DataBaseManager.getConnection();
			Statement st = c.createStatement();
			st.execute(decodedStrings[intConstants[0]]);
			DataBaseManager.logUpDateOK(decodedStrings[intConstants[1]]);
		} catch (Exception e) {
			DataBaseManager.logUpDateKO(decodedStrings[intConstants[2]]);
		}finally {
			// c is null here when getConnection itself failed, and the check avoids a
			// NullPointerException that would hide the logged failure.
			if (c != null) {
				c.close();
			}
		}
	}

}
