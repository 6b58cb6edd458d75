/*
 * Builds label/value rows describing a Locatore and hands them to Util.appendDataToSheet, which
 * writes them into an Apache POI sheet. The static initializer fills an int table and then a
 * String table. getData and print reach the String table only through indexes taken from the int
 * table, so both tables must be filled before any method runs. print is the entry point: it calls
 * getData, which builds seven rows in a fixed order, each pairing a localized label with one
 * Locatore field.
 */
package quabefen.report;

import quabefen.model.Locatore;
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

public class PrintDatiLocatore {

	/**
	 * Holds the label keys, the per-field fallback values and the layout key; its size and every
	 * slot position come from ints.
	 */
	private static String[] strings;

	/**
	 * Index table: every read or write of strings goes through an entry here.
	 */
	private static int[] ints;

	static
	{

		// initInts must run before initStrings, because initStrings takes both the array size and
		// each slot position from ints.
		initInts();

		initStrings();
	}

	private static void initInts()
	{
		ints = new int[17];

		ints[0] = (0x46 ^ 0x5d) & ~(0xb ^ 0x10);
		ints[1] = " ".length();
		ints[2] = "  ".length();
		ints[3] = "   ".length();
		ints[4] = 0x2a ^ 0x39 ^ (0x79 ^ 0x6e);
		ints[5] = (0xD ^ 0x8);
		ints[6] = 0x59 ^ 0x30 ^ (0xc5 ^ 0xaa);
		ints[7] = 0xaf ^ 0xa8;
		ints[8] = 88 + 18 - 95 + 136 ^ 41 + 136 - 142 + 120;
		ints[9] = 34 + 44 - -32 + 95 ^ 32 + 139 - 25 + 50;
		ints[10] = 0x2d ^ 0x57 ^ (0x36 ^ 0x46);
		ints[11] = 0x6e ^ 0x65;
		ints[12] = 129 + 194 - 186 + 64 ^ 74 + 62 - -42 + 19;
		ints[13] = 0x59 ^ 0x54;
		ints[14] = 0x5a ^ 0x54;
		ints[15] = 0x23 ^ 0x2c;
		ints[16] = 21 + 24 - -69 + 69 ^ 68 + 116 - 161 + 144;
	}

