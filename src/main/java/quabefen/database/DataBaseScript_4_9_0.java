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

/**
 * 
 * Script SQL aggiornamento alla versione 4.9.0
 *
 */

public class DataBaseScript_4_9_0 {

    public static final String VERSIONE;

    protected static final String UPDATE_DB_VERSION;

    // --------------------------------------------------
    // Tabelle F21

    protected static final String CREATE_TABLE_F21_CENTRO_COSTO;

    protected static final String CREATE_TABLE_F21_CENTRO_TIPO_COSTO;

    protected static final String CREATE_TABLE_F21_COSTI_IMMOBILE;

    protected static final String CREATE_TABLE_F21_TIPO_COSTO;

    protected static final String CREATE_TABLE_F21_TIPO_VOCE_COSTO;

    protected static final String CREATE_TABLE_F21_VOCE_COSTO;

    // --------------------------------------------------
    // Inserimento voci di costo

    protected static final String INSERT_F21_CENTRO_COSTO_DE;
    protected static final String INSERT_F21_CENTRO_COSTO_EN;
    protected static final String INSERT_F21_CENTRO_COSTO_ES;
    protected static final String INSERT_F21_CENTRO_COSTO_FR;
    protected static final String INSERT_F21_CENTRO_COSTO_IT;

    protected static final String INSERT_F21_TIPO_COSTO_DE;
    protected static final String INSERT_F21_TIPO_COSTO_EN;
    protected static final String INSERT_F21_TIPO_COSTO_ES;
    protected static final String INSERT_F21_TIPO_COSTO_FR;
    protected static final String INSERT_F21_TIPO_COSTO_IT;

    protected static final String INSERT_F21_TIPO_VOCE_COSTO_DE;
    protected static final String INSERT_F21_TIPO_VOCE_COSTO_EN;
    protected static final String INSERT_F21_TIPO_VOCE_COSTO_ES;
    protected static final String INSERT_F21_TIPO_VOCE_COSTO_FR;
    protected static final String INSERT_F21_TIPO_VOCE_COSTO_IT;

    protected static final String INSERT_F21_VOCE_COSTO_DE;
    protected static final String INSERT_F21_VOCE_COSTO_EN;
    protected static final String INSERT_F21_VOCE_COSTO_ES;
    protected static final String INSERT_F21_VOCE_COSTO_FR;
    protected static final String INSERT_F21_VOCE_COSTO_IT;

    protected static final String INSERT_F21_CENTRO_TIPO_COSTO_DE;
    protected static final String INSERT_F21_CENTRO_TIPO_COSTO_EN;
    protected static final String INSERT_F21_CENTRO_TIPO_COSTO_ES;
    protected static final String INSERT_F21_CENTRO_TIPO_COSTO_FR;
    protected static final String INSERT_F21_CENTRO_TIPO_COSTO_IT;

    /*
     * Tabelle per la decodifica delle stringhe
     */
    private static int[] indexTable;
    private static String[] encodedStrings;

