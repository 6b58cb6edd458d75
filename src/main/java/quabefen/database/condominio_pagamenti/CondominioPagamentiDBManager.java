/*
 * Reads and writes rows of the CONDOMINI_PAGAMENTI table over JDBC, turning them to and from
 * CondominioPagamenti objects. Every SQL text and column name lives in stringConstants, reached
 * through intConstants4, and both arrays are filled once by the static block before any instance
 * exists. insert, update and delete each bind values into a PreparedStatement. select builds its
 * query as a string, adding optional filters. Each public method takes a connection from
 * DataBaseManager.getConnection(), closes it in finally, and logs then rethrows any SQLException.
 */
package quabefen.database.condominio_pagamenti;

import quabefen.database.DataBaseManager;
import quabefen.model.CondominioPagamenti;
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

public class CondominioPagamentiDBManager extends DataBaseManager {

	/**
	 * Index table in which entry i holds i, so intConstants4[n] always equals n; its length of 20
	 * lets entry 19 serve as the size of stringConstants and as a loop bound.
	 */
	private static int[] intConstants4;

	// SQL statements and column names, filled when the class is loaded
	private static String[] stringConstants;

	/**
	 * Resolves to stringConstants[0], the table name; this works because the static block has
	 * already run before any instance field is set.
	 */
	private final String TABLE_NAME = stringConstants[intConstants4[0]];

	private static final Logger LOGGER = Logger.getLogger(CondominioPagamentiDBManager.class.getName());

	static {
		// Order matters: initStringConstants reads intConstants4 for its array size and every
		// index, so running it first would throw a NullPointerException.
		initIntConstants4();
		initStringConstants();
	}

	public void insert(CondominioPagamenti inEntity) throws SQLException
	{
		Connection connection = null;
		
		try {
		   
			// Placeholders 1 to 9 follow the column list of the INSERT text; CONDO_PROGR_PAGA is
			// neither listed nor bound here.
			String insertSQL = stringConstants[intConstants4[1]];
		   
			connection = getConnection();
			PreparedStatement preparedStatement = connection.prepareStatement(insertSQL);
			preparedStatement.setLong(intConstants4[1], inEntity.getIdImmobile());
			preparedStatement.setLong(intConstants4[2], inEntity.getCondoProgr());
			// Text fields pass through UtilityData.getUpperValue before binding, and update does
			// the same.
			preparedStatement.setString(intConstants4[3], UtilityData.getUpperValue(inEntity.getPagamentoAnno()));	
			preparedStatement.setString(intConstants4[4], UtilityData.getUpperValue(inEntity.getPagamentoMese()));  	
			preparedStatement.setTimestamp(intConstants4[5], UtilityData.getTimestamp(inEntity.getPagamentoData()));
			preparedStatement.setDouble(intConstants4[6], inEntity.getPagamentoImporto());	
			preparedStatement.setString(intConstants4[7], UtilityData.getUpperValue(inEntity.getPagamentoModalita()));
			preparedStatement.setString(intConstants4[8], UtilityData.getUpperValue(inEntity.getPagamentoTipo()));
			preparedStatement.setString(intConstants4[9], UtilityData.getUpperValue(inEntity.getNote()));
			preparedStatement.executeUpdate();
			
		} catch (SQLException e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			throw e;
		}
		finally {
				// A failure while closing is only logged, so it never hides the SQLException
				// rethrown from the try block.
				try {
					if(isNotNull(connection)) {
					  connection.close();					
					}
			    } catch (SQLException e) {
			       LOGGER.error(e);
			    }
		}
	
	}

