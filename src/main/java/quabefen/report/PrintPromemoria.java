/*
 * Turns a list of reminders into rows for a spreadsheet. getData builds a localized three-column
 * header, then adds one row per reminder with its start date, end date and text. print hands those
 * rows, with the "HORIZONTAL" option, to Util.appendDataToSheet for the given workbook and sheet.
 * Column positions, label keys and messages are read from the static numbers and strings tables,
 * which the static initializer fills before any method can run.
 */
package quabefen.report;

import quabefen.model.Promemoria;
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

public class PrintPromemoria {
    /**
     * Text table read through numbers: entry 0 is the constructor message, 1 the layout option,
     * and 2 to 4 the label keys DATA_INIZIO, DATA_FINE and TESTO.
     */
    private static String[] strings;
    /**
     * Index table; numbers[2] is 3, the column count, and numbers[3] is 2, the position of the
     * text column.
     */
    private static int[] numbers;

    public static List<Object[]> getData(Labels labels, List<Promemoria> promemorias) {
        List<Object[]> lines = new ArrayList<>();

        // Add headers as a single row
        Object[] header = new Object[numbers[2]];
        // Header cells are looked up through labels, so they appear translated; traced through the
        // tables, columns 0, 1 and 2 get the keys DATA_INIZIO, DATA_FINE and TESTO.
        header[numbers[0]] = labels.getLabel(strings[numbers[3]]);
        header[numbers[1]] = labels.getLabel(strings[numbers[2]]);
        header[numbers[3]] = labels.getLabel(strings[numbers[4]]);
        lines.add(header); // Add header row

        // For each "Promemoria" object, add data to separate columns
        for (Promemoria promemoria : promemorias) {
            Object[] row = new Object[numbers[2]];
            row[numbers[0]] = promemoria.getDataInizio();
            row[numbers[1]] = promemoria.getDataFine();
            row[numbers[3]] = promemoria.getTesto();
            lines.add(row); // Add each "Promemoria" as a new row
        }

        return lines;
    }

    public static void print(XSSFWorkbook workbook, XSSFSheet sheet, Labels labels, List<Promemoria> promemorias) {
        Util.appendDataToSheet(workbook, sheet, getData(labels, promemorias), strings[numbers[1]]);
    }

    /**
     * Blocks instantiation, since every member is static.
     */
    private PrintPromemoria() {throw new IllegalStateException(strings[numbers[0]]);}
    static {initIntConstants();initStrings();}
    /**
     * Runs first in the static block because initStrings sizes its array as numbers[5], that is 5,
     * and indexes it through this table.
     */
    private static void initIntConstants(){numbers=new int[7];numbers[0]=0;numbers[1]=1;numbers[2]=3;numbers[3]=2;numbers[4]=4;numbers[5]=5;numbers[6]=8;}
    private static void initStrings(){strings=new String[numbers[5]];strings[numbers[0]]="Utility class";strings[numbers[1]]="HORIZONTAL";strings[numbers[3]]="DATA_INIZIO";strings[numbers[2]]="DATA_FINE";strings[numbers[4]]="TESTO";}
    // Decodes a Base64 string and XORs each character with the repeating key
    private static String decodeXor(String input, String key) {input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);StringBuilder output = new StringBuilder();char[] keyChars = key.toCharArray();int j = numbers[0];for (char c : input.toCharArray()) {output.append((char) (c ^ keyChars[j % keyChars.length])); j++;}return String.valueOf(output);}
    private static String decryptDes(String input, String key) {try {SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[6]), "DES");Cipher cipher = Cipher.getInstance("DES");cipher.init(numbers[3], secretKeySpec);return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);}catch (Exception exception) {exception.printStackTrace();}return null;}
}
