/*
 * Static helpers for a Swing view. They read numbers and dates out of formatted fields and a date
 * picker, turn dates into SQL timestamps or dd/MM/yyyy text, and format doubles with Italian
 * separators. They also check that a year lies in a fixed range and show a dialog when it does
 * not. A static initializer fills an int table and then a string table, and several methods take
 * their indexes, defaults and patterns from those two tables.
 */
package quabefen.view.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdatepicker.impl.JDatePickerImpl;

/**
 * Has only static members, so all callers share the tables filled by the initializer.
 */
public class UtilityData {
	
	/**
	 * Inclusive year bounds used by passCheckAnno, taken from the int table: 1900 and 2150.
	 */
	private static final int ANNO_MIN;
	private static final int ANNO_MAX;
	/**
	 * These are public, static and not final, so reassigning either one changes every later call
	 * to dateToString or getMyDecimalFormat.
	 */
	public static String LBL_DATE_PATTERN;
	public static String DOUBLE_FORMAT_ITA;
	
	/* Costanti numeriche */
	private static int[] intConstants;
	
	/* Stringhe */
	private static String[] stringConstants;
	
	/* Inizializzazione costanti numeriche e stringhe */
	static {
		// The int table must be filled first, because initStringConstants sizes its array from
		// intConstants[10] (8) and indexes it through the int table.
		initIntConstants();
		initStringConstants();
		ANNO_MIN = intConstants[0];
		ANNO_MAX = intConstants[1];
		// intConstants[2] is 0 and intConstants[3] is 1, so this picks "dd/MM/yyyy" and
		// "#,##0.00".
		LBL_DATE_PATTERN = stringConstants[intConstants[2]];
		DOUBLE_FORMAT_ITA = stringConstants[intConstants[3]];
	}
	
	private static String xorDecode(String encoded, String key) {
		String x = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int k = intConstants[2];
		for (char c : x.toCharArray()) {
			sb.append((char)(c ^ keyChars[k % keyChars.length]));
			k++;
		}
		return String.valueOf(sb);
	}
	
