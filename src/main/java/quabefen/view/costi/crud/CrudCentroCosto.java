/*
 * Shows the cost centres for the current language in an editable Swing table, and lets the user
 * add, save, delete or reload them through CentroCostoDBManager. The constructor builds the table
 * and buttons, installs a five-column model and fills it via refreshTable, which each save or
 * delete calls again to reload from the database. Save and delete both read the selected view row,
 * map it to the model through the row sorter, and treat an id cell holding a String as an unsaved
 * row. Label keys, image paths and layout constraints come from a static string table filled when
 * the class loads.
 */
package quabefen.view.costi.crud;

import com.kingaspx.toast.util.Toast;

import quabefen.database.costi.crud.CentroCostoDBManager;
import quabefen.model.costi.CentroCosto;
import quabefen.view.MainView;
import quabefen.view.utils.Labels;
import quabefen.view.utils.MyTableRenderer;
import quabefen.view.utils.UtilityComponent;
import quabefen.view.utils.table.DeleteIconRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CrudCentroCosto extends JPanel {

	/**
	 * Replaced in setUpJTableModel and re-read from the table in refreshTable; doSave, doDelete
	 * and doInsert read and write rows through it in model coordinates.
	 */
	private DefaultTableModel defaultTableModel;
	private JTable jTable1;
	
	private static final long serialVersionUID = 1L;
	private CentroCostoDBManager myDBManager;
	private static final Logger LOGGER = Logger.getLogger(CrudCentroCosto.class.getName());
	/**
	 * The locale is fixed from MainView's language when the panel is created, while the database
	 * calls below read the current language each time they run.
	 */
	private Labels labels = new Labels(new Locale(MainView.getCurrLanguage()));

	/**
	 * Empties the model's row vector in place and fires a change so the view drops its rows, then
	 * adds one row per entity returned for the current language. Each row carries four values for
	 * five columns, so the model pads the delete column with null and the delete renderer draws
	 * that cell. Any failure, including one from the database, shows a warning and is logged
	 * instead of being thrown.
	 */
	private void refreshTable() {
		try {
			defaultTableModel = (DefaultTableModel) jTable1.getModel();
			defaultTableModel.getDataVector().clear();
			defaultTableModel.fireTableDataChanged();

			ArrayList<CentroCosto> entityList = (ArrayList<CentroCosto>) myDBManager
					.selectAll(MainView.getCurrLanguage());
			entityList.stream().forEach((next) -> {
				defaultTableModel.addRow(new Object[] { 
						next.getCcId(), 
						next.getCcLanguage(),
						next.getCcDescrBreve(),
						next.getCcDescrLunga() });
			});
			defaultTableModel.fireTableDataChanged();
		} catch (Exception exception) {
			JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[18]),
					labels.getLabel(stringTable[19]), JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR, exception.getMessage(), exception);
		}
	}

	/**
	 * Asks for confirmation twice, and only two Yes answers reach the delete. A row added by
	 * doInsert still holds an empty String in its id cell, so no database call is made and the
	 * refresh that follows simply drops it. With no row selected, the sorter rejects the -1 index
	 * and the catch shows the delete error.
	 */
	private void doDelete() {
		try {
			int retButton = JOptionPane.showConfirmDialog(this, labels.getLabel(stringTable[29]),
					labels.getLabel(stringTable[30]), JOptionPane.YES_NO_OPTION);
			if (retButton == JOptionPane.YES_OPTION) {
				retButton = JOptionPane.showConfirmDialog(this, labels.getLabel(stringTable[31]),
						labels.getLabel(stringTable[32]), JOptionPane.YES_NO_OPTION);
				if (retButton == JOptionPane.YES_OPTION) {
					// Stops any edit in progress so the value being typed is committed to the
					// model before the row is read.
					jTable1.editCellAt(-1, -1);
					// The table sorts rows, so the selected view index is mapped to the model
					// index before any cell is read.
					int row = jTable1.convertRowIndexToModel(jTable1.getSelectedRow());
					Integer id = null;
					if (!(defaultTableModel.getValueAt(row, 0) instanceof String)) {
						id = (Integer) defaultTableModel.getValueAt(row, 0);
					}
					if (isNotNull(id))
						myDBManager.delete(id, MainView.getCurrLanguage());

					refreshTable();
					new Toast.ToastSuccessful(
							labels.getLabel(stringTable[33]),
							labels.getLabel(stringTable[34]),
							stringTable[35], 
							Toast.SHORT_DELAY);
				}
			}
		} catch (Exception exception) {
			JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[36]),
					labels.getLabel(stringTable[37]), JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR, exception.getMessage(), exception);
		}
	}

	/**
	 * Reads the selected row's four data cells, inserts when the id is null (the id cell still
	 * holds doInsert's empty String) and otherwise updates by the Integer id. For example, a new
	 * row with language "", short description "AB" and a non-blank long description is inserted
	 * with the current language in upper case.
	 */
	private void doSave() {
		try {
			// As in doDelete, a pending edit is committed first so the last typed cell is
			// included.
			jTable1.editCellAt(-1, -1);
			int row = jTable1.convertRowIndexToModel(jTable1.getSelectedRow());
			Integer id = null;
			if (!(defaultTableModel.getValueAt(row, 0) instanceof String)) {
				id = (Integer) defaultTableModel.getValueAt(row, 0);
			}
			String language = (String) defaultTableModel.getValueAt(row, 1);
			String descrBreve = (String) defaultTableModel.getValueAt(row, 2);
			String descrLunga = (String) defaultTableModel.getValueAt(row, 3);

			// The validator has already shown its own message, so the method returns without toast
			// or refresh and the row keeps the user's edits.
			if (!doValidate(descrBreve, descrLunga))
				return;

			// An empty or missing language falls back to the current language upper-cased; a
			// current language of "it" gives "IT".
			if (!isNotNull(language) || language.isEmpty()) language = MainView.getCurrLanguage().toUpperCase();
			final CentroCosto centroCosto = new CentroCosto(id, 
					language, 
					descrBreve, 
					descrLunga);
			if (isNull(id)) {
				myDBManager.insert(centroCosto);
			} else {
				myDBManager.update(centroCosto);
			}
			// Reloads from the database so the saved row appears as stored, which also discards
			// any other unsaved rows.
			refreshTable();
			new Toast.ToastSuccessful(
					labels.getLabel(stringTable[20]),
					labels.getLabel(stringTable[21]),
					stringTable[22], 
					Toast.SHORT_DELAY);
		} catch (Exception exception) {
			JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[23]),
					labels.getLabel(stringTable[24]), JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR, exception.getMessage(), exception);
		}
	}

	/**
	 * Accepts a short description of at most four characters and a long description that is
	 * neither null nor blank after trimming. It shows a warning for the first rule broken and
	 * stops there. For instance "ABCDE" (five characters) is rejected, as is a long description of
	 * only spaces, while an empty short description passes.
	 */
	private boolean doValidate(String descrBreve, String descrLunga) {
		if (descrBreve.length() > 4) {
			JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[25]),
					labels.getLabel(stringTable[26]), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (!isNotNull(descrLunga) || descrLunga.trim().isEmpty()) {
			JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[27]),
					labels.getLabel(stringTable[28]), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Appends a row of four empty Strings; the String in the id column is what later marks the row
	 * as new for doSave and doDelete. The last model row is converted to a view index because the
	 * sorter may place it elsewhere, and it is selected so that Save acts on it.
	 */
	private void doInsert() {
		defaultTableModel.addRow(new Object[] { stringTable[38], stringTable[39], stringTable[40], stringTable[41] });
		final int row = jTable1.convertRowIndexToView(defaultTableModel.getRowCount() - 1);
		jTable1.setRowSelectionInterval(row, row);
	}

	/**
	 * Discards unsaved edits and new rows by reloading from the database.
	 */
	public void doUndo() {
		refreshTable();
	}

	/**
	 * Must run before setUpJTableModel, which installs its model on the jTable1 created here.
	 */
	private void initPanel() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(1280, 720));
		setMinimumSize(new Dimension(1280, 720));
		{
			jTable1 = new JTable() {
				private static final long serialVersionUID = 1L;
	
				// Every cell is editable, including the hidden id and language columns and the
				// delete column.
				@Override
				public boolean isCellEditable(int row, int column) {
					return true;
				}
			};
			jTable1.setBackground(Color.WHITE);
			jTable1.setSelectionBackground(UtilityComponent.getBackGroundColor());
			jTable1.setRowHeight(UtilityComponent.getTableRowHeight());
			// The sorter is actually created when setUpJTableModel sets the model, and its
			// presence is why row indexes are converted between view and model throughout this
			// class.
			jTable1.setAutoCreateRowSorter(true);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				// label key of the column whose click deletes the row
				private final String deleteColumnKey = "ELIMINA";

				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// Finds the delete column by the same translated header that setUpJTableModel
					// created it with, so both must use the same label key.
					int index = jTable1.getColumnModel().getColumnIndex(labels.getLabel(deleteColumnKey));
					if (index != -1) {
						if (jTable1.columnAtPoint(e.getPoint()) == index)
							doDelete();
					}
				}
			});
			UtilityComponent.setHeaderAlign(jTable1, SwingConstants.CENTER);
		}
	
		{
			JScrollPane scrollPane = new JScrollPane(jTable1);
			// stringTable[0] and stringTable[7] are BorderLayout constraints that put the table in
			// the centre and the buttons along the bottom.
			add(scrollPane, stringTable[0]);
		}
		{
			JPanel myPanel = new JPanel();
			JButton button = new JButton();
			ImageIcon icon = new ImageIcon(getClass().getResource(stringTable[1]));
			Image img = icon.getImage();
			// Icons are scaled to 12 pixels, and the add icon below to 14, so they sit beside the
			// button text.
			Image newimg = img.getScaledInstance(12, 12, java.awt.Image.SCALE_SMOOTH);
			button.setIcon(new ImageIcon(newimg));
			button.setText(labels.getLabel(stringTable[2]));
			button.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doUndo();
				}
			});

			JButton button2 = new JButton();
			icon = new ImageIcon(getClass().getResource(stringTable[3]));
			img = icon.getImage();
			newimg = img.getScaledInstance(12, 12, java.awt.Image.SCALE_SMOOTH);
			button2.setIcon(new ImageIcon(newimg));
			button2.setText(labels.getLabel(stringTable[4]));
			button2.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doSave();
				}
			});

			JButton button3 = new JButton();
			icon = new ImageIcon(getClass().getResource(stringTable[5]));
			img = icon.getImage();
			newimg = img.getScaledInstance(14, 14, java.awt.Image.SCALE_SMOOTH);
			button3.setIcon(new ImageIcon(newimg));
			button3.setText(labels.getLabel(stringTable[6]));
			button3.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doInsert();
				}
			});

			// Buttons appear in the order undo, new, save, not the order they were built.
			myPanel.add(button);
			myPanel.add(button3);
			myPanel.add(button2);

			add(myPanel, stringTable[7]);
		}
	}

	/**
	 * The database manager must exist before setUpJTableModel runs, because its final refreshTable
	 * queries it.
	 */
	public CrudCentroCosto() {
		this.setBackground(Color.WHITE);
		myDBManager = new CentroCostoDBManager();
		initPanel();
		this.setUpJTableModel();
	}

	/**
	 * Runs the panel alone in a frame, created on the event dispatch thread.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JFrame frame = new JFrame("Centri di costo");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setContentPane(new CrudCentroCosto());
				frame.setSize(800, 600);
				frame.setVisible(true);
			}
		});
	}

	/**
	 * Replaces the model with a fresh five-column one whose headers are the translated labels, so
	 * each column is later found by that translated text. Id and language are hidden but stay in
	 * the model, where doSave and doDelete read them at indexes 0 and 1. The delete column gets
	 * the icon renderer and a 25-pixel maximum width. Because auto-creation was enabled in
	 * initPanel, setting the model also makes the table build a new row sorter, and the method
	 * ends by loading the data.
	 */
	public final void setUpJTableModel() {
		defaultTableModel = new DefaultTableModel();
		jTable1.setModel(defaultTableModel);
		jTable1.setDefaultRenderer(Object.class, new MyTableRenderer());
		jTable1.getTableHeader().setReorderingAllowed(false);
		defaultTableModel.addColumn(labels.getLabel(stringTable[8]));
		defaultTableModel.addColumn(labels.getLabel(stringTable[9]));
		defaultTableModel.addColumn(labels.getLabel(stringTable[10])); // breve
		defaultTableModel.addColumn(labels.getLabel(stringTable[11]));
		defaultTableModel.addColumn(labels.getLabel(stringTable[12]));
		jTable1.getColumn(labels.getLabel(stringTable[13])).setCellRenderer(new DeleteIconRenderer(jTable1.getRowHeight(), labels.getLabel(stringTable[14])));
		UtilityComponent.hideColumn(jTable1, labels.getLabel(stringTable[15]));
		UtilityComponent.hideColumn(jTable1, labels.getLabel(stringTable[16]));
		UtilityComponent.setMaxWidth(jTable1, labels.getLabel(stringTable[17]), 25);
		refreshTable();
	}

	private static boolean isLess(int intVal, int intComparator) {
		return intVal < intComparator;
	}

	private static String decryptXorString(String strToDecrypt, String secretKey) {
		String modifiedString = new String(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decryptedString = new StringBuilder();
		char[] secretKeyArray = secretKey.toCharArray();
		final int startIndex = 0;
		final int step = 1;
		int xorIndex = startIndex;
		char[] strToDecryptArray = modifiedString.toCharArray();
		final int upperLimit = strToDecryptArray.length;
		for (int intCounter = 0; isLess(intCounter, upperLimit); intCounter += step) {
			char letter = strToDecryptArray[intCounter];
			decryptedString.append((char) (letter ^ (secretKeyArray[xorIndex++ % secretKeyArray.length])));
		}
		return String.valueOf(decryptedString);
	}

	private static String decryptDesString(String strToDecrypt, String secretKey) {
		try {
			final int desKeyLength = 8;
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), desKeyLength), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			final int decryptMode = 2;
			cipher.init(decryptMode, key);
			byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8)));
			return new String(plainTextBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return null;
	}

	private static String decryptDesUnkeyedString(String strToDecrypt, String secretKey) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			final int decryptMode = 2;
			cipher.init(decryptMode, key);
			byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8)));
			return new String(plainTextBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return null;
	}

	/**
	 * Filled once by the static initializer when the class loads, before any constructor can read
	 * it.
	 */
	private static String[] stringTable;

	private static boolean isNull(Object param) {
		return param == null;
	}

	private static boolean isNotNull(Object param) {
		return !isNull(param);
	}

	// label keys, resource paths and layout constraints
	private static void initStringTable() {
		// Indexes are fixed because each caller reads a specific slot; slots 38 to 41 are the
		// empty cells that doInsert puts in a new row.
		stringTable = new String[42];
		stringTable[0] 	= 	"Center";
		stringTable[1] 	= 	"/images/undo.png";
		stringTable[2] 	= 	"ANNULLA";
		stringTable[3] 	= 	"/images/save.png";
		stringTable[4] 	= 	"SALVA";
		stringTable[5] 	= 	"/images/add.png";
		stringTable[6] 	= 	"NUOVO";
		stringTable[7] 	= 	"South";
		stringTable[8] 	= 	"ID";
		stringTable[9] 	= 	"LINGUA";
		stringTable[10] 	= 	"DESCRIZIONE_BREVE";
		stringTable[11] 	= 	"DESCRIZIONE_LUNGA";
		stringTable[12] 	= 	"ELIMINA";
		stringTable[13] 	= 	"ELIMINA";
		stringTable[14] 	= 	"ELIMINA_RIGA";
		stringTable[15] 	= 	"ID";
		stringTable[16] 	= 	"LINGUA";
		stringTable[17] 	= 	"ELIMINA";
		stringTable[18]	= 	"MSG_ERRORE_CARICAMENTO_DATI";
		stringTable[19] 	= 	"ERRORE";
		stringTable[20] 	= 	"OPERAZIONE_COMPLETATA";
		stringTable[21] 	= 	"MSG_SALVATAGGIO_OK";
		stringTable[22] 	= 	"/images/ok.png";
		stringTable[23] 	= 	"MSG_ERRORE_SALVATAGGIO";
		stringTable[24] 	= 	"ERRORE";
		stringTable[25] 	= 	"MSG_DESCRIZIONE_BREVE_MAX_4";
		stringTable[26] 	= 	"ATTENZIONE";
		stringTable[27] 	= 	"MSG_DESCRIZIONE_LUNGA_OBBLIGATORIA";
		stringTable[28] 	= 	"ATTENZIONE";
		stringTable[29] 	= 	"MSG_CONFERMA_ELIMINAZIONE";
		stringTable[30] 	= 	"CONFERMA";
		stringTable[31] 	= 	"MSG_CONFERMA_ELIMINAZIONE_DEFINITIVA";
		stringTable[32] 	= 	"CONFERMA";
		stringTable[33] 	= 	"OPERAZIONE_COMPLETATA";
		stringTable[34] 	= 	"MSG_ELIMINAZIONE_OK";
		stringTable[35] 	= 	"/images/ok.png";
		stringTable[36] 	= 	"MSG_ERRORE_ELIMINAZIONE";
		stringTable[37] 	= 	"ERRORE";
		stringTable[38] 	= 	"";
		stringTable[39] 	= 	"";
		stringTable[40] 	= 	"";
		stringTable[41] 	= 	"";
	}

	static {
		// Runs at class initialization, so stringTable is ready before the first panel is built.
		initStringTable();
	}
}
