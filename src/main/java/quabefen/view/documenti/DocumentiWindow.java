/*
 * Window listing the documents attached to the record identified by the constructor keys, where a
 * chosen file can be stored, opened, renamed or deleted. The keys are passed as they are to
 * DocumentiDBManager.select, and a new document takes the first three. The table rows and the
 * documenti list share indexes, and the selected entry drives the description field and which
 * buttons are enabled. Every change reloads the list and clears the selection. The window shows
 * itself at the end of its constructor.
 */
package quabefen.view.documenti;

import quabefen.database.documenti.DocumentiDBManager;
import quabefen.model.Documento;
import quabefen.view.MainView;
import quabefen.view.utils.Labels;
import quabefen.view.utils.MyTableRenderer;
import quabefen.view.utils.UtilityComponent;
import quabefen.view.utils.UtilityData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/* Documenti allegati a un immobile, a una locazione o a un condominio. */
public class DocumentiWindow extends JFrame {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(DocumentiWindow.class);

	/**
	 * Labels use the language active when the window is opened; a later language change is not
	 * applied here.
	 */
	private final Labels labels = new Labels(new Locale(MainView.getCurrLanguage()));
	private final DocumentiDBManager myDBManager = new DocumentiDBManager();
	private final Long idImmobile;
	private final Long locProgr;
	private final Long condoProgr;
	/**
	 * Used only as a filter when reading; it is not set on newly inserted documents.
	 */
	private final Long idDocumento;
	/**
	 * Same order as the table rows, so a row index is also a list index.
	 */
	private List<Documento> documenti = new ArrayList<>();
	private Documento rowSelected;

	private final JTable jTable1 = new JTable();
	private DefaultTableModel defaultTableModel;
	private final JTextField textFieldDescrizione = new JTextField();
	private final JButton btnApri = new JButton();
	private final JButton btnSalva = new JButton();
	private final JButton btnElimina = new JButton();

	public DocumentiWindow(Long idImmobile, Long locProgr, Long condoProgr, Long idDocumento) {
		this.idImmobile = idImmobile;
		this.locProgr = locProgr;
		this.condoProgr = condoProgr;
		this.idDocumento = idDocumento;

		setTitle(labels.getLabel("DOCUMENTI"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// usabile anche sopra la finestra modale dell'immobile
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		setSize(900, 450);
		setLocationRelativeTo(null);

		// Order matters: setUpJTableModel creates defaultTableModel, refreshTable then fills it,
		// and doSelectRow needs the buttons set up in initPanel.
		initPanel();
		setUpJTableModel();
		refreshTable();
		setVisible(true);
	}

	private void initPanel() {
		JPanel panelForm = new JPanel();
		// Absolute layout: the buttons are 130 wide at x 10, 150, 290 and 430, leaving 10-pixel
		// gaps.
		panelForm.setLayout(null);
		panelForm.setBackground(Color.WHITE);
		panelForm.setPreferredSize(new Dimension(900, 80));

		JButton btnNuovo = new JButton();
		setUpButton(btnNuovo, "NUOVO", "/images/add.png", 10);
		btnNuovo.addActionListener(e -> doNuovo());
		panelForm.add(btnNuovo);

		setUpButton(btnApri, "APRI", "/images/apri.png", 150);
		btnApri.addActionListener(e -> doApri());
		panelForm.add(btnApri);

		setUpButton(btnSalva, "SALVA", "/images/save.png", 290);
		btnSalva.addActionListener(e -> doSalva());
		panelForm.add(btnSalva);

		setUpButton(btnElimina, "ELIMINA", "/images/delete.png", 430);
		btnElimina.addActionListener(e -> doElimina());
		panelForm.add(btnElimina);

		JLabel lblDescrizione = new JLabel(labels.getLabel("DESCRIZIONE"));
		lblDescrizione.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDescrizione.setBounds(10, 47, 120, 20);
		panelForm.add(lblDescrizione);
		textFieldDescrizione.setBounds(140, 47, 560, 20);
		panelForm.add(textFieldDescrizione);

		jTable1.setBackground(Color.WHITE);
		jTable1.setSelectionBackground(UtilityComponent.getBackGroundColor());
		jTable1.setRowHeight(UtilityComponent.getTableRowHeight());
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Events fired while the selection is still changing are skipped, so only the settled row
		// is applied.
		jTable1.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				doSelectRow(jTable1.getSelectedRow());
			}
		});

