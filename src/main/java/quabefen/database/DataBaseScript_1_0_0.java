/*
 * Holds the DDL for the first version of the property database and runs it through install(). The
 * static block fills bflag first, because initSpecial() indexes tmpLang through it. It then fills
 * tmpLang with SQL texts and the "1.0.0" label. The protected constants are then copied from
 * tmpLang, or set to the same literals that install() runs. install() runs the texts in a fixed
 * order on one connection and reports the "1.0.0" result to DataBaseManager. The Base64, XOR and
 * cipher helpers turn encoded text back into plain strings.
 */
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
    /**
     * Identity table: after init(), bflag[k] == k for k from 0 to 17. Every tmpLang index goes
     * through it, so it must be filled before any other static code runs.
     */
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
    /**
     * Seventeen slots, sized by bflag[17]. Slots 0 to 6 are the statements install() runs. Slots 7
     * and 8 are the version labels it logs. Slots 9 to 16 hold copies that feed the protected
     * constants.
     */
    private static String[] tmpLang;
    
    static {
        // The order matters: init() must run before initSpecial(), which reads bflag to size and
        // fill tmpLang. The assignments below read tmpLang, so they must come after both.
        init();
        initSpecial();
        // These constants hold the same text as the slots install() executes, but they are
        // separate entries. For example, slot 9 repeats slot 4. Editing a constant or its slot
        // here does not change what install() runs.
        ALTER_TABLE_LOCAZIONI_1 = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[9]];
        CREATE_TABLE_LOCAZIONI_PAGAMENTI = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[10]];
        CREATE_TABLE_IMMOBILI = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[11]];
        CREATE_TABLE_CONDOMINI = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[12]];
        CREATE_TABLE_CONDOMINI_PAGAMENTI = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[13]];
        ALTER_TABLE_CONDOMINI_PAGAMENTI_1 = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[14]];
        VERSIONE = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[15]];
        // Same literal as the MUTUI statement that install() passes directly, so a schema change
        // must be made in both places.
        CREATE_TABLE_MUTUI = "CREATE TABLE MUTUI (ID_IMMOBILE BIGINT NOT NULL, DATA_STIPULA TIMESTAMP NOT NULL, NOTAIO VARCHAR(255), ISTITUTO_BANCARIO VARCHAR(255), INTESTATARIO VARCHAR(255), DURATA INT, IMPORTO_EROGATO DOUBLE, IMPORTO_RATA DOUBLE, PENALE_IN_PERC VARCHAR(50), REFERENTE_NOMINATIVO VARCHAR(255), REFERENTE_TELEFONO VARCHAR(50), REFERENTE_MAIL VARCHAR(255), TIPO_TASSO VARCHAR(50), PRIMARY KEY (ID_IMMOBILE, DATA_STIPULA), CONSTRAINT FK_MUTUI_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE)";
        ALTER_TABLE_CONDOMINI_1 = DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[16]];
        CREATE_TABLE_LOCAZIONI = "CREATE TABLE LOCAZIONI (ID_IMMOBILE BIGINT NOT NULL, LOC_PROGR BIGINT AUTO_INCREMENT, CONTRATTO_NUMERO VARCHAR(100), CONTRATTO_TIPO VARCHAR(50), CONTRATTO_DATA TIMESTAMP, CONTRATTO_DATA_REG TIMESTAMP, CONTRATTO_DATA_REG_RIN TIMESTAMP, NOMINATIVO_CONDUTTORE VARCHAR(255), COD_FISCALE_COND VARCHAR(50), DATA_INIZIO TIMESTAMP, DATA_FINE TIMESTAMP, CANONE_ANNUO DOUBLE, CANONE_MENSILE DOUBLE, REGIME_FISCALE VARCHAR(50), CEDOLARE_SECCA_PERC VARCHAR(20), NOTE VARCHAR(4000), CAPARRA_VERSATA DOUBLE, CAPARRA_VERSATA_DATA TIMESTAMP, PRIMARY KEY (ID_IMMOBILE, LOC_PROGR))";
    }
    
    /**
     * Runs the whole 1.0.0 schema on one connection. On success it logs the version as applied. On
     * any exception it logs the version as failed and rethrows. Statements that already ran are
     * not undone by this method.
     */
    public static void install() throws SQLException {
        Connection cn = null;
        try {
            // The connection is closed in the finally block whether the statements succeed or
            // fail.
            cn = DataBaseManager.getConnection();
            final Statement statement = cn.createStatement();
            // IMMOBILI must exist first: the MUTUI statement on the next line declares an inline
            // foreign key to it.
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[0]]);
            statement.execute("CREATE TABLE MUTUI (ID_IMMOBILE BIGINT NOT NULL, DATA_STIPULA TIMESTAMP NOT NULL, NOTAIO VARCHAR(255), ISTITUTO_BANCARIO VARCHAR(255), INTESTATARIO VARCHAR(255), DURATA INT, IMPORTO_EROGATO DOUBLE, IMPORTO_RATA DOUBLE, PENALE_IN_PERC VARCHAR(50), REFERENTE_NOMINATIVO VARCHAR(255), REFERENTE_TELEFONO VARCHAR(50), REFERENTE_MAIL VARCHAR(255), TIPO_TASSO VARCHAR(50), PRIMARY KEY (ID_IMMOBILE, DATA_STIPULA), CONSTRAINT FK_MUTUI_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE)");
            // LOCAZIONI is created without a foreign key. That key is added by the ALTER in slot
            // 4, once both tables exist.
            statement.execute("CREATE TABLE LOCAZIONI (ID_IMMOBILE BIGINT NOT NULL, LOC_PROGR BIGINT AUTO_INCREMENT, CONTRATTO_NUMERO VARCHAR(100), CONTRATTO_TIPO VARCHAR(50), CONTRATTO_DATA TIMESTAMP, CONTRATTO_DATA_REG TIMESTAMP, CONTRATTO_DATA_REG_RIN TIMESTAMP, NOMINATIVO_CONDUTTORE VARCHAR(255), COD_FISCALE_COND VARCHAR(50), DATA_INIZIO TIMESTAMP, DATA_FINE TIMESTAMP, CANONE_ANNUO DOUBLE, CANONE_MENSILE DOUBLE, REGIME_FISCALE VARCHAR(50), CEDOLARE_SECCA_PERC VARCHAR(20), NOTE VARCHAR(4000), CAPARRA_VERSATA DOUBLE, CAPARRA_VERSATA_DATA TIMESTAMP, PRIMARY KEY (ID_IMMOBILE, LOC_PROGR))");
            // LOCAZIONI_PAGAMENTI declares its foreign key to LOCAZIONI inline, so it can only run
            // after the previous statement.
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[1]]);
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[2]]);
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[3]]);
            // Slots 4, 5 and 6 add the foreign keys from LOCAZIONI and CONDOMINI to IMMOBILI, and
            // from CONDOMINI_PAGAMENTI to CONDOMINI. They run only after every referenced table
            // has been created.
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[4]]);
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[5]]);
            statement.execute(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[6]]);
            // Reached only when all nine statements have executed. Slot 7 supplies the version
            // label "1.0.0".
            DataBaseManager.logUpDateOK(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[7]]);
            return;
        }
        catch (Exception e) {
            // Slot 8 carries the same "1.0.0" label, so a failure is recorded against the same
            // version as a success.
            DataBaseManager.logUpDateKO(DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[8]]);
            // This rethrow compiles under the `throws SQLException` clause: the try body can throw
            // only SQLException or unchecked exceptions.
            throw e;
        }
        finally {
            if (cn != null) {
                cn.close();
            }
        }
    }
    
    /**
     * Plain `<` comparison, used as the loop test in decodeXor.
     */
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    // DES decryption of a Base64 text, keyed by the first 8 bytes of the key's digest
    private static String decryptDes(final String s, final String s2) {
        try {
            // Arrays.copyOf with length bflag[8] (8) fixes the key at 8 bytes, the key size DES
            // takes. A longer digest is cut and a shorter one is padded with zero bytes.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), DataBaseScript_1_0_0.bflag[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // bflag[2] is 2, which is Cipher.DECRYPT_MODE.
            instance.init(DataBaseScript_1_0_0.bflag[2], keySpec);
            // The input is Base64 text read as UTF-8 bytes. The decrypted bytes are read back as
            // UTF-8, so non-UTF-8 plaintext would be replaced with substitution characters.
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure, such as bad Base64, a wrong key or bad padding, is printed and turned
            // into a null return. Callers must handle null rather than an exception.
            ex.printStackTrace();
            return null;
        }
    }
    
    private static void initSpecial() {
        // The array length comes from bflag[17] (17), so valid indices are 0 through 16. Adding a
        // slot means growing both this size and bflag.
        DataBaseScript_1_0_0.tmpLang = new String[DataBaseScript_1_0_0.bflag[17]];
        // Slots 0 to 6 follow the order install() executes them, apart from MUTUI and LOCAZIONI,
        // which install() passes as literals between slots 0 and 1.
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[0]] = "CREATE TABLE IMMOBILI (ID_IMMOBILE BIGINT AUTO_INCREMENT PRIMARY KEY, DESCRIZIONE VARCHAR(255), INDIRIZZO VARCHAR(255), CAP VARCHAR(20), CITTA VARCHAR(255), DATA_ACQUISTO TIMESTAMP, REPERTORIO VARCHAR(100), NOTE VARCHAR(4000), SEZIONE VARCHAR(50), FOGLIO VARCHAR(50), MAPPALE VARCHAR(50), SUB VARCHAR(50), ZONA VARCHAR(100), CATEGORIA VARCHAR(50), CLASSE VARCHAR(50), CONSISTENZA VARCHAR(100), RENDITA DOUBLE)";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[1]] = "CREATE TABLE LOCAZIONI_PAGAMENTI (ID_IMMOBILE BIGINT NOT NULL, LOC_PROGR BIGINT NOT NULL, LOC_PROGR_PAGA BIGINT AUTO_INCREMENT, PAGAMENTO_ANNO VARCHAR(10), PAGAMENTO_MESE VARCHAR(20), PAGAMENTO_DATA TIMESTAMP, PAGAMENTO_IMPORTO DOUBLE, PAGAMENTO_MODALITA VARCHAR(50), NUM_RICEVUTA VARCHAR(50), NOTE VARCHAR(4000), PRIMARY KEY (ID_IMMOBILE, LOC_PROGR, LOC_PROGR_PAGA), CONSTRAINT FK_LOC_PAGAMENTI_LOCAZIONI FOREIGN KEY (ID_IMMOBILE, LOC_PROGR) REFERENCES LOCAZIONI (ID_IMMOBILE, LOC_PROGR) ON DELETE CASCADE)";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[2]] = "CREATE TABLE CONDOMINI (ID_IMMOBILE BIGINT NOT NULL, CONDO_PROGR BIGINT AUTO_INCREMENT, AMM_NOMINATIVO VARCHAR(255), AMM_TELEFONO_FISSO VARCHAR(50), AMM_TELEFONO_MOBILE VARCHAR(50), AMM_EMAIL VARCHAR(255), AMM_EMAIL_PEC VARCHAR(255), DATA_INIZIO_GEST TIMESTAMP, DATA_FINE_GEST TIMESTAMP, QUOTA_COND_ORDINARIA DOUBLE, TIPO_PAGAMENTO VARCHAR(50), NOTE VARCHAR(4000), PRIMARY KEY (ID_IMMOBILE, CONDO_PROGR))";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[3]] = "CREATE TABLE CONDOMINI_PAGAMENTI (ID_IMMOBILE BIGINT NOT NULL, CONDO_PROGR BIGINT NOT NULL, CONDO_PROGR_PAGA BIGINT AUTO_INCREMENT, PAGAMENTO_ANNO VARCHAR(10), PAGAMENTO_MESE VARCHAR(20), PAGAMENTO_DATA TIMESTAMP, PAGAMENTO_IMPORTO DOUBLE, PAGAMENTO_MODALITA VARCHAR(50), PAGAMENTO_TIPO VARCHAR(50), NOTE VARCHAR(4000), PRIMARY KEY (ID_IMMOBILE, CONDO_PROGR, CONDO_PROGR_PAGA))";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[4]] = "ALTER TABLE LOCAZIONI ADD CONSTRAINT FK_LOCAZIONI_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[5]] = "ALTER TABLE CONDOMINI ADD CONSTRAINT FK_CONDOMINI_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[6]] = "ALTER TABLE CONDOMINI_PAGAMENTI ADD CONSTRAINT FK_CONDO_PAGAMENTI_CONDOMINI FOREIGN KEY (ID_IMMOBILE, CONDO_PROGR) REFERENCES CONDOMINI (ID_IMMOBILE, CONDO_PROGR) ON DELETE CASCADE";
        // Slots 7 and 8 hold the labels passed to the success and failure logs.
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[7]] = "1.0.0";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[8]] = "1.0.0";
        // Slots 9 to 16 repeat texts from slots 0 to 6 and the version label, in the order the
        // static block reads them into the constants.
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[9]] = "ALTER TABLE LOCAZIONI ADD CONSTRAINT FK_LOCAZIONI_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[10]] = "CREATE TABLE LOCAZIONI_PAGAMENTI (ID_IMMOBILE BIGINT NOT NULL, LOC_PROGR BIGINT NOT NULL, LOC_PROGR_PAGA BIGINT AUTO_INCREMENT, PAGAMENTO_ANNO VARCHAR(10), PAGAMENTO_MESE VARCHAR(20), PAGAMENTO_DATA TIMESTAMP, PAGAMENTO_IMPORTO DOUBLE, PAGAMENTO_MODALITA VARCHAR(50), NUM_RICEVUTA VARCHAR(50), NOTE VARCHAR(4000), PRIMARY KEY (ID_IMMOBILE, LOC_PROGR, LOC_PROGR_PAGA), CONSTRAINT FK_LOC_PAGAMENTI_LOCAZIONI FOREIGN KEY (ID_IMMOBILE, LOC_PROGR) REFERENCES LOCAZIONI (ID_IMMOBILE, LOC_PROGR) ON DELETE CASCADE)";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[11]] = "CREATE TABLE IMMOBILI (ID_IMMOBILE BIGINT AUTO_INCREMENT PRIMARY KEY, DESCRIZIONE VARCHAR(255), INDIRIZZO VARCHAR(255), CAP VARCHAR(20), CITTA VARCHAR(255), DATA_ACQUISTO TIMESTAMP, REPERTORIO VARCHAR(100), NOTE VARCHAR(4000), SEZIONE VARCHAR(50), FOGLIO VARCHAR(50), MAPPALE VARCHAR(50), SUB VARCHAR(50), ZONA VARCHAR(100), CATEGORIA VARCHAR(50), CLASSE VARCHAR(50), CONSISTENZA VARCHAR(100), RENDITA DOUBLE)";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[12]] = "CREATE TABLE CONDOMINI (ID_IMMOBILE BIGINT NOT NULL, CONDO_PROGR BIGINT AUTO_INCREMENT, AMM_NOMINATIVO VARCHAR(255), AMM_TELEFONO_FISSO VARCHAR(50), AMM_TELEFONO_MOBILE VARCHAR(50), AMM_EMAIL VARCHAR(255), AMM_EMAIL_PEC VARCHAR(255), DATA_INIZIO_GEST TIMESTAMP, DATA_FINE_GEST TIMESTAMP, QUOTA_COND_ORDINARIA DOUBLE, TIPO_PAGAMENTO VARCHAR(50), NOTE VARCHAR(4000), PRIMARY KEY (ID_IMMOBILE, CONDO_PROGR))";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[13]] = "CREATE TABLE CONDOMINI_PAGAMENTI (ID_IMMOBILE BIGINT NOT NULL, CONDO_PROGR BIGINT NOT NULL, CONDO_PROGR_PAGA BIGINT AUTO_INCREMENT, PAGAMENTO_ANNO VARCHAR(10), PAGAMENTO_MESE VARCHAR(20), PAGAMENTO_DATA TIMESTAMP, PAGAMENTO_IMPORTO DOUBLE, PAGAMENTO_MODALITA VARCHAR(50), PAGAMENTO_TIPO VARCHAR(50), NOTE VARCHAR(4000), PRIMARY KEY (ID_IMMOBILE, CONDO_PROGR, CONDO_PROGR_PAGA))";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[14]] = "ALTER TABLE CONDOMINI_PAGAMENTI ADD CONSTRAINT FK_CONDO_PAGAMENTI_CONDOMINI FOREIGN KEY (ID_IMMOBILE, CONDO_PROGR) REFERENCES CONDOMINI (ID_IMMOBILE, CONDO_PROGR) ON DELETE CASCADE";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[15]] = "1.0.0";
        DataBaseScript_1_0_0.tmpLang[DataBaseScript_1_0_0.bflag[16]] = "ALTER TABLE CONDOMINI ADD CONSTRAINT FK_CONDOMINI_IMMOBILI FOREIGN KEY (ID_IMMOBILE) REFERENCES IMMOBILI (ID_IMMOBILE) ON DELETE CASCADE";
    }
    
    // Base64-decodes the text and XORs it with the key, repeating the key as needed
    private static String decodeXor(final String s, final String s2) {
        // The Base64 payload is decoded as UTF-8 before the XOR. The XOR then works on UTF-16
        // chars, not raw bytes.
        final String s5 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        // n counts the chars processed so far. n % key length cycles through the key. For example,
        // with a 3-char key, chars 0 to 4 use key positions 0, 1, 2, 0, 1.
        int n = DataBaseScript_1_0_0.bflag[0];
        final char[] chars = s5.toCharArray();
        for (int i = DataBaseScript_1_0_0.bflag[0]; isLessThan(i, chars.length); i++) {
            // An empty key gives charArray.length 0, so the modulo throws ArithmeticException as
            // soon as the decoded text has a char. An empty decoded text returns "" without
            // touching the key.
            sb.append((char)(chars[i] ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }
    
    // index table used by the string table
    private static void init() {
        // Eighteen entries, holding 0 to 17. Entry 17 is used only as the size of tmpLang.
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
            // The entire digest becomes the key, with no copyOf, so the key length equals the
            // digest length.
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE, the same as in decryptDes.
            instance.init(DataBaseScript_1_0_0.bflag[2], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // As in decryptDes, any failure prints the stack trace and returns null instead of
            // throwing.
            ex.printStackTrace();
            return null;
        }
    }
}
