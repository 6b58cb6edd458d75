/*
 * Fills one property with a landlord, a mortgage, a lease and its payment, a condominium and its
 * instalment, a meter reading, a reminder and a cost. It then calls
 * ManagerPrint.printExcelImmobile and reads the file back with POI. The assertions check that
 * there are eleven sheets in a fixed order, that key cells sit at fixed rows and columns, and that
 * stored codes are shown through their labels in the current language.
 */
package quabefen.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.util.Date;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import quabefen.database.DataBaseManager;
import quabefen.database.condominio.CondominioDBManager;
import quabefen.database.condominio_pagamenti.CondominioPagamentiDBManager;
import quabefen.database.contatore.ContatoreDBManager;
import quabefen.database.costi.CostiImmobileDBManager;
import quabefen.database.costi.crud.CentroCostoDBManager;
import quabefen.database.costi.crud.TipoCostoDBManager;
import quabefen.database.costi.crud.VoceCostoDBManager;
import quabefen.database.immobile.ImmobileDBManager;
import quabefen.database.locatore.LocatoreDBManager;
import quabefen.database.locazione.LocazioneDBManager;
import quabefen.database.mutuo.MutuoDBManager;
import quabefen.database.promemoria.PromemoriaDBManager;
import quabefen.model.Condominio;
import quabefen.model.CondominioPagamenti;
import quabefen.model.Contatore;
import quabefen.model.Immobile;
import quabefen.model.Locatore;
import quabefen.model.Locazione;
import quabefen.model.Mutuo;
import quabefen.model.Promemoria;
import quabefen.model.costi.CostoImmobile;
import quabefen.view.MainView;
import quabefen.view.utils.Labels;

/* The property workbook written by ManagerPrint.printExcelImmobile, read back with POI. */
public class PrintImmobileWorkbookTest {

	/**
	 * DataFormatter renders each cell as its displayed text, so numbers, dates and strings all
	 * compare as strings.
	 */
	private static final DataFormatter FMT = new DataFormatter();

