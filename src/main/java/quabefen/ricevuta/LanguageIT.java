package quabefen.ricevuta;

import quabefen.model.Immobile;
import quabefen.model.Locatore;
import quabefen.model.Locazione;
import quabefen.model.LocazionePagamenti;
import quabefen.view.utils.Labels;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

/* SKELETON: written by the "receipts" helper. */
public class LanguageIT {

	public static void writeData(PDPageContentStream contentStream, Labels labels, Immobile immobile, Locatore locatore,
			Locazione locazione, LocazionePagamenti pagamenti) throws Exception {
	}
}
