/*
 * Builds Swing combo boxes for payment method, month and three cost lookups, and finds items in
 * them by code. The fixed combos take their codes and label keys from the shared strings array,
 * reached through positions stored in the ivs array. Both arrays are filled once in the static
 * initializer, which must set ivs before initStrings reads it. The cost combos query a DB manager
 * for the given language and add a leading item with a null code, then one item per record holding
 * its id and long description.
 */
package quabefen.view.utils;

import quabefen.database.costi.crud.CentroCostoDBManager;
import quabefen.database.costi.crud.TipoCostoDBManager;
import quabefen.database.costi.crud.VoceCostoDBManager;
import quabefen.model.costi.CentroCosto;
import quabefen.model.costi.TipoCosto;
import quabefen.model.costi.VoceCosto;
import quabefen.view.MainView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;

public class ManagerCombo {

	/**
	 * The first item's text is read straight from the table, while the other three texts are
	 * resolved through labels.getLabel using key strings such as MODALITA_PAGAMENTO_CONTANTI.
	 */
	public static JComboBox<MyComboItemString> getComboModalitaPagamento(Labels labels) {
		JComboBox<MyComboItemString> comboBox = new JComboBox<>();
		comboBox.addItem(new MyComboItemString(strings[ivs[0]], strings[ivs[1]]));
		comboBox.addItem(new MyComboItemString(strings[ivs[2]], labels.getLabel(strings[ivs[3]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[4]], labels.getLabel(strings[ivs[5]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[6]], labels.getLabel(strings[ivs[7]])));
		return comboBox;
	}

	/**
	 * Compares with Objects.equals, so a null code matches the leading null-code item of the cost
	 * combos. Returns the first item that matches in list order, or null when none does.
	 */
	public static MyComboItemInteger findComboItemByCodeInteger(JComboBox<MyComboItemInteger> comboBox, Integer code) {

		// The loop negates isAtLeast, so it runs while i is below the item count, starting from
		// the position held in ivs[0].
		for (int i = ivs[0]; !isAtLeast(i, comboBox.getItemCount()); i++) {
			MyComboItemInteger comboItem = comboBox.getItemAt(i);
			if (areEqual(comboItem.getCode(), code)) {
				return comboItem;
			}
		}
		return null;
	}

	/**
	 * After a leading item taken as-is, adds twelve items whose codes run from "01" to "12". Their
	 * texts come from labels for the keys MESE_01 to MESE_12.
	 */
	public static JComboBox<MyComboItemString> getComboMese(Labels labels) {
		JComboBox<MyComboItemString> comboBox = new JComboBox<>();
		comboBox.addItem(new MyComboItemString(strings[ivs[8]], strings[ivs[9]]));
		comboBox.addItem(new MyComboItemString(strings[ivs[10]], labels.getLabel(strings[ivs[11]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[12]], labels.getLabel(strings[ivs[13]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[14]], labels.getLabel(strings[ivs[15]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[16]], labels.getLabel(strings[ivs[17]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[18]], labels.getLabel(strings[ivs[19]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[20]], labels.getLabel(strings[ivs[21]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[22]], labels.getLabel(strings[ivs[23]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[24]], labels.getLabel(strings[ivs[25]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[26]], labels.getLabel(strings[ivs[27]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[28]], labels.getLabel(strings[ivs[29]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[30]], labels.getLabel(strings[ivs[31]])));
		comboBox.addItem(new MyComboItemString(strings[ivs[32]], labels.getLabel(strings[ivs[33]])));
		return comboBox;
	}

	/**
	 * Null-tolerant equality: two nulls compare equal, and a null against a non-null value does
	 * not.
	 */
	private static boolean areEqual(Object obj1, Object obj2) {
		return Objects.equals(obj1, obj2);
	}

	/**
	 * Calls String.equals on each item's code, so a null code argument matches nothing and the
	 * method returns null.
	 */
	public static MyComboItemString findComboItemByCodeString(JComboBox<MyComboItemString> comboBox, String code) {

		for (int i = ivs[0]; !isAtLeast(i, comboBox.getItemCount()); i++) {
			MyComboItemString comboItem = comboBox.getItemAt(i);
			// The equals result is turned into 1 or 0 and back into a boolean through isNonZero,
			// which gives the same answer as the plain test.
			boolean trovato = isNonZero(comboItem.getCode().equals(code) ? 1 : 0);
			if (trovato) {
				return comboItem;
			}
		}
		return null;
	}

	// Base64-decodes the text and XORs each character with the key
	private static String xorDecode(String c, String k) {
		int j;
		// Decodes the Base64 bytes as UTF-8 first, so the XOR works on characters rather than raw
		// bytes.
		c = new String(Base64.getDecoder().decode(c.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = k.toCharArray();
		for (j = ivs[0]; isLessThan(j, c.length()); j++) {
			int i = (int) c.toCharArray()[j];
			// The key index wraps with j % keyChars.length; for example, with a 3-character key, j
			// = 4 uses keyChars[1]. An empty key makes the modulo throw ArithmeticException.
			sb.append((char) (i ^ keyChars[(j % keyChars.length)]));
		}
		return String.valueOf(sb);
	}

	public static JComboBox<MyComboItemInteger> getComboVoceCosto(String lingua) {

		JComboBox<MyComboItemInteger> comboBox = new JComboBox<>();

		try {
			VoceCostoDBManager vcDBManager = new VoceCostoDBManager();
			// The raw cast needs selectAll to return an ArrayList, because any other List class
			// makes it throw ClassCastException.
			ArrayList<VoceCosto> arrayListVoci = (ArrayList) vcDBManager.selectAll(lingua);
			DefaultComboBoxModel<MyComboItemInteger> comboBoxModel = new DefaultComboBoxModel<>();
			// The leading item has a null code and its text comes from strings[ivs[36]], so
			// findComboItemByCodeInteger with a null code finds it.
			MyComboItemInteger comboItem = new MyComboItemInteger(null, strings[ivs[36]]);
			comboBoxModel.addElement(comboItem);
			arrayListVoci.stream().forEach(voceCosto -> {
				Integer code = voceCosto.getVcId();
				String descrizione = voceCosto.getVcDescrLunga();
				MyComboItemInteger myComboItem = new MyComboItemInteger(code, descrizione);
				comboBoxModel.addElement(myComboItem);
			});
			// The model is installed only after every record has been added. If selectAll throws
			// SQLException, the trace is printed and the combo returns with its default empty
			// model.
			comboBox.setModel(comboBoxModel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return comboBox;
	}

	public static JComboBox<MyComboItemInteger> getComboTipoCosto(String lingua) {

		JComboBox<MyComboItemInteger> comboBox = new JComboBox<>();

		try {
			TipoCostoDBManager tcDBManager = new TipoCostoDBManager();
			ArrayList<TipoCosto> arrayListTipi = (ArrayList) tcDBManager.selectAll(lingua);
			DefaultComboBoxModel<MyComboItemInteger> comboBoxModel = new DefaultComboBoxModel<>();
			// Same pattern as the voce combo, with the leading text taken from strings[ivs[35]].
			MyComboItemInteger comboItem = new MyComboItemInteger(null, strings[ivs[35]]);
			comboBoxModel.addElement(comboItem);
			arrayListTipi.stream().forEach(tipoCosto -> {
				Integer code = tipoCosto.getTcId();
				String descrizione = tipoCosto.getTcDescrLunga();
				MyComboItemInteger myComboItem = new MyComboItemInteger(code, descrizione);
				comboBoxModel.addElement(myComboItem);
			});
			comboBox.setModel(comboBoxModel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return comboBox;
	}

	private static boolean isAtLeast(int i, int n) {
		return i >= n;
	}

	// Decrypts Base64 text with a key taken from the digest of the given key
	private static String decryptCipher(String c, String k) {

		try {
			// The UTF-8 key bytes are digested and the digest is used directly as the key
			// material.
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// ivs[2] is the length of a two-space string, 2, which matches Cipher.DECRYPT_MODE.
			cipher.init(ivs[2], keySpec);
			byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(c.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any exception is printed and the method falls through to return null instead of
			// throwing.
			e.printStackTrace();
		}
		return null;
	}

	// Strings used by the combos
	private static String[] strings;

	// Index table into the strings
	private static int[] ivs;
	static {
		// Holds 38 entries. Entries 0 to 36 are positions in strings, and ivs[37] gives the size
		// of strings.
		ivs = new int[38];
		ivs[0] = (0x47 ^ 0x16) & ~(0x3d ^ 0x6c);
		// Entries 1 to 3 are the lengths of strings of one, two and three spaces.
		ivs[1] = " ".length();
		ivs[2] = "  ".length();
		ivs[3] = "   ".length();
		ivs[4] = 66 + 135 - 172 + 117 ^ 69 + 23 - 40 + 98;
		ivs[5] = 0xc7 ^ 0x86 ^ (0xcb ^ 0x8f);
		ivs[6] = 0x27 ^ 0x64 ^ (0xc8 ^ 0x8d);
		ivs[7] = 0x60 ^ 0x32 ^ (0x1f ^ 0x4a);
		ivs[8] = 0xf2 ^ 0x9f ^ (0x44 ^ 0x21);
		ivs[9] = 0x8a ^ 0x85 ^ (0x1a ^ 0x1c);
		ivs[10] = 0x9d ^ 0x97;
		ivs[11] = 0x13 ^ 0x18;
		ivs[12] = 0xb3 ^ 0xbf;
		ivs[13] = 0xad ^ 0xa0;
		ivs[14] = 0x49 ^ 0x47;
		ivs[15] = 0x46 ^ 0x49;
		ivs[16] = 36 + 17 - -68 + 14 ^ 8 + 48 - 10 + 105;
		ivs[17] = 0xea ^ 0xc1 ^ (0x2b ^ 0x11);
		ivs[18] = 0xa1 ^ 0xb3;
		ivs[19] = 0x62 ^ 0x4c ^ (0x28 ^ 0x15);
		ivs[20] = 3 ^ 0x17;
		ivs[21] = 80 + 59 - -11 + 30 ^ 150 + 146 - 273 + 138;
		ivs[22] = 0xd8 ^ 0xaf ^ (9 ^ 0x68);
		ivs[23] = 0xd1 ^ 0xc6;
		ivs[24] = 0xb ^ 0x13;
		ivs[25] = 0x86 ^ 0x9f;
		ivs[26] = 6 ^ 3 ^ (0xdf ^ 0xc0);
		ivs[27] = 0x75 ^ 0x6e;
		ivs[28] = 0x11 ^ 0xd;
		ivs[29] = 0xd9 ^ 0xc4;
		ivs[30] = 200 + 129 - 166 + 60 ^ 21 + 104 - -53 + 15;
		ivs[31] = 0xc4 ^ 0x8c ^ (0x11 ^ 0x46);
		ivs[32] = 29 + 133 - 62 + 67 ^ 78 + 91 - 124 + 90;
		ivs[33] = 0x7c ^ 0x5d;
		ivs[34] = 0xa6 ^ 0x96 ^ (0x20 ^ 0x32);
		ivs[35] = 0x2f ^ 0xc;
		ivs[36] = 0xe3 ^ 0x91 ^ (0x25 ^ 0x73);
		ivs[37] = 0x12 ^ 0x37;
		// Must run after every ivs entry is set. Before then each entry is 0, so new
		// String[ivs[37]] would be empty and the first store would throw
		// ArrayIndexOutOfBoundsException.
		initStrings();
	}

	// Decrypts Base64 DES text; the key is the first 8 bytes of the key's digest
	private static String decryptDes(String c, String k) {

		try {
			// The DES key is cut from the digest with Arrays.copyOf, which drops the remaining
			// digest bytes.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), ivs[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ivs[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(c.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static JComboBox<MyComboItemInteger> getComboCentroCosto(String lingua) {

		JComboBox<MyComboItemInteger> comboBox = new JComboBox<>();

		try {
			CentroCostoDBManager ccDBManager = new CentroCostoDBManager();
			ArrayList<CentroCosto> arrayListCentri = (ArrayList) ccDBManager.selectAll(lingua);
			DefaultComboBoxModel<MyComboItemInteger> comboBoxModel = new DefaultComboBoxModel<>();
			// The leading null-code item uses strings[ivs[34]] as its text.
			MyComboItemInteger comboItem = new MyComboItemInteger(null, strings[ivs[34]]);
			comboBoxModel.addElement(comboItem);
			arrayListCentri.stream().forEach(centroCosto -> {
				Integer code = centroCosto.getCcId();
				String descrizione = centroCosto.getCcDescrLunga();
				MyComboItemInteger myComboItem = new MyComboItemInteger(code, descrizione);
				comboBoxModel.addElement(myComboItem);
			});
			comboBox.setModel(comboBoxModel);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return comboBox;
	}

	/**
	 * Each slot is written through an ivs position, so where a value lands depends on the ivs
	 * entries. The table ends up holding the payment codes and keys, the month codes and keys, and
	 * the leading texts of the three cost combos.
	 */
	private static void initStrings() {
		// The array length comes from ivs[37], so every ivs position used in the stores below must
		// be under it.
		strings = new String[ivs[37]];
		strings[ivs[0]] = "";
		strings[ivs[1]] = "";
		strings[ivs[2]] = "CONTANTI";
		strings[ivs[3]] = "MODALITA_PAGAMENTO_CONTANTI";
		strings[ivs[4]] = "BONIFICO";
		strings[ivs[5]] = "MODALITA_PAGAMENTO_BONIFICO";
		strings[ivs[6]] = "ASSEGNO";
		strings[ivs[7]] = "MODALITA_PAGAMENTO_ASSEGNO";
		strings[ivs[8]] = "";
		strings[ivs[9]] = "";
		strings[ivs[10]] = "01";
		strings[ivs[11]] = "MESE_01";
		strings[ivs[12]] = "02";
		strings[ivs[13]] = "MESE_02";
		strings[ivs[14]] = "03";
		strings[ivs[15]] = "MESE_03";
		strings[ivs[16]] = "04";
		strings[ivs[17]] = "MESE_04";
		strings[ivs[18]] = "05";
		strings[ivs[19]] = "MESE_05";
		strings[ivs[20]] = "06";
		strings[ivs[21]] = "MESE_06";
		strings[ivs[22]] = "07";
		strings[ivs[23]] = "MESE_07";
		strings[ivs[24]] = "08";
		strings[ivs[25]] = "MESE_08";
		strings[ivs[26]] = "09";
		strings[ivs[27]] = "MESE_09";
		strings[ivs[28]] = "10";
		strings[ivs[29]] = "MESE_10";
		strings[ivs[30]] = "11";
		strings[ivs[31]] = "MESE_11";
		strings[ivs[32]] = "12";
		strings[ivs[33]] = "MESE_12";
		strings[ivs[34]] = "";
		strings[ivs[35]] = "";
		strings[ivs[36]] = "";
	}

	private static boolean isNonZero(int a) {
		return a != 0;
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	/**
	 * Opens a frame that shows the centro costo combo for the current language returned by
	 * MainView.getCurrLanguage.
	 */
	public static void main(String[] args) {
		JComboBox<MyComboItemInteger> combo = ManagerCombo.getComboCentroCosto(MainView.getCurrLanguage());
		JFrame frame = new JFrame();
		frame.add(combo);
		frame.pack();
		// ivs[1] is 1, so isNonZero returns true and the frame is shown.
		frame.setVisible(isNonZero(ivs[1]));
	}
}
