/*
 * Stores, updates, lists and deletes rows of property costs in F21_COSTI_IMMOBILE, mapping each
 * row to a CostoImmobile. A static initializer first fills a table of index numbers and then,
 * through it, a table of SQL texts and column names that every method reads. Insert, update and
 * delete bind values into prepared statements, while select assembles its text by appending
 * optional filters to a base query. Each method opens its own connection from DataBaseManager,
 * logs and rethrows any SQLException, and closes the connection in a finally block.
 */
package quabefen.database.costi;

import quabefen.database.DataBaseManager;
import quabefen.model.costi.CostoImmobile;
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

public class CostiImmobileDBManager extends DataBaseManager {

    /**
     * Instance field read from the static table; the static initializer always runs before any
     * constructor, so strings is already filled when this is assigned.
     */
    private final String TABLE_NAME = strings[ints[0]];
    /**
     * Holds the SQL statements, query fragments and column labels; every access goes through an
     * entry of ints.
     */
    private static String[] strings;
    private static final Logger LOGGER = Logger.getLogger(CostiImmobileDBManager.class.getName());
    /**
     * Index table in which each entry equals its own position, so ints[n] is simply n.
     */
    private static int[] ints;

    static {
        // initInts must run first, because initStrings both sizes and indexes its array through
        // ints; with the calls swapped, initStrings would throw a NullPointerException while the
        // class loads.
        initInts();
        initStrings();
    }

    private static String decryptDes(String encryptedText, String password) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Fills the queries and column names used by this manager
    private static void initStrings() {
        // Twenty-two slots, so valid indices run from 0 to 21.
        strings = new String[ints[22]];
        strings[ints[0]] = "F21_COSTI_IMMOBILE";
        // The placeholder order here is the order in which insert binds its eleven values.
        strings[ints[1]] = "INSERT INTO F21_COSTI_IMMOBILE (COD_IMMOBILE, COD_CENTRO_COSTO, COD_TIPO_COSTO, COD_VOCE_COSTO, PAGAMENTO_ANNO, PAGAMENTO_MESE, PAGAMENTO_SCADENZA, PAGAMENTO_DATA, PAGAMENTO_IMPORTO, PAGAMENTO_MODALITA, NOTE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // The ten SET placeholders come first, then the row id, then COD_IMMOBILE; update binds in
        // exactly this order.
        strings[ints[2]] = "UPDATE F21_COSTI_IMMOBILE SET COD_CENTRO_COSTO = ?, COD_TIPO_COSTO = ?, COD_VOCE_COSTO = ?, PAGAMENTO_ANNO = ?, PAGAMENTO_MESE = ?, PAGAMENTO_SCADENZA = ?, PAGAMENTO_DATA = ?, PAGAMENTO_IMPORTO = ?, PAGAMENTO_MODALITA = ?, NOTE = ? WHERE ID_COSTO_IMMOBILE = ? AND COD_IMMOBILE = ?";
        strings[ints[3]] = "DELETE FROM F21_COSTI_IMMOBILE WHERE ID_COSTO_IMMOBILE = ?";
        // Ends with "= " because select appends the property code directly as text rather than
        // through a placeholder.
        strings[ints[4]] = "SELECT ID_COSTO_IMMOBILE, COD_IMMOBILE, COD_CENTRO_COSTO, COD_TIPO_COSTO, COD_VOCE_COSTO, PAGAMENTO_ANNO, PAGAMENTO_MESE, PAGAMENTO_SCADENZA, PAGAMENTO_DATA, PAGAMENTO_IMPORTO, PAGAMENTO_MODALITA, NOTE FROM F21_COSTI_IMMOBILE WHERE COD_IMMOBILE = ";
        // Opens a quoted literal for the year; the fragment at index 6 closes it.
        strings[ints[5]] = " AND PAGAMENTO_ANNO = '";
        strings[ints[6]] = "'";
        strings[ints[7]] = " AND COD_CENTRO_COSTO = ";
        strings[ints[8]] = " AND COD_TIPO_COSTO = ";
        // Appended after every filter, so the ORDER BY always ends the query.
        strings[ints[9]] = " ORDER BY PAGAMENTO_ANNO, PAGAMENTO_MESE, PAGAMENTO_SCADENZA, ID_COSTO_IMMOBILE";
        // Column labels used by select to read each field by name instead of by position.
        strings[ints[10]] = "ID_COSTO_IMMOBILE";
        strings[ints[11]] = "COD_IMMOBILE";
        strings[ints[12]] = "COD_CENTRO_COSTO";
        strings[ints[13]] = "COD_TIPO_COSTO";
        strings[ints[14]] = "COD_VOCE_COSTO";
        strings[ints[15]] = "PAGAMENTO_ANNO";
        strings[ints[16]] = "PAGAMENTO_MESE";
        strings[ints[17]] = "PAGAMENTO_SCADENZA";
        strings[ints[18]] = "PAGAMENTO_DATA";
        strings[ints[19]] = "PAGAMENTO_IMPORTO";
        strings[ints[20]] = "PAGAMENTO_MODALITA";
        strings[ints[21]] = "NOTE";
    }

