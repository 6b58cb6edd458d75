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
    // Decoded strings, indexed as used below
    private static String[]  STRINGS    = new String[21];
    private final  String    TABLE_NAME = STRINGS[0];
    private static final Logger LOGGER = Logger.getLogger(DocumentiDBManager.class.getName());
    
    // XOR + Base64
    private static String xorDecode(String chiaveAllo, String fastidio) {
        chiaveAllo = new String(Base64.getDecoder().decode(chiaveAllo.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = fastidio.toCharArray();
        int keyLen = keyChars.length;
        int keyIndex = 0;
        for (char c : chiaveAllo.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyLen]));
            keyIndex++;
        }
        return sb.toString();
    }
    // Base64 + cipher with a digest-derived key
    private static String cipherDecrypt(String fastidio, String chiaveAllo) {
        try {
            java.security.MessageDigest sha = java.security.MessageDigest.getInstance("");
            javax.crypto.spec.SecretKeySpec secretKey = new javax.crypto.spec.SecretKeySpec(sha.digest(chiaveAllo.getBytes(StandardCharsets.UTF_8)), "");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(fastidio.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception chiaveMia) {
            chiaveMia.printStackTrace();
            return null;
        }
    }
 // DES + Base64
    private static String desDecrypt(String chiaveAllo, String criptoRoba) {
    	
        try {
            java.security.MessageDigest numero_interi = java.security.MessageDigest.getInstance("");
            byte[] chiaveAllo_generata = numero_interi.digest(criptoRoba.getBytes(StandardCharsets.UTF_8));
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
    	STRINGS[0] = desDecrypt("", "");
        STRINGS[1] = desDecrypt("", "");
        STRINGS[2] = desDecrypt("", "");
        
        STRINGS[3] = xorDecode("", "");
        STRINGS[4]  = xorDecode("", "");
        STRINGS[5]  = xorDecode("", "");
        STRINGS[6]  = xorDecode("", "");
        
    }
    static {
    	 STRINGS[7]  = xorDecode("", "");
    	 STRINGS[8]  = xorDecode("", "");
    	 STRINGS[9]  = xorDecode("", "");
    	 STRINGS[10]  = xorDecode("", "");
    	 STRINGS[11]  = xorDecode("", "");
    	 STRINGS[12]  = xorDecode("", "");
    }
    static {
    	 STRINGS[13] = cipherDecrypt("", "");
    	 STRINGS[14] = cipherDecrypt("", "");
         STRINGS[15] = cipherDecrypt("", "");
         STRINGS[16] = cipherDecrypt("", "");
         STRINGS[17]  = xorDecode("", "");
         STRINGS[18]  = xorDecode("", "");
         STRINGS[19] = cipherDecrypt("", "");
    	 STRINGS[20] = desDecrypt("", "");
    }
    
    public List<Documento> select(Long idImmobile, Long locProgr, Long condoProgr, Long idDocumento) throws SQLException {
        List<Documento> listConti = new ArrayList<>();
        Documento Documento = null;
        Connection conn = null;
        ResultSet rs = null;
        try {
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
            sql += STRINGS[12];
            conn = getConnection();
            Statement stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                Documento = new Documento();
                Documento.setIdDocumento(rs.getLong(STRINGS[13]));
                Documento.setIdImmobile(rs.getLong(STRINGS[14]));
                Documento.setLocProgr(rs.getLong(STRINGS[15]));   
                Documento.setCondoProgr(rs.getLong(STRINGS[16])); 
                Documento.setDescrizione(rs.getString(STRINGS[17]));
                Documento.setFileName(rs.getString(STRINGS[18]));
                Documento.setDataUpload(rs.getDate(STRINGS[19]));
                Documento.setData(rs.getBytes(STRINGS[20]));
                listConti.add(Documento);
            }
        } catch (SQLException ex) {
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
            throw ex;
        } finally{
            try {
                if(rs != null){
                    rs.close();
                }
                if(conn != null) conn.close();
            } catch (SQLException err) {
            	LOGGER.error(err);
            }
        }
        return listConti;
    }
    
    public void delete(Documento documento) throws SQLException {
        Connection conn = null;
        try {
            String sql = STRINGS[3];
            conn = getConnection();
            PreparedStatement preparedStatement = conn.prepareStatement(sql);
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
            preparedStatement.setString(1, UtilityData.getUpperValue(documento.getDescrizione()));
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
            String sql = STRINGS[1];
            conn = getConnection();
            PreparedStatement preparedStatement = conn.prepareStatement(sql);
            preparedStatement.setObject(1, documento.getIdImmobile());
            preparedStatement.setObject(2, documento.getLocProgr());
            preparedStatement.setObject(3, documento.getCondoProgr());
            preparedStatement.setString(4, documento.getDescrizione());
            preparedStatement.setString(5, documento.getFileName());
            preparedStatement.setTimestamp(6, UtilityData.getTimestamp(documento.getDataUpload()));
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
