/*
 * Reads and writes rows of the cost item table F21_VOCE_COSTO, where each row is keyed by an id
 * together with a language code. Each of the five public operations opens a connection with the
 * inherited getConnection and prepares one SQL text taken from stringConstants. Parameters are
 * bound at positions taken from intConstants, and the connection is closed in a finally block.
 * Language values are always upper-cased before binding, so lookups match rows regardless of the
 * caller's case. Both arrays are static and are filled once, when the class loads.
 */
package quabefen.database.costi.crud;

import quabefen.database.DataBaseManager;
import quabefen.model.costi.VoceCosto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Classe gestione della tabella anagrafica delle voci di costo
 */
public class VoceCostoDBManager extends DataBaseManager {

    // Definizione del nome della tabella
    private final String TABLE_NAME = stringConstants[0];

    private static final Logger LOGGER = Logger.getLogger(VoceCostoDBManager.class.getName());

    /**
     *
     * @param vc
     * @throws SQLException
     */
    public void update(VoceCosto vc) throws SQLException {

        String sql = null;
        Connection connection = null;
        // Placeholders are bound in the order the UPDATE text lists them: short description, long
        // description, then the key pair of id and upper-cased language. The update count is
        // ignored, so an unknown key changes nothing and reports nothing.
        try {
            // Sql da eseguire
            sql = stringConstants[2];
            try {
                connection = getConnection();
                // Query da eseguire
                PreparedStatement statement = connection.prepareStatement(sql);
                statement.setString(intConstants[1], vc.getVcDescrBreve());
                statement.setString(intConstants[2], vc.getVcDescrLunga());
                statement.setInt(intConstants[3], vc.getVcId());
                // A null language throws NullPointerException here, after the connection is open.
                // The SQLException handler does not catch it, but the outer finally block still
                // closes the connection.
                statement.setString(intConstants[4], vc.getVcLanguage().toUpperCase());
                statement.executeUpdate();
                //Chiudo lo statement
                statement.close();

            } catch (SQLException e) {
                // The error is logged with its stack trace and the same exception is then
                // rethrown, so the caller still sees the original failure.
                LOGGER.log(Level.ERROR, e.getMessage(), e);

                throw e;
            }
        } finally {
            // A failure while closing is only logged. It never replaces a return value or an
            // exception already leaving the method.
            try {
                if (connection != null)
                    connection.close();
            } catch (SQLException e) {
                LOGGER.error(e);
            }
        }
    }

    /**
     *
     * @param vcId
     * @param lang
     * @throws SQLException
     */
    public void delete(Integer vcId, String lang) throws SQLException {

        String sql;
        Connection connection = null;
        try {
            // Because upper-casing happens before getConnection, a null lang fails with
            // NullPointerException before any connection is opened.
            lang = lang.toUpperCase();
            sql = stringConstants[3];
            try {
                connection = getConnection();
                // Query da eseguire
                PreparedStatement statement = connection.prepareStatement(sql);
                // A null vcId fails with NullPointerException here, when it is unboxed to int.
                statement.setInt(intConstants[1], vcId);
                statement.setString(intConstants[2], lang);
                statement.executeUpdate();
                //Chiudo lo statement
                statement.close();
            } catch (SQLException e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
                throw e;
            }
        } finally {
            try {
                if (connection != null)
                    connection.close();
            } catch (SQLException e) {
                LOGGER.error(e);
            }
        }
    }