    public ArrayList<CondominioPagamenti> select(Long idImmobile, Long condoprogr, String anno) throws SQLException {
    	
    	ResultSet result = null;
    	Connection connection = null;
    	ArrayList<CondominioPagamenti> arrCondominioPagamentiPar = new ArrayList<CondominioPagamenti>();
    	
    	try {

    		// Values are concatenated into the SQL text, not bound. Example: idImmobile 5,
    		// condoprogr 2 and anno " 1234 " give "SELECT * FROM CONDOMINI_PAGAMENTI WHERE
    		// ID_IMMOBILE = 5 AND CONDO_PROGR = 2 AND PAGAMENTO_ANNO = '1234' ORDER BY
    		// PAGAMENTO_ANNO, PAGAMENTO_MESE, CONDO_PROGR_PAGA".
    		String sql = stringConstants[intConstants4[4]] + idImmobile;

    		// A null condoprogr leaves out the condominium filter, so rows for every CONDO_PROGR
    		// of the property come back.
    		if (isNotNull(condoprogr)) {
    			sql += stringConstants[intConstants4[5]]
    					+ condoprogr;
    		}

    		// The year filter is added only when anno is non-null, non-blank and exactly four
    		// digits once trimmed; "23" or "12a4" are skipped, and then all years are returned.
    		if (isNotNull(anno) && isZero(anno.trim().isEmpty() ? 1 : 0)
    				&& anno.trim().matches("[0-9]{4}")) {
    			sql += stringConstants[intConstants4[6]] + anno.trim()
    					+ stringConstants[intConstants4[7]];
    		}

    		// The ORDER BY clause always comes last, after whichever filters were added.
    		sql += stringConstants[intConstants4[8]];
    		
    		connection = getConnection();		
			Statement statement = connection.createStatement();
			result = statement.executeQuery(sql);

			// Loops while result.next() is true. If no rows match, the method returns an empty
			// list, never null.
			while (!isZero(result.next() ? 1 : 0)) {
				CondominioPagamenti objPagamento = new CondominioPagamenti();
				objPagamento.setIdImmobile(result.getLong(stringConstants[intConstants4[9]]));
				objPagamento.setCondoProgr(result.getLong(stringConstants[intConstants4[10]]));
				objPagamento.setCondoProgrPaga(result.getLong(stringConstants[intConstants4[11]]));
				objPagamento.setPagamentoAnno(result.getString(stringConstants[intConstants4[12]]));
				objPagamento.setPagamentoMese(result.getString(stringConstants[intConstants4[13]]));
				// PAGAMENTO_DATA is read back with getDate, while insert and update write it as a
				// timestamp.
				objPagamento.setPagamentoData(result.getDate(stringConstants[intConstants4[14]]));
				objPagamento.setPagamentoImporto(result.getDouble(stringConstants[intConstants4[15]]));
				objPagamento.setPagamentoModalita(result.getString(stringConstants[intConstants4[16]]));
				objPagamento.setPagamentoTipo(result.getString(stringConstants[intConstants4[17]]));
				objPagamento.setNote(result.getString(stringConstants[intConstants4[18]]));
				arrCondominioPagamentiPar.add(objPagamento);
			}
			
		} catch (SQLException e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			throw e;
		} finally {
			try {
				if (isNotNull(result))
					result.close();
				if (isNotNull(connection)) {
					connection.close();
				}
			} catch (SQLException e) {
				LOGGER.error(e);
			}
		}

        return arrCondominioPagamentiPar;
	
    }
	
	private static boolean isLessThan(int a, int b) {
		return (a < b);
	}

	/**
	 * Trims field and compares it without regard to case against entries 9 to 18, the ten column
	 * names; " note " matches, while the table name at index 0 does not. field must be non-null.
	 */
	private static boolean isSortableColumn(String field) {
		String column = field.trim();
		for (int i = intConstants4[9]; isLessThan(i, intConstants4[19]); i++) {
			if (column.equalsIgnoreCase(stringConstants[i])) {
				return true;
			}
		}
		return false;
	}

	private static boolean isZero(int a) {
		return (a == 0);
	}

	private static boolean isNotNull(Object object) {
		return (object != null);
	}

