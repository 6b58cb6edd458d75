/*
 * Builds spreadsheet rows that describe mortgage records and appends them to an Apache POI sheet
 * through Util.appendDataToSheet. print picks between two layouts: a table with a header row and
 * one row per mortgage, used when more than one record is given, or a two-column label/value
 * listing of a single record. Headers and row labels come from Labels lookups keyed by strings in
 * stringConstants, and every array size and index comes from intConstants. The static initializer
 * fills both tables once, before any method can run. The class also holds private helpers that
 * decode Base64 text with XOR or a cipher.
 */
package quabefen.report;

import quabefen.model.Mutuo;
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

/**
 * Static-only holder: every member is static and instances cannot be created.
 */
public class PrintMutuo {

   private PrintMutuo() {
      // Throwing here also blocks instantiation through reflection; the message is taken from the
      // string table, which the static block has already filled by this point.
      throw new IllegalStateException(stringConstants[0]);
   }

   static {
      // The order matters: initStringConstants sizes and indexes its array with intConstants
      // values, so calling it first would throw NullPointerException.
      initIntConstants();
      initStringConstants();
   }
   
   /**
    * Any list with more than one element takes the horizontal layout tagged "HORIZONTAL". An empty
    * or single-element list takes the vertical layout tagged "VERTICAL". A null list appends
    * nothing at all.
    */
   public static void print(XSSFWorkbook workbook, XSSFSheet sheet, Labels label, List<Mutuo> mutui) {
      if (isNotNull(mutui)) {
         // intConstants[1] is the length of a one-space string, so this tests size > 1; for
         // example, size 2 goes horizontal and size 1 goes vertical.
         if (isGreater(mutui.size(), intConstants[1])) {
            Util.appendDataToSheet(
                  workbook,
                  sheet,
                  getDataHorizontal(label, mutui),
                  stringConstants[intConstants[1]]);
         } else {
            Util.appendDataToSheet(
                  workbook,
                  sheet,
                  getDataVertical(label, mutui),
                  stringConstants[intConstants[2]]);
         }
      }
   }
   
   /**
    * These two fields have no initializers on purpose. Static initializers run in textual order,
    * so adding "= null" here would wipe the values that the static block above has already set.
    */
   private static int[] intConstants;
   private static String[] stringConstants;
   
   private static boolean isGreater(int n, int target) {
      return n > target;
   }
   
   private static boolean isNotNull(Object obj) {
      return obj != null;
   }
   
