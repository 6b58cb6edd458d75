/*
 * Builds a table of SQL statements and version strings during static initialization, then runs the
 * schema step for version 2.1.0. install opens a connection from DataBaseManager, creates the
 * SECURCODE table and inserts one row with CODICE 'QUABEFEN'. On success it reports the version
 * text through logUpDateOK; on failure it reports it through logUpDateKO and rethrows. Every slot
 * of scripts is addressed through indices, so the static block must fill indices before
 * initScripts, and the protected constants are copied out of the filled array afterwards.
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

public class DataBaseScript_2_1_0 {

    /**
     * Slot numbers used to address scripts; it must be filled before initScripts runs, or the
     * first array access there throws a NullPointerException.
     */
    private static int[] indices;


    /**
     * Version label copied from the slot at indices[4], which holds the same "2.1.0" text that
     * install logs.
     */
    protected static final String VERSIONE;

    protected static final String CREATE_TABLE_SECURCODE;

    /**
     * Statement that removes every row of SECURCODE, copied from the slot at indices[6]; install
     * never runs it.
     */
    protected static final String UNLOCK_FOR_TEST;

    protected static final String INSERT_SECURCODE;

    /**
     * One store for both the statements install runs and the values behind the protected
     * constants; every access in this class picks its slot through an entry of indices.
     */
    private static String[] scripts;

    static {
        // Order matters: initScripts sizes and indexes its array through indices, so indices must
        // exist first.
        initIndices();
        initScripts();
        // The final fields can only be assigned once both init calls have run, because they copy
        // out of the filled array.
        VERSIONE = scripts[indices[4]];
        CREATE_TABLE_SECURCODE = scripts[indices[5]];
        UNLOCK_FOR_TEST = scripts[indices[6]];
        INSERT_SECURCODE = scripts[indices[7]];
    }

    private static void initScripts(){
        // The length comes from indices[8], and every slot written below must be smaller than it;
        // otherwise class loading fails with an ExceptionInInitializerError.
        scripts = new String[indices[8]];
        // The slots at indices[0] and indices[1] hold the create and insert statements that
        // install runs, in that order, while indices[5] and indices[7] hold copies for the
        // constants, so a change to either statement must edit both copies.
        scripts[indices[0]] = "CREATE TABLE SECURCODE (ID INT AUTO_INCREMENT PRIMARY KEY, CODICE VARCHAR(255))";
        scripts[indices[1]] = "INSERT INTO SECURCODE (CODICE) VALUES ('QUABEFEN')";
        // The version text is stored three times: indices[2] for the success log, indices[3] for
        // the failure log and indices[4] for VERSIONE, so a new version must change all three.
        scripts[indices[2]] = "2.1.0";
        scripts[indices[3]] = "2.1.0";
        scripts[indices[4]] = "2.1.0";
        scripts[indices[5]] = "CREATE TABLE SECURCODE (ID INT AUTO_INCREMENT PRIMARY KEY, CODICE VARCHAR(255))";
        scripts[indices[6]] = "DELETE FROM SECURCODE";
        scripts[indices[7]] = "INSERT INTO SECURCODE (CODICE) VALUES ('QUABEFEN')";
    }

    // Index table holding the values 0 through 8
    private static void initIndices() {
        indices = new int[9];
        indices[0] = (83 + 24 - -64 + 41 ^ 48 + 77 - -9 + 47)
                & (31 + 136 - 5 + 79 ^ 137 + 139 - 165 + 33 ^ -" ".length());
        indices[1] = " ".length();
        indices[2] = "  ".length();
        indices[3] = "   ".length();
        indices[4] = 0xc3 ^ 0xc7;
        indices[5] = 5 ^ 0;
        indices[6] = 0x9f ^ 0x99;
        indices[7] = 153 + 101 - 65 + 0 ^ 10 + 77 - -98 + 1;
        indices[8] = 119 + 84 - 41 + 3 ^ 41 + 88 - 50 + 94;
    }

    private static String decryptWithDigestKey(String input, String p) {
        try {
            SecretKeySpec sks = new SecretKeySpec(
                    MessageDigest.
                            getInstance(("")).
                            digest(p.getBytes(StandardCharsets.UTF_8)),
                    (""));
            Cipher cr = Cipher.getInstance(("")); /*cipher transformation*/
            cr.init(Cipher.DECRYPT_MODE, sks);
            return new String(
                    cr.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDesKey(String input, String p) {
        try {
            SecretKeySpec sks = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.
                                    getInstance(("")) /*digest*/
                                    .digest(p.getBytes(StandardCharsets.UTF_8)),
                            indices[8]),
                    (("DES")) /*algorithm*/);
            Cipher cr = Cipher.getInstance(("DES")); /*algorithm*/
            cr.init(Cipher.DECRYPT_MODE, sks);
            return new String(
                    cr.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String input, String p) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder resu = new StringBuilder();
        char[] clef = p.toCharArray();
        int y = indices[0];
        for(char c : input.toCharArray()) {
            resu.append((char)(c ^ clef[y++ % clef.length]));
        }
        return String.valueOf(resu);
    }

    public static void install() throws SQLException {
        Connection con = null;
        try {
            // The finally block closes this connection even when a statement fails.
            con = DataBaseManager.getConnection();
            Statement stmt = con.createStatement();
            // Creation must come first because the insert needs the table; if creation throws, the
            // insert is skipped and the failure path runs.
            stmt.execute(scripts[indices[0]]);
            stmt.execute(scripts[indices[1]]);
            // Reached only after both statements succeed; an exception thrown by logUpDateOK
            // itself also lands in the catch and is logged as a failure.
            DataBaseManager.logUpDateOK(scripts[indices[2]]);
        } catch (Exception e) {
            // The failure is logged with the version text, and then the original exception is
            // rethrown unchanged.
            DataBaseManager.logUpDateKO(scripts[indices[3]]);
            throw e;
        } finally {
            // con is still null when getConnection failed, and then there is nothing to close.
            if (con != null) {
                con.close();
            }
        }
    }
}
