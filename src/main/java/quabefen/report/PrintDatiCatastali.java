/*
 * Builds a two-column block of cadastral data for one Immobile and appends it to an Apache POI
 * sheet. getData returns nine rows, each pairing a translated label with the property's value, and
 * print hands them to Util.appendDataToSheet with the VERTICAL key. Slot numbers and label keys
 * come from the indices and labelKeys tables, which the static initializer fills once.
 */
package quabefen.report;

import quabefen.model.Immobile;
import quabefen.view.utils.Labels;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Base64.Decoder;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class PrintDatiCatastali {
	/**
	 * Holds the label keys for the nine rows, the constructor message and the layout key;
	 * initLabels fills it.
	 */
	private static String[] labelKeys;
	/**
	 * Holds slot numbers and array sizes that every other method reads.
	 */
	private static int[] indices;
	
	static {
		// Order matters: initLabels sizes labelKeys with indices[11] and places each key through
		// indices.
		initIndices();
		initLabels();
	}

	private static void initIndices() {
		// indices[1] to indices[3] come from string lengths and equal 1, 2 and 3, so indices[2] is
		// the two-cell row width that getData uses.
		indices = new int[12];
		indices[0] = (146 + 69 - 159 + 91 ^ 90 + 145 - 156 + 105) & (0x78 ^ 0x10 ^ (0x81 ^ 0xc2) ^ -" ".length());
		indices[1] = " ".length();
		indices[2] = "  ".length();
		indices[3] = "   ".length();
		indices[4] = 0x32 ^ 0x1c ^ (0xbb ^ 0x91);
		indices[5] = 0x54 ^ 0x51;
		indices[6] = 0x4a ^ 0x15 ^ (0x3c ^ 0x65);
		indices[7] = 0x2b ^ 0x2c;
		indices[8] = 0x7e ^ 0x68 ^ (0x8f ^ 0x91);
		indices[9] = 0x2b ^ 0x22;
		indices[10] = 98 + 98 - 149 + 98 ^ 141 + 140 - 190 + 64;
		indices[11] = 0x4f ^ 0x44;
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	private static String decryptDes(String text, String key) {
		try {
			final MessageDigest ms = MessageDigest.getInstance("");
			final byte[] bytesKey = ms.digest(key.getBytes(StandardCharsets.UTF_8));
			final byte[] desKeyBytes = Arrays.copyOf(bytesKey, indices[8]);
			final SecretKeySpec chiave =  new SecretKeySpec(desKeyBytes, "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			final int mode = Cipher.DECRYPT_MODE;
			cipher.init(mode, chiave);
			final Decoder decoder =Base64.getDecoder();
			final byte[] bytes = decoder.decode(text.getBytes(StandardCharsets.UTF_8));
			final byte[] bytes2 = cipher.doFinal(bytes);
			final String decrypted = new String(bytes2, StandardCharsets.UTF_8);
			return decrypted;
		} catch (Exception e) {
			e.printStackTrace();
		
		}
		return null;
	}

	private static String decryptValue(String text, String key) {
		try {
			final MessageDigest ms = MessageDigest.getInstance("");
			final byte[] bytesKey = ms.digest(key.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec chiave = new SecretKeySpec(bytesKey, "");
			final Cipher cipher = Cipher.getInstance("");

			
			cipher.init(indices[2], chiave);
			final Decoder decoder =Base64.getDecoder();
			final byte[] bytes = decoder.decode(text.getBytes(StandardCharsets.UTF_8));
			final byte[] bytes2 = cipher.doFinal(bytes);
			final String decrypted = new String(bytes2, StandardCharsets.UTF_8);
			return decrypted;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String xorDecode(String text, String key) {
		String encoded = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		final char[] keyChar = key.toCharArray();
		int j = 0;
		for (int i = indices[0]; isLessThan(i, encoded.toCharArray().length); i++) {
			final int t = keyChar[j % keyChar.length];
			final char c = (char) (t ^ encoded.toCharArray()[i]);
			decoded.append(c);
			j++;
		}
		
		return String.valueOf(decoded);

	}
	
	/**
	 * Rows come out in a fixed order: sezione, foglio, mappale, sub, zona, categoria, classe,
	 * consistenza, rendita. Each row is a new array of indices[2] (two) cells, with the label at
	 * slot indices[0] and the raw getter value at indices[1]. The label for row n is the key at
	 * labelKeys[indices[n+1]], so row one reads the SEZIONE key at slot indices[2] and row nine
	 * reads RENDITA at indices[10].
	 */
	public static List<Object[]> getData(Labels labels, Immobile immobile) {
		final List<Object[]> data = new ArrayList<>();
		final Object[] row = new Object[indices[2]];
		row[indices[0]] = labels.getLabel(labelKeys[indices[2]]);
		row[indices[1]] =  immobile.getSezione();
		data.add(row);
		final Object[] row2 = new Object[indices[2]];
		row2[indices[0]] = labels.getLabel(labelKeys[indices[3]]);
		row2[indices[1]] = immobile.getFoglio();
		data.add(row2);
		final Object[] row3 = new Object[indices[2]];
		row3[indices[0]] = labels.getLabel(labelKeys[indices[4]]);
		row3[indices[1]] = immobile.getMappale();
		data.add(row3);
		final Object[] row4 = new Object[indices[2]];
		row4[indices[0]] = labels.getLabel(labelKeys[indices[5]]);
		row4[indices[1]] = immobile.getSub();
		data.add(row4);
		final Object[] row5 = new Object[indices[2]];
		row5[indices[0]] = labels.getLabel(labelKeys[indices[6]]);
		row5[indices[1]] = immobile.getZona();
		data.add(row5);
		final Object[] row6 = new Object[indices[2]];
		row6[indices[0]] = labels.getLabel(labelKeys[indices[7]]);
		row6[indices[1]] = immobile.getCategoria();
		data.add(row6);
		final Object[] row7 = new Object[indices[2]];
		row7[indices[0]] = labels.getLabel(labelKeys[indices[8]]);
		row7[indices[1]] = immobile.getClasse();
		data.add(row7);
		final Object[] row8 = new Object[indices[2]];
		row8[indices[0]] = labels.getLabel(labelKeys[indices[9]]);
		row8[indices[1]] = immobile.getConsistenza();
		data.add(row8);
		final Object[] row9 = new Object[indices[2]];
		row9[indices[0]] = labels.getLabel(labelKeys[indices[10]]);
		row9[indices[1]] = immobile.getRendita();
		data.add(row9);
		return data;
	}
	
	/**
	 * Passes the VERTICAL key from labelKeys[indices[1]] as the layout argument, and builds the
	 * rows fresh on each call.
	 */
	public static void print(XSSFWorkbook workbook, XSSFSheet sheet, Labels labels, Immobile currentImmobile) {
		quabefen.report.Util.appendDataToSheet(workbook, sheet, getData(labels, currentImmobile), labelKeys[indices[1]]);	
	}
	
	/**
	 * Blocks instantiation, using the Utility class key as its message.
	 */
	private	PrintDatiCatastali() {
		throw new IllegalStateException(labelKeys[indices[0]]);
	}
	
	/**
	 * indices[2] is both the row width in getData and the slot of the SEZIONE key. The keys from
	 * SEZIONE to RENDITA sit in slots indices[2] to indices[10], in the same order that getData
	 * reads them.
	 */
	private static void initLabels() {
		labelKeys = new String[indices[11]];
		labelKeys[indices[0]] = "Utility class";
		labelKeys[indices[1]] = "VERTICAL";
		labelKeys[indices[2]] = "SEZIONE";
		labelKeys[indices[3]] = "FOGLIO";
		labelKeys[indices[4]] = "MAPPALE";
		labelKeys[indices[5]] = "SUB";
		labelKeys[indices[6]] = "ZONA";
		labelKeys[indices[7]] = "CATEGORIA";
		labelKeys[indices[8]] = "CLASSE";
		labelKeys[indices[9]] = "CONSISTENZA";
		labelKeys[indices[10]] = "RENDITA";
	}
}
