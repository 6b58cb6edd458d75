/*
 * Checks that the receipt printer writes a PDF whose text shows a stored payment's data in the
 * chosen language. newImmobile stores a uniquely described property, optionally a landlord, a
 * lease and one payment row. stampa runs the print on a worker thread and, from the test thread,
 * answers its file chooser with a temporary file, then extracts that file's text. The test prints
 * once in Italian with a landlord and once in English without one.
 */
package quabefen.ricevuta;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import quabefen.database.DataBaseManager;
import quabefen.database.immobile.ImmobileDBManager;
import quabefen.database.locatore.LocatoreDBManager;
import quabefen.database.locazione.LocazioneDBManager;
import quabefen.database.locazione_pagamenti.LocazionePagamentiDBManager;
import quabefen.model.Immobile;
import quabefen.model.Locatore;
import quabefen.model.Locazione;
import quabefen.view.utils.Labels;

import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

public class PrintRicevutaTest {

	private static Immobile newImmobile(boolean withLocatore) throws Exception {
		DataBaseManager.update();
		Immobile immobile = new Immobile();
		immobile.setDescrizione("RICEVUTA " + System.nanoTime());
		immobile.setIndirizzo("Via Roma 12");
		immobile.setCitta("Bologna");
		ImmobileDBManager immobileDB = new ImmobileDBManager();
		immobileDB.insert(immobile);
		// The in-memory object is replaced by the stored row because the landlord, the lease and
		// the payment all need its id.
		immobile = immobileDB.select(null, immobile.getDescrizione()).get(0);
		// The English receipt is printed for a property made with false, so the assertion at the
		// end can require that the landlord's name is absent.
		if (withLocatore) {
			Locatore locatore = new Locatore();
			locatore.setIdImmobile(immobile.getIdImmobile());
			locatore.setNome("Mario");
			locatore.setCognome("Rossi");
			new LocatoreDBManager().insert(locatore);
		}
		Locazione locazione = new Locazione();
		locazione.setIdImmobile(immobile.getIdImmobile());
		locazione.setNominativoConduttore("Anna Bianchi");
		locazione.setCodFiscaleCond("BNCNNA80A41F205X");
		locazione.setContrattoNumero("C77");
		new LocazioneDBManager().insert(locazione);
		// The property is new, so the first lease selected by its id is the one just inserted, and
		// its progressive number keys the payment row.
		long locProgr = new LocazioneDBManager().select(immobile.getIdImmobile(), null).get(0).getLocProgr();
		try (Connection conn = DataBaseManager.getConnection()) {
			// The values written here come back in the expected texts: year '2025' and month '03'
			// become "Marzo 2025" or "March 2025", 650.5 becomes "650,50 euro", 'BONIFICO' becomes
			// "Bonifico" or "Bank transfer", and '12' is the receipt number.
			conn.createStatement().execute("INSERT INTO LOCAZIONI_PAGAMENTI (ID_IMMOBILE, LOC_PROGR, PAGAMENTO_ANNO, PAGAMENTO_MESE,"
					+ " PAGAMENTO_DATA, PAGAMENTO_IMPORTO, PAGAMENTO_MODALITA, NUM_RICEVUTA) VALUES (" + immobile.getIdImmobile()
					+ ", " + locProgr + ", '2025', '03', CURRENT_TIMESTAMP, 650.5, 'BONIFICO', '12')");
		}
		return immobile;
	}

	// prints through the save dialog, as the user does, and reads the saved receipt back
	private static String stampa(String lang, Immobile immobile) throws Exception {
		Locazione locazione = new LocazioneDBManager().select(immobile.getIdImmobile(), "").get(0);
		File file = File.createTempFile("ricevuta_" + lang, ".pdf");
		// doStampa does not return until its save dialog is answered, so it runs on its own thread
		// and the loop below stays free to answer the dialog.
		Thread stampa = new Thread(() -> {
			try {
				PrintRicevuta.doStampa(new Labels(new Locale(lang)), immobile, locazione,
						new LocazionePagamentiDBManager().select(immobile.getIdImmobile(), locazione.getLocProgr(), null).get(0));
			} catch (Exception e) {
				// the desktop cannot open the saved file here
			}
		});
		stampa.start();
		// Every 100 ms the event thread looks for a showing dialog whose first content component
		// is a file chooser, points it at the temporary file and approves it. The loop ends when
		// the print thread ends, whether or not a dialog appeared.
		while (stampa.isAlive()) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()
							&& ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser) {
						JFileChooser chooser = (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					}
				}
			});
			Thread.sleep(100);
		}
		try (PDDocument pdf = PDDocument.load(file)) {
			pdf.getPage(0).setRotation(90); // the receipt is written across the page
			return new PDFTextStripper().getText(pdf);
		}
	}

	@Test
	public void receiptsInItalianAndEnglish() throws Exception {
		// Tenant name, address and city are expected in upper case, and the amount in Italian form
		// with a comma and two decimals.
		String it = stampa("it", newImmobile(true));
		for (String text : new String[] { "Ricevuta n.", "Mario Rossi", "12", "ANNA BIANCHI", "BNCNNA80A41F205X", "650,50 euro",
				"Bonifico", "VIA ROMA 12", "BOLOGNA", "C77", "Marzo 2025" }) {
			assertTrue(text, it.contains(text));
		}
		// This property has no landlord, so the only landlord check for English is the negative
		// one below.
		String en = stampa("en", newImmobile(false));
		for (String text : new String[] { "Receipt no.", "ANNA BIANCHI", "Bank transfer", "March 2025" }) {
			assertTrue(text, en.contains(text));
		}
		assertFalse(en.contains("Rossi"));
	}
}
