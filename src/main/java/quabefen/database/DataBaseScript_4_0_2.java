/*
 * Upgrades the database to version 4.0.2 by creating the CONTATORI table and then setting the new
 * version in DATA_BASE_INFO. The static initializer first fills a small int table. It then uses
 * those ints to size and index a string table of SQL text and version labels. Next it copies three
 * of those strings into the protected constants and reads the user and computer names. install
 * reads the same string table through the int table, and it reports success or failure to
 * DataBaseManager instead of throwing.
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

public class DataBaseScript_4_0_2 {

	protected static final String CREATE_TABLE_CONTATORI;
	protected static final String VERSIONE;
	protected static final String UPDATE_DB_VERSION;
	protected static final String compName;
	protected static final String userName;
	
	/**
	 * Its length comes from intConstants[7], which is 7, so the valid indexes are 0 to 6. Slots 0
	 * and 4 hold the same UPDATE text, slots 2 and 3 the same CREATE TABLE text, and slots 1, 5
	 * and 6 the same version label, so editing one SQL text means editing its twin.
	 */
	private static String[] decodedStrings;
	private static int[] intConstants;
    static {
    	// This call must come before initStrings, which takes its array size and every slot index
    	// from intConstants. In the other order initStrings would index a null array and class
    	// initialization would fail.
    	initIntConstants();
    	initStrings();
    	UPDATE_DB_VERSION=decodedStrings[intConstants[0]];
    	VERSIONE=decodedStrings[intConstants[1]];
    	CREATE_TABLE_CONTATORI=decodedStrings[intConstants[2]];
    	// Both names are read once, at class initialization, and stay fixed because the fields are
    	// final.
    	userName=UtilityMessage.getUserName();
    	compName=UtilityMessage.getComputerName();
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
    
    private static String decryptDes(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] shortKey = Arrays.copyOf(keyBytes, intConstants[8]);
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
    // Holds the values 0..8 used as indexes, cipher mode and DES key length.
    private static void initIntConstants() {
        intConstants = new int[9];
        // Each slot is plain constant arithmetic. Here 0x50 ^ 0x46 and 0xd1 ^ 0xc7 are both 0x16,
        // and x & ~x is 0.
        intConstants[0] = (0x50 ^ 0x46) & ~(0xd1 ^ 0xc7);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x6c ^ 0x68;
        // The + and - operators bind tighter than ^, so this is 193 ^ 196, which is 5.
        intConstants[5] = 26 + 141 - 116 + 142 ^ 48 + 149 - 179 + 178;
        intConstants[6] = 0xf8 ^ 0xc6 ^ (0x2d ^ 0x15);
        intConstants[7] = 0x1b ^ 0x1c;
        intConstants[8] = 0x62 ^ 0x6a;
    }
    private static void initStrings() {
    	decodedStrings=new String[intConstants[7]];
        decodedStrings[intConstants[0]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.0.2'";
        decodedStrings[intConstants[1]] = "4.0.2";
        // The primary key pairs ID_IMMOBILE with the auto-increment CONTATORE_PROGR. ON DELETE
        // CASCADE removes the readings when their IMMOBILI row is deleted, and the statement can
        // only succeed once IMMOBILI exists.
        decodedStrings[intConstants[2]] = "CREATE TABLE CONTATORI (ID_IMMOBILE BIGINT NOT NULL, CONTATORE_PROGR BIGINT AUTO_INCREMENT, TIPO_CONTATORE VARCHAR(50), DATA_LETTURA TIMESTAMP, LETTURA DOUBLE, NOTE VARCHAR(4000), PRIMARY KEY (ID_IMMOBILE, CONTATORE_PROGR), CONSTRAINT FK_CONTATORI_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE)";
        decodedStrings[intConstants[3]] = "CREATE TABLE CONTATORI (ID_IMMOBILE BIGINT NOT NULL, CONTATORE_PROGR BIGINT AUTO_INCREMENT, TIPO_CONTATORE VARCHAR(50), DATA_LETTURA TIMESTAMP, LETTURA DOUBLE, NOTE VARCHAR(4000), PRIMARY KEY (ID_IMMOBILE, CONTATORE_PROGR), CONSTRAINT FK_CONTATORI_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE)";

        decodedStrings[intConstants[4]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.0.2'";
        decodedStrings[intConstants[5]] = "4.0.2";
        decodedStrings[intConstants[6]] = "4.0.2";
    }
    /**
     * Table creation runs before the version update. If CREATE TABLE fails, for example because
     * CONTATORI already exists, the version is not changed and the failure label is logged
     * instead. Any exception from connecting, executing or logging success is caught, so the
     * declared SQLException can only come from closing the connection.
     */
    public static void install () throws SQLException {
		Connection c = null;
		try {
			// If this throws, c stays null and the finally block skips close.
			c= DataBaseManager.getConnection();
			Statement st = c.createStatement();
			st.execute(decodedStrings[intConstants[3]]);
			st.execute(decodedStrings[intConstants[4]]);
			// Reached only when both statements completed without an exception.
			DataBaseManager.logUpDateOK(decodedStrings[intConstants[5]]);
		} catch (Exception e) {
			DataBaseManager.logUpDateKO(decodedStrings[intConstants[6]]);
		}finally {
			if (c != null) {
				c.close();
			}
		}
	}

}
