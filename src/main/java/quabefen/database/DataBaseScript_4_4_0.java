/*
 * Brings the database up to version 4.4.0. install first creates the PROMEMORIA table, whose rows
 * are keyed by an IMMOBILI id plus an auto-incremented counter and are deleted together with their
 * parent row. It then stamps the new version into DATA_BASE_INFO and reports the outcome to
 * DataBaseManager. Literals live in a string table addressed through an integer index table. The
 * static initializer fills the index table, then the string table, then copies three entries into
 * protected constants.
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

public class DataBaseScript_4_4_0
{
    /**
     * Seven slots: 0 and 6 hold the CREATE TABLE statement, 1 and 4 the version UPDATE, and 2, 3
     * and 5 the text "4.4.0".
     */
    private static String[] strings;
    /**
     * Holds the values 0 to 8; ints[7] sizes strings, and ints[8] = 8 is a byte count for the DES
     * key.
     */
    private static int[] ints;
    protected static final String VERSIONE;
    protected static final String CREATE_TABLE_PROMEMORIA;
    protected static final String UPDATE_DB_VERSION;

    // The tables must be filled before the constants are read from them
    static
    {
        initIntTable();
        initStringTable();
        // With ints[4] = 4, ints[5] = 5 and ints[6] = 6, the constants take the UPDATE statement,
        // "4.4.0" and the CREATE TABLE statement.
        UPDATE_DB_VERSION = strings[ints[4]];
        VERSIONE = strings[ints[5]];
        CREATE_TABLE_PROMEMORIA = strings[ints[6]];
    }

    /**
     * Metodo per l'update del DB.
     */
    public static void install() throws SQLException
    {
        Connection connection = null;
        try
        {
            connection = DataBaseManager.getConnection();
            Statement stmt = connection.createStatement();
            // The table is created before the version is bumped. If this CREATE throws, for
            // instance because PROMEMORIA already exists, the UPDATE below is skipped and the
            // stored version is left untouched.
            stmt.execute(strings[ints[0]]);
            stmt.execute(strings[ints[1]]);
            DataBaseManager.logUpDateOK(strings[ints[2]]);
        } catch (Exception e)
        {
            // Every exception from the steps above is swallowed here after logging, so install
            // returns normally even when the upgrade did not happen.
            DataBaseManager.logUpDateKO(strings[ints[3]]);
        } finally
        {
            // This is false only when getConnection itself threw, in which case there is nothing
            // to close.
            if (isNotNull(connection))
            {
                connection.close();
            }
        }
    }

    private static String decryptWithKey(String string, String key)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKey;
            secretKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isLessThan(int n, int n2)
    {
        return n < n2;
    }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }

    // Base64-decodes the text, then XORs it with the key repeated cyclically
    private static String xorDecode(String string, String string2)
    {
        // The decoded bytes are turned back into a UTF-8 string first, so the XOR below works on
        // Java chars rather than raw bytes.
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        char[] charArray;
        // n is the key length. An empty key makes i % n throw ArithmeticException as soon as there
        // is a char to decode.
        int n = (charArray = string2.toCharArray()).length;
        char[] charArray2 = string.toCharArray();
        // i and c both start at ints[0] = 0 and advance together, so i % n cycles through the key.
        // For example, with a 3-char key, text positions 0 to 4 use key chars 0, 1, 2, 0, 1.
        int i = ints[0];
        int c = ints[0];
        while (isLessThan(c, charArray2.length))
        {
            final char c2 = charArray2[c];
            sb.append((char) (c2 ^ charArray[i % n]));
            ++i;
            ++c;
        }
        return String.valueOf(sb);
    }

    private static void initIntTable()
    {
        ints = new int[9];
        ints[0] = 0;
        // Evaluated left to right, this gives 1.
        ints[1] = 3 - 3 + 4 - 3 + 0;
        ints[2] = 2;
        ints[3] = "   ".length();
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 7;
        ints[8] = 8;
    }

    private static String decryptDes(String string, String key)
    {

        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            // The digest is cut or zero-padded to ints[8] = 8 bytes to form the DES key.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            // On any failure the trace is printed and execution falls through to return null, so
            // callers get null instead of an exception.
            e.printStackTrace();
        }
        return null;

    }

    private static void initStringTable()
    {
        // Sized by ints[7] = 7, one slot for each entry filled below.
        strings = new String[ints[7]];
        strings[ints[0]] = "CREATE TABLE PROMEMORIA (ID_IMMOBILE BIGINT NOT NULL, PROMEMORIA_PROGR BIGINT AUTO_INCREMENT, DATA_INIZIO TIMESTAMP, DATA_FINE TIMESTAMP, TESTO VARCHAR(4000), PRIMARY KEY (ID_IMMOBILE, PROMEMORIA_PROGR), CONSTRAINT FK_PROMEMORIA_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE)";
        strings[ints[1]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.4.0'";
        strings[ints[2]] = "4.4.0";
        strings[ints[3]] = "4.4.0";
        strings[ints[4]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.4.0'";
        strings[ints[5]] = "4.4.0";
        strings[ints[6]] = "CREATE TABLE PROMEMORIA (ID_IMMOBILE BIGINT NOT NULL, PROMEMORIA_PROGR BIGINT AUTO_INCREMENT, DATA_INIZIO TIMESTAMP, DATA_FINE TIMESTAMP, TESTO VARCHAR(4000), PRIMARY KEY (ID_IMMOBILE, PROMEMORIA_PROGR), CONSTRAINT FK_PROMEMORIA_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE)";
    }
}