    /**
     *
     * @param vc
     * @throws SQLException
     */
    public void insert(VoceCosto vc) throws SQLException {

        String sql;
        Connection connection = null;
        try {
            sql = stringConstants[1];
            try {
                connection = getConnection();
                // RETURN_GENERATED_KEYS makes the driver expose the id the database assigned, so
                // it can be copied back into vc.
                PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
                // Binding order is language, short description, long description, matching the
                // INSERT column list. VC_ID is left out so the database supplies it.
                statement.setString(intConstants[1], vc.getVcLanguage().toUpperCase());
                statement.setString(intConstants[2], vc.getVcDescrBreve());
                statement.setString(intConstants[3], vc.getVcDescrLunga());
                statement.executeUpdate();
                // Recupero l'id restituito con la insert
                ResultSet rs = statement.getGeneratedKeys();

                // Only the first generated key is read, at column position 1. If none comes back,
                // vc keeps the id it already had.
                if (rs.next()) {
                    // Inserisco l'id nell'oggetto
                    vc.setVcId(rs.getInt(intConstants[1]));
                }
                //Chiudo il resultset e lo statement
                rs.close();
                statement.close();
            } catch (SQLException e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
                throw e;
            }

        } finally {
            try {
                if (connection != null)
                    connection.close();
            } catch (SQLException e) {
                LOGGER.error(e);
            }
        }
    }

    /**
     *
     * @param vcId
     * @param lang
     * @return
     * @throws SQLException
     */
    public VoceCosto selectByKey(int vcId, String lang) throws SQLException {

        String sql;
        Connection connection = null;
        // vc stays null unless a row matches, so an unknown id and language pair yields null
        // rather than an exception.
        VoceCosto vc = null;
        try {
            lang = lang.toUpperCase();
            sql = stringConstants[10];
            try {
                connection = getConnection();
                // Query da eseguire
                PreparedStatement statement = connection.prepareStatement(sql);
                statement.setInt(intConstants[1], vcId);
                statement.setString(intConstants[2], lang);
                ResultSet rs = statement.executeQuery();

                // Only the first matching row is turned into an object, and any further rows are
                // ignored. Constructor arguments follow the column order id, language, short
                // description, long description.
                if (rs.next()) {
                    // Inserisco le informazioni nell'oggetto
                    vc = new VoceCosto(rs.getInt(stringConstants[11]),
                            rs.getString(stringConstants[12]),
                            rs.getString(stringConstants[13]),
                            rs.getString(stringConstants[14]));
                }
                //Chiudo il resultset e lo statement
                rs.close();
                statement.close();
            } catch (SQLException e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
                throw e;
            }
        } finally {
            try {
                if (connection != null)
                    connection.close();
            } catch (SQLException e) {
                LOGGER.error(e);
            }
        }
        return vc;
    }

