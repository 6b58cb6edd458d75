/*
 * Builds Excel (.xlsx) reports with Apache POI and writes them to disk, returning the created
 * file. printExcelImmobile makes a workbook with eleven sheets for one property. It loads each
 * data set from its database manager, filtered by the property id and, for most, by the year. It
 * hands each set to a matching Print* class, sizes the columns, and saves the file under a name
 * built from the description and a timestamp. printExcelScadenze does the same for a single sheet
 * of deadlines. Every sheet key, name part and pattern is read from two static tables that the
 * static initializer fills before any method can run.
 */
package quabefen.report;

import quabefen.database.condominio.CondominioDBManager;
import quabefen.database.condominio_pagamenti.CondominioPagamentiDBManager;
import quabefen.database.contatore.ContatoreDBManager;
import quabefen.database.costi.CostiImmobileDBManager;
import quabefen.database.locatore.LocatoreDBManager;
import quabefen.database.locazione.LocazioneDBManager;
import quabefen.database.locazione_pagamenti.LocazionePagamentiDBManager;
import quabefen.database.mutuo.MutuoDBManager;
import quabefen.database.promemoria.PromemoriaDBManager;
import quabefen.database.scadenze.ScadenzeDBManager;
import quabefen.model.Condominio;
import quabefen.model.CondominioPagamenti;
import quabefen.model.Contatore;
import quabefen.model.Immobile;
import quabefen.model.Locatore;
import quabefen.model.Locazione;
import quabefen.model.LocazionePagamenti;
import quabefen.model.Mutuo;
import quabefen.model.Promemoria;
import quabefen.model.Scadenza;
import quabefen.model.costi.CostoImmobile;
import quabefen.view.MainView;
import quabefen.view.utils.Labels;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ManagerPrint{	
	/**
	 * Lookup table of sheet label keys, file name parts, regex patterns and the date pattern,
	 * always read as strings[constants[i]].
	 */
	private static String[] strings;
	/**
	 * Index table; every position into strings, the maximum description length and the substring
	 * start are read from it.
	 */
	private static int[] constants;
	
	static {
		// Order matters: initStrings sizes its array from constants and stores each entry at an
		// index read from constants, so constants must be filled first, and SUFFIX_DATE_FORMAT can
		// only be read after both.
		initConstants();
		initStrings();
		SUFFIX_DATE_FORMAT = strings[constants[31]];
	}
	
	/**
	 * Date pattern for the timestamp that keeps successive reports from sharing a file name; set
	 * once in the static block.
	 */
	private static final String	SUFFIX_DATE_FORMAT;																	

	/**
	 * Blocks the caller for the whole export, doing database reads and file I/O on the calling
	 * thread, and propagates any failure as a checked Exception.
	 */
	public static File printExcelImmobile(Labels labels, Immobile immobile, String year) throws Exception{

		XSSFWorkbook workbook = new XSSFWorkbook();

		//Create sheets names
		XSSFSheet sheetImmobile = workbook.createSheet(labels.getLabel(strings[constants[0]]));
		// Sheets appear as tabs in creation order; POI's createSheet throws
		// IllegalArgumentException if two labels resolve to the same sheet name.
		XSSFSheet sheetDatiCatastali = workbook.createSheet(labels.getLabel(strings[constants[1]]));
		XSSFSheet sheetLocatore = workbook.createSheet(labels.getLabel(strings[constants[2]]));
		XSSFSheet sheetMutuo = workbook.createSheet(labels.getLabel(strings[constants[3]]));
		XSSFSheet sheetLocazione = workbook.createSheet(labels.getLabel(strings[constants[4]]));
		XSSFSheet sheetLocazionePagamenti = workbook.createSheet(labels.getLabel(strings[constants[5]]));
		XSSFSheet sheetCondominio = workbook.createSheet(labels.getLabel(strings[constants[6]]));
		XSSFSheet sheetCondominioPagamenti = workbook.createSheet(labels.getLabel(strings[constants[7]]));
		XSSFSheet sheetContatori = workbook.createSheet(labels.getLabel(strings[constants[8]]));
		XSSFSheet sheetPromemoria = workbook.createSheet(labels.getLabel(strings[constants[9]]));
		XSSFSheet sheetCostiGestione = workbook.createSheet(labels.getLabel(strings[constants[10]]));

		//Print and set columns size
		PrintImmobile.print(workbook, sheetImmobile, labels, immobile);
		PrintDatiCatastali.print(workbook, sheetDatiCatastali, labels, immobile);

		LocatoreDBManager dbLoc = new LocatoreDBManager();
		// The landlord is looked up by property id alone, so this sheet is not filtered by year.
		Locatore locatore = dbLoc.select(immobile.getIdImmobile());
		PrintDatiLocatore.print(workbook, sheetLocatore, labels, locatore);

		MutuoDBManager dbMutuo = new MutuoDBManager();
		ArrayList<Mutuo> mutui = dbMutuo.select(immobile.getIdImmobile());
		PrintMutuo.print(workbook, sheetMutuo, labels, mutui);

		LocazioneDBManager dbLoca = new LocazioneDBManager();
		ArrayList<Locazione> locazioni = dbLoca.select(immobile.getIdImmobile(), year);
		PrintLocazione.print(workbook, sheetLocazione, labels, locazioni);

		LocazionePagamentiDBManager dbLp = new LocazionePagamentiDBManager();
		// The middle argument is null, so the payments query is bounded only by property id and
		// year.
		ArrayList<LocazionePagamenti> locazionePagamenti =  dbLp.select(immobile.getIdImmobile(), null, year);
		PrintLocazionePagamenti.print(workbook, sheetLocazionePagamenti, labels, locazionePagamenti);

		CondominioDBManager dbCon = new CondominioDBManager();
		ArrayList<Condominio> condomini = dbCon.select(immobile.getIdImmobile(), year);
		PrintCondominio.print(workbook, sheetCondominio, labels, condomini);

		CondominioPagamentiDBManager dbCp = new CondominioPagamentiDBManager();
		ArrayList<CondominioPagamenti> condominioPagamenti =  dbCp.select(immobile.getIdImmobile(), null, year);
		PrintCondominioPagamenti.print(workbook, sheetCondominioPagamenti, labels, condominioPagamenti);

		ContatoreDBManager dbCont = new ContatoreDBManager();
		ArrayList<Contatore> contatori = dbCont.select(immobile.getIdImmobile(), year);
		PrintContatori.print(workbook, sheetContatori, labels, contatori);

		PromemoriaDBManager dbProm = new PromemoriaDBManager();
		ArrayList<Promemoria> promm = dbProm.select(immobile.getIdImmobile(), year);
		PrintPromemoria.print(workbook, sheetPromemoria, labels, promm);

		CostiImmobileDBManager dbCosti = new CostiImmobileDBManager();
		ArrayList<CostoImmobile> costi = dbCosti.select(immobile.getIdImmobile(), year, null, null);
		PrintCostiGestione.print(workbook, sheetCostiGestione, labels, costi);

		// Called once every sheet has been filled, so the sizing covers all written cells.
		Util.autoSizeColumns(workbook);

		// The description must be non-null, otherwise length() throws NullPointerException.
		String descrizione = immobile.getDescrizione();
		int maxLength = constants[11];
		// A description longer than maxLength is cut to its first maxLength characters before
		// sanitizing, which keeps the file name bounded.
		if(isGreater(descrizione.length(), maxLength)) {
			descrizione = descrizione.substring(constants[0], maxLength);
		}

		// Pattern and replacement come from the table; used together with the character-class
		// pattern there, any run of non-letter, non-digit characters becomes one underscore, so
		// the name is safe as a path component.
		descrizione = descrizione.replaceAll(strings[constants[12]], strings[constants[13]]);

		String yearPrefix = strings[constants[14]];
		// With a null year the default prefix is kept; otherwise the year plus a separator leads
		// the name, so a year report and an all-years report of the same property get different
		// names.
		if(isNotNull(year)) { yearPrefix = year + strings[constants[15]]; }

		String fileExtension = strings[constants[16]];
		String outFolder = strings[constants[17]];
		String fileSuffix = strings[constants[18]];

		Calendar c = Calendar.getInstance();
		// A new formatter per call, since SimpleDateFormat instances are not safe to share across
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat(SUFFIX_DATE_FORMAT);

		//Apply Suffix
		fileSuffix = strings[constants[20]] + sdf.format(c.getTime()) + strings[constants[11]];

		// The full path is folder + year prefix + description + timestamp suffix + extension,
		// concatenated with no separators beyond those in the parts.
		File f = new File(outFolder + yearPrefix + descrizione + fileSuffix + fileExtension);
		// FileOutputStream replaces an existing file of the same name, and throws
		// FileNotFoundException if the folder does not exist or cannot be written; that happens
		// before the try, so the exception reaches the caller.
		FileOutputStream fileOut = new FileOutputStream(f);
		try {
			workbook.write(fileOut);
		} finally {
			// The stream is closed before the workbook, and both closes run even when write
			// throws.
			fileOut.close();
			workbook.close();
		}
		
		return f;

	}

	private static boolean isNotNull(final Object obj){
		return obj != null;
	}

	private static boolean isGreater(final int a, final int b){
		return a > b;
	}

	public static File printExcelScadenze(Labels labels) throws Exception{
		XSSFWorkbook workbook = new XSSFWorkbook();

		//Create sheets names
		XSSFSheet sheetScadenze = workbook.createSheet(labels.getLabel(strings[constants[21]]));

		//Print Scadenze
		ScadenzeDBManager dbScadenze = new ScadenzeDBManager();
		// Deadlines are loaded with a null first filter and the current UI language, so the sheet
		// follows the language chosen in the main view.
		ArrayList<Scadenza> scadenze = dbScadenze.select(null, MainView.getCurrLanguage());
		PrintScadenze.print(workbook, sheetScadenze, labels, scadenze);

		Util.autoSizeColumns(workbook);

		// The file name starts from a translated label, then the same sanitizing as for property
		// reports replaces characters that would be unsafe in a path.
		String name = labels.getLabel(strings[constants[22]]);
		name = name.replaceAll(strings[constants[23]], strings[constants[24]]);

		String fileExtension = strings[constants[25]];
		String outFolder = strings[constants[26]];
		String fileSuffix = strings[constants[27]];

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(SUFFIX_DATE_FORMAT);

		//Apply Suffix
		fileSuffix = strings[constants[29]] + sdf.format(c.getTime()) + strings[constants[30]];

		// No year prefix here: the path is folder + sanitized label + timestamp suffix +
		// extension.
		File f = new File(outFolder + name + fileSuffix + fileExtension);
		FileOutputStream fileOut = new FileOutputStream(f);
		try {
			workbook.write(fileOut);
		} finally {
			fileOut.close();
			workbook.close();
		}
		
		return f;
	}

	/**
	 * Fills the fixed-size index table; adding a string entry means adding an index here and
	 * possibly enlarging both arrays.
	 */
	private static void initConstants(){
		constants = new int[33];
		constants[0] = (0xad ^ 0x88) & ~(0x67 ^ 0x42);
		constants[1] = " ".length();
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		constants[4] = 86 + 65 - 21 + 31 ^ 21 + 82 - -9 + 53;
		constants[5] = 0x25 ^ 0x20;
		constants[6] = 21 + 51 - 45 + 111 ^ 36 + 58 - -20 + 26;
		constants[7] = 0xc2 ^ 0xae ^ (0x34 ^ 0x5f);
		constants[8] = 0x8d ^ 0x85;
		constants[9] = 0xb6 ^ 0xbf;
		constants[10] = 0xa4 ^ 0xae;
		constants[11] = 1 ^ 0x15;
		constants[12] = 0xc8 ^ 0xc3;
		constants[13] = 0x27 ^ 0x2b;
		constants[14] = 117 + 102 - 180 + 161 ^ 127 + 86 - 135 + 119;
		constants[15] = " ".length() ^ (0x24 ^ 0x2b);
		constants[16] = 0x82 ^ 0x8d;
		constants[17] = 0x74 ^ 0x64;
		constants[18] = 0x33 ^ 0x22;
		constants[19] = 0x3a ^ 0x28;
		constants[20] = 0x37 ^ 0x24;
		constants[21] = 0xed ^ 0xb7 ^ (0x65 ^ 0x2a);
		constants[22] = 0xbd ^ 0xab;
		constants[23] = 0x5d ^ 1 ^ (0x6f ^ 0x24);
		constants[24] = 114 + 4 - 3 + 13 ^ 120 + 104 - 82 + 10;
		constants[25] = 0x63 ^ 0x7a;
		constants[26] = 0x5c ^ 0x46;
		constants[27] = 0x47 ^ 0x2e ^ (0xc8 ^ 0xba);
		constants[28] = 0xea ^ 0x9d ^ (0xfb ^ 0x90);
		constants[29] = 0x87 ^ 0x97 ^ (0x53 ^ 0x5e);
		constants[30] = 0x32 ^ 0x2c;
		constants[31] = 0x4c ^ 0x53;
		constants[32] = 0xad ^ 0x8d;
	}
	private static void initStrings(){
		// The strings array length comes from the index table, so an index at or beyond it makes
		// class initialization fail with ExceptionInInitializerError.
		strings = new String[constants[32]];
		strings[constants[0]] = "FOGLIO_IMMOBILE";
		strings[constants[1]] = "FOGLIO_DATI_CATASTALI";
		strings[constants[2]] = "FOGLIO_LOCATORE";
		strings[constants[3]] = "FOGLIO_MUTUO";
		strings[constants[4]] = "FOGLIO_LOCAZIONE";
		strings[constants[5]] = "FOGLIO_LOCAZIONE_PAGAMENTI";
		strings[constants[6]] = "FOGLIO_CONDOMINIO";
		strings[constants[7]] = "FOGLIO_CONDOMINIO_PAGAMENTI";
		strings[constants[8]] = "FOGLIO_CONTATORI";
		strings[constants[9]] = "FOGLIO_PROMEMORIA";
		strings[constants[10]] = "FOGLIO_COSTI_GESTIONE";
		// Matches one or more consecutive characters that are neither Unicode letters nor digits;
		// replaced by an underscore, "Via Roma, 12" becomes "Via_Roma_12".
		strings[constants[12]] = "[^\\p{L}\\p{N}]+";
		strings[constants[13]] = "_";
		strings[constants[14]] = "";
		strings[constants[15]] = "_";
		strings[constants[16]] = ".xlsx";
		// Resolved once at class load from the user.home property and the platform separator;
		// changing the property later does not move the output folder.
		strings[constants[17]] = System.getProperty("user.home") + File.separator + "quabefen" + File.separator;
		strings[constants[18]] = "";
		// SimpleDateFormat pattern of year, month, day, underscore, then 24-hour time to the
		// second, so two exports less than a second apart get the same timestamp.
		strings[constants[19]] = "yyyyMMdd_HHmmss";
		strings[constants[20]] = "_";
		strings[constants[11]] = "";
		strings[constants[21]] = "SCADENZE";
		strings[constants[22]] = "SCADENZE";
		strings[constants[23]] = "[^\\p{L}\\p{N}]+";
		strings[constants[24]] = "_";
		strings[constants[25]] = ".xlsx";
		strings[constants[26]] = System.getProperty("user.home") + File.separator + "quabefen" + File.separator;
		strings[constants[27]] = "";
		strings[constants[28]] = "yyyyMMdd_HHmmss";
		strings[constants[29]] = "_";
		strings[constants[30]] = "";
		strings[constants[31]] = "yyyyMMdd_HHmmss";
	}

    private static String decryptDes(String encryptedData, String secretKey) {
        String decryptedData = null;
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest
                    .getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], key);
            decryptedData = new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData
                    .getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); }
        return decryptedData;
    }
    
    private static String decryptCipher(String encryptedData, String secretKey) {
    	String decryptedData = null;
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest
					.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[2], key);
			decryptedData = new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData
					.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {	e.printStackTrace(); }
    	return decryptedData;
    }
    
    private static String xorDecode(final String obfuscatedString, final String key) {
    	String string = new String(Base64.getDecoder().decode(obfuscatedString
                .getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decodedString = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        for (final char c : string.toCharArray()) { decodedString.append((char)(c ^ keyChars[keyIndex++ % keyChars.length])); }
        return String.valueOf(decodedString);
    }
}
