/*
 * Builds the rows of a cost-management spreadsheet section and appends them to an Apache POI
 * sheet. print first loads five lookup combos into static fields: cost centres, cost types and
 * cost items in the current MainView language, and months and payment methods from the given
 * Labels. It then passes getData's output to Util.appendDataToSheet with the HORIZONTAL key.
 * getData returns a header row of translated labels and then one row per CostoImmobile, turning
 * coded fields into combo descriptions. Column slots and label keys come from the indices and
 * labelKeys tables, which the static initializer fills once.
 */
package quabefen.report;

import quabefen.model.costi.CostoImmobile;
import quabefen.view.MainView;
import quabefen.view.utils.Labels;
import quabefen.view.utils.ManagerCombo;
import quabefen.view.utils.MyComboItemInteger;
import quabefen.view.utils.MyComboItemString;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Base64.Decoder;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JComboBox;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class PrintCostiGestione {

	/**
	 * Holds the Labels keys for the column headers, the constructor message and the layout key
	 * that print passes on; initLabels fills it.
	 */
	private static String[] labelKeys;
	/**
	 * Holds slot numbers and array sizes that every other method reads, so it must be filled
	 * before any of them runs.
	 */
	private static int[] indices;
	static {
		// initIndices has to run first, because initLabels sizes its array and places each key
		// through indices.
		initIndices();
		initLabels();
	}
		
	/**
	 * These lookup combos are shared between print and getData. print replaces all five on each
	 * call and getData reads them, so a getData call made before any print sees them still null.
	 */
	private static JComboBox<MyComboItemInteger> comboCentriDiCosto = null;
	private static JComboBox<MyComboItemInteger> comboTipiDiCosto = null;
	private static JComboBox<MyComboItemInteger> comboVociDiCosto = null;
	private static JComboBox<MyComboItemString> comboMese = null;
	private static JComboBox<MyComboItemString> comboModalitaPagamento = null;
	
	private PrintCostiGestione() {
		// Blocks instantiation, using the Utility class key as the message.
		throw new IllegalStateException(labelKeys[indices[0]]);
	}
	
	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static String decryptValue(String text, String key) {
		try {
			MessageDigest ms = MessageDigest.getInstance("");
			byte[] bytesKey = ms.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec chiave = new SecretKeySpec(bytesKey, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(indices[3], chiave);
			Decoder decoder =Base64.getDecoder();
			byte[] bytes = decoder.decode(text.getBytes(StandardCharsets.UTF_8));
			byte[] bytes2 = cipher.doFinal(bytes);
			final String decrypted = new String(bytes2, StandardCharsets.UTF_8);
			return decrypted;
		} catch (Exception e) {
			e.printStackTrace();
		
		}
		return null;
	}
	
	private static String decryptDes(String text, String key) {
		try {
			MessageDigest ms = MessageDigest.getInstance("");
			byte[] bytesKey = ms.digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] desKeyBytes = Arrays.copyOf(bytesKey, indices[9]);
			SecretKeySpec chiave =  new SecretKeySpec(desKeyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			int mode = Cipher.DECRYPT_MODE;
			cipher.init(mode, chiave);
			Decoder decoder =Base64.getDecoder();
			byte[] bytes = decoder.decode(text.getBytes(StandardCharsets.UTF_8));
			byte[] bytes2 = cipher.doFinal(bytes);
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
		char[] keyChar = key.toCharArray();
		int j = 0;
		int i;
		for (i = 0; isLessThan(i, encoded.toCharArray().length); i++) {
			int t = keyChar[j % keyChar.length];
			char c = (char)(t ^ encoded.toCharArray()[i]);
			decoded.append(c);
			j++;
		}
		
		return String.valueOf(decoded);

	}
	
	/**
	 * Returns a header row, then one row per cost in list order; an empty costi list yields only
	 * the header. Every row has indices[2] cells, and each header cell sits in the same slot as
	 * its value in the data rows. The key index differs from the slot: slot indices[0] gets the
	 * CENTRO_COSTO key held at labelKeys[indices[3]].
	 */
	public static List<Object[]> getData(Labels labels, List<CostoImmobile> costi) {
		List<Object[]> data = new ArrayList<>();
		final Object[] header = new Object[indices[2]];
		header[indices[0]] = labels.getLabel(labelKeys[indices[3]]);
		header[indices[1]] = labels.getLabel(labelKeys[indices[4]]);
		header[indices[3]] = labels.getLabel(labelKeys[indices[5]]);
		header[indices[4]] = labels.getLabel(labelKeys[indices[6]]);
		header[indices[5]] = labels.getLabel(labelKeys[indices[7]]);
		header[indices[6]] = labels.getLabel(labelKeys[indices[8]]);
		header[indices[7]] = labels.getLabel(labelKeys[indices[9]]);
		header[indices[8]] = labels.getLabel(labelKeys[indices[10]]);
		// indices[2] is both the row length and the slot of the MODALITA_PAGAMENTO key, whose
		// column sits at slot indices[9].
		header[indices[9]] = labels.getLabel(labelKeys[indices[2]]);
		header[indices[10]] = labels.getLabel(labelKeys[indices[11]]);
		data.add(header);
		for (CostoImmobile costoIm : costi) {
			final Object[] row = new Object[indices[2]];
			// Each coded field is replaced by the description of the matching combo item, so the
			// rows depend on the combos that print loaded.
			Integer intCentroCosto = costoIm.getCodCentroCosto();
			MyComboItemInteger item = ManagerCombo.findComboItemByCodeInteger(comboCentriDiCosto, intCentroCosto);
			row[indices[0]] = item.getDescription();
			Integer intCodTipoCosto = costoIm.getCodTipoCosto();
			MyComboItemInteger itemTipoCosto = ManagerCombo.findComboItemByCodeInteger(comboTipiDiCosto, intCodTipoCosto );
			row[indices[1]] = itemTipoCosto.getDescription();
			
			Integer intCodVoceCosto = costoIm.getCodVoceCosto();
			MyComboItemInteger itemVoceCosto = ManagerCombo.findComboItemByCodeInteger(comboVociDiCosto, intCodVoceCosto );
			row[indices[3]] = itemVoceCosto.getDescription();
			// Year, due date, payment date, amount and note are copied as the getters return them.
			row[indices[4]] = costoIm.getPagamentoAnno();
			String sMese = costoIm.getPagamentoMese();
			MyComboItemString itemMese = ManagerCombo.findComboItemByCodeString(comboMese, sMese );
			row[indices[5]] = itemMese.getDescription();
			row[indices[6]] = costoIm.getPagamentoScadenza();
			row[indices[7]] = costoIm.getPagamentoData();
			row[indices[8]] = costoIm.getPagamentoImporto();
			
			String sModalita = costoIm.getPagamentoModalita();
			MyComboItemString itemModalita= ManagerCombo.findComboItemByCodeString(comboModalitaPagamento, sModalita );
			row[indices[9]] = itemModalita.getDescription();
			row[indices[10]] = costoIm.getNote();
			data.add(row);
		}
		return data;
	}
	
	/**
	 * Reloads every combo before building rows, so the descriptions follow the current language
	 * and Labels on each call; the HORIZONTAL key comes from labelKeys[indices[1]].
	 */
	public static void print(XSSFWorkbook workbook, XSSFSheet sheet, Labels labels, List<CostoImmobile> costi) {
		{
			comboCentriDiCosto = ManagerCombo.getComboCentroCosto(MainView.getCurrLanguage());
		}
		{
			comboTipiDiCosto = ManagerCombo.getComboTipoCosto(MainView.getCurrLanguage());
		}
		{
			comboVociDiCosto = ManagerCombo.getComboVoceCosto(MainView.getCurrLanguage());
		}
		{
			comboMese = ManagerCombo.getComboMese(labels);
		}
		{
			comboModalitaPagamento = ManagerCombo.getComboModalitaPagamento(labels);
		}
		quabefen.report.Util.appendDataToSheet(workbook, sheet, getData(labels, costi), labelKeys[indices[1]]);	
		
	}
	
	/**
	 * indices[1], indices[3] and indices[4] come from string lengths and equal 1, 2 and 3;
	 * indices[12] later sizes labelKeys.
	 */
	private static void initIndices() {
		indices = new int[13];
		indices[0] = (0x5e ^ 0x6e) & ~(0xb0 ^ 0x80);
		indices[1] = " ".length();
		indices[2] = 0x2d ^ 0x50 ^ (0x39 ^ 0x4e);
		indices[3] = "  ".length();
		indices[4] = "   ".length();
		indices[5] = 0xe5 ^ 0xb6 ^ (6 ^ 0x51);
		indices[6] = 5 ^ 0;
		indices[7] = 0xad ^ 0xab;
		indices[8] = 70 + 99 - 84 + 73 ^ 19 + 42 - 51 + 143;
		indices[9] = 0x9e ^ 0x96;
		indices[10] = 0x3d ^ 0x34;
		indices[11] = 0xaf ^ 0xa4;
		indices[12] = 0x9f ^ 0x93;
	}
	
	/**
	 * Slot indices[0] holds the constructor message and indices[1] the layout key; the remaining
	 * slots hold the Labels keys that getData reads for its headers.
	 */
	private static void initLabels() {
		labelKeys = new String[indices[12]];
		labelKeys[indices[0]] = "Utility class";
		labelKeys[indices[1]] = "HORIZONTAL";
		labelKeys[indices[3]] = "CENTRO_COSTO";
		labelKeys[indices[4]] = "TIPO_COSTO";
		labelKeys[indices[5]] = "VOCE_COSTO";
		labelKeys[indices[6]] = "ANNO";
		labelKeys[indices[7]] = "MESE";
		labelKeys[indices[8]] = "SCADENZA";
		labelKeys[indices[9]] = "DATA_PAGAMENTO";
		labelKeys[indices[10]] = "IMPORTO";
		labelKeys[indices[2]] = "MODALITA_PAGAMENTO";
		labelKeys[indices[11]] = "NOTE";
	}
}
