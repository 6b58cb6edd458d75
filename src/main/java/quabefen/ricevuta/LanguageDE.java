/*
 * Fills one rent-payment receipt page by drawing landlord, receipt, tenant, amount, property,
 * contract and month values at fixed coordinates through UtilityPdf.addText. A static initializer
 * first builds an index table and then a string table of separators, label-key prefixes, a locale
 * code and an error message. writeData reads those strings by index and resolves localized text
 * through the Labels it is given. main builds Labels for the "de" locale and passes them to
 * PrintRicevuta.doTest.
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

/**
 * Stampa di un ricevuta di pagamento in PDF<br>
 */
public class LanguageDE {
	/** stringhe */
	private static String[] stringTable;
	
	static {
		// The index table must be built first, because initStringTable sizes and indexes
		// stringTable from intTable; the intTable field declared further down has no initializer,
		// so reaching it does not reset the array.
		initIntTable();
		initStringTable();
	}

	private static String decryptAes(String encoded, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec keySpec = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initStringTable() {		
		// intTable[10] is 10, so the table holds slots 0–9; since intTable maps each index to
		// itself, stringTable[intTable[k]] is simply stringTable[k].
		stringTable = new String[intTable[10]];
		stringTable[intTable[0]] = " ";
		stringTable[intTable[1]] = "";
		stringTable[intTable[2]] = "";
		stringTable[intTable[3]] = " ";
		stringTable[intTable[4]] = "VALUTA";
		stringTable[intTable[5]] = "MODALITA_PAGAMENTO_";
		stringTable[intTable[6]] = "MESE_";
		stringTable[intTable[7]] = " ";
		stringTable[intTable[8]] = "de";
		stringTable[intTable[9]] = "Fehler beim Drucken der Quittung: ";
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static String decodeXor(String encoded, String key) {
		byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
		encoded = new String(decodedBytes, StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intTable[0];
		for (char c : encoded.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return result.toString();
	}

	private static void initIntTable() {
		// Eleven slots where slot i holds i, so slots 0–9 address the string table and slot 10
		// gives its length.
		intTable = new int[11];
		// Inizializzazione dei valori dell'array
		intTable[0] = 0;
		intTable[1] = 1;
		intTable[2] = 2;
		intTable[3] = 3;
		intTable[4] = 4;
		intTable[5] = 5;
		intTable[6] = 6;
		intTable[7] = 7;
		intTable[8] = 8;
		intTable[9] = 9;
		intTable[10] = 10;
	}

	private static String decryptDes(String encoded, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/* tabella degli indici */
	private static int[] intTable;

	/**
	 * Inserimento dei dati all'interno del documento
	 * 
	 * @param pdfStream stream della pagina
	 * @param labels etichette della lingua
	 * @param immobile immobile locato
	 * @param locatore locatore
	 * @param locazione locazione
	 * @param pagamenti pagamento della ricevuta
	 * @throws Exception 
	 */
	public static void writeData(PDPageContentStream pdfStream, Labels labels, Immobile immobile, Locatore locatore, Locazione locazione, LocazionePagamenti pagamenti) throws Exception {
		String dataVal = null;
		float x = 0f;
		float y = 0f;

		// LOCATORE
		pdfStream.setFont(PDType1Font.HELVETICA, 8);
		pdfStream.setNonStrokingColor(Color.BLACK);
		String nome, cognome;
		// With no landlord the whole six-line header block is skipped, but the size-8 font stays
		// set until it is switched to 11 below.
		if (isNotNull(locatore)) {
 			// nome/cognome
			if (isNotNull(locatore.getNome()))
				nome = locatore.getNome() + stringTable[intTable[0]];
			else
				nome = stringTable[intTable[1]];
			if (isNotNull(locatore.getCognome()))
				cognome = locatore.getCognome();
			else
				cognome = stringTable[intTable[2]];
			// The first name carries its trailing space, so first name "A" and surname "B" give "A
			// B"; a missing first name leaves only the surname, and a missing surname leaves the
			// first name with its trailing space.
			dataVal = nome + cognome;
			// Each row's y is the value UtilityPdf.ptTomm returns for the A4 page width minus a
			// fixed offset, so a larger offset places the row lower on the page; the landlord rows
			// step by 3 from 23 to 38 at x 13.
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 23l;
			x = 13l;
			UtilityPdf.addText(pdfStream, x, y, dataVal);
	
			// codice fiscale
			dataVal = locatore.getCodFiscale();
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 26l;
			x = 13l;
			UtilityPdf.addText(pdfStream, x, y, dataVal);		 
	
			// indirizzo
			dataVal = locatore.getIndirizzo();
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 29l;
			x = 13l;
			UtilityPdf.addText(pdfStream, x, y, dataVal);		 
	
			// città
			dataVal = locatore.getCitta();
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 32l;
			x = 13l;
			UtilityPdf.addText(pdfStream, x, y, dataVal);
	
			// telefono
			dataVal = locatore.getTelefono();
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 35l;
			x = 13l;
			UtilityPdf.addText(pdfStream, x, y, dataVal);
	
			// email
			dataVal = locatore.getEmail();
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 38l;
			x = 13l;
			UtilityPdf.addText(pdfStream, x, y, dataVal);
		}
		// From here on pagamenti, locazione and immobile are dereferenced without checks, so all
		// three must be non-null.
		pdfStream.setFont(PDType1Font.HELVETICA, 11);
		pdfStream.setNonStrokingColor(Color.BLACK);

		// NUMERO RICEVUTA
		dataVal = pagamenti.getNumRicevuta();
		// Receipt number and payment date share the offset-41 row, at x 76 and x 111.
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 41l;
		x = 76l;
		UtilityPdf.addText(pdfStream, x, y, dataVal);

		// DATA
		dataVal = UtilityData.dateToString(pagamenti.getPagamentoData());
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 41l;
		x = 111l;
		UtilityPdf.addText(pdfStream, x, y, dataVal);

		// NOME E COGNOME DEL CONDUTTORE
		dataVal = locazione.getNominativoConduttore();
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 52l;
		x = 36l;
		UtilityPdf.addText(pdfStream, x, y, dataVal);

		// CODICE FISCALE DEL CONDUTTORE
		dataVal = locazione.getCodFiscaleCond();
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 52l;
		x = 108l;
		UtilityPdf.addText(pdfStream, x, y, dataVal);

		// IMPORTO DEL PAGAMENTO
		dataVal = UtilityData.doubleToString(pagamenti.getPagamentoImporto())+ stringTable[intTable[3]] + labels.getLabel(stringTable[intTable[4]]);
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 58l;
		x = 36l;
		UtilityPdf.addText(pdfStream, x, y, dataVal);

		// MODALITÀ DEL PAGAMENTO
		dataVal = labels.getLabel(stringTable[intTable[5]] + pagamenti.getPagamentoModalita());
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 65l;
		x = 37l;
		UtilityPdf.addText(pdfStream, x, y, dataVal);

		// INDIRIZZO IMMOBILE
		dataVal = "" + immobile.getIndirizzo();
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 72l;
		x = 56l;
		UtilityPdf.addText(pdfStream, x, y, dataVal);

		// COMUNE IMMOBILE
		dataVal = "" + immobile.getCitta();
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 78l;
		x = 31l;
		UtilityPdf.addText(pdfStream, x, y, dataVal);

		// NUMERO CONTRATTO
		dataVal = locazione.getContrattoNumero();
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 84l;
		x = 49l;
		UtilityPdf.addText(pdfStream, x, y, dataVal);

		// DATA REGISTRAZIONE CONTRATTO
		dataVal = UtilityData.dateToString(locazione.getContrattoDataReg());
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 84l;
		x = 111l;
		UtilityPdf.addText(pdfStream, x, y, dataVal);

		// MESE PAGAMENTO
		dataVal = labels.getLabel(stringTable[intTable[6]] + pagamenti.getPagamentoMese());
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 91l;
		x = 34l;
		// Drops the first five characters of the resolved label, so a label shorter than five
		// characters makes substring throw.
		dataVal = dataVal.substring(intTable[5]);
		// The trimmed month label, a space and the year form the last row, at offset 91.
		UtilityPdf.addText(pdfStream, x, y, dataVal + stringTable[intTable[7]] + pagamenti.getPagamentoAnno());
	}

	/**
	 * Test della stampa della ricevuta
	 */
	public static void main(String[] args) {
		Labels labels=null;
		// Labels are created for the locale built from stringTable[8], "de", before the test print
		// runs.
		try {
			// - Impostazione della lingua del documento
			labels = new Labels(new Locale(stringTable[intTable[8]]));
			// - Stampa della ricevuta
			PrintRicevuta.doTest(labels);
	
		} catch (Exception e) {
				// Any failure while building the labels or printing is reported on standard error
				// as the fixed message followed by the exception's own message, and is not
				// rethrown.
				System.err.println( stringTable[intTable[9]] + e.getMessage());
		}
	};
}
