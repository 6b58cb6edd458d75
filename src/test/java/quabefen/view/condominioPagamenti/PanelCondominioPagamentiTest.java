/*
 * Tests the condominium payments panel using PanelCondominioTest's helpers: a saved payment is
 * stored and shown again on reopen, a payment can still be saved after switching from a
 * condominium with payments to one without and cancelling, and an empty month is refused.
 * newCondominio stores a fresh property with one condominium; open builds the panel with no
 * property and then points it at that condominium.
 */
package quabefen.view.condominioPagamenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import quabefen.database.DataBaseManager;
import quabefen.database.condominio.CondominioDBManager;
import quabefen.database.condominio_pagamenti.CondominioPagamentiDBManager;
import quabefen.model.Condominio;
import quabefen.model.CondominioPagamenti;
import quabefen.model.Immobile;
import quabefen.view.MainView;
import quabefen.view.condominio.PanelCondominioTest;
import quabefen.view.utils.Labels;
import quabefen.view.utils.MyComboItemString;
import quabefen.view.utils.UtilityData;

import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class PanelCondominioPagamentiTest {

	/**
	 * The current year is computed once and used both as input and as the expected stored year.
	 */
	private static final String ANNO = String.valueOf(UtilityData.getAnnoCorrente());

	@BeforeClass
	public static void setUpDataBase() {
		DataBaseManager.update();
	}

	private static Condominio newCondominio() throws Exception {
		Immobile immobile = PanelCondominioTest.newImmobile();
		Condominio condominio = new Condominio();
		condominio.setIdImmobile(immobile.getIdImmobile());
		condominio.setAmmNominativo("Verdi");
		condominio.setQuotaCondOrdinaria(100.0);
		condominio.setTipoPagamento("MENSILE");
		new CondominioDBManager().insert(condominio);
		// The stored row is re-read so it carries the progressive number the payment queries
		// select by.
		return new CondominioDBManager().select(immobile.getIdImmobile(), null).get(0);
	}

	private static PanelCondominioPagamenti open(Condominio condominio) {
		// The panel gets no property here; refreshPanelPagamentiFor supplies the condominium it
		// works on.
		PanelCondominioPagamenti panel = new PanelCondominioPagamenti(null);
		panel.refreshPanelPagamentiFor(condominio);
		return panel;
	}

	/**
	 * Combo items are picked by code with an empty label, so selection relies on
	 * MyComboItemString's equals; an empty month code is used by the refusal test.
	 */
	private static void fill(PanelCondominioPagamenti panel, String mese) throws Exception {
		((JTextField) PanelCondominioTest.get(panel, "textFieldAnno")).setText(ANNO);
		((JComboBox<?>) PanelCondominioTest.get(panel, "cbxMese")).setSelectedItem(new MyComboItemString(mese, ""));
		((JFormattedTextField) PanelCondominioTest.get(panel, "textFieldImporto")).setValue(120.0);
		((JComboBox<?>) PanelCondominioTest.get(panel, "cbxModalita")).setSelectedItem(new MyComboItemString("BONIFICO", ""));
		((JComboBox<?>) PanelCondominioTest.get(panel, "cbxPagamentoTipo")).setSelectedItem(new MyComboItemString("STRAORDINARIO", ""));
	}

	@Test
	public void savesPaymentKeptAfterReopen() throws Exception {
		Condominio condominio = newCondominio();
		PanelCondominioPagamenti panel = open(condominio);
		fill(panel, "03");
		assertNull(PanelCondominioTest.salva(() -> panel.doSalva(null)));

		ArrayList<CondominioPagamenti> rows = new CondominioPagamentiDBManager().select(condominio.getIdImmobile(), condominio.getCondoProgr(), null);
		assertEquals(1, rows.size());
		// Codes are stored, not labels: the year as text, "03", "BONIFICO", "STRAORDINARIO".
		assertEquals(ANNO, rows.get(0).getPagamentoAnno());
		assertEquals("03", rows.get(0).getPagamentoMese());
		assertEquals("BONIFICO", rows.get(0).getPagamentoModalita());
		assertEquals("STRAORDINARIO", rows.get(0).getPagamentoTipo());
		assertEquals(120.0, rows.get(0).getPagamentoImporto(), 0.001);
		PanelCondominioPagamenti reopened = open(condominio);
		assertEquals(1, ((JTable) PanelCondominioTest.get(reopened, "jTable1")).getRowCount());
		// On reopen the month combo shows the saved payment's month code.
		assertEquals("03", ((MyComboItemString) ((JComboBox<?>) PanelCondominioTest.get(reopened, "cbxMese")).getSelectedItem()).getCode());
	}

	@Test
	public void cancelAfterSwitchToCondominiumWithoutPaymentsKeepsNewPayment() throws Exception {
		// other gets a January payment so the panel first shows a row; after switching to
		// condominio, which has none, and cancelling, the save must insert exactly one payment for
		// condominio.
		Condominio other = newCondominio();
		CondominioPagamenti paid = new CondominioPagamenti();
		paid.setIdImmobile(other.getIdImmobile());
		paid.setCondoProgr(other.getCondoProgr());
		paid.setPagamentoAnno(ANNO);
		paid.setPagamentoMese("01");
		new CondominioPagamentiDBManager().insert(paid);
		Condominio condominio = newCondominio();
		PanelCondominioPagamenti panel = open(other);
		panel.refreshPanelPagamentiFor(condominio);
		panel.doAnnulla();
		fill(panel, "03");
		assertNull(PanelCondominioTest.salva(() -> panel.doSalva(null)));
		assertEquals(1, new CondominioPagamentiDBManager().select(condominio.getIdImmobile(), condominio.getCondoProgr(), null).size());
	}

	@Test
	public void emptyMonthIsRefused() throws Exception {
		Condominio condominio = newCondominio();
		PanelCondominioPagamenti panel = open(condominio);
		// The empty month code makes the save show the mandatory fields message and store nothing.
		fill(panel, "");
		String expected = new Labels(new Locale(MainView.getCurrLanguage())).getLabel("MSG_CAMPI_OBBLIGATORI");
		assertEquals(expected, PanelCondominioTest.salva(() -> panel.doSalva(null)));
		assertTrue(new CondominioPagamentiDBManager().select(condominio.getIdImmobile(), condominio.getCondoProgr(), null).isEmpty());
	}
}