    static {
        initIndexTable();
        initEncodedStrings();

        // --------------------------------------------------
        // UPDATE DATABASE

        VERSIONE = encodedStrings[indexTable[32]];
        UPDATE_DB_VERSION = encodedStrings[indexTable[21]];

        // --------------------------------------------------
        // Creazione tabelle F21

        CREATE_TABLE_F21_CENTRO_COSTO = encodedStrings[indexTable[39]];

        CREATE_TABLE_F21_CENTRO_TIPO_COSTO = "";

        CREATE_TABLE_F21_COSTI_IMMOBILE = "";

        CREATE_TABLE_F21_TIPO_COSTO = encodedStrings[indexTable[30]];

        CREATE_TABLE_F21_TIPO_VOCE_COSTO = "";

        CREATE_TABLE_F21_VOCE_COSTO = encodedStrings[indexTable[22]];

        // --------------------------------------------------
        // Inserimento voci di costo

        INSERT_F21_CENTRO_COSTO_DE = encodedStrings[indexTable[31]];

        INSERT_F21_CENTRO_COSTO_EN = encodedStrings[indexTable[35]];

        INSERT_F21_CENTRO_COSTO_ES = encodedStrings[indexTable[26]];

        INSERT_F21_CENTRO_COSTO_FR = encodedStrings[indexTable[34]];

        INSERT_F21_CENTRO_COSTO_IT = encodedStrings[indexTable[40]];

        INSERT_F21_TIPO_COSTO_DE = encodedStrings[indexTable[29]];

        INSERT_F21_TIPO_COSTO_EN = encodedStrings[indexTable[28]];

        INSERT_F21_TIPO_COSTO_ES = encodedStrings[indexTable[38]];

        INSERT_F21_TIPO_COSTO_FR = encodedStrings[indexTable[24]];

        INSERT_F21_TIPO_COSTO_IT = encodedStrings[indexTable[27]];

        INSERT_F21_TIPO_VOCE_COSTO_DE = "";

        INSERT_F21_TIPO_VOCE_COSTO_EN = "";

        INSERT_F21_TIPO_VOCE_COSTO_ES = "";

        INSERT_F21_TIPO_VOCE_COSTO_FR = "";

        INSERT_F21_TIPO_VOCE_COSTO_IT = "";

        INSERT_F21_VOCE_COSTO_DE = "";

        INSERT_F21_VOCE_COSTO_EN = "";

        INSERT_F21_VOCE_COSTO_ES = "";

        INSERT_F21_VOCE_COSTO_FR = "";

        INSERT_F21_VOCE_COSTO_IT = "";

        INSERT_F21_CENTRO_TIPO_COSTO_DE = encodedStrings[indexTable[37]];

        INSERT_F21_CENTRO_TIPO_COSTO_EN = encodedStrings[indexTable[36]];

        INSERT_F21_CENTRO_TIPO_COSTO_ES = encodedStrings[indexTable[25]];

        INSERT_F21_CENTRO_TIPO_COSTO_FR = encodedStrings[indexTable[23]];

        INSERT_F21_CENTRO_TIPO_COSTO_IT = encodedStrings[indexTable[33]];
    }

    private static void initIndexTable() {
        indexTable = new int[41 + 1];

        indexTable[0] = (1 ^ 0x41) & ~(0x79 ^ 0x39);
        indexTable[1] = " ".length();
        indexTable[2] = "  ".length();
        indexTable[3] = "   ".length();
        indexTable[4] = 28 + 29 - 0 + 76 ^ 44 + 1 - -76 + 8;
        indexTable[5] = 0xf8 ^ 0xb3 ^ (0x35 ^ 0x7b);
        indexTable[6] = 0x67 ^ 0x61;
        indexTable[7] = 0x61 ^ 0x66;
        indexTable[8] = 86 + 7 - 24 + 66 ^ 8 + 27 - -12 + 96;
        indexTable[9] = 162 + 147 - 262 + 131 ^ 87 + 33 - 0 + 67;
        indexTable[10] = 0xac ^ 0xa6;
        indexTable[11] = 0 ^ 0xb;
        indexTable[12] = 0x82 ^ 0x88 ^ (0x6b ^ 0x6d);
        indexTable[13] = 0x1b ^ 5 ^ (0xb9 ^ 0xaa);
        indexTable[14] = 0xaf ^ 0xa1;
        indexTable[15] = 0x32 ^ 0x59 ^ (0x7d ^ 0x19);
        indexTable[16] = 0xad ^ 0xbd;
        indexTable[17] = 0x95 ^ 0x9d ^ (0x9a ^ 0x83);
        indexTable[18] = 103 + 131 - 204 + 108 ^ 140 + 52 - 62 + 22;
        indexTable[19] = 112 + 22 - 49 + 44 ^ 107 + 4 - 8 + 43;
        indexTable[20] = 0x3a ^ 0x42 ^ (0x4c ^ 0x20);
        indexTable[21] = 0xcc ^ 0xbb ^ (0xe9 ^ 0x8b);
        indexTable[22] = 0xb2 ^ 0xa4;
        indexTable[23] = 0x79 ^ 0x6e;
        indexTable[24] = 0x6e ^ 0x54 ^ (0x69 ^ 0x4b);
        indexTable[25] = 0x4d ^ 0x7e ^ (0x9b ^ 0xb1);
        indexTable[26] = 171 + 124 - 292 + 217 ^ 169 + 172 - 231 + 88;
        indexTable[27] = 0x92 ^ 0x9f ^ (0x42 ^ 0x54);
        indexTable[28] = 0x70 ^ 0x6c;
        indexTable[29] = 0x82 ^ 0x9f;
        indexTable[30] = 41 + 74 - 78 + 143 ^ 61 + 36 - -51 + 22;
        indexTable[31] = 0x61 ^ 0x7e;
        indexTable[32] = 0x22 ^ 0x74 ^ (0x68 ^ 0x1e);
        indexTable[33] = 0x71 ^ 0x50;
        indexTable[34] = 0x7a ^ 0x58;
        indexTable[35] = 0x19 ^ 0x7a ^ (0x26 ^ 0x66);
        indexTable[36] = 0x4d ^ 0x69;
        indexTable[37] = 0x2c ^ 0x76 ^ 38 + 82 - 92 + 99;
        indexTable[38] = 0x5e ^ 0x24 ^ (0x17 ^ 0x4b);
        indexTable[39] = 0x3e ^ 0x19;
        indexTable[40] = 0xe6 ^ 0x8d ^ (0x6b ^ 0x28);
        indexTable[41] = 0x68 ^ 0x41;
    }