    /**
     *
     * @param lang
     * @return
     * @throws SQLException
     */
    public List<VoceCosto> selectAll(String lang) throws SQLException {
        String sql;
        Connection connection = null;
        // The list is created before the query runs, so a language with no rows gives an empty
        // list, not null.
        ArrayList<VoceCosto> listaVoci = new ArrayList<>();
        try {
            lang = lang.toUpperCase();
            // The base SELECT filtered by language is joined with the ORDER BY suffix, so the list
            // comes back sorted by VC_ID ascending.
            sql = stringConstants[4] + stringConstants[5];
            try {
                connection = getConnection();
                // Query da eseguire
                PreparedStatement statement = connection.prepareStatement(sql);
                statement.setString(intConstants[1], lang);
                ResultSet rs = statement.executeQuery();

                // Each row becomes one VoceCosto, read by column label from indices 6 to 9 in the
                // same id, language, short, long order used by selectByKey.
                while (rs.next()) {
                    // Inserisco le informazioni nell'oggetto VoceCosto
                    VoceCosto voceCosto = new VoceCosto(rs.getInt(stringConstants[6]),
                            rs.getString(stringConstants[7]),
                            rs.getString(stringConstants[8]),
                            rs.getString(stringConstants[9]));
                    // Aggiungo l'oggetto alla lista
                    listaVoci.add(voceCosto);
                }
                //Chiudo il resultset e lo statement
                rs.close();
                statement.close();
            } catch (SQLException e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);

                throw e;
            }
        } finally {
            try {
                if (connection != null)
                    connection.close();
            } catch (SQLException e) {
                LOGGER.error(e);
            }
        }
        return listaVoci;
    }

    /**
     * Each entry equals its own index, so intConstants[n] is n for n from 0 to 15. The methods use
     * them as 1-based JDBC parameter positions and result column positions, and entry 15 sizes
     * stringConstants.
     */
    private static int[] intConstants;

    /**
     * Holds the table name at index 0 and the INSERT, UPDATE and DELETE texts at 1 to 3. The list
     * query and its ORDER BY suffix are at 4 and 5, and the key lookup query is at 10. Column
     * labels are at 6 to 9 and again at 11 to 14.
     */
    private static String[] stringConstants;


    private static void initIntConstants() {
        // Sixteen slots cover indices 0 to 15. Each value is written as a binary literal equal to
        // its slot; for example, 0b1010 is 10.
        intConstants = new int[16];
        intConstants[0] = 0b0;
        intConstants[1] = 0b1;
        intConstants[2] = 0b10;
        intConstants[3] = 0b11;
        intConstants[4] = 0b100;
        intConstants[5] = 0b101;
        intConstants[6] = 0b110;
        intConstants[7] = 0b111;
        intConstants[8] = 0b1000;
        intConstants[9] = 0b1001;
        intConstants[10] = 0b1010;
        intConstants[11] = 0b1011;
        intConstants[12] = 0b1100;
        intConstants[13] = 0b1101;
        intConstants[14] = 0b1110;
        intConstants[15] = 0b1111;
    }

    private static String decodeCipher(String encoded, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            SecretKeySpec keySpec = new SecretKeySpec(
                    md.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeDes(String encoded, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encoded, String key) {
        String sc = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int k = intConstants[0];
        for (char c : sc.toCharArray()) {
            builder.append((char) (c ^ keyChars[k % keyChars.length]));
            k++;
        }
        return String.valueOf(builder);
    }



    private static void initStringConstants() {
        // The length is intConstants[15], which is 15, giving indices 0 to 14. This is why
        // initIntConstants must run first: before it runs, intConstants is still null and this
        // line would fail.
        stringConstants = new String[intConstants[15]];

        stringConstants[0] = "F21_VOCE_COSTO";
        stringConstants[1] = "INSERT INTO F21_VOCE_COSTO (VC_LANGUAGE, VC_DESCR_BREVE, VC_DESCR_LUNGA) VALUES (?, ?, ?)";
        // The UPDATE changes only the two descriptions. The id and the language appear in the
        // WHERE clause, so neither can be changed through update.
        stringConstants[2] = "UPDATE F21_VOCE_COSTO SET VC_DESCR_BREVE = ?, VC_DESCR_LUNGA = ? WHERE VC_ID = ? AND VC_LANGUAGE = ?";
        stringConstants[3] = "DELETE FROM F21_VOCE_COSTO WHERE VC_ID = ? AND VC_LANGUAGE = ?";
        stringConstants[4] = "SELECT VC_ID, VC_LANGUAGE, VC_DESCR_BREVE, VC_DESCR_LUNGA FROM F21_VOCE_COSTO WHERE VC_LANGUAGE = ?";
        stringConstants[5] = " ORDER BY VC_ID";
        stringConstants[6] = "VC_ID";
        stringConstants[7] = "VC_LANGUAGE";
        stringConstants[8] = "VC_DESCR_BREVE";
        stringConstants[9] = "VC_DESCR_LUNGA";
        // The WHERE clause uses the same id and language key as UPDATE and DELETE. Binding in
        // selectByKey puts the id at position 1 and the language at position 2.
        stringConstants[10] = "SELECT VC_ID, VC_LANGUAGE, VC_DESCR_BREVE, VC_DESCR_LUNGA FROM F21_VOCE_COSTO WHERE VC_ID = ? AND VC_LANGUAGE = ?";
        stringConstants[11] = "VC_ID";
        stringConstants[12] = "VC_LANGUAGE";
        stringConstants[13] = "VC_DESCR_BREVE";
        stringConstants[14] = "VC_DESCR_LUNGA";

    }

    static {
        // The static block runs once at class load, after LOGGER is initialized and before any
        // instance exists. That way the TABLE_NAME field and every method see filled arrays.
        // Swapping these two calls would leave intConstants null when stringConstants is sized.
        initIntConstants();
        initStringConstants();
    }
}
