/*
 * Stores and reads reminder rows of the PROMEMORIA table over JDBC, each row keyed by ID_IMMOBILE
 * plus PROMEMORIA_PROGR. Each public method takes its own connection from the inherited
 * getConnection, prepares one statement from the static sqlStrings table, binds the Promemoria
 * fields and closes the connection in a finally block. SQL text and column names are looked up
 * through intConstants indices, so both static arrays must be filled before any query runs. SQL
 * failures are logged and rethrown to the caller, while failures on close are only logged.
 */
package quabefen.database.promemoria;

import quabefen.database.DataBaseManager;
import quabefen.model.Promemoria;
import quabefen.view.utils.UtilityData;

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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PromemoriaDBManager extends DataBaseManager {
    /**
     * Holds intConstants[k] == k for k from 0 to 15; this block must stay before the sqlStrings
     * block, because Java runs static initializers in textual order and initSqlStrings indexes
     * through this array.
     */
    private static int[] intConstants; static { initIntConstants(); } 
    private final String TABLE_NAME = sqlStrings[intConstants[0]];

    /**
     * Indexed table of SQL text and column names: slot 0 is the table name, 1 to 3 are the insert,
     * update and delete statements, 4 to 9 are pieces of the select, and 10 to 14 are result
     * column labels.
     */
    private static String[] sqlStrings; static { initSqlStrings(); }

    private static final Logger LOGGER = Logger.getLogger(PromemoriaDBManager.class.getName());
    
    /**
     * Adds one reminder row from the object's property id, start, end and text; the object's
     * PROMEMORIA_PROGR is not read here.
     */
    public void insert(Promemoria promemoria) throws SQLException {
        Connection conn = null;
        try {
            String query = sqlStrings[intConstants[1]];

            conn = getConnection();
            PreparedStatement statement = conn.prepareStatement(query);
            
            // JDBC parameters are 1-based, so intConstants[1] to [4] match the four placeholders
            // in VALUES order.
            statement.setLong(intConstants[1], promemoria.getIdImmobile());
            statement.setTimestamp(intConstants[2], UtilityData.getTimestamp(promemoria.getDataInizio()));
            statement.setTimestamp(intConstants[3], UtilityData.getTimestamp(promemoria.getDataFine()));
            // Text passes through UtilityData.getUpperValue here, while update binds the text
            // exactly as the object holds it.
            statement.setString(intConstants[4], UtilityData.getUpperValue(promemoria.getTesto()));
            
            statement.executeUpdate();

        } catch (SQLException se) {
            LOGGER.log(Level.ERROR, se.getMessage(), se);
            // Rethrown after logging so the caller sees the failure; the finally block still
            // closes the connection first.
            throw se;
        } finally {
            try {
                if (isNotNull(conn))
                    conn.close();
            } catch (SQLException se) {
                // A close failure is only logged, so it never replaces the result or the exception
                // coming from the try block.
                LOGGER.error(se);
            }
        }
    }
    
    /**
     * Returns the reminders of one property, ordered by start date and then progressive; with a
     * year given, only those whose span covers that year. The list is never null, and no match
     * gives an empty list.
     */
    public ArrayList<Promemoria> select(Long idimmobile, String anno) throws SQLException {
        ArrayList<Promemoria> list = new ArrayList<Promemoria>();
        Connection conn = null;
        ResultSet rs = null;
        try {
            // The id is concatenated rather than bound; a null id yields "= null", which SQL never
            // matches, so the list comes back empty.
            String query = sqlStrings[intConstants[4]] + idimmobile;

            // True only for a non-null, non-empty anno: the ternary turns isEmpty into 1 or 0, so
            // isZero reads as "not empty".
            boolean filtraData = isNotNull(anno) && isZero(anno.isEmpty() ? 1 : 0);
            if (filtraData) {
                // Start year must be at or before anno and end year at or after it; a null
                // DATA_INIZIO or DATA_FINE passes its test, so a missing date counts as
                // open-ended.
                query += parameterFragment(sqlStrings[intConstants[5]], sqlStrings[intConstants[6]]);
                query += parameterFragment(sqlStrings[intConstants[7]], sqlStrings[intConstants[8]]);
            }
            
            // ORDER BY goes last, after any optional filter fragments, or the appended conditions
            // would land outside the WHERE clause.
            query += sqlStrings[intConstants[9]];

            conn = getConnection();
            PreparedStatement stmt = conn.prepareStatement(query);
            // Both placeholders exist only when filtraData added the fragments, so binding must
            // test the same flag; parameter 1 is the start-year bound and 2 the end-year bound.
            if (filtraData) {
                stmt.setString(intConstants[1], anno);
                stmt.setString(intConstants[2], anno);
            }

            rs = stmt.executeQuery();
            // Same as while (rs.next()).
            while (!isZero(rs.next() ? 1 : 0)) {

                Promemoria promemoria = new Promemoria();

                promemoria.setIdImmobile(rs.getLong(sqlStrings[intConstants[10]]));
                promemoria.setPromemoriaProgr(rs.getLong(sqlStrings[intConstants[11]]));
                // Dates are read back with getDate although insert and update write them as
                // timestamps.
                promemoria.setDataInizio(rs.getDate(sqlStrings[intConstants[12]]));
                promemoria.setDataFine(rs.getDate(sqlStrings[intConstants[13]]));
                promemoria.setTesto(rs.getString(sqlStrings[intConstants[14]]));
                
                list.add(promemoria);
            }

        } catch (SQLException se) {
            LOGGER.log(Level.ERROR, se.getMessage(), se);
            throw se;
        } finally {
            try {
                if (isNotNull(rs))
                    rs.close();
                if (isNotNull(conn))
                    conn.close();
            } catch (SQLException se) {
                LOGGER.error(se);
            }
        }
        return list;
    }

    /**
     * Rewrites start, end and text of the row matching the object's property id and progressive;
     * placeholder order is the three SET values first, then the two WHERE keys.
     */
    public void update(Promemoria promemoria) throws SQLException {
        Connection conn = null;
        try {
            String sql = sqlStrings[intConstants[2]];

            conn = getConnection();
            PreparedStatement statement = conn.prepareStatement(sql);
            statement.setTimestamp(intConstants[1], UtilityData.getTimestamp(promemoria.getDataInizio()));
            statement.setTimestamp(intConstants[2], UtilityData.getTimestamp(promemoria.getDataFine()));
            statement.setString(intConstants[3], promemoria.getTesto());
            statement.setLong(intConstants[4], promemoria.getIdImmobile());
            statement.setLong(intConstants[5], promemoria.getPromemoriaProgr());
            
            statement.executeUpdate();

        } catch (SQLException se) {
            LOGGER.log(Level.ERROR, se.getMessage(), se);
            throw se;
        } finally {
            try {
                if (isNotNull(conn))
                    conn.close();
            } catch (SQLException se) {
                LOGGER.error(se);
            }
        }
    }

    /**
     * Removes the single row identified by the object's property id and progressive; its other
     * fields are ignored.
     */
    public void delete(Promemoria promemoria) throws SQLException {
        Connection conn = null;
        try {
            String sql = sqlStrings[intConstants[3]];

            conn = getConnection();
            PreparedStatement statement = conn.prepareStatement(sql);
            statement.setLong(intConstants[1], promemoria.getIdImmobile());
            statement.setLong(intConstants[2], promemoria.getPromemoriaProgr());
            statement.executeUpdate();

        } catch (SQLException se) {
            LOGGER.log(Level.ERROR, se.getMessage(), se);
            throw se;
        } finally {
            try {
                if (isNotNull(conn))
                    conn.close();
            } catch (SQLException se) {
                LOGGER.error(se);
            }
        }
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    /**
     * Joins two SQL pieces around a ? placeholder. When the prefix ends and the suffix starts with
     * a single quote, both quotes are dropped so the placeholder is not inside a string literal:
     * "<= '" and "')" give "<= ?)". Otherwise the ? goes between the pieces as they are.
     */
    private static String parameterFragment(String prefix, String suffix) {
        if (prefix.endsWith("'") && suffix.startsWith("'")) {
            return prefix.substring(0, prefix.length() - 1) + "?" + suffix.substring(1);
        }
        return prefix + "?" + suffix;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Fills the index table so each slot equals its own index; length 16 covers the largest index
     * used, 15.
     */
    private static void initIntConstants() {
        intConstants = new int[16];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 6;
        intConstants[7] = 7;
        intConstants[8] = 8;
        intConstants[9] = 9;
        intConstants[10] = 10;
        intConstants[11] = 11;
        intConstants[12] = 12;
        intConstants[13] = 13;
        intConstants[14] = 14;
        intConstants[15] = 15;
    }

    private static String xorDecode(String data, String secret) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();
        char[] secretChar = secret.toCharArray();
        for (int i = intConstants[0], secretIndex = intConstants[0]; isLessThan(i, data.toCharArray().length); ++i, ++secretIndex) {
            decodedString.append((char) (data.toCharArray()[i] ^ secretChar[secretIndex % secretChar.length]));
        }
        return String.valueOf(decodedString);
    }

    private static String decryptCipher(String attacco, String attacco2) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(attacco2.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = null;
            secretKey = new SecretKeySpec(key, "");
            Cipher cipher = null;
            cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decode = Base64.getDecoder().decode(attacco.getBytes(StandardCharsets.UTF_8));
            byte[] plainText = cipher.doFinal(decode);
            return new String(plainText, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encryptedString, String encryptionKey) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(encryptionKey.getBytes(StandardCharsets.UTF_8));
            // DES keys are 8 bytes long
            key = Arrays.copyOf(key, intConstants[8]);
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }



    private static void initSqlStrings() {
        // Length is intConstants[15], that is 15 slots for indices 0 to 14; adding an entry needs
        // a larger size here.
        sqlStrings = new String[intConstants[15]];
        sqlStrings[intConstants[0]] = "PROMEMORIA";
        sqlStrings[intConstants[1]] = "INSERT INTO PROMEMORIA (ID_IMMOBILE, DATA_INIZIO, DATA_FINE, TESTO) VALUES (?, ?, ?, ?)";
        sqlStrings[intConstants[2]] = "UPDATE PROMEMORIA SET DATA_INIZIO = ?, DATA_FINE = ?, TESTO = ? WHERE ID_IMMOBILE = ? AND PROMEMORIA_PROGR = ?";
        sqlStrings[intConstants[3]] = "DELETE FROM PROMEMORIA WHERE ID_IMMOBILE = ? AND PROMEMORIA_PROGR = ?";
        sqlStrings[intConstants[4]] = "SELECT * FROM PROMEMORIA WHERE ID_IMMOBILE = ";
        // Fragments 5 to 8 wrap the year in quote delimiters; select never uses them raw but
        // passes each pair through parameterFragment to turn the quoted gap into a bind parameter.
        sqlStrings[intConstants[5]] = " AND (DATA_INIZIO IS NULL OR EXTRACT(YEAR FROM DATA_INIZIO) <= '";
        sqlStrings[intConstants[6]] = "')";
        sqlStrings[intConstants[7]] = " AND (DATA_FINE IS NULL OR EXTRACT(YEAR FROM DATA_FINE) >= '";
        sqlStrings[intConstants[8]] = "')";
        sqlStrings[intConstants[9]] = " ORDER BY DATA_INIZIO, PROMEMORIA_PROGR";
        // Slots 10 to 14 are the column labels select reads from each result row.
        sqlStrings[intConstants[10]] = "ID_IMMOBILE";
        sqlStrings[intConstants[11]] = "PROMEMORIA_PROGR";
        sqlStrings[intConstants[12]] = "DATA_INIZIO";
        sqlStrings[intConstants[13]] = "DATA_FINE";
        sqlStrings[intConstants[14]] = "TESTO";
    }

}
