/*
 * Adds and removes rows of the F21_TIPO_VOCE_COSTO table, which links a cost-centre type to a cost
 * item. The static block fills the query and integer arrays, and the instance initializer then
 * reads the table name from them. Both insert and delete get a connection from the inherited
 * getConnection, run one prepared statement, log and rethrow any SQLException, and close the
 * connection in finally. Two private helpers turn encoded strings back into text.
 */
package quabefen.database.costi.crud;

import quabefen.database.DataBaseManager;
import quabefen.model.costi.AssTipoVoceCosto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AssTipoVoceCostoDBManager extends DataBaseManager {

    private final String TABLE_NAME;
    private static final Logger LOGGER = Logger.getLogger(AssTipoVoceCostoDBManager.class.getName());

    private static String[] sqlQueries;
    private static int[] intConstants;
    private static void initStrings() {
        sqlQueries = new String[3];
        sqlQueries[0] = "F21_TIPO_VOCE_COSTO";
        sqlQueries[1] = "INSERT INTO F21_TIPO_VOCE_COSTO (CTC_ID, VC_ID, TVC_LANGUAGE) VALUES (?1, ?2, (SELECT CTC_LANGUAGE FROM F21_CENTRO_TIPO_COSTO WHERE CTC_ID = ?1))";
        sqlQueries[2] = "DELETE FROM F21_TIPO_VOCE_COSTO WHERE TVC_ID = ?";
    }


    static {
        // The integer table is filled before the query table, and both are ready before any
        // instance initializer reads sqlQueries.
        initIntConstants();
        initStrings();
    }

    {
        // This works only because static initialization always finishes before the first
        // constructor runs.
        this.TABLE_NAME = sqlQueries[0];
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        // Index 4 holds 8, which decryptDes uses as its key length in bytes.
        intConstants[4] = 8;
    }

    public void delete (int id) throws SQLException {
        Connection connection = null;
        try {
            String query = sqlQueries[2];
            connection = getConnection();
            PreparedStatement stmt = connection.prepareStatement(query);
            // intConstants[1] is 1, so the id is bound to the only placeholder. If no row has that
            // TVC_ID, no rows are affected and no error is raised.
            stmt.setInt(intConstants[1], id);
            stmt.executeUpdate();

        } catch (SQLException e){
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            throw e;
        } finally {
            if (isNotNull(connection)) {
                connection.close();
            }
        }
    }

    public void insert (AssTipoVoceCosto assTipoVoceCosto) throws SQLException {
        Connection connection = null;
        try {
            String query = sqlQueries[1];
            connection = getConnection();
            PreparedStatement stmt = connection.prepareStatement(query);
            // Parameter 1 is the centre-type id, which the query also uses in its subquery to copy
            // CTC_LANGUAGE into TVC_LANGUAGE. Parameter 2 is the cost-item id.
            stmt.setInt(intConstants[1], assTipoVoceCosto.getAssCentroTipoCosto().getCtcId());
            stmt.setInt(intConstants[2], assTipoVoceCosto.getVoceCosto().getVcId());
            stmt.executeUpdate();
        } catch (SQLException e){
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            throw e;
        } finally {
            // The connection is closed whether or not the statement succeeded, so an exception
            // does not leave it open.
            if (isNotNull(connection)) {
                connection.close();
            }
        }
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeXor(String encodedString, String keyString) {
        StringBuilder decoded = new StringBuilder();
        StringBuilder builder = new StringBuilder(new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        encodedString = builder.toString();
        char[] keyChars = keyString.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars = encodedString.toCharArray();
        int length = chars.length;
        int i = intConstants[0];
        while (isLessThan(i, length)) {
            // The key repeats with the index modulo its length. For example, with a 3-character
            // key, input character 4 is XORed with key character 1. An empty key makes the modulo
            // throw ArithmeticException for any non-empty input.
            char c = chars[i]; decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return decoded.toString();
    }

    private static boolean isLessThan(int i, int length)
    {
        return i < length;
    }

    // DES key is the first 8 bytes of the key string's digest; returns null on failure.
    private static String decryptDes(String encodedString, String keyString) {
        byte[] decoded;
        try {
            // The digest is cut down to its first intConstants[4] (8) bytes, which is the size of
            // a DES key.
            byte[] rawDESKey = Arrays.copyOf(
                    MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), intConstants[4]);
            SecretKeySpec secretKeySpecKey = new SecretKeySpec(rawDESKey, "DES");
            Cipher cipherInstance = Cipher.getInstance("DES");
            cipherInstance.init(Cipher.DECRYPT_MODE, secretKeySpecKey);
            byte[] bytes = Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8));
            decoded = cipherInstance.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return new String(decoded, StandardCharsets.UTF_8);
    }
}