	public void update(CondominioPagamenti inEntity) throws SQLException
	{
		Connection connection = null;
		
		try {
		   
			String updateSQL = stringConstants[intConstants4[2]];
		   
			connection = getConnection();
			PreparedStatement preparedStatement = connection.prepareStatement(updateSQL);
			// Placeholders 1 to 7 fill the SET list, and 8 to 10 fill the key (ID_IMMOBILE,
			// CONDO_PROGR, CONDO_PROGR_PAGA) that picks the row. When no row matches, zero rows
			// change and no error is raised.
			preparedStatement.setString(intConstants4[1], UtilityData.getUpperValue(inEntity.getPagamentoAnno()));	
			preparedStatement.setString(intConstants4[2], UtilityData.getUpperValue(inEntity.getPagamentoMese()));  	
			preparedStatement.setTimestamp(intConstants4[3], UtilityData.getTimestamp(inEntity.getPagamentoData()));
			preparedStatement.setDouble(intConstants4[4], inEntity.getPagamentoImporto());	
			preparedStatement.setString(intConstants4[5], UtilityData.getUpperValue(inEntity.getPagamentoModalita()));
			preparedStatement.setString(intConstants4[6], UtilityData.getUpperValue(inEntity.getPagamentoTipo()));
			preparedStatement.setString(intConstants4[7], UtilityData.getUpperValue(inEntity.getNote()));
			preparedStatement.setLong(intConstants4[8], inEntity.getIdImmobile());
			preparedStatement.setLong(intConstants4[9], inEntity.getCondoProgr());		
			preparedStatement.setLong(intConstants4[10], inEntity.getCondoProgrPaga());
			preparedStatement.executeUpdate();

		} catch (SQLException e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			throw e;
		}
		finally {
			try {
				if(isNotNull(connection)) {
				   connection.close();
				}
		    }
		    catch (SQLException e) {
		    	LOGGER.error(e);
		    }
		}
	
	}

