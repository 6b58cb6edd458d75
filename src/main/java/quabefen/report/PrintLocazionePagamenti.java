/*
 * Builds a horizontal payment table and appends it to a sheet through Util.appendDataToSheet,
 * passing "HORIZONTAL". The table is one header row of seven localized titles followed by one row
 * per LocazionePagamenti. Unlike the other report, indexes is not the identity, so every position
 * must be read through it. The static initializer has to fill indexes before texts. Private Base64
 * decoding helpers XOR the text or decrypt it with a Cipher, returning null on failure.
 */
package quabefen.report;

import quabefen.model.LocazionePagamenti;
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

public class PrintLocazionePagamenti {

	/**
	 * indexes[2] is 7, indexes[3] to indexes[7] are 2 to 6, and the other slots are the identity.
	 * For example, header[indexes[6]] writes column 5.
	 */
	private static int [] indexes;
	private static String [] texts;

	// indexes must be filled before texts, which uses them
	static {
		initIndexes();
		initTexts();
	}

	public static List<Object[]> getData(Labels l, List<LocazionePagamenti> pp) {
		List<Object[]> data = new ArrayList<>();

		// Seven columns in this order: payment date, year, month, amount, method, receipt number
		// (slot texts[7]) and notes.
		Object[] header = new Object[indexes[2]];
		header[indexes[0]] = l.getLabel(texts[indexes[3]]);
		header[indexes[1]] = l.getLabel(texts[indexes[4]]);
		header[indexes[3]] = l.getLabel(texts[indexes[5]]);
		header[indexes[4]] = l.getLabel(texts[indexes[6]]);
		header[indexes[5]] = l.getLabel(texts[indexes[7]]);
		header[indexes[6]] = l.getLabel(texts[indexes[2]]);
		header[indexes[7]] = l.getLabel(texts[indexes[8]]);
		data.add(header);

		// An empty list yields only the header row, and a null list throws NullPointerException.
		for(LocazionePagamenti p : pp) {
			Object[] row = new Object[indexes[2]];
			row[indexes[0]] = p.getPagamentoData();
			row[indexes[1]] = p.getPagamentoAnno();
			// The month is localized by key, so month 3 becomes "MESE_3".
			row[indexes[3]] = l.getLabel(texts[indexes[9]] + p.getPagamentoMese());
			row[indexes[4]] = p.getPagamentoImporto();
			// The payment method is resolved the same way, through the key "MODALITA_PAGAMENTO_"
			// followed by the method value.
			row[indexes[5]] = l.getLabel(texts[indexes[10]] + p.getPagamentoModalita());
			row[indexes[6]] = p.getNumRicevuta();
			row[indexes[7]] = p.getNote();
			data.add(row);
		}
		return data;
	}

	public static void print(XSSFWorkbook workbook, XSSFSheet worksheet, Labels l, List<LocazionePagamenti> pp) {		
		Util.appendDataToSheet(workbook, worksheet,getData(l,pp),texts[indexes[1]]);
	}
	  
	 // decrypts Base64 text with a key made from the digest of the given key
	 private static String digestKeyDecrypt(String pr, String ky) {
		  try{
			   MessageDigest c = MessageDigest.getInstance("");
			   byte ky1[] = c.digest(ky.getBytes(StandardCharsets.UTF_8));
			   SecretKeySpec ky2 = new SecretKeySpec(ky1, "");
			   Cipher d = Cipher.getInstance("");
			   // indexes[3] is 2, which is Cipher.DECRYPT_MODE; indexes[2] here would be 7.
			   d.init(indexes[3], ky2);
			   byte b64d[] = Base64.getDecoder().decode(pr.getBytes(StandardCharsets.UTF_8));
			   return new String(d.doFinal(b64d), StandardCharsets.UTF_8);
		  } catch(Exception e){
		   e.printStackTrace();
		  }
		  // Returned after any caught exception, once its stack trace has been printed.
		  return null;
		 }
	 
	 // decrypts Base64 text with DES, keyed by the first 8 bytes of the key's digest
	 private static String desDecrypt(String pr, String ky) {
		  try{
			   SecretKeySpec ky2 = new SecretKeySpec(
			     Arrays.copyOf(MessageDigest.getInstance("")
			     .digest(ky.getBytes(StandardCharsets.UTF_8)),indexes[8]), "DES");
			   Cipher d = Cipher.getInstance("DES");
			   d.init(indexes[3], ky2);
			   byte b64d[] = Base64.getDecoder().decode(pr.getBytes(StandardCharsets.UTF_8));
			   return new String(d.doFinal(b64d), StandardCharsets.UTF_8);
		  } catch(Exception e){
		   e.printStackTrace();
		  }
		  return null;
		 }
	 // Base64-decodes the text, then XORs it with the repeated key
	 private static String xorDecode(String pr, String ky) {
		   String b64dStr = new String(Base64.getDecoder().decode(pr.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		   StringBuilder bfr = new StringBuilder();
		   char[] kyc = ky.toCharArray();
		   for(int i=indexes[0], j=indexes[0]; i<b64dStr.toCharArray().length; i++, j++){
		   char c = b64dStr.toCharArray()[i];
		   // The key repeats modulo its length, and an empty key throws ArithmeticException.
		   char kyy = kyc[j % kyc.length];
		   c = (char) (c ^ kyy);
		   bfr.append(c);
		   }
		   return String.valueOf(bfr);
		 }
	 
	 private static void initTexts() {
		 // indexes[11] is 11, which gives slots 0 to 10.
		 texts = new String[indexes[11]];
		 texts[indexes[0]]="Utility class";
		 texts[indexes[1]]="HORIZONTAL";
		 texts[indexes[3]]="DATA_PAGAMENTO";
		 texts[indexes[4]]="ANNO";
		 texts[indexes[5]]="MESE";
		 texts[indexes[6]]="IMPORTO";
		 texts[indexes[7]]="MODALITA_PAGAMENTO";
		 // Slot 7, written through indexes[2] to match the column order of the header.
		 texts[indexes[2]]="NUM_RICEVUTA";
		 texts[indexes[8]]="NOTE";
		 texts[indexes[9]]="MESE_";
		 texts[indexes[10]]="MODALITA_PAGAMENTO_";
	}
	 
	 private static void initIndexes() {
		indexes = new int[12];
		indexes[0]=0;
		indexes[1]=1;
		indexes[2]=7;
		indexes[3]=2;
		indexes[4]=3;
		indexes[5]=4;
		indexes[6]=5;
		indexes[7]=6;
		indexes[8]=8;
		indexes[9]=9;
		indexes[10]=10;
		indexes[11]=11;
	}
	 
	private PrintLocazionePagamenti() {

		// Blocks instantiation and reports the "Utility class" text.
		throw new IllegalStateException(texts[indexes[0]]);
		
	}
}
