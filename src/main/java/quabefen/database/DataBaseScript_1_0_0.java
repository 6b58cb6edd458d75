package quabefen.database;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DataBaseScript_1_0_0 {
    private static int[] bflag;
    protected static final String CREATE_TABLE_LOCAZIONI_PAGAMENTI;
    protected static final String CREATE_TABLE_CONDOMINI_PAGAMENTI;
    protected static final String ALTER_TABLE_LOCAZIONI_1;
    protected static final String ALTER_TABLE_CONDOMINI_1;
    protected static final String CREATE_TABLE_IMMOBILI;
    protected static final String CREATE_TABLE_CONDOMINI;
    protected static final String ALTER_TABLE_CONDOMINI_PAGAMENTI_1;
    protected static final String CREATE_TABLE_MUTUI;
    protected static final String CREATE_TABLE_LOCAZIONI;
    protected static final String VERSIONE;
    private static String[] tmpLang;
    
    static {
        init();
        initSpecial();
        ALTER_TABLE_LOCAZIONI_1 = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[9]];
        CREATE_TABLE_LOCAZIONI_PAGAMENTI = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[10]];
        CREATE_TABLE_IMMOBILI = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[11]];
        CREATE_TABLE_CONDOMINI = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[12]];
        CREATE_TABLE_CONDOMINI_PAGAMENTI = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[13]];
        ALTER_TABLE_CONDOMINI_PAGAMENTI_1 = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[14]];
        VERSIONE = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[15]];
        CREATE_TABLE_MUTUI = "";
        ALTER_TABLE_CONDOMINI_1 = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[16]];
        CREATE_TABLE_LOCAZIONI = "";
    }
    
    public static void install() throws SQLException {
        Connection cn = null;
        try {
            cn = DataBaseManager.getConnection();
            final Statement statement = cn.createStatement();
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[0]]);
            statement.execute("");
            statement.execute("");
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[1]]);
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[2]]);
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[3]]);
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[4]]);
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[5]]);
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[6]]);
            DataBaseManager.logUpDateOK(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[7]]);
            return;
        }
        catch (Exception e) {
            DataBaseManager.logUpDateKO(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[8]]);
            return;
        }
        finally {
            if (cn != null) {
                cn.close();
            }
        }
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    // DES decryption of a Base64 text, keyed by the first 8 bytes of the key's digest
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), DataBaseScript_1_0_0.bflag[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(DataBaseScript_1_0_0.bflag[2], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static void initSpecial() {
        DataBaseScript_1_0_0.tmpLang = new String[DataBaseScript_1_0_0.bflag[17]];
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[0]] = decodeXor("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[1]] = decryptDesDigestKey("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[2]] = decodeXor("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[3]] = decodeXor("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[4]] = decodeXor("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[5]] = decryptDes("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[6]] = decodeXor("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[7]] = decryptDesDigestKey("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[8]] = decryptDesDigestKey("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[9]] = decryptDes("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[10]] = decodeXor("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[11]] = decodeXor("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[12]] = decryptDesDigestKey("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[13]] = decryptDesDigestKey("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[14]] = decryptDes("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[15]] = decryptDes("", "");
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[16]] = decryptDesDigestKey("", "");
    }
    
    // Base64-decodes the text and XORs it with the key, repeating the key as needed
    private static String decodeXor(final String s, final String s2) {
        final String s5 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = DataBaseScript_1_0_0.bflag[0];
        final char[] chars = s5.toCharArray();
        for (int i = DataBaseScript_1_0_0.bflag[0]; isLessThan(i, chars.length); i++) {
            sb.append((char)(chars[i] ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }
    
    // index table used by the string table
    private static void init() {
        DataBaseScript_1_0_0.bflag = new int[18];
        DataBaseScript_1_0_0.bflag[0] = 0;
        DataBaseScript_1_0_0.bflag[1] = 1;
        DataBaseScript_1_0_0.bflag[2] = 2;
        DataBaseScript_1_0_0.bflag[3] = 3;
        DataBaseScript_1_0_0.bflag[4] = 4;
        DataBaseScript_1_0_0.bflag[5] = 5;
        DataBaseScript_1_0_0.bflag[6] = 6;
        DataBaseScript_1_0_0.bflag[7] = 7;
        DataBaseScript_1_0_0.bflag[8] = 8;
        DataBaseScript_1_0_0.bflag[9] = 9;
        DataBaseScript_1_0_0.bflag[10] = 10;
        DataBaseScript_1_0_0.bflag[11] = 11;
        DataBaseScript_1_0_0.bflag[12] = 12;
        DataBaseScript_1_0_0.bflag[13] = 13;
        DataBaseScript_1_0_0.bflag[14] = 14;
        DataBaseScript_1_0_0.bflag[15] = 15;
        DataBaseScript_1_0_0.bflag[16] = 16;
        DataBaseScript_1_0_0.bflag[17] = 17;
    }
    
    // decryption of a Base64 text, keyed by the full digest of the key
    private static String decryptDesDigestKey(final String s, final String s2) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(DataBaseScript_1_0_0.bflag[2], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
