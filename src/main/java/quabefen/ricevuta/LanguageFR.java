/*
 * Draws a French-language rent receipt's data fields onto an existing PDF page content stream,
 * taking values from the property, landlord, lease and payment model objects. writeData sets font
 * and colour, writes an optional landlord header block, then places each receipt field at a fixed
 * X and a Y derived from one common base. Label keys and short text pieces come from two static
 * tables that the static initializer fills when the class loads, before any method can run. main
 * builds a French Labels object and hands it to PrintRicevuta.doTest.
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class LanguageFR
{	private static int[] intConstants;
	/**
	 * Label keys, separators and messages, read by index through intConstants.
	 */
	private static String[] stringTable;
	public static void writeData(PDPageContentStream contentStream, Labels myLabels, Immobile immobile, Locatore locatore, Locazione locazione, LocazionePagamenti pagamenti) throws Exception
	{	float myY = 0;
		float myX = 0;
		PDFont font = PDType1Font.HELVETICA;
		int fontSize = 8;
		Color fontColor = Color.BLACK;
		contentStream.setFont(font, fontSize);
		contentStream.setNonStrokingColor(fontColor);
		// Only the landlord block is optional; pagamenti, locazione and immobile are dereferenced
		// without checks, so a null one throws NullPointerException.
		if (isNotNull(locatore))
		{	String intestazione = "";
			// Each missing name part falls back to a table entry; with nome "A" and cognome "B"
			// the header reads "A B", since entry 0 is a single space.
			if (isNotNull(locatore.getNome()))
				intestazione = intestazione + locatore.getNome() + stringTable[intConstants[0]];
			else
				intestazione = intestazione + stringTable[intConstants[1]];
			if (isNotNull(locatore.getCognome()))
				intestazione = intestazione + locatore.getCognome();
			else
				intestazione = intestazione + stringTable[intConstants[2]];
			
			// Every Y is the same base minus an offset, so a larger offset gives a smaller value;
			// equal offsets, as at 41, 52 and 84, put two fields on the same Y at different X.
			myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(23);
			myX = Long.valueOf(13);
			UtilityPdf.addText(contentStream, myX, myY, intestazione );
			myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(26);
			myX = Long.valueOf(13);
			UtilityPdf.addText(contentStream, myX, myY, locatore.getCodFiscale() );
			myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(29);
			myX = Long.valueOf(13);
			UtilityPdf.addText(contentStream, myX, myY, locatore.getIndirizzo() );
			myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(32);
			myX = Long.valueOf(13);
			UtilityPdf.addText(contentStream, myX, myY, locatore.getCitta() );
			myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(35);
			myX = Long.valueOf(13);
			UtilityPdf.addText(contentStream, myX, myY, locatore.getTelefono() );
			myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(38);
			myX = Long.valueOf(13);
			UtilityPdf.addText(contentStream, myX, myY, locatore.getEmail() );
		}
		font = PDType1Font.HELVETICA;
		fontSize = 11;
		contentStream.setFont(font, fontSize);
		contentStream.setNonStrokingColor(fontColor);
		myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(41);
		myX = Long.valueOf(76);
		UtilityPdf.addText(contentStream, myX, myY, pagamenti.getNumRicevuta() );
		myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(41);
		myX = Long.valueOf(101);
		UtilityPdf.addText(contentStream, myX, myY, UtilityData.dateToString(pagamenti.getPagamentoData()) );
		myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(52);
		myX = Long.valueOf(32);
		UtilityPdf.addText(contentStream, myX, myY, locazione.getNominativoConduttore() );
		myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(52);
		myX = Long.valueOf(107);
		UtilityPdf.addText(contentStream, myX, myY, locazione.getCodFiscaleCond() );
		myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(58);
		myX = Long.valueOf(33);
		// The formatted amount, a space, then the text the labels give for the "VALUTA" key.
		UtilityPdf.addText(contentStream, myX, myY, UtilityData.doubleToString(pagamenti.getPagamentoImporto())+stringTable[intConstants[3]]+myLabels.getLabel(stringTable[intConstants[4]]));
		myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(65);
		myX = Long.valueOf(47);
		// The payment method is appended to the key prefix, so a method value of 2 looks up the
		// key "MODALITA_PAGAMENTO_2".
		UtilityPdf.addText(contentStream, myX, myY, myLabels.getLabel(stringTable[intConstants[5]]+pagamenti.getPagamentoModalita()));
		myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(71);
		myX = Long.valueOf(70);
		// Concatenating with a string literal turns a null address or city into the text "null"
		// rather than throwing.
		UtilityPdf.addText(contentStream, myX, myY, ""+immobile.getIndirizzo() );
		myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(78);
		myX = Long.valueOf(36);
		UtilityPdf.addText(contentStream, myX, myY, ""+immobile.getCitta() );
		myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(84);
		myX = Long.valueOf(62);
		UtilityPdf.addText(contentStream, myX, myY, locazione.getContrattoNumero() );
		myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(84);
		myX = Long.valueOf(113);
		UtilityPdf.addText(contentStream, myX, myY, UtilityData.dateToString(locazione.getContrattoDataReg()) );
		myY = UtilityPdf.ptTomm(PDRectangle.A4.getWidth())-Long.valueOf(91);
		myX = Long.valueOf(37);
		String mese = myLabels.getLabel(stringTable[intConstants[6]]+pagamenti.getPagamentoMese());
		// intConstants[5] is 5, so the first five characters of the month label are dropped; a
		// label shorter than five characters throws StringIndexOutOfBoundsException.
		mese = mese.substring(intConstants[5]);
		UtilityPdf.addText(contentStream, myX, myY, mese+stringTable[intConstants[7]]+pagamenti.getPagamentoAnno());
	}
	//UTILITY//
	private static boolean isNotNull(Object obj)
	{	return (obj != null);
	}
	/**
	 * Any exception from building the labels or from the test print is reported on stderr with the
	 * French prefix from entry 9, not rethrown.
	 */
	public static void main(String[] args)
	{	try
		{	Labels myLabels = new Labels(new java.util.Locale(stringTable[intConstants[8]]));
			PrintRicevuta.doTest(myLabels);
		}
		catch (Exception err)
		{	System.err.println(stringTable[intConstants[9]] + err.getMessage());
		}
	}
	//XOR DECODE//
	private static String xorDecode(String base64, String pwd)
	{	String data = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sbr = new StringBuilder();
		int y = 0;
		// Each character is XORed with the password character at index y modulo its length, so
		// with a 3-character password the fifth character (y = 4) uses password index 1; an empty
		// password makes the modulo throw ArithmeticException.
		for (char x:data.toCharArray()) 
		{	sbr.append((char)(x^pwd.toCharArray()[y%pwd.toCharArray().length]));
			y++;
		}
		return sbr.toString();
	}
	//DES//
	private static String decryptDes(String base64Cipher, String pwd)
	{	try 
		{	SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(pwd.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64Cipher.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} 
		catch (Exception err) 
		{	err.printStackTrace();
			return null;
		}
	}
	//AES//
	private static String decryptAes(String base64Cipher, String pwd)
	{	try
		{	SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(pwd.getBytes(StandardCharsets.UTF_8)), "");
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64Cipher.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception err)
		{	err.printStackTrace();
			// As in decryptDes, every failure yields null instead of an exception.
			return null;
		}
	}
	//INITIALIZATION//
	private static void initIntConstants()
	{	intConstants = new int[11];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 4;
		intConstants[5] = 5;
		intConstants[6] = 6;
		intConstants[7] = 7;
		intConstants[8] = 8;
		intConstants[9] = 9;
		intConstants[10] = 10;
	}
	// the texts are set once when the class loads
	private static void initStringTable()
	{	stringTable = new String[intConstants[10]];
		stringTable[intConstants[0]] = " ";
		stringTable[intConstants[1]] = "";
		stringTable[intConstants[2]] = "";
		stringTable[intConstants[3]] = " ";
		stringTable[intConstants[4]] = "VALUTA";
		stringTable[intConstants[5]] = "MODALITA_PAGAMENTO_";
		stringTable[intConstants[6]] = "MESE_";
		stringTable[intConstants[7]] = " ";
		stringTable[intConstants[8]] = "fr";
		stringTable[intConstants[9]] = "Erreur lors de l'impression du reçu : ";
	}
	/**
	 * initIntConstants must run first, because initStringTable sizes and indexes the table through
	 * intConstants; in the other order it throws NullPointerException while the class loads.
	 */
	static
	{	initIntConstants();
		initStringTable();
	}
}
