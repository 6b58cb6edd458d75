/*
 * Reads and writes lease rows (Locazione) in the LOCAZIONI table, using connections from the
 * inherited getConnection. SQL text and column names live in a static stringTable, and each slot
 * is picked through the static intConstants array. The static block fills intConstants first and
 * stringTable second, so both are ready before any constructor or method runs. insert, update and
 * delete bind the fields of a Locazione to prepared statements in the exact order of the ?
 * placeholders. select builds a query from fragments, optionally narrowed to one year, and maps
 * each row back to a Locazione by column name.
 */
package quabefen.database.locazione;

import quabefen.database.DataBaseManager;
import quabefen.model.Locazione;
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
 * Holds no connection between calls: each public method gets one from the inherited getConnection
 * and closes it before returning.
 */
public class LocazioneDBManager extends DataBaseManager {

    /** Costanti numeriche usate come indici e flag nelle query. */
        private static int[] intConstants;

    /** Nome della tabella. */
    private final String TABLE_NAME;

    /** Inizializza il nome della tabella. */
    public LocazioneDBManager() {
        super();
        // The table name sits in the stringTable slot picked by intConstants[0]. The static block
        // has filled both arrays before any constructor body runs, so this lookup never sees a
        // null array.
        TABLE_NAME = stringTable[intConstants[0]];
    }
    
    /**
     * Named null test used by the close logic in each method's finally block.
     */
    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Shared by all instances. Each method logs the full SQLException with its stack trace before
     * rethrowing, and logs close failures without rethrowing.
     */
    private final static Logger logger = Logger.getLogger(LocazioneDBManager.class.getName());
    
