/*
 * Fills the Italian receipt template on a PDF page. It places landlord, receipt, tenant, amount,
 * property, contract and period values at fixed millimetre positions through UtilityPdf, with
 * translated texts taken from Labels. A main method prints a test receipt with Italian labels.
 */
package quabefen.ricevuta;

import quabefen.model.Immobile;
import quabefen.model.Locatore;
import quabefen.model.Locazione;
import quabefen.model.LocazionePagamenti;
import quabefen.view.utils.Labels;
import quabefen.view.utils.UtilityData;

import java.awt.Color;
import java.util.Locale;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class LanguageIT {

	/**
	 * Scrive i dati della ricevuta sul modello in italiano.
	 */
	public static void writeData(PDPageContentStream contentStream, Labels labels, Immobile immobile, Locatore locatore,
			Locazione locazione, LocazionePagamenti pagamenti) throws Exception {
		// Each Y below is this value minus an offset, so bigger offsets sit lower on the page; the
		// base is the A4 width converted by ptTomm.
		float altezza = UtilityPdf.ptTomm(PDRectangle.A4.getWidth());

		contentStream.setFont(PDType1Font.HELVETICA, 8);
		contentStream.setNonStrokingColor(Color.BLACK);
		// The landlord block is optional. The other data objects are dereferenced unconditionally
		// and must not be null.
		if (locatore != null) {
			// nominativo, codice fiscale, indirizzo, città, telefono ed email del locatore
			String nome = locatore.getNome() != null ? locatore.getNome() + " " : "";
			String cognome = locatore.getCognome() != null ? locatore.getCognome() : "";
			// The space follows only a present first name, so a surname alone prints with no
			// leading blank.
			UtilityPdf.addText(contentStream, 13, altezza - 23, nome + cognome);
			UtilityPdf.addText(contentStream, 13, altezza - 26, locatore.getCodFiscale());
			UtilityPdf.addText(contentStream, 13, altezza - 29, locatore.getIndirizzo());
			UtilityPdf.addText(contentStream, 13, altezza - 32, locatore.getCitta());
			UtilityPdf.addText(contentStream, 13, altezza - 35, locatore.getTelefono());
			UtilityPdf.addText(contentStream, 13, altezza - 38, locatore.getEmail());
		}
		// Everything after the landlord block uses the larger 11-point size.
		contentStream.setFont(PDType1Font.HELVETICA, 11);

		// numero e data della ricevuta
		UtilityPdf.addText(contentStream, 76, altezza - 41, pagamenti.getNumRicevuta());
		UtilityPdf.addText(contentStream, 108, altezza - 41, UtilityData.dateToString(pagamenti.getPagamentoData()));

		// conduttore e suo codice fiscale
		UtilityPdf.addText(contentStream, 36, altezza - 52, locazione.getNominativoConduttore());
		UtilityPdf.addText(contentStream, 108, altezza - 52, locazione.getCodFiscaleCond());

		// importo e modalità del pagamento
		UtilityPdf.addText(contentStream, 36, altezza - 58,
				UtilityData.doubleToString(pagamenti.getPagamentoImporto()) + " " + labels.getLabel("VALUTA"));
		// The label key is built from the stored payment mode code.
		UtilityPdf.addText(contentStream, 45, altezza - 65,
				labels.getLabel("MODALITA_PAGAMENTO_" + pagamenti.getPagamentoModalita()));

		// indirizzo e comune dell'immobile
		UtilityPdf.addText(contentStream, 58, altezza - 72, "" + immobile.getIndirizzo());
		UtilityPdf.addText(contentStream, 36, altezza - 78, "" + immobile.getCitta());

		// numero e data di registrazione del contratto
		UtilityPdf.addText(contentStream, 52, altezza - 84, locazione.getContrattoNumero());
		UtilityPdf.addText(contentStream, 111, altezza - 84, UtilityData.dateToString(locazione.getContrattoDataReg()));

		// mese e anno del pagamento
		String mese = labels.getLabel("MESE_" + pagamenti.getPagamentoMese()).substring(5);
		// The month label loses its first five characters before printing, so every MESE_ label
		// must be at least five characters long.
		UtilityPdf.addText(contentStream, 36, altezza - 91, mese + " " + pagamenti.getPagamentoAnno());
	}

	/**
	 * Test della stampa della ricevuta
	 */
	public static void main(String[] args) {
		// Errors are printed to standard error instead of propagating.
		try {
			PrintRicevuta.doTest(new Labels(new Locale("it")));
		} catch (Exception e) {
			System.err.println("Errore nella stampa della ricevuta: " + e.getMessage());
		}
	}
}
