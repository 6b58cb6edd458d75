/*
 * Shows and edits the condominium-management records attached to one property (immobileProv): a
 * read-only table of rows, a fixed-position form above it, and New, Save, Delete, Cancel and
 * Documents buttons. refreshTable loads the rows from CondominioDBManager into the table model. A
 * row click goes through doSelectRow, which rebuilds rowSelected from the row's cells, copies it
 * into the form with refreshForm and hands it to the linked payments panel. doSalva validates the
 * form and inserts or updates depending on whether the progressive field holds -1, and doElimina
 * deletes after two confirmations. After a save or delete, both reload the table and reset the
 * form through doNuovo.
 */
package quabefen.view.condominio;

import com.kingaspx.toast.util.Toast;

import quabefen.database.DataBaseInfoManager;
import quabefen.database.condominio.CondominioDBManager;
import quabefen.model.Condominio;
import quabefen.model.Immobile;
import quabefen.model.Scadenza;
import quabefen.view.MainView;
import quabefen.view.condominioPagamenti.PanelCondominioPagamenti;
import quabefen.view.documenti.DocumentiWindow;
import quabefen.view.utils.Labels;
import quabefen.view.utils.MyComboItemString;
import quabefen.view.utils.MyDateLabelFormatter;
import quabefen.view.utils.MyDateProperties;
import quabefen.view.utils.MyKeyListenerForDecimalFormat;
import quabefen.view.utils.MyTableRenderer;
import quabefen.view.utils.UtilityComponent;
import quabefen.view.utils.UtilityData;
import quabefen.view.utils.UtilityMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdatepicker.impl.JDatePanelImpl;
import org.jdatepicker.impl.JDatePickerImpl;
import org.jdatepicker.impl.UtilDateModel;

/**
 * The panel owns the form widgets, the table model and the database manager, and keeps the current
 * record in rowSelected. Its constructor must run initPanel before setUpJTableModel, because the
 * table and the form fields only exist after initPanel.
 */
public class PanelCondominio extends JPanel {
	private JTable jTable1;
	private JFormattedTextField textFieldQuotaOrdinaria;
	/**
	 * Assigned in the static block after STRINGS, and shared by every handler that catches an
	 * exception.
	 */
	private static final Logger LOGGER;
	/**
	 * Holds the record's progressive number: -1 after doNuovo marks a new record, and a Long
	 * copied from the selected row otherwise. doSalva and doElimina read it to choose the record
	 * to write or delete.
	 */
	private JFormattedTextField textFieldCondoProgr;
	private JTextField textFieldAmmNominativo;
	private JComboBox<MyComboItemString> cbxTipoPagamento;
	JButton jButtonNuovo = new JButton();
	private JTextField textFieldAmmEmailPec;
	private JPanel panelForm;
	/**
	 * Holds the record last loaded from the table, or null when none is selected or the form is in
	 * "new" mode. refreshForm and openDocumenti do nothing useful while it is null.
	 */
	private Condominio rowSelected;
	private JTextField textFieldNote;
	private JTextField textFieldTelMobile;
	private JLabel lblDataFine;
	/**
	 * The payments panel that receives each selected record. It must be set before the first
	 * doSelectRow, which the constructor ensures by assigning it before initPanel.
	 */
	private PanelCondominioPagamenti panelCondominioPagamentiRef;
	private DefaultTableModel defaultTableModel;
	private JTextField textFieldAmmEmail;
	private JDatePickerImpl textFieldDataFine;
	JButton jButtonElimina;
	private Labels labels;
	private JDatePickerImpl textFieldDataInizio;
	JButton jButtonSalva = new JButton();
	private CondominioDBManager myDBManager;
	private JLabel lblDataInizio;
	private static final long serialVersionUID = 1L;
	// Encoded texts, label keys and resource paths, decoded when the class is loaded
	private static final String[] STRINGS;
	private JTextField textFieldTelFisso;
	/**
	 * The property whose records are listed. When it is null, refreshTable leaves the table empty,
	 * and saving or deleting would fail when reading its id.
	 */
	private Immobile immobileProv;

	static {
		// STRINGS is filled before LOGGER and before any instance exists, so initPanel can index
		// it freely.
		STRINGS = loadStrings();
		LOGGER = Logger.getLogger(PanelCondominio.class.getName());
	}

	/**
	 * Returns -1, 0 or 1. For example, comparing 12.5 with 0.0 gives 1, which validateForm treats
	 * as a valid positive amount.
	 */
	private static int compareDoubles(double first, double second) {
		return first < second ? -1 : first == second ? 0 : 1;
	}

