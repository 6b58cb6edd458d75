/*
 * Turns a list of deadlines into spreadsheet rows. getDataHorizontal builds a localized
 * five-column header, then adds one row per deadline with its type, property description, year,
 * month and description. print passes those rows, with the "HORIZONTAL" option, to
 * Util.appendDataToSheet, and appends nothing when the list is null. Column positions and label
 * keys come from the numbers and strings tables, which the static initializer fills, numbers
 * before strings.
 */
package quabefen.report;

import quabefen.model.Scadenza;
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

public class PrintScadenze {
    /**
     * Text table read through numbers: entry 0 is the constructor message, 1 the layout option, 2
     * to 6 the header label keys, and 7 the prefix for month label keys.
     */
    private static String[] strings;
    /**
     * Index table; numbers[2] is 5, the column count, and the other entries map positions to
     * columns and to entries of strings.
     */
    private static int[] numbers;

    public static void print(XSSFWorkbook workbook, XSSFSheet sheet, Labels labels, List<Scadenza> scadenze) {
        // A null list adds nothing to the sheet, while an empty list still appends the header row.
        if (isNotNull(scadenze))
            Util.appendDataToSheet(workbook, sheet, getDataHorizontal(labels, scadenze), strings[numbers[1]]);
    }

    public static List<Object[]> getDataHorizontal(Labels labels, List<Scadenza> scadenze) {
        List<Object[]> lines = new ArrayList<>();

        Object[] header = new Object[numbers[2]];
        // Traced through the tables, header columns 0 to 4 get the translated labels for
        // TIPO_SCADENZA, IMMOBILE, ANNO, MESE and DESCRIZIONE.
        header[numbers[0]] = labels.getLabel(strings[numbers[3]]);
        header[numbers[1]] = labels.getLabel(strings[numbers[4]]);
        header[numbers[3]] = labels.getLabel(strings[numbers[5]]);
        header[numbers[4]] = labels.getLabel(strings[numbers[2]]);
        header[numbers[5]] = labels.getLabel(strings[numbers[6]]);
        lines.add(header);

        // This method has no null check of its own, unlike print, so a null list throws
        // NullPointerException in this loop.
        for (Scadenza item : scadenze) {
            Object[] row = new Object[numbers[2]];
            // The deadline type is itself used as a label key, so the cell shows its translation.
            row[numbers[0]] = labels.getLabel(item.getTipoScadenza());
            row[numbers[1]] = item.getDescrImmobile();
            row[numbers[3]] = item.getAnno();
            // The month becomes a label key by adding the "MESE_" prefix; for example, a month of
            // 3 looks up "MESE_3".
            row[numbers[4]] = labels.getLabel(strings[numbers[7]]+item.getMese());
            // The deadline builds its own description and receives labels so that it can translate
            // it.
            row[numbers[5]] = item.getDescrScadenza(labels);
            lines.add(row);
        }
        return lines;
    }

    /**
     * Blocks instantiation, since every member is static.
     */
    private PrintScadenze() {throw new IllegalStateException(strings[numbers[0]]);}
    static {initIntConstants();initStrings();}
    /**
     * Must run before initStrings, which sizes its array as numbers[8], that is 8, and indexes
     * every entry through this table.
     */
    private static void initIntConstants(){numbers=new int[9];numbers[0]=0;numbers[1]=1;numbers[2]=5;numbers[3]=2;numbers[4]=3;numbers[5]=4;numbers[6]=6;numbers[7]=7;numbers[8]=8;}
    private static void initStrings(){strings=new String[numbers[8]];strings[numbers[0]]="Utility class";strings[numbers[1]]="HORIZONTAL";strings[numbers[3]]="TIPO_SCADENZA";strings[numbers[4]]="IMMOBILE";strings[numbers[5]]="ANNO";strings[numbers[2]]="MESE";strings[numbers[6]]="DESCRIZIONE";strings[numbers[7]]="MESE_";}
    // Decodes a Base64 string and XORs each character with the repeating key
    private static String decodeXor(String input, String key) {input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);StringBuilder output = new StringBuilder();char[] keyChars = key.toCharArray();int j = numbers[0];for (char c : input.toCharArray()) {output.append((char) (c ^ keyChars[j % keyChars.length])); j++;}return String.valueOf(output);}
    private static boolean isNotNull(Object object){return object != null;}
    private static String decryptDes(String input, String stringKey) {try {SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("") .digest(stringKey.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");Cipher cipher = Cipher.getInstance("DES");cipher.init(numbers[3], secretKeySpec);return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);} catch (Exception exception) {exception.printStackTrace();}return null;}
    private static String decryptWithDigestKey(String input, String key) {try {SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");Cipher cipher = Cipher.getInstance("");cipher.init(numbers[3], secretKeySpec);return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);} catch (Exception exception) {exception.printStackTrace();}return null;}
}
