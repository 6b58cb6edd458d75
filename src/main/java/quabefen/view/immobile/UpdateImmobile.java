/*
 * Modal dialog that edits one property: a form of its own data, plus tabs for landlord,
 * condominium, condominium payments and management costs. Save and Cancel act on the form and the
 * landlord tab. The other tabs, and printing, are enabled only once the property has an id. On
 * save the property is inserted or updated, its id is recovered after an insert, the landlord is
 * saved with it, and the ICommunicator is told so the caller can refresh. A static reference to
 * the most recently built dialog lets a language change reach its costs panel.
 */
package quabefen.view.immobile;

import quabefen.database.DataBaseInfoManager;
import quabefen.database.immobile.ImmobileDBManager;
import quabefen.database.immobile.interfaces.ICommunicator;
import quabefen.model.Immobile;
import quabefen.model.Scadenza;
import quabefen.report.ManagerPrint;
import quabefen.view.MainView;
import quabefen.view.condominio.PanelCondominio;
import quabefen.view.condominioPagamenti.PanelCondominioPagamenti;
import quabefen.view.costi.PanelCostiImmobile;
import quabefen.view.locatore.PanelLocatore;
import quabefen.view.utils.Labels;
import quabefen.view.utils.MyComboItemString;
import quabefen.view.utils.MyDateLabelFormatter;
import quabefen.view.utils.MyDateProperties;
import quabefen.view.utils.MyKeyListenerForDecimalFormat;
import quabefen.view.utils.ProgressDialog;
import quabefen.view.utils.UtilityComponent;
import quabefen.view.utils.UtilityData;
import quabefen.view.utils.UtilityMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdatepicker.impl.JDatePanelImpl;
import org.jdatepicker.impl.JDatePickerImpl;
import org.jdatepicker.impl.UtilDateModel;

