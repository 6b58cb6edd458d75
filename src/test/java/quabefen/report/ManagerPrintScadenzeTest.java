/*
 * Seeds one property with five kinds of deadline and checks that ManagerPrint.printExcelScadenze
 * writes each of them to the first sheet of an xlsx file under user.home, with Italian labels.
 * inserisciScadenze is public and static so other tests can reuse the same data.
 */
package quabefen.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import quabefen.database.DataBaseManager;
import quabefen.view.utils.Labels;

public class ManagerPrintScadenzeTest {

	/* One property with a rent and a condominium payment short of what is due, a contract ending in ten days,
	   a running reminder and an unpaid cost due in five days: five deadlines. Returns the property's description. */
	public static String inserisciScadenze() throws Exception {
		DataBaseManager.update();
		String descr = "Scadenze " + System.nanoTime();
		try (Connection conn = DataBaseManager.getConnection(); Statement st = conn.createStatement()) {
			// RETURN_GENERATED_KEYS gives back the new ID_IMMOBILE, which every child row below
			// refers to.
			PreparedStatement ps = conn.prepareStatement("INSERT INTO IMMOBILI (DESCRIZIONE) VALUES (?)", Statement.RETURN_GENERATED_KEYS);
			ps.setString(1, descr);
			ps.executeUpdate();
			ResultSet rs = ps.getGeneratedKeys();
			rs.next();
			long id = rs.getLong(1);
			// The lease ends ten days from today and charges 500 a month.
			st.execute("INSERT INTO LOCAZIONI (ID_IMMOBILE, LOC_PROGR, NOMINATIVO_CONDUTTORE, CANONE_MENSILE, DATA_FINE) VALUES (" + id + ", 1, 'Mario Rossi', 500, DATEADD(DAY, 10, CURRENT_DATE))");
			// Only 200 is paid against the 500 rent, so the payment is short.
			st.execute("INSERT INTO LOCAZIONI_PAGAMENTI (ID_IMMOBILE, LOC_PROGR, PAGAMENTO_ANNO, PAGAMENTO_MESE, PAGAMENTO_IMPORTO) VALUES (" + id + ", 1, '2024', '03', 200)");
			st.execute("INSERT INTO CONDOMINI (ID_IMMOBILE, CONDO_PROGR, AMM_NOMINATIVO, QUOTA_COND_ORDINARIA) VALUES (" + id + ", 1, 'Studio Bianchi', 100)");
			// 40 is paid against a 100 ordinary share.
			st.execute("INSERT INTO CONDOMINI_PAGAMENTI (ID_IMMOBILE, CONDO_PROGR, PAGAMENTO_ANNO, PAGAMENTO_MESE, PAGAMENTO_IMPORTO, PAGAMENTO_TIPO) VALUES (" + id + ", 1, '2024', '04', 40, 'ORDINARIO')");
			// The reminder started yesterday and ends in five days, so it is running today.
			st.execute("INSERT INTO PROMEMORIA (ID_IMMOBILE, DATA_INIZIO, DATA_FINE, TESTO) VALUES (" + id + ", DATEADD(DAY, -1, CURRENT_DATE), DATEADD(DAY, 5, CURRENT_DATE), 'Revisione caldaia')");
			// A cost of 80 with no payment date, due five days from today.
			st.execute("INSERT INTO F21_COSTI_IMMOBILE (COD_IMMOBILE, COD_CENTRO_COSTO, COD_TIPO_COSTO, COD_VOCE_COSTO, PAGAMENTO_ANNO, PAGAMENTO_MESE, PAGAMENTO_SCADENZA, PAGAMENTO_IMPORTO, PAGAMENTO_MODALITA) VALUES (" + id + ", 1, 1, 1, '2024', '05', DATEADD(DAY, 5, CURRENT_DATE), 80, 'BONIFICO')");
		}
		return descr;
	}

	@Test
	public void laStampaElencaOgniScadenza() throws Exception {
		String descr = inserisciScadenze();
		Labels labels = new Labels(Locale.ITALIAN);
		File file = ManagerPrint.printExcelScadenze(labels);
		assertTrue(file.getPath().startsWith(System.getProperty("user.home")) && file.getName().endsWith(".xlsx"));
		try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(file))) {
			XSSFSheet sheet = wb.getSheetAt(0);
			assertEquals(labels.getLabel("SCADENZE"), sheet.getSheetName());
			assertEquals(labels.getLabel("TIPO_SCADENZA"), sheet.getRow(0).getCell(0).getStringCellValue());
			Set<String> tipi = new HashSet<>();
			String testi = "";
			// Every row, header included, is scanned; column 1 holds the property description,
			// which keeps out rows of other properties in the shared database.
			for (Row row : sheet) {
				if (descr.equals(row.getCell(1).getStringCellValue())) {
					tipi.add(row.getCell(0).getStringCellValue());
					// Column 4 holds each deadline's text, joined with bars so a single contains
					// check covers all three names.
					testi += row.getCell(4).getStringCellValue() + "|";
				}
			}
			Set<String> attesi = new HashSet<>();
			// The label keys of the five deadline types; the set of types found must equal them
			// exactly.
			for (String tipo : new String[] { "SCAD_LOC_PAG", "SCAD_CONDO_PAG", "SCAD_LOCAZIONE", "SCAD_PROMEMORIA", "SCAD_COSTO" }) {
				attesi.add(labels.getLabel(tipo));
			}
			assertEquals(attesi, tipi);
			assertTrue(testi, testi.contains("Mario Rossi") && testi.contains("Studio Bianchi") && testi.contains("Revisione caldaia"));
		}
	}
}
