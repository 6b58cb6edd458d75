package quabefen.database.mutuo;

import quabefen.database.DataBaseManager;
import quabefen.model.Mutuo;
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
 * The {@code MutuoDBManager} class represents a database access class for all CRUD interactions between business logic and the
 * {@code Mutuo} table in database storage.
 *
 */
public class MutuoDBManager extends DataBaseManager {

    /**
     * Constant value that will be used to call the log method.
     */
    private static final Logger LOGGER = Logger.getLogger(MutuoDBManager.class.getName());

    /**
     * Integer constants used as indexes by this database manager.
     */
    private static int[] intConstants;

    /**
     * Queries and column names used by this database manager.
     */
    private static String[] queries;

    /**
     * The table name on which work this database manager.
     */
    private final String TABLE_NAME = queries[0];

    /**
     * Method used to receive and execute insert query on database to create a new record on {@code Mutuo} table; the
     * connection will be opened and closed within the method.
     *
     * @param mutuo Object of the model class that contains all fields useful to be able to perform the insert into the database.
     * @throws SQLException In the event that an error occurred while using the database, an exception will
     *                      be returned.
     */
    public void insert(Mutuo mutuo) throws SQLException {

        Connection connection = null;

        try {

            String query = queries[1];

            connection = getConnection();

            PreparedStatement preparedStatement = connection.prepareStatement(query);
            preparedStatement.setLong(intConstants[1], mutuo.getIdImmobile());
            preparedStatement.setTimestamp(intConstants[2], UtilityData.getTimestamp(mutuo.getDataStipula()));
            preparedStatement.setString(intConstants[3], UtilityData.getUpperValue(mutuo.getNotaio()));
            preparedStatement.setString(intConstants[4], UtilityData.getUpperValue(mutuo.getIstitutoBancario()));
            preparedStatement.setDouble(intConstants[5], mutuo.getImportoErogato());
            preparedStatement.setDouble(intConstants[6], mutuo.getImportoRata());
            preparedStatement.setString(intConstants[7], UtilityData.getUpperValue(mutuo.getReferenteNominativo()));
            preparedStatement.setString(intConstants[8], UtilityData.getUpperValue(mutuo.getReferenteTelefono()));
            preparedStatement.setString(intConstants[9], mutuo.getReferenteMail());
            preparedStatement.setString(intConstants[10], UtilityData.getUpperValue(mutuo.getTipoTasso()));
            preparedStatement.setInt(intConstants[11], mutuo.getDurata());
            preparedStatement.setString(intConstants[12], UtilityData.getUpperValue(mutuo.getPenaleInPerc()));
            preparedStatement.setString(intConstants[13], UtilityData.getUpperValue(mutuo.getIntestatario()));
            preparedStatement.setString(intConstants[14], UtilityData.getUpperValue(mutuo.getGarante()));
            preparedStatement.setTimestamp(intConstants[15], UtilityData.getTimestamp(mutuo.getDataEstinzione()));

            preparedStatement.executeUpdate();

        } catch (SQLException sqlException) {
            LOGGER.log(Level.ERROR, sqlException.getMessage(), sqlException);
            throw sqlException;
        } finally {
            try {
                if (isNotNull(connection)) {
                    connection.close();
                }
            } catch (final SQLException sqlEx) {
                LOGGER.error(sqlEx);
            }
        }
    }