    private static void initEncodedStrings() {
        encodedStrings = new String[indexTable[41]];

        encodedStrings[indexTable[0]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[1]] = desDecrypt("",
                "");

        encodedStrings[indexTable[2]] = decodeXor("",
                "");

        encodedStrings[indexTable[3]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[4]] = decodeXor("",
                "");

        encodedStrings[indexTable[5]] = decodeXor("",
                "");

        encodedStrings[indexTable[6]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[7]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[8]] = desDecrypt("",
                "");

        encodedStrings[indexTable[9]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[10]] = decodeXor("",
                "");

        encodedStrings[indexTable[11]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[12]] = decodeXor("",
                "");

        encodedStrings[indexTable[13]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[14]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[15]] = decodeXor("",
                "");

        encodedStrings[indexTable[16]] = desDecrypt("",
                "");

        encodedStrings[indexTable[17]] = desDecrypt("",
                "");

        encodedStrings[indexTable[18]] = decodeXor("",
                "");

        encodedStrings[indexTable[19]] = desDecrypt("", "");

        encodedStrings[indexTable[20]] = decodeXor("", "");

        encodedStrings[indexTable[21]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[22]] = decodeXor("",
                "");

        encodedStrings[indexTable[23]] = desDecrypt("",
                "");

        encodedStrings[indexTable[24]] = decodeXor("",
                "");

        encodedStrings[indexTable[25]] = decodeXor("",
                "");

        encodedStrings[indexTable[26]] = decodeXor("",
                "");

        encodedStrings[indexTable[27]] = decodeXor("",
                "");

        encodedStrings[indexTable[28]] = desDecrypt("",
                "");

        encodedStrings[indexTable[29]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[30]] = decodeXor("",
                "");

        encodedStrings[indexTable[31]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[32]] = desDecrypt("", "");

        encodedStrings[indexTable[33]] = desDecrypt("",
                "");

        encodedStrings[indexTable[34]] = desDecrypt("",
                "");

        encodedStrings[indexTable[35]] = desDecrypt("",
                "");

        encodedStrings[indexTable[36]] = desDecrypt("",
                "");

        encodedStrings[indexTable[37]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[38]] = desDecrypt("",
                "");

        encodedStrings[indexTable[39]] = cipherDecrypt("",
                "");

        encodedStrings[indexTable[40]] = decodeXor("",
                "");
    }

    private static boolean isLessThan(int i, int j) {
        return i < j;
    }

