/*
 * Main window: a searchable, read-only table of properties above the deadline panel, with buttons
 * to create, open or delete a property and a combo to switch language. The chosen language lives
 * in a static field that other windows read when they are built. Opening a property shows the
 * modal UpdateImmobile. After it closes, and after inserts, updates and deletions reported back
 * through ICommunicator, the table and the deadlines are reloaded.
 */
package quabefen.view;

import quabefen.database.DataBaseInfoManager;
import quabefen.database.immobile.ImmobileDBManager;
import quabefen.database.immobile.interfaces.ICommunicator;
import quabefen.model.Immobile;
import quabefen.view.immobile.UpdateImmobile;
import quabefen.view.scadenze.PanelScadenze;
import quabefen.view.utils.Labels;
import quabefen.view.utils.MyComboItemString;
import quabefen.view.utils.MyTableRenderer;
import quabefen.view.utils.UtilityMessage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/* Finestra principale: elenco degli immobili, scadenze e scelta della lingua. */
public class MainView extends JFrame implements ICommunicator {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(MainView.class);
	/**
	 * Codes and display names are parallel arrays matched by index.
	 */
	private static final String[] LINGUE = { "it", "en", "de", "fr", "es" };
	private static final String[] LINGUE_DESCR = { "Italiano", "English", "Deutsch", "Français", "Español" };

	/**
	 * Static, so windows created later pick up the current language through getCurrLanguage.
	 */
	private static String currLanguage = LINGUE[0];

	private Labels labels;
	/**
	 * Holds the properties in table row order; getImmobileSelected maps a row index straight into
	 * it.
	 */
	private ArrayList<Immobile> immobili = new ArrayList<>();
	private final JComboBox<MyComboItemString> cbxLingua = new JComboBox<>();
	private final JLabel lblLingua = new JLabel();
	private final JLabel lblCerca = new JLabel();
	private final JTextField txtCerca = new JTextField(20);
	private final JButton btnCerca = new JButton();
	private final JButton btnNuovo = new JButton();
	private final JButton btnApri = new JButton();
	private final JButton btnElimina = new JButton();
	private final JTable jTable1 = new JTable();
	private final PanelScadenze panelScadenze;

	public static String getCurrLanguage() {
		return currLanguage;
	}

	public MainView() {
		labels = new Labels(new Locale(currLanguage));
		setTitle("QuabeFen " + UtilityMessage.VERSIONE);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1300, 800);
		setLocationRelativeTo(null);

		for (int i = 0; i < LINGUE.length; i++) {
			cbxLingua.addItem(new MyComboItemString(LINGUE[i], LINGUE_DESCR[i]));
		}
		// The listener is attached after the items are added. Adding the first item selects it,
		// and that must not trigger a language change before panelScadenze exists.
		cbxLingua.addActionListener(e -> doChangeLanguage(((MyComboItemString) cbxLingua.getSelectedItem()).getCode()));

