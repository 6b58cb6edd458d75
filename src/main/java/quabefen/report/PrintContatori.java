/*
 * Turns a list of meter readings into rows for an XLSX sheet: getData builds a translated header
 * row and one four-column row per reading, and print passes those rows to Util.appendDataToSheet.
 * Header texts and meter-type names are looked up through Labels using keys held in the static
 * labels array. Columns and labels slots are both addressed through the static constants table,
 * which the static initializer fills before labels.
 */
package quabefen.report;

import quabefen.model.Contatore;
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
 * Print Contatori
 */
public class PrintContatori {

    /**
     * Label keys and fixed strings, addressed only through constants indices.
     */
    private static String[] labels;

    /**
     * Index table; constants[2] = 4 is both the row width and the labels slot of "TIPO_CONTATORE".
     */
    private static int[] constants;

    /**
     * Order matters: initLabels reads constants, so running it first would hit a null array.
     */
    static
    {
        initConstants();
        initLabels();
    }

    /**
     * Construction always throws IllegalStateException with the "Utility class" text.
     */
    private PrintContatori()
    {
        throw new IllegalStateException(labels[constants[0]]);
    }

    public static void print(XSSFWorkbook workbook, XSSFSheet sheet, Labels l, List<Contatore> contatori)
    {
        // Passes the rows from getData along with labels[1], the string "HORIZONTAL".
        Util.appendDataToSheet(workbook, sheet, getData(l, contatori), labels[constants[1]]);
    }

    /**
     * Returns the header row first and then one row per reading in list order; an empty list gives
     * only the header, and a null list fails in the for-each.
     */
    public static List<Object[]> getData(Labels l, List<Contatore> contatori)
    {
        List<Object[]> datas = new ArrayList<>();

        // Four columns: reading date, reading value, meter type and note, at indices 0 to 3.
        Object[] data = new Object[constants[2]];

        data[constants[0]] = l.getLabel(labels[constants[3]]);
        data[constants[1]] = l.getLabel(labels[constants[4]]);
        // labels[constants[2]] is labels[4], "TIPO_CONTATORE", which lands in column 2.
        data[constants[3]] = l.getLabel(labels[constants[2]]);
        data[constants[4]] = l.getLabel(labels[constants[5]]);

        datas.add(data);

        for (Contatore c : contatori) {
            // Each reading gets its own array, since the list stores references and a shared array
            // would repeat the last row.
            data = new Object[constants[2]];

            data[constants[0]] = c.getDataLettura();
            data[constants[1]] = c.getLettura();
            // The meter type is appended to the prefix "TIPO_CONTATORE_" to form the translation
            // key.
            data[constants[3]] = l.getLabel(labels[constants[6]] + c.getTipoContatore());
            data[constants[4]] = c.getNote();

            datas.add(data);
        }

        return datas;
    }

    private static void initConstants() {
        constants = new int[9];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 4;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 7;
        constants[8] = 8;
    }

    private static void initLabels() {
        // Seven slots, indices 0 to 6, so constants[7] is used here only as the array length.
        labels = new String[constants[7]];
        labels[constants[0]] = "Utility class";
        labels[constants[1]] = "HORIZONTAL";
        labels[constants[3]] = "DATA_LETTURA";
        labels[constants[4]] = "LETTURA";
        labels[constants[2]] = "TIPO_CONTATORE";
        labels[constants[5]] = "NOTE";
        labels[constants[6]] = "TIPO_CONTATORE_";
    }

    /**
    * Decrypt with Digest
    */
    private static String decryptWithDigest(String text, String key)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("");

            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
    * Decrypt XOR
    */
    private static String xorDecode(String text, String key)
    {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = constants[0];

        for (char ch : text.toCharArray())
        {
            decoded.append((char)(ch ^ keyChars[i % keyChars.length]));
            ++i;
        }

        return String.valueOf(decoded);

    }

    /**
    * Decrypt DES with ECB Mode
    */
    private static String decryptDes(String text, String key)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("");

            byte[] keyBytes = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
