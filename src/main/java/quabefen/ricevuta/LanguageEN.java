/*
 * Writes the data of a rent payment receipt onto a PDF page and provides a test entry point that
 * prints a receipt with English labels. The static initializer fills an integer table, then a
 * string table indexed by those integers, and every later method reads text through both. main
 * builds an English Labels and hands it to PrintRicevuta.doTest. writeData draws the landlord
 * block only when a landlord is given, then always draws the receipt number, payment, tenant,
 * property and contract lines at fixed positions on an already open content stream.
 */
package quabefen.ricevuta;

import quabefen.model.Immobile;
import quabefen.model.Locatore;
import quabefen.model.Locazione;
import quabefen.model.LocazionePagamenti;
import quabefen.view.utils.Labels;
import quabefen.view.utils.UtilityData;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class LanguageEN {

	/**
	 * Holds the spaces, label key prefixes, language code and error prefix that the methods use.
	 * Its slots are addressed only through intConstants values, never by literal index.
	 */
	private static String[] strings;
	/**
	 * Holds the array size and the slot numbers for strings, plus numbers passed to library calls.
	 */
	private static int[] intConstants;
	static {
		// Must run before initStrings, because initStrings sizes and indexes its array from
		// intConstants; in the other order intConstants would still be null and class loading
		// would fail.
		initIntConstants();
		initStrings();
	}

	// Decrypts a Base64 string with DES, keyed by the first 8 bytes of the key's digest
	private static String decryptDesFullKey(String encryptedData, String keys) {
		try {
			byte[] encryptedBytes = encryptedData.getBytes(StandardCharsets.UTF_8);
			byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(keys.getBytes(StandardCharsets.UTF_8)),
					intConstants[8]);
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], keySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(encryptedBytes);
			byte[] plainBytes = cipher.doFinal(decodedBytes);
			return new String(plainBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings() {
		// Each slot below is written through the same intConstants value that readers use, so
		// strings[intConstants[8]] is "en" and strings[intConstants[9]] is the error prefix,
		// whatever those numbers are.
		strings = new String[intConstants[10]];
		strings[intConstants[0]] = " ";
		strings[intConstants[1]] = "";
		strings[intConstants[2]] = "";
		strings[intConstants[3]] = " ";
		strings[intConstants[4]] = "VALUTA";
		strings[intConstants[5]] = "MODALITA_PAGAMENTO_";
		strings[intConstants[6]] = "MESE_";
		strings[intConstants[7]] = " ";
		strings[intConstants[8]] = "en";
		strings[intConstants[9]] = "Error printing the receipt: ";
	}

	// Decrypts a Base64 string, keyed by the whole digest of the key
	private static String decryptDesTruncatedKey(String encryptedData, String keys) {
		try {
			byte[] encryptedBytes = encryptedData.getBytes(StandardCharsets.UTF_8);
			byte[] keyBytes = MessageDigest.getInstance("").digest(keys.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[2], keySpec);
			byte[] decodedBytes = Base64.getDecoder().decode(encryptedBytes);
			byte[] plainBytes = cipher.doFinal(decodedBytes);
			return new String(plainBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decodes a Base64 string and XORs it with the repeated seed characters
	private static String xorDecode(String toReorder, String seed) {
		byte[] encodedBytes = toReorder.getBytes(StandardCharsets.UTF_8);
		byte[] decodedBytes = Base64.getDecoder().decode(encodedBytes);
		toReorder = new String(decodedBytes, StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		int seedIndex = intConstants[0];
		char[] seedChars = seed.toCharArray();
		for (char ascii : toReorder.toCharArray()) {
			result.append((char) (ascii ^ seedChars[seedIndex % seedChars.length]));
			seedIndex++;
		}
		return String.valueOf(result);
	}

	// Indices and sizes used by the string table
	private static void initIntConstants() {
		intConstants = new int[11];
		intConstants[0] = (102 + 59 - 113 + 129 ^ 4 + 71 - 38 + 95) & ("   ".length() ^ (0xb1 ^ 0x87) ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 0xfe ^ 0x9f ^ (0x1e ^ 0x7b);
		intConstants[5] = 0x26 ^ 0x70 ^ (0xe2 ^ 0xb1);
		intConstants[6] = 68 + 112 - 120 + 77 ^ 111 + 62 - 97 + 67;
		intConstants[7] = 160 + 145 - 192 + 62 ^ 155 + 55 - 132 + 90;
		intConstants[8] = 0x6f ^ 0x67;
		intConstants[9] = 3 ^ 0x3e ^ (0x96 ^ 0xa2);
		intConstants[10] = 0x9a ^ 0x90;
	}

	/**
	 * Returns true only when n is strictly smaller than n2; equal values give false.
	 */
	private static boolean isLessThan(int n, int n2) {
		return n < n2;
	}

	/**
	 * Shared null test for the optional landlord and his name parts in writeData.
	 */
	private static boolean isNotNull(Object object) {
		return object != null;
	}

	// entry point
	public static void main(String[] args) {
		try {
			// Builds the Labels from the "en" slot, so label lookups in the test receipt resolve
			// for an English Locale.
			final Labels localizedLabels = new Labels(new Locale(strings[intConstants[8]]));
			PrintRicevuta.doTest(localizedLabels);
		} catch (Exception e) {
			// Any exception from the test run is reported on standard error as "Error printing the
			// receipt: " followed by its message, so main itself never throws; a null message
			// prints as "null".
			System.err.println(new StringBuilder(strings[intConstants[9]]).append(e.getMessage()));
		}

	}
	/**
	 * Requires a content stream that is open and inside a text-capable page, and non-null
	 * immobile, locazione and pagamenti, since those are dereferenced without checks; only
	 * locatore may be null. Each line places text at a fixed x and at a y obtained by subtracting
	 * a fixed offset from the converted A4 width, then passes both to UtilityPdf.addText.
	 */
	public static void writeData(PDPageContentStream contentStream, Labels localizedLabels, Immobile immobile, Locatore locatore,
			Locazione locazione, LocazionePagamenti pagamenti) throws Exception {
		float xVal = 0F;
		float yVal = 0F;

		// Font and colour apply to every addText call that follows until changed, so they are set
		// before the landlord block is drawn.
		contentStream.setFont(PDType1Font.HELVETICA, 8);
		contentStream.setNonStrokingColor(Color.BLACK);
		// When no landlord is given, all six block lines are skipped and the page starts with the
		// information lines.
		if (isNotNull(locatore)) {
			// Prima riga riquadro
			yVal = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(23).longValue();
			xVal = Long.valueOf(13).longValue();
			// Name line: the first name is followed by a single space only when present, and a
			// missing part becomes the empty string; first name "Nome" with no surname gives "Nome
			// ".
			UtilityPdf.addText(
					contentStream, xVal, yVal, new StringBuilder(isNotNull(locatore.getNome()) ? locatore.getNome() + strings[intConstants[0]] : strings[intConstants[1]])
							.append(isNotNull(locatore.getCognome()) ? locatore.getCognome() : strings[intConstants[2]]).toString());

			// Seconda riga riquadro
			yVal = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(26).longValue();
			xVal = Long.valueOf(13).longValue();
			// The remaining landlord fields are passed as returned, with no null check here.
			UtilityPdf.addText(contentStream, xVal, yVal, locatore.getCodFiscale());

			// Terza riga riquadro
			yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(29).longValue();
			xVal = Long.valueOf(13).longValue();
			UtilityPdf.addText(contentStream, xVal, yVal, locatore.getIndirizzo());

			// Quarta riga riquadro
			yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(32).longValue();
			xVal = Long.valueOf(13).longValue();
			UtilityPdf.addText(contentStream, xVal, yVal, locatore.getCitta());

			// Quinta riga riquadro
			yVal = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(35).longValue();
			xVal = Long.valueOf(13).longValue();
			UtilityPdf.addText(contentStream, xVal, yVal, locatore.getTelefono());

			// Sesta riga riquadro
			yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(38).longValue();
			xVal = Long.valueOf(13).longValue();
			UtilityPdf.addText(contentStream, xVal, yVal, locatore.getEmail());
		}

		// Prima riga informazioni
		contentStream.setFont(PDType1Font.HELVETICA, 11);
		contentStream.setNonStrokingColor(Color.BLACK);
		yVal = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(41).longValue();
		xVal = Long.valueOf(76).longValue();
		UtilityPdf.addText(contentStream, xVal, yVal, pagamenti.getNumRicevuta());

		yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(41).longValue();
		xVal = Long.valueOf(113).longValue();
		UtilityPdf.addText(contentStream, xVal, yVal,
				UtilityData.dateToString(pagamenti.getPagamentoData()));

		// Seconda riga informazioni
		yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(52).longValue();
		xVal = Long.valueOf(35).longValue();
		UtilityPdf.addText(contentStream, xVal, yVal, locazione.getNominativoConduttore());

		yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(52).longValue();
		xVal = Long.valueOf(107).longValue();
		UtilityPdf.addText(contentStream, xVal, yVal, locazione.getCodFiscaleCond());

		// Terza riga informazioni
		yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(58).longValue();
		xVal = Long.valueOf(35).longValue();
		// Amount followed by a space and the localized label for "VALUTA"; for example an amount
		// rendered as "500,00" gives "500,00 " plus that label.
		UtilityPdf.addText(contentStream, xVal, yVal,
				new StringBuilder(UtilityData.doubleToString(pagamenti.getPagamentoImporto())).append(strings[intConstants[3]])
				.append(localizedLabels.getLabel(strings[intConstants[4]])).toString());

		// Quarta riga informazioni
		yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(65).longValue();
		xVal = Long.valueOf(45).longValue();
		// The payment method is appended to the "MODALITA_PAGAMENTO_" prefix to form the label
		// key, so a method value X looks up "MODALITA_PAGAMENTO_X".
		UtilityPdf.addText(contentStream, xVal, yVal,
				localizedLabels.getLabel(new StringBuilder(strings[intConstants[5]]).append(pagamenti.getPagamentoModalita()).toString()));

		// Quinta riga informazioni
		yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(72).longValue();
		xVal = Long.valueOf(55).longValue();
		// Concatenating with "" turns a null address into the text "null" rather than passing null
		// to addText; the same applies to the city below.
		UtilityPdf.addText(contentStream, xVal, yVal, "" + immobile.getIndirizzo());

		// Sesta riga informazioni
		yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(78).longValue();
		xVal = Long.valueOf(32).longValue();
		UtilityPdf.addText(contentStream, xVal, yVal, "" + immobile.getCitta());

		// Settima riga informazioni
		yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(84).longValue();
		xVal = Long.valueOf(48).longValue();
		UtilityPdf.addText(contentStream, xVal, yVal, locazione.getContrattoNumero());

		yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(84).longValue();
		xVal = Long.valueOf(111).longValue();
		UtilityPdf.addText(contentStream, xVal, yVal,
				UtilityData.dateToString(locazione.getContrattoDataReg()));

		// Ottava riga informazioni
		yVal =  UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - Long.valueOf(91).longValue();
		xVal = Long.valueOf(37).longValue();
		// The month label is looked up under "MESE_" plus the month value and its leading
		// intConstants[5] characters are dropped; a label shorter than that makes substring throw
		// StringIndexOutOfBoundsException.
		final String mese = localizedLabels.getLabel(new StringBuilder(strings[intConstants[6]]).append(pagamenti.getPagamentoMese()).toString())
				.substring(intConstants[5]);
		// The last line joins the trimmed month label, a single space and the payment year.
		UtilityPdf.addText(
				contentStream, xVal, yVal, new StringBuilder(mese).append(strings[intConstants[7]]).append(pagamenti.getPagamentoAnno()).toString());

	}

}