   private static void initIntConstants() {
      // Slot intConstants[48] of this array sets the length of stringConstants, so adding a string
      // key needs a matching index here and possibly a larger size.
      intConstants = new int[49];
      intConstants[0] = (((0x85 ^ 0x92) & ~(0x44 ^ 0x53)));
      // The string-length forms give plain small values: intConstants[1] is 1, [2] is 2 and [4] is
      // 3; these serve as column positions and as the width of a vertical row.
      intConstants[1] = (" ".length());
      intConstants[2] = ("  ".length());
      intConstants[3] = (0x4f ^ 0x40);
      intConstants[4] = ("   ".length());
      intConstants[5] = (((0x1f ^ 0x6a ^ (0xee ^ 0x9f))));
      intConstants[6] = (0x23 ^ 0x26);
      intConstants[7] = (0x3a ^ 0x3c);
      intConstants[8] = (0x3c ^ 0x3b);
      intConstants[9] = (((58 + 85 - 73 + 91 ^ 129 + 133 - 158 + 65)));
      intConstants[10] = (0x6e ^ 0x67);
      intConstants[11] = (0x44 ^ 0x4e);
      intConstants[12] = (0x79 ^ 0x72);
      intConstants[13] = (((79 + 59 - 39 + 53 ^ 78 + 135 - 117 + 52)));
      intConstants[14] = (((0xf ^ 2)));
      intConstants[15] = (((60 + 73 - 79 + 89 ^ 100 + 99 - 107 + 37)));
      intConstants[16] = (0xfc ^ 0xb3 ^ (0xca ^ 0x95));
      intConstants[17] = (((122 + 35 - 135 + 134 ^ 40 + 128 - 146 + 119)));
      intConstants[18] = (0x24 ^ 0x36);
      intConstants[19] = (((59 + 134 - 63 + 24 ^ 16 + 22 - -66 + 33)));
      intConstants[20] = (((0xed ^ 0x98 ^ (0x43 ^ 0x22))));
      intConstants[21] = (0x18 ^ 0xd);
      intConstants[22] = (0x7 ^ 0x11);
      intConstants[23] = (((1 + 17 - 16 + 156 ^ 62 + 122 - 168 + 121)));
      intConstants[24] = (0x75 ^ 0x6d);
      intConstants[25] = (((181 + 118 - 240 + 164 ^ 61 + 122 - 167 + 182)));
      intConstants[26] = (0x96 ^ 0x8c);
      intConstants[27] = (0x92 ^ 0x89);
      intConstants[28] = (0x45 ^ 0x59);
      intConstants[29] = (0xb6 ^ 0xab);
      intConstants[30] = (0x40 ^ 0x5e);
      intConstants[31] = (0x38 ^ 0x27);
      intConstants[32] = (((0x93 ^ 0x8a ^ (0x7e ^ 0x47))));
      intConstants[33] = (((0xb2 ^ 0x93)));
      intConstants[34] = (0xbf ^ 0x9d);
      intConstants[35] = (((8 + 144 - 15 + 94 ^ 116 + 16 - -56 + 8)));
      intConstants[36] = (((0x45 ^ 0x61)));
      intConstants[37] = (((0x6c ^ 0x49)));
      intConstants[38] = (0x8c ^ 0xaa);
      intConstants[39] = (0x48 ^ 0x6f);
      intConstants[40] = (((79 + 184 - 188 + 116 ^ 53 + 29 - 79 + 148)));
      intConstants[41] = (0xbf ^ 0x96);
      intConstants[42] = (((0x4a ^ 0x60)));
      intConstants[43] = (0x99 ^ 0xb2);
      intConstants[44] = (0xb9 ^ 0x95);
      intConstants[45] = (0x3f ^ 0x12);
      intConstants[46] = (((125 + 139 - 153 + 49 ^ 68 + 61 - 102 + 115)));
      intConstants[47] = (0xe8 ^ 0xab ^ (0xfb ^ 0x97));
      intConstants[48] = (((0x56 ^ 0x66)));
   }
   
