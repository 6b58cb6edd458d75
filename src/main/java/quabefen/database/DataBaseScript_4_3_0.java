/*
 * Migrates an existing database to schema version 4.3.0 by running a fixed sequence of SQL UPDATE
 * statements that rewrite free-text values into fixed codes. These include ownership shares, meter
 * types, payment months, contract types, payment frequencies and methods, tax regimes and payment
 * kinds. The static initializer first fills an int index table, then a String table sized and
 * indexed by it, and only then assigns the named SQL fields, so the two tables must be complete
 * before anything reads them. install() runs the statements stored under index slots 0 to 49 in
 * order over one connection, then logs success or failure through DataBaseManager with the version
 * text. The private helpers turn Base64 text back into strings, either through a cipher keyed by a
 * digest or through a repeating character XOR.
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

/**
 * Holds the 4.3.0 update scripts as static constants and runs them through install(); there is no
 * instance state, so everything is reached statically.
 */
public class DataBaseScript_4_3_0 {

	/**
	 * Each named script field is set once in the static block from the string table and holds the
	 * same SQL text as one of the statements install() executes. install() reads the table
	 * directly, so editing these fields alone does not change what runs.
	 */
	protected static final String UPDATE_IMMO_QUOTA_PROPRIETARIA_1;
	protected static final String UPDATE_CONTATORI_TIPO_4;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_11;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_09;
	protected static final String UPDATE_CONTATORI_TIPO_1;
	protected static final String UPDATE_LOC_TIPO_CONTRATTO_2;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_07;
	protected static final String UPDATE_CONDO_TIPO_PAGAMENTO_2;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_01;
	protected static final String UPDATE_CONDO_TIPO_PAGAMENTO_1;
	/**
	 * Receives the UPDATE DATA_BASE_INFO statement that stamps DB_VERSION with '4.3.0'.
	 */
	protected static final String UPDATE_DB_VERSION;
	protected static final String UPDATE_CONDO_TIPO_PAGAMENTO_5;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_01;
	protected static final String UPDATE_LOC_PAGAMENTO_MODALITA_1;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_04;
	protected static final String UPDATE_IMMO_QUOTA_PROPRIETARIA_2;
	protected static final String UPDATE_LOC_REGIME_FISCALE_2;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_03;
	protected static final String UPDATE_CONDO_PAGAMENTO_MODALITA_3;
	protected static final String UPDATE_IMMO_QUOTA_PROPRIETARIA_3;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_10;
	protected static final String UPDATE_LOC_TIPO_CONTRATTO_1;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_07;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_06;
	protected static final String UPDATE_CONDO_PAGAMENTO_MODALITA_1;
	protected static final String UPDATE_LOC_PAGAMENTO_MODALITA_2;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_02;
	protected static final String UPDATE_LOC_REGIME_FISCALE_3;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_12;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_08;
	protected static final String UPDATE_CONDO_PAGAMENTO_MODALITA_2;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_02;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_05;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_09;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_05;
	protected static final String UPDATE_CONDO_TIPO_PAGAMENTO_3;
	protected static final String UPDATE_LOC_REGIME_FISCALE_1;
	/**
	 * Receives the plain version text "4.3.0", the same text install() passes to the success and
	 * failure log calls.
	 */
	protected static final String VERSIONE;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_08;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_10;
	protected static final String UPDATE_CONDO_PAGAMENTO_TIPO_1;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_04;
	protected static final String UPDATE_CONDO_TIPO_PAGAMENTO_4;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_06;
	protected static final String UPDATE_LOC_PAGAMENTO_MESE_12;
	protected static final String UPDATE_CONTATORI_TIPO_3;
	protected static final String UPDATE_CONDO_PAGAMENTO_TIPO_2;
	protected static final String UPDATE_CONTATORI_TIPO_2;
	protected static final String UPDATE_LOC_PAGAMENTO_MODALITA_3;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_03;
	protected static final String UPDATE_CONDO_PAGAMENTO_MESE_11;

	/**
	 * Index table with 104 slots. Slots 0 to 49 choose the statements install() runs, 50 and 51
	 * the log texts, 52 to 102 the named fields and 103 the string table size. Slots 0, 2 and 8
	 * are also read by the helper methods.
	 */
	private static int[] intConstants;
	/**
	 * SQL and version texts, each reached only through an intConstants slot, never by a literal
	 * index.
	 */
	private static String[] stringConstants;

