/*
 * Turns a list of Condominio records into rows for an XSSF sheet and hands them to
 * Util.appendDataToSheet with a layout tag. More than one record gives a table: one header row of
 * ten labels, then one ten-column row per record. One record, or an empty list, gives ten
 * label/value pairs instead. Label keys and layout tags come from arrays that the static
 * initializer fills before any method can run. The labels come from Labels, and the payment-type
 * label key is built from a prefix plus the record's value.
 */
package quabefen.report;

import quabefen.model.Condominio;
import quabefen.view.utils.Labels;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class PrintCondominio {

	static {
		// Both arrays must be filled here before any helper runs. Their field declarations further
		// down have no initializer, so these values are not overwritten. Adding an initializer to
		// either field would reset it, because static initializers run in textual order.
		initNumbers();
		initTexts();
	}

	private PrintCondominio() {
		// Throwing here means no instance can exist, so the class is only used through its static
		// methods.
		throw new IllegalStateException(texts[0]);
	}

	public static void print(XSSFWorkbook workbook, XSSFSheet sheet, Labels labels, List<Condominio> list) {

		// A null list writes nothing to the sheet.
		if (isNotNull(list)) {

			// Two records give a header plus two data rows of ten columns. One record, or an empty
			// list, takes the vertical branch.
			if (isGreater(list.size(), 1)) {
				Util.appendDataToSheet(workbook, sheet, getDataHorizontal(labels, list), texts[1]);
			} else {
				Util.appendDataToSheet(workbook, sheet, getDataVertical(labels, list), texts[2]);
			}
		}
	}

	public static List<Object[]> getDataVertical(Labels labels, List<Condominio> list) {

		Condominio condominio = null;

		// The condition is true only when the list is not empty. For an empty list, condominio
		// stays null and every value below falls back to its paired texts entry. Any records after
		// the first are ignored.
		if (isZero(list.isEmpty() ? 1 : 0)) {
			condominio = list.get(0);
		}

		List<Object[]> vertical = new ArrayList<>();
		Object[] obj;

		obj = new Object[2];
		// Each row is a label and a value, in the same order as the horizontal columns.
		// texts[14..34] holds alternating label keys and fallback values.
		obj[0] = labels.getLabel(texts[14]);
		obj[1] = isNotNull(condominio) ? condominio.getAmmNominativo() : texts[15];
		vertical.add(obj);

		obj = new Object[2];
		obj[0] = labels.getLabel(texts[16]);
		obj[1] = isNotNull(condominio) ? condominio.getDataInizioGest() : texts[17];
		vertical.add(obj);

		obj = new Object[2];
		obj[0] = labels.getLabel(texts[18]);
		obj[1] = isNotNull(condominio) ? condominio.getDataFineGest() : texts[19];
		vertical.add(obj);

		obj = new Object[2];
		obj[0] = labels.getLabel(texts[20]);
		obj[1] = isNotNull(condominio) ? condominio.getAmmTelefonoFisso() : texts[21];
		vertical.add(obj);

		obj = new Object[2];
		obj[0] = labels.getLabel(texts[22]);
		obj[1] = isNotNull(condominio) ? condominio.getAmmTelefonoMobile() : texts[23];
		vertical.add(obj);

		obj = new Object[2];
		obj[0] = labels.getLabel(texts[24]);
		obj[1] = isNotNull(condominio) ? condominio.getAmmEmail() : texts[25];
		vertical.add(obj);

		obj = new Object[2];
		obj[0] = labels.getLabel(texts[26]);
		obj[1] = isNotNull(condominio) ? condominio.getAmmEmailPec() : texts[27];
		vertical.add(obj);

		obj = new Object[2];
		obj[0] = labels.getLabel(texts[28]);
		obj[1] = isNotNull(condominio) ? condominio.getQuotaCondOrdinaria() : texts[29];
		vertical.add(obj);

		obj = new Object[2];
		obj[0] = labels.getLabel(texts[30]);
		// The stored payment type is not written directly. It is appended to the prefix in
		// texts[31], and that key is looked up again in Labels.
		obj[1] = isNotNull(condominio) ? labels.getLabel(texts[31] + condominio.getTipoPagamento())
				: texts[32];
		vertical.add(obj);

		obj = new Object[2];
		obj[0] = labels.getLabel(texts[33]);
		obj[1] = isNotNull(condominio) ? condominio.getNote() : texts[34];
		vertical.add(obj);

		return vertical;
	}

	public static List<Object[]> getDataHorizontal(Labels labels, List<Condominio> list) {

		List<Object[]> horizontal = new ArrayList<>();
		Object[] obj;

		// The ten header cells line up index by index with the ten values set for each record
		// below.
		obj = new Object[10];

		obj[0] = labels.getLabel(texts[3]);
		obj[1] = labels.getLabel(texts[4]);
		obj[2] = labels.getLabel(texts[5]);
		obj[3] = labels.getLabel(texts[6]);
		obj[4] = labels.getLabel(texts[7]);
		obj[5] = labels.getLabel(texts[8]);
		obj[6] = labels.getLabel(texts[9]);
		obj[7] = labels.getLabel(texts[10]);
		obj[8] = labels.getLabel(texts[11]);
		obj[9] = labels.getLabel(texts[12]);

		horizontal.add(obj);

		// Every element must be non-null, because a null record throws NullPointerException on its
		// first getter.
		for (Condominio condominio : list) {

			obj = new Object[10];

			obj[0] = condominio.getAmmNominativo();
			obj[1] = condominio.getDataInizioGest();
			obj[2] = condominio.getDataFineGest();
			obj[3] = condominio.getAmmTelefonoFisso();
			obj[4] = condominio.getAmmTelefonoMobile();
			obj[5] = condominio.getAmmEmail();
			obj[6] = condominio.getAmmEmailPec();
			obj[7] = condominio.getQuotaCondOrdinaria();
			// This uses the same prefix-plus-value label lookup as the vertical payment-type row.
			obj[8] = labels.getLabel(texts[13] + condominio.getTipoPagamento());
			obj[9] = condominio.getNote();

			horizontal.add(obj);
		}

		return horizontal;
	}
	
	private  static void initNumbers() {
		// Callers read only indices 0, 2 and 9. numbers[0] is 0, used for the zero test and the
		// loop start. numbers[2] is 2, the value of Cipher.DECRYPT_MODE. numbers[9] is 8, the DES
		// key length.
		numbers = new int[36];
		numbers[0] = 0;
		numbers[1] = 1;
		numbers[2] = 2;
		numbers[3] = 10;
		numbers[4] = 3;
		numbers[5] = 4;
		numbers[6] = 5;
		numbers[7] = 6;
		numbers[8] = 7;
		numbers[9] = 8;
		numbers[10] = 9;
		numbers[11] = 11;
		numbers[12] = 12;
		numbers[13] = 13;
		numbers[14] = 14;
		numbers[15] = 15;
		numbers[16] = 16;
		numbers[17] = 17;
		numbers[18] = 18;
		numbers[19] = 19;
		numbers[20] = 20;
		numbers[21] = 21;
		numbers[22] = 22;
		numbers[23] = 23;
		numbers[24] = 24;
		numbers[25] = 25;
		numbers[26] = 26;
		numbers[27] = 27;
		numbers[28] = 28;
		numbers[29] = 29;
		numbers[30] = 30;
		numbers[31] = 31;
		numbers[32] = 32;
		numbers[33] = 33;
		numbers[34] = 34;
		numbers[35] = 35;
	}

	private static int[] numbers;
	
	private static void initTexts() {
		// The indices are grouped by use: 0 is the constructor message, 1 and 2 are layout tags, 3
		// to 13 are header keys plus the payment prefix, and 14 to 34 are vertical key/fallback
		// pairs.
		texts = new String[35];
		texts[0] = "Utility class";
		texts[1] = "HORIZONTAL";
		texts[2] = "VERTICAL";
		texts[3] = "AMM_NOMINATIVO";
		texts[4] = "DATA_INIZIO_GEST";
		texts[5] = "DATA_FINE_GEST";
		texts[6] = "AMM_TELEFONO_FISSO";
		texts[7] = "AMM_TELEFONO_MOBILE";
		texts[8] = "AMM_EMAIL";
		texts[9] = "AMM_EMAIL_PEC";
		texts[10] = "QUOTA_COND_ORDINARIA";
		texts[11] = "TIPO_PAGAMENTO";
		texts[12] = "NOTE";
		texts[13] = "TIPO_PAGAMENTO_";
		texts[14] = "AMM_NOMINATIVO";
		texts[15] = "";
		texts[16] = "DATA_INIZIO_GEST";
		texts[17] = "";
		texts[18] = "DATA_FINE_GEST";
		texts[19] = "";
		texts[20] = "AMM_TELEFONO_FISSO";
		texts[21] = "";
		texts[22] = "AMM_TELEFONO_MOBILE";
		texts[23] = "";
		texts[24] = "AMM_EMAIL";
		texts[25] = "";
		texts[26] = "AMM_EMAIL_PEC";
		texts[27] = "";
		texts[28] = "QUOTA_COND_ORDINARIA";
		texts[29] = "";
		texts[30] = "TIPO_PAGAMENTO";
		texts[31] = "TIPO_PAGAMENTO_";
		texts[32] = "";
		texts[33] = "NOTE";
		texts[34] = "";
		
	}
	
	private static String[] texts;
	

	private static boolean isZero(int value) {
		// This depends on numbers having been filled by the static initializer.
		return (value) == (numbers[0]);
	}

	private static boolean isLess(int value1, int value2) {
		return (value1) < (value2);
	}

	private static boolean isGreater(int value1, int value2) {
		return (value1) > (value2);
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	// Decrypts a Base64 text with a key derived from the digest of the given secret; null on failure
	private static String decryptString(String cipher, String key) {
		String clear = null;
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher c = Cipher.getInstance("");
			// numbers[2] equals Cipher.DECRYPT_MODE, so the cipher is set to decrypt.
			c.init(numbers[2], secretKey);
			// The input is Base64 text, so it is decoded to bytes before doFinal. Any exception in
			// these steps is printed, and null is returned.
			byte[] decodedValue = Base64.getDecoder().decode(cipher.getBytes(StandardCharsets.UTF_8));
			byte[] decValue = c.doFinal(decodedValue);
			clear = new String(decValue, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clear;
	}

	// DES variant: the digest of the secret is cut to an 8-byte key; null on failure
	private static String decryptDes(String cipher, String key) {
		String clear = null;
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[9]),
					"DES");
			Cipher c = Cipher.getInstance("DES");
			// This uses the same decrypt mode as decryptString. Failures are likewise printed and
			// leave the result null.
			c.init(numbers[2], secretKey);
			byte[] decodedValue = Base64.getDecoder().decode(cipher.getBytes(StandardCharsets.UTF_8));
			byte[] decValue = c.doFinal(decodedValue);
			clear = new String(decValue, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clear;
	}

	// Base64-decodes the text and XORs each char with the repeating secret
	private static String xorDecode(String cipher, String secret) {
		// The bytes are decoded as UTF-8 first, so the XOR below works on chars, not raw bytes.
		cipher = new String(Base64.getDecoder().decode(cipher.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder clear = new StringBuilder();
		char[] keys = secret.toCharArray();
		// i and j always advance together, and the modulo repeats the secret. For example, with a
		// 3-char secret, chars 0 to 5 use key chars 0,1,2,0,1,2. An empty secret makes the modulo
		// throw ArithmeticException as soon as there is any char to decode.
		for (int i = numbers[0], j = numbers[0]; isLess(i, cipher.toCharArray().length); i++, j++) {
			clear.append((char) (cipher.toCharArray()[i] ^ keys[j % keys.length]));
		}
		return String.valueOf(clear);
	}
}
