/*
 * Turns one Immobile into a two-column table of localized label and value rows and appends it to a
 * sheet through Util.appendDataToSheet, passing the "VERTICAL" text as the last argument. The
 * static initializer fills indexes and then texts. Every array size, cell position and text lookup
 * goes through indexes, and texts holds the label keys that Labels.getLabel resolves. Private
 * helpers Base64-decode a string and then XOR it or run it through a Cipher, returning the result
 * or null on failure.
 */
package quabefen.report;

import quabefen.model.Immobile;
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

public class PrintImmobile {

	/**
	 * Here every slot holds its own position (indexes[k] is k for 0 to 13), so indexes[2] serves
	 * both as the row width of two cells and as the texts slot for "DESCRIZIONE".
	 */
	private static int[] indexes;
	private static String [] texts;

	// indexes must be filled before texts, which uses them
	static {
		initIndexes();
		initTexts();
	}

	public static void print(XSSFWorkbook workbook, XSSFSheet worksheet, Labels l, Immobile i) {
		
		Util.appendDataToSheet(workbook, worksheet, getData(l, i),texts[indexes[1]]);
	}

	private static void initTexts() {
			 // The array size is indexes[13], which is 13, so slots 0 to 12 are filled below.
			 texts = new String[indexes[13]];
			 texts[indexes[0]]="Utility class";
			 texts[indexes[1]]="VERTICAL";
			 texts[indexes[2]]="DESCRIZIONE";
			 texts[indexes[3]]="INDIRIZZO";
			 texts[indexes[4]]="CITTA";
			 texts[indexes[5]]="CAP";
			 texts[indexes[6]]="DATA_ACQUISTO";
			 texts[indexes[7]]="CODICE_QUOTA_PROPRIETA";
			 texts[indexes[8]]="NOTE";
			 texts[indexes[9]]="REPERTORIO";
			 texts[indexes[10]]="RACCOLTA";
			 texts[indexes[11]]="QUOTA_PROPRIETA";
			 // This key is a prefix: getData appends the quota value to it to form a second label
			 // key.
			 texts[indexes[12]]="QUOTA_PROPRIETA_";
	}         

	private static void initIndexes() {
		indexes= new int[14];
		indexes[0]=0;
		indexes[1]=1;
		indexes[2]=2;
		indexes[3]=3;
		indexes[4]=4;
		indexes[5]=5;
		indexes[6]=6;
		indexes[7]=7;
		indexes[8]=8;
		indexes[9]=9;
		indexes[10]=10;
		indexes[11]=11;
		indexes[12]=12;
		indexes[13]=13;
	}
	
	private PrintImmobile() {
		// Throws on every construction, including through reflection, because the class only
		// offers static methods.
		throw new IllegalStateException(texts[indexes[0]]);
	}

