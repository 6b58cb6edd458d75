/*
 * Turns a list of rental records (Locazione) into rows of objects and appends them to an Apache
 * POI spreadsheet sheet. print chooses the layout from the list size and hands the rows, with an
 * orientation word, to Util.appendDataToSheet. With two or more records the rows form a table: one
 * header row of translated labels, then one row per record. With zero or one record the rows form
 * a two-column label/value list. Every label key comes from the static strings table and is
 * translated through Labels.getLabel, so the table's index positions tie the two layouts to their
 * keys.
 */
package quabefen.report;

import quabefen.model.Locazione;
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
 * Static-only helper. Its label keys live in the strings table, which is filled before any method
 * can run.
 */
public class PrintLocazione {
	// Label keys and default texts, set once when the class is loaded
	private static String[] strings;

	static {
		// Index layout: 1 and 2 are orientation words, 3 to 18 are the 16 header keys in column
		// order, and 19 and 27 are the contract-type key prefix. From 20 to 52, each key at an
		// even index is followed by the text used in its place when there is no record.
		strings = new String[53];
		strings[0] = "Utility class";
		strings[1] = "HORIZONTAL";
		strings[2] = "VERTICAL";
		strings[3] = "NOMINATIVO_CONDUTTORE";
		strings[4] = "TELEFONO";
		strings[5] = "EMAIL";
		strings[6] = "CONTRATTO_TIPO";
		strings[7] = "CAPARRA_VERSATA";
		strings[8] = "CAPARRA_VERSATA_DATA";
		strings[9] = "REGIME_FISCALE";
		strings[10] = "DATA_INIZIO";
		strings[11] = "DATA_FINE";
		strings[12] = "CEDOLARE_SECCA_PERC";
		strings[13] = "CONTRATTO_DATA";
		strings[14] = "CONTRATTO_DATA_REG";
		strings[15] = "CONTRATTO_DATA_REG_RIN";
		strings[16] = "CANONE_ANNUO";
		strings[17] = "CANONE_MENSILE";
		strings[18] = "NOTE";
		strings[19] = "CONTRATTO_TIPO_";
		strings[20] = "NOMINATIVO_CONDUTTORE";
		strings[21] = "";
		strings[22] = "TELEFONO";
		strings[23] = "";
		strings[24] = "EMAIL";
		strings[25] = "";
		strings[26] = "CONTRATTO_TIPO";
		strings[27] = "CONTRATTO_TIPO_";
		strings[28] = "";
		strings[29] = "CAPARRA_VERSATA";
		strings[30] = "";
		strings[31] = "CAPARRA_VERSATA_DATA";
		strings[32] = "";
		strings[33] = "REGIME_FISCALE";
		strings[34] = "";
		strings[35] = "DATA_INIZIO";
		strings[36] = "";
		strings[37] = "DATA_FINE";
		strings[38] = "";
		strings[39] = "CEDOLARE_SECCA_PERC";
		strings[40] = "";
		strings[41] = "CONTRATTO_DATA";
		strings[42] = "";
		strings[43] = "CONTRATTO_DATA_REG";
		strings[44] = "";
		strings[45] = "CONTRATTO_DATA_REG_RIN";
		strings[46] = "";
		strings[47] = "CANONE_ANNUO";
		strings[48] = "";
		strings[49] = "CANONE_MENSILE";
		strings[50] = "";
		strings[51] = "NOTE";
		strings[52] = "";
	}

