/*
 * Stores, reads, updates and deletes Locatore records in a table keyed by ID_IMMOBILE, using
 * connections from DataBaseManager.getConnection(). SQL statements and column names live in
 * stringTable and are reached through intTable, whose entries each equal their own index, so
 * stringTable[intTable[k]] is simply entry k. A static initializer fills intTable before
 * stringTable. Each public method opens its own connection, logs and rethrows any SQLException,
 * and closes the connection in finally. A failure while closing is logged rather than thrown.
 */
package quabefen.database.locatore;

import quabefen.database.DataBaseManager;
import quabefen.model.Locatore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LocatoreDBManager extends DataBaseManager {
    private static final Logger LOGGER = Logger.getLogger(LocatoreDBManager.class.getName());

    /**
     * Resolves to stringTable[0], "LOCATORI"; this works because the static tables are filled
     * before any instance field is initialized.
     */
    private final String  TABLE_NAME = stringTable[intTable[0]];

    public void delete(Locatore locatore) throws SQLException {
        Connection connection = null;
        try {
            // Entry 3 is the DELETE with a single placeholder for ID_IMMOBILE.
            String query = stringTable[intTable[3]];
            connection = getConnection();
            PreparedStatement statement = connection.prepareStatement(query);

            // The index is 0 + 1 = 1, the first and only JDBC parameter, since JDBC parameter
            // positions start at 1.
            statement.setLong(intTable[0] + intTable[1], locatore.getIdImmobile());

            // Every row with this ID_IMMOBILE is removed; the returned row count is ignored, so a
            // missing row does not raise an error.
            statement.executeUpdate();
        } catch (SQLException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            throw e;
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
     * Returns a Locatore built from the first matching row, or null when no row has this
     * ID_IMMOBILE.
     */
    public Locatore select(Long idImmobile) throws SQLException {
        Locatore loc = null;
        Connection connection = null;
        Statement statement = null;
        ResultSet rs = null;
        try {
            // Entry 4 ends with "ID_IMMOBILE = ", and the id is appended as text, so an id of 42
            // yields "... WHERE ID_IMMOBILE = 42".
            String query = stringTable[intTable[4]] + idImmobile;
            connection = getConnection();
            statement = connection.createStatement();
            rs = statement.executeQuery(query);

            // rs.next() is mapped to intTable[1] (1) when a row exists and to intTable[0] (0)
            // otherwise, so isNonZero is true only when there is a row. Only that first row is
            // read.
            if (isNonZero(rs.next()? intTable[1] : intTable[0])) {
                loc = new Locatore();
                // Column labels come from entries 5 to 12 of stringTable, in the same order as the
                // setters below.
                loc.setIdImmobile(rs.getLong(stringTable[intTable[5]]));
                loc.setCognome(rs.getString(stringTable[intTable[6]]));
                loc.setNome(rs.getString(stringTable[intTable[7]]));
                loc.setCodFiscale(rs.getString(stringTable[intTable[8]]));
                loc.setIndirizzo(rs.getString(stringTable[intTable[9]]));
                loc.setCitta(rs.getString(stringTable[intTable[10]]));
                loc.setTelefono(rs.getString(stringTable[intTable[11]]));
                loc.setEmail(rs.getString(stringTable[intTable[12]]));
            }
        } catch (SQLException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            throw e;
        } finally {
            // The result set is closed before the connection that produced it.
            try {
                if (isNotNull(rs)) {
                    rs.close();
                }
                if (isNotNull(connection)) {
                    connection.close();
                }
            } catch (SQLException e) {
                LOGGER.error(e);
            }
        }
        // Stays null when the query returned no row.
        return loc;
    }

    public void insert(Locatore locatore) throws SQLException {
        Connection connection = null;
        try {
            // Entry 1 is the INSERT with eight placeholders, ordered ID_IMMOBILE, COGNOME, NOME,
            // COD_FISCALE, INDIRIZZO, CITTA, TELEFONO, EMAIL.
            String query = stringTable[intTable[1]];
            connection = getConnection();
            PreparedStatement statement = connection.prepareStatement(query);

            // Each following call adds one more intTable[1] to the position, giving 1 for the id,
            // 2 for the surname, and so on up to 8 for the email, matching the column order in the
            // INSERT.
            statement.setLong(intTable[0] + intTable[1], locatore.getIdImmobile());
            statement.setString(intTable[0] + intTable[1] + intTable[1], locatore.getCognome());
            statement.setString(intTable[0] + intTable[1] + intTable[1] + intTable[1], locatore.getNome());
            // 0 + 1 + 1 + 1 + 1 = 4, the COD_FISCALE placeholder.
            statement.setString(intTable[0] + intTable[1] + intTable[1] + intTable[1] + intTable[1],
                    locatore.getCodFiscale());
            statement.setString(intTable[0] + intTable[1] + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1], locatore.getIndirizzo());
            statement.setString(intTable[0] + intTable[1] + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1]
                    + intTable[1], locatore.getCitta());
            statement.setString(intTable[0] + intTable[1] + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1], locatore.getTelefono());
            // Eight additions of 1 give position 8, the last placeholder, EMAIL.
            statement.setString(intTable[0] + intTable[1] + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1]
                    + intTable[1], locatore.getEmail());

            statement.executeUpdate();

        } catch (SQLException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            throw e;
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

    public void update(Locatore locatore) throws SQLException {
        Connection connection = null;
        try {
            // Entry 2 is the UPDATE, with seven SET placeholders followed by the ID_IMMOBILE
            // placeholder in WHERE.
            String query = stringTable[intTable[2]];
            connection = getConnection();
            PreparedStatement statement = connection.prepareStatement(query);

            // Unlike insert, positions start with the surname at 1 and run to the email at 7,
            // because the id is not among the SET columns here.
            statement.setString(intTable[0] + intTable[1], locatore.getCognome());
            statement.setString(intTable[0] + intTable[1] + intTable[1], locatore.getNome());
            statement.setString(intTable[0] + intTable[1] + intTable[1] + intTable[1], locatore.getCodFiscale());
            statement.setString(intTable[0] + intTable[1] + intTable[1] + intTable[1]
                    + intTable[1], locatore.getIndirizzo());
            statement.setString(intTable[0] + intTable[1] + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1], locatore.getCitta());
            statement.setString(intTable[0] + intTable[1] + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1]
                    + intTable[1], locatore.getTelefono());
            statement.setString(intTable[0] + intTable[1] + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1], locatore.getEmail());
            // Nine terms (0 plus eight 1s) give position 8, the WHERE placeholder, so the id
            // selects the rows to change. Reordering the SQL requires these positions to be
            // recounted.
            statement.setLong(intTable[0] + intTable[1] + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1]
                    + intTable[1] + intTable[1]
                    + intTable[1], locatore.getIdImmobile());
            // Rows with no matching ID_IMMOBILE are left untouched, and no error is raised when
            // nothing is updated.
            statement.executeUpdate();
        } catch (SQLException e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            throw e;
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

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Used with the 1 or 0 that select derives from rs.next().
     */
    private static boolean isNonZero(int x) {
        return x != 0;
    }

    /**
     * Holds 14 ints, each equal to its own index. They serve as stringTable indexes, as the size
     * of stringTable (13), and, summed, as JDBC parameter positions.
     */
    private static int[] intTable;

    /**
     * Thirteen entries: the table name, the four SQL statements, and the eight column labels read
     * by select.
     */
    private static String[] stringTable;

    static {
        // The order matters: initStringTable reads intTable for its size and indexes, so running
        // it first would fail on a null array.
        initIntTable();
        initStringTable();
    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String decodeXor(String base64EncodedInput,
        String keyString) {
        base64EncodedInput = new String(Base64.getDecoder()
            .decode(base64EncodedInput.getBytes(StandardCharsets.UTF_8)),
            StandardCharsets.UTF_8);

        StringBuilder output = new StringBuilder();
        char[] key = keyString.toCharArray();
        int keyIndex = intTable[0];
        for (char ch : base64EncodedInput.toCharArray()) {
            output.append((char) (ch ^ key[keyIndex++ % key.length]));
        }
        return String.valueOf(output);
    }

    private static String decryptDesKeyed(String base64Encoded, String key) {
        try {
            SecretKeySpec secretKey =
                new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)),
                    intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(base64Encoded.getBytes(StandardCharsets.UTF_8))),
                StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static String decryptDesBlankAlgorithm(String base64Encoded, String key) {
        try {
            SecretKeySpec secretKey =
                    new SecretKeySpec(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(base64Encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static void initStringTable() {
        // intTable[13] is 13, which is exactly enough for indexes 0 to 12.
        stringTable = new String[intTable[13]];
        stringTable[intTable[0]] = "LOCATORI";
        stringTable[intTable[1]] = "INSERT INTO LOCATORI (ID_IMMOBILE, COGNOME, NOME, COD_FISCALE, INDIRIZZO, CITTA, TELEFONO, EMAIL) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        stringTable[intTable[2]] = "UPDATE LOCATORI SET COGNOME = ?, NOME = ?, COD_FISCALE = ?, INDIRIZZO = ?, CITTA = ?, TELEFONO = ?, EMAIL = ? WHERE ID_IMMOBILE = ?";
        stringTable[intTable[3]] = "DELETE FROM LOCATORI WHERE ID_IMMOBILE = ?";
        stringTable[intTable[4]] = "SELECT * FROM LOCATORI WHERE ID_IMMOBILE = ";
        stringTable[intTable[5]] = "ID_IMMOBILE";
        stringTable[intTable[6]] = "COGNOME";
        stringTable[intTable[7]] = "NOME";
        stringTable[intTable[8]] = "COD_FISCALE";
        stringTable[intTable[9]] = "INDIRIZZO";
        stringTable[intTable[10]] = "CITTA";
        stringTable[intTable[11]] = "TELEFONO";
        stringTable[intTable[12]] = "EMAIL";
    }

    private static void initIntTable() {
        // Fourteen slots cover indexes 0 to 13, including the size value read by initStringTable.
        intTable = new int[14];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
        intTable[9] = 9;
        intTable[10] = 10;
        intTable[11] = 11;
        intTable[12] = 12;
        intTable[13] = 13;
    }
}