    public static void install() throws SQLException {

        Connection conn = null;

        try {
            conn = DataBaseManager.getConnection();

            Statement stmt = conn.createStatement();

            stmt.execute(encodedStrings[indexTable[0]]);
            stmt.execute(encodedStrings[indexTable[1]]);
            stmt.execute(encodedStrings[indexTable[2]]);
            stmt.execute(CREATE_TABLE_F21_TIPO_VOCE_COSTO);
            stmt.execute(CREATE_TABLE_F21_COSTI_IMMOBILE);
            stmt.execute(CREATE_TABLE_F21_CENTRO_TIPO_COSTO);

            stmt.execute(encodedStrings[indexTable[3]]);
            stmt.execute(encodedStrings[indexTable[4]]);
            stmt.execute(encodedStrings[indexTable[5]]);
            stmt.execute(encodedStrings[indexTable[6]]);
            stmt.execute(encodedStrings[indexTable[7]]);

            stmt.execute(encodedStrings[indexTable[8]]);
            stmt.execute(encodedStrings[indexTable[9]]);
            stmt.execute(encodedStrings[indexTable[10]]);
            stmt.execute(encodedStrings[indexTable[11]]);
            stmt.execute(encodedStrings[indexTable[12]]);

            // Inserisco Tipi di Voce di Costo di default
            stmt.execute(INSERT_F21_TIPO_VOCE_COSTO_DE);
            stmt.execute(INSERT_F21_TIPO_VOCE_COSTO_EN);
            stmt.execute(INSERT_F21_TIPO_VOCE_COSTO_ES);
            stmt.execute(INSERT_F21_TIPO_VOCE_COSTO_FR);
            stmt.execute(INSERT_F21_TIPO_VOCE_COSTO_IT);

            stmt.execute(encodedStrings[indexTable[13]]);
            stmt.execute(encodedStrings[indexTable[14]]);
            stmt.execute(encodedStrings[indexTable[15]]);
            stmt.execute(encodedStrings[indexTable[16]]);
            stmt.execute(encodedStrings[indexTable[17]]);

            // Inserisco Voci di Costo di default
            stmt.execute(INSERT_F21_VOCE_COSTO_DE);
            stmt.execute(INSERT_F21_VOCE_COSTO_EN);
            stmt.execute(INSERT_F21_VOCE_COSTO_ES);
            stmt.execute(INSERT_F21_VOCE_COSTO_FR);
            stmt.execute(INSERT_F21_VOCE_COSTO_IT);

            stmt.execute(encodedStrings[indexTable[18]]);

            DataBaseManager.logUpDateOK(encodedStrings[indexTable[19]]);

        } catch (Exception e) {
            e.printStackTrace();
            DataBaseManager.logUpDateKO(encodedStrings[indexTable[20]]);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     *
     * Decode a Base64 string whose characters were XOR-ed with the key
     *
     * @param encodedString
     *            - the string you want decode
     * @param key
     *            - your key
     * @return decoded string
     */
    private static String decodeXor(String encodedString, String key) {

        encodedString = new String(Base64.getDecoder()
                .decode(encodedString.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);

        StringBuilder sb = new StringBuilder();

        char[] keyArray = key.toCharArray();

        int j = indexTable[0];

        for (char c : encodedString.toCharArray()) {
            c = (char) (c ^ keyArray[j % keyArray.length]);
            sb.append(c);
            j++;
        }
        return String.valueOf(sb);
    }

    /**
     * Decrypt an encrypted Base64 string with a cipher whose key is the
     * digest of the secret
     *
     * @param strToDecrypt
     *            - the encrypted string you want decrypt
     * @param secret
     *            - the secret the key is derived from
     * @return decrypted string, or null on failure
     */
    private static String cipherDecrypt(String strToDecrypt, String secret) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("")
                            .digest(secret.getBytes(StandardCharsets.UTF_8)),
                    "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(indexTable[2], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    strToDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypt an encrypted string by using DES
     *
     * @param strToDecrypt
     *            - the encrypted string you want decrypt by using DES
     * @param secret
     *            - the secret the DES key is derived from
     * @return decrypted string by using DES, or null on failure
     */
    private static String desDecrypt(String strToDecrypt, String secret) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(secret.getBytes(StandardCharsets.UTF_8)),
                            indexTable[8]),
                    "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(indexTable[2], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    strToDecrypt.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
