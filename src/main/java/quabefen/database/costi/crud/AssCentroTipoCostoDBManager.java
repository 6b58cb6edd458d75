/*
 * Stores and reads rows of the F21_CENTRO_TIPO_COSTO table, each linking a cost centre id (CC_ID)
 * and a cost type id (TC_ID) under a language code (CTC_LANGUAGE). Each public method first
 * upper-cases the code it is given, then opens its own connection through the inherited
 * getConnection, binds parameters into a prepared statement taken from the static strings array,
 * and closes the connection in a finally block. SQL errors are logged with their stack trace and
 * rethrown to the caller. selectAll also turns each row's two ids into full CentroCosto and
 * TipoCosto objects by calling the matching managers with the row's language code.
 */
package quabefen.database.costi.crud;

import quabefen.database.DataBaseManager;
import quabefen.model.costi.AssCentroTipoCosto;
import quabefen.model.costi.CentroCosto;
import quabefen.model.costi.TipoCosto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AssCentroTipoCostoDBManager extends DataBaseManager {
	
	// table name, SQL statements and column names, filled when the class is loaded
	private static String[] strings;
	
	static {
		// Static initialisation runs once, when the class loads and before any instance is built,
		// so strings is already filled when instance fields read it.
		initStrings();
	}
	
	private final String TABLE_NAME = strings[0];
	
	private static final Logger LOGGER = Logger.getLogger(CentroCostoDBManager.class.getName());
	
	/**
	 * A null codice throws NullPointerException at the upper-casing step, before any connection is
	 * opened; only SQLException is caught below, so it reaches the caller directly.
	 */
	public void insert(String codice, Integer id_centro, Integer id_tipo_costo) throws SQLException {

    // declares a Connection object
	Connection connection = null;

	try {
		
		// form upper case string
	    codice = codice.toUpperCase();
	    
		String sql = strings[1];

		// Connessione establishded
		connection = getConnection();

		PreparedStatement statement = connection.prepareStatement(sql);
		// The binding order follows the column list in strings[1]: language, CC_ID, TC_ID. No
		// CTC_ID is bound. setInt unboxes the Integer arguments, so a null id throws
		// NullPointerException.
		statement.setString(1, codice);
		statement.setInt(2, id_centro);
		statement.setInt(3, id_tipo_costo);

		statement.executeUpdate();
		
	    } catch (SQLException sqlEx) {
	    	
            // The exception is rethrown unchanged, so callers see the original error while the
            // finally block still closes the connection.
            LOGGER.log(Level.ERROR, sqlEx.getMessage(), sqlEx);
			 throw sqlEx;
        }
	    finally {
	    	
            try
            {
                // A failure while closing is only logged, so it never replaces the exception
                // already propagating from the try block.
                if (connection != null) connection.close();
            }
            catch (SQLException closeEx) {
                
                LOGGER.error(closeEx);
               
            }
 	   }
	    
	}
	
	/**
	 * The WHERE clause matches on both id and language, so a row with the same CTC_ID but a
	 * different language is left untouched.
	 */
	public void update(Integer id, String codice, Integer id_centro, Integer id_tipo_costo) throws SQLException {

	// declares a Connection object
	Connection connection = null;

	try {
				
		// form upper case string
		codice = codice.toUpperCase();
		    
		// forms the SQL statement
		String sql = strings[2];

		// Connessione establishded
		connection = getConnection();

		// creates the statement object
		PreparedStatement statement = connection.prepareStatement(sql);
		
		// SET values are bound first, then the WHERE keys, as in strings[2]; for example update(7,
		// "it", 3, 4) sets CC_ID=3 and TC_ID=4 where CTC_ID=7 and CTC_LANGUAGE='IT'.
		statement.setInt(1, id_centro);
		statement.setInt(2, id_tipo_costo);
		statement.setInt(3, id);
		statement.setString(4, codice);
		
		
		// Eseguo l'update
		statement.executeUpdate();
		
		statement.close();
			    
	    }  catch (SQLException sqlEx) {
	    	
	    	LOGGER.log(Level.ERROR, sqlEx.getMessage(), sqlEx);
			throw sqlEx;
       
	    }
	    finally {
	    	
            try
            {
                if (connection != null) connection.close();
            }
            catch (SQLException closeEx) {
                
                LOGGER.error(closeEx);
               
            }
 	   }
	    
	}
	
	/**
	 * The row count returned by executeUpdate is ignored, so deleting an id and language pair that
	 * matches no row ends normally and raises no error.
	 */
	public void delete(int idRiga, String codice) throws SQLException
	{
		// declares a Connection object
		Connection connection = null;
		
		try {
			
			// form upper case string
		    codice = codice.toUpperCase();
		    
			// forms the SQL statement
			String sql = strings[3];

			// Connessione establishded
			connection = getConnection();
			
			// creates the statement object
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setInt(1, idRiga);
			statement.setString(2, codice);
			
			// executes the delete statement
			statement.executeUpdate();
			
			
	    } catch (SQLException sqlEx) {
	    	
	    	LOGGER.log(Level.ERROR, sqlEx.getMessage(), sqlEx);
			throw sqlEx;
       
	    }
	    finally {	
	    	
            try
            {
                if (connection != null) connection.close();
            }
            catch (SQLException closeEx) {
                
                LOGGER.error(closeEx);
               
            }
	    }
	}
	
	/**
	 * Rows come back for one language, ordered by centre, then type, then id.
	 */
	public List<AssCentroTipoCosto> selectAll(String codice) throws SQLException {
		
	// declares a Connection object
	Connection connection = null;
	
	// On failure the exception is rethrown, so the null starting value is never returned; a query
	// with no rows returns an empty list.
	List<AssCentroTipoCosto> list = null;
	
	try {
			
		   // form upper case string
		   codice = codice.toUpperCase();
		   		
		  String sql = strings[4];
		  
			// Connessione establishded
			connection = getConnection();
			
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setString(1, codice);
			
			// Obtains the table data from the database into a result set
			ResultSet result = statement.executeQuery();
			
			list = new ArrayList<AssCentroTipoCosto>();
			while (result.next()) {
				
				// JDBC getInt returns 0 for an SQL NULL, so a missing id becomes 0 rather than
				// null.
				Integer id = result.getInt(strings[5]);
				String cod = result.getString(strings[6]);
				Integer id_centro = result.getInt(strings[7]);
				Integer id_tipo_costo = result.getInt(strings[8]);
				
     
	            // New managers are built on every row, so N rows lead to 2N further selectByKey
	            // calls, each given the row's own language code.
	            CentroCostoDBManager centroCostoDBManager = new CentroCostoDBManager();
	            CentroCosto centroCosto = centroCostoDBManager.selectByKey(id_centro, cod);
	            
	            TipoCostoDBManager tipoCostoDBManager = new TipoCostoDBManager();
	            TipoCosto tipoCosto = tipoCostoDBManager.selectByKey(id_tipo_costo, cod);
	            
	            
				AssCentroTipoCosto ass = new AssCentroTipoCosto(id, cod, centroCosto, tipoCosto);
				
				list.add(ass);
			}
		
	}catch (SQLException sqlEx) {
        	
	           LOGGER.log(Level.ERROR, sqlEx.getMessage(), sqlEx);
	    	   throw sqlEx;
	    }
	    finally {	
	    	
            try
            {
                if (connection != null) connection.close();
            }
            catch (SQLException closeEx) {
                
                LOGGER.error(closeEx);
               
            }
	   }
	
	   return list;
  }
	
	/**
	 * The array has nine slots for indices 0 to 8. The column names at 5 to 8 must match the names
	 * in the SELECT at index 4, because selectAll reads each column by name.
	 */
	private static void initStrings() {
		strings = new String[9];
		strings[0] = "F21_CENTRO_TIPO_COSTO";
		strings[1] = "INSERT INTO F21_CENTRO_TIPO_COSTO (CTC_LANGUAGE, CC_ID, TC_ID) VALUES (?, ?, ?)";
		strings[2] = "UPDATE F21_CENTRO_TIPO_COSTO SET CC_ID = ?, TC_ID = ? WHERE CTC_ID = ? AND CTC_LANGUAGE = ?";
		strings[3] = "DELETE FROM F21_CENTRO_TIPO_COSTO WHERE CTC_ID = ? AND CTC_LANGUAGE = ?";
		strings[4] = "SELECT CTC_ID, CTC_LANGUAGE, CC_ID, TC_ID FROM F21_CENTRO_TIPO_COSTO WHERE CTC_LANGUAGE = ? ORDER BY CC_ID, TC_ID, CTC_ID";
		strings[5] = "CTC_ID";
		strings[6] = "CTC_LANGUAGE";
		strings[7] = "CC_ID";
		strings[8] = "TC_ID";
	}
	
	// Base64-decodes the text, then XORs it with the key repeated over its length
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}
	
	private static String decryptWithDigestKey(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
  
}