   private static void initStringConstants() {
      // Each label key below is stored at a slot chosen by an intConstants value. The vertical
      // layout uses its own second set of slots, each key followed by a placeholder used when
      // there is no record.
      stringConstants = new String[intConstants[48]];
      stringConstants[intConstants[0]] = "Utility class";
      stringConstants[intConstants[1]] = "HORIZONTAL";
      stringConstants[intConstants[2]] = "VERTICAL";
      stringConstants[intConstants[4]] = "NOTAIO";
      stringConstants[intConstants[5]] = "DATA_STIPULA";
      stringConstants[intConstants[6]] = "DATA_ESTINZIONE";
      stringConstants[intConstants[7]] = "ISTITUTO_BANCARIO";
      stringConstants[intConstants[8]] = "IMPORTO_EROGATO";
      stringConstants[intConstants[9]] = "IMPORTO_RATA";
      stringConstants[intConstants[10]] = "CODICE_TIPO_TASSO";
      stringConstants[intConstants[11]] = "TIPO_TASSO";
      stringConstants[intConstants[12]] = "REFERENTE_NOMINATIVO";
      stringConstants[intConstants[13]] = "REFERENTE_TELEFONO";
      stringConstants[intConstants[14]] = "REFERENTE_MAIL";
      stringConstants[intConstants[15]] = "DURATA";
      stringConstants[intConstants[3]] = "PENALE_IN_PERC";
      stringConstants[intConstants[16]] = "INTESTATARIO";
      stringConstants[intConstants[17]] = "GARANTE";
      stringConstants[intConstants[18]] = "TIPO_TASSO_";
      stringConstants[intConstants[19]] = "NOTAIO";
      stringConstants[intConstants[20]] = "";
      stringConstants[intConstants[21]] = "DATA_STIPULA";
      stringConstants[intConstants[22]] = "";
      stringConstants[intConstants[23]] = "DATA_ESTINZIONE";
      stringConstants[intConstants[24]] = "";
      stringConstants[intConstants[25]] = "ISTITUTO_BANCARIO";
      stringConstants[intConstants[26]] = "";
      stringConstants[intConstants[27]] = "IMPORTO_EROGATO";
      stringConstants[intConstants[28]] = "";
      stringConstants[intConstants[29]] = "IMPORTO_RATA";
      stringConstants[intConstants[30]] = "";
      stringConstants[intConstants[31]] = "TIPO_TASSO";
      stringConstants[intConstants[32]] = "TIPO_TASSO_";
      stringConstants[intConstants[33]] = "";
      stringConstants[intConstants[34]] = "REFERENTE_NOMINATIVO";
      stringConstants[intConstants[35]] = "";
      stringConstants[intConstants[36]] = "REFERENTE_TELEFONO";
      stringConstants[intConstants[37]] = "";
      stringConstants[intConstants[38]] = "REFERENTE_MAIL";
      stringConstants[intConstants[39]] = "";
      stringConstants[intConstants[40]] = "DURATA";
      stringConstants[intConstants[41]] = "";
      stringConstants[intConstants[42]] = "PENALE_IN_PERC";
      stringConstants[intConstants[43]] = "";
      stringConstants[intConstants[44]] = "INTESTATARIO";
      stringConstants[intConstants[45]] = "";
      stringConstants[intConstants[46]] = "GARANTE";
      stringConstants[intConstants[47]] = "";
   }
   
   // Base64-decodes the input, then XORs each char with the repeating key
   private static String xorDecode(String str, String key) {
      // Decoding happens first, so the XOR runs over the characters of the decoded UTF-8 text, not
      // over raw bytes.
      str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder output = new StringBuilder();
      // The key position starts at intConstants[0] and advances once per character, wrapping
      // modulo the key length. With a start of 0 and a three-character key, the positions run 0,
      // 1, 2, 0, 1 and so on. An empty key makes the modulo throw ArithmeticException.
      int KeySize = intConstants[0];
      char[] keychars = key.toCharArray();
      for (char ch : str.toCharArray()) {
         output.append((char) (ch ^ keychars[(KeySize++) % keychars.length]));
      }
      return String.valueOf(output);
   }