		JPanel pnlNord = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlNord.add(lblCerca);
		pnlNord.add(txtCerca);
		pnlNord.add(btnCerca);
		pnlNord.add(btnNuovo);
		pnlNord.add(btnApri);
		pnlNord.add(btnElimina);
		pnlNord.add(lblLingua);
		pnlNord.add(cbxLingua);

		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.setDefaultRenderer(Object.class, new MyTableRenderer());
		// A double click opens the selected property, like the Open button.
		jTable1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					doApri();
				}
			}
		});
		btnCerca.addActionListener(e -> refreshTable());
		// Pressing Enter in the search field runs the same search as the button.
		txtCerca.addActionListener(e -> refreshTable());
		btnNuovo.addActionListener(e -> doNuovo());
		btnApri.addActionListener(e -> doApri());
		btnElimina.addActionListener(e -> doElimina());

		JPanel pnlImmobili = new JPanel(new BorderLayout());
		pnlImmobili.add(pnlNord, BorderLayout.NORTH);
		pnlImmobili.add(new JScrollPane(jTable1), BorderLayout.CENTER);

		panelScadenze = new PanelScadenze();
		panelScadenze.setCommunicator(this);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pnlImmobili, panelScadenze);
		// The property list gets 40% of any extra height, and the deadlines get the rest.
		splitPane.setResizeWeight(0.4);
		getContentPane().add(splitPane, BorderLayout.CENTER);

		setTexts();
		refreshTable();
	}

	private void setTexts() {
		lblLingua.setText(labels.getLabel("LINGUA"));
		lblCerca.setText(labels.getLabel("DESCRIZIONE"));
		btnCerca.setText(labels.getLabel("CERCA"));
		btnNuovo.setText(labels.getLabel("NUOVO"));
		btnApri.setText(labels.getLabel("APRI"));
		btnElimina.setText(labels.getLabel("ELIMINA"));
	}

	/**
	 * The static language is set first so windows opened afterwards use it. The table is rebuilt
	 * because its headers come from labels.
	 */
	public void doChangeLanguage(String language) {
		currLanguage = language;
		labels = new Labels(new Locale(language));
		setTexts();
		refreshTable();
		panelScadenze.doChangeLanguage();
		UpdateImmobile.doChangeLanguage();
	}

	/**
	 * A fresh model is built each time, with headers in the current language. On a load error the
	 * error is logged and the table is left empty.
	 */
	public void refreshTable() {
		DefaultTableModel model = new DefaultTableModel(new Object[] { labels.getLabel("DESCRIZIONE"),
				labels.getLabel("INDIRIZZO"), labels.getLabel("CITTA") }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		try {
			String filtro = txtCerca.getText().trim();
			// An empty filter is passed as null rather than as an empty string.
			immobili = new ImmobileDBManager().select(null, filtro.isEmpty() ? null : filtro);
			for (Immobile immobile : immobili) {
				model.addRow(new Object[] { immobile.getDescrizione(), immobile.getIndirizzo(), immobile.getCitta() });
			}
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
		jTable1.setModel(model);
	}

	private Immobile getImmobileSelected() {
		int row = jTable1.getSelectedRow();
		return row < 0 ? null : immobili.get(row);
	}

	/**
	 * UpdateImmobile is modal, so setVisible returns only once it is closed; the deadlines are
	 * then reloaded.
	 */
	private void openUpdateImmobile(Immobile immobile) {
		UpdateImmobile updateImmobile = new UpdateImmobile(immobile, this);
		updateImmobile.setCommunicator(this);
		updateImmobile.setVisible(true);
		panelScadenze.doCerca();
	}

	public void doNuovo() {
		// Creating is blocked while DataBaseInfoManager reports a pending database update.
		if (DataBaseInfoManager.requiredUpdate()) {
			UtilityMessage.showMessageRequiredUpdate(labels, this);
			return;
		}
		openUpdateImmobile(new Immobile());
	}

	public void doApri() {
		Immobile immobile = getImmobileSelected();
		if (immobile != null) {
			openUpdateImmobile(immobile);
		}
	}

	/**
	 * Checks run in order: a selection, then no pending database update, then the user's
	 * confirmation. The table reloads even after a failed delete.
	 */
	public void doElimina() {
		Immobile immobile = getImmobileSelected();
		if (immobile == null) {
			return;
		}
		if (DataBaseInfoManager.requiredUpdate()) {
			UtilityMessage.showMessageRequiredUpdate(labels, this);
			return;
		}
		if (JOptionPane.showConfirmDialog(this, labels.getLabel("CONFERMA_ELIMINAZIONE"), labels.getLabel("ELIMINA"),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			new ImmobileDBManager().delete(immobile);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			JOptionPane.showMessageDialog(this, labels.getLabel("MSG_ERRORE_ELIMINAZIONE"), labels.getLabel("ERRORE"),
					JOptionPane.ERROR_MESSAGE);
		}
		refreshTable();
		panelScadenze.doCerca();
	}

	/**
	 * Called back by UpdateImmobile after a save, so the change shows in both lists.
	 */
	@Override
	public void update(Immobile immo) {
		refreshTable();
		panelScadenze.doCerca();
	}

	@Override
	public void insert(Immobile immo) {
		refreshTable();
		panelScadenze.doCerca();
	}
}
