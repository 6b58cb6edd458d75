/*
 * Decides at startup whether the application must be updated, using a single row of the
 * DATA_BASE_INFO table that stores the first-use date, last-use date, allowed days, computer name
 * and user name. requiredUpdate reads that row through select, writes it back through update, or
 * creates it through insert. Each of those methods opens its own connection from DataBaseManager
 * and closes it before returning. All SQL text, column names and log messages come from
 * stringConstants, which the static block fills before any method runs.
 */
package quabefen.database;

import quabefen.model.DataBaseInfo;
import quabefen.view.utils.UtilityData;
import quabefen.view.utils.UtilityMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DataBaseInfoManager extends DataBaseManager {
	/**
	 * Returns true when an update is needed: the clock is not past the stored last use, the
	 * allowed days since first use have run out, or a SQLException occurs. Returns false
	 * otherwise, including the first run, when the row is created.
	 */
	public static boolean requiredUpdate() {
		try {
			boolean update = false;

			Date dataOdierna = UtilityData.getDataOdierna();
			DataBaseInfo dataBaseInfo = select();

			if (dataBaseInfo != null) {
				// The cast holds because select fills the date with ResultSet.getDate; a
				// DataBaseInfo built elsewhere with a plain java.util.Date would throw
				// ClassCastException here, which the catch below does not handle.
				java.sql.Date lastUse = (java.sql.Date) dataBaseInfo.getDateLastUse();

				// An equal or earlier current date counts as a clock set back, so the last-use
				// date is left unchanged.
				if (!dataOdierna.after(lastUse)) {
					LOGGER.error(stringConstants[14]);
					update = true;
				} else {
					// Last use is saved before the expiry test, so it is recorded even on the run
					// that reports expiry.
					dataBaseInfo.setDateLastUse(dataOdierna);
					update(dataBaseInfo);

					final Calendar calendar = Calendar.getInstance();
					calendar.setTime(dataBaseInfo.getDateFirstUse());
					calendar.add(Calendar.DATE, dataBaseInfo.getDaysForUpdate());

					// With DAYS_FOR_UPDATE at 100, the limit is first use plus 100 days; a run on
					// day 101 is after it and returns true, while a run exactly at the limit is
					// not after it.
					if (dataBaseInfo.getDateLastUse().after(calendar.getTime())) {
						LOGGER.error(stringConstants[15]);
						update = true;
					}
				}
			} else {
				// select also returns null when the table is missing or the query fails. In that
				// case the insert below can fail, and the catch returns true.
				dataBaseInfo = new DataBaseInfo();
				dataBaseInfo.setComputerName(UtilityMessage.getComputerName());
				dataBaseInfo.setUserName(UtilityMessage.getUserName());
				dataBaseInfo.setDateFirstUse(dataOdierna);
				dataBaseInfo.setDateLastUse(dataOdierna);
				dataBaseInfo.setDaysForUpdate(DAYS_FOR_UPDATE);

				DataBaseInfoManager.insert(dataBaseInfo);
			}
			
			return update;
		} catch (SQLException sqlException) {
			LOGGER.error(stringConstants[16], sqlException);

			// Any database failure is treated as needing an update rather than allowing use.
			return true;
		}
	}

	/**
	 * The parameters are bound by position and must match the column order in stringConstants[1].
	 * A SQLException is logged and rethrown, while a failure when closing the connection is only
	 * logged.
	 */
	public static void insert(DataBaseInfo dataBaseInfo) throws SQLException {
		Connection connection = null;
		String query = stringConstants[1];
		try {
			connection = DataBaseManager.getConnection();
			PreparedStatement statement = connection.prepareStatement(query);
			statement.setTimestamp(1, UtilityData.getTimestamp(dataBaseInfo.getDateFirstUse()));
			statement.setTimestamp(2, UtilityData.getTimestamp(dataBaseInfo.getDateLastUse()));
			statement.setInt(3, dataBaseInfo.getDaysForUpdate());
			statement.setString(4, dataBaseInfo.getComputerName());
			statement.setString(5, dataBaseInfo.getUserName());

			statement.executeUpdate();
		} catch (final SQLException sqlException) {
			LOGGER.log(Level.ERROR, sqlException.getMessage(), sqlException);
			throw sqlException;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException sqlException) {
				LOGGER.error(sqlException);
			}
		}
	}
	/**
	 * Binds the same five columns as insert, plus the row id as parameter 6 for WHERE ID = ?, so
	 * dataBaseInfo must carry the id read by select.
	 */
	public static void update(DataBaseInfo dataBaseInfo) throws SQLException {
		Connection connection = null;
		String query = stringConstants[2];
		try {
			connection = DataBaseManager.getConnection();
			PreparedStatement statement = connection.prepareStatement(query);
			statement.setTimestamp(1, UtilityData.getTimestamp(dataBaseInfo.getDateFirstUse()));
			statement.setTimestamp(2, UtilityData.getTimestamp(dataBaseInfo.getDateLastUse()));
			statement.setInt(3, dataBaseInfo.getDaysForUpdate());
			statement.setString(4, dataBaseInfo.getComputerName());
			statement.setString(5, dataBaseInfo.getUserName());
			statement.setInt(6, dataBaseInfo.getId());

			statement.executeUpdate();
		} catch (final SQLException sqlException) {
			LOGGER.log(Level.ERROR, sqlException.getMessage(), sqlException);
			throw sqlException;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException sqlException) {
				LOGGER.error(sqlException);
			}
		}
	}

	/**
	 * Removes the row matching dataBaseInfo's id. No row changes if the id matches nothing.
	 */
	public static void delete(DataBaseInfo dataBaseInfo) throws SQLException {
		Connection connection = null;
		String query = stringConstants[3];
		try {
			connection = DataBaseManager.getConnection();
			PreparedStatement statement = connection.prepareStatement(query);
			statement.setInt(1, dataBaseInfo.getId());

			statement.executeUpdate();
		} catch (final SQLException sqlException) {
			LOGGER.log(Level.ERROR, sqlException.getMessage(), sqlException);
			throw sqlException;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException sqlException) {
				LOGGER.error(sqlException);
			}
		}
	}

	/**
	 * Reads only the first row in id order and maps its columns by name, including DB_VERSION,
	 * which insert and update never write. Returns null when the table is empty or any
	 * SQLException occurs.
	 */
	public static DataBaseInfo select() {
		DataBaseInfo dataBaseInfo = null;
		Connection connection = null;
		ResultSet resultSet = null;
		String query = stringConstants[4];

		try {
			connection = getConnection();
			Statement statement = connection.createStatement();
			resultSet = statement.executeQuery(query);

			if (resultSet.next()) {
				dataBaseInfo = new DataBaseInfo();

				dataBaseInfo.setId(resultSet.getInt(stringConstants[5]));
				dataBaseInfo.setDateFirstUse(resultSet.getDate(stringConstants[6]));
				dataBaseInfo.setDateLastUse(resultSet.getDate(stringConstants[7]));
				dataBaseInfo.setDaysForUpdate(resultSet.getInt(stringConstants[8]));
				dataBaseInfo.setComputerName(resultSet.getString(stringConstants[9]));
				dataBaseInfo.setUserName(resultSet.getString(stringConstants[10]));
				dataBaseInfo.setDbVersion(resultSet.getString(stringConstants[11]));
			}
		} catch (final SQLException sqlException) {
			// A missing table is expected before installation, so it is logged at info level
			// instead of as an error.
			if (sqlException.getMessage().contains(stringConstants[12])) {
				LOGGER.info(stringConstants[13]);
			} else {
				LOGGER.log(Level.ERROR, sqlException.getMessage(), sqlException);
			}
		} finally {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException sqlException) {
				LOGGER.error(sqlException);
			}
		}
		return dataBaseInfo;
	}
	
	/**
	 * Base64-decodes the input to a UTF-8 string, then XORs each char with the key's chars in
	 * turn. With a 3-char key, the char at index 4 uses keyChars[1].
	 */
	private static String decodeXorString(String encodedString, String key) {
		encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8) ),StandardCharsets.UTF_8);
		StringBuilder decodedString = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;

		for (char c : encodedString.toCharArray()) {
			char decodedChar = (char) (c ^ keyChars[keyIndex % keyChars.length]);
			decodedString.append(decodedChar);
			keyIndex++;
		}

		return decodedString.toString();
	}

	/**
	 * The DES key is the first 8 bytes of the digest of the key text. The input is Base64-decoded
	 * before decryption, and the plaintext is read as UTF-8. Any exception prints its stack trace
	 * and yields null.
	 */
	private static String decryptDesString(String encryptedData, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			String decryptedData = new String(cipher.doFinal(
					Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);

			return decryptedData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Works like decryptDesString but keeps the whole digest as key material, and the algorithm
	 * comes from the strings passed to SecretKeySpec and Cipher. Returns null on any exception.
	 */
	private static String decryptString(String encryptedData, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			String decryptedData = new String(cipher.doFinal(
					Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);

			return decryptedData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Index table for stringConstants: entries 2 to 18 hold one less than their own index, while
	 * entry 1 holds 100, used only for DAYS_FOR_UPDATE.
	 */
	private static int[] intConstants2;

	private static void initIntConstants2() {
		intConstants2 = new int[19];
		intConstants2[0] = 0;
		intConstants2[1] = 100;
		intConstants2[2] = 1;
		intConstants2[3] = 2;
		intConstants2[4] = 3;
		intConstants2[5] = 4;
		intConstants2[6] = 5;
		intConstants2[7] = 6;
		intConstants2[8] = 7;
		intConstants2[9] = 8;
		intConstants2[10] = 9;
		intConstants2[11] = 10;
		intConstants2[12] = 11;
		intConstants2[13] = 12;
		intConstants2[14] = 13;
		intConstants2[15] = 14;
		intConstants2[16] = 15;
		intConstants2[17] = 16;
		intConstants2[18] = 17;
	}

	private static String[] stringConstants;

	// Decodes the encoded strings used by this class
	private static void initStringConstants() {
		// Slots 0 to 16 are each filled once through intConstants2. For example, intConstants2[15]
		// is 14, so slot 14 gets the message requiredUpdate logs when the clock is not past last
		// use.
		stringConstants = new String[17];

		stringConstants[intConstants2[0]] = "DATA_BASE_INFO";
		stringConstants[intConstants2[2]] = "INSERT INTO DATA_BASE_INFO (DATE_FIRST_USE, DATE_LAST_USE, DAYS_FOR_UPDATE, COMPUTER_NAME, USER_NAME) VALUES (?, ?, ?, ?, ?)";
		stringConstants[intConstants2[3]] = "UPDATE DATA_BASE_INFO SET DATE_FIRST_USE = ?, DATE_LAST_USE = ?, DAYS_FOR_UPDATE = ?, COMPUTER_NAME = ?, USER_NAME = ? WHERE ID = ?";
		stringConstants[intConstants2[4]] = "DELETE FROM DATA_BASE_INFO WHERE ID = ?";
		stringConstants[intConstants2[5]] = "SELECT * FROM DATA_BASE_INFO ORDER BY ID";
		stringConstants[intConstants2[6]] = "ID";
		stringConstants[intConstants2[7]] = "DATE_FIRST_USE";
		stringConstants[intConstants2[8]] = "DATE_LAST_USE";
		stringConstants[intConstants2[9]] = "DAYS_FOR_UPDATE";
		stringConstants[intConstants2[10]] = "COMPUTER_NAME";
		stringConstants[intConstants2[11]] = "USER_NAME";
		stringConstants[intConstants2[12]] = "DB_VERSION";
		stringConstants[intConstants2[13]] = "Table \"DATA_BASE_INFO\" not found";
		stringConstants[intConstants2[14]] = "Table DATA_BASE_INFO not found: the database is not installed yet";
		stringConstants[intConstants2[15]] = "The system date is not after the date of last use: update required";
		stringConstants[intConstants2[16]] = "The days of use granted since the first use have passed: update required";
		stringConstants[intConstants2[17]] = "Error while checking whether an update is required";
	}

	private static final Logger LOGGER;

	static {
		// intConstants2 must be built first because initStringConstants indexes through it.
		initIntConstants2();
		initStringConstants();
		LOGGER = Logger.getLogger(DataBaseInfoManager.class.getName());
	}

	/**
	 * This and DAYS_FOR_UPDATE read the arrays, so they must stay below the static block; static
	 * initializers run in source order, and moving either one above would read null arrays.
	 */
	private static final String TABLE_NAME = DataBaseInfoManager.stringConstants[DataBaseInfoManager.intConstants2[0]];

	public static final int DAYS_FOR_UPDATE = DataBaseInfoManager.intConstants2[1];

}