	/**
	 * Rebuilds the whole table from the database. It empties the model's data vector in place and
	 * notifies the listeners, then adds one row per Condominio of immobileProv. The rows carry 13
	 * values in the exact column order created by setUpJTableModel, and doSelectRow reads them
	 * back by position. Any failure shows an error dialog and is logged, so the table may be left
	 * empty.
	 */
	private void refreshTable() {
		try {
			defaultTableModel = (DefaultTableModel) jTable1.getModel();
			// Clearing the data vector directly bypasses the model's events, so the fire call that
			// follows is needed to make the view drop the old rows.
			defaultTableModel.getDataVector().clear();
			defaultTableModel.fireTableDataChanged();
			if (isNotNull(immobileProv))
			{
				// The null filter argument is passed through to select unchanged, so every record
				// returned for this property is shown.
				ArrayList<Condominio> list = myDBManager.select(immobileProv.getIdImmobile(), null);
				for (int j = 0; isLessThan(j, list.size()); j++) {
					Condominio myFields = list.get(j);
					// The twelfth column holds a display text built from the label key STRINGS[57]
					// plus the payment code. For example, code MENSILE looks up
					// TIPO_PAGAMENTO_MENSILE, while the eleventh column keeps the raw code for
					// saving.
					defaultTableModel.addRow(new Object[] {
							myFields.getIdImmobile(),
							myFields.getCondoProgr(), 
							myFields.getAmmNominativo(), 
							myFields.getAmmTelefonoFisso(), 
							myFields.getAmmTelefonoMobile(),
							myFields.getAmmEmail(),
							myFields.getAmmEmailPec(),
							myFields.getDataInizioGest(),
							myFields.getDataFineGest(),
							myFields.getQuotaCondOrdinaria(),
							myFields.getTipoPagamento(),
							labels.getLabel(STRINGS[57] + myFields.getTipoPagamento()),
							myFields.getNote()});
				}
			}
			defaultTableModel.fireTableDataChanged();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(PanelCondominio.this,
					labels.getLabel(STRINGS[58]),
					labels.getLabel(STRINGS[59]),
					JOptionPane.ERROR_MESSAGE);
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		} 
	}

