/*
 * Brings the database up to version 4.2.0 by running one SQL update that writes the new version
 * into DATA_BASE_INFO. Every literal sits in a string table whose slots are chosen through a
 * separate table of integer indices. The static initializer fills both tables, integers first,
 * before deriving the two protected constants. install opens a connection through DataBaseManager,
 * runs the statement and reports success or failure there with the version text.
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

public class DataBaseScript_4_2_0
{
    /**
     * Five slots: 0 and 4 hold the version UPDATE statement, and 1 to 3 hold the version text.
     */
    private static String[] strings;
    /**
     * Every lookup into strings goes through this table, except ints[6] = 8, which is used as a
     * byte count for the DES key.
     */
    private static int[] ints;
    protected static final String VERSIONE;
    protected static final String UPDATE_DB_VERSION;

    // The tables must be filled before the constants are read from them
    static
    {
        initIntTable();
        initStringTable();
        // With ints[3] = 3 and ints[4] = 4, VERSIONE becomes "4.2.0" and UPDATE_DB_VERSION becomes
        // the UPDATE statement.
        VERSIONE = strings[ints[3]];
        UPDATE_DB_VERSION = strings[ints[4]];
    }

    /**
     * Metodo per l'update del DB.
     */
    public static void install() throws SQLException
    {
        // Starts as null so the finally block can tell whether a connection was ever obtained.
        Connection connection = null;
        try
        {
            connection = DataBaseManager.getConnection();
            Statement stmt = connection.createStatement();
            stmt.execute(strings[ints[0]]);
            DataBaseManager.logUpDateOK(strings[ints[1]]);
        } catch (Exception e)
        {
            // Any exception from getting the connection, creating the statement or executing it
            // ends here, is logged as a failed update, and is not rethrown.
            DataBaseManager.logUpDateKO(strings[ints[2]]);
        } finally
        {
            if (connection != null)
            {
                // An SQLException from close is the only exception that can leave install, which
                // is why the method declares it.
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

    private static String decryptDes(String string, String key)
    {

        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            // Arrays.copyOf cuts or zero-pads the digest to ints[6] = 8 bytes, the key length DES
            // takes.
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

    private static void initIntTable()
    {
        ints = new int[7];
        ints[0] = 0;
        ints[1] = 1 | 0;
        ints[2] = "  ".length();
        ints[3] = "   ".length();
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 8;
    }

    private static void initStringTable()
    {
        // The length comes from ints[5] = 5, so initIntTable must run first or this line reads a
        // null ints.
        strings = new String[ints[5]];
        strings[ints[0]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.2.0'";
        strings[ints[1]] = "4.2.0";
        strings[ints[2]] = "4.2.0";
        strings[ints[3]] = "4.2.0";
        strings[ints[4]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.2.0'";
    }
}