	// The tables are filled first, then the named scripts are taken from them
	static {
		// Must run before initStringConstants, which sizes its array with intConstants[103] and
		// stores every entry through an intConstants slot; reversing the two calls would throw a
		// NullPointerException during class initialization.
		initIntConstants();
		// Any index out of range here surfaces as an ExceptionInInitializerError the first time
		// the class is touched, so every slot used in initStringConstants must stay below
		// intConstants[103].
		initStringConstants();
		// Each final field must be assigned exactly once in this block or the class does not
		// compile. The slot read here matches the slot under which initStringConstants stored the
		// same-named SQL, so CONTATORI_TIPO_2 gets the 'GAS' meter update.
		UPDATE_CONTATORI_TIPO_2 = stringConstants[intConstants[52]];
		UPDATE_LOC_PAGAMENTO_MESE_11 = stringConstants[intConstants[53]];
		UPDATE_CONDO_PAGAMENTO_MESE_09 = stringConstants[intConstants[54]];
		UPDATE_CONTATORI_TIPO_4 = stringConstants[intConstants[55]];
		UPDATE_LOC_TIPO_CONTRATTO_2 = stringConstants[intConstants[56]];
		UPDATE_CONDO_PAGAMENTO_MESE_07 = stringConstants[intConstants[57]];
		UPDATE_CONDO_TIPO_PAGAMENTO_2 = stringConstants[intConstants[58]];
		UPDATE_LOC_PAGAMENTO_MESE_01 = stringConstants[intConstants[59]];
		UPDATE_CONDO_TIPO_PAGAMENTO_1 = stringConstants[intConstants[60]];
		// Slot 61 holds the DATA_BASE_INFO version stamp text.
		UPDATE_DB_VERSION = stringConstants[intConstants[61]];
		UPDATE_CONDO_TIPO_PAGAMENTO_5 = stringConstants[intConstants[62]];
		UPDATE_IMMO_QUOTA_PROPRIETARIA_1 = stringConstants[intConstants[63]];
		UPDATE_CONDO_PAGAMENTO_MESE_01 = stringConstants[intConstants[64]];
		UPDATE_LOC_PAGAMENTO_MODALITA_1 = stringConstants[intConstants[65]];
		UPDATE_CONDO_PAGAMENTO_MESE_04 = stringConstants[intConstants[66]];
		UPDATE_IMMO_QUOTA_PROPRIETARIA_2 = stringConstants[intConstants[67]];
		UPDATE_LOC_REGIME_FISCALE_2 = stringConstants[intConstants[68]];
		UPDATE_LOC_PAGAMENTO_MESE_03 = stringConstants[intConstants[69]];
		UPDATE_CONDO_PAGAMENTO_MODALITA_3 = stringConstants[intConstants[70]];
		UPDATE_IMMO_QUOTA_PROPRIETARIA_3 = stringConstants[intConstants[71]];
		UPDATE_CONDO_PAGAMENTO_MESE_10 = stringConstants[intConstants[72]];
		UPDATE_LOC_TIPO_CONTRATTO_1 = stringConstants[intConstants[73]];
		UPDATE_LOC_PAGAMENTO_MESE_07 = stringConstants[intConstants[74]];
		UPDATE_CONDO_PAGAMENTO_MESE_06 = stringConstants[intConstants[75]];
		UPDATE_CONDO_PAGAMENTO_MODALITA_1 = stringConstants[intConstants[76]];
		UPDATE_LOC_PAGAMENTO_MODALITA_2 = stringConstants[intConstants[77]];
		UPDATE_LOC_PAGAMENTO_MESE_02 = stringConstants[intConstants[78]];
		UPDATE_LOC_REGIME_FISCALE_3 = stringConstants[intConstants[79]];
		UPDATE_CONDO_PAGAMENTO_MESE_12 = stringConstants[intConstants[80]];
		UPDATE_LOC_PAGAMENTO_MESE_08 = stringConstants[intConstants[81]];
		UPDATE_CONDO_PAGAMENTO_MODALITA_2 = stringConstants[intConstants[82]];
		UPDATE_CONDO_PAGAMENTO_MESE_02 = stringConstants[intConstants[83]];
		UPDATE_CONDO_PAGAMENTO_MESE_05 = stringConstants[intConstants[84]];
		UPDATE_LOC_PAGAMENTO_MESE_09 = stringConstants[intConstants[85]];
		UPDATE_LOC_PAGAMENTO_MESE_05 = stringConstants[intConstants[86]];
		UPDATE_CONDO_TIPO_PAGAMENTO_3 = stringConstants[intConstants[87]];
		UPDATE_LOC_REGIME_FISCALE_1 = stringConstants[intConstants[88]];
		// Slot 89 holds the plain "4.3.0" text, not an SQL statement.
		VERSIONE = stringConstants[intConstants[89]];
		UPDATE_CONDO_PAGAMENTO_MESE_08 = stringConstants[intConstants[90]];
		UPDATE_LOC_PAGAMENTO_MESE_10 = stringConstants[intConstants[91]];
		UPDATE_CONDO_PAGAMENTO_TIPO_1 = stringConstants[intConstants[92]];
		UPDATE_LOC_PAGAMENTO_MESE_04 = stringConstants[intConstants[93]];
		UPDATE_CONDO_TIPO_PAGAMENTO_4 = stringConstants[intConstants[94]];
		UPDATE_LOC_PAGAMENTO_MESE_06 = stringConstants[intConstants[95]];
		UPDATE_LOC_PAGAMENTO_MESE_12 = stringConstants[intConstants[96]];
		UPDATE_CONTATORI_TIPO_3 = stringConstants[intConstants[97]];
		UPDATE_CONDO_PAGAMENTO_TIPO_2 = stringConstants[intConstants[98]];
		UPDATE_CONTATORI_TIPO_1 = stringConstants[intConstants[99]];
		UPDATE_LOC_PAGAMENTO_MODALITA_3 = stringConstants[intConstants[100]];
		UPDATE_CONDO_PAGAMENTO_MESE_03 = stringConstants[intConstants[101]];
		UPDATE_CONDO_PAGAMENTO_MESE_11 = stringConstants[intConstants[102]];
	}