    /**
     * Method used to receive and execute update query on the database to update a record already existing in the {@code Mutuo} table;
     * the connection will be opened and closed within the method.
     *
     * @param mutuo Object of the model class that contains all fields useful to be able to perform the update into the database.
     * @throws SQLException In the event that an error occurred while using the database, an exception will
     *                      be returned.
     */
    public void update(Mutuo mutuo) throws SQLException {

        Connection connection = null;

        try {

            String query = queries[2];

            connection = getConnection();

            PreparedStatement preparedStatement = connection.prepareStatement(query);
            preparedStatement.setString(intConstants[1], UtilityData.getUpperValue(mutuo.getNotaio()));
            preparedStatement.setString(intConstants[2], UtilityData.getUpperValue(mutuo.getIstitutoBancario()));
            preparedStatement.setDouble(intConstants[3], mutuo.getImportoErogato());
            preparedStatement.setDouble(intConstants[4], mutuo.getImportoRata());
            preparedStatement.setString(intConstants[5], UtilityData.getUpperValue(mutuo.getReferenteNominativo()));
            preparedStatement.setString(intConstants[6], UtilityData.getUpperValue(mutuo.getReferenteTelefono()));
            preparedStatement.setString(intConstants[7], mutuo.getReferenteMail());
            preparedStatement.setString(intConstants[8], UtilityData.getUpperValue(mutuo.getTipoTasso()));
            preparedStatement.setInt(intConstants[9], mutuo.getDurata());
            preparedStatement.setString(intConstants[10], UtilityData.getUpperValue(mutuo.getPenaleInPerc()));
            preparedStatement.setString(intConstants[11], UtilityData.getUpperValue(mutuo.getIntestatario()));
            preparedStatement.setString(intConstants[12], UtilityData.getUpperValue(mutuo.getGarante()));
            preparedStatement.setTimestamp(intConstants[13], UtilityData.getTimestamp(mutuo.getDataEstinzione()));

            preparedStatement.setLong(intConstants[14], mutuo.getIdImmobile());
            preparedStatement.setTimestamp(intConstants[15], UtilityData.getTimestamp(mutuo.getDataStipula()));

            preparedStatement.executeUpdate();

        } catch (SQLException sqlException) {
            LOGGER.log(Level.ERROR, sqlException.getMessage(), sqlException);
            throw sqlException;
        } finally {
            try {
                if (isNotNull(connection)) {
                    connection.close();
                }
            } catch (final SQLException sqlEx) {
                LOGGER.error(sqlEx);
            }
        }
    }

    /**
     * Method used to receive and execute query on the database to delete a specific {@code Mutuo} of the database; the connection
     * will be opened and closed within the method.
     *
     * @param mutuo Object of the model class that contains all fields useful to be able to perform the deletion in the database.
     * @throws SQLException In the event that an error occurred while using the database, an exception will
     *                      be returned.
     */
    public void delete(Mutuo mutuo) throws SQLException {

        Connection connection = null;

        try {

            String query = queries[3];

            connection = getConnection();

            PreparedStatement preparedStatement = connection.prepareStatement(query);
            preparedStatement.setLong(intConstants[1], mutuo.getIdImmobile());
            preparedStatement.setTimestamp(intConstants[2], UtilityData.getTimestamp(mutuo.getDataStipula()));

            preparedStatement.executeUpdate();

        } catch (SQLException sqlException) {
            LOGGER.log(Level.ERROR, sqlException.getMessage(), sqlException);
            throw sqlException;
        } finally {
            try {
                if (isNotNull(connection)) {
                    connection.close();
                }
            } catch (final SQLException sqlEx) {
                LOGGER.error(sqlEx);
            }
        }
    }

