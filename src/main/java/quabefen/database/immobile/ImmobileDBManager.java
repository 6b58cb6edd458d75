/*
 * Stores, changes, deletes and looks up Immobile records in the IMMOBILI table over JDBC,
 * implementing ICrud on top of the connection supplied by DataBaseManager. A static initializer
 * fills intConstants first and then queries, which holds full SQL statements, WHERE fragments and
 * column names; the CRUD methods find both their SQL text and their parameter positions through
 * these two arrays. Each operation opens its own connection, logs and rethrows any SQLException,
 * and closes the connection in finally. Writes upper-case the first five text fields, and select
 * builds its WHERE clause from an optional id and an optional description filter.
 */
package quabefen.database.immobile;

import quabefen.database.DataBaseManager;
import quabefen.database.immobile.interfaces.ICrud;
import quabefen.model.Immobile;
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

/**
 * getConnection is inherited from DataBaseManager, and each call opens a connection that the
 * calling method must close itself.
 */
public class ImmobileDBManager extends DataBaseManager implements ICrud {

    private final String TABLE_NAME = queries[intConstants[0]];
    /**
     * Final but assigned in the static block, after both arrays are filled.
     */
    private static final Logger LOGGER;
    /**
     * SQL text and result column names, read by index through intConstants; initQueries fills it.
     */
    private static String[] queries;
    /**
     * Serves as index table for queries and as 1-based JDBC parameter positions, so it must be
     * filled before initQueries reads it.
     */
    private static int[] intConstants;

    static {
        // initQueries sizes and indexes its array through intConstants, so swapping these two
        // calls would make it read a null array.
        initIntConstants();
        initQueries();
        LOGGER = Logger.getLogger(ImmobileDBManager.class.getName());
    }

    @Override
    public void delete(Immobile immobile) throws SQLException {
        Connection conn = null;
        try {
            conn = getConnection();
            Statement statement = conn.createStatement();
            // The DELETE text ends in "ID_IMMOBILE = ", so the id is appended as text and a plain
            // Statement is run without placeholders.
            String query = queries[intConstants[3]] + immobile.getIdImmobile();
            statement.execute(query);
        } catch (SQLException ex) {
            // Logged here and then rethrown unchanged, so the caller still receives the original
            // exception.
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
            throw ex;
        } finally {
            // Failures while closing are only logged, so they never hide an exception that is
            // already leaving the try block.
            try {
                if (isNotNull(conn)) {
                    conn.close();
                }
            } catch (SQLException ex2) {
                LOGGER.error(ex2);
            }
        }
    }