	/**
	 * Runs all 50 normalization updates on one Statement, then writes one log entry. Any failure
	 * in a statement is caught, so it never reaches the caller: the KO log is written and the
	 * method returns normally. The declared SQLException can only come from closing the connection
	 * in the finally block. Earlier updates are not rolled back by this method when a later one
	 * fails.
	 */
	public static void install() throws SQLException {

		// Declared outside the try so the finally block can close it. It stays null if
		// getConnection itself fails, and the null check below skips the close.
		Connection connection = null;
		try {

			// A failure here is caught by the catch below like any statement failure, so it is
			// logged as KO rather than thrown.
			connection = DataBaseManager.getConnection();
			// One Statement is reused for every update; each execute call finishes before the next
			// starts, so order follows the source lines.
			Statement statement = connection.createStatement();

			// The k-th execute call runs the text initStringConstants stored under
			// intConstants[k]. Here that is the IMMOBILI update to 'INTERA', which must come
			// before the 'ALTRO' update two calls later.
			statement.execute(stringConstants[intConstants[0]]);
			statement.execute(stringConstants[intConstants[1]]);
			// Runs the 'ALTRO' update. It excludes only values already equal to 'INTERA' or
			// 'META', so it depends on the two previous calls. Example: '1/2' was rewritten to
			// 'META' one call earlier and is skipped here, while '1/3' becomes 'ALTRO'.
			statement.execute(stringConstants[intConstants[2]]);
			// Meter-type updates run in the order LUCE, GAS, ACQUA, RISCALDAMENTO. A value
			// matching several patterns, such as 'luce e gas', becomes 'LUCE' first; the later GAS
			// pattern no longer matches 'LUCE', so the value stays 'LUCE'.
			statement.execute(stringConstants[intConstants[3]]);
			statement.execute(stringConstants[intConstants[4]]);
			statement.execute(stringConstants[intConstants[5]]);
			statement.execute(stringConstants[intConstants[6]]);
			// Calls 7 to 18 rewrite LOCAZIONI_PAGAMENTI months to two-digit codes, one month per
			// call.
			statement.execute(stringConstants[intConstants[7]]);
			statement.execute(stringConstants[intConstants[8]]);
			statement.execute(stringConstants[intConstants[9]]);
			statement.execute(stringConstants[intConstants[10]]);
			statement.execute(stringConstants[intConstants[11]]);
			statement.execute(stringConstants[intConstants[12]]);
			statement.execute(stringConstants[intConstants[13]]);
			statement.execute(stringConstants[intConstants[14]]);
			statement.execute(stringConstants[intConstants[15]]);
			statement.execute(stringConstants[intConstants[16]]);
			statement.execute(stringConstants[intConstants[17]]);
			statement.execute(stringConstants[intConstants[18]]);
			// Calls 19 to 30 repeat the same twelve month rewrites on CONDOMINI_PAGAMENTI.
			statement.execute(stringConstants[intConstants[19]]);
			statement.execute(stringConstants[intConstants[20]]);
			statement.execute(stringConstants[intConstants[21]]);
			statement.execute(stringConstants[intConstants[22]]);
			statement.execute(stringConstants[intConstants[23]]);
			statement.execute(stringConstants[intConstants[24]]);
			statement.execute(stringConstants[intConstants[25]]);
			statement.execute(stringConstants[intConstants[26]]);
			statement.execute(stringConstants[intConstants[27]]);
			statement.execute(stringConstants[intConstants[28]]);
			statement.execute(stringConstants[intConstants[29]]);
			statement.execute(stringConstants[intConstants[30]]);
			// Contract types: 'LIBERO' runs before 'CONCORDATO'. A text holding both '4+4' and
			// '3+2' ends as 'LIBERO', because the rewritten 'LIBERO' no longer matches the
			// CONCORDATO patterns.
			statement.execute(stringConstants[intConstants[31]]);
			statement.execute(stringConstants[intConstants[32]]);
			// Calls 33 to 37 set the CONDOMINI payment frequency by prefix. Each prefix is
			// distinct, so their order does not change the result.
			statement.execute(stringConstants[intConstants[33]]);
			statement.execute(stringConstants[intConstants[34]]);
			statement.execute(stringConstants[intConstants[35]]);
			statement.execute(stringConstants[intConstants[36]]);
			statement.execute(stringConstants[intConstants[37]]);
			// Calls 38 to 43 normalize the payment method on both payment tables.
			statement.execute(stringConstants[intConstants[38]]);
			statement.execute(stringConstants[intConstants[39]]);
			statement.execute(stringConstants[intConstants[40]]);
			statement.execute(stringConstants[intConstants[41]]);
			statement.execute(stringConstants[intConstants[42]]);
			statement.execute(stringConstants[intConstants[43]]);
			// Tax regime: 'ORDINARIO', then 'CEDOLARE_SECCA_10', then 'CEDOLARE_SECCA_21'. The 21
			// update excludes only rows already set to the 10 code, so it must come after the 10
			// update or every cedolare row would become 21.
			statement.execute(stringConstants[intConstants[44]]);
			statement.execute(stringConstants[intConstants[45]]);
			statement.execute(stringConstants[intConstants[46]]);
			// Calls 47 and 48 set ordinary or extraordinary payment kinds on CONDOMINI_PAGAMENTI.
			statement.execute(stringConstants[intConstants[47]]);
			statement.execute(stringConstants[intConstants[48]]);
			// Stamping DB_VERSION last means the version changes only if all 49 earlier updates
			// succeed. Any exception jumps to the catch and skips this call.
			statement.execute(stringConstants[intConstants[49]]);

			// Reached only when every statement succeeded. Passes the "4.3.0" text stored under
			// slot 50.
			DataBaseManager.logUpDateOK(stringConstants[intConstants[50]]);

		} catch (Exception e) {
			// Passes the same "4.3.0" text, taken from slot 51, so the failure log names the
			// version that failed.
			DataBaseManager.logUpDateKO(stringConstants[intConstants[51]]);
		} finally {
			// Closing runs on both the success and failure paths. An SQLException from close is
			// the only one install() lets escape.
			if (connection != null) {
				connection.close();
			}
		}

	}