   // DES decryption with a key taken from the first bytes of the hashed key string
   private static String decryptDes(String EncryptedString, String key) {
      try {
         // The key bytes are the digest of the UTF-8 key string, cut to the first intConstants[9]
         // bytes by Arrays.copyOf before use as a DES key.
         SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
               .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE, so the cipher is set up to
         // decrypt.
         cipher.init(intConstants[2], secretKey);
         byte[] plainText = cipher.doFinal(Base64.getDecoder().decode(EncryptedString.getBytes(StandardCharsets.UTF_8)));
         return new String(plainText, StandardCharsets.UTF_8);
      } catch (Exception e) {
         // Any failure, such as a bad algorithm name, bad key or bad Base64, is printed and turned
         // into a null return. Callers must check for null instead of catching an exception.
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptCipher(String EncryptedString, String key) {
      try {
         SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
               .digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         // Mode 2 is Cipher.DECRYPT_MODE here as well. Unlike decryptDes, the full digest is used
         // as the key without truncation.
         cipher.init(intConstants[2], secretKey);
         byte[] plainText = cipher.doFinal(Base64.getDecoder().decode(EncryptedString.getBytes(StandardCharsets.UTF_8)));
         return new String(plainText, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Row 0 holds the localized headers; each later row holds one mortgage, and each value sits at
    * the same index as its header. Adding a column means filling the same index in both arrays and
    * keeping it below the intConstants[3] width.
    */
   public static List<Object[]> getDataHorizontal(Labels label, List<Mutuo> mutui) {
      List<Object[]> data = new ArrayList<>();
      Object[] header = new Object[intConstants[3]];
      header[intConstants[0]] = label.getLabel(stringConstants[intConstants[4]]);
      header[intConstants[1]] = label.getLabel(stringConstants[intConstants[5]]);
      header[intConstants[2]] = label.getLabel(stringConstants[intConstants[6]]);
      header[intConstants[4]] = label.getLabel(stringConstants[intConstants[7]]);
      header[intConstants[5]] = label.getLabel(stringConstants[intConstants[8]]);
      header[intConstants[6]] = label.getLabel(stringConstants[intConstants[9]]);
      // This column holds the raw rate-type code, headed CODICE_TIPO_TASSO, while the next column
      // holds its localized name.
      header[intConstants[7]] = label.getLabel(stringConstants[intConstants[10]]);
      header[intConstants[8]] = label.getLabel(stringConstants[intConstants[11]]);
      header[intConstants[9]] = label.getLabel(stringConstants[intConstants[12]]);
      header[intConstants[10]] = label.getLabel(stringConstants[intConstants[13]]);
      header[intConstants[11]] = label.getLabel(stringConstants[intConstants[14]]);
      header[intConstants[12]] = label.getLabel(stringConstants[intConstants[15]]);
      header[intConstants[13]] = label.getLabel(stringConstants[intConstants[3]]);
      header[intConstants[14]] = label.getLabel(stringConstants[intConstants[16]]);
      header[intConstants[15]] = label.getLabel(stringConstants[intConstants[17]]);
      data.add(header);
      for (Mutuo mutuo : mutui) {
         Object[] row = new Object[intConstants[3]];
         row[intConstants[0]] = mutuo.getNotaio();
         row[intConstants[1]] = mutuo.getDataStipula();
         row[intConstants[2]] = mutuo.getDataEstinzione();
         row[intConstants[4]] = mutuo.getIstitutoBancario();
         row[intConstants[5]] = mutuo.getImportoErogato();
         row[intConstants[6]] = mutuo.getImportoRata();
         row[intConstants[7]] = mutuo.getTipoTasso();
         // The label key joins "TIPO_TASSO_" with the code in lower case. For example, a code
         // "FISSO" looks up "TIPO_TASSO_fisso". A mortgage with a null rate type makes toLowerCase
         // throw NullPointerException and stops the whole export.
         row[intConstants[8]] = label.getLabel(stringConstants[intConstants[18]] + mutuo.getTipoTasso().toLowerCase());
         row[intConstants[9]] = mutuo.getReferenteNominativo();
         row[intConstants[10]] = mutuo.getReferenteTelefono();
         row[intConstants[11]] = mutuo.getReferenteMail();
         row[intConstants[12]] = mutuo.getDurata();
         row[intConstants[13]] = mutuo.getPenaleInPerc();
         row[intConstants[14]] = mutuo.getIntestatario();
         row[intConstants[15]] = mutuo.getGarante();
         data.add(row);
      }
      return data;
   }

   /**
    * Only one mortgage is shown, the element at index intConstants[0]. print sends only lists of
    * at most one element here. A null list throws at isEmpty, so callers other than print must
    * guard against null themselves.
    */
   public static List<Object[]> getDataVertical(Labels label, List<Mutuo> mutui) {
      Mutuo mutuo = null;
      if (!mutui.isEmpty()) {
         mutuo = mutui.get(intConstants[0]);
      }
      // Each row below is a two-slot array of localized label and value. With an empty list, every
      // value slot gets that row's placeholder string from the table, but the label lookups still
      // happen, so a valid Labels is always needed.
      List<Object[]> data = new ArrayList<>();
      Object[] notaio = new Object[intConstants[2]];
      notaio[intConstants[0]] = label.getLabel(stringConstants[intConstants[19]]);
      notaio[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getNotaio() : stringConstants[intConstants[20]]);
      data.add(notaio);

      Object[] dataStipula = new Object[intConstants[2]];
      dataStipula[intConstants[0]] = label.getLabel(stringConstants[intConstants[21]]);
      dataStipula[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getDataStipula() : stringConstants[intConstants[22]]);
      data.add(dataStipula);

      Object[] dataEstinzione = new Object[intConstants[2]];
      dataEstinzione[intConstants[0]] = label.getLabel(stringConstants[intConstants[23]]);
      dataEstinzione[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getDataEstinzione() : stringConstants[intConstants[24]]);
      data.add(dataEstinzione);

      Object[] istitutoBancario = new Object[intConstants[2]];
      istitutoBancario[intConstants[0]] = label.getLabel(stringConstants[intConstants[25]]);
      istitutoBancario[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getIstitutoBancario() : stringConstants[intConstants[26]]);
      data.add(istitutoBancario);

      Object[] importoErogato = new Object[intConstants[2]];
      importoErogato[intConstants[0]] = label.getLabel(stringConstants[intConstants[27]]);
      importoErogato[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getImportoErogato() : stringConstants[intConstants[28]]);
      data.add(importoErogato);

      Object[] importoRata = new Object[intConstants[2]];
      importoRata[intConstants[0]] = label.getLabel(stringConstants[intConstants[29]]);
      importoRata[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getImportoRata() : stringConstants[intConstants[30]]);
      data.add(importoRata);

      Object[] tipoTasso = new Object[intConstants[2]];
      tipoTasso[intConstants[0]] = label.getLabel(stringConstants[intConstants[31]]);
      // Unlike the horizontal layout, this row shows only the localized rate-type name built from
      // "TIPO_TASSO_" plus the lower-cased code; the raw code is never written. A null code throws
      // NullPointerException here as well.
      tipoTasso[intConstants[1]] = (isNotNull(mutuo) ? label.getLabel(stringConstants[intConstants[32]] + mutuo.getTipoTasso().toLowerCase()) : stringConstants[intConstants[33]]);
      data.add(tipoTasso);

      Object[] referenteNominativo = new Object[intConstants[2]];
      referenteNominativo[intConstants[0]] = label.getLabel(stringConstants[intConstants[34]]);
      referenteNominativo[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getReferenteNominativo() : stringConstants[intConstants[35]]);
      data.add(referenteNominativo);

      Object[] referenteTelefono = new Object[intConstants[2]];
      referenteTelefono[intConstants[0]] = label.getLabel(stringConstants[intConstants[36]]);
      referenteTelefono[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getReferenteTelefono() : stringConstants[intConstants[37]]);
      data.add(referenteTelefono);

      Object[] referenteMail = new Object[intConstants[2]];
      referenteMail[intConstants[0]] = label.getLabel(stringConstants[intConstants[38]]);
      referenteMail[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getReferenteMail() : stringConstants[intConstants[39]]);
      data.add(referenteMail);

      Object[] durata = new Object[intConstants[2]];
      durata[intConstants[0]] = label.getLabel(stringConstants[intConstants[40]]);
      durata[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getDurata() : stringConstants[intConstants[41]]);
      data.add(durata);

      Object[] penaleInPerc = new Object[intConstants[2]];
      penaleInPerc[intConstants[0]] = label.getLabel(stringConstants[intConstants[42]]);
      penaleInPerc[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getPenaleInPerc() : stringConstants[intConstants[43]]);
      data.add(penaleInPerc);

      Object[] intestatario = new Object[intConstants[2]];
      intestatario[intConstants[0]] = label.getLabel(stringConstants[intConstants[44]]);
      intestatario[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getIntestatario() : stringConstants[intConstants[45]]);
      data.add(intestatario);

      // The last row is the guarantor. Row order in the sheet follows the order of the data.add
      // calls, so rows are reordered by moving whole blocks.
      Object[] garante = new Object[intConstants[2]];
      garante[intConstants[0]] = label.getLabel(stringConstants[intConstants[46]]);
      garante[intConstants[1]] = (isNotNull(mutuo) ? mutuo.getGarante() : stringConstants[intConstants[47]]);
      data.add(garante);

      return data;
   }
   
}