    // Base64-decodes the text and XORs it with the repeating key characters
    private static String xorDecode(String encoded, String keyText) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] charArray = keyText.toCharArray();
        int i = intConstants[0];
        for (char c : decoded.toCharArray()) {
            result.append((char) (c ^ charArray[i % charArray.length]));
            i++;
        }
        return String.valueOf(result);
    }

    @Override
    public void insert(Immobile immobile) throws SQLException {
        Connection conn = null;
        try {
            conn = getConnection();
            // The INSERT has eighteen placeholders in the column order DESCRIZIONE to RENDITA, and
            // the binds below must follow that order.
            String query = queries[intConstants[1]];
            PreparedStatement stmt = conn.prepareStatement(query);
            // The first five text fields pass through UtilityData.getUpperValue, which keeps
            // stored descriptions in line with select's UPPER(DESCRIZIONE) comparison against an
            // upper-cased pattern.
            stmt.setString(intConstants[1], UtilityData.getUpperValue(immobile.getDescrizione()));
            stmt.setString(intConstants[2], UtilityData.getUpperValue(immobile.getIndirizzo()));
            stmt.setString(intConstants[3], UtilityData.getUpperValue(immobile.getCap()));
            stmt.setString(intConstants[4], UtilityData.getUpperValue(immobile.getCitta()));
            stmt.setString(intConstants[5], UtilityData.getUpperValue(immobile.getQuotaProprieta()));
            // The purchase date is bound as a Timestamp produced by UtilityData.getTimestamp.
            stmt.setTimestamp(intConstants[6], UtilityData.getTimestamp(immobile.getDataAcquisto()));
            // From here on, text fields are stored exactly as entered, without upper-casing.
            stmt.setString(intConstants[7], immobile.getRepertorio());
            stmt.setString(intConstants[8], immobile.getRaccolta());
            stmt.setString(intConstants[9], immobile.getNote());
            stmt.setString(intConstants[10], immobile.getSezione());
            stmt.setString(intConstants[11], immobile.getFoglio());
            stmt.setString(intConstants[12], immobile.getMappale());
            stmt.setString(intConstants[13], immobile.getSub());
            stmt.setString(intConstants[14], immobile.getZona());
            stmt.setString(intConstants[15], immobile.getCategoria());
            stmt.setString(intConstants[16], immobile.getClasse());
            stmt.setString(intConstants[17], immobile.getConsistenza());
            stmt.setDouble(intConstants[18], immobile.getRendita());
            stmt.executeUpdate();
        } catch (SQLException ex) {
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
            throw ex;
        } finally {
            try {
                if (isNotNull(conn)) {
                    conn.close();
                }
            } catch (SQLException ex2) {
                LOGGER.error(ex2);
            }
        }
    }

    private static String desDecrypt(String encoded, String keyText) {
        String decrypted = encoded;
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(decrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each entry is stored under an intConstants index, and the CRUD methods read it back with the
     * same index expression, so changing an entry's index here means changing every reader too.
     */
    private static void initQueries() {
        queries = new String[intConstants[28]];
        queries[intConstants[0]] = "IMMOBILI";
        queries[intConstants[1]] = "INSERT INTO IMMOBILI (DESCRIZIONE, INDIRIZZO, CAP, CITTA, QUOTA_PROPRIETA, DATA_ACQUISTO, REPERTORIO, RACCOLTA, NOTE, SEZIONE, FOGLIO, MAPPALE, SUB, ZONA, CATEGORIA, CLASSE, CONSISTENZA, RENDITA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        queries[intConstants[2]] = "UPDATE IMMOBILI SET DESCRIZIONE = ?, INDIRIZZO = ?, CAP = ?, CITTA = ?, QUOTA_PROPRIETA = ?, DATA_ACQUISTO = ?, REPERTORIO = ?, RACCOLTA = ?, NOTE = ?, SEZIONE = ?, FOGLIO = ?, MAPPALE = ?, SUB = ?, ZONA = ?, CATEGORIA = ?, CLASSE = ?, CONSISTENZA = ?, RENDITA = ? WHERE ID_IMMOBILE = ?";
        // Ends with "= " so that delete can append the id directly.
        queries[intConstants[3]] = "DELETE FROM IMMOBILI WHERE ID_IMMOBILE = ";
        // The always-true WHERE 1 = 1 lets select append each optional filter as its own AND
        // clause without tracking whether it is the first.
        queries[intConstants[4]] = "SELECT * FROM IMMOBILI WHERE 1 = 1";
        queries[intConstants[5]] = " AND ID_IMMOBILE = ";
        // The fragment opens a quoted LIKE literal that the next entry closes; select cuts both at
        // their quotes to turn the literal into a placeholder.
        queries[intConstants[6]] = " AND UPPER(DESCRIZIONE) LIKE '%";
        queries[intConstants[7]] = "%'";
        queries[intConstants[8]] = " ORDER BY DESCRIZIONE";
        // From here on, the entries are column names, used as labels for the ResultSet getters in
        // select.
        queries[intConstants[9]] = "ID_IMMOBILE";
        queries[intConstants[10]] = "DESCRIZIONE";
        queries[intConstants[11]] = "INDIRIZZO";
        queries[intConstants[12]] = "CAP";
        queries[intConstants[13]] = "CITTA";
        queries[intConstants[14]] = "QUOTA_PROPRIETA";
        queries[intConstants[15]] = "DATA_ACQUISTO";
        queries[intConstants[16]] = "REPERTORIO";
        queries[intConstants[17]] = "RACCOLTA";
        queries[intConstants[18]] = "NOTE";
        queries[intConstants[19]] = "SEZIONE";
        queries[intConstants[20]] = "FOGLIO";
        queries[intConstants[21]] = "MAPPALE";
        queries[intConstants[22]] = "SUB";
        queries[intConstants[23]] = "ZONA";
        queries[intConstants[24]] = "CATEGORIA";
        queries[intConstants[25]] = "CLASSE";
        queries[intConstants[26]] = "CONSISTENZA";
        queries[intConstants[27]] = "RENDITA";
    }

    /**
     * Holds 29 values, one more than the highest index used in initQueries; entries 1 to 3 are the
     * lengths of one-, two- and three-space strings, so they equal 1, 2 and 3.
     */
    private static void initIntConstants() {
        intConstants = new int[29];
        intConstants[0] = (0x4a ^ 0x6e) & ~(0x84 ^ 0xa0);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x82 ^ 0x86;
        intConstants[5] = 0x4c ^ 0x49;
        intConstants[6] = 0x3a ^ 0x3c;
        intConstants[7] = 0xa3 ^ 0xa4;
        intConstants[8] = 92 + 168 - 242 + 155 ^ 93 + 118 - 108 + 62;
        intConstants[9] = 0x7c ^ 0x7b ^ (0x61 ^ 0x6f);
        intConstants[10] = 7 ^ 0x1b ^ (0xa3 ^ 0xb5);
        intConstants[11] = 0x71 ^ 0x7a;
        intConstants[12] = 0x54 ^ 0x7b ^ (0xbf ^ 0x9c);
        intConstants[13] = 31 + 143 - 36 + 41 ^ 154 + 99 - 92 + 29;
        intConstants[14] = 0x47 ^ 0x37 ^ (0x4a ^ 0x34);
        intConstants[15] = 0x61 ^ 0x6e;
        intConstants[16] = 0x15 ^ 5;
        intConstants[17] = 0x3b ^ 0x2a;
        intConstants[18] = 1 ^ 0x19 ^ (0x11 ^ 0x1b);
        intConstants[19] = 1 ^ 0x41 ^ (0x28 ^ 0x7b);
        intConstants[20] = 0x78 ^ 0x6c;
        intConstants[21] = 0x3e ^ 0x65 ^ (0xff ^ 0xb1);
        intConstants[22] = 0x12 ^ 4;
        intConstants[23] = 0xc2 ^ 0x9a ^ (0xd ^ 0x42);
        intConstants[24] = 119 + 188 - 126 + 9 ^ 24 + 74 - -10 + 58;
        intConstants[25] = 0 ^ 0x19;
        intConstants[26] = 0x12 ^ 8;
        intConstants[27] = 0xd1 ^ 0x8d ^ (0xd6 ^ 0x91);
        intConstants[28] = 54 + 27 - 75 + 146 ^ 108 + 106 - 150 + 68;
    }

    @Override
    public ArrayList<Immobile> select(Long idImmobile, String descrizione) throws SQLException {
        ArrayList<Immobile> immobili = new ArrayList<>();
        Connection conn = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            String query = queries[intConstants[4]];
            String pattern = null;
            if (isNotNull(idImmobile)) {
                // The id is appended as numeric text, so this filter adds no placeholder.
                query = query + queries[intConstants[5]] + idImmobile;
            }
            // isZero of the ternary is true only for a non-empty string, so an empty description
            // is treated like null and adds no filter.
            if (isNotNull(descrizione) && isZero(descrizione.isEmpty() ? 1 : 0)) {
                // the quoted literal is replaced by a placeholder; its surrounding text is bound with the search text
                String head = queries[intConstants[6]];
                String tail = queries[intConstants[7]];
                // open is the last quote of the LIKE prefix and close is the first quote of the
                // closing fragment; the SQL keeps the text outside the quotes, and the wildcard
                // text inside them moves into the bound value.
                int open = head.lastIndexOf('\'');
                int close = tail.indexOf('\'');
                query = query + head.substring(intConstants[0], open) + "?" + tail.substring(close + intConstants[1]);
                // The search text is upper-cased to match UPPER(DESCRIZIONE) and is bound as data,
                // so a quote typed by the user cannot end the SQL literal.
                pattern = head.substring(open + intConstants[1]) + descrizione.toUpperCase() + tail.substring(intConstants[0], close);
            }
            // ORDER BY is appended after all filters, because SQL requires it to come after the
            // WHERE conditions.
            query = query + queries[intConstants[8]];
            PreparedStatement statement = conn.prepareStatement(query);
            if (isNotNull(pattern)) {
                // Since the id filter uses no placeholder, the description pattern is always
                // parameter 1 when it exists.
                statement.setString(intConstants[1], pattern);
            }
            rs = statement.executeQuery();
            // Equivalent to looping while rs.next() returns true; each turn maps the current row
            // into a new Immobile.
            while (!isZero(rs.next() ? 1 : 0)) {
                Immobile immobile = new Immobile();
                // getLong and getDouble return 0 for an SQL NULL, so a missing RENDITA reads back
                // as 0.0.
                immobile.setIdImmobile(rs.getLong(queries[intConstants[9]]));
                immobile.setDescrizione(rs.getString(queries[intConstants[10]]));
                immobile.setIndirizzo(rs.getString(queries[intConstants[11]]));
                immobile.setCap(rs.getString(queries[intConstants[12]]));
                immobile.setCitta(rs.getString(queries[intConstants[13]]));
                immobile.setQuotaProprieta(rs.getString(queries[intConstants[14]]));
                // Read with getDate, so any time part stored with the Timestamp written by insert
                // or update is dropped.
                immobile.setDataAcquisto(rs.getDate(queries[intConstants[15]]));
                immobile.setRepertorio(rs.getString(queries[intConstants[16]]));
                immobile.setRaccolta(rs.getString(queries[intConstants[17]]));
                immobile.setNote(rs.getString(queries[intConstants[18]]));
                immobile.setSezione(rs.getString(queries[intConstants[19]]));
                immobile.setFoglio(rs.getString(queries[intConstants[20]]));
                immobile.setMappale(rs.getString(queries[intConstants[21]]));
                immobile.setSub(rs.getString(queries[intConstants[22]]));
                immobile.setZona(rs.getString(queries[intConstants[23]]));
                immobile.setCategoria(rs.getString(queries[intConstants[24]]));
                immobile.setClasse(rs.getString(queries[intConstants[25]]));
                immobile.setConsistenza(rs.getString(queries[intConstants[26]]));
                immobile.setRendita(rs.getDouble(queries[intConstants[27]]));
                immobili.add(immobile);
            }
        } catch (SQLException ex) {
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
            throw ex;
        } finally {
            try {
                // The result set is closed before its connection; both null checks cover a failure
                // that happens before either one is assigned.
                if (isNotNull(rs)) {
                    rs.close();
                }
                if (isNotNull(conn)) {
                    conn.close();
                }
            } catch (SQLException ex2) {
                LOGGER.error(ex2);
            }
        }
        // Reached only when no exception was thrown, and then holds every mapped row in query
        // order.
        return immobili;
    }

    @Override
    public void update(Immobile immobile) throws SQLException {
        Connection conn = null;
        try {
            conn = getConnection();
            String query = queries[intConstants[2]];
            PreparedStatement stmt = conn.prepareStatement(query);
            // Fields are bound in the same order and with the same upper-casing as in insert, so
            // the two methods store identical values for the same model.
            stmt.setString(intConstants[1], UtilityData.getUpperValue(immobile.getDescrizione()));
            stmt.setString(intConstants[2], UtilityData.getUpperValue(immobile.getIndirizzo()));
            stmt.setString(intConstants[3], UtilityData.getUpperValue(immobile.getCap()));
            stmt.setString(intConstants[4], UtilityData.getUpperValue(immobile.getCitta()));
            stmt.setString(intConstants[5], UtilityData.getUpperValue(immobile.getQuotaProprieta()));
            stmt.setTimestamp(intConstants[6], UtilityData.getTimestamp(immobile.getDataAcquisto()));
            stmt.setString(intConstants[7], immobile.getRepertorio());
            stmt.setString(intConstants[8], immobile.getRaccolta());
            stmt.setString(intConstants[9], immobile.getNote());
            stmt.setString(intConstants[10], immobile.getSezione());
            stmt.setString(intConstants[11], immobile.getFoglio());
            stmt.setString(intConstants[12], immobile.getMappale());
            stmt.setString(intConstants[13], immobile.getSub());
            stmt.setString(intConstants[14], immobile.getZona());
            stmt.setString(intConstants[15], immobile.getCategoria());
            stmt.setString(intConstants[16], immobile.getClasse());
            stmt.setString(intConstants[17], immobile.getConsistenza());
            stmt.setDouble(intConstants[18], immobile.getRendita());
            // The nineteenth placeholder belongs to WHERE ID_IMMOBILE, after all eighteen SET
            // columns.
            stmt.setLong(intConstants[19], immobile.getIdImmobile());
            stmt.executeUpdate();
        } catch (SQLException ex) {
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
            throw ex;
        } finally {
            try {
                if (isNotNull(conn)) {
                    conn.close();
                }
            } catch (SQLException ex2) {
                LOGGER.error(ex2);
            }
        }
    }

    private static String cipherDecrypt(String encoded, String keyText) {
        String decoded = encoded;
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(decoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lets the code test a flag converted to 1 or 0 as a zero check, as in select's loop and
     * filter conditions.
     */
    private static boolean isZero(int i) {
        return i == 0;
    }

    /**
     * Shared null test for connections, result sets, filter values and the built pattern.
     */
    private static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