    /**
     * Decrypts Base64 text: it hashes the password material as UTF-8, builds a DES key from the
     * digest, decrypts the decoded bytes and reads the result as UTF-8. Any exception is printed
     * and turned into a null return, so callers must check for null.
     */
    private static String decryptDesWithDigestKey(String encryptedData, String passwordMaterial) {
        try {
            byte[] digest = MessageDigest.getInstance("").digest(passwordMaterial.getBytes(StandardCharsets.UTF_8));
            // Arrays.copyOf cuts the digest to intConstants[8] bytes, padding with zeros if the
            // digest were shorter, so the key length is fixed by that slot rather than by the
            // digest size.
            SecretKeySpec secret = new SecretKeySpec(Arrays.copyOf(digest, intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // The cipher mode comes from slot 2 of the index table instead of a Cipher constant.
            cipher.init(intConstants[2], secret);
            // Base64 decoding happens after the cipher is set up. Malformed Base64 therefore
            // throws IllegalArgumentException inside the try and ends in the null return.
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            // The plaintext bytes are read as UTF-8. Bytes that are not valid UTF-8 become
            // replacement characters rather than an exception.
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // The stack trace goes to standard error and nothing is rethrown.
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as decryptDesWithDigestKey, except that the whole digest is used as key material
     * without cutting it to a fixed length.
     */
    private static String decryptDesWithEmptyAlgorithm(String encryptedData, String passwordMaterial) {
        try {
            byte[] digest = MessageDigest.getInstance("").digest(passwordMaterial.getBytes(StandardCharsets.UTF_8));
            // The full digest array becomes the key bytes.
            SecretKeySpec secret = new SecretKeySpec(digest, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secret);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses a repeating-key XOR. The input is Base64-decoded and read as UTF-8, then each
     * character is XORed with the key character at the same position modulo the key length.
     * Example: with a two-character key, characters 0, 1, 2 pair with key characters 0, 1, 0.
     */
    private static String decodeB64FromUniqueKeyForU(String encodedText, String keyMaterial) {
        // The Base64 layer is removed first; invalid Base64 throws IllegalArgumentException, which
        // this method does not catch.
        String decodedXor = new String(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        // If the key is empty and the decoded text is not, the modulo below divides by zero and
        // throws ArithmeticException. An empty decoded text returns an empty string without
        // touching the key.
        char[] keyChars = keyMaterial.toCharArray();
        // Both counters start from the value in slot 0 and then advance together, one step per
        // character.
        int keyPosition = intConstants[0];
        char[] chars = decodedXor.toCharArray();
        int length = chars.length;
        int index = intConstants[0];

        while (isLessThan(index, length)) {
            char character = chars[index];
            // The modulo makes the key repeat. For a three-character key, text position 4 uses key
            // character 1.
            int keyIndex = keyPosition % keyChars.length;
            // XOR of two chars is an int, so the cast back to char keeps the low 16 bits as the
            // output character.
            output.append((char) (character ^ keyChars[keyIndex]));
            "".length();
            keyPosition++;
            index++;
            "".length();
            if (((0xAA ^ 0xBD) & ~(0xAE ^ 0xB9)) > 0) {
                return null;
            }
        }

        // Builds the result from the collected characters.
        return String.valueOf(output);
    }

    /**
     * Plain strict comparison used as the loop test in the XOR decoder.
     */
    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * Fills the index table that every other part of the class reads. A changed value here shifts
     * which statement, log text or named field a slot reaches, so a slot and its users must be
     * changed together.
     */
    private static void initIntConstants() {
        // The array size of 104 covers slots 0 to 103. Slot 103 itself is the string table size,
        // not an index into it.
        intConstants = new int[104];
        intConstants[0] = (0x66 ^ 0x15 ^ (0x15 ^ 0x4B)) & (83 + 68 - 44 + 37 ^ 82 + 8 - 55 + 154 ^ -" ".length());
        // A one-character string, so this slot holds 1.
        intConstants[1] = " ".length();
        // A two-character string, so this slot holds 2; the cipher helpers use it as their mode.
        intConstants[2] = "  ".length();
        // A three-character string, so this slot holds 3.
        intConstants[3] = "   ".length();
        intConstants[4] = 142 + 52 - 84 + 54 ^ 129 + 144 - 200 + 87;
        intConstants[5] = 45 + 7 - 34 + 131 ^ 15 + 70 - 75 + 134;
        intConstants[6] = 0x3C ^ 0x40 ^ (0xD3 ^ 0xA9);
        intConstants[7] = 0x6A ^ 0x6D;
        intConstants[8] = 3 ^ 0xB;
        intConstants[9] = 0x48 ^ 0x41;
        intConstants[10] = 0xCD ^ 0xC7;
        intConstants[11] = 0x4D ^ 0x46;
        intConstants[12] = 84 + 119 - 168 + 119 ^ 50 + 132 - 48 + 16;
        intConstants[13] = 0x1E ^ 0x1A ^ (0x14 ^ 0x1D);
        intConstants[14] = 0x5A ^ 0x54;
        intConstants[15] = 0x77 ^ 0x78;
        intConstants[16] = 0x56 ^ 0x59 ^ (0x2B ^ 0x34);
        intConstants[17] = 115 + 155 - 130 + 22 ^ 100 + 7 - -36 + 36;
        intConstants[18] = 118 + 68 - 113 + 107 ^ 25 + 131 - 2 + 12;
        intConstants[19] = 0x76 ^ 0x65;
        intConstants[20] = 0x1A ^ 0x4C ^ (5 ^ 0x47);
        intConstants[21] = 0x69 ^ 0x7C;
        intConstants[22] = 0x2A ^ 0x3C;
        intConstants[23] = 0x9B ^ 0x8C;
        intConstants[24] = 0x1D ^ 5;
        intConstants[25] = 0x70 ^ 0x69;
        intConstants[26] = 0x4C ^ 0x2E ^ (0x59 ^ 0x21);
        intConstants[27] = 0x19 ^ 2;
        intConstants[28] = 160 + 8 - 75 + 71 ^ 31 + 181 - 160 + 132;
        intConstants[29] = 0xB5 ^ 0xA8;
        intConstants[30] = 0x7A ^ 0x64;
        intConstants[31] = 0x5A ^ 0x45;
        intConstants[32] = 0xAF ^ 0x8F;
        intConstants[33] = 0x58 ^ 0x79;
        intConstants[34] = 0x55 ^ 0x3E ^ (0xF ^ 0x46);
        intConstants[35] = 0x51 ^ 4 ^ (0xE3 ^ 0x95);
        intConstants[36] = 0x5F ^ 0x7B;
        intConstants[37] = 0x1F ^ 0x77 ^ (0xE5 ^ 0xA8);
        intConstants[38] = 0xAC ^ 0x8A;
        intConstants[39] = 121 + 143 - 117 + 43 ^ 20 + 39 - 14 + 108;
        intConstants[40] = 0x55 ^ 0x7D;
        intConstants[41] = 0x72 ^ 0x5B;
        intConstants[42] = 95 + 29 - 101 + 111 ^ 96 + 162 - 214 + 128;
        intConstants[43] = 125 + 98 - 60 + 18 ^ 61 + 137 - 189 + 149;
        intConstants[44] = 0x61 ^ 0x4D;
        intConstants[45] = 0x4E ^ 0x5A ^ (0x2E ^ 0x17);
        intConstants[46] = 0x8D ^ 0xA3;
        intConstants[47] = 0xC1 ^ 0xAA ^ (0xD ^ 0x49);
        intConstants[48] = 0xBA ^ 0x8A;
        intConstants[49] = 0x24 ^ 0x42 ^ (0x2C ^ 0x7B);
        intConstants[50] = 0x62 ^ 0x7F ^ (0xAA ^ 0x85);
        intConstants[51] = 0x7A ^ 0x49;
        intConstants[52] = 0xE1 ^ 0x92 ^ (0x22 ^ 0x65);
        intConstants[53] = 0xA1 ^ 0xC3 ^ (0xA ^ 0x5D);
        intConstants[54] = 0x70 ^ 0x46;
        intConstants[55] = 178 + 2 - 101 + 104 ^ 12 + 122 - 105 + 99;
        intConstants[56] = 2 + 100 - -6 + 74 ^ 24 + 4 - -17 + 97;
        intConstants[57] = 0x91 ^ 0xA8;
        intConstants[58] = 0x6F ^ 0x79 ^ (0x7D ^ 0x51);
        intConstants[59] = 0x8C ^ 0xB7;
        intConstants[60] = 0x35 ^ 9;
        intConstants[61] = 7 + 69 - -56 + 7 ^ 22 + 61 - -21 + 78;
        intConstants[62] = 0x19 ^ 0x32 ^ (1 ^ 0x14);
        intConstants[63] = 0x2C ^ 0x7F ^ (0xE5 ^ 0x89);
        intConstants[64] = 0x23 ^ 0x63;
        intConstants[65] = 0x59 ^ 0x18;
        intConstants[66] = 0xCE ^ 0x8C;
        intConstants[67] = 0x3B ^ 0x78;
        intConstants[68] = 0x65 ^ 0x21;
        intConstants[69] = 0x7A ^ 0x3F;
        intConstants[70] = 0x2F ^ 0x69;
        intConstants[71] = 0x17 ^ 0x53 ^ "   ".length();
        intConstants[72] = 0xE0 ^ 0xA8;
        intConstants[73] = 0x42 ^ 0xB;
        intConstants[74] = 0x6C ^ 0x26;
        intConstants[75] = 0xCA ^ 0x81;
        intConstants[76] = 120 + 96 - 149 + 69 ^ 176 + 149 - 320 + 191;
        intConstants[77] = 0x49 ^ 0x7E ^ (0x13 ^ 0x69);
        intConstants[78] = 0xD0 ^ 0x9E;
        intConstants[79] = 0x79 ^ 0x36;
        intConstants[80] = 8 ^ 0x71 ^ (0x46 ^ 0x6F);
        intConstants[81] = 0xB ^ 0x72 ^ (0x41 ^ 0x69);
        intConstants[82] = 2 ^ 0x50;
        intConstants[83] = 0x75 ^ 0x26;
        intConstants[84] = 113 + 31 - 143 + 201 ^ 63 + 129 - 151 + 117;
        intConstants[85] = 0x92 ^ 0xC7;
        intConstants[86] = 126 + 137 - 137 + 98 ^ 63 + 170 - 214 + 163;
        intConstants[87] = 0xD7 ^ 0x80;
        intConstants[88] = 0x2C ^ 0x74;
        intConstants[89] = 0x10 ^ 0x1C ^ (0x6B ^ 0x3E);
        intConstants[90] = 0x29 ^ 0x7F ^ (0x77 ^ 0x7B);
        intConstants[91] = 0x5F ^ 0x41 ^ (9 ^ 0x4C);
        intConstants[92] = 6 ^ 0x5A;
        intConstants[93] = 2 ^ 0x5F;
        intConstants[94] = 0xE7 ^ 0xB9;
        intConstants[95] = 0x53 ^ 0x49 ^ (0xE2 ^ 0xA7);
        intConstants[96] = 0x7B ^ 0xF ^ (0xD7 ^ 0xC3);
        intConstants[97] = 0x61 ^ 0;
        intConstants[98] = 57 + 189 - 128 + 94 ^ 83 + 33 - -49 + 17;
        intConstants[99] = 0x72 ^ 0x29 ^ (0xFC ^ 0xC4);
        intConstants[100] = 0xF7 ^ 0x93;
        intConstants[101] = 0x31 ^ 0x54;
        intConstants[102] = 0xF0 ^ 0x96;
        intConstants[103] = 0xC ^ 0x62 ^ (0x2B ^ 0x22);
    }

    /**
     * Stores each SQL or version text under the slot whose number matches its use: slots 0 to 49
     * in install() order, 50 and 51 for the log calls, 52 to 102 for the named fields. Later
     * stores overwrite earlier ones if two slots ever share a value.
     */
    private static void initStringConstants() {
        // The table is sized from slot 103, so every slot used below must stay under that value.
        stringConstants = new String[intConstants[103]];
        // Matches after trimming and upper-casing, so ' intero ' and '100%' both become 'INTERA'.
        // A value already 'INTERA' matches its own list, so running it again changes nothing.
        stringConstants[intConstants[0]] = "UPDATE IMMOBILI SET QUOTA_PROPRIETA = 'INTERA' WHERE UPPER(TRIM(QUOTA_PROPRIETA)) IN ('INTERA', 'INTERO', '100', '100%', '1/1')";
        // 'META''' is the SQL escape for a value with a trailing apostrophe. That value, 'METÀ',
        // '50', '50%' and '1/2' all become 'META'.
        stringConstants[intConstants[1]] = "UPDATE IMMOBILI SET QUOTA_PROPRIETA = 'META' WHERE UPPER(TRIM(QUOTA_PROPRIETA)) IN ('META', 'METÀ', 'META''', '50', '50%', '1/2')";
        // TRIM(...) <> '' leaves blank values alone, and SQL treats NULL <> '' as unknown, so NULL
        // shares stay NULL. Only non-blank values outside the two codes become 'ALTRO'.
        stringConstants[intConstants[2]] = "UPDATE IMMOBILI SET QUOTA_PROPRIETA = 'ALTRO' WHERE TRIM(QUOTA_PROPRIETA) <> '' AND QUOTA_PROPRIETA NOT IN ('INTERA', 'META')";
        // Substring matching on the upper-cased value, so 'Contatore elettrico' becomes 'LUCE'.
        stringConstants[intConstants[3]] = "UPDATE CONTATORI SET TIPO_CONTATORE = 'LUCE' WHERE UPPER(TIPO_CONTATORE) LIKE '%LUCE%' OR UPPER(TIPO_CONTATORE) LIKE '%ELETTRIC%'";
        stringConstants[intConstants[4]] = "UPDATE CONTATORI SET TIPO_CONTATORE = 'GAS' WHERE UPPER(TIPO_CONTATORE) LIKE '%GAS%' OR UPPER(TIPO_CONTATORE) LIKE '%METANO%'";
        stringConstants[intConstants[5]] = "UPDATE CONTATORI SET TIPO_CONTATORE = 'ACQUA' WHERE UPPER(TIPO_CONTATORE) LIKE '%ACQUA%' OR UPPER(TIPO_CONTATORE) LIKE '%IDRIC%'";
        stringConstants[intConstants[6]] = "UPDATE CONTATORI SET TIPO_CONTATORE = 'RISCALDAMENTO' WHERE UPPER(TIPO_CONTATORE) LIKE '%RISCALD%' OR UPPER(TIPO_CONTATORE) LIKE '%CALORI%'";
        // The IN list holds the full month name, its three-letter form and the unpadded number, so
        // 'gen', ' Gennaio ' and '1' all become '01'. An existing '01' is not in the list and
        // stays as it is.
        stringConstants[intConstants[7]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '01' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('GENNAIO', 'GEN', '1')";
        stringConstants[intConstants[8]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '02' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('FEBBRAIO', 'FEB', '2')";
        stringConstants[intConstants[9]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '03' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('MARZO', 'MAR', '3')";
        stringConstants[intConstants[10]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '04' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('APRILE', 'APR', '4')";
        stringConstants[intConstants[11]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '05' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('MAGGIO', 'MAG', '5')";
        stringConstants[intConstants[12]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '06' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('GIUGNO', 'GIU', '6')";
        stringConstants[intConstants[13]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '07' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('LUGLIO', 'LUG', '7')";
        stringConstants[intConstants[14]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '08' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('AGOSTO', 'AGO', '8')";
        stringConstants[intConstants[15]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '09' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('SETTEMBRE', 'SET', '9')";
        // For months 10 to 12 the unpadded number equals the target code, so '10' is rewritten to
        // '10' and left unchanged.
        stringConstants[intConstants[16]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '10' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('OTTOBRE', 'OTT', '10')";
        stringConstants[intConstants[17]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '11' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('NOVEMBRE', 'NOV', '11')";
        stringConstants[intConstants[18]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '12' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('DICEMBRE', 'DIC', '12')";
        // The CONDOMINI_PAGAMENTI month rewrites use the same lists as the LOCAZIONI_PAGAMENTI
        // ones above.
        stringConstants[intConstants[19]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '01' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('GENNAIO', 'GEN', '1')";
        stringConstants[intConstants[20]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '02' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('FEBBRAIO', 'FEB', '2')";
        stringConstants[intConstants[21]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '03' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('MARZO', 'MAR', '3')";
        stringConstants[intConstants[22]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '04' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('APRILE', 'APR', '4')";
        stringConstants[intConstants[23]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '05' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('MAGGIO', 'MAG', '5')";
        stringConstants[intConstants[24]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '06' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('GIUGNO', 'GIU', '6')";
        stringConstants[intConstants[25]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '07' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('LUGLIO', 'LUG', '7')";
        stringConstants[intConstants[26]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '08' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('AGOSTO', 'AGO', '8')";
        stringConstants[intConstants[27]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '09' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('SETTEMBRE', 'SET', '9')";
        stringConstants[intConstants[28]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '10' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('OTTOBRE', 'OTT', '10')";
        stringConstants[intConstants[29]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '11' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('NOVEMBRE', 'NOV', '11')";
        stringConstants[intConstants[30]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '12' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('DICEMBRE', 'DIC', '12')";
        // '%4+4%' matches anywhere in the text, so '4+4 anni' becomes 'LIBERO'.
        stringConstants[intConstants[31]] = "UPDATE LOCAZIONI SET CONTRATTO_TIPO = 'LIBERO' WHERE UPPER(CONTRATTO_TIPO) LIKE '%LIBER%' OR UPPER(CONTRATTO_TIPO) LIKE '%4+4%'";
        stringConstants[intConstants[32]] = "UPDATE LOCAZIONI SET CONTRATTO_TIPO = 'CONCORDATO' WHERE UPPER(CONTRATTO_TIPO) LIKE '%CONCORD%' OR UPPER(CONTRATTO_TIPO) LIKE '%3+2%'";
        // Prefix match only: 'Mensile' becomes 'MENSILE', but a value with leading spaces does not
        // match because this update does not trim.
        stringConstants[intConstants[33]] = "UPDATE CONDOMINI SET TIPO_PAGAMENTO = 'MENSILE' WHERE UPPER(TIPO_PAGAMENTO) LIKE 'MENSI%'";
        stringConstants[intConstants[34]] = "UPDATE CONDOMINI SET TIPO_PAGAMENTO = 'BIMESTRALE' WHERE UPPER(TIPO_PAGAMENTO) LIKE 'BIMESTRA%'";
        stringConstants[intConstants[35]] = "UPDATE CONDOMINI SET TIPO_PAGAMENTO = 'TRIMESTRALE' WHERE UPPER(TIPO_PAGAMENTO) LIKE 'TRIMESTRA%'";
        stringConstants[intConstants[36]] = "UPDATE CONDOMINI SET TIPO_PAGAMENTO = 'SEMESTRALE' WHERE UPPER(TIPO_PAGAMENTO) LIKE 'SEMESTRA%'";
        stringConstants[intConstants[37]] = "UPDATE CONDOMINI SET TIPO_PAGAMENTO = 'ANNUALE' WHERE UPPER(TIPO_PAGAMENTO) LIKE 'ANNUA%'";
        // Prefix match on the upper-cased method, so 'contanti' and 'Contante' both become
        // 'CONTANTI'.
        stringConstants[intConstants[38]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MODALITA = 'CONTANTI' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'CONTANT%'";
        stringConstants[intConstants[39]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MODALITA = 'BONIFICO' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'BONIFIC%'";
        stringConstants[intConstants[40]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MODALITA = 'ASSEGNO' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'ASSEGN%'";
        stringConstants[intConstants[41]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MODALITA = 'CONTANTI' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'CONTANT%'";
        stringConstants[intConstants[42]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MODALITA = 'BONIFICO' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'BONIFIC%'";
        stringConstants[intConstants[43]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MODALITA = 'ASSEGNO' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'ASSEGN%'";
        // Prefix match, so 'Ordinaria' becomes 'ORDINARIO'.
        stringConstants[intConstants[44]] = "UPDATE LOCAZIONI SET REGIME_FISCALE = 'ORDINARIO' WHERE UPPER(REGIME_FISCALE) LIKE 'ORDINAR%'";
        // Needs a 'CEDOLARE' prefix plus either '10' in the regime text or a CEDOLARE_SECCA_PERC
        // value starting with '10'. Example: 'cedolare 10%' becomes 'CEDOLARE_SECCA_10'. The
        // '%10%' test is not upper-cased, which does not matter for digits.
        stringConstants[intConstants[45]] = "UPDATE LOCAZIONI SET REGIME_FISCALE = 'CEDOLARE_SECCA_10' WHERE UPPER(REGIME_FISCALE) LIKE 'CEDOLARE%' AND (REGIME_FISCALE LIKE '%10%' OR CEDOLARE_SECCA_PERC LIKE '10%')";
        // Takes every remaining cedolare value, such as 'Cedolare secca', to 'CEDOLARE_SECCA_21'.
        // Rows already holding the 10 code are excluded by the inequality.
        stringConstants[intConstants[46]] = "UPDATE LOCAZIONI SET REGIME_FISCALE = 'CEDOLARE_SECCA_21' WHERE UPPER(REGIME_FISCALE) LIKE 'CEDOLARE%' AND REGIME_FISCALE <> 'CEDOLARE_SECCA_10'";
        // Prefix match, so 'ordinaria' becomes 'ORDINARIO'. 'STRAORDINARIO' does not start with
        // 'ORDINAR', so the two payment kinds do not collide.
        stringConstants[intConstants[47]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_TIPO = 'ORDINARIO' WHERE UPPER(PAGAMENTO_TIPO) LIKE 'ORDINAR%'";
        stringConstants[intConstants[48]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_TIPO = 'STRAORDINARIO' WHERE UPPER(PAGAMENTO_TIPO) LIKE 'STRAORDINAR%'";
        // Has no WHERE clause, so every DATA_BASE_INFO row gets '4.3.0'.
        stringConstants[intConstants[49]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.3.0'";
        // Slots 50, 51 and 89 all carry the bare version text used for logging and for VERSIONE.
        stringConstants[intConstants[50]] = "4.3.0";
        stringConstants[intConstants[51]] = "4.3.0";
        // From slot 52 onward the texts repeat install()'s statements for the named fields. Each
        // one pairs with the field assigned from the same slot in the static block, so changing an
        // install() statement without its copy here leaves the named field out of step.
        stringConstants[intConstants[52]] = "UPDATE CONTATORI SET TIPO_CONTATORE = 'GAS' WHERE UPPER(TIPO_CONTATORE) LIKE '%GAS%' OR UPPER(TIPO_CONTATORE) LIKE '%METANO%'";
        stringConstants[intConstants[53]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '11' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('NOVEMBRE', 'NOV', '11')";
        stringConstants[intConstants[54]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '09' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('SETTEMBRE', 'SET', '9')";
        stringConstants[intConstants[55]] = "UPDATE CONTATORI SET TIPO_CONTATORE = 'RISCALDAMENTO' WHERE UPPER(TIPO_CONTATORE) LIKE '%RISCALD%' OR UPPER(TIPO_CONTATORE) LIKE '%CALORI%'";
        stringConstants[intConstants[56]] = "UPDATE LOCAZIONI SET CONTRATTO_TIPO = 'CONCORDATO' WHERE UPPER(CONTRATTO_TIPO) LIKE '%CONCORD%' OR UPPER(CONTRATTO_TIPO) LIKE '%3+2%'";
        stringConstants[intConstants[57]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '07' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('LUGLIO', 'LUG', '7')";
        stringConstants[intConstants[58]] = "UPDATE CONDOMINI SET TIPO_PAGAMENTO = 'BIMESTRALE' WHERE UPPER(TIPO_PAGAMENTO) LIKE 'BIMESTRA%'";
        stringConstants[intConstants[59]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '01' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('GENNAIO', 'GEN', '1')";
        stringConstants[intConstants[60]] = "UPDATE CONDOMINI SET TIPO_PAGAMENTO = 'MENSILE' WHERE UPPER(TIPO_PAGAMENTO) LIKE 'MENSI%'";
        stringConstants[intConstants[61]] = "UPDATE DATA_BASE_INFO SET DB_VERSION = '4.3.0'";
        stringConstants[intConstants[62]] = "UPDATE CONDOMINI SET TIPO_PAGAMENTO = 'ANNUALE' WHERE UPPER(TIPO_PAGAMENTO) LIKE 'ANNUA%'";
        stringConstants[intConstants[63]] = "UPDATE IMMOBILI SET QUOTA_PROPRIETA = 'INTERA' WHERE UPPER(TRIM(QUOTA_PROPRIETA)) IN ('INTERA', 'INTERO', '100', '100%', '1/1')";
        stringConstants[intConstants[64]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '01' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('GENNAIO', 'GEN', '1')";
        stringConstants[intConstants[65]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MODALITA = 'CONTANTI' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'CONTANT%'";
        stringConstants[intConstants[66]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '04' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('APRILE', 'APR', '4')";
        stringConstants[intConstants[67]] = "UPDATE IMMOBILI SET QUOTA_PROPRIETA = 'META' WHERE UPPER(TRIM(QUOTA_PROPRIETA)) IN ('META', 'METÀ', 'META''', '50', '50%', '1/2')";
        stringConstants[intConstants[68]] = "UPDATE LOCAZIONI SET REGIME_FISCALE = 'CEDOLARE_SECCA_21' WHERE UPPER(REGIME_FISCALE) LIKE 'CEDOLARE%' AND REGIME_FISCALE <> 'CEDOLARE_SECCA_10'";
        stringConstants[intConstants[69]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '03' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('MARZO', 'MAR', '3')";
        stringConstants[intConstants[70]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MODALITA = 'ASSEGNO' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'ASSEGN%'";
        stringConstants[intConstants[71]] = "UPDATE IMMOBILI SET QUOTA_PROPRIETA = 'ALTRO' WHERE TRIM(QUOTA_PROPRIETA) <> '' AND QUOTA_PROPRIETA NOT IN ('INTERA', 'META')";
        stringConstants[intConstants[72]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '10' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('OTTOBRE', 'OTT', '10')";
        stringConstants[intConstants[73]] = "UPDATE LOCAZIONI SET CONTRATTO_TIPO = 'LIBERO' WHERE UPPER(CONTRATTO_TIPO) LIKE '%LIBER%' OR UPPER(CONTRATTO_TIPO) LIKE '%4+4%'";
        stringConstants[intConstants[74]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '07' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('LUGLIO', 'LUG', '7')";
        stringConstants[intConstants[75]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '06' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('GIUGNO', 'GIU', '6')";
        stringConstants[intConstants[76]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MODALITA = 'CONTANTI' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'CONTANT%'";
        stringConstants[intConstants[77]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MODALITA = 'BONIFICO' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'BONIFIC%'";
        stringConstants[intConstants[78]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '02' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('FEBBRAIO', 'FEB', '2')";
        stringConstants[intConstants[79]] = "UPDATE LOCAZIONI SET REGIME_FISCALE = 'CEDOLARE_SECCA_10' WHERE UPPER(REGIME_FISCALE) LIKE 'CEDOLARE%' AND (REGIME_FISCALE LIKE '%10%' OR CEDOLARE_SECCA_PERC LIKE '10%')";
        stringConstants[intConstants[80]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '12' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('DICEMBRE', 'DIC', '12')";
        stringConstants[intConstants[81]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '08' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('AGOSTO', 'AGO', '8')";
        stringConstants[intConstants[82]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MODALITA = 'BONIFICO' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'BONIFIC%'";
        stringConstants[intConstants[83]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '02' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('FEBBRAIO', 'FEB', '2')";
        stringConstants[intConstants[84]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '05' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('MAGGIO', 'MAG', '5')";
        stringConstants[intConstants[85]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '09' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('SETTEMBRE', 'SET', '9')";
        stringConstants[intConstants[86]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '05' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('MAGGIO', 'MAG', '5')";
        stringConstants[intConstants[87]] = "UPDATE CONDOMINI SET TIPO_PAGAMENTO = 'TRIMESTRALE' WHERE UPPER(TIPO_PAGAMENTO) LIKE 'TRIMESTRA%'";
        stringConstants[intConstants[88]] = "UPDATE LOCAZIONI SET REGIME_FISCALE = 'ORDINARIO' WHERE UPPER(REGIME_FISCALE) LIKE 'ORDINAR%'";
        stringConstants[intConstants[89]] = "4.3.0";
        stringConstants[intConstants[90]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '08' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('AGOSTO', 'AGO', '8')";
        stringConstants[intConstants[91]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '10' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('OTTOBRE', 'OTT', '10')";
        stringConstants[intConstants[92]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_TIPO = 'ORDINARIO' WHERE UPPER(PAGAMENTO_TIPO) LIKE 'ORDINAR%'";
        stringConstants[intConstants[93]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '04' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('APRILE', 'APR', '4')";
        stringConstants[intConstants[94]] = "UPDATE CONDOMINI SET TIPO_PAGAMENTO = 'SEMESTRALE' WHERE UPPER(TIPO_PAGAMENTO) LIKE 'SEMESTRA%'";
        stringConstants[intConstants[95]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '06' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('GIUGNO', 'GIU', '6')";
        stringConstants[intConstants[96]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MESE = '12' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('DICEMBRE', 'DIC', '12')";
        stringConstants[intConstants[97]] = "UPDATE CONTATORI SET TIPO_CONTATORE = 'ACQUA' WHERE UPPER(TIPO_CONTATORE) LIKE '%ACQUA%' OR UPPER(TIPO_CONTATORE) LIKE '%IDRIC%'";
        stringConstants[intConstants[98]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_TIPO = 'STRAORDINARIO' WHERE UPPER(PAGAMENTO_TIPO) LIKE 'STRAORDINAR%'";
        stringConstants[intConstants[99]] = "UPDATE CONTATORI SET TIPO_CONTATORE = 'LUCE' WHERE UPPER(TIPO_CONTATORE) LIKE '%LUCE%' OR UPPER(TIPO_CONTATORE) LIKE '%ELETTRIC%'";
        stringConstants[intConstants[100]] = "UPDATE LOCAZIONI_PAGAMENTI SET PAGAMENTO_MODALITA = 'ASSEGNO' WHERE UPPER(PAGAMENTO_MODALITA) LIKE 'ASSEGN%'";
        stringConstants[intConstants[101]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '03' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('MARZO', 'MAR', '3')";
        // Last named-field text. Slot 102 feeds UPDATE_CONDO_PAGAMENTO_MESE_11 in the static
        // block.
        stringConstants[intConstants[102]] = "UPDATE CONDOMINI_PAGAMENTI SET PAGAMENTO_MESE = '11' WHERE UPPER(TRIM(PAGAMENTO_MESE)) IN ('NOVEMBRE', 'NOV', '11')";
    }

}