    /**
     * Inserisce una nuova locazione nel database.
     * @param locazione La locazione da inserire
     * @throws SQLException
     */
    public void insert(Locazione locazione) throws SQLException {
        // Declared outside the try so finally can close it even when prepareStatement or a bind
        // throws. It stays null if getConnection itself fails, which the null test covers.
        Connection connection = null;
        try {
            // Slot 1 holds the INSERT with 19 columns and 19 placeholders. LOC_PROGR is not in
            // that column list, so the statement gives it no value and the table's own definition
            // of that column applies.
            String sql = stringTable[intConstants[1]];
            connection = this.getConnection();
            PreparedStatement preparedStatement = connection.prepareStatement(sql);
            // The counter starts at intConstants[0] and is pre-incremented before every bind, so
            // the first placeholder gets index intConstants[0] + 1. Binds must stay in the same
            // order as the column list, since adding or removing one shifts every later index.
            int i = intConstants[0];
            preparedStatement.setLong(++i, locazione.getIdImmobile());
            // Text fields go through UtilityData.getUpperValue and dates through
            // UtilityData.getTimestamp before binding; the mail at the end is the only string
            // bound as given.
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getContrattoNumero()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getContrattoTipo()));
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getContrattoData()));
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getContrattoDataReg()));
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getContrattoDataRegRin()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getNominativoConduttore()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getCodFiscaleCond()));
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getDataInizio()));
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getDataFine()));
            // Amounts are bound with setDouble, which takes a primitive, so these columns receive
            // a number here, never SQL NULL.
            preparedStatement.setDouble(++i, locazione.getCanoneAnnuo());
            preparedStatement.setDouble(++i, locazione.getCanoneMensile());
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getRegimeFiscale()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getCedolareSeccaPerc()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getNote()));
            preparedStatement.setDouble(++i, locazione.getCaparraVersata());
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getCaparraVersataData()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getTelefono()));
            preparedStatement.setString(++i, locazione.getMail());
            // Writes one row per call; the returned update count is ignored.
            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            logger.log(Level.ERROR, e.getMessage(),e);
            // Rethrowing after logging lets the caller react to the failure, and the finally block
            // still releases the connection before the method exits.
            throw e;
        } finally {
            try {
                // A failure while closing is only logged, so it cannot replace an SQLException
                // already propagating from the try block.
                if (isNotNull(connection))
                    connection.close();
            } catch (SQLException e) {
                logger.error(e);
            }
        } 
    }

  /**
     * Aggiorna una locazione esistente nel database.
     * @param locazione La locazione da aggiornare
     * @throws SQLException
     */
    public void update(Locazione locazione) throws SQLException { 
        Connection connection = null;
        try {
            // Slot 2 holds the UPDATE: 18 SET placeholders, then ID_IMMOBILE and LOC_PROGR in the
            // WHERE clause, 20 in all. The key fields are therefore bound last here, unlike
            // insert, where the property id comes first.
            String sql = stringTable[intConstants[2]];
            connection = this.getConnection();
            PreparedStatement preparedStatement = connection.prepareStatement(sql);
            int i = intConstants[0];
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getContrattoNumero()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getContrattoTipo()));
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getContrattoData()));
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getContrattoDataReg()));
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getContrattoDataRegRin()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getNominativoConduttore()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getCodFiscaleCond()));
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getDataInizio()));
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getDataFine()));
            preparedStatement.setDouble(++i, locazione.getCanoneAnnuo());
            preparedStatement.setDouble(++i, locazione.getCanoneMensile());
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getRegimeFiscale()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getCedolareSeccaPerc()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getNote()));
            preparedStatement.setDouble(++i, locazione.getCaparraVersata());
            preparedStatement.setTimestamp(++i, UtilityData.getTimestamp(locazione.getCaparraVersataData()));
            preparedStatement.setString(++i, UtilityData.getUpperValue(locazione.getTelefono()));
            preparedStatement.setString(++i, locazione.getMail());
            // The pair ID_IMMOBILE plus LOC_PROGR picks the row. If no row matches, executeUpdate
            // changes nothing and raises no exception.
            preparedStatement.setLong(++i, locazione.getIdImmobile());
            preparedStatement.setLong(++i, locazione.getLocProgr());
            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            logger.log(Level.ERROR, e.getMessage(), e);
            throw e;
        } finally {
            try {
                if (isNotNull(connection))
                    connection.close();
            } catch (SQLException e) {
                logger.error(e);
            }
        }
    }
    
   /**

     * Seleziona le locazioni associate a un immobile.

     * @param idImmobile L'ID dell'immobile

     * @param filter Filtro di ricerca

     * @return ArrayList di locazioni

     * @throws SQLException

     */

    public ArrayList<Locazione> select(Long idImmobile, String filter) throws SQLException {

        // Returned empty rather than null when no row matches.
        ArrayList<Locazione> locazioni = new ArrayList<>();

        Connection connection = null;

        ResultSet resultSet = null;

        try {

            // Costruisce la query concatenando l'ID dell'immobile e, se presente, il filtro

            String sql = stringTable[intConstants[4]] + idImmobile;

            // idImmobile is appended as text, so a null id puts the word null into the WHERE
            // clause. The isZero(... ? 1 : 0) test is true exactly when isEmpty() is false, so
            // narrowing applies only to a non-null, non-empty filter. Otherwise every lease of the
            // property is returned.
            if (isNotNull(filter) && isZero(filter.isEmpty() ? 1 : 0)) {

                // Raddoppia gli apici per non chiudere il letterale SQL
                String safeFilter = filter.replace("'", "''");

                // Fragments 5 and 6 keep leases whose DATA_INIZIO year is not after the filter,
                // and fragments 7 and 8 keep those whose DATA_FINE year is not before it; a
                // missing date passes either test. Together they keep leases running at some point
                // in that year. For a filter year Y, a lease from Y-2 to Y+1 is kept and one
                // ending in Y-1 is dropped.
                sql += stringTable[intConstants[5]] + safeFilter + stringTable[intConstants[6]];

                sql += stringTable[intConstants[7]] + safeFilter + stringTable[intConstants[8]];

            }

            // Appended after both branches so it always follows the WHERE conditions; rows come
            // back by start date, then by progressive number.
            sql += stringTable[intConstants[9]];

            connection = this.getConnection();

            // Usa Statement per query dinamica

            java.sql.Statement statement = connection.createStatement();

            resultSet = statement.executeQuery(sql);

            // Loops while next() returns true: the ternary maps true to 1, isZero rejects it, and
            // the negation turns that into another iteration.
            while (!isZero(resultSet.next() ? 1 : 0)) {

                // Each row becomes a fresh Locazione filled by column name, so the order of these
                // reads does not matter. Dates arrive as java.sql.Date from getDate.
                Locazione locazione = new Locazione();

                locazione.setIdImmobile(resultSet.getLong(stringTable[intConstants[10]]));

                locazione.setLocProgr(resultSet.getLong(stringTable[intConstants[11]]));

                locazione.setContrattoNumero(resultSet.getString(stringTable[intConstants[12]]));

                locazione.setContrattoTipo(resultSet.getString(stringTable[intConstants[13]]));

                locazione.setContrattoData(resultSet.getDate(stringTable[intConstants[14]]));

                locazione.setContrattoDataReg(resultSet.getDate(stringTable[intConstants[15]]));

                locazione.setContrattoDataRegRin(resultSet.getDate(stringTable[intConstants[16]]));

                locazione.setNominativoConduttore(resultSet.getString(stringTable[intConstants[17]]));

                locazione.setCodFiscaleCond(resultSet.getString(stringTable[intConstants[18]]));

                locazione.setDataInizio(resultSet.getDate(stringTable[intConstants[19]]));

                locazione.setDataFine(resultSet.getDate(stringTable[intConstants[20]]));

                // getDouble returns 0 for a SQL NULL amount, so an empty amount reads back as
                // zero. getLong does the same for the key columns above.
                locazione.setCanoneAnnuo(resultSet.getDouble(stringTable[intConstants[21]]));

                locazione.setCanoneMensile(resultSet.getDouble(stringTable[intConstants[22]]));

                locazione.setRegimeFiscale(resultSet.getString(stringTable[intConstants[23]]));

                locazione.setCedolareSeccaPerc(resultSet.getString(stringTable[intConstants[24]]));

                locazione.setNote(resultSet.getString(stringTable[intConstants[25]]));

                locazione.setCaparraVersataData(resultSet.getDate(stringTable[intConstants[26]]));

                locazione.setCaparraVersata(resultSet.getDouble(stringTable[intConstants[27]]));

                locazione.setTelefono(resultSet.getString(stringTable[intConstants[28]]));

                locazione.setMail(resultSet.getString(stringTable[intConstants[29]]));

                locazioni.add(locazione);

            }

        } catch (SQLException e) {

            logger.log(Level.ERROR, e.getMessage(), e);

            throw e;

        } finally {

            try {

                // The result set is closed before the connection it came from.
                if (isNotNull(resultSet))

                    resultSet.close();

                if (isNotNull(connection))

                    connection.close();

            } catch (SQLException e) {

                logger.error(e);

            }

        }

        // Reached only when no SQLException escaped, so a partly filled list is never returned on
        // error.
        return locazioni;

    }

    /**
     * Elimina una locazione dal database.
     * @param locazione La locazione da eliminare
     * @throws SQLException
     */

    public void delete(Locazione locazione) throws SQLException {        
        Connection connection = null;
        try {
            // Slot 3 holds the DELETE keyed on ID_IMMOBILE and LOC_PROGR.
            String sql = stringTable[intConstants[3]];
            connection = this.getConnection();
            PreparedStatement preparedStatement = connection.prepareStatement(sql);
            // intConstants[1] and intConstants[2] are the lengths of one- and two-space strings.
            // The property id therefore binds to the first placeholder and the progressive number
            // to the second.
            preparedStatement.setLong(intConstants[1], locazione.getIdImmobile());
            preparedStatement.setLong(intConstants[2], locazione.getLocProgr());
            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            logger.log(Level.ERROR, e.getMessage(), e);
            throw e;
        } finally {
            try {
                if (isNotNull(connection))
                    connection.close();
            } catch (SQLException e) {
                logger.error(e);
            }
        }
    } 
    
    /** Tabella delle stringhe SQL e dei nomi di colonna, riempita all'avvio della classe. */
    private static String[] stringTable;
    
    /**
     * Named zero test; select feeds it 1 or 0 built from booleans.
     */
    private static boolean isZero(int i) {
        return i == 0;
    }

    /**
     * Fills 31 entries. Entries 0 through 29 each name the stringTable slot for one SQL fragment
     * or column name, and entry 30 is the length of stringTable. Entries 1 to 3 are the string
     * lengths one, two and three; the rest come from constant expressions evaluated at class load.
     * Every slot value must be distinct and below entry 30, or initStringTable overwrites another
     * string or throws ArrayIndexOutOfBoundsException during class initialization.
     */
    private static void initIntConstants() {
        intConstants = new int[31];
        intConstants[ 0] = (0x30 ^ 2 ^ (0x59 ^ 0x37)) & (0x1a ^ 0x72 ^ (0x81 ^ 0xb5) ^ -" ".length());
        intConstants[ 1] = " ".length();
        intConstants[ 2] = "  ".length();
        intConstants[ 3] = "   ".length();
        intConstants[ 4] = 0x1d ^ 0x4a ^ (0x35 ^ 0x66);
        intConstants[ 5] = 0xef ^ 0x98 ^ (0xe9 ^ 0x9b);
        intConstants[ 6] = 0xbf ^ 0xb9;
        intConstants[ 7] = 0x4e ^ 0x58 ^ (0x63 ^ 0x72);
        intConstants[ 8] = 0x56 ^ 0x5e;
        intConstants[ 9] = 0xa9 ^ 0xa0;
        intConstants[10] = 4 ^ 0xe;
        intConstants[11] = 0x15 ^ 0x22 ^ (0xa3 ^ 0x9f);
        intConstants[12] = 0xa5 ^ 0xa9;
        intConstants[13] = 0xd1 ^ 0x94 ^ (0x44 ^ 0xc);
        intConstants[14] = 1 ^ 0x5b ^ (0x70 ^ 0x24);
        intConstants[15] = 0x90 ^ 0x9f;
        intConstants[16] = 0x92 ^ 0x82;
        intConstants[17] = 0x78 ^ 0x4a ^ (0x5e ^ 0x7d);
        intConstants[18] = 0xb0 ^ 0xbd ^ (0xaa ^ 0xb5);
        intConstants[19] = 0xf8 ^ 0xc6 ^ (0x8c ^ 0xa1);
        intConstants[20] = 0xbb ^ 0xaf;
        intConstants[21] = 0x98 ^ 0xaa ^ (0x12 ^ 0x35);
        intConstants[22] = 0x2e ^ 0x78 ^ (0xfd ^ 0xbd);
        intConstants[23] = 0xc ^ 0x35 ^ (0x29 ^ 7);
        intConstants[24] = 0x16 ^ 0x44 ^ (0x6e ^ 0x24);
        intConstants[25] = 0xf ^ 0x16;
        intConstants[26] = 0x61 ^ 0x7b;
        intConstants[27] = 0x5f ^ 0x44;
        intConstants[28] = 0xd3 ^ 0xa0 ^ (0x5e ^ 0x31);
        intConstants[29] = 34 + 26 - -11 + 61 ^ 104 + 19 - 22 + 52;
        intConstants[30] = 0x95 ^ 0x8b;
    }

    static {
        // intConstants must be filled first, because initStringTable sizes and indexes stringTable
        // through it. Calling them in the other order would throw NullPointerException on the
        // still-null array.
        initIntConstants();
        initStringTable();
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
   } catch (Exception e) { e.printStackTrace(); return null; }
    }

    private static String decryptWithHashKey(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
 } catch (Exception e) { e.printStackTrace(); return null; }
    }

    private static void initStringTable() {
		// Sized by intConstants[30]. The 30 assignments below fill the slots reached through
		// entries 0 to 29, and any slot not reached stays null.
		stringTable = new String[intConstants[30]];
        stringTable[intConstants[ 0]] = "LOCAZIONI";
        stringTable[intConstants[ 1]] = "INSERT INTO LOCAZIONI (ID_IMMOBILE, CONTRATTO_NUMERO, CONTRATTO_TIPO, CONTRATTO_DATA, CONTRATTO_DATA_REG, CONTRATTO_DATA_REG_RIN, NOMINATIVO_CONDUTTORE, COD_FISCALE_COND, DATA_INIZIO, DATA_FINE, CANONE_ANNUO, CANONE_MENSILE, REGIME_FISCALE, CEDOLARE_SECCA_PERC, NOTE, CAPARRA_VERSATA, CAPARRA_VERSATA_DATA, TELEFONO, MAIL) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        stringTable[intConstants[ 2]] = "UPDATE LOCAZIONI SET CONTRATTO_NUMERO = ?, CONTRATTO_TIPO = ?, CONTRATTO_DATA = ?, CONTRATTO_DATA_REG = ?, CONTRATTO_DATA_REG_RIN = ?, NOMINATIVO_CONDUTTORE = ?, COD_FISCALE_COND = ?, DATA_INIZIO = ?, DATA_FINE = ?, CANONE_ANNUO = ?, CANONE_MENSILE = ?, REGIME_FISCALE = ?, CEDOLARE_SECCA_PERC = ?, NOTE = ?, CAPARRA_VERSATA = ?, CAPARRA_VERSATA_DATA = ?, TELEFONO = ?, MAIL = ? WHERE ID_IMMOBILE = ? AND LOC_PROGR = ?";
        stringTable[intConstants[ 3]] = "DELETE FROM LOCAZIONI WHERE ID_IMMOBILE = ? AND LOC_PROGR = ?";
        stringTable[intConstants[ 4]] = "SELECT * FROM LOCAZIONI WHERE ID_IMMOBILE = ";
        // This fragment ends on an open quote, so the filter text lands inside a SQL string
        // literal; fragment 6 closes the quote and the parenthesis. Fragments 7 and 8 repeat the
        // pattern for DATA_FINE.
        stringTable[intConstants[ 5]] = " AND (DATA_INIZIO IS NULL OR EXTRACT(YEAR FROM DATA_INIZIO) <= '";
        stringTable[intConstants[ 6]] = "')";
        stringTable[intConstants[ 7]] = " AND (DATA_FINE IS NULL OR EXTRACT(YEAR FROM DATA_FINE) >= '";
        stringTable[intConstants[ 8]] = "')";
        stringTable[intConstants[ 9]] = " ORDER BY DATA_INIZIO, LOC_PROGR";
        // The column names from here on are read by select. Each must match the table's column
        // label exactly, since a ResultSet lookup by an unknown name throws SQLException.
        stringTable[intConstants[10]] = "ID_IMMOBILE";
        stringTable[intConstants[11]] = "LOC_PROGR";
        stringTable[intConstants[12]] = "CONTRATTO_NUMERO";
        stringTable[intConstants[13]] = "CONTRATTO_TIPO";
        stringTable[intConstants[14]] = "CONTRATTO_DATA";
        stringTable[intConstants[15]] = "CONTRATTO_DATA_REG";
        stringTable[intConstants[16]] = "CONTRATTO_DATA_REG_RIN";
        stringTable[intConstants[17]] = "NOMINATIVO_CONDUTTORE";
        stringTable[intConstants[18]] = "COD_FISCALE_COND";
        stringTable[intConstants[19]] = "DATA_INIZIO";
        stringTable[intConstants[20]] = "DATA_FINE";
        stringTable[intConstants[21]] = "CANONE_ANNUO";
        stringTable[intConstants[22]] = "CANONE_MENSILE";
        stringTable[intConstants[23]] = "REGIME_FISCALE";
        stringTable[intConstants[24]] = "CEDOLARE_SECCA_PERC";
        stringTable[intConstants[25]] = "NOTE";
        stringTable[intConstants[26]] = "CAPARRA_VERSATA_DATA";
        stringTable[intConstants[27]] = "CAPARRA_VERSATA";
        stringTable[intConstants[28]] = "TELEFONO";
        stringTable[intConstants[29]] = "MAIL";
    }

    private static String xorDecode(String encoded, String key) {
        byte[] encBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        encoded = new String(encBytes, StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = intConstants[0];
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[i % keyChars.length]));
            i = i + " ".length();
        }
        return decoded.toString();
    }
}
