/*
 * Stores and reads document rows, including their file bytes, in one database table for the
 * DataBaseManager connection source. All SQL text and column names sit in a shared static array
 * filled by static initialisers before any method runs. Each public method opens its own
 * connection, runs one statement, logs any SQLException and rethrows it, then closes the
 * connection in a finally block. select builds its WHERE clause from four optional keys, while
 * insert, update and delete bind their values as statement parameters.
 */
package quabefen.database.documenti;

import quabefen.database.DataBaseManager;
import quabefen.model.Documento;
import quabefen.view.utils.UtilityData;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DocumentiDBManager extends DataBaseManager {
    // Table name, queries and column names, indexed as used below
    private static String[]  STRINGS    = new String[21];
    /**
     * Instance field read at construction time, after class initialisation, so it holds
     * STRINGS[0].
     */
    private final  String    TABLE_NAME = STRINGS[0];
    private static final Logger LOGGER = Logger.getLogger(DocumentiDBManager.class.getName());
    
    // XOR + Base64
    private static String xorDecode(String chiaveAllo, String fastidio) {
        // The first argument is Base64 text; it is decoded to UTF-8 characters before the XOR
        // pass.
        chiaveAllo = new String(Base64.getDecoder().decode(chiaveAllo.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = fastidio.toCharArray();
        int keyLen = keyChars.length;
        int keyIndex = 0;
        for (char c : chiaveAllo.toCharArray()) {
            // The key repeats cyclically: with a three-character key, input characters 0, 3 and 6
            // are XORed with key character 0.
            sb.append((char) (c ^ keyChars[keyIndex % keyLen]));
            keyIndex++;
        }
        return sb.toString();
    }
    // Base64 + cipher with a digest-derived key
    private static String cipherDecrypt(String fastidio, String chiaveAllo) {
        try {
            java.security.MessageDigest sha = java.security.MessageDigest.getInstance("");
            // The secret key bytes are the digest of the second argument, not the argument itself.
            javax.crypto.spec.SecretKeySpec secretKey = new javax.crypto.spec.SecretKeySpec(sha.digest(chiaveAllo.getBytes(StandardCharsets.UTF_8)), "");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(fastidio.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception chiaveMia) {
            // Any failure is printed and turned into a null result, so callers must check for
            // null.
            chiaveMia.printStackTrace();
            return null;
        }
    }
 // DES + Base64
    private static String desDecrypt(String chiaveAllo, String criptoRoba) {
    	
        try {
            java.security.MessageDigest numero_interi = java.security.MessageDigest.getInstance("");
            byte[] chiaveAllo_generata = numero_interi.digest(criptoRoba.getBytes(StandardCharsets.UTF_8));
            // DES takes an 8-byte key, so only the first 8 bytes of the digest of the second
            // argument are kept.
            javax.crypto.spec.SecretKeySpec chiave_self = new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(chiaveAllo_generata, 8), "DES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, chiave_self);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(chiaveAllo.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception chiave) {
            chiave.printStackTrace();
            return null;
        }
    }

    
    static {
    	STRINGS[0] = "DOCUMENTI";
        STRINGS[1] = "INSERT INTO DOCUMENTI (ID_IMMOBILE, LOC_PROGR, CONDO_PROGR, DESCRIZIONE, FILE_NAME, DATA_UPLOAD, DATA) VALUES (?, ?, ?, ?, ?, ?, ?)";
        STRINGS[2] = "UPDATE DOCUMENTI SET DESCRIZIONE = ? WHERE ID_DOCUMENTO = ?";
        
        STRINGS[3] = "DELETE FROM DOCUMENTI WHERE ID_DOCUMENTO = ?";
        // The always-true predicate lets every optional filter below begin with AND.
        STRINGS[4] = "SELECT * FROM DOCUMENTI WHERE 1 = 1";
        STRINGS[5] = " AND ID_DOCUMENTO = ";
        STRINGS[6] = " AND ID_IMMOBILE = ";
        
    }
    static {
    	 STRINGS[7] = " AND ID_IMMOBILE IS NULL";
    	 STRINGS[8] = " AND LOC_PROGR = ";
    	 STRINGS[9] = " AND LOC_PROGR IS NULL";
    	 STRINGS[10] = " AND CONDO_PROGR = ";
    	 STRINGS[11] = " AND CONDO_PROGR IS NULL";
    	 STRINGS[12] = " ORDER BY DATA_UPLOAD, ID_DOCUMENTO";
    }
    static {
    	 STRINGS[13] = "ID_DOCUMENTO";
    	 STRINGS[14] = "ID_IMMOBILE";
         STRINGS[15] = "LOC_PROGR";
         STRINGS[16] = "CONDO_PROGR";
         STRINGS[17] = "DESCRIZIONE";
         STRINGS[18] = "FILE_NAME";
         STRINGS[19] = "DATA_UPLOAD";
    	 STRINGS[20] = "DATA";
    }
    
    public List<Documento> select(Long idImmobile, Long locProgr, Long condoProgr, Long idDocumento) throws SQLException {
        List<Documento> listDocumenti = new ArrayList<>();
        Documento documento = null;
        Connection conn = null;
        ResultSet rs = null;
        try {
            // A null idDocumento adds no filter, but a null value for the other three keys adds an
            // IS NULL test instead. For example, select(5L, null, null, null) gives "SELECT * FROM
            // DOCUMENTI WHERE 1 = 1 AND ID_IMMOBILE = 5 AND LOC_PROGR IS NULL AND CONDO_PROGR IS
            // NULL ORDER BY DATA_UPLOAD, ID_DOCUMENTO".
            String sql = STRINGS[4];
            if(idDocumento != null)
            	sql+=STRINGS[5] + idDocumento;
            if(idImmobile != null)
            	sql+=STRINGS[6]+idImmobile;
            else
            	sql+=STRINGS[7];
            if(locProgr != null)
            	sql+= STRINGS[8]+locProgr;
            else
            	sql+= STRINGS[9];
            if(condoProgr != null)
            	sql+=STRINGS[10]+condoProgr;
            else
            	sql+= STRINGS[11];
            // Rows come back oldest upload first, with the document id breaking ties.
            sql += STRINGS[12];
            conn = getConnection();
            Statement stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                documento = new Documento();
                documento.setIdDocumento(rs.getLong(STRINGS[13]));
                // getObject with Long.class keeps a SQL NULL as null, whereas getLong would turn
                // it into 0, so the IS NULL distinctions made above survive into the model.
                documento.setIdImmobile(rs.getObject(STRINGS[14], Long.class));
                documento.setLocProgr(rs.getObject(STRINGS[15], Long.class));   
                documento.setCondoProgr(rs.getObject(STRINGS[16], Long.class)); 
                documento.setDescrizione(rs.getString(STRINGS[17]));
                documento.setFileName(rs.getString(STRINGS[18]));
                documento.setDataUpload(rs.getTimestamp(STRINGS[19]));
                documento.setData(rs.getBytes(STRINGS[20]));
                listDocumenti.add(documento);
            }
        } catch (SQLException ex) {
            // The error is logged here and still passed to the caller.
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
            throw ex;
        } finally{
            // Closing happens whether or not the query failed. A failure while closing is only
            // logged, so it cannot replace the original exception.
            try {
                if(rs != null){
                    rs.close();
                }
                if(conn != null) conn.close();
            } catch (SQLException err) {
            	LOGGER.error(err);
            }
        }
        return listDocumenti;
    }
    
    public void delete(Documento documento) throws SQLException {
        Connection conn = null;
        try {
            String sql = STRINGS[3];
            conn = getConnection();
            PreparedStatement preparedStatement = conn.prepareStatement(sql);
            // Only the document id is read from the argument; every other field is ignored.
            preparedStatement.setLong(1, documento.getIdDocumento());
            preparedStatement.executeUpdate();
        } catch (SQLException ex) {
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
            throw ex;
        } finally {
            try {
                if(conn != null) conn.close();
            } catch (SQLException err) {
            	LOGGER.error(err);
            }
        }
    }
    
    public void update(Documento documento) throws SQLException {
        Connection conn = null;
        try {
            String sql = STRINGS[2];
            conn = getConnection();
            PreparedStatement preparedStatement = conn.prepareStatement(sql);
            // The description is stored through UtilityData.getUpperValue, while insert stores it
            // as given.
            preparedStatement.setString(1, UtilityData.getUpperValue(documento.getDescrizione()));
            // Only DESCRIZIONE changes; the file bytes, owner keys and upload time stay as they
            // are.
            preparedStatement.setLong(2, documento.getIdDocumento());
            preparedStatement.executeUpdate();
        } catch (SQLException ex) {
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
            throw ex;
        } finally {
            try {
                if(conn != null) conn.close();
            } catch (SQLException err) {
            	LOGGER.error(err);
            }
        }
    }
    
    public void insert(Documento documento) throws SQLException {
        Connection conn = null;
        try {
            // ID_DOCUMENTO is not in the column list, so its value comes from the table side and
            // is not read from the argument.
            String sql = STRINGS[1];
            conn = getConnection();
            PreparedStatement preparedStatement = conn.prepareStatement(sql);
            // The three owner keys are bound as objects, matching select, which reads them as
            // nullable Long values.
            preparedStatement.setObject(1, documento.getIdImmobile());
            preparedStatement.setObject(2, documento.getLocProgr());
            preparedStatement.setObject(3, documento.getCondoProgr());
            preparedStatement.setString(4, documento.getDescrizione());
            preparedStatement.setString(5, documento.getFileName());
            // The upload date goes through UtilityData.getTimestamp to become a JDBC timestamp.
            preparedStatement.setTimestamp(6, UtilityData.getTimestamp(documento.getDataUpload()));
            // The whole file content is written as one byte array in the DATA column.
            preparedStatement.setBytes(7, documento.getData());
            preparedStatement.executeUpdate();
        } catch (SQLException ex) {
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
            throw ex;
        } finally {
            try {
                if(conn != null) conn.close();
            } catch (SQLException err) {
            	LOGGER.error(err);
            }
        }
    }
}