    /**
     * Method used to retrieve all the {@code Mutuo} found in the database; the connection will be opened and closed within
     * the method.
     *
     * @param idImmobile the property whose mortgages are read; null reads all
     * @return Return the list of rows of the table read from the database.
     * @throws SQLException In the event that an error occurred while using the database, an exception will
     *                      be returned.
     */
    public ArrayList<Mutuo> select(Long idImmobile) throws SQLException {

        ArrayList<Mutuo> tableList = new ArrayList<>();

        Connection connection = null;
        Statement statement;
        ResultSet resultSet = null;

        try {

            String query = queries[4];

            if (isNotNull(idImmobile)) {
                query += queries[5] + idImmobile;
            }
            query += queries[6];

            connection = getConnection();

            statement = connection.createStatement();
            resultSet = statement.executeQuery(query);

            while (!isZero(resultSet.next() ? 1 : 0)) {

                Mutuo mutuo = new Mutuo();

                mutuo.setIdImmobile(resultSet.getLong(queries[7]));
                mutuo.setDataStipula(resultSet.getDate(queries[8]));
                mutuo.setNotaio(resultSet.getString(queries[9]));
                mutuo.setIstitutoBancario(resultSet.getString(queries[10]));
                mutuo.setImportoErogato(resultSet.getDouble(queries[11]));
                mutuo.setImportoRata(resultSet.getDouble(queries[12]));
                mutuo.setReferenteNominativo(resultSet.getString(queries[13]));
                mutuo.setReferenteTelefono(resultSet.getString(queries[14]));
                mutuo.setReferenteMail(resultSet.getString(queries[15]));
                mutuo.setTipoTasso(resultSet.getString(queries[16]));
                mutuo.setDurata(resultSet.getInt(queries[17]));
                mutuo.setPenaleInPerc(resultSet.getString(queries[18]));
                mutuo.setIntestatario(resultSet.getString(queries[19]));
                mutuo.setGarante(resultSet.getString(queries[20]));
                mutuo.setDataEstinzione(resultSet.getDate(queries[21]));

                tableList.add(mutuo);
            }

        } catch (SQLException sqlException) {
            LOGGER.log(Level.ERROR, sqlException.getMessage(), sqlException);
            throw sqlException;
        } finally {
            try {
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

        return tableList;
    }

    /**
     * Decrypts a Base64 encoded value with a key made from the hash of the given password.
     */
    private static String decryptWithHashKey(String encrypted, String password) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts a Base64 encoded value with DES, using the first 8 bytes of the password hash as key.
     */
    private static String decryptDES(String encrypted, String password) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes a Base64 value and XORs each character with the key characters in turn.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char character : encoded.toCharArray()) {
            stringBuilder.append((char) (character ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    /**
     * Method used to init query for this Database Manager.
     */
    private static void initQueries() {
        queries = new String[intConstants[22]];

        // TABLE_NAME
        queries[intConstants[0]] = "MUTUI";

        // INSERT
        queries[intConstants[1]] = "INSERT INTO MUTUI (ID_IMMOBILE, DATA_STIPULA, NOTAIO, ISTITUTO_BANCARIO, IMPORTO_EROGATO, IMPORTO_RATA, REFERENTE_NOMINATIVO, REFERENTE_TELEFONO, REFERENTE_MAIL, TIPO_TASSO, DURATA, PENALE_IN_PERC, INTESTATARIO, GARANTE, DATA_ESTINZIONE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        queries[intConstants[2]] = "UPDATE MUTUI SET NOTAIO = ?, ISTITUTO_BANCARIO = ?, IMPORTO_EROGATO = ?, IMPORTO_RATA = ?, REFERENTE_NOMINATIVO = ?, REFERENTE_TELEFONO = ?, REFERENTE_MAIL = ?, TIPO_TASSO = ?, DURATA = ?, PENALE_IN_PERC = ?, INTESTATARIO = ?, GARANTE = ?, DATA_ESTINZIONE = ? WHERE ID_IMMOBILE = ? AND CAST(DATA_STIPULA AS DATE) = CAST(? AS DATE)";
        queries[intConstants[3]] = "DELETE FROM MUTUI WHERE ID_IMMOBILE = ? AND CAST(DATA_STIPULA AS DATE) = CAST(? AS DATE)";
        queries[intConstants[4]] = "SELECT * FROM MUTUI WHERE 1 = 1";
        queries[intConstants[5]] = " AND ID_IMMOBILE = ";
        queries[intConstants[6]] = " ORDER BY DATA_STIPULA";
        queries[intConstants[7]] = "ID_IMMOBILE";
        queries[intConstants[8]] = "DATA_STIPULA";
        queries[intConstants[9]] = "NOTAIO";
        queries[intConstants[10]] = "ISTITUTO_BANCARIO";
        queries[intConstants[11]] = "IMPORTO_EROGATO";
        queries[intConstants[12]] = "IMPORTO_RATA";
        queries[intConstants[13]] = "REFERENTE_NOMINATIVO";
        queries[intConstants[14]] = "REFERENTE_TELEFONO";
        queries[intConstants[15]] = "REFERENTE_MAIL";
        queries[intConstants[16]] = "TIPO_TASSO";
        queries[intConstants[17]] = "DURATA";
        queries[intConstants[18]] = "PENALE_IN_PERC";
        queries[intConstants[19]] = "INTESTATARIO";
        queries[intConstants[20]] = "GARANTE";
        queries[intConstants[21]] = "DATA_ESTINZIONE";
    }

    /**
     * Method used to init constant value for this Database Manager.
     */
    private static void initConstants() {
        intConstants = new int[23];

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
        intConstants[16] = 16;
        intConstants[17] = 17;
        intConstants[18] = 18;
        intConstants[19] = 19;
        intConstants[20] = 20;
        intConstants[21] = 21;

        // EXTRA CONSTANT
        intConstants[22] = 22;
    }

    static {
        initConstants();
        initQueries();
    }
}