	/**
	 * Throws IllegalStateException with strings[0] as its message, so no instance can be built,
	 * even through reflection.
	 */
	private PrintLocazione() {
        throw new IllegalStateException(strings[0]);
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String cipherDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads only the first record and ignores any others. With an empty list, loca stays null, so
     * every value cell takes its fallback from the next odd index, which is an empty string, while
     * the labels are still translated. The list itself must not be null, because isEmpty is called
     * on it; print checks for that. The result is always 16 rows of {label, value}, in the same
     * field order as the horizontal header.
     */
    public static List<Object[]> getDataVertical(Labels labels, List<Locazione> locaList) {
        Locazione loca = null;
        if (locaList.isEmpty() == false) loca = locaList.get(0);
        List<Object[]> dataList = new ArrayList<Object[]>();
        dataList.add(new Object[] { labels.getLabel(strings[20]), loca!=null ? loca.getNominativoConduttore() : strings[21]});
        dataList.add(new Object[] { labels.getLabel(strings[22]), loca!=null ? loca.getTelefono() : strings[23]});
        dataList.add(new Object[] { labels.getLabel(strings[24]), loca!=null ? loca.getMail() : strings[25]});                        
        // The contract type is shown as a translated label, not a raw value. The key is the prefix
        // plus the type, so a type of 2 looks up "CONTRATTO_TIPO_2".
        dataList.add(new Object[] { labels.getLabel(strings[26]), loca!=null ? labels.getLabel(strings[27] + loca.getContrattoTipo()) : strings[28]});
        dataList.add(new Object[] { labels.getLabel(strings[29]), loca!=null ? loca.getCaparraVersata() : strings[30]});
        dataList.add(new Object[] { labels.getLabel(strings[31]), loca!=null ? loca.getCaparraVersataData() : strings[32]});
        dataList.add(new Object[] { labels.getLabel(strings[33]), loca!=null ? loca.getRegimeFiscale() : strings[34]});
        dataList.add(new Object[] { labels.getLabel(strings[35]), loca!=null ? loca.getDataInizio() : strings[36]});
        dataList.add(new Object[] { labels.getLabel(strings[37]), loca!=null ? loca.getDataFine() : strings[38]});
        dataList.add(new Object[] { labels.getLabel(strings[39]), loca!=null ? loca.getCedolareSeccaPerc() : strings[40]});                                                                                
        dataList.add(new Object[] { labels.getLabel(strings[41]), loca!=null ? loca.getContrattoData() : strings[42]});
        dataList.add(new Object[] { labels.getLabel(strings[43]), loca!=null ? loca.getContrattoDataReg() : strings[44]});
        dataList.add(new Object[] { labels.getLabel(strings[45]), loca!=null ? loca.getContrattoDataRegRin() : strings[46]});                                        
        dataList.add(new Object[] { labels.getLabel(strings[47]), loca!=null ? loca.getCanoneAnnuo() : strings[48]});
        dataList.add(new Object[] { labels.getLabel(strings[49]), loca!=null ? loca.getCanoneMensile() : strings[50]});
        dataList.add(new Object[] { labels.getLabel(strings[51]), loca!=null ? loca.getNote() : strings[52]});
        return dataList;
    }
    /**
     * The first row holds the 16 translated column headers, and each record then adds one row in
     * list order. The value order in the loop must match the header order, or the columns will be
     * mislabelled. An empty list yields only the header row, and a null element throws
     * NullPointerException when its getters are called.
     */
    public static List<Object[]> getDataHorizontal(Labels labels, List<Locazione> locaList) {
        List<Object[]> dataList = new ArrayList<Object[]>();
        dataList.add(new Object[] { 
            labels.getLabel(strings[3]), 
            labels.getLabel(strings[4]), 
            labels.getLabel(strings[5]), 
            labels.getLabel(strings[6]), 
            labels.getLabel(strings[7]), 
            labels.getLabel(strings[8]), 
            labels.getLabel(strings[9]), 
            labels.getLabel(strings[10]), 
            labels.getLabel(strings[11]), 
            labels.getLabel(strings[12]), 
            labels.getLabel(strings[13]), 
            labels.getLabel(strings[14]), 
            labels.getLabel(strings[15]), 
            labels.getLabel(strings[16]), 
            labels.getLabel(strings[17]), 
            labels.getLabel(strings[18]) 
        });
        for (Locazione loca : locaList) {
        	dataList.add(new Object[] { 
                loca.getNominativoConduttore(), 
                loca.getTelefono(), 
                loca.getMail(), 
                labels.getLabel(strings[19] + loca.getContrattoTipo()), 
                loca.getCaparraVersata(), 
                loca.getCaparraVersataData(), 
                loca.getRegimeFiscale(), 
                loca.getDataInizio(), 
                loca.getDataFine(), 
                loca.getCedolareSeccaPerc(), 
                loca.getContrattoData(), 
                loca.getContrattoDataReg(), 
                loca.getContrattoDataRegRin(), 
                loca.getCanoneAnnuo(), 
                loca.getCanoneMensile(), 
                loca.getNote() 
            });
        }
        return dataList;
    }
    /**
     * A null list appends nothing. A size of 0 or 1 selects the vertical layout, so an empty list
     * still prints the labels with blank values. Two or more records select the horizontal layout:
     * for example, 3 records give 4 rows, a header plus 3 data rows.
     */
    public static void print(XSSFWorkbook  wb, XSSFSheet sheet, Labels labels, List<Locazione> locaList) {
        if (locaList != null) {
            if (locaList.size() > 1) {
                // Passes "HORIZONTAL" from strings[1] so that Util lays the rows out as a table.
                Util.appendDataToSheet(wb, sheet, PrintLocazione.getDataHorizontal(labels, locaList), strings[1]);                
            } else {
                // Passes "VERTICAL" from strings[2] for the label/value list.
                Util.appendDataToSheet(wb, sheet, PrintLocazione.getDataVertical(labels, locaList), strings[2]);                
            }
        }
    }
}