		getContentPane().setBackground(Color.WHITE);
		getContentPane().add(panelForm, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(jTable1), BorderLayout.CENTER);
	}

	private void setUpButton(JButton button, String key, String icon, int x) {
		button.setText(labels.getLabel(key));
		button.setIcon(getIcon(icon));
		button.setBounds(x, 10, 130, 25);
	}

	private ImageIcon getIcon(String path) {
		// Icons are read from the classpath and scaled to 16 by 16.
		Image image = new ImageIcon(getClass().getResource(path)).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

	private void setUpJTableModel() {
		defaultTableModel = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		defaultTableModel.addColumn(labels.getLabel("DESCRIZIONE"));
		defaultTableModel.addColumn(labels.getLabel("NOME_FILE"));
		defaultTableModel.addColumn(labels.getLabel("DATA_CARICAMENTO"));
		jTable1.setModel(defaultTableModel);
		jTable1.setDefaultRenderer(Object.class, new MyTableRenderer());
		jTable1.getTableHeader().setReorderingAllowed(false);
	}

	private void refreshTable() {
		try {
			// Rows are cleared first so a reload does not append to the old ones.
			defaultTableModel.setRowCount(0);
			documenti = myDBManager.select(idImmobile, locProgr, condoProgr, idDocumento);
			for (Documento documento : documenti) {
				defaultTableModel.addRow(new Object[] { documento.getDescrizione(), documento.getFileName(),
						UtilityData.dateToString(documento.getDataUpload()) });
			}
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			JOptionPane.showMessageDialog(this, labels.getLabel("MSG_ERRORE_CARICAMENTO_DATI"), labels.getLabel("ERRORE"),
					JOptionPane.ERROR_MESSAGE);
		}
		// After each reload nothing is selected, so the field is empty and Open, Save and Delete
		// are disabled.
		doSelectRow(-1);
	}

	private void doSelectRow(int row) {
		// Any index outside the list, such as -1 for no selection, counts as no selection.
		rowSelected = row < 0 || row >= documenti.size() ? null : documenti.get(row);
		textFieldDescrizione.setText(rowSelected == null ? "" : rowSelected.getDescrizione());
		btnApri.setEnabled(rowSelected != null);
		btnSalva.setEnabled(rowSelected != null);
		btnElimina.setEnabled(rowSelected != null);
	}

	/* Sceglie un file e lo salva fra i documenti con la descrizione indicata. */
	private void doNuovo() {
		// Cancelling either the file chooser or the description prompt stores nothing. The prompt
		// offers the file name as default text, and an empty answer is still accepted.
		JFileChooser fileChooser = new JFileChooser();
		if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = fileChooser.getSelectedFile();
		String descrizione = (String) JOptionPane.showInputDialog(this, labels.getLabel("DESCRIZIONE"),
				labels.getLabel("DOCUMENTI"), JOptionPane.QUESTION_MESSAGE, null, null, file.getName());
		if (descrizione == null) {
			return;
		}
		try {
			Documento documento = new Documento();
			documento.setIdImmobile(idImmobile);
			documento.setLocProgr(locProgr);
			documento.setCondoProgr(condoProgr);
			documento.setFileName(file.getName());
			documento.setDescrizione(UtilityData.getUpperValue(descrizione));
			documento.setDataUpload(UtilityData.getDataOdierna());
			// The whole file is read into memory and stored with the record.
			documento.setData(Files.readAllBytes(file.toPath()));
			myDBManager.insert(documento);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			JOptionPane.showMessageDialog(this, labels.getLabel("MSG_ERRORE_SALVATAGGIO"), labels.getLabel("ERRORE"),
					JOptionPane.ERROR_MESSAGE);
		}
		// The list is reloaded even when saving failed.
		refreshTable();
	}

	/* Scrive il documento in un file temporaneo e lo apre con il programma del sistema. */
	private void doApri() {
		if (rowSelected == null) {
			return;
		}
		try {
			// A new temporary directory each time keeps the stored file name without clashing with
			// files from earlier opens.
			File cartella = Files.createTempDirectory("quabefen").toFile();
			File file = new File(cartella, rowSelected.getFileName());
			Files.write(file.toPath(), rowSelected.getData());
			// Deletion at exit runs in reverse order of registration, so the file goes before its
			// directory, which must be empty to be removed.
			cartella.deleteOnExit();
			file.deleteOnExit();
			// Desktop.open hands the file to the application the system associates with its type.
			Desktop.getDesktop().open(file);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			JOptionPane.showMessageDialog(this, labels.getLabel("MSG_ERRORE_APERTURA_DOCUMENTO"), labels.getLabel("ERRORE"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void doSalva() {
		if (rowSelected == null) {
			return;
		}
		try {
			// The description is taken from the field as typed; the table is reloaded even if the
			// update fails.
			rowSelected.setDescrizione(textFieldDescrizione.getText());
			myDBManager.update(rowSelected);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			JOptionPane.showMessageDialog(this, labels.getLabel("MSG_ERRORE_SALVATAGGIO"), labels.getLabel("ERRORE"),
					JOptionPane.ERROR_MESSAGE);
		}
		refreshTable();
	}

	private void doElimina() {
		// Short-circuit: with no selection, the confirmation dialog is never shown.
		if (rowSelected == null || JOptionPane.showConfirmDialog(this, labels.getLabel("MSG_CONFERMA_ELIMINAZIONE"),
				labels.getLabel("CONFERMA"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			myDBManager.delete(rowSelected);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			JOptionPane.showMessageDialog(this, labels.getLabel("MSG_ERRORE_ELIMINAZIONE"), labels.getLabel("ERRORE"),
					JOptionPane.ERROR_MESSAGE);
		}
		refreshTable();
	}
}
