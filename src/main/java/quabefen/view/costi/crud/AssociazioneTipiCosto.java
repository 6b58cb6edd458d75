/*
 * Swing panel for editing the links between cost centers and cost types that
 * AssCentroTipoCostoDBManager stores for the current language. It shows them as a table with id,
 * cost-center, cost-type and delete columns, with undo, new and save buttons below. The
 * constructor resolves labels first, then initPanel builds the table, combos and buttons, and
 * setUpJTableModel defines the columns and loads the rows; setUpJTableModel reads the table and
 * combos that initPanel creates, so that order is required. Rows added by doInsert hold a String
 * id while rows loaded from the database hold an Integer id, and doSave and doDelete use that
 * difference to tell new rows from stored ones. Each successful save or delete, and each undo,
 * ends in refreshTable, which reloads the whole table and drops any unsaved rows.
 */
package quabefen.view.costi.crud;

import com.kingaspx.toast.util.Toast;

import quabefen.database.costi.crud.AssCentroTipoCostoDBManager;
import quabefen.model.costi.AssCentroTipoCosto;
import quabefen.view.MainView;
import quabefen.view.utils.Labels;
import quabefen.view.utils.ManagerCombo;
import quabefen.view.utils.MyComboItemInteger;
import quabefen.view.utils.MyTableRenderer;
import quabefen.view.utils.UtilityComponent;
import quabefen.view.utils.table.ComboItemRendererInteger;
import quabefen.view.utils.table.DeleteIconRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AssociazioneTipiCosto extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared logger for the error paths of doSave, doDelete and refreshTable.
	 */
	private static final Logger LOGGER = Logger.getLogger(CrudTipoCosto.class.getName());

	private JTable jTable1;
	/**
	 * Cost-center combo for the current language; its items feed both the column editor built in
	 * setUpJTableModel and the starting value of each row added by doInsert.
	 */
	private JComboBox<MyComboItemInteger> centriDiCostoCombo = null;
	/**
	 * setUpJTableModel installs this model, and refreshTable reads it back from the table before
	 * refilling it.
	 */
	private DefaultTableModel defaultTableModel;
	private AssCentroTipoCostoDBManager myDBManager;
	private Labels labels;
	/**
	 * Cost-type combo, used the same way as centriDiCostoCombo for the cost-type column.
	 */
	private JComboBox<MyComboItemInteger> tipiDiCostoCombo = null;
	/**
	 * Lookup tables filled once by the static block; intTable supplies slots into stringTable as
	 * well as row, column and Swing constant values used across the class.
	 */
	private static String[] stringTable;
	private static int[] intTable;

	static {
		// initIntTable has to run first, because initStringTable takes its array length and every
		// slot number from intTable.
		initIntTable();
		initStringTable();
	}

	public AssociazioneTipiCosto() {
		// Labels is built before initPanel because every button text and column header is resolved
		// through it.
		this.labels = new Labels(new Locale(MainView.getCurrLanguage()));
		myDBManager = new AssCentroTipoCostoDBManager();
		initPanel();
		setUpJTableModel();
	}

	/**
	 * Standalone launcher that places the panel in its own frame titled from stringTable; it still
	 * reads the current language from MainView.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame(stringTable[intTable[37]]);
		frame.setDefaultCloseOperation(intTable[5]);
		frame.add(new AssociazioneTipiCosto());
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible((intTable[0] != 0));
	}

	private void initPanel() {

		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		// The two combos are created once here and then shared by the cell editors and by
		// doInsert.
		centriDiCostoCombo = ManagerCombo.getComboCentroCosto(MainView.getCurrLanguage());
		tipiDiCostoCombo = ManagerCombo.getComboTipoCosto(MainView.getCurrLanguage());

		jTable1 = new JTable() {

			private static final long serialVersionUID = 1L;

			// The answer does not depend on the row or column: each cell gets the same result,
			// taken from the flag that initFlags sets once for the class.
			@Override
			public boolean isCellEditable(int row, int column) {

				return (flags[0] != 0) ? true : false;
			}

			private static int[] flags;
			static {
				initFlags();
			}
			private static void initFlags() {
				flags = new int[1];
				flags[0] = " ".length();
			}
		};

		jTable1.setBackground(Color.WHITE);
		jTable1.setSelectionBackground(UtilityComponent.getBackGroundColor());
		jTable1.setRowHeight(UtilityComponent.getTableRowHeight());
		// When a row sorter is active, view and model row indexes can differ, which is why
		// doInsert, doSave and doDelete convert between them.
		jTable1.setAutoCreateRowSorter((intTable[0] != 0));
		jTable1.setAutoResizeMode(intTable[1]);
		// Click handler that makes the delete column act as a button.
		jTable1.addMouseListener(new MouseAdapter() {

			private static int[] indices;
			private static String[] labelKeys;
			static {
				initIndices();
				initLabelKeys();
			}

			// The three slots hold the labelKeys position of the delete-column key, the value
			// compared with the found column index, and the size of labelKeys.
			private static void initIndices() {
				indices = new int[3];
				indices[0] = (4 ^ 0x1f) & ~(0xa1 ^ 0xba);
				indices[1] = -" ".length();
				indices[2] = " ".length();
			}

			private static void initLabelKeys() {
				labelKeys = new String[indices[2]];
				labelKeys[indices[0]] = "ELIMINA";
			}

			// Base64-decodes the text and XORs it with the repeated key
			private static String decodeXor(String encoded, String key) {
				encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
						StandardCharsets.UTF_8);
				StringBuilder decoded = new StringBuilder();
				char[] keyChars = key.toCharArray();
				int keyIndex = indices[0];
				char[] cs = encoded.toCharArray();
				int length = cs.length;
				int i = indices[0];
				while (isLessThan(i, length)) {
					char c = cs[i];
					decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
					"".length();
					keyIndex++;
					i++;
					"".length();
					if (-(0xba ^ 0xbf) >= 0) {
						return null;
					}
				}
				return String.valueOf(decoded);
			}

			@Override
			public void mouseClicked(MouseEvent e) {

				// The delete column is found by its localized header text, the same label
				// setUpJTableModel gives that column.
				int indexCol = jTable1.getColumnModel().getColumnIndex(labels.getLabel(labelKeys[indices[0]]));

				// delete marked row
				if (isNotEqual(indexCol, indices[1])) {

					// Only clicks that land in the delete column trigger a delete; doDelete then
					// works on the selected row, not on the click point.
					if (isEqual(jTable1.columnAtPoint(e.getPoint()), indexCol)) {

						doDelete();

					}

				}
			}

			private static boolean isLessThan(int n, int n2) {

				return n < n2;
			}

			private static boolean isEqual(int n, int n2) {

				return n == n2;
			}

			private static boolean isNotEqual(int n, int n2) {

				return n != n2;
			}
		});

		// The table fills the centre of the BorderLayout, and the button bar is added to the south
		// edge at the end of this method.
		JScrollPane scrollPane = new JScrollPane(jTable1);
		add(scrollPane, stringTable[intTable[2]]);

		// Each button loads its icon from the classpath, scales it to a square size taken from
		// intTable, and gets its text from a localized label key.
		JButton undo = new JButton();
		URL imgUrl = getClass().getResource(stringTable[intTable[0]]);
		ImageIcon icon = new ImageIcon(imgUrl);
		Image img = icon.getImage().getScaledInstance(intTable[3], intTable[3], intTable[1]);
		undo.setIcon(new ImageIcon(img));
		undo.setText(labels.getLabel(stringTable[intTable[4]]));
		undo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				doUndo();
			}
		});

		// The three buttons share one FlowLayout bar in the order undo, new, save.
		JPanel jpanel = new JPanel(new FlowLayout(intTable[0]));
		JButton insert = new JButton();
		URL imgURL2 = getClass().getResource(stringTable[intTable[5]]);
		ImageIcon icon2 = new ImageIcon(imgURL2);
		Image img2 = icon2.getImage().getScaledInstance(intTable[6], intTable[6], intTable[1]);
		insert.setIcon(new ImageIcon(img2));
		insert.setText(labels.getLabel(stringTable[intTable[1]]));
		insert.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				doInsert();
			}
		});

		JButton save = new JButton();
		URL imgURL3 = getClass().getResource(stringTable[intTable[7]]);
		ImageIcon icon3 = new ImageIcon(imgURL3);
		Image img3 = icon3.getImage().getScaledInstance(intTable[3], intTable[3], intTable[1]);
		save.setIcon(new ImageIcon(img3));
		save.setText(labels.getLabel(stringTable[intTable[8]]));
		save.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				doSave();
			}
		});

		jpanel.add(undo);
		jpanel.add(insert);
		jpanel.add(save);

		add(jpanel, stringTable[intTable[9]]);
	}

	/**
	 * Appends a placeholder row whose id cell is a String derived from the row count, and whose
	 * combo cells are pre-filled from the shared combos. Because the id is a String, doSave later
	 * treats the row as new and inserts it instead of updating. Nothing is written to the database
	 * here.
	 */
	public void doInsert() {

		int rowCount = defaultTableModel.getRowCount();

		String[] values = new String[intTable[5]];
		values[intTable[2]] = Integer.toString(rowCount + intTable[0]);
		values[intTable[0]] = stringTable[intTable[35]];
		values[intTable[4]] = stringTable[intTable[36]];

		defaultTableModel.addRow(values);
		// addRow appends in model order, but setValueAt on the table takes a view row, so the
		// index is converted in case the sorter has placed the new row elsewhere.
		rowCount = jTable1.convertRowIndexToView(rowCount);

		// These editors wrap the same combo instances that supply the starting values below, so
		// the chosen items are MyComboItemInteger objects, the type doSave casts to.
		jTable1.getColumnModel().getColumn(intTable[0]).setCellEditor(new DefaultCellEditor(centriDiCostoCombo));
		jTable1.getColumnModel().getColumn(intTable[4]).setCellEditor(new DefaultCellEditor(tipiDiCostoCombo));

		jTable1.setValueAt(centriDiCostoCombo.getItemAt(intTable[2]), rowCount, intTable[0]);
		jTable1.setValueAt(tipiDiCostoCombo.getItemAt(intTable[2]), rowCount, intTable[4]);
	}

	/**
	 * Saves only the currently selected row. The model's id cell decides the operation: a String
	 * marks a row from doInsert and leads to insert, while any other value is cast to Integer and
	 * leads to update of that association. The codes come from the MyComboItemInteger values in
	 * the cost-center and cost-type cells. Any exception, including the one thrown when no row is
	 * selected, skips the reload and shows the save-error dialog.
	 */
	private void doSave() {

		try {

			// stop any cell editing, then read the selected row
			jTable1.editCellAt(intTable[21], intTable[21]);
			int row = jTable1.convertRowIndexToModel(jTable1.getSelectedRow());
			Integer id;
			if ((isNonZero(
					((defaultTableModel.getValueAt(row, intTable[2]) instanceof String) ? 1
							: 0)))) {
				id = null;
			} else {
				id = ((Integer) defaultTableModel.getValueAt(row, intTable[2]));
			}

			MyComboItemInteger ccComboItemInteger = (MyComboItemInteger) defaultTableModel
					.getValueAt(row, intTable[0]);
			MyComboItemInteger tcComboItemInteger = (MyComboItemInteger) defaultTableModel
					.getValueAt(row, intTable[4]);

			if (isNull(id)) {

				myDBManager.insert(MainView.getCurrLanguage(), ccComboItemInteger.getCode(),
						tcComboItemInteger.getCode());

			} else {

				myDBManager.update(id, MainView.getCurrLanguage(), ccComboItemInteger.getCode(),
						tcComboItemInteger.getCode());

			}

			refreshTable();

			// Success toast built from two localized labels and an image path from stringTable.
			new Toast.ToastSuccessful(labels.getLabel(stringTable[intTable[22]]),
					labels.getLabel(stringTable[intTable[23]]), stringTable[intTable[24]], Toast.SHORT_DELAY);

		} catch (Exception ex) {

			JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[intTable[25]]),
					labels.getLabel(stringTable[intTable[26]]), intTable[4]);
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			return;
		}
	}

	/**
	 * Undo just reloads from the database, which discards cell edits and rows that were never
	 * saved.
	 */
	public void doUndo() {

		refreshTable();
	}

	/**
	 * Asks for two confirmations before deleting the selected row. At either dialog, any answer
	 * other than YES_OPTION (0), including closing the dialog, returns with nothing changed.
	 */
	private void doDelete() {

		try {

			int n = JOptionPane.showConfirmDialog(this, labels.getLabel(stringTable[intTable[18]]),
					labels.getLabel(stringTable[intTable[27]]), intTable[2]);
			if (!(isZero(n))) {
				return;
			}

			n = JOptionPane.showConfirmDialog(this, labels.getLabel(stringTable[intTable[28]]),
					labels.getLabel(stringTable[intTable[29]]), intTable[2]);
			if (!(isZero(n))) {
				return;
			}

			// stop any cell editing, then read the selected row
			jTable1.editCellAt(intTable[21], intTable[21]);
			int row = jTable1.convertRowIndexToModel(jTable1.getSelectedRow());
			Integer id;
			if ((isNonZero(
					((defaultTableModel.getValueAt(row, intTable[2]) instanceof String) ? 1
							: 0)))) {
				id = null;
			} else {
				id = ((Integer) defaultTableModel.getValueAt(row, intTable[2]));
			}

			// A row that still holds a String id was never saved, so the database is skipped; the
			// reload below removes that row from the table anyway.
			if (isNotNull(id)) {
				myDBManager.delete(id, MainView.getCurrLanguage());
			}
			refreshTable();

			new Toast.ToastSuccessful(labels.getLabel(stringTable[intTable[30]]),
					labels.getLabel(stringTable[intTable[31]]), stringTable[intTable[32]], Toast.SHORT_DELAY);

		} catch (Exception ex) {

			JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[intTable[33]]),
					labels.getLabel(stringTable[intTable[34]]), intTable[4]);
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			return;
		}
	}

	/**
	 * Clears the model in place and refills it from selectAll, one row per association: the
	 * Integer id, then the cost center and the cost type wrapped as MyComboItemInteger with their
	 * long descriptions, so doSave can read getCode back. The delete cell is left empty for
	 * DeleteIconRenderer to draw. If a record fails partway through, the rows already added stay
	 * and the load-error dialog is shown.
	 */
	private void refreshTable() {

		try {

			defaultTableModel = ((DefaultTableModel) jTable1.getModel());
			// Clearing the data vector directly sends no model events, so fireTableDataChanged is
			// needed to make the view and sorter drop the old rows.
			defaultTableModel.getDataVector().clear();
			defaultTableModel.fireTableDataChanged();
			ArrayList<AssCentroTipoCosto> list = (ArrayList<AssCentroTipoCosto>) myDBManager
					.selectAll(MainView.getCurrLanguage());
			list.stream().forEach(record -> {
				MyComboItemInteger ccComboItemInteger = new MyComboItemInteger(record.getCentroCosto().getCcId(),
						record.getCentroCosto().getCcDescrLunga());
				MyComboItemInteger tcComboItemInteger = new MyComboItemInteger(record.getTipoCosto().getTcId(),
						record.getTipoCosto().getTcDescrLunga());
				defaultTableModel.addRow(new Object[] {

						record.getCtcId(), ccComboItemInteger, tcComboItemInteger });
			});

			defaultTableModel.fireTableDataChanged();

		} catch (Exception ex) {

			JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[intTable[19]]),
					labels.getLabel(stringTable[intTable[20]]), intTable[4]);
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			return;
		}
	}

	/**
	 * Installs a fresh model whose four columns carry the localized labels for ID, CENTRO_COSTO,
	 * TIPO_COSTO and ELIMINA, in that order. This matches the three values refreshTable adds per
	 * row, plus the delete column. Editors, the renderer, hiding and width are all applied by
	 * header text, so they have to come after the columns exist and use the same labels. Calling
	 * it again replaces the model and reloads all rows.
	 */
	public final void setUpJTableModel() {

		defaultTableModel = new DefaultTableModel();
		jTable1.setModel(defaultTableModel);
		jTable1.setDefaultRenderer(Object.class, new MyTableRenderer());
		jTable1.getTableHeader().setReorderingAllowed((intTable[2] != 0));

		defaultTableModel.addColumn(labels.getLabel(stringTable[intTable[10]]));
		defaultTableModel.addColumn(labels.getLabel(stringTable[intTable[11]]));
		defaultTableModel.addColumn(labels.getLabel(stringTable[intTable[12]]));
		defaultTableModel.addColumn(labels.getLabel(stringTable[intTable[13]]));

		// The combo items are copied into plain lists because ComboItemRendererInteger is built
		// from a List.
		List<MyComboItemInteger> items = new ArrayList<MyComboItemInteger>();
		for (int i = intTable[2]; !(isGreaterOrEqual(i, centriDiCostoCombo.getItemCount())); i++) {

			items.add(centriDiCostoCombo.getItemAt(i));
		}

		List<MyComboItemInteger> itemsTipiCosto = new ArrayList<MyComboItemInteger>();
		for (int j = intTable[2]; !(isGreaterOrEqual(j, tipiDiCostoCombo.getItemCount())); j++) {

			itemsTipiCosto.add(tipiDiCostoCombo.getItemAt(j));
		}

		jTable1.getColumn(labels.getLabel(stringTable[intTable[3]])).setCellEditor(new ComboItemRendererInteger(items));
		jTable1.getColumn(labels.getLabel(stringTable[intTable[14]]))
				.setCellEditor(new ComboItemRendererInteger(itemsTipiCosto));
		jTable1.getColumn(labels.getLabel(stringTable[intTable[6]]))
				.setCellRenderer(new DeleteIconRenderer(jTable1.getRowHeight(), labels.getLabel(stringTable[intTable[15]])));

		// The id column is hidden from view; doSave and doDelete read the id through
		// defaultTableModel, not through the visible columns.
		UtilityComponent.hideColumn(jTable1, labels.getLabel(stringTable[intTable[16]]));
		UtilityComponent.setMaxWidth(jTable1, labels.getLabel(stringTable[intTable[17]]), intTable[18]);

		refreshTable();

	}

	/**
	 * Small comparison helpers used in the loop and branch conditions of this class.
	 */
	private static boolean isGreaterOrEqual(int n, int n2) {

		return n >= n2;
	}

	private static boolean isNonZero(int n) {

		return n != 0;
	}

	private static boolean isLessThan(int n, int n2) {

		return n < n2;
	}

	private static boolean isZero(int n) {

		return n == 0;
	}

	private static boolean isNotNull(Object object) {

		return object != null;
	}

	private static boolean isNull(Object object) {

		return object == null;
	}

	// DES decryption with the first 8 bytes of the key's digest as key
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), intTable[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// decryption with the whole digest of the key as key
	private static String decryptDesDigestKey(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the text and XORs it with the repeated key
	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intTable[2];
		char[] cs = encoded.toCharArray();
		int length = cs.length;
		int i = intTable[2];
		while (isLessThan(i, length)) {
			char c = cs[i];
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			i++;
			"".length();
			if ("  ".length() <= 0) {
				return null;
			}
		}
		return String.valueOf(decoded);
	}

	/**
	 * Fills stringTable with label keys resolved through Labels, classpath image paths,
	 * BorderLayout constraint names and the frame title. Several keys appear in more than one slot
	 * because each place that uses them has its own slot. Slots that are never assigned stay null.
	 */
	private static void initStringTable() {
			stringTable = new String[intTable[38]];
			stringTable[intTable[2]] = "Center";
			stringTable[intTable[0]] = "/images/undo.png";
			stringTable[intTable[4]] = "ANNULLA";
			stringTable[intTable[5]] = "/images/add.png";
			stringTable[intTable[1]] = "NUOVO";
			stringTable[intTable[7]] = "/images/save.png";
			stringTable[intTable[8]] = "SALVA";
			stringTable[intTable[9]] = "South";
			stringTable[intTable[10]] = "ID";
			stringTable[intTable[11]] = "CENTRO_COSTO";
			stringTable[intTable[12]] = "TIPO_COSTO";
			stringTable[intTable[13]] = "ELIMINA";
			stringTable[intTable[3]] = "CENTRO_COSTO";
			stringTable[intTable[14]] = "TIPO_COSTO";
			stringTable[intTable[6]] = "ELIMINA";
			stringTable[intTable[15]] = "ELIMINA_RIGA";
			stringTable[intTable[16]] = "ID";
			stringTable[intTable[17]] = "ELIMINA";
			stringTable[intTable[19]] = "MSG_ERRORE_CARICAMENTO_DATI";
			stringTable[intTable[20]] = "ERRORE";
			stringTable[intTable[22]] = "OPERAZIONE_COMPLETATA";
			stringTable[intTable[23]] = "MSG_SALVATAGGIO_OK";
			stringTable[intTable[24]] = "/images/ok.png";
			stringTable[intTable[25]] = "MSG_ERRORE_SALVATAGGIO";
			stringTable[intTable[26]] = "ERRORE";
			stringTable[intTable[18]] = "MSG_CONFERMA_ELIMINAZIONE";
			stringTable[intTable[27]] = "CONFERMA";
			stringTable[intTable[28]] = "MSG_CONFERMA_ELIMINAZIONE_DEFINITIVA";
			stringTable[intTable[29]] = "CONFERMA";
			stringTable[intTable[30]] = "OPERAZIONE_COMPLETATA";
			stringTable[intTable[31]] = "MSG_ELIMINAZIONE_OK";
			stringTable[intTable[32]] = "/images/ok.png";
			stringTable[intTable[33]] = "MSG_ERRORE_ELIMINAZIONE";
			stringTable[intTable[34]] = "ERRORE";
			stringTable[intTable[35]] = "";
			stringTable[intTable[36]] = "";
			stringTable[intTable[37]] = "Associazione centri e tipi di costo";
	}

	/**
	 * Builds the index table once. The same entry is often reused in different roles, for example
	 * as a stringTable slot in one place and as a column index or Swing constant in another, so
	 * changing one value affects every place that uses it.
	 */
	private static void initIntTable() {
			intTable = new int[39];
			intTable[0] = " ".length();
			intTable[1] = 0x72 ^ 0x76;
			intTable[2] = (0xff ^ 0xb1) & ~(0x74 ^ 0x3a);
			intTable[3] = 0x66 ^ 0x6a;
			intTable[4] = "  ".length();
			intTable[5] = "   ".length();
			intTable[6] = 0x10 ^ 0x4c ^ (0xda ^ 0x88);
			intTable[7] = 0xfa ^ 0xb7 ^ (0x45 ^ 0xd);
			intTable[8] = 0x4d ^ 0x11 ^ (0x22 ^ 0x78);
			intTable[9] = 0xb1 ^ 0xb6;
			intTable[10] = 0xfc ^ 0x87 ^ (3 ^ 0x70);
			intTable[11] = 0x75 ^ 0x5e ^ (0xbe ^ 0x9c);
			intTable[12] = (95 + 26 - 107 + 173) ^ (10 + 104 - 105 + 168);
			intTable[13] = 0x9c ^ 0x97;
			intTable[14] = 0xa ^ 7;
			intTable[15] = 0xa6 ^ 0xa9;
			intTable[16] = 0xbd ^ 0xad;
			intTable[17] = (48 + 165 - 74 + 28) ^ (13 + 25 - -23 + 121);
			intTable[18] = 0x46 ^ 6 ^ (6 ^ 0x5f);
			intTable[19] = 0x35 ^ 0x27;
			intTable[20] = 0x3a ^ 0x29;
			intTable[21] = -" ".length();
			intTable[22] = 0x45 ^ 0x73 ^ (0x9e ^ 0xbc);
			intTable[23] = 0x8d ^ 0x98;
			intTable[24] = 0x13 ^ 2 ^ (0x79 ^ 0x7e);
			intTable[25] = (149 + 35 - 155 + 137) ^ (55 + 142 - 107 + 87);
			intTable[26] = 0x4e ^ 0x62 ^ (0x74 ^ 0x40);
			intTable[27] = 0xd8 ^ 0xc2;
			intTable[28] = 0x4a ^ 0x54 ^ (0x10 ^ 0x15);
			intTable[29] = (84 + 196 - 104 + 42) ^ (128 + 93 - 126 + 103);
			intTable[30] = 0x7c ^ 0x29 ^ (0x60 ^ 0x28);
			intTable[31] = (31 + 26 - -6 + 67) ^ (148 + 3 - 122 + 127);
			intTable[32] = (80 + 119 - 46 + 3) ^ (73 + 48 - 15 + 25);
			intTable[33] = 0x1a ^ 0x3a;
			intTable[34] = 0xa6 ^ 0x87;
			intTable[35] = 0x30 ^ 0x12;
			intTable[36] = 0x36 ^ 0x15;
			intTable[37] = (102 + 15 - 41 + 53) ^ (129 + 86 - 155 + 105);
			intTable[38] = 0x7d ^ 0x58;
	}

}
