/*
 * Brings the database up to version 4.5.0 by running one statement that writes the new version
 * into DATA_BASE_INFO, then reporting the outcome to DataBaseManager. All literals are held in a
 * string table addressed through an integer index table. The static initializer fills both tables
 * before the two protected constants are read from them. Helper methods turn Base64 text back into
 * strings, either by a repeating-key XOR or by a cipher. The cipher helpers print the stack trace
 * and return null on any exception.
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

public class DataBaseScript_4_5_0
{
    /**
     * Five slots: 0 and 4 hold the version UPDATE statement, and 1 to 3 hold the text "4.5.0".
     */
    private static String[] strings;
    private static int[] ints;
    protected static final String VERSIONE;
    protected static final String UPDATE_DB_VERSION;

    // The tables must be filled before the constants are read from them
    static
    {
        initIntTable();
        initStringTable();
        // ints[3] = 3 and ints[4] = 4 select "4.5.0" and the UPDATE statement.
        VERSIONE = strings[ints[3]];
        UPDATE_DB_VERSION = strings[ints[4]];
    }

    private static boolean isLessThan(int n, int n2)
    {
        return n < n2;
    }

    private static String decryptDes(String string, String key)
    {

        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            // ints[6] = 8, so the digest is cut or zero-padded to the eight bytes a DES key takes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), ints[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;

    }

    // Base64-decodes the text, then XORs it with the key repeated cyclically
    private static String xorDecode(String string, String string2)
    {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        char[] charArray;
        // n is the key length. An empty key makes the i % n below throw ArithmeticException once
        // there is a char to decode.
        int n = (charArray = string2.toCharArray()).length;
        char[] charArray2 = string.toCharArray();
        int i = ints[0];
        int c = ints[0];
        while (isLessThan(c, charArray2.length))
        {
            final char c2 = charArray2[c];
            // XOR is its own inverse, so applying the same key to encoded text restores the
            // original. The cast back to char is needed because ^ on chars yields an int.
            sb.append((char) (c2 ^ charArray[i % n]));
            ++i;
            ++c;
        }
        return String.valueOf(sb);
    }

    private static void initIntTable()
    {
        ints = new int[7];
        // Traced: 100+115-46+55 = 224 and 139+154-242+145 = 196, and since + binds tighter than ^,
        // the left side is 224 ^ 196 = 36. On the right, 0xF0^0xB8 = 0x48, 0x51^0x3D = 0x6C and
        // 0x48^0x6C = 36, then ^ ~0 turns it into ~36. So ints[0] = 36 & ~36 = 0.
        ints[0] =
                (100 + 115 - 46 + 55 ^ 139 + 154 - 242 + 145) & (0xF0 ^ 0xB8 ^ (0x51 ^ 0x3D) ^ ~"".length());
        ints[1] = 3 - 3 + 4 - 3 + 0;
        ints[2] = 2;
        ints[3] = "   ".length();
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 8;
    }

    private static void initStringTable()
    {
        // Depends on initIntTable having run, since both the length ints[5] = 5 and every index
        // come from ints.
        strings = new String[ints[5]];
        strings[ints[0]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.5.0'";
        strings[ints[1]] = "4.5.0";
        strings[ints[2]] = "4.5.0";
        strings[ints[3]] = "4.5.0";
        strings[ints[4]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.5.0'";
    }

    /**
     * Metodo per l'update del DB.
     */
    public static void install() throws SQLException
    {
        Connection connection = null;
        try
        {
            // Any exception from here through the execute is caught below, logged as a failed
            // update and not rethrown.
            connection = DataBaseManager.getConnection();
            Statement stmt = connection.createStatement();
            stmt.execute(strings[ints[0]]);
            DataBaseManager.logUpDateOK(strings[ints[1]]);
        } catch (Exception e)
        {
            DataBaseManager.logUpDateKO(strings[ints[2]]);
        } finally
        {
            // Skipped when getConnection threw. Otherwise the connection is closed whether or not
            // the update succeeded, and an SQLException from close propagates to the caller.
            if (connection != null)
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
            // Printing the trace and falling through to return null means callers see null instead
            // of an exception.
            e.printStackTrace();
        }
        return null;
    }
}
