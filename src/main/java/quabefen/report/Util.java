package quabefen.report;

import quabefen.view.utils.UtilityData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Classe che mette a disposizione dei metodi di utilita' per i report Excel.
 *
 */
public class Util {

	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		initIntConstants();
		initStringConstants();
		MODE_HORIZONTAL = stringConstants[intConstants[5]];
		MODE_VERTICAL = stringConstants[intConstants[6]];
	}

	private static String decodeXorBase64(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		for (char c : input.toCharArray()) {
			char decryptedChar = (char) (c ^ keyChars[keyIndex++ % keyChars.length]);
			sb.append(decryptedChar);
		}
		return String.valueOf(sb);
	}

	private static boolean isGreaterOrEqual(int a, int b) {
		return a >= b;
	}

	private static void initIntConstants() {
		intConstants = new int[8];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 10;
		intConstants[4] = 3;
		intConstants[5] = 4;
		intConstants[6] = 5;
		intConstants[7] = 6;
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[7]];
		stringConstants[intConstants[0]] = "HORIZONTAL";
		stringConstants[intConstants[1]] = "VERTICAL";
		stringConstants[intConstants[2]] = "dd/MM/yyyy";
		stringConstants[intConstants[4]] = "Arial";
		stringConstants[intConstants[5]] = "HORIZONTAL";
		stringConstants[intConstants[6]] = "VERTICAL";
	}

	private static boolean isZero(int a) {
		return a == 0;
	}

	public static void autoSizeColumns(Workbook workBook) {
		int numberOfSheets = workBook.getNumberOfSheets();
		for (int i = intConstants[0]; !isGreaterOrEqual(i, numberOfSheets); i++) {
			XSSFSheet sheet = (XSSFSheet) workBook.getSheetAt(i);
			if (isPositive(sheet.getPhysicalNumberOfRows())) {
				Row row = sheet.getRow(sheet.getFirstRowNum());
				Iterator<Cell> iter = row.cellIterator();
				while (!isZero(iter.hasNext() ? 1 : 0)) {
					Cell cell = iter.next();
					int columnIndex = cell.getColumnIndex();
					sheet.autoSizeColumn(columnIndex);
				}
			}
		}
	}

	private static void appendObjToCell(XSSFWorkbook workBook, Object obj, Cell cell) {
		// Setta la cella in base al tipo
		if (isNonZero(obj instanceof String ? 1 : 0)) {
			cell.setCellValue((String) obj);
		} else if (isNonZero(obj instanceof Integer ? 1 : 0)) {
			cell.setCellValue((Integer) obj);
		} else if (isNonZero(obj instanceof Long ? 1 : 0)) {
			cell.setCellValue((Long) obj);
		} else if (isNonZero(obj instanceof Double ? 1 : 0)) {
			CellStyle style = workBook.createCellStyle();
			CreationHelper creationHelper = workBook.getCreationHelper();
			style.setDataFormat(creationHelper.createDataFormat().getFormat(UtilityData.DOUBLE_FORMAT_ITA));
			cell.setCellValue((Double) obj);
			cell.setCellStyle(style);
		} else if (isNonZero(obj instanceof Date ? 1 : 0)) {
			CellStyle style = workBook.createCellStyle();
			CreationHelper creationHelper = workBook.getCreationHelper();
			style.setDataFormat(creationHelper.createDataFormat().getFormat(stringConstants[intConstants[2]]));
			cell.setCellValue((Date) obj);
			cell.setCellStyle(style);
		}
	}

	public static void setHeaderStyler(XSSFWorkbook workBook, Cell cell, IndexedColors color) {

		// Impostiamo lo stile della cella
		XSSFFont font = workBook.createFont();

		// impostiamo la dimensione del font
		font.setFontHeightInPoints((short) intConstants[3]); // Dimensione

		// impostiamo il font
		font.setFontName(stringConstants[intConstants[4]]);

		// impostiamo il colore del font
		font.setColor(IndexedColors.BLACK.getIndex());

		// impostiamo il grassetto
		font.setBold(isNonZero(intConstants[1]));

		// impostiamo il corsivo
		font.setItalic(isNonZero(intConstants[0]));

		// creiamo lo stile della cella
		CellStyle cellStyle = workBook.createCellStyle();
		cellStyle.setFont(font);

		// settiamo il colore
		cellStyle.setFillForegroundColor(color.getIndex());
		cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		// impostiamo lo stile sulla cella
		cell.setCellStyle(cellStyle);
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	private static boolean isNonZero(int a) {
		return a != 0;
	}

	private static boolean isPositive(int a) {
		return a > 0;
	}

	private static String decryptWithKey(String cipherText, String password) {
		try {
			SecretKeySpec key = new SecretKeySpec(
					MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[2], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Riempie i dati in maniera orizzontale o verticale.
	 * 
	 * @param workBook WorkBook.
	 * @param sheet    Sheet.
	 * @param data     Lista dei dati.
	 * @param mode     Modalita' con cui riempire i dati (orizzontale o verticale).
	 */
	public static void appendDataToSheet(XSSFWorkbook workBook, XSSFSheet sheet, List<Object[]> data, String mode) {

		// Il numero della riga
		int rowNum = intConstants[0];

		// Il numero della cella
		int numCell = intConstants[0];

		for (Object[] elements : data) {
			// Reset del contatore delle celle
			numCell = intConstants[0];

			// Creazione di una riga dalla quale partire ad inserire i dati
			Row row = sheet.createRow(rowNum++);

			int cellNum = intConstants[0];

			for (Object obj : elements) {
				// Incrementa il contatore delle celle
				numCell++;

				// Creazione della cella
				Cell cell = row.createCell(cellNum++);

				// Stilizza l'header
				if ((isEqual(rowNum, intConstants[1])
						&& !isZero(mode.equals(stringConstants[intConstants[0]]) ? 1 : 0)) ||
						(isEqual(numCell, intConstants[1])
								&& isNonZero(mode.equals(stringConstants[intConstants[1]]) ? 1 : 0))) {
					setHeaderStyler(workBook, cell, IndexedColors.LIGHT_YELLOW);
				}

				// Appende l'oggetto nella cella
				appendObjToCell(workBook, obj, cell);

				sheet.autoSizeColumn(cell.getColumnIndex());
			}

		}

	}

	// Stringa che specrifica che i dati devono essere inseriti in maniera
	// orizzontale
	public final static String MODE_HORIZONTAL;

	// Stringa che specrifica che i dati devono essere inseriti in maniera verticali
	public final static String MODE_VERTICAL;
}