	/**
	 * Deletes the record shown in the form only after two yes/no dialogs both return 0, which is
	 * JOptionPane.YES_OPTION. Any other answer, including closing a dialog, stops the delete
	 * silently.
	 */
	private void doElimina(ActionEvent arg0) {
		try {
			int retVal = JOptionPane.showConfirmDialog(PanelCondominio.this, labels.getLabel(STRINGS[88]), labels.getLabel(STRINGS[89]), JOptionPane.YES_NO_OPTION);
			if (isZero(retVal)) 
			{ 
				int retVal2 = JOptionPane.showConfirmDialog(PanelCondominio.this, labels.getLabel(STRINGS[90]), labels.getLabel(STRINGS[91]), JOptionPane.YES_NO_OPTION);
				if (isZero(retVal2)) 
				{
					Condominio dataToBeDeleted = new Condominio();
					dataToBeDeleted.setIdImmobile(immobileProv.getIdImmobile());
					// The cast works for loaded rows because refreshForm stores a Long here. The
					// Delete button is enabled only in doSelectRow, so after doNuovo the Integer
					// -1 is not normally reached.
					dataToBeDeleted.setCondoProgr((Long) textFieldCondoProgr.getValue());
					myDBManager.delete(dataToBeDeleted);
					// Reloading first and then calling doNuovo leaves the form blank with no
					// selection, so the deleted row can't stay in rowSelected.
					refreshTable();
					doNuovo(arg0);
					new Toast.ToastSuccessful(labels.getLabel(STRINGS[92]), labels.getLabel(STRINGS[93]),
							STRINGS[94], Toast.SHORT_DELAY);
				}
			}
		} 
		catch (Exception e) 
		{
			JOptionPane.showMessageDialog(PanelCondominio.this,
					labels.getLabel(STRINGS[95]),
					labels.getLabel(STRINGS[96]),
					JOptionPane.ERROR_MESSAGE);
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Used on indexOf results and row indexes, where -1 means "not found".
	 */
	private static boolean isNonNegative(int value) {
		return value >= 0;
	}

	/**
	 * Opens the documents window for the selected record, identified by property id and
	 * progressive number. Without a selection it shows a warning built by formatting the
	 * STRINGS[81] label with the STRINGS[82] label.
	 */
	private void openDocumenti() {
		String message;
		if (isNotNull(rowSelected))
			new DocumentiWindow(immobileProv.getIdImmobile(), null, rowSelected.getCondoProgr(), null);
		else
		{
			message = labels.getLabel(STRINGS[81]);
			message = String.format(message, labels.getLabel(STRINGS[82]));
			JOptionPane.showMessageDialog(PanelCondominio.this,
					message,
					labels.getLabel(STRINGS[83]),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Builds a Condominio from every form field and writes it. The progressive field decides the
	 * operation: the -1 placed by doNuovo means insert, any other value means update of that
	 * record. Validation failures show a warning and nothing is written. On success the table is
	 * reloaded, the form is reset through doNuovo and a toast is shown.
	 */
	protected void doSalva(ActionEvent e) {
		try {
			if (isNonZero(validateForm() ? 1 : 0))
			{
				Condominio dataToBeSaved = new Condominio();
				dataToBeSaved.setIdImmobile(immobileProv.getIdImmobile());
				dataToBeSaved.setCondoProgr(UtilityData.getLongValue(textFieldCondoProgr));
				dataToBeSaved.setAmmNominativo(textFieldAmmNominativo.getText());
				dataToBeSaved.setAmmTelefonoFisso(textFieldTelFisso.getText());
				dataToBeSaved.setAmmTelefonoMobile(textFieldTelMobile.getText());
				dataToBeSaved.setAmmEmail(textFieldAmmEmail.getText());
				dataToBeSaved.setAmmEmailPec(textFieldAmmEmailPec.getText());
				dataToBeSaved.setDataInizioGest(UtilityData.getDateValue(textFieldDataInizio));
				dataToBeSaved.setDataFineGest(UtilityData.getDateValue(textFieldDataFine));
				dataToBeSaved.setQuotaCondOrdinaria(UtilityData.getDoubleValue(textFieldQuotaOrdinaria));
				// A combo item is always selected, because the list starts with the empty-code
				// item. An empty code is therefore saved when the user picks nothing.
				dataToBeSaved.setTipoPagamento(((MyComboItemString) cbxTipoPagamento.getSelectedItem()).getCode());
				dataToBeSaved.setNote(textFieldNote.getText());
				int nuovo = isZero(compareLongsAlt(UtilityData.getLongValue(textFieldCondoProgr), -1L)) ? 1 : 0;
				if (isNonZero(nuovo))
					myDBManager.insert(dataToBeSaved);
				else
					myDBManager.update(dataToBeSaved);
				refreshTable();
				doNuovo(e);
				new Toast.ToastSuccessful(labels.getLabel(STRINGS[71]), labels.getLabel(STRINGS[72]), STRINGS[73], Toast.SHORT_DELAY);
			}
			else
				JOptionPane.showMessageDialog(PanelCondominio.this,
						labels.getLabel(STRINGS[74]),
						labels.getLabel(STRINGS[75]),
						JOptionPane.ERROR_MESSAGE);
		} catch (Exception exception) 
		{
			// An exception whose message contains the text STRINGS[76] gets its own error label
			// (STRINGS[77]). Every other failure, including one with a null message, gets the
			// generic save-error label.
			if (isNotNull(exception.getMessage()) && isNonNegative(exception.getMessage().indexOf(STRINGS[76])))
			{
				JOptionPane.showMessageDialog(PanelCondominio.this,
						labels.getLabel(STRINGS[77]),
						labels.getLabel(STRINGS[78]),
						JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(PanelCondominio.this,
						labels.getLabel(STRINGS[79]),
						labels.getLabel(STRINGS[80]),
						JOptionPane.ERROR_MESSAGE);
			}
			LOGGER.log(Level.ERROR, exception.getMessage(), exception);
		}		
	}

	/**
	 * Loop guard shared by refreshTable and decodeXor.
	 */
	private static boolean isLessThan(int first, int second) {
		return first < second;
	}

	/**
	 * Hashes the key, keeps the first 8 bytes of the digest as a DES key, and decrypts the
	 * Base64-decoded input as UTF-8 text. Any exception prints a stack trace and returns null
	 * instead of propagating.
	 */
	private static String decodeDes(String encoded, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isGreaterOrEqual(int first, int second) {
		return first >= second;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	/**
	 * Fills a 97-slot table of label keys, resource paths, layout constraint names and literal
	 * texts that the rest of the class reads by index. Changing an entry or its position changes
	 * whichever call site uses that index, for example 52 to 56, which select the hidden columns.
	 */
	private static String[] loadStrings() {
		String[] strings = new String[97];
		strings[0] = "AMM_TELEFONO_MOBILE";
		strings[1] = "AMM_NOMINATIVO";
		strings[2] = " *";
		strings[3] = "AMM_TELEFONO_FISSO";
		strings[4] = "AMM_EMAIL_PEC";
		strings[5] = "DATA_INIZIO_GEST";
		strings[6] = "DATA_FINE_GEST";
		strings[7] = "QUOTA_COND_ORDINARIA";
		strings[8] = " *";
		strings[9] = "TIPO_PAGAMENTO";
		strings[10] = "/images/add.png";
		strings[11] = "NUOVO";
		strings[12] = "/images/save.png";
		strings[13] = "SALVA";
		strings[14] = "/images/delete.png";
		strings[15] = "ELIMINA";
		strings[16] = "North";
		strings[17] = "/images/undo.png";
		strings[18] = "ANNULLA";
		strings[19] = "";
		strings[20] = "";
		strings[21] = "MENSILE";
		strings[22] = "TIPO_PAGAMENTO_MENSILE";
		strings[23] = "BIMESTRALE";
		strings[24] = "TIPO_PAGAMENTO_BIMESTRALE";
		strings[25] = "TRIMESTRALE";
		strings[26] = "TIPO_PAGAMENTO_TRIMESTRALE";
		strings[27] = "SEMESTRALE";
		strings[28] = "TIPO_PAGAMENTO_SEMESTRALE";
		strings[29] = "ANNUALE";
		strings[30] = "TIPO_PAGAMENTO_ANNUALE";
		strings[31] = "";
		strings[32] = "NOTE";
		strings[33] = "";
		strings[34] = "";
		strings[35] = "AMM_EMAIL";
		strings[36] = "/images/getfile.png";
		strings[37] = "DOCUMENTI";
		strings[38] = "Center";
		strings[39] = "ID_IMMOBILE";
		strings[40] = "CONDO_PROGR";
		strings[41] = "AMM_NOMINATIVO";
		strings[42] = "AMM_TELEFONO_FISSO";
		strings[43] = "AMM_TELEFONO_MOBILE";
		strings[44] = "AMM_EMAIL";
		strings[45] = "AMM_EMAIL_PEC";
		strings[46] = "DATA_INIZIO_GEST";
		strings[47] = "DATA_FINE_GEST";
		strings[48] = "QUOTA_COND_ORDINARIA";
		strings[49] = "COD_TIPO_PAGAMENTO";
		strings[50] = "TIPO_PAGAMENTO";
		strings[51] = "NOTE";
		strings[52] = "ID_IMMOBILE";
		strings[53] = "CONDO_PROGR";
		strings[54] = "AMM_TELEFONO_MOBILE";
		strings[55] = "AMM_EMAIL_PEC";
		strings[56] = "COD_TIPO_PAGAMENTO";
		strings[57] = "TIPO_PAGAMENTO_";
		strings[58] = "MSG_ERRORE_CARICAMENTO_DATI";
		strings[59] = "ERRORE";
		strings[60] = "MSG_ERRORE_SELEZIONE_RIGA";
		strings[61] = "ERRORE";
		strings[62] = "";
		strings[63] = "";
		strings[64] = "";
		strings[65] = "";
		strings[66] = "";
		strings[67] = "";
		strings[68] = "";
		strings[69] = "";
		strings[70] = "";
		strings[71] = "OPERAZIONE_COMPLETATA";
		strings[72] = "MSG_SALVATAGGIO_OK";
		strings[73] = "/images/ok.png";
		strings[74] = "MSG_CAMPI_OBBLIGATORI";
		strings[75] = "ATTENZIONE";
		strings[76] = "23505";
		strings[77] = "MSG_DATI_DUPLICATI";
		strings[78] = "ERRORE";
		strings[79] = "MSG_ERRORE_SALVATAGGIO";
		strings[80] = "ERRORE";
		strings[81] = "MSG_SELEZIONARE_PRIMA";
		strings[82] = "CONDOMINIO";
		strings[83] = "ATTENZIONE";
		strings[84] = "MSG_DATA_INIZIO_DOPO_DATA_FINE";
		strings[85] = ":";
		strings[86] = "";
		strings[87] = "ATTENZIONE";
		strings[88] = "MSG_CONFERMA_ELIMINAZIONE";
		strings[89] = "CONFERMA";
		strings[90] = "MSG_CONFERMA_ELIMINAZIONE_DEFINITIVA";
		strings[91] = "ATTENZIONE";
		strings[92] = "OPERAZIONE_COMPLETATA";
		strings[93] = "MSG_ELIMINAZIONE_OK";
		strings[94] = "/images/ok.png";
		strings[95] = "MSG_ERRORE_ELIMINAZIONE";
		strings[96] = "ERRORE";
		return strings;
	}

	private static boolean isNonPositive(int value) {
		return value <= 0;
	}

	/**
	 * Selects the table row that matches a deadline entry and loads it into the form. When no row
	 * matches, getIndexOf returns -1 and nothing changes.
	 */
	public void openDettaglioScadenza(Scadenza scadenza) {
		int index = getIndexOf(scadenza);
		if (isNonNegative(index))
		{
			// The record is loaded before the selection is set, and both use the same view index,
			// so the highlighted row and the form agree.
			doSelectRow(index);
			jTable1.setRowSelectionInterval(index, index);
		}
	}

	/**
	 * Base64-decodes the input to text, then XORs each character with the key's characters in
	 * turn, wrapping around the key. For example, with a 3-character key, the fourth input
	 * character uses the key's first character again (index 3 % 3 = 0).
	 */
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = 0;
		while (isLessThan(i, length)) {
			char c = chars[i];
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(result);
	}

	/**
	 * Puts the form into "new record" mode: it clears the selection and rowSelected, disables
	 * Delete and blanks every field. The -1 progressive value it stores is what doSalva later
	 * reads as "insert".
	 */
	private void doNuovo(ActionEvent arg0) {
		rowSelected = null;
		jButtonElimina.setEnabled(false);
		jTable1.getSelectionModel().clearSelection();
		textFieldCondoProgr.setValue(-1);
		textFieldAmmNominativo.setText(STRINGS[63]);
		textFieldTelFisso.setText(STRINGS[64]);
		textFieldTelMobile.setText(STRINGS[65]);
		textFieldAmmEmail.setText(STRINGS[66]);
		textFieldAmmEmailPec.setText(STRINGS[67]);
		textFieldDataInizio.getModel().setValue(null);
		textFieldDataFine.getModel().setValue(null);
		textFieldQuotaOrdinaria.setValue(0);
		// JComboBox selects an item only if one in its list equals this new instance, so the reset
		// depends on MyComboItemString's equals.
		cbxTipoPagamento.setSelectedItem(new MyComboItemString(STRINGS[68], STRINGS[69]));
		textFieldNote.setText(STRINGS[70]);
	}

	private static boolean isPositive(int value) {
		return value > 0;
	}

	/**
	 * Replaces the table model with a fresh one, defines the 13 columns in the order refreshTable
	 * fills them, hides five of them by their header label and loads the data. Calling it again,
	 * for example after setImmobileProv, reloads the table from scratch.
	 */
	public final void setUpJTableModel() {
		defaultTableModel = new DefaultTableModel();
		jTable1.setModel(defaultTableModel);
		// Rendering for every cell type goes through MyTableRenderer, and column reordering is
		// disabled because doSelectRow reads the cells by fixed position.
		jTable1.setDefaultRenderer(Object.class, new MyTableRenderer());
		jTable1.getTableHeader().setReorderingAllowed(false);
		defaultTableModel.addColumn(labels.getLabel(STRINGS[39]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[40]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[41]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[42]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[43]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[44]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[45]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[46]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[47]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[48]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[49]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[50]));
		defaultTableModel.addColumn(labels.getLabel(STRINGS[51]));
		// Columns are hidden by their translated header text, so each hidden name must produce the
		// same label as the matching column added above.
		UtilityComponent.hideColumn(jTable1, labels.getLabel(STRINGS[52]));
		UtilityComponent.hideColumn(jTable1, labels.getLabel(STRINGS[53]));
		UtilityComponent.hideColumn(jTable1, labels.getLabel(STRINGS[54]));
		UtilityComponent.hideColumn(jTable1, labels.getLabel(STRINGS[55]));
		UtilityComponent.hideColumn(jTable1, labels.getLabel(STRINGS[56]));
		refreshTable();
	}

	/**
	 * Rebuilds rowSelected from the 13 cells of view row rs, in the order refreshTable wrote them.
	 * It then refreshes the form and the payments panel. A cast or index failure, for example rs =
	 * -1 from a click below the last row, lands in the catch, which shows an error dialog and logs
	 * it.
	 */
	private void doSelectRow(int rs) {
		try {
			jButtonElimina.setEnabled(true);
			rowSelected = new Condominio();
			int pos = 0;
			// The pos++ pattern ties each setter to the next column, so adding, removing or
			// reordering columns in setUpJTableModel requires the same change here.
			rowSelected.setIdImmobile((Long) jTable1.getValueAt(rs,pos++));
			rowSelected.setCondoProgr((Long) jTable1.getValueAt(rs,pos++));
			rowSelected.setAmmNominativo((String) jTable1.getValueAt(rs,pos++));
			rowSelected.setAmmTelefonoFisso((String) jTable1.getValueAt(rs,pos++));
			rowSelected.setAmmTelefonoMobile((String) jTable1.getValueAt(rs,pos++));
			rowSelected.setAmmEmail((String) jTable1.getValueAt(rs,pos++));
			rowSelected.setAmmEmailPec((String) jTable1.getValueAt(rs,pos++));
			rowSelected.setDataInizioGest((Date) jTable1.getValueAt(rs,pos++));
			rowSelected.setDataFineGest((Date) jTable1.getValueAt(rs,pos++));
			rowSelected.setQuotaCondOrdinaria((Double) jTable1.getValueAt(rs,pos++));
			rowSelected.setTipoPagamento((String) jTable1.getValueAt(rs,pos++));
			rowSelected.setTipoPagamentoDescr((String) jTable1.getValueAt(rs,pos++));
			rowSelected.setNote((String) jTable1.getValueAt(rs,pos++));
			refreshForm();
			panelCondominioPagamentiRef.refreshPanelPagamentiFor(rowSelected);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(PanelCondominio.this,
					labels.getLabel(STRINGS[60]),
					labels.getLabel(STRINGS[61]),
					JOptionPane.ERROR_MESSAGE);
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Scans the rows top to bottom and returns the first one whose column 0 equals the deadline's
	 * property id and whose column 1 equals its campoCod2. It returns -1 when there is no match or
	 * the table is empty. For example, with rows (7,1) and (7,2), a deadline for property 7 with
	 * code 2 returns index 1.
	 */
	private int getIndexOf(Scadenza scadenza) {
		int index = -1;
		int i = 0;
		while (!isGreaterOrEqual(i, jTable1.getModel().getRowCount()))
		{
			// A row is skipped as soon as either key differs, so only an exact match on both stops
			// the loop.
			if (!isZero(compareLongs((Long) jTable1.getValueAt(i, 0), scadenza.getIdImmobile()))
					|| !isZero(compareLongs((Long) jTable1.getValueAt(i, 1), scadenza.getCampoCod2())))
			{
				i++;
				continue;
			}
			index = i;
			break;
		}
		return index;
	}

	private static int compareLongs(long first, long second) {
		return first < second ? -1 : first == second ? 0 : 1;
	}

	/**
	 * Clears the error highlight on the three fields that validateForm can mark, so a previous
	 * failure does not stay visible.
	 */
	private void resetHighlightsFields() 
	{
		UtilityComponent.highlightsField(textFieldAmmNominativo, false);
		UtilityComponent.highlightsField(textFieldQuotaOrdinaria, false);
		UtilityComponent.highlightsField(textFieldDataFine, false);
	}

	private static int compareLongsAlt(long first, long second) {
		return first < second ? -1 : first == second ? 0 : 1;
	}

	/**
	 * rowAtPoint gives a view index, which matches the view-indexed getValueAt calls in
	 * doSelectRow even when the table is sorted.
	 */
	private void jTable1MouseClicked(MouseEvent evt) {
		int rs = jTable1.rowAtPoint(evt.getPoint());
		doSelectRow(rs);
	}

	/**
	 * Only stores the property. The table keeps its old rows until setUpJTableModel runs again.
	 */
	public void setImmobileProv(Immobile immobileProv) {
		this.immobileProv = immobileProv;
	}

	/**
	 * Same flow as decodeDes, except that the whole digest is used as the key and the algorithm
	 * comes from the string arguments. Errors are printed and null is returned.
	 */
	private static String decodeCipher(String encoded, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	/**
	 * The order of setup matters here: labels must exist before initPanel reads label texts, the
	 * payments panel must be set before doSelectRow(0), and setUpJTableModel needs jTable1 from
	 * initPanel. When the property has rows, the first one is selected and loaded; otherwise the
	 * form opens in "new" mode.
	 */
	public PanelCondominio(Immobile immobileProv, PanelCondominioPagamenti pnlPagamenti) {
		jButtonElimina = new JButton();
		labels = new Labels(new Locale(MainView.getCurrLanguage()));
		super.setBackground(Color.WHITE);
		myDBManager = new CondominioDBManager();
		this.immobileProv = immobileProv;
		this.panelCondominioPagamentiRef = pnlPagamenti;
		initPanel();
		setUpJTableModel();
		if (isPositive(jTable1.getModel().getRowCount()))
		{
			jTable1.setRowSelectionInterval(0, 0);
			doSelectRow(0);
		}
		else
			doNuovo(null);
	}

	private static boolean isNotNull(Object value) {
		return value != null;
	}

	/**
	 * Builds the form in absolute layout with hard-coded bounds, places it in the panel's
	 * BorderLayout slot named by STRINGS[16], and places the table grid in the slot named by
	 * STRINGS[38]. It also wires each button to its handler. New, Save and Delete first check
	 * DataBaseInfoManager.requiredUpdate and show a message instead of acting; Cancel and
	 * Documents skip that check.
	 */
	private void initPanel() {
		setLayout(new BorderLayout(0, 0));
		this.setPreferredSize(new Dimension(1280, 720));
		this.setMinimumSize(new Dimension(1280, 720));
		JPanel panelGrid = new JPanel();
		panelGrid.setBackground(Color.WHITE);
		panelForm = new JPanel();
		panelForm.setBackground(Color.WHITE);
		panelForm.setLayout(null);
		panelForm.setPreferredSize(new Dimension(1280, 155));
		JLabel label5 = new JLabel();
		label5.setBounds(2, 66, 163, 20);
		label5.setHorizontalAlignment(SwingConstants.RIGHT);
		label5.setText(labels.getLabel(STRINGS[0]));
		panelForm.add(label5);
		JLabel label1 = new JLabel();
		label1.setBounds(2, 9, 163, 20);
		label1.setHorizontalAlignment(SwingConstants.RIGHT);
		label1.setText(labels.getLabel(STRINGS[1]) + STRINGS[2]);
		panelForm.add(label1);
		textFieldCondoProgr = new JFormattedTextField(NumberFormat.getInstance());
		JLabel lblAmmTelefonoFisso = new JLabel();
		lblAmmTelefonoFisso.setBounds(2, 39, 163, 20);
		lblAmmTelefonoFisso.setHorizontalAlignment(SwingConstants.RIGHT);
		lblAmmTelefonoFisso.setText(labels.getLabel(STRINGS[3]));
		panelForm.add(lblAmmTelefonoFisso);
		JScrollPane jScrollPane1 = new JScrollPane();
		GroupLayout panelGridLayout = new GroupLayout(panelGrid);
		panelGridLayout.setHorizontalGroup(panelGridLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE));
		panelGridLayout.setVerticalGroup(panelGridLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE));
		// Cells are never editable, so the table only displays rows, and every change goes through
		// the form and doSalva.
		jTable1 = new JTable() {

			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		jTable1.setBackground(Color.WHITE);
		jTable1.setSelectionBackground(UtilityComponent.getBackGroundColor());
		jTable1.setRowHeight(UtilityComponent.getTableRowHeight());
		// The row sorter lets the view order differ from the model order, and the handlers always
		// work with view indexes.
		jTable1.setAutoCreateRowSorter(true);
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		jTable1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				jTable1MouseClicked(evt);
			}
		});
		UtilityComponent.setHeaderAlign(jTable1, SwingConstants.CENTER);
		jScrollPane1.setColumnHeaderView(jTable1);
		jScrollPane1.setViewportView(jTable1);
		panelGrid.setLayout(panelGridLayout);
		textFieldAmmEmailPec = new JTextField();
		textFieldAmmEmailPec.setBounds(578, 66, 220, 20);
		panelForm.add(textFieldAmmEmailPec);
		JLabel lblAmmEmailPec = new JLabel();
		lblAmmEmailPec.setText(labels.getLabel(STRINGS[4]));
		lblAmmEmailPec.setHorizontalAlignment(SwingConstants.RIGHT);
		lblAmmEmailPec.setBounds(400, 66, 175, 20);
		panelForm.add(lblAmmEmailPec);
		lblDataInizio = new JLabel();
		lblDataInizio.setText(labels.getLabel(STRINGS[5]));
		lblDataInizio.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDataInizio.setBounds(400, 9, 175, 20);
		panelForm.add(lblDataInizio);
		UtilDateModel uDModel = new UtilDateModel();
		JDatePanelImpl datePanel = new JDatePanelImpl(uDModel, new MyDateProperties());
		textFieldDataInizio = new JDatePickerImpl(datePanel, new MyDateLabelFormatter());
		textFieldDataInizio.setBackground(Color.WHITE);
		textFieldDataInizio.getJFormattedTextField().setLocation(0, 37);
		textFieldDataInizio.setShowYearButtons(true);
		textFieldDataInizio.setEnabled(true);
		textFieldDataInizio.setTextEditable(false);
		// The date pickers are not text-editable, so a date can only be picked or cleared through
		// the model. This keeps getDateValue limited to null or a real date.
		textFieldDataInizio.setBounds(578, 7, 152, 25);
		panelForm.add(textFieldDataInizio);
		lblDataFine = new JLabel();
		lblDataFine.setText(labels.getLabel(STRINGS[6]));
		lblDataFine.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDataFine.setBounds(807, 9, 218, 20);
		panelForm.add(lblDataFine);
		UtilDateModel uDModel2 = new UtilDateModel();
		JDatePanelImpl datePanel2 = new JDatePanelImpl(uDModel2, new MyDateProperties());
		textFieldDataFine = new JDatePickerImpl(datePanel2, new MyDateLabelFormatter());
		textFieldDataFine.setBackground(Color.WHITE);
		textFieldDataFine.getJFormattedTextField().setLocation(0, 37);
		textFieldDataFine.setShowYearButtons(true);
		textFieldDataFine.setEnabled(true);
		textFieldDataFine.setTextEditable(false);
		textFieldDataFine.setBounds(1029, 7, 152, 25);
		panelForm.add(textFieldDataFine);
		JLabel lblQuotaOrdinaria = new JLabel();
		lblQuotaOrdinaria.setText(labels.getLabel(STRINGS[7]) + STRINGS[8]);
		lblQuotaOrdinaria.setHorizontalAlignment(SwingConstants.RIGHT);
		lblQuotaOrdinaria.setBounds(807, 39, 218, 20);
		panelForm.add(lblQuotaOrdinaria);
		// The amount field uses the shared decimal format, and the key listener restricts what can
		// be typed into it.
		textFieldQuotaOrdinaria = new JFormattedTextField(UtilityData.getMyDecimalFormat());
		textFieldQuotaOrdinaria.setBounds(1029, 39, 136, 20);
		textFieldQuotaOrdinaria.addKeyListener(new MyKeyListenerForDecimalFormat());
		panelForm.add(textFieldQuotaOrdinaria);
		JLabel lblTipoPagamento = new JLabel();
		lblTipoPagamento.setText(labels.getLabel(STRINGS[9]));
		lblTipoPagamento.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTipoPagamento.setBounds(807, 66, 218, 20);
		panelForm.add(lblTipoPagamento);
		textFieldAmmNominativo = new JTextField();
		textFieldAmmNominativo.setBounds(169, 9, 221, 20);
		panelForm.add(textFieldAmmNominativo);
		ImageIcon addIcon = new ImageIcon(getClass().getResource(STRINGS[10]));
		Image addImg = addIcon.getImage().getScaledInstance(14, 14, java.awt.Image.SCALE_SMOOTH);
		jButtonNuovo.setIcon(new ImageIcon(addImg));
		jButtonNuovo.setText(labels.getLabel(STRINGS[11]));
		jButtonNuovo.setBounds(105, 120, 116, 23);
		jButtonNuovo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(isRequiredUpdateFlag(DataBaseInfoManager.requiredUpdate() ? 1 : 0))
				{
					UtilityMessage.showMessageRequiredUpdate(labels, getMyComponent());
					return;
				}
				doNuovo(arg0);
			}

			private boolean isRequiredUpdateFlag(int requiredUpdateFlag) {
				return isNonZero(requiredUpdateFlag);
			}
		});
		panelForm.add(jButtonNuovo);
		ImageIcon saveIcon = new ImageIcon(getClass().getResource(STRINGS[12]));
		Image saveImg = saveIcon.getImage().getScaledInstance(12, 12, java.awt.Image.SCALE_SMOOTH);
		jButtonSalva.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(isRequiredUpdateFlag(DataBaseInfoManager.requiredUpdate() ? 1 : 0))
				{
					UtilityMessage.showMessageRequiredUpdate(labels, getMyComponent());
					return;
				}
				doSalva(e);
			}

			private boolean isRequiredUpdateFlag(int requiredUpdateFlag) {
				return isNonZero(requiredUpdateFlag);
			}
		});
		jButtonSalva.setIcon(new ImageIcon(saveImg));
		jButtonSalva.setText(labels.getLabel(STRINGS[13]));
		jButtonSalva.setBounds(1136, 120, 116, 23);
		panelForm.add(jButtonSalva);
		ImageIcon deleteIcon = new ImageIcon(getClass().getResource(STRINGS[14]));
		Image deleteImg = deleteIcon.getImage().getScaledInstance(14, 14, java.awt.Image.SCALE_SMOOTH);
		jButtonElimina.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(isRequiredUpdateFlag(DataBaseInfoManager.requiredUpdate() ? 1 : 0))
				{
					UtilityMessage.showMessageRequiredUpdate(labels, getMyComponent());
					return;
				}
				doElimina(e);
			}

			private boolean isRequiredUpdateFlag(int requiredUpdateFlag) {
				return isNonZero(requiredUpdateFlag);
			}
		});
		jButtonElimina.setIcon(new ImageIcon(deleteImg));
		jButtonElimina.setText(labels.getLabel(STRINGS[15]));
		jButtonElimina.setBounds(234, 120, 116, 23);
		panelForm.add(jButtonElimina);
		this.add(panelForm, STRINGS[16]);
		JButton btnAnnulla = new JButton();
		ImageIcon undoIcon = new ImageIcon(getClass().getResource(STRINGS[17]));
		Image undoImg = undoIcon.getImage().getScaledInstance(14, 14, java.awt.Image.SCALE_SMOOTH);
		btnAnnulla.setIcon(new ImageIcon(undoImg));
		btnAnnulla.setText(labels.getLabel(STRINGS[18]));
		btnAnnulla.setBounds(1010, 120, 116, 23);
		btnAnnulla.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				doAnnulla();
			}
		});
		panelForm.add(btnAnnulla);
		cbxTipoPagamento = new JComboBox<MyComboItemString>();
		cbxTipoPagamento.setBackground(Color.WHITE);
		cbxTipoPagamento.setBounds(1029, 66, 223, 20);
		// The first item has an empty code and description, and doNuovo selects it again to mean
		// "no payment type chosen".
		cbxTipoPagamento.addItem(new MyComboItemString(STRINGS[19], STRINGS[20]));
		cbxTipoPagamento.addItem(new MyComboItemString(STRINGS[21], labels.getLabel(STRINGS[22])));
		cbxTipoPagamento.addItem(new MyComboItemString(STRINGS[23], labels.getLabel(STRINGS[24])));
		cbxTipoPagamento.addItem(new MyComboItemString(STRINGS[25], labels.getLabel(STRINGS[26])));
		cbxTipoPagamento.addItem(new MyComboItemString(STRINGS[27], labels.getLabel(STRINGS[28])));
		cbxTipoPagamento.addItem(new MyComboItemString(STRINGS[29], labels.getLabel(STRINGS[30])));	
		panelForm.add(cbxTipoPagamento);
		textFieldNote = new JTextField();
		textFieldNote.setText(STRINGS[31]);
		textFieldNote.setBounds(169, 93, 1083, 20);
		panelForm.add(textFieldNote);
		JLabel lblNewLabel = new JLabel();
		lblNewLabel.setText(labels.getLabel(STRINGS[32]));
		lblNewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lblNewLabel.setBounds(2, 96, 163, 20);
		panelForm.add(lblNewLabel);
		textFieldTelFisso = new JTextField();
		textFieldTelFisso.setText(STRINGS[33]);
		textFieldTelFisso.setBounds(169, 39, 221, 20);
		panelForm.add(textFieldTelFisso);
		textFieldTelMobile = new JTextField();
		textFieldTelMobile.setText(STRINGS[34]);
		textFieldTelMobile.setBounds(169, 66, 221, 20);
		panelForm.add(textFieldTelMobile);
		JLabel lblEmail = new JLabel();
		lblEmail.setText(labels.getLabel(STRINGS[35]));
		lblEmail.setHorizontalAlignment(SwingConstants.RIGHT);
		lblEmail.setBounds(400, 39, 175, 20);
		panelForm.add(lblEmail);
		textFieldAmmEmail = new JTextField();
		textFieldAmmEmail.setBounds(578, 39, 220, 20);
		panelForm.add(textFieldAmmEmail);
		JButton btnDocumenti = new JButton();
		btnDocumenti.setBounds(362, 120, 116, 23);
		btnDocumenti.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				openDocumenti();
			}
		});
		ImageIcon getfileIcon = new ImageIcon(getClass().getResource(STRINGS[36]));
		Image getfiletImg = getfileIcon.getImage().getScaledInstance(12, 12, java.awt.Image.SCALE_SMOOTH);
		btnDocumenti.setIcon(new ImageIcon(getfiletImg));
		btnDocumenti.setText(labels.getLabel(STRINGS[37]));
		panelForm.add(btnDocumenti);
		this.add(panelGrid, STRINGS[38]);
	}

	/**
	 * Discards unsaved edits by copying rowSelected back into the form. With no selection, only
	 * the highlights are cleared.
	 */
	protected void doAnnulla() {
		refreshForm();
	}

	/**
	 * Checks the fields in order and stops at the first failure, highlighting that field. The name
	 * must be non-blank after trimming, and the amount must be strictly positive: 0.0 compares as
	 * 0 and is rejected. When both dates are set, the start must not be after the end. Equal dates
	 * pass because Date.after is false for them.
	 */
	private boolean validateForm() {
		resetHighlightsFields();
		if (isNonZero(textFieldAmmNominativo.getText().trim().isEmpty()? 1 : 0))
		{
			UtilityComponent.highlightsField(textFieldAmmNominativo, true);
			return false;
		}
		if (isNonPositive(compareDoubles(UtilityData.getDoubleValue(textFieldQuotaOrdinaria), 0.0)))
		{
			UtilityComponent.highlightsField(textFieldQuotaOrdinaria, true);
			return false;
		}
		if (isNotNull(UtilityData.getDateValue(textFieldDataInizio)) && isNotNull(UtilityData.getDateValue(textFieldDataFine)) && isNonZero(UtilityData.getDateValue(textFieldDataInizio).after(UtilityData.getDateValue(textFieldDataFine)) ? 1 : 0))
		{
			UtilityComponent.highlightsField(textFieldDataFine, true);
			// The date error message is the STRINGS[84] label formatted with the two date labels'
			// current texts. Occurrences of STRINGS[85] are then replaced with STRINGS[86] before
			// the dialog is shown.
			String message = labels.getLabel(STRINGS[84]);
			message = String.format(message, lblDataInizio.getText(), lblDataFine.getText());
			message = message.replace(STRINGS[85], STRINGS[86]);
			JOptionPane.showMessageDialog(PanelCondominio.this, message, labels.getLabel(STRINGS[87]), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Copies rowSelected into every form field after clearing highlights. When nothing is
	 * selected, the fields keep their current contents.
	 */
	public void refreshForm() {
		resetHighlightsFields();
		if (isNotNull(rowSelected))
		{
			textFieldCondoProgr.setValue(rowSelected.getCondoProgr());
			textFieldAmmNominativo.setText(rowSelected.getAmmNominativo());
			textFieldTelFisso.setText(rowSelected.getAmmTelefonoFisso());
			textFieldTelMobile.setText(rowSelected.getAmmTelefonoMobile());
			textFieldAmmEmail.setText(rowSelected.getAmmEmail());
			textFieldAmmEmailPec.setText(rowSelected.getAmmEmailPec());
			((UtilDateModel)textFieldDataInizio.getModel()).setValue(rowSelected.getDataInizioGest());
			((UtilDateModel)textFieldDataFine.getModel()).setValue(rowSelected.getDataFineGest());
			textFieldQuotaOrdinaria.setValue(rowSelected.getQuotaCondOrdinaria());
			// The combo is matched by a new item built from the stored code, so the selection only
			// changes when MyComboItemString's equals finds a list item with that code.
			cbxTipoPagamento.setSelectedItem(new MyComboItemString(rowSelected.getTipoPagamento(), STRINGS[62]));
			textFieldNote.setText(rowSelected.getNote());
		}
	}

	/**
	 * Gives the anonymous button listeners a reference to the panel itself, for use as the parent
	 * of the update-required message.
	 */
	private Component getMyComponent() {
		return this;
	} 
}
