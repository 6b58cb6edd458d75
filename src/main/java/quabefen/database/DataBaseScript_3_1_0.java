/*
 * Runs the schema step for version 3.1.0, which rebuilds SECURCODE with an added DATA_INSERIMENTO
 * timestamp column. install drops the table if it is present, creates it anew and reports the
 * version text through DataBaseManager's success or failure log. Because of the drop, any rows
 * already stored, such as the one the 2.1.0 step inserts, are lost. Statements and version strings
 * sit in a scripts array addressed only through indices, so the static block must fill indices
 * before initScripts.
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

public class DataBaseScript_3_1_0 {

    /**
     * Slot numbers for scripts; initScripts and install both read it, so it must be filled first.
     */
    private static int[] indices;

    protected static final String VERSIONE;

    protected static final String DROP_TABLE_SECURCODE;

    protected static final String CREATE_TABLE_SECURCODE;

    private static String[] scripts;

    static {
        // initIndices must run first because initScripts uses indices both for the array length
        // and for every slot it writes.
        initIndices();
        initScripts();
        // The constants copy the version, create and drop texts once the array is complete; they
        // are final, so this block is the only place they are assigned.
        VERSIONE = scripts[indices[4]];
        CREATE_TABLE_SECURCODE = scripts[indices[5]];
        DROP_TABLE_SECURCODE = scripts[indices[6]];
    }

    // Index table holding the values 0 through 8
    private static void initIndices() {
        indices = new int[9];
        indices[0] = (0xd5 ^ 0x85) & ~(0x3e ^ 0x6e);
        indices[1] = " ".length();
        indices[2] = "  ".length();
        indices[3] = "   ".length();
        indices[4] = 68 + 41 - 60 + 91 ^ 94 + 134 - 150 + 58;
        indices[5] = 2 + 46 - -119 + 5 ^ 91 + 50 - 125 + 153;
        indices[6] = 0xd0 ^ 0xa6 ^ (0xd4 ^ 0xa4);
        indices[7] = 0x1e ^ 0x48 ^ (0x42 ^ 0x13);
        indices[8] = 0x6f ^ 0x67;
    }

    public static void install() throws SQLException {
        Connection con = null;
        try {
            con = DataBaseManager.getConnection();
            Statement stmt = con.createStatement();
            // The drop runs before the create so the new definition replaces the old one; IF
            // EXISTS keeps the drop from failing when the table is absent, and any stored rows are
            // discarded with the table.
            stmt.execute(scripts[indices[0]]);
            stmt.execute(scripts[indices[1]]);
            // Reached only when both statements succeed; an exception from logUpDateOK would still
            // go to the catch and be logged as a failure.
            DataBaseManager.logUpDateOK(scripts[indices[2]]);
        } catch (Exception e) {
            // The failure is logged with the version text from the slot at indices[3], and then
            // the original exception is rethrown.
            DataBaseManager.logUpDateKO(scripts[indices[3]]);
            throw e;
        } finally {
            // con is null if getConnection threw, so the close is skipped.
            if (con != null) {
                con.close();
            }
        }
    }

    private static String xorDecode(String input, String p) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder resu = new StringBuilder();
        char[] clef = p.toCharArray();
        int y = indices[0];
        for (char c : input.toCharArray()) {
            resu.append((char) (c ^ clef[y++ % clef.length]));
        }
        return String.valueOf(resu);
    }

    private static void initScripts() {
        // Sized by indices[7], not indices[8] as in the 2.1.0 step; every slot written below must
        // fall under this length or class loading fails.
        scripts = new String[indices[7]];
        // The slots at indices[0] and indices[1] are the drop and create statements that install
        // runs, and indices[5] and indices[6] repeat them for the constants, so a change to the
        // table definition must touch both copies.
        scripts[indices[0]] = "DROP TABLE IF EXISTS SECURCODE";
        scripts[indices[1]] = "CREATE TABLE SECURCODE (ID INT AUTO_INCREMENT PRIMARY KEY, CODICE VARCHAR(255), DATA_INSERIMENTO TIMESTAMP)";
        // The version text appears three times, for the success log, the failure log and VERSIONE,
        // and all three must change together.
        scripts[indices[2]] = "3.1.0";
        scripts[indices[3]] = "3.1.0";
        scripts[indices[4]] = "3.1.0";
        scripts[indices[5]] = "CREATE TABLE SECURCODE (ID INT AUTO_INCREMENT PRIMARY KEY, CODICE VARCHAR(255), DATA_INSERIMENTO TIMESTAMP)";
        scripts[indices[6]] = "DROP TABLE IF EXISTS SECURCODE";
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
}