	/**
	 * Produces ten rows in a fixed order, with the label in cell 0 and the raw getter value in
	 * cell 1. Null getter values are stored as they are.
	 */
	public static List<Object[]> getData(Labels l, Immobile i) {

		List<Object[]> data = new ArrayList<>();

		Object[] descrizioneRow = new Object[indexes[2]];
		descrizioneRow[indexes[0]] = l.getLabel(texts[indexes[2]]);
		descrizioneRow[indexes[1]] = i.getDescrizione();
		data.add(descrizioneRow);

		Object[] indirizzoRow = new Object[indexes[2]];
		indirizzoRow[indexes[0]] = l.getLabel(texts[indexes[3]]);
		indirizzoRow[indexes[1]] = i.getIndirizzo();
		data.add(indirizzoRow);

		Object[] cittaRow = new Object[indexes[2]];
		cittaRow[indexes[0]] = l.getLabel(texts[indexes[4]]);
		cittaRow[indexes[1]] = i.getCitta();
		data.add(cittaRow);

		Object[] capRow = new Object[indexes[2]];
		capRow[indexes[0]] = l.getLabel(texts[indexes[5]]);
		capRow[indexes[1]] = i.getCap();
		data.add(capRow);

		Object[] dataAcquistoRow = new Object[indexes[2]];
		dataAcquistoRow[indexes[0]] = l.getLabel(texts[indexes[6]]);
		dataAcquistoRow[indexes[1]] = i.getDataAcquisto();
		data.add(dataAcquistoRow);

		Object[] quotaProprietaRow = new Object[indexes[2]];
		quotaProprietaRow[indexes[0]] = l.getLabel(texts[indexes[7]]);
		quotaProprietaRow[indexes[1]] = i.getQuotaProprieta();
		data.add(quotaProprietaRow);

		Object[] noteRow = new Object[indexes[2]];
		noteRow[indexes[0]] = l.getLabel(texts[indexes[8]]);
		noteRow[indexes[1]] = i.getNote();
		data.add(noteRow);

		Object[] repertorioRow = new Object[indexes[2]];
		repertorioRow[indexes[0]] = l.getLabel(texts[indexes[9]]);
		repertorioRow[indexes[1]] = i.getRepertorio();
		data.add(repertorioRow);

		Object[] raccoltaRow = new Object[indexes[2]];
		raccoltaRow[indexes[0]] = l.getLabel(texts[indexes[10]]);
		raccoltaRow[indexes[1]] = i.getRaccolta();
		data.add(raccoltaRow);
		
		Object[] quotaProprietaLabelRow = new Object[indexes[2]];
		quotaProprietaLabelRow[indexes[0]] = l.getLabel(texts[indexes[11]]);
		// The value cell is itself a label lookup: a quota of 50 gives the key
		// "QUOTA_PROPRIETA_50", and a null quota gives "QUOTA_PROPRIETA_null" through string
		// concatenation.
		quotaProprietaLabelRow[indexes[1]] = l.getLabel(texts[indexes[12]]+i.getQuotaProprieta());
		data.add(quotaProprietaLabelRow);
				return data;
	}
	
	// Base64-decodes the text, then XORs it with the repeated key
	private static String xorDecode(String pr, String ky) {
		   // The decoded bytes are read as UTF-8 first, so the XOR below works on chars rather
		   // than raw bytes.
		   String b64dStr = new String(Base64.getDecoder().decode(pr.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		   StringBuilder bfr = new StringBuilder();
		   char[] kyc = ky.toCharArray();
		   // j advances with i and is taken modulo the key length, so the key repeats. With a key
		   // of length 3, char 4 uses key char 1. An empty key makes the modulo throw
		   // ArithmeticException.
		   for(int i=indexes[0], j=indexes[0]; i<b64dStr.toCharArray().length; i++, j++){
		   char c = b64dStr.toCharArray()[i];
		   char kyy = kyc[j % kyc.length];
		   c = (char) (c ^ kyy);
		   bfr.append(c);
		   }
		   return String.valueOf(bfr);
		 
	}
	
	// decrypts Base64 text with a key made from the digest of the given key
	private static String digestKeyDecrypt(String pr, String ky) {
	  try{
		   MessageDigest c = MessageDigest.getInstance("");
		   byte ky1[] = c.digest(ky.getBytes(StandardCharsets.UTF_8));
		   SecretKeySpec ky2 = new SecretKeySpec(ky1, "");
		   Cipher d = Cipher.getInstance("");
		   // indexes[2] is 2, the value of Cipher.DECRYPT_MODE.
		   d.init(indexes[2], ky2);
		   byte b64d[] = Base64.getDecoder().decode(pr.getBytes(StandardCharsets.UTF_8));
		   return new String(d.doFinal(b64d), StandardCharsets.UTF_8);
	  } catch(Exception e){
	   e.printStackTrace();
	  }
	  return null;
	 }
	
	
	// decrypts Base64 text with DES, keyed by the first 8 bytes of the key's digest
	private static String desDecrypt(String pr, String ky) {
	  try{
		   SecretKeySpec ky2 = new SecretKeySpec(
		     Arrays.copyOf(MessageDigest.getInstance("")
		     .digest(ky.getBytes(StandardCharsets.UTF_8)),indexes[8]), "DES");
		   Cipher d = Cipher.getInstance("DES");
		   d.init(indexes[2], ky2);
		   byte b64d[] = Base64.getDecoder().decode(pr.getBytes(StandardCharsets.UTF_8));
		   return new String(d.doFinal(b64d), StandardCharsets.UTF_8);
	  } catch(Exception e){
	   e.printStackTrace();
	  }
	  return null;
	 }
}