	public void delete(CondominioPagamenti inEntity) throws SQLException {
		
		Connection connection = null;
		
		try {

			// The row is chosen by the same three-part key that update uses, bound as placeholders
			// 1 to 3.
			String deleteSQL = stringConstants[intConstants4[3]];

			connection = getConnection();
			PreparedStatement preparedStatement = connection.prepareStatement(deleteSQL);
			
			preparedStatement.setLong(intConstants4[1], inEntity.getIdImmobile());
			preparedStatement.setLong(intConstants4[2], inEntity.getCondoProgr());
			preparedStatement.setLong(intConstants4[3], inEntity.getCondoProgrPaga());
			preparedStatement.executeUpdate();			
			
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
	 * Hashes the UTF-8 key with a MessageDigest, uses the digest as the secret key, and decrypts
	 * the Base64-decoded input; mode 2 is Cipher.DECRYPT_MODE. Any exception prints a stack trace
	 * and gives null.
	 */
	private static String decryptString(String encryptedCons, String keyCons) {
		try {

			byte[] keyArrayCons = MessageDigest.getInstance("").digest(keyCons.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeyCons = new SecretKeySpec(keyArrayCons, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants4[2], secretKeyCons);

			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encryptedCons.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Works like decryptString with DES, but first truncates the digest to 8 bytes, the key length
	 * DES requires.
	 */
	private static String decryptDes3(String encryptedCons, String keyCons) {
		try {

			byte[] keyArrayCons = Arrays.copyOf(
				MessageDigest.getInstance("")
					.digest(keyCons.getBytes(StandardCharsets.UTF_8)),
				intConstants4[8]);

			SecretKeySpec secretKeyCons = new SecretKeySpec(keyArrayCons, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants4[2], secretKeyCons);

			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encryptedCons.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes the input, then XORs each char with the key char at index j modulo the key
	 * length, so the key repeats. With a key of length 3, char j=4 uses key char 1. An empty key
	 * throws ArithmeticException.
	 */
	private static String xorDecode(String cipherTextCons, String keyCons) {
		StringBuilder plainTextCons = new StringBuilder();
		int i = 0;
		int j = 0;
		cipherTextCons = new String(Base64.getDecoder().decode(cipherTextCons.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		for (char cipherCharCons : cipherTextCons.toCharArray()) {
			i = j % keyCons.toCharArray().length;
			plainTextCons.append((char) (cipherCharCons ^ keyCons.toCharArray()[i]));
			j++;
		}

		return String.valueOf(plainTextCons);
	}

	private static void initStringConstants() {
		// Sized 19, so indices 0 to 18 are all filled below and none is left null.
		stringConstants = new String[intConstants4[19]];
		stringConstants[intConstants4[0]] = "CONDOMINI_PAGAMENTI";
		stringConstants[intConstants4[1]] = "INSERT INTO CONDOMINI_PAGAMENTI (ID_IMMOBILE, CONDO_PROGR, PAGAMENTO_ANNO, PAGAMENTO_MESE, PAGAMENTO_DATA, PAGAMENTO_IMPORTO, PAGAMENTO_MODALITA, PAGAMENTO_TIPO, NOTE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
		stringConstants[intConstants4[2]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_ANNO = ?, PAGAMENTO_MESE = ?, PAGAMENTO_DATA = ?, PAGAMENTO_IMPORTO = ?, PAGAMENTO_MODALITA = ?, PAGAMENTO_TIPO = ?, NOTE = ? WHERE ID_IMMOBILE = ? AND CONDO_PROGR = ? AND CONDO_PROGR_PAGA = ?";
		stringConstants[intConstants4[3]] = "DELETE FROM CONDOMINI_PAGAMENTI WHERE ID_IMMOBILE = ? AND CONDO_PROGR = ? AND CONDO_PROGR_PAGA = ?";
		stringConstants[intConstants4[4]] = "SELECT * FROM CONDOMINI_PAGAMENTI WHERE ID_IMMOBILE = ";
		stringConstants[intConstants4[5]] = " AND CONDO_PROGR = ";
		stringConstants[intConstants4[6]] = " AND PAGAMENTO_ANNO = '";
		stringConstants[intConstants4[7]] = "'";
		stringConstants[intConstants4[8]] = " ORDER BY PAGAMENTO_ANNO, PAGAMENTO_MESE, CONDO_PROGR_PAGA";
		stringConstants[intConstants4[9]] = "ID_IMMOBILE";
		stringConstants[intConstants4[10]] = "CONDO_PROGR";
		stringConstants[intConstants4[11]] = "CONDO_PROGR_PAGA";
		stringConstants[intConstants4[12]] = "PAGAMENTO_ANNO";
		stringConstants[intConstants4[13]] = "PAGAMENTO_MESE";
		stringConstants[intConstants4[14]] = "PAGAMENTO_DATA";
		stringConstants[intConstants4[15]] = "PAGAMENTO_IMPORTO";
		stringConstants[intConstants4[16]] = "PAGAMENTO_MODALITA";
		stringConstants[intConstants4[17]] = "PAGAMENTO_TIPO";
		stringConstants[intConstants4[18]] = "NOTE";
	}

	/**
	 * Must run before initStringConstants, which reads these entries for its size and indices.
	 */
	private static void initIntConstants4() {
		intConstants4 = new int[20];
		intConstants4[0] = 0;
		intConstants4[1] = 1;
		intConstants4[2] = 2;
		intConstants4[3] = 3;
		intConstants4[4] = 4;
		intConstants4[5] = 5;
		intConstants4[6] = 6;
		intConstants4[7] = 7;
		intConstants4[8] = 8;
		intConstants4[9] = 9;
		intConstants4[10] = 10;
		intConstants4[11] = 11;
		intConstants4[12] = 12;
		intConstants4[13] = 13;
		intConstants4[14] = 14;
		intConstants4[15] = 15;
		intConstants4[16] = 16;
		intConstants4[17] = 17;
		intConstants4[18] = 18;
		intConstants4[19] = 19;
	}
}