	private static String decryptDes(String cipherText, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			byte[] desKey = Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[10]);
			SecretKeySpec secretKey = new SecretKeySpec(desKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] decoded = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static String decryptWithDigestKey(String cipherText, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			byte[] digest = sha.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(digest, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] decoded = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/* Inizializza le costanti numeriche */
	private static void initIntConstants() {
		intConstants = new int[11];
		intConstants[0] = 1900;
		intConstants[1] = 2150;
		intConstants[2] = 0;
		intConstants[3] = 1;
		intConstants[4] = 2;
		intConstants[5] = 3;
		intConstants[6] = 4;
		intConstants[7] = 5;
		intConstants[8] = 6;
		intConstants[9] = 7;
		intConstants[10] = 8;
	}
	
	/* Inizializza le stringhe */
	private static void initStringConstants() {
		stringConstants = new String[intConstants[10]];
		stringConstants[intConstants[2]] = "dd/MM/yyyy";
		stringConstants[intConstants[3]] =  "#,##0.00";
		stringConstants[intConstants[4]] = "";
		stringConstants[intConstants[5]] = "";
		stringConstants[intConstants[6]] = "MSG_ANNO_NON_VALIDO";
		stringConstants[intConstants[7]] = "ATTENZIONE";
		stringConstants[intConstants[8]] = "MSG_ANNO_NON_VALIDO";
		stringConstants[intConstants[9]] = "ERRORE";
	}
	
	public static String getUpperValue(String field) {
		// Starts from the string table entry at index 2 (intConstants[4]), which is returned
		// unchanged when field is null.
		String ret = stringConstants[intConstants[4]];
		if (UtilityData.isNotNull(field)) {
			ret = field.toUpperCase();
		}
		return ret;
	}
	
	public static long getLongValue(JFormattedTextField field) {
		long ret = 0;
		if (isNotNull(field) && isNotNull(field.getValue())) {
			// The value must be an Integer or a Long; an Integer is widened, and any other type
			// makes the Long cast below throw ClassCastException.
			if (isNonZero((field.getValue() instanceof Integer) ? 1 : 0)) {
				ret = ((Integer) field.getValue()).longValue();
			} else {
				ret = ((Long) field.getValue());
			}
		}
		return ret;
	}
	
	public static double getDoubleValue(JFormattedTextField field) {
		double ret = 0;
		if (isNotNull(field) && isNotNull(field.getValue())) {
			if (isNonZero((field.getValue() instanceof Long) ? 1 : 0)) {
				ret = ((Long) field.getValue()).doubleValue();
			} else if (isNonZero((field.getValue() instanceof Integer) ? 1 : 0)) {
				ret = ((Integer) field.getValue()).doubleValue();
			} else {
				// Reached for any value that is neither a Long nor an Integer, so a value of
				// another type throws ClassCastException here.
				ret = ((Double) field.getValue());
			}
		}
		return ret;
	}
	
	public static int getIntValue(JFormattedTextField field) {
		int ret = 0;
		if (isNotNull(field) && isNotNull(field.getValue())) {
			if (isNonZero((field.getValue() instanceof Long) ? 1 : 0)) {
				// A Long outside the int range keeps only its low 32 bits, e.g. 4294967297L
				// becomes 1.
				ret = ((Long) field.getValue()).intValue();
			} else {
				ret = ((Integer) field.getValue());
			}
		}
		return ret;
	}
	
	public static Timestamp getTimestamp(Date dataUtil) {
		Timestamp dataSql = null;
		// A null date gives a null Timestamp rather than an exception; otherwise the millisecond
		// time is kept.
		if (isNotNull(dataUtil)) {
			dataSql = new Timestamp(dataUtil.getTime());
		}
		return dataSql;
	}
	
	public static String dateToString(Date utilDate) {
		String date = stringConstants[intConstants[5]];
		if (isNotNull(utilDate)) {
			// A new SimpleDateFormat is built on each call, giving a zero-padded two-digit day and
			// month and a four-digit year.
			DateFormat sdf = new SimpleDateFormat(LBL_DATE_PATTERN);
			date = sdf.format(utilDate);
		}
		return date;
	}
	
	public static String doubleToString(double valueDouble) {
		NumberFormat format = getMyDecimalFormat();
		return format.format(valueDouble);
	}
	
	public static NumberFormat getMyDecimalFormat() {
		// Italian symbols use '.' for grouping and ',' for decimals, so 1234.5 is formatted as
		// "1.234,50".
		DecimalFormatSymbols simbols = new DecimalFormatSymbols(Locale.ITALIAN);
		return new DecimalFormat(DOUBLE_FORMAT_ITA, simbols);
	}
	
	public static Date getDateValue(JDatePickerImpl jDatePickerImpl) {
		Date date = null;
		if (isNotNull(jDatePickerImpl) && isNotNull(jDatePickerImpl.getModel())) {
			// The picker model's value is cast to Date, so it is null when nothing is selected.
			date = (Date) jDatePickerImpl.getModel().getValue();
		}
		return date;
	}
	
	public static Date getDataOdierna() {
		return Calendar.getInstance().getTime();
	}
	
	public static int getAnnoCorrente() {
		Calendar cal = Calendar.getInstance();
		// intConstants[3] is 1, which is Calendar.YEAR.
		return cal.get(intConstants[3]);
	}
	
	public static boolean passCheckAnno(String year) {
		try {
			int anno = Integer.parseInt(year);
			// Fails only outside the inclusive range: "1899" and "2151" give false, and "1900" and
			// "2150" pass.
			if (isAtLeast(anno, ANNO_MIN) == false || isGreater(anno, ANNO_MAX) == true) {
				return false;
			}
		} catch (NumberFormatException e) {
			// Text that is not an integer, including null, gives false.
			return intConstants[2] != 0;
		}
		return intConstants[3] != 0;
	}
	
	public static boolean passCheckTextFieldAnno(Labels labels, JPanel parent, JTextField field) {
		// getText runs outside the try, so a null field throws here instead of reaching the error
		// dialog.
		String anno = field.getText();
		try {
			if (isZero(passCheckAnno(anno) == true ? 1 : 0) ) {
				UtilityComponent.highlightsField(field, intConstants[3] != 0);
				// On a failed check, shows a warning (message type 2, WARNING_MESSAGE) with the
				// MSG_ANNO_NON_VALIDO message and the ATTENZIONE title, both looked up through
				// labels.
				JOptionPane.showMessageDialog(parent, labels.getLabel(stringConstants[intConstants[6]]), 
						labels.getLabel(stringConstants[intConstants[7]]),
						intConstants[4]);
				return false;
			}
		} catch (Exception e) {
			// Any exception in the try leads here: the field is highlighted, and the same message
			// is shown with the ERRORE title.
			UtilityComponent.highlightsField(field, intConstants[3] != 0);
			JOptionPane.showMessageDialog(parent, labels.getLabel(stringConstants[intConstants[8]]), 
					labels.getLabel(stringConstants[intConstants[9]]),
					intConstants[4]);
			return intConstants[2] != 0;
		}
		return intConstants[3] != 0;
	}
	
	private static boolean isAtLeast(int i1, int i2) {
		return i1 >= i2;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isGreater(int i1, int i2) {
		return i1 > i2;
	}
	
	private static boolean isNotNull(Object o) {
		return o != null;
	}
	
	private static boolean isNonZero(int i) {
		return i != 0;
	}
}