	@Test
	public void printExcelImmobileScriveGliUndiciFogliDellImmobile() throws Exception {
		DataBaseManager.update();
		Date oggi = new Date();
		// Labels and the catalogue reads below use the language the application currently runs in.
		String lingua = MainView.getCurrLanguage();
		Labels labels = new Labels(new Locale(lingua));

		String descrizione = "VILLA REPORT " + System.nanoTime();
		Immobile immobile = new Immobile();
		immobile.setDescrizione(descrizione);
		immobile.setIndirizzo("VIA ROMA 1");
		immobile.setCitta("MILANO");
		immobile.setCap("20100");
		immobile.setQuotaProprieta("INTERA");
		immobile.setDataAcquisto(oggi);
		immobile.setCategoria("A/2");
		immobile.setRendita(812.5);
		new ImmobileDBManager().insert(immobile);
		// The id is read back by finding the unique description among all properties.
		immobile = new ImmobileDBManager().select(null, null).stream()
				.filter(i -> descrizione.equals(i.getDescrizione())).findFirst().get();
		long id = immobile.getIdImmobile();

		Locatore locatore = new Locatore();
		locatore.setIdImmobile(id);
		locatore.setCognome("ROSSI");
		locatore.setNome("MARIO");
		new LocatoreDBManager().insert(locatore);

		Mutuo mutuo = new Mutuo();
		mutuo.setIdImmobile(id);
		mutuo.setNotaio("BIANCHI");
		mutuo.setTipoTasso("FISSO");
		mutuo.setDataStipula(oggi);
		mutuo.setImportoErogato(100000);
		new MutuoDBManager().insert(mutuo);

		Locazione locazione = new Locazione();
		locazione.setIdImmobile(id);
		locazione.setNominativoConduttore("VERDI LUCA");
		locazione.setContrattoTipo("LIBERO");
		locazione.setRegimeFiscale("ORDINARIO");
		locazione.setDataInizio(oggi);
		locazione.setDataFine(oggi);
		locazione.setCanoneMensile(700);
		new LocazioneDBManager().insert(locazione);
		// The lease number is read back, since the payment row inserted below by SQL must name it.
		long locProgr = new LocazioneDBManager().select(id, null).get(0).getLocProgr();

		try (Connection conn = DataBaseManager.getConnection()) {
			// The lease payment goes in by plain SQL, with the receipt RIC-7 that the sheet must
			// show.
			conn.createStatement().execute("INSERT INTO LOCAZIONI_PAGAMENTI (ID_IMMOBILE, LOC_PROGR, PAGAMENTO_ANNO,"
					+ " PAGAMENTO_MESE, PAGAMENTO_DATA, PAGAMENTO_IMPORTO, PAGAMENTO_MODALITA, NUM_RICEVUTA) VALUES (" + id
					+ ", " + locProgr + ", '2024', '03', CURRENT_TIMESTAMP, 700, 'BONIFICO', 'RIC-7')");
		}

		Condominio condominio = new Condominio();
		condominio.setIdImmobile(id);
		condominio.setAmmNominativo("STUDIO NERI");
		condominio.setTipoPagamento("MENSILE");
		condominio.setDataInizioGest(oggi);
		condominio.setDataFineGest(oggi);
		new CondominioDBManager().insert(condominio);
		// The condominium number read back links the instalment to it.
		long condoProgr = new CondominioDBManager().select(id, null).get(0).getCondoProgr();

		CondominioPagamenti rata = new CondominioPagamenti();
		rata.setIdImmobile(id);
		rata.setCondoProgr(condoProgr);
		rata.setPagamentoAnno("2024");
		rata.setPagamentoMese("04");
		rata.setPagamentoModalita("CONTANTI");
		rata.setPagamentoTipo("ORDINARIO");
		rata.setPagamentoImporto(90);
		rata.setPagamentoData(oggi);
		new CondominioPagamentiDBManager().insert(rata);

		Contatore contatore = new Contatore();
		contatore.setIdImmobile(id);
		contatore.setTipoContatore("GAS");
		contatore.setDataLettura(oggi);
		contatore.setLettura(1234);
		contatore.setNote("LETTURA GAS");
		new ContatoreDBManager().insert(contatore);

		Promemoria promemoria = new Promemoria();
		promemoria.setIdImmobile(id);
		promemoria.setDataInizio(oggi);
		promemoria.setDataFine(oggi);
		promemoria.setTesto("RINNOVARE ASSICURAZIONE");
		new PromemoriaDBManager().insert(promemoria);

		CostoImmobile costo = new CostoImmobile();
		costo.setCodImmobile(id);
		// Centre, type and item are the first entries of the catalogue in the current language.
		costo.setCodCentroCosto(new CentroCostoDBManager().selectAll(lingua).get(0).getCcId());
		costo.setCodTipoCosto(new TipoCostoDBManager().selectAll(lingua).get(0).getTcId());
		costo.setCodVoceCosto(new VoceCostoDBManager().selectAll(lingua).get(0).getVcId());
		costo.setPagamentoAnno("2024");
		costo.setPagamentoMese("05");
		costo.setPagamentoModalita("ASSEGNO");
		costo.setPagamentoImporto(150.0);
		costo.setPagamentoData(oggi);
		costo.setNote("COSTO TEST");
		new CostiImmobileDBManager().insert(costo);

		File file = ManagerPrint.printExcelImmobile(labels, immobile, null);
		try (XSSFWorkbook wb = new XSSFWorkbook(file)) {
			// Sheet 1 also reads from the property, with the category A/2 in row 5; sheets 2 to 10
			// follow the inserted records in the order they were added.
			assertEquals(11, wb.getNumberOfSheets());
			Sheet imm = wb.getSheetAt(0);
			// On the property sheet column 0 holds the label and column 1 the value; row 9 is the
			// share.
			assertEquals(labels.getLabel("DESCRIZIONE"), cell(imm, 0, 0));
			assertEquals(descrizione, cell(imm, 0, 1));
			// The stored code INTERA must appear as its label, not as the code.
			assertEquals(labels.getLabel("QUOTA_PROPRIETA_INTERA"), cell(imm, 9, 1));
			assertEquals("A/2", cell(wb.getSheetAt(1), 5, 1));
			assertEquals("ROSSI", cell(wb.getSheetAt(2), 0, 1));
			assertEquals("BIANCHI", cell(wb.getSheetAt(3), 0, 1));
			// The stored FISSO is shown through the key TIPO_TASSO_fisso.
			assertEquals(labels.getLabel("TIPO_TASSO_fisso"), cell(wb.getSheetAt(3), 6, 1));
			assertEquals("VERDI LUCA", cell(wb.getSheetAt(4), 0, 1));
			assertEquals(labels.getLabel("CONTRATTO_TIPO_LIBERO"), cell(wb.getSheetAt(4), 3, 1));
			// On the lease payment sheet row 1 holds the single payment: month in column 2, method
			// in column 4 and receipt in column 5.
			Sheet lp = wb.getSheetAt(5);
			assertEquals(labels.getLabel("MESE_03"), cell(lp, 1, 2));
			assertEquals(labels.getLabel("MODALITA_PAGAMENTO_BONIFICO"), cell(lp, 1, 4));
			assertEquals("RIC-7", cell(lp, 1, 5));
			assertEquals("STUDIO NERI", cell(wb.getSheetAt(6), 0, 1));
			assertEquals(labels.getLabel("TIPO_PAGAMENTO_MENSILE"), cell(wb.getSheetAt(6), 8, 1));
			Sheet cp = wb.getSheetAt(7);
			// On the instalment sheet the month is in column 1 and the payment type in column 5.
			assertEquals(labels.getLabel("MESE_04"), cell(cp, 1, 1));
			assertEquals(labels.getLabel("PAGAMENTO_TIPO_ORDINARIO"), cell(cp, 1, 5));
			// The meter, reminder and cost sheets are checked only for their text appearing in any
			// cell.
			assertTrue(has(wb.getSheetAt(8), "LETTURA GAS"));
			assertTrue(has(wb.getSheetAt(9), "RINNOVARE ASSICURAZIONE"));
			assertTrue(has(wb.getSheetAt(10), "COSTO TEST"));
		} finally {
			// The file is deleted in finally, even when an assertion fails.
			file.delete();
		}
	}

	/**
	 * Formatted text of one cell, with row and column counted from 0.
	 */
	private static String cell(Sheet sheet, int row, int col) {
		return FMT.formatCellValue(sheet.getRow(row).getCell(col));
	}

	/**
	 * True as soon as any cell of the sheet shows exactly the given text.
	 */
	private static boolean has(Sheet sheet, String text) {
		for (Row row : sheet) {
			for (Cell c : row) {
				if (text.equals(FMT.formatCellValue(c))) {
					return true;
				}
			}
		}
		return false;
	}
}