	private static String decryptWithKey(String encryptedText, String key) {
		try { Cipher cipher = null; SecretKeySpec secretKey = null; MessageDigest sha = null; byte[] decryptionKey = key.getBytes(StandardCharsets.UTF_8); sha = MessageDigest.getInstance(""); decryptionKey = sha.digest(decryptionKey); secretKey = new SecretKeySpec(decryptionKey, ""); cipher = Cipher.getInstance(""); cipher.init(2, secretKey); byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)); byte[] decryptedBytes = cipher.doFinal(encryptedBytes); return new String(decryptedBytes, StandardCharsets.UTF_8); }

		catch(Exception e) { e.printStackTrace(); }

		return null; }
	/**
	 * Always throws, so the class is only used through its static methods; by the time this runs,
	 * the static initializer has already filled strings for the message.
	 */
	private PrintDatiLocatore() { throw new IllegalStateException(strings[ints[0]]); }

	private static void initStrings()
	{
		// The length comes from ints[16] and must exceed every index assigned below, or the
		// assignment throws ArrayIndexOutOfBoundsException during class initialization.
		strings = new String[ints[16]];

		strings[ints[0]] = "Utility class";
		strings[ints[1]] = "VERTICAL";
		strings[ints[2]] = "COGNOME";
		strings[ints[3]] = "";
		strings[ints[4]] = "NOME";
		strings[ints[5]] = "";
		strings[ints[6]] = "CODICE_FISCALE";
		strings[ints[7]] = "";
		strings[ints[8]] = "INDIRIZZO";
		strings[ints[9]] = "";
		strings[ints[10]] = "CITTA";
		strings[ints[11]] = "";
		strings[ints[12]] = "TELEFONO";
		strings[ints[13]] = "";
		strings[ints[14]] = "EMAIL";
		strings[ints[15]] = "";
	}

	/**
	 * Returns seven rows in a fixed order. Each row is an Object[] of length ints[2], which is 2,
	 * the length of a two-space string. The label slot holds labels.getLabel applied to a key from
	 * strings, and the value slot holds the matching Locatore getter result.
	 */
	public static List<Object[]> getData(Labels labels, Locatore locatore) {

		List<Object[]> data = new ArrayList<>();
		Object[] rowData = new Object[ints[2]];
		rowData[ints[0]] = labels.getLabel(strings[ints[2]]);
		// When locatore is null, each value slot takes its own fallback entry from strings instead
		// of calling a getter, so the list still has all seven labelled rows; a null returned by a
		// getter is stored as it is.
		rowData[ints[1]] = isNotNull(locatore) ? locatore.getCognome() : strings[ints[3]];
		data.add(rowData);

		// A fresh array per row is required: reusing the previous one would make every list entry
		// the same object, holding only the last field.
		rowData = new Object[ints[2]];
		rowData[ints[0]] = labels.getLabel(strings[ints[4]]);
		rowData[ints[1]] = isNotNull(locatore) ? locatore.getNome() : strings[ints[5]];
		data.add(rowData);

		rowData = new Object[ints[2]];
		rowData[ints[0]] = labels.getLabel(strings[ints[6]]);
		rowData[ints[1]] = isNotNull(locatore) ? locatore.getCodFiscale() : strings[ints[7]];
		data.add(rowData);

		rowData = new Object[ints[2]];
		rowData[ints[0]] = labels.getLabel(strings[ints[8]]);
		rowData[ints[1]] = isNotNull(locatore) ? locatore.getIndirizzo() : strings[ints[9]];
		data.add(rowData);

		rowData = new Object[ints[2]];
		rowData[ints[0]] = labels.getLabel(strings[ints[10]]);
		rowData[ints[1]] = isNotNull(locatore) ? locatore.getCitta() : strings[ints[11]];
		data.add(rowData);

		rowData = new Object[ints[2]];
		rowData[ints[0]] = labels.getLabel(strings[ints[12]]);
		rowData[ints[1]] = isNotNull(locatore) ? locatore.getTelefono() : strings[ints[13]];
		data.add(rowData);

		rowData = new Object[ints[2]];
		rowData[ints[0]] = labels.getLabel(strings[ints[14]]);
		rowData[ints[1]] = isNotNull(locatore) ? locatore.getEmail() : strings[ints[15]];
		data.add(rowData);

		return data;
	}

	private static String decryptDes(String encryptedText, String key) {
		try { Cipher cipher = null; SecretKeySpec secretKey = null; MessageDigest sha = null; byte[] decryptionKey = key.getBytes(StandardCharsets.UTF_8); sha = MessageDigest.getInstance(""); decryptionKey = sha.digest(decryptionKey); decryptionKey = Arrays.copyOf(decryptionKey, ints[8]); secretKey = new SecretKeySpec(decryptionKey, "DES"); cipher = Cipher.getInstance("DES"); cipher.init(2, secretKey); byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)); byte[] decryptedBytes = cipher.doFinal(encryptedBytes); return new String(decryptedBytes, StandardCharsets.UTF_8); }

		catch(Exception e) { e.printStackTrace(); }

		return null; }
	private static String xorDecode(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); StringBuilder decoded = new StringBuilder(); char[] keyChars = key.toCharArray(); int i = ints[0]; for(char c: input.toCharArray()) decoded.append((char)((int)c ^ keyChars[i++ % keyChars.length])); return String.valueOf(decoded); }

	/**
	 * The layout key passed on is strings[ints[1]]; ints[1] is 1, the length of a one-space
	 * string, so the key is "VERTICAL".
	 */
	public static void print(XSSFWorkbook workbook, XSSFSheet sheet, Labels labels, Locatore locatore) {

		Util.appendDataToSheet(workbook, sheet, getData(labels, locatore), strings[ints[1]]);
	}

	/**
	 * Checked once per value row in getData, always against the same locatore argument.
	 */
	private static boolean isNotNull(Object in)
	{
		return in != null;
	}
}
