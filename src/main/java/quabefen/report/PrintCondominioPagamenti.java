/*
 * Turns a list of condominium payments into rows for an XLSX sheet: getData builds a translated
 * header row plus one seven-column row per payment, and print hands those rows to
 * Util.appendDataToSheet. Header texts and enum-like values are looked up through Labels using
 * keys held in the static labels array. That array is indexed through the static constants table,
 * so the static initializer must fill constants before labels.
 */
package quabefen.report;

import quabefen.model.CondominioPagamenti;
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
 * Print Condominio Pagamenti
 */
public class PrintCondominioPagamenti {

    /**
     * Label keys and fixed strings, read only through constants indices, for example
     * labels[constants[3]] = labels[2] = "ANNO".
     */
    private static String[] labels;

    /**
     * Index table used for both row columns and labels slots; constants[2] = 7 is the row width.
     */
    private static int[] constants;

    /**
     * initConstants must run first, because initLabels sizes and fills labels through constants
     * and would fail on a null array otherwise.
     */
    static
    {
        initConstants();
        initLabels();
    }

    /**
     * Every construction throws IllegalStateException with the "Utility class" text, so only the
     * static methods are usable.
     */
    private PrintCondominioPagamenti()
    {
        throw new IllegalStateException(labels[constants[0]]);
    }

    public static void print(XSSFWorkbook workbook, XSSFSheet sheet, Labels l, List<CondominioPagamenti> pagamenti)
    {
        // The rows come from getData, and labels[1] ("HORIZONTAL") is passed through unchanged as
        // the last argument.
        Util.appendDataToSheet(workbook, sheet, getData(l, pagamenti), labels[constants[1]]);
    }

    /**
     * The first row holds header texts; each payment then adds one row in list order, so an empty
     * list yields just the header and a null list fails in the loop.
     */
    public static List<Object[]> getData(Labels l, List<CondominioPagamenti> pagamenti)
    {
        List<Object[]> datas = new ArrayList<>();

        // Seven slots: year, month, payment date, amount, mode, type and note, at indices 0 to 6.
        Object[] data = new Object[constants[2]];

        data[constants[0]] = l.getLabel(labels[constants[3]]);
        data[constants[1]] = l.getLabel(labels[constants[4]]);
        data[constants[3]] = l.getLabel(labels[constants[5]]);
        data[constants[4]] = l.getLabel(labels[constants[6]]);
        data[constants[5]] = l.getLabel(labels[constants[7]]);
        // labels[constants[2]] is labels[7], "PAGAMENTO_TIPO", placed in column 5.
        data[constants[6]] = l.getLabel(labels[constants[2]]);
        data[constants[7]] = l.getLabel(labels[constants[8]]);

        datas.add(data);

        for (CondominioPagamenti cp : pagamenti)
        {
            // A new array per row is needed because the list keeps references; reusing one array
            // would make every row equal to the last.
            data = new Object[constants[2]];

            data[constants[0]] = cp.getPagamentoAnno();
            // The month is translated by concatenating it onto "MESE_", so a month of 3 gives the
            // key "MESE_3".
            data[constants[1]] = l.getLabel(labels[constants[9]] + cp.getPagamentoMese());
            data[constants[3]] = cp.getPagamentoData();
            data[constants[4]] = cp.getPagamentoImporto();
            // Mode and type are translated the same way, by appending the raw value to
            // "MODALITA_PAGAMENTO_" and "PAGAMENTO_TIPO_".
            data[constants[5]] = l.getLabel(labels[constants[10]] + cp.getPagamentoModalita());
            data[constants[6]] = l.getLabel(labels[constants[11]] + cp.getPagamentoTipo());
            data[constants[7]] = cp.getNote();

            datas.add(data);
        }

        return datas;
    }

    private static void initConstants() {
        constants = new int[13];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 7;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 4;
        constants[6] = 5;
        constants[7] = 6;
        constants[8] = 8;
        constants[9] = 9;
        constants[10] = 10;
        constants[11] = 11;
        constants[12] = 12;
    }

    private static void initLabels() {
        // Twelve slots, indices 0 to 11; index 7 comes from constants[2] and index 8 from
        // constants[8].
        labels = new String[constants[12]];
        labels[constants[0]] = "Utility class";
        labels[constants[1]] = "HORIZONTAL";
        labels[constants[3]] = "ANNO";
        labels[constants[4]] = "MESE";
        labels[constants[5]] = "DATA_PAGAMENTO";
        labels[constants[6]] = "IMPORTO";
        labels[constants[7]] = "MODALITA_PAGAMENTO";
        labels[constants[2]] = "PAGAMENTO_TIPO";
        labels[constants[8]] = "NOTE";
        labels[constants[9]] = "MESE_";
        labels[constants[10]] = "MODALITA_PAGAMENTO_";
        labels[constants[11]] = "PAGAMENTO_TIPO_";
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
}
