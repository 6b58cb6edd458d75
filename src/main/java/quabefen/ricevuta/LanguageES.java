/*
 * Draws the values of a rental payment receipt onto an existing PDF page content stream at fixed
 * coordinates, with labels in Spanish. `main` builds a Spanish `Labels` set and passes it to
 * `PrintRicevuta.doTest`. `writeData` takes the landlord, the property, the lease and the payment,
 * and writes the landlord block in 8-point type and the receipt body in 11-point type. Every
 * literal comes from `stringTable` through `intTable`, and the static initializer fills those two
 * tables in that order before any method runs.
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

public class LanguageES {

   private static String decryptAes(String data, String pwd) {
      try {
         MessageDigest sha = MessageDigest.getInstance("");
         SecretKeySpec sks = new SecretKeySpec(sha.digest(pwd.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(Cipher.DECRYPT_MODE, sks);
         byte[] encoded = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
         byte[] decoded = cipher.doFinal(encoded);
         return new String(decoded, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   private static String decryptDes(String data, String pwd) {
      try {
         MessageDigest sha = MessageDigest.getInstance("");
         byte[] key = Arrays.copyOf(sha.digest(pwd.getBytes(StandardCharsets.UTF_8)), intTable[8]);
         SecretKeySpec sks = new SecretKeySpec(key, "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(Cipher.DECRYPT_MODE, sks);
         byte[] encoded = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
         byte[] decoded = cipher.doFinal(encoded);
         return new String(decoded, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   private static String decryptXor(String data, String pwd) {
      byte[] byteData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
      data = new String(byteData, StandardCharsets.UTF_8);
      StringBuilder clear = new StringBuilder();
      char[] pwdChr = pwd.toCharArray();
      int pwdIdx = intTable[0];
      for (char c : data.toCharArray()) {
         c ^= pwdChr[pwdIdx % pwdChr.length];
         clear.append(c);
         pwdIdx++;
      }
      return String.valueOf(clear);
   }

   public static void main(String[] args) {
      try {
         // `stringTable[8]` is "es", so every label lookup made through this `Labels` instance
         // uses the Spanish locale.
         Labels labels = new Labels(new Locale(stringTable[intTable[8]]));
         PrintRicevuta.doTest(labels);
      } catch (Exception e) {
         // Failures are reported only on standard error, with a Spanish prefix taken from
         // `stringTable[9]` placed before the exception message.
         System.err.println(stringTable[intTable[9]] + e.getMessage());
      }
   }

   private static boolean isNotNull(Object o) {
      return (null != o);
   }

   /**
    * The landlord may be null, but `pagamento`, `locazione` and `immobile` are dereferenced
    * without checks, so callers must pass non-null values for them.
    */
   public static void writeData(PDPageContentStream content, Labels labels, Immobile immobile,Locatore locatore,Locazione locazione,
		   LocazionePagamenti pagamento) throws Exception {
		String s = null;
		float x = 0, y = 0;
	   content.setFont(PDType1Font.HELVETICA, 8);
		content.setNonStrokingColor(Color.BLACK);
		// With no landlord, the whole 8-point block is skipped and the receipt body is still
		// drawn.
		if (isNotNull(locatore)){
			// Builds the full name from the parts that are present: a non-null first name is
			// followed by a space, and a missing part contributes an empty string. For example,
			// first name "Ana" with no surname gives "Ana ", and both missing gives "".
			s = ((isNotNull(locatore.getNome())) ? locatore.getNome() +stringTable[intTable[0]] : stringTable[intTable[1]])
								+ ((isNotNull(locatore.getCognome())) ? locatore.getCognome() :stringTable[intTable[2]]);
			//Nominativo locatore
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 23;
	        // Each row's y is the A4 width converted by `ptTomm`, minus a fixed offset, and
	        // offsets grow by 3 for each landlord line (23, 26, … 38). All the landlord lines
	        // share x = 13.
	        x = 13;
	        UtilityPdf.addText(content, x, y, s);
	      //Cod.Fiscale
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 26;
	        x = 13;
	        UtilityPdf.addText(content, x, y, locatore.getCodFiscale());
	      //Indirizzo
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 29;
	        x = 13;
	        UtilityPdf.addText(content, x, y, locatore.getIndirizzo());
	      //Citta
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 32;
	        x = 13;
	        UtilityPdf.addText(content, x, y, locatore.getCitta());
	      //Telefono
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 35;
	        x = 13;
	        UtilityPdf.addText(content, x, y, locatore.getTelefono());
	      //Email
			y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 38;
	        x = 13;
	        UtilityPdf.addText(content, x, y, locatore.getEmail());
		}
		// The receipt body uses a larger font than the landlord block, and the colour is set again
		// before drawing it.
		content.setFont(PDType1Font.HELVETICA, 11);
		content.setNonStrokingColor(Color.BLACK);
		// Numero ricevuta
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 41;
        x = 76;
        // The receipt number and the date share offset 41, so they sit on one row and differ only
        // in x (76 and 102).
        UtilityPdf.addText(content, x, y, pagamento.getNumRicevuta());
        // Data ricevuta
        y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 41;
        x = 102;
        UtilityPdf.addText(content, x, y, UtilityData.dateToString(pagamento.getPagamentoData()));
		// Dichiara
		y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 52;
        x = 35;
        UtilityPdf.addText(content, x, y, locazione.getNominativoConduttore());
      //Cod.Fiscale conduttore
        y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 52;
        x = 107;
        UtilityPdf.addText(content, x, y, locazione.getCodFiscaleCond());
        // Importo pagamento
        y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 58;
        x = 34;
        // The formatted amount is followed by a space and the localized text stored under the key
        // "VALUTA".
        UtilityPdf.addText(content, x, y, UtilityData.doubleToString(pagamento.getPagamentoImporto()) 
        		+ stringTable[intTable[3]] + labels.getLabel(stringTable[intTable[4]]));
        // Modalita pagamento
        y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 65;
        x = 44;
        // The label key is built by appending the payment method to "MODALITA_PAGAMENTO_", so each
        // method value needs its own entry in the labels.
        UtilityPdf.addText(content, x, y, labels.getLabel(stringTable[intTable[5]] 
        		+ pagamento.getPagamentoModalita()));
        // Immobile indirizzo
        y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 72;
        x = 61;
        // Concatenating with an empty string turns whatever `getIndirizzo` returns into a String
        // before it is passed to `addText`.
        UtilityPdf.addText(content, x, y, immobile.getIndirizzo() + "");
        // Immobile città
        y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 78;
        x = 37;
        UtilityPdf.addText(content, x, y, immobile.getCitta() + "");
        // Num. contratto
        y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 84;
        x = 48;
        // The contract number and the registration date share offset 84 and differ only in x (48
        // and 113).
        UtilityPdf.addText(content, x, y, locazione.getContrattoNumero());
        // Data contratto
        y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 84;
        x = 113;
        UtilityPdf.addText(content, x, y, UtilityData.dateToString(locazione.getContrattoDataReg()));
        // Mese contratto
        y = UtilityPdf.ptTomm(PDRectangle.A4.getWidth()) - 91;
        x = 34;
        // Looks up the month label under "MESE_" followed by the payment month.
        s = labels.getLabel(stringTable[intTable[6]] 
                + pagamento.getPagamentoMese());
        // `intTable[5]` is 5, so the first five characters of the month label are dropped. A label
        // shorter than five characters would throw a `StringIndexOutOfBoundsException` here.
        s = s.substring(intTable[5]);
        // The trimmed month text, a space and the payment year form the last line.
        UtilityPdf.addText(content, x, y, s + stringTable[intTable[7]] + 
        		pagamento.getPagamentoAnno());
	}

   /**
    * Stores `intTable[i] = i` for i from 0 to 10, so `stringTable[intTable[k]]` is simply
    * `stringTable[k]`.
    */
   private static void initIntTable() {
      intTable = new int[11];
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

   private static void initStringTable() {
      // The size comes from `intTable[10]`, which is 10, giving valid indices 0 through 9. This is
      // why `intTable` must be filled first.
      stringTable = new String[intTable[10]];
      stringTable[intTable[0]] = " ";
      stringTable[intTable[1]] = "";
      stringTable[intTable[2]] = "";
      stringTable[intTable[3]] = " ";
      stringTable[intTable[4]] = "VALUTA";
      stringTable[intTable[5]] = "MODALITA_PAGAMENTO_";
      stringTable[intTable[6]] = "MESE_";
      stringTable[intTable[7]] = " ";
      stringTable[intTable[8]] = "es";
      stringTable[intTable[9]] = "Error al imprimir el recibo: ";
   }

   private static String[] stringTable;

   private static int[] intTable;
static {
      initIntTable();
      initStringTable();
   }
}