    /**
     * Lets the code express boolean tests as 1 or 0 checks; isZero(x ? 1 : 0) is true exactly when
     * x is false.
     */
    private static boolean isZero(int n) {
        return n == 0;
    }

    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        for (char c : input.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    /**
     * Rewrites every editable column of the row matched by both its id and its property code; the
     * property code itself is never changed.
     */
    public void update(CostoImmobile costoImmobile) throws SQLException {
        Connection connection = null;
        try {
            String query = strings[ints[2]];
            // JDBC parameters are 1-based; after the twelfth bind, i has reached 13.
            int i = ints[1];
            connection = getConnection();
            PreparedStatement statement = connection.prepareStatement(query);
            statement.setInt(i++, costoImmobile.getCodCentroCosto());
            statement.setInt(i++, costoImmobile.getCodTipoCosto());
            statement.setInt(i++, costoImmobile.getCodVoceCosto());
            statement.setString(i++, UtilityData.getUpperValue(costoImmobile.getPagamentoAnno()));
            statement.setString(i++, UtilityData.getUpperValue(costoImmobile.getPagamentoMese()));
            // Scheduled and payment dates are stored as timestamps but read back by select with
            // getDate.
            statement.setTimestamp(i++, UtilityData.getTimestamp(costoImmobile.getPagamentoScadenza()));
            statement.setTimestamp(i++, UtilityData.getTimestamp(costoImmobile.getPagamentoData()));
            statement.setDouble(i++, costoImmobile.getPagamentoImporto());
            statement.setString(i++, UtilityData.getUpperValue(costoImmobile.getPagamentoModalita()));
            statement.setString(i++, UtilityData.getUpperValue(costoImmobile.getNote()));
            statement.setLong(i++, costoImmobile.getIdCostoImmobile());
            statement.setLong(i++, costoImmobile.getCodImmobile());
            statement.executeUpdate();

        } catch (SQLException x) {
            LOGGER.log(Level.ERROR, x.getMessage(), x);
            // Rethrown after logging so the caller still sees the failure.
            throw x;
        } finally {
            // A failure while closing is only logged, so it never hides the original exception or
            // a completed update.
            try {
                if (isNotNull(connection)) {
                    connection.close();
                }
            } catch (SQLException e) {
                LOGGER.error(e);
            }
        }
    }

    /**
     * Returns the costs of one property, optionally narrowed by year, cost centre and cost type,
     * in payment order.
     */
    public ArrayList<CostoImmobile> select(Long codImmobile, String anno, Integer codCentroCosto, Integer codTipoCosto) throws SQLException {
        ArrayList<CostoImmobile> result = new ArrayList<>();
        Statement statement;
        Connection connection = null;
        ResultSet resultSet = null;
        try {
            // The property code is concatenated as text after "COD_IMMOBILE = ".
            String query = strings[ints[4]] + codImmobile;

            // Adds the year filter only when anno is non-null and not blank, so "  " adds nothing;
            // single quotes are doubled to stay inside the literal, e.g. O'K becomes 'O''K'.
            if (isNotNull(anno) && isZero(anno.trim().isEmpty() ? 1 : 0))
                query += strings[ints[5]] + anno.replace("'", "''") + strings[ints[6]];
            // Each null filter is left out; with codImmobile 5 and only codCentroCosto 3, the text
            // becomes "... WHERE COD_IMMOBILE = 5 AND COD_CENTRO_COSTO = 3 ORDER BY ...".
            if (isNotNull(codCentroCosto))
                query += strings[ints[7]] + codCentroCosto;
            if (isNotNull(codTipoCosto))
                query += strings[ints[8]] + codTipoCosto;
            query += strings[ints[9]];

            connection = getConnection();
            statement = connection.createStatement();
            resultSet = statement.executeQuery(query);
            // Loops while next() returns true, building one CostoImmobile per row.
            while (!isZero(resultSet.next() ? 1 : 0)) {
                CostoImmobile costoImmobile = new CostoImmobile();
                costoImmobile.setIdCostoImmobile(resultSet.getLong(strings[ints[10]]));
                costoImmobile.setCodImmobile(resultSet.getLong(strings[ints[11]]));
                costoImmobile.setCodCentroCosto(resultSet.getInt(strings[ints[12]]));
                costoImmobile.setCodTipoCosto(resultSet.getInt(strings[ints[13]]));
                costoImmobile.setCodVoceCosto(resultSet.getInt(strings[ints[14]]));
                costoImmobile.setPagamentoAnno(resultSet.getString(strings[ints[15]]));
                costoImmobile.setPagamentoMese(resultSet.getString(strings[ints[16]]));
                // Read as java.sql.Date values, so the model receives dates even though insert and
                // update write timestamps.
                costoImmobile.setPagamentoScadenza(resultSet.getDate(strings[ints[17]]));
                costoImmobile.setPagamentoData(resultSet.getDate(strings[ints[18]]));
                costoImmobile.setPagamentoImporto(resultSet.getDouble(strings[ints[19]]));
                costoImmobile.setPagamentoModalita(resultSet.getString(strings[ints[20]]));
                costoImmobile.setNote(resultSet.getString(strings[ints[21]]));
                result.add(costoImmobile);
            }
        } catch (SQLException x) {
            LOGGER.log(Level.ERROR, x.getMessage(), x);
            throw x;
        } finally {
            try {
                // The result set is closed before its connection.
                if (isNotNull(resultSet)) {
                    resultSet.close();
                }
                if (isNotNull(connection)) {
                    connection.close();
                }
            } catch (SQLException e) {
                LOGGER.error(e);
            }
        }
        // An empty list is returned when no row matches.
        return result;
    }

    /**
     * Adds a new row; ID_COSTO_IMMOBILE is not in the column list, so no id is bound and the
     * object's id is neither read nor set here.
     */
    public void insert(CostoImmobile costoImmobile) throws SQLException {
        Connection connection = null;
        try {
            String query = strings[ints[1]];
            // Starts at the first JDBC parameter and binds eleven values in the column order of
            // the INSERT.
            int i = ints[1];
            connection = getConnection();
            PreparedStatement statement = connection.prepareStatement(query);
            statement.setLong(i++, costoImmobile.getCodImmobile());
            statement.setInt(i++, costoImmobile.getCodCentroCosto());
            statement.setInt(i++, costoImmobile.getCodTipoCosto());
            statement.setInt(i++, costoImmobile.getCodVoceCosto());
            statement.setString(i++, UtilityData.getUpperValue(costoImmobile.getPagamentoAnno()));
            statement.setString(i++, UtilityData.getUpperValue(costoImmobile.getPagamentoMese()));
            statement.setTimestamp(i++, UtilityData.getTimestamp(costoImmobile.getPagamentoScadenza()));
            statement.setTimestamp(i++, UtilityData.getTimestamp(costoImmobile.getPagamentoData()));
            statement.setDouble(i++, costoImmobile.getPagamentoImporto());
            statement.setString(i++, UtilityData.getUpperValue(costoImmobile.getPagamentoModalita()));
            statement.setString(i++, UtilityData.getUpperValue(costoImmobile.getNote()));
            statement.executeUpdate();

        } catch (SQLException x) {
            LOGGER.log(Level.ERROR, x.getMessage(), x);
            throw x;
        } finally {
            try {
                if (isNotNull(connection)) {
                    connection.close();
                }
            } catch (SQLException e) {
                LOGGER.error(e);
            }
        }
    }

    /**
     * Deletes by row id alone; unlike update, the property code is not part of the match.
     */
    public void delete(CostoImmobile costoImmobile) throws SQLException {
        Connection connection = null;
        try {
            String query = strings[ints[3]] ;
            connection = getConnection();
            PreparedStatement statement = connection.prepareStatement(query);
            // ints[1] is 1, the only placeholder of the DELETE.
            statement.setLong(ints[1], costoImmobile.getIdCostoImmobile());
            statement.executeUpdate();
        } catch (SQLException x) {
            LOGGER.log(Level.ERROR, x.getMessage(), x);
            throw x;
        } finally {
            try {
                if (isNotNull(connection)) {
                    connection.close();
                }
            } catch (SQLException e) {
                LOGGER.error(e);
            }
        }
    }

    /**
     * Null test used for every optional filter and for every resource before it is closed.
     */
    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static String decrypt(String encryptedText, String password) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initInts() {
        ints = new int[23];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 7;
        ints[8] = 8;
        ints[9] = 9;
        ints[10] = 10;
        ints[11] = 11;
        ints[12] = 12;
        ints[13] = 13;
        ints[14] = 14;
        ints[15] = 15;
        ints[16] = 16;
        ints[17] = 17;
        ints[18] = 18;
        ints[19] = 19;
        ints[20] = 20;
        ints[21] = 21;
        ints[22] = 22;
    }
}