/* Finestra di dettaglio di un immobile: dati propri, locatore, condominio e costi di gestione. */
public class UpdateImmobile extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(UpdateImmobile.class);
	/**
	 * Codes stored in the property. The combo shows them after a blank first entry, labelled with
	 * QUOTA_PROPRIETA_ plus the code.
	 */
	private static final String[] QUOTE_PROPRIETA = { "INTERA", "META", "ALTRO" };

	/**
	 * Most recently built dialog, cleared in dispose and read by the static doChangeLanguage.
	 */
	private static UpdateImmobile dialogAperto;

	/**
	 * Fixed at the language active when the dialog opens.
	 */
	private final Labels labels = new Labels(new Locale(MainView.getCurrLanguage()));
	private final ImmobileDBManager myDBManager = new ImmobileDBManager();
	private final Immobile immobile;
	private ICommunicator communicator;

	private final JTabbedPane tabbedPane = new JTabbedPane();
	private final JPanel panelForm = new JPanel();
	private final PanelLocatore panelLocatore;
	private final PanelCondominioPagamenti panelCondominioPagamenti;
	private final PanelCondominio panelCondominio;
	private final PanelCostiImmobile panelCostiImmobile;
	private final JButton btnSalva = new JButton();
	private final JButton btnAnnulla = new JButton();
	private final JButton btnStampa = new JButton();

	private final JTextField textFieldDescrizione = new JTextField();
	private final JTextField textFieldIndirizzo = new JTextField();
	private final JTextField textFieldCitta = new JTextField();
	private final JTextField textFieldCap = new JTextField();
	private final JTextField textFieldZona = new JTextField();
	private final JComboBox<MyComboItemString> cbxQuotaProprieta = new JComboBox<>();
	private final UtilDateModel modelDataAcquisto = new UtilDateModel();
	private JDatePickerImpl textFieldDataAcquisto;
	private final JTextField textFieldSezione = new JTextField();
	private final JTextField textFieldFoglio = new JTextField();
	private final JTextField textFieldMappale = new JTextField();
	private final JTextField textFieldSub = new JTextField();
	private final JTextField textFieldCategoria = new JTextField();
	private final JTextField textFieldClasse = new JTextField();
	private final JTextField textFieldConsistenza = new JTextField();
	private final JFormattedTextField textFieldRendita = new JFormattedTextField(UtilityData.getMyDecimalFormat());
	private final JTextField textFieldRepertorio = new JTextField();
	private final JTextField textFieldRaccolta = new JTextField();
	private final JTextArea textAreaNote = new JTextArea();

	public UpdateImmobile(Immobile immobile, Component parent) {
		// The owner is the window containing parent, so a panel can be passed as parent.
		super(finestraDi(parent));
		this.immobile = immobile;
		// Modal: the caller's setVisible(true) blocks until this dialog is closed.
		setModal(true);
		setTitle(labels.getLabel("IMMOBILE") + (isNuovo() ? "" : " - " + immobile.getDescrizione()));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(1320, 860);
		setLocationRelativeTo(parent);

		initPanelForm();
		panelLocatore = new PanelLocatore(immobile);
		panelCondominioPagamenti = new PanelCondominioPagamenti(immobile);
		// The condominium panel receives the same payments panel instance that is shown in the
		// next tab.
		panelCondominio = new PanelCondominio(immobile, panelCondominioPagamenti);
		panelCostiImmobile = new PanelCostiImmobile(immobile);

		tabbedPane.addTab(labels.getLabel("FOGLIO_IMMOBILE"), panelForm);
		tabbedPane.addTab(labels.getLabel("FOGLIO_LOCATORE"), panelLocatore);
		tabbedPane.addTab(labels.getLabel("FOGLIO_CONDOMINIO"), panelCondominio);
		tabbedPane.addTab(labels.getLabel("FOGLIO_CONDOMINIO_PAGAMENTI"), panelCondominioPagamenti);
		tabbedPane.addTab(labels.getLabel("FOGLIO_COSTI_GESTIONE"), panelCostiImmobile);
		// Salva e Annulla valgono per le schede dell'immobile e del locatore, le altre hanno i propri
		tabbedPane.addChangeListener(e -> {
			// Indexes 0 and 1 are the form and the landlord, matching the addTab order above;
			// setEnabledTabs relies on the same order.
			btnSalva.setVisible(tabbedPane.getSelectedIndex() < 2);
			btnAnnulla.setVisible(tabbedPane.getSelectedIndex() < 2);
		});
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		getContentPane().add(initPanelButtons(), BorderLayout.SOUTH);

		// Fields are filled before the tabs are enabled, and dialogAperto is set last, once the
		// dialog is fully built.
		doLoadForm();
		setEnabledTabs();
		dialogAperto = this;
	}

	private static Window finestraDi(Component parent) {
		// A null or Window parent is used directly. Any other component is replaced by its
		// enclosing window, or by null if it has none.
		return parent == null || parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
	}

	private void initPanelForm() {
		panelForm.setLayout(null);
		panelForm.setBackground(Color.WHITE);
		panelForm.setPreferredSize(new Dimension(1280, 720));

		addField("DESCRIZIONE", textFieldDescrizione, 0, 15, 770);
		addField("INDIRIZZO", textFieldIndirizzo, 0, 45, 300);
		addField("CITTA", textFieldCitta, 1, 45, 300);
		addField("CAP", textFieldCap, 0, 75, 300);
		addField("ZONA", textFieldZona, 1, 75, 300);

		cbxQuotaProprieta.setBackground(Color.WHITE);
		cbxQuotaProprieta.addItem(new MyComboItemString("", ""));
		for (String quota : QUOTE_PROPRIETA) {
			cbxQuotaProprieta.addItem(new MyComboItemString(quota, labels.getLabel("QUOTA_PROPRIETA_" + quota)));
		}
		addField("QUOTA_PROPRIETA", cbxQuotaProprieta, 0, 105, 300);

		// Typing is disabled, so the date can only be picked from the calendar panel, which keeps
		// the value in modelDataAcquisto.
		textFieldDataAcquisto = new JDatePickerImpl(new JDatePanelImpl(modelDataAcquisto, new MyDateProperties()), new MyDateLabelFormatter());
		textFieldDataAcquisto.setBackground(Color.WHITE);
		textFieldDataAcquisto.setTextEditable(false);
		addField("DATA_ACQUISTO", textFieldDataAcquisto, 1, 105, 300);

		JLabel lblDatiCatastali = new JLabel(labels.getLabel("FOGLIO_DATI_CATASTALI"));
		lblDatiCatastali.setFont(UtilityComponent.getMyFont().deriveFont(Font.BOLD));
		lblDatiCatastali.setBounds(20, 145, 300, 20);
		panelForm.add(lblDatiCatastali);
		JSeparator separator = new JSeparator();
		separator.setBounds(20, 167, 1110, 2);
		panelForm.add(separator);

		addField("SEZIONE", textFieldSezione, 0, 180, 300);
		addField("FOGLIO", textFieldFoglio, 1, 180, 300);
		addField("MAPPALE", textFieldMappale, 0, 210, 300);
		addField("SUB", textFieldSub, 1, 210, 300);
		addField("CATEGORIA", textFieldCategoria, 0, 240, 300);
		addField("CLASSE", textFieldClasse, 1, 240, 300);
		addField("CONSISTENZA", textFieldConsistenza, 0, 270, 300);
		textFieldRendita.addKeyListener(new MyKeyListenerForDecimalFormat());
		textFieldRendita.setHorizontalAlignment(SwingConstants.RIGHT);
		addField("RENDITA", textFieldRendita, 1, 270, 300);
		addField("REPERTORIO", textFieldRepertorio, 0, 300, 300);
		addField("RACCOLTA", textFieldRaccolta, 1, 300, 300);

		textAreaNote.setLineWrap(true);
		textAreaNote.setWrapStyleWord(true);
		JScrollPane scrollNote = new JScrollPane(textAreaNote);
		addField("NOTE", scrollNote, 0, 340, 770);
		// Resized after addField, which makes every field 20 pixels high, so the notes get 120.
		scrollNote.setSize(770, 120);
	}

	/* Etichetta e campo nella colonna indicata (0 sinistra, 1 destra) alla riga y. */
	private void addField(String key, JComponent field, int colonna, int y, int width) {
		// Column 1 puts the label at x 480 and the field at 650: a 160-wide right-aligned label,
		// then a 10-pixel gap. Date pickers get a height of 27 pixels, other fields 20.
		JLabel label = new JLabel(labels.getLabel(key));
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setBounds(colonna * 480, y, 160, 20);
		panelForm.add(label);
		field.setBounds(colonna * 480 + 170, y, width, field instanceof JDatePickerImpl ? 27 : 20);
		panelForm.add(field);
	}

	private JPanel initPanelButtons() {
		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panelButtons.setBackground(Color.WHITE);

		btnSalva.setText(labels.getLabel("SALVA"));
		btnSalva.setIcon(getIcon("/images/save.png"));
		// Saving and printing are refused while a database update is pending.
		btnSalva.addActionListener(e -> {
			if (DataBaseInfoManager.requiredUpdate()) {
				UtilityMessage.showMessageRequiredUpdate(labels, this);
				return;
			}
			doSalva();
		});
		panelButtons.add(btnSalva);

		btnAnnulla.setText(labels.getLabel("ANNULLA"));
		btnAnnulla.setIcon(getIcon("/images/undo.png"));
		btnAnnulla.addActionListener(e -> doAnnulla());
		panelButtons.add(btnAnnulla);

		btnStampa.setText(labels.getLabel("STAMPA"));
		btnStampa.setIcon(getIcon("/images/excel.png"));
		btnStampa.addActionListener(e -> {
			if (DataBaseInfoManager.requiredUpdate()) {
				UtilityMessage.showMessageRequiredUpdate(labels, this);
				return;
			}
			doStampa();
		});
		panelButtons.add(btnStampa);
		return panelButtons;
	}

	private ImageIcon getIcon(String path) {
		Image image = new ImageIcon(getClass().getResource(path)).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	private boolean isNuovo() {
		// An id of 0 marks a property not yet stored; doSalva replaces it after the insert.
		return immobile.getIdImmobile() == 0;
	}

	/* Le schede legate all'immobile si aprono solo quando l'immobile e' salvato. */
	private void setEnabledTabs() {
		// Starts at 2 so the form and landlord tabs stay usable on a new property.
		for (int i = 2; i < tabbedPane.getTabCount(); i++) {
			tabbedPane.setEnabledAt(i, !isNuovo());
		}
		btnStampa.setEnabled(!isNuovo());
	}

	private void doLoadForm() {
		textFieldDescrizione.setText(immobile.getDescrizione());
		textFieldIndirizzo.setText(immobile.getIndirizzo());
		textFieldCitta.setText(immobile.getCitta());
		textFieldCap.setText(immobile.getCap());
		textFieldZona.setText(immobile.getZona());
		// A null quota selects the blank first entry. The item passed carries only the code, so
		// the match relies on how MyComboItemString compares items.
		String quota = immobile.getQuotaProprieta() == null ? "" : immobile.getQuotaProprieta();
		cbxQuotaProprieta.setSelectedItem(new MyComboItemString(quota, ""));
		modelDataAcquisto.setValue(immobile.getDataAcquisto());
		textFieldSezione.setText(immobile.getSezione());
		textFieldFoglio.setText(immobile.getFoglio());
		textFieldMappale.setText(immobile.getMappale());
		textFieldSub.setText(immobile.getSub());
		textFieldCategoria.setText(immobile.getCategoria());
		textFieldClasse.setText(immobile.getClasse());
		textFieldConsistenza.setText(immobile.getConsistenza());
		textFieldRendita.setValue(immobile.getRendita());
		textFieldRepertorio.setText(immobile.getRepertorio());
		textFieldRaccolta.setText(immobile.getRaccolta());
		textAreaNote.setText(immobile.getNote());
		// Removes any highlight left by an earlier failed validation.
		UtilityComponent.highlightsField(textFieldDescrizione, false);
		UtilityComponent.highlightsField(textFieldRendita, false);
	}

	private boolean validateForm() {
		// Both checks always run, so every invalid field is highlighted at once; a description
		// made only of spaces is invalid.
		boolean descrizioneValida = !textFieldDescrizione.getText().trim().isEmpty();
		UtilityComponent.highlightsField(textFieldDescrizione, !descrizioneValida);
		boolean renditaValida = true;
		try {
			// An empty rent value is set to 0. Otherwise commitEdit parses the text with the
			// field's decimal format, and a ParseException marks it invalid.
			if (textFieldRendita.getText().trim().isEmpty()) {
				textFieldRendita.setValue(0d);
			} else {
				textFieldRendita.commitEdit();
			}
		} catch (ParseException e) {
			renditaValida = false;
		}
		UtilityComponent.highlightsField(textFieldRendita, !renditaValida);
		return descrizioneValida && renditaValida;
	}

	private void doSalva() {
		// Invalid input shows a warning and stops before anything is copied into the property.
		if (!validateForm()) {
			JOptionPane.showMessageDialog(this, labels.getLabel("MSG_CAMPI_OBBLIGATORI"), labels.getLabel("ATTENZIONE"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			immobile.setDescrizione(textFieldDescrizione.getText().trim());
			immobile.setIndirizzo(textFieldIndirizzo.getText());
			immobile.setCitta(textFieldCitta.getText());
			immobile.setCap(textFieldCap.getText());
			immobile.setZona(textFieldZona.getText());
			// The blank entry gives an empty code.
			immobile.setQuotaProprieta(((MyComboItemString) cbxQuotaProprieta.getSelectedItem()).getCode());
			immobile.setDataAcquisto(UtilityData.getDateValue(textFieldDataAcquisto));
			immobile.setSezione(textFieldSezione.getText());
			immobile.setFoglio(textFieldFoglio.getText());
			immobile.setMappale(textFieldMappale.getText());
			immobile.setSub(textFieldSub.getText());
			immobile.setCategoria(textFieldCategoria.getText());
			immobile.setClasse(textFieldClasse.getText());
			immobile.setConsistenza(textFieldConsistenza.getText());
			immobile.setRendita(UtilityData.getDoubleValue(textFieldRendita));
			immobile.setRepertorio(textFieldRepertorio.getText());
			immobile.setRaccolta(textFieldRaccolta.getText());
			immobile.setNote(textAreaNote.getText());

			if (isNuovo()) {
				myDBManager.insert(immobile);
				// l'ultimo immobile inserito e' quello con l'id piu' alto
				long idNuovo = 0;
				for (Immobile row : myDBManager.select(null, null)) {
					idNuovo = Math.max(idNuovo, row.getIdImmobile());
				}
				// The id must be set before the landlord is saved, because LOCATORI rows are keyed
				// by ID_IMMOBILE with a foreign key to IMMOBILI.
				immobile.setIdImmobile(idNuovo);
				panelLocatore.doSalva(immobile);
				// Lets the main window reload its list and deadlines.
				if (communicator != null) {
					communicator.insert(immobile);
				}
				// Now that the id is set, the dependent tabs and printing are enabled.
				setEnabledTabs();
			} else {
				myDBManager.update(immobile);
				panelLocatore.doSalva(immobile);
				if (communicator != null) {
					communicator.update(immobile);
				}
			}
			// The title gains the saved description, also for a property that was new.
			setTitle(labels.getLabel("IMMOBILE") + " - " + immobile.getDescrizione());
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			JOptionPane.showMessageDialog(this, labels.getLabel("MSG_ERRORE_SALVATAGGIO"), labels.getLabel("ERRORE"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void doAnnulla() {
		try {
			// Cancel reloads the form from the property object held by the dialog, and the
			// landlord panel reverts its own fields.
			doLoadForm();
			panelLocatore.doAnnulla();
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	private void doStampa() {
		final ProgressDialog progressDlg = new ProgressDialog(labels, this);
		// Building the workbook and opening it run off the event thread; done runs back on it.
		SwingWorker<Void, Void> mySwingWorker = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				// anno null: tutti gli anni
				File file = ManagerPrint.printExcelImmobile(labels, immobile, null);
				Desktop.getDesktop().open(file);
				return null;
			}

			@Override
			protected void done() {
				// The progress dialog is closed first. Then get rethrows any failure from the
				// background work, so it is logged and shown.
				progressDlg.dispose();
				try {
					get();
				} catch (Exception e) {
					LOGGER.log(Level.ERROR, e.getMessage(), e);
					JOptionPane.showMessageDialog(UpdateImmobile.this, labels.getLabel("MSG_ERRORE_STAMPA"),
							labels.getLabel("ERRORE"), JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		// The worker is started before the progress dialog is shown.
		mySwingWorker.execute();
		progressDlg.setVisible(true);
	}

	/**
	 * Optional; with none set, saves happen without notifying anyone.
	 */
	public void setCommunicator(ICommunicator communicator) {
		this.communicator = communicator;
	}

	/* Apre la scheda del tipo di scadenza e vi seleziona la scadenza. */
	public void openDettagliFromScadenza(Scadenza scadenza) {
		try {
			// SCAD_CONDO_PAG opens the payments tab and passes the deadline to both condominium
			// panels, and SCAD_COSTO opens the costs tab. Any other type just shows the form.
			// Errors are only logged.
			if ("SCAD_CONDO_PAG".equals(scadenza.getTipoScadenza())) {
				tabbedPane.setSelectedComponent(panelCondominioPagamenti);
				panelCondominio.openDettaglioScadenza(scadenza);
				panelCondominioPagamenti.openDettaglioScadenza(scadenza);
			} else if ("SCAD_COSTO".equals(scadenza.getTipoScadenza())) {
				tabbedPane.setSelectedComponent(panelCostiImmobile);
				panelCostiImmobile.openDettaglioScadenza(scadenza);
			} else {
				tabbedPane.setSelectedComponent(panelForm);
			}
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	/* Cambio di lingua: aggiorna i costi dell'immobile aperto, se c'e'. */
	public static void doChangeLanguage() {
		// Only the costs panel of the open dialog is refreshed; the rest of the dialog keeps the
		// language it was built with.
		if (dialogAperto != null) {
			dialogAperto.panelCostiImmobile.doChangeLanguage();
		}
	}

	@Override
	public void dispose() {
		// Only the registered dialog clears the reference, so disposing an older one does not drop
		// a newer one.
		if (dialogAperto == this) {
			dialogAperto = null;
		}
		super.dispose();
	}
}
