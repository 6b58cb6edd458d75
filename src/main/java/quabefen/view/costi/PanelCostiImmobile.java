/*
 * Swing panel that lists, filters, edits, inserts and deletes the costs of one property (Immobile)
 * in an editable table backed by CostiImmobileDBManager. The constructor loads the lookup combos,
 * builds the filter bar and table, defines the 14 columns and fills them. Later reloads go through
 * refreshTable, which queries by property id, year text, selected cost centre and selected cost
 * type. Clicks on the save or delete column call doSaveRow or doDeleteRow, and both first rebuild
 * the shared rowSelected field from the clicked row by fixed column position. Labels, resource
 * paths and many sizes come from the static constants and labelStrings tables, which the static
 * block fills before any instance exists.
 */
package quabefen.view.costi;

import com.kingaspx.toast.util.Toast;

import quabefen.database.costi.CostiImmobileDBManager;
import quabefen.model.Immobile;
import quabefen.model.Scadenza;
import quabefen.model.costi.CostoImmobile;
import quabefen.view.MainView;
import quabefen.view.costi.crud.WinConfiguraCosti;
import quabefen.view.utils.Labels;
import quabefen.view.utils.ManagerCombo;
import quabefen.view.utils.MyComboItemInteger;
import quabefen.view.utils.MyComboItemString;
import quabefen.view.utils.MyTableRenderer;
import quabefen.view.utils.UtilityComponent;
import quabefen.view.utils.UtilityData;
import quabefen.view.utils.table.CellEditorDate;
import quabefen.view.utils.table.CellEditorDouble;
import quabefen.view.utils.table.CellEditorString;
import quabefen.view.utils.table.ComboItemRendererInteger;
import quabefen.view.utils.table.ComboItemRendererString;
import quabefen.view.utils.table.DeleteIconRenderer;
import quabefen.view.utils.table.SaveIconRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PanelCostiImmobile extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Cost type combo with two roles: filter in the top bar and, through setUpJTableModel, source
	 * of the type column's cell editor. loadCombo must create it before initPanel adds its
	 * listener.
	 */
	private JComboBox<MyComboItemInteger> comboTipiDiCosto = null;
	/**
	 * Cost item combo; it is only the source of a cell editor and never a filter.
	 */
	private JComboBox<MyComboItemInteger> comboVociDiCosto = null;
	/**
	 * Payment method combo, used only for the payment method column's editor; its items carry
	 * String codes.
	 */
	private JComboBox<MyComboItemString> comboModalitaPagamento = null;

	/**
	 * Label keys, BorderLayout constraint names and image resource paths, always addressed through
	 * constants indices. initLabelStrings sizes it to constants[125] = 118 slots.
	 */
	private static String[] labelStrings;
	/**
	 * Shared integer table read by most of the class. One entry often serves unrelated purposes:
	 * constants[10] = 22 is both the year field height and the label index of the amount column.
	 * constants[56] = 100 is a column width, the row array length in doInsert and a label index.
	 * Changing one value therefore moves every one of its uses.
	 */
	private static int[] constants;
	/**
	 * Current model of jTable1; setUpJTableModel replaces it and refreshTable reads it back from
	 * the table.
	 */
	private DefaultTableModel defaultTableModel;
	private JTable jTable1;
	/**
	 * Year filter text. An empty text skips the year check in refreshTable and is passed to the
	 * query unchanged.
	 */
	private JTextField textFieldAnnoFilter;
	private JComboBox<MyComboItemString> comboMese;
	/**
	 * Property whose costs are shown; when it is null, refreshTable returns without touching the
	 * table.
	 */
	private Immobile immobileProv;
	/**
	 * Cost built by doSelectRow from the last clicked or selected row. doSaveRow and doDeleteRow
	 * pass it to the database manager right after rebuilding it.
	 */
	private CostoImmobile rowSelected;
	/**
	 * Cost centre combo; like comboTipiDiCosto it is both a filter and the source of a cell
	 * editor.
	 */
	private JComboBox<MyComboItemInteger> comboCentriDiCosto = null;
	
	/**
	 * Lookup of translated texts for the current language, replaced by doChangeLanguage. Column
	 * identifiers are these translated texts, so every getColumn lookup must resolve through the
	 * same labels that built the columns.
	 */
	private Labels labels;
	
	private static final Logger LOGGER = Logger.getLogger(PanelCostiImmobile.class.getName());

	private CostiImmobileDBManager myDBManager = new CostiImmobileDBManager();

	static {
	    // initIntConstants must run first, because initLabelStrings sizes and indexes labelStrings
	    // through constants.
	    initIntConstants();
        initLabelStrings();
	}
	
    /**
     * Base64-decodes the input, reads the bytes as UTF-8, then XORs each character with the key
     * characters in turn, wrapping back to the key's first character. For example, with a key of
     * length 3, input characters 0, 1, 2 and 3 pair with key characters 0, 1, 2 and 0. An empty
     * key makes the modulo throw ArithmeticException.
     */
    private static String decodeBase64Xor(String encoded, String key) {
		byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		encoded = new String(decoded, java.nio.charset.StandardCharsets.UTF_8);
		StringBuilder decoded_str = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[3];
		for(char c: encoded.toCharArray()) {
			decoded_str.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded_str);
	}



	/**
	 * Builds a fresh empty model with 14 columns: the 12 data columns in the order refreshTable
	 * fills and doSelectRow reads them, then the save and delete action columns. Editors and
	 * renderers are attached by looking up columns by their translated header. It must therefore
	 * run after loadCombo and initPanel, and again whenever labels change, as doReloadCatalogo
	 * does. Replacing the model also drops all current rows.
	 */
	public final void setUpJTableModel() {
		defaultTableModel = new DefaultTableModel();
		jTable1.setModel(defaultTableModel);
		jTable1.setDefaultRenderer(Object.class, new MyTableRenderer());
		// constants[3] is 0, so column reordering is off. doSelectRow and getIndexOf read cells by
		// fixed view positions, which only hold while columns stay in insertion order.
		jTable1.getTableHeader().setReorderingAllowed(!(constants[3] == 0));

		// Label indices 13 to 26 give ID_COSTO_IMMOBILE, ID_IMMOBILE, CENTRO_COSTO, TIPO_COSTO,
		// VOCE_COSTO, ANNO, MESE, SCADENZA, DATA_PAGAMENTO, IMPORTO, MODALITA_PAGAMENTO, NOTE,
		// SALVA and ELIMINA. constants[16] and constants[10] supply 14 and 22, which fall outside
		// the run of consecutive constants.
		defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[20]]));
		defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[16]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[21]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[22]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[23]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[24]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[25]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[26]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[27]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[10]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[28]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[29]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[30]]));
        defaultTableModel.addColumn(labels.getLabel(labelStrings[constants[31]]));

		// The five coded columns get combo editors built from the panel's own combo objects.
		// doReloadCatalogo swaps those combos' models and then calls this method again.
		jTable1.getColumn(labels.getLabel(labelStrings[constants[32]])).setCellEditor(new ComboItemRendererString(comboMese));
		jTable1.getColumn(labels.getLabel(labelStrings[constants[33]])).setCellEditor(new ComboItemRendererString(comboModalitaPagamento));
		jTable1.getColumn(labels.getLabel(labelStrings[constants[34]])).setCellEditor(new ComboItemRendererInteger(comboCentriDiCosto));
		jTable1.getColumn(labels.getLabel(labelStrings[constants[35]])).setCellEditor(new ComboItemRendererInteger(comboTipiDiCosto));
		jTable1.getColumn(labels.getLabel(labelStrings[constants[36]])).setCellEditor(new ComboItemRendererInteger(comboVociDiCosto));		

		// Amount gets a numeric editor, the two dates get date editors and notes a text editor;
		// year has no explicit editor.
		jTable1.getColumn(labels.getLabel(labelStrings[constants[37]])).setCellEditor(new CellEditorDouble());
		jTable1.getColumn(labels.getLabel(labelStrings[constants[38]])).setCellEditor(new CellEditorDate());
		jTable1.getColumn(labels.getLabel(labelStrings[constants[39]])).setCellEditor(new CellEditorDate());
		jTable1.getColumn(labels.getLabel(labelStrings[constants[40]])).setCellEditor(new CellEditorString());

		// The action columns draw icons sized to the row height, with the SALVA_RIGA and
		// ELIMINA_RIGA texts passed to the renderers.
		jTable1.getColumn(labels.getLabel(labelStrings[constants[41]])).setCellRenderer(new SaveIconRenderer(jTable1.getRowHeight(), labels.getLabel(labelStrings[constants[42]])));
		jTable1.getColumn(labels.getLabel(labelStrings[constants[43]])).setCellRenderer(new DeleteIconRenderer(jTable1.getRowHeight(), labels.getLabel(labelStrings[constants[44]])));
		
		// Both id columns stay in the model, because doSelectRow and getIndexOf read them, but
		// they are hidden in the view.
		UtilityComponent.hideColumn(jTable1, labels.getLabel(labelStrings[constants[45]]));
		UtilityComponent.hideColumn(jTable1, labels.getLabel(labelStrings[constants[46]]));
		
		// Widths in pixels: year 80, month 120, due date 140, payment date 150, amount 100, and
		// constants[30] = 25 for each action column.
		UtilityComponent.setWidth(jTable1, labels.getLabel(labelStrings[constants[47]]),constants[48]);
		UtilityComponent.setWidth(jTable1, labels.getLabel(labelStrings[constants[49]]),constants[50]);
		UtilityComponent.setWidth(jTable1, labels.getLabel(labelStrings[constants[51]]),constants[52]);
		UtilityComponent.setWidth(jTable1, labels.getLabel(labelStrings[constants[53]]),constants[54]);
		UtilityComponent.setWidth(jTable1, labels.getLabel(labelStrings[constants[55]]),constants[56]);
		UtilityComponent.setWidth(jTable1, labels.getLabel(labelStrings[constants[57]]),constants[30]);
		UtilityComponent.setWidth(jTable1, labels.getLabel(labelStrings[constants[58]]),constants[30]);
	}

	/**
	 * Reloads the table and turns any failure into a warning dialog plus an error log entry. It is
	 * the reload used by the filter listeners and after saves and deletes.
	 */
	public void doCerca() {
		try {
			refreshTable();
		}catch(Exception e) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[86]])
					, labels.getLabel(labelStrings[constants[87]])
					, JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR,e.getMessage(), e);
		}
	}

	/**
	 * Fills the 126-entry integer table. Most entries are label indices, while some double as
	 * sizes, Swing constants or flags; constants[2] = 1 and constants[3] = 0 are tested against
	 * zero as booleans.
	 */
	private static void initIntConstants() {
		constants = new int[126];
		constants[0] = 1000;
		constants[1] = 600;
		constants[2] = 1;
		constants[3] = 0;
		constants[4] = 2;
		constants[5] = -1;
		constants[6] = 32767;
		constants[7] = 4;
		constants[8] = 3;
		constants[9] = 70;
		constants[10] = 22;
		constants[11] = 5;
		constants[12] = 6;
		constants[13] = 12;
		constants[14] = 7;
		constants[15] = 8;
		constants[16] = 14;
		constants[17] = 9;
		constants[18] = 10;
		constants[19] = 11;
		constants[20] = 13;
		constants[21] = 15;
		constants[22] = 16;
		constants[23] = 17;
		constants[24] = 18;
		constants[25] = 19;
		constants[26] = 20;
		constants[27] = 21;
		constants[28] = 23;
		constants[29] = 24;
		constants[30] = 25;
		constants[31] = 26;
		constants[32] = 27;
		constants[33] = 28;
		constants[34] = 29;
		constants[35] = 30;
		constants[36] = 31;
		constants[37] = 32;
		constants[38] = 33;
		constants[39] = 34;
		constants[40] = 35;
		constants[41] = 36;
		constants[42] = 37;
		constants[43] = 38;
		constants[44] = 39;
		constants[45] = 40;
		constants[46] = 41;
		constants[47] = 42;
		constants[48] = 80;
		constants[49] = 43;
		constants[50] = 120;
		constants[51] = 44;
		constants[52] = 140;
		constants[53] = 45;
		constants[54] = 150;
		constants[55] = 46;
		constants[56] = 100;
		constants[57] = 47;
		constants[58] = 48;
		constants[59] = 49;
		constants[60] = 50;
		constants[61] = 51;
		constants[62] = 52;
		constants[63] = 53;
		constants[64] = 54;
		constants[65] = 55;
		constants[66] = 56;
		constants[67] = 57;
		constants[68] = 58;
		constants[69] = 59;
		constants[70] = 60;
		constants[71] = 61;
		constants[72] = 62;
		constants[73] = 63;
		constants[74] = 64;
		constants[75] = 65;
		constants[76] = 66;
		constants[77] = 67;
		constants[78] = 68;
		constants[79] = 69;
		constants[80] = 71;
		constants[81] = 72;
		constants[82] = 73;
		constants[83] = 74;
		constants[84] = 75;
		constants[85] = 76;
		constants[86] = 77;
		constants[87] = 78;
		constants[88] = 79;
		constants[89] = 81;
		constants[90] = 82;
		constants[91] = 83;
		constants[92] = 84;
		constants[93] = 85;
		constants[94] = 86;
		constants[95] = 87;
		constants[96] = 88;
		constants[97] = 89;
		constants[98] = 90;
		constants[99] = 91;
		constants[100] = 92;
		constants[101] = 93;
		constants[102] = 94;
		constants[103] = 95;
		constants[104] = 96;
		constants[105] = 97;
		constants[106] = 98;
		constants[107] = 99;
		constants[108] = 101;
		constants[109] = 102;
		constants[110] = 103;
		constants[111] = 104;
		constants[112] = 105;
		constants[113] = 106;
		constants[114] = 107;
		constants[115] = 108;
		constants[116] = 109;
		constants[117] = 110;
		constants[118] = 111;
		constants[119] = 112;
		constants[120] = 113;
		constants[121] = 114;
		constants[122] = 115;
		constants[123] = 116;
		constants[124] = 117;
		constants[125] = 118;
	}
	
	/**
	 * Deletes the clicked row only after two successive YES answers; NO or closing either dialog
	 * changes nothing. The row is read into rowSelected just before the delete, then the table is
	 * reloaded and a success toast is shown.
	 */
	private void doDeleteRow(int row) {
		try {
			int conf1 = JOptionPane.showConfirmDialog(this
					, labels.getLabel(labelStrings[constants[66]])
					, labels.getLabel(labelStrings[constants[67]])
					, JOptionPane.YES_NO_OPTION);

			if(conf1 == JOptionPane.YES_OPTION) {
				int conf2 = JOptionPane.showConfirmDialog(this
						, labels.getLabel(labelStrings[constants[68]])
						, labels.getLabel(labelStrings[constants[69]])
						, JOptionPane.YES_NO_OPTION);

				if(conf2 == JOptionPane.YES_OPTION) {
					doSelectRow(row);
					myDBManager.delete(rowSelected);
					doCerca();
					// The icon path labelStrings[constants[72]] goes to the toast untranslated,
					// because it is a resource path and not a label key.
					new Toast.ToastSuccessful(labels.getLabel(labelStrings[constants[70]])
							, labels.getLabel(labelStrings[constants[71]])
							, labelStrings[constants[72]]
							, Toast.SHORT_DELAY) ;
				}			
			}
		} catch(Exception e) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[73]])
					, labels.getLabel(labelStrings[constants[74]])
					, JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR,e.getMessage(), e);
		}
	}


	/**
	 * Returns the code of a MyComboItemString cell. An empty cell or any other value type gives
	 * null, including a plain String placed in the cell by doInsert.
	 */
	private String getCodeComboItemString(JTable targetJTable, int row, int column) {
		String out = null;
		
		Object item = targetJTable.getValueAt(row, column);

		if(item !=null && (item instanceof MyComboItemString)) out = ((MyComboItemString)targetJTable.getValueAt(row, column)).getCode();
				
		return out;
	}

	/**
	 * Same ordering as Long.compare: returns -1, 0 or 1.
	 */
	private static int compareLongs(long first, long second) {
		return first < second ? -1 : first == second ? 0 : 1;
	}

	/**
	 * Finds the first row whose cost id (column 0) equals scadenza.getCampoCod1() and whose
	 * property id (column 1) equals scadenza.getIdImmobile(). It returns -1 when no row matches.
	 * Rows without a cost id, such as unsaved rows from doInsert, are skipped.
	 */
	private int getIndexOf(Scadenza scadenza) {
		int idx = - constants[2];
		
		for(int i=constants[3]; i<jTable1.getModel().getRowCount() ;i++) {	 
			if(jTable1.getValueAt(i, constants[3])==null) continue;
			if(compareLongs((Long)jTable1.getValueAt(i, constants[3]), scadenza.getCampoCod1())==0
					&& compareLongs((Long)jTable1.getValueAt(i, constants[2]), scadenza.getIdImmobile())==0) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * Builds the layout: the table in a scroll pane at the centre, and a top bar with the year
	 * field, the cost centre and cost type filters, and the new, undo and configure buttons. It
	 * adds listeners to comboCentriDiCosto and comboTipiDiCosto, so loadCombo must already have
	 * created them.
	 */
	private void initPanel() {
		setLayout(new BorderLayout(constants[3], constants[3]));

		JPanel jPanel1 = new JPanel();
		jPanel1.setBorder(new EmptyBorder(constants[3], constants[4], constants[3], constants[3]));
		jPanel1.setBackground(Color.WHITE);

		JScrollPane jScrollPane1 = new JScrollPane();

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		// -1 is GroupLayout.DEFAULT_SIZE and 32767 is Short.MAX_VALUE, which lets the scroll pane
		// grow with the panel in both directions.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane1, constants[5], constants[5], constants[6])
				);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, constants[5], constants[5], constants[6]));

		// Table subclass whose isCellEditable returns true for every cell, id and action columns
		// included, because editableFlags[0] is 1. Static members inside an anonymous class need
		// Java 16 or later.
		jTable1 = new JTable() {
			private static final long serialVersionUID = 1L;

			private static int[] editableFlags;
			static {
				editableFlags = new int[1];
				editableFlags[0] = 1;
			}

			public boolean isCellEditable(int rowIndex, int colIndex) {
				return editableFlags[0] == 1;
			}
		};
		jTable1.setBackground(Color.WHITE);
		jTable1.setSelectionBackground(UtilityComponent.getBackGroundColor());
		jTable1.setRowHeight(UtilityComponent.getTableRowHeight());
		// constants[2] is 1, so a row sorter is created. Clicked rows are view indices, and
		// JTable.getValueAt converts them to model rows.
		jTable1.setAutoCreateRowSorter(!(constants[2] == 0));
		// 4 is JTable.AUTO_RESIZE_ALL_COLUMNS.
		jTable1.setAutoResizeMode(constants[7]);
		// Routes each click by column: the delete column is checked first, then the save column;
		// any other column just loads the row into rowSelected. The action columns are found by
		// their translated SALVA and ELIMINA headers on every click, so routing follows a language
		// change.
		jTable1.addMouseListener(new MouseAdapter() {
			private static String[] actionColumnKeys;
			static {
				actionColumnKeys = new String[2];
				actionColumnKeys[0] = "SALVA";
				actionColumnKeys[1] = "ELIMINA";
			}

			public void mouseClicked(MouseEvent e) {
				int columnIndexModifica = jTable1.getColumnModel().getColumnIndex(labels.getLabel(actionColumnKeys[0]));
				int columnIndexElimina = jTable1.getColumnModel().getColumnIndex(labels.getLabel(actionColumnKeys[1]));
				
				if(columnIndexElimina!=-constants[2] && jTable1.columnAtPoint(e.getPoint()) == columnIndexElimina) {
					doDeleteRow(jTable1.rowAtPoint(e.getPoint()));
				}else if (columnIndexModifica!=-constants[2] && jTable1.columnAtPoint(e.getPoint()) == columnIndexModifica) {
					//SALVA modifica
					doSaveRow(jTable1.rowAtPoint(e.getPoint()));
				}else {
					//SELEZIONA RIGA
					doSelectRow(jTable1.rowAtPoint(e.getPoint()));
				}
			}
		});
		UtilityComponent.setHeaderAlign(jTable1, constants[3]);
		jScrollPane1.setColumnHeaderView(jTable1);
		jScrollPane1.setViewportView(jTable1);

		jPanel1.setLayout(jPanel1Layout);
		// labelStrings[2] is "Center", the BorderLayout constraint name.
		add(jPanel1, labelStrings[constants[4]]);

		JPanel jPanel2 = new JPanel();
		jPanel2.setBackground(Color.WHITE);

		JLabel jLabel1 = new JLabel();
		jLabel1.setText(labels.getLabel(labelStrings[constants[8]]));
		// 4 is SwingConstants.RIGHT.
		jLabel1.setHorizontalAlignment(constants[7]);

		textFieldAnnoFilter = new JTextField();
		// The filter starts on the current year.
		textFieldAnnoFilter.setText(UtilityData.getAnnoCorrente()+"");
		textFieldAnnoFilter.setBackground(Color.WHITE);
		textFieldAnnoFilter.setPreferredSize(new Dimension(constants[9], constants[10]));
		// Pressing Enter in the year field reloads the table.
		textFieldAnnoFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCerca();
			}
		});

		JLabel jLabel2 = new JLabel();
		jLabel2.setText(labels.getLabel(labelStrings[constants[7]]));
		jLabel2.setHorizontalAlignment(constants[7]);

		// Changing the cost centre filter reloads the table at once.
		comboCentriDiCosto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCerca();
			}
		});
		
		JLabel jLabel3 = new JLabel();
		jLabel3.setText(labels.getLabel(labelStrings[constants[11]]));
		jLabel3.setHorizontalAlignment(constants[7]);

		comboTipiDiCosto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCerca();
			}
		});
		
		JButton undoBt = new JButton();
		// The icon is read from a classpath resource and scaled to 12 by 12 pixels with hint 4,
		// Image.SCALE_SMOOTH. A missing resource makes getResource return null, which ImageIcon
		// rejects.
		ImageIcon originalIconUndo = new ImageIcon(this.getClass().getResource(labelStrings[constants[12]]));
		Image undoIconImage = originalIconUndo.getImage().getScaledInstance(constants[13], constants[13], constants[7]);
		ImageIcon undoIcon = new ImageIcon(undoIconImage);
		undoBt.setIcon(undoIcon);
		undoBt.setText(labels.getLabel(labelStrings[constants[14]]));
		undoBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doUndo();
			}
		});
		
		JButton configuraCostiBt = new JButton();
		ImageIcon originalIconConfig = new ImageIcon(this.getClass().getResource(labelStrings[constants[15]]));
		// The configure and new icons are scaled to 14 pixels.
		Image configIconImage = originalIconConfig.getImage().getScaledInstance(constants[16], constants[16], constants[7]);
		ImageIcon configIcon = new ImageIcon(configIconImage);
		configuraCostiBt.setIcon(configIcon);
		configuraCostiBt.setText(labels.getLabel(labelStrings[constants[17]]));
		configuraCostiBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOpenConfiguraCosti();
			}
		});
		
		JButton insertBt = new JButton();
		ImageIcon originalIconInsert = new ImageIcon(this.getClass().getResource(labelStrings[constants[18]]));
		Image insertIconImage = originalIconInsert.getImage().getScaledInstance(constants[16], constants[16], constants[7]);
		ImageIcon insertIcon = new ImageIcon(insertIconImage);
		insertBt.setIcon(insertIcon);
		insertBt.setText(labels.getLabel(labelStrings[constants[19]]));
		insertBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doInsert();
			}
		});
		
		jPanel2.add(jLabel1);
		jPanel2.add(textFieldAnnoFilter);
		jPanel2.add(jLabel2);
		jPanel2.add(comboCentriDiCosto);
		jPanel2.add(jLabel3);
		jPanel2.add(comboTipiDiCosto);
		jPanel2.add(insertBt);
		jPanel2.add(undoBt);
		jPanel2.add(configuraCostiBt);

		// labelStrings[12] is "North".
		add(jPanel2, labelStrings[constants[13]]);
	}

	/**
	 * Rebuilds rowSelected from the clicked row and validates it. It inserts when the row has no
	 * cost id, as with a row added by doInsert, and updates otherwise. After a successful write
	 * the table is reloaded from the database. A failing insert or update ends in a warning dialog
	 * and a log entry.
	 */
	private void doSaveRow(int row) {
		try {
			doSelectRow(row);
			if( doValidate(rowSelected)) {
				if(rowSelected.getIdCostoImmobile()==null) {
					myDBManager.insert(rowSelected);
				}else {
					myDBManager.update(rowSelected);
				}
				
				doCerca();
				new Toast.ToastSuccessful(labels.getLabel(labelStrings[constants[61]])
						, labels.getLabel(labelStrings[constants[62]])
						, labelStrings[constants[63]]
						, Toast.SHORT_DELAY) ;
			}			
		} catch(Exception e) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[64]])
					, labels.getLabel(labelStrings[constants[65]])
					, JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR,e.getMessage(), e);
		}
	}	
	
	/**
	 * Checks the required fields in a fixed order: cost centre, cost type, cost item, year
	 * present, year accepted by UtilityData.passCheckAnno, month. Only the first failure is shown
	 * before returning false. Amount, dates, payment method and notes are not checked. A row from
	 * doInsert whose month cell still holds a plain String reaches the month check with a null
	 * code and is rejected there, unless an earlier check fails first.
	 */
	private boolean doValidate(CostoImmobile costoImmobile) {
		boolean out = true;
		
		if(costoImmobile.getCodCentroCosto()==null) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[75]])
					, labels.getLabel(labelStrings[constants[76]])
					, JOptionPane.WARNING_MESSAGE);
			out = false;
		}else if(costoImmobile.getCodTipoCosto()==null) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[77]])
					, labels.getLabel(labelStrings[constants[78]])
					, JOptionPane.WARNING_MESSAGE);
			out = false;
		}else if(costoImmobile.getCodVoceCosto()==null) {
			// The title key comes from labelStrings[constants[9]], index 70, unlike the
			// neighbouring checks whose titles sit next to their messages.
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[79]])
					, labels.getLabel(labelStrings[constants[9]])
					, JOptionPane.WARNING_MESSAGE);
			out = false;
		}else if(costoImmobile.getPagamentoAnno()==null || costoImmobile.getPagamentoAnno().isEmpty()) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[80]])
					, labels.getLabel(labelStrings[constants[81]])
					, JOptionPane.WARNING_MESSAGE);
			out = false;
		}else if(! UtilityData.passCheckAnno(costoImmobile.getPagamentoAnno())) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[82]])
					, labels.getLabel(labelStrings[constants[83]])
					, JOptionPane.WARNING_MESSAGE);
			out = false;
		}else if(costoImmobile.getPagamentoMese()==null || costoImmobile.getPagamentoMese().isEmpty()) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[84]])
					, labels.getLabel(labelStrings[constants[85]])
					, JOptionPane.WARNING_MESSAGE);
			out = false;
		}
		return out;
	}

	/**
	 * Creates the five combos: cost centres, types and items from the current language code,
	 * months and payment methods from labels. It must run before initPanel and setUpJTableModel,
	 * which both use them.
	 */
	private void loadCombo() {
		comboCentriDiCosto = ManagerCombo.getComboCentroCosto(MainView.getCurrLanguage());
		comboTipiDiCosto = ManagerCombo.getComboTipoCosto(MainView.getCurrLanguage());
		comboVociDiCosto = ManagerCombo.getComboVoceCosto(MainView.getCurrLanguage());
		comboMese = ManagerCombo.getComboMese(labels);
		comboModalitaPagamento = ManagerCombo.getComboModalitaPagamento(labels);
	}

	/**
	 * Shows the cost tied to a due entry. If the entry's year differs from the filter, the filter
	 * is set to that year and the table reloaded. The matching row is then loaded into rowSelected
	 * and selected. The centre and type filters stay as they are, so a row they hide is not found
	 * and nothing is selected. Reload errors propagate to the caller.
	 */
	public void openDettaglioScadenza(Scadenza scadenza) throws Exception {
		if(scadenza.getAnno().equals(textFieldAnnoFilter.getText())==false) {
			textFieldAnnoFilter.setText(scadenza.getAnno());
			refreshTable();
		}
		
		int rowIndex = getIndexOf(scadenza);
		if(rowIndex>=constants[3]) {
			doSelectRow(rowIndex);
			jTable1.setRowSelectionInterval(rowIndex, rowIndex);
		}
	}

	/**
	 * Reads an amount cell as a Double. A Long is widened and a Double is returned as is; null or
	 * any other type gives null. For example, 3L becomes 3.0, while the String "3" becomes null.
	 */
	private Double getDouble(JTable table, int row, int column) {
		Double out = null;
		Object value = table.getValueAt(row, column);
		
		if( value!=null ) {
			if(value instanceof Long) {
				out = new Double((Long)value);
			}else if(value instanceof Double) {
				out = ((Double)value);
			}
		}
		return out;
	}

	/**
	 * Unlike the String variant, any non-null cell is cast to MyComboItemInteger. Another value
	 * type throws ClassCastException, which doSelectRow catches.
	 */
	private Integer getCodeComboItemInteger(JTable targetJTable, int row, int column) {
		Integer out = null;
		if(targetJTable.getValueAt(row, column)!=null ) {
			out = ((MyComboItemInteger)targetJTable.getValueAt(row, column)).getCode();
		}
		return out;
	}

	/**
	 * The steps run in a required order: labels, combos, layout, columns, then data. Any failure
	 * is shown as a loading-error dialog and logged, leaving the panel partly built. A null
	 * immobile leaves the table empty.
	 */
	public PanelCostiImmobile(Immobile immobile)  {
		super();		
		try {
			immobileProv = immobile;

			labels = new Labels(new Locale(MainView.getCurrLanguage()));
			
			setBackground(Color.WHITE);

			loadCombo();
			
			initPanel();

			setUpJTableModel();
			refreshTable();

			// 1000 by 600 pixels.
			setSize(constants[0],constants[1]);
			setVisible(!(constants[2] == 0));

		}catch(Exception e) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[3]])
					, labels.getLabel(labelStrings[constants[2]])
					, JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR,e.getMessage(), e);
		}
	}

	/**
	 * Rebuilds rowSelected as a new CostoImmobile from the 12 data cells of the given view row. It
	 * reads columns 0 to 11 in the order refreshTable writes them, and coded cells give their item
	 * code. On failure it shows a dialog and keeps the partly filled object, which doSaveRow and
	 * doDeleteRow still go on to use.
	 */
	private void doSelectRow(int row) {
		try {
			rowSelected = new CostoImmobile();

			int column = constants[3];
			rowSelected.setIdCostoImmobile((Long)jTable1.getValueAt(row, column));
			
			column++;
			rowSelected.setCodImmobile((Long)jTable1.getValueAt(row, column));

			column++;
			rowSelected.setCodCentroCosto(getCodeComboItemInteger(jTable1, row, column));

			column++;
			rowSelected.setCodTipoCosto(getCodeComboItemInteger(jTable1, row, column));

			column++;
			rowSelected.setCodVoceCosto(getCodeComboItemInteger(jTable1, row, column));

			column++;
			rowSelected.setPagamentoAnno((String)jTable1.getValueAt(row, column));

			column++;
			rowSelected.setPagamentoMese(getCodeComboItemString(jTable1, row, column));

			column++;
			rowSelected.setPagamentoScadenza((Date)jTable1.getValueAt(row, column));

			column++;
			rowSelected.setPagamentoData((Date)jTable1.getValueAt(row, column));

			column++;
			rowSelected.setPagamentoImporto(getDouble(jTable1, row, column));

			column++;
			rowSelected.setPagamentoModalita(getCodeComboItemString(jTable1, row, column));

			column++;
			rowSelected.setNote((String)jTable1.getValueAt(row, column));


		} catch(Exception e) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[59]])
					, labels.getLabel(labelStrings[constants[60]])
					, JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR,e.getMessage(), e);
		}
	}

	/**
	 * Reloads the rows for the current property, using the year text and the codes of the selected
	 * cost centre and type. A non-empty year rejected by passCheckTextFieldAnno ends the method
	 * with the old rows still shown. Rows are added as 12-value arrays. DefaultTableModel sizes
	 * each row to its 14 columns, so the save and delete cells start empty and only their
	 * renderers draw them.
	 */
	private void refreshTable() throws Exception {

		if(immobileProv==null) return;
		
		if(textFieldAnnoFilter.getText()!=null
				&& !textFieldAnnoFilter.getText().isEmpty()
				&& ! UtilityData.passCheckTextFieldAnno(labels, this, textFieldAnnoFilter)) return;
		
		textFieldAnnoFilter.setBackground(Color.WHITE);

		String annoFilter = textFieldAnnoFilter.getText();

		Integer codCentroCosto = ((MyComboItemInteger)comboCentriDiCosto.getSelectedItem()).getCode();
		Integer codTipoCosto = ((MyComboItemInteger)comboTipiDiCosto.getSelectedItem()).getCode();
		
		defaultTableModel = (DefaultTableModel)jTable1.getModel();
		// Clearing the data vector directly bypasses the model's events, so the change is fired by
		// hand before new rows arrive.
		defaultTableModel.getDataVector().clear();
		defaultTableModel.fireTableDataChanged();

		List<CostoImmobile> list = myDBManager.select(immobileProv.getIdImmobile(), annoFilter, codCentroCosto, codTipoCosto);
		list.stream().forEach( costo -> {
			// Each stored code is turned back into a combo item by looking it up in the matching
			// combo. The cell then shows the item's text, and doSelectRow can read the code back
			// from it.
			MyComboItemString itemMese = new MyComboItemString(ManagerCombo.findComboItemByCodeString(comboMese, costo.getPagamentoMese()));
			MyComboItemString itemModalitaPagamento = new MyComboItemString(ManagerCombo.findComboItemByCodeString(comboModalitaPagamento, costo.getPagamentoModalita()));

			MyComboItemInteger itemCentroCosto = new MyComboItemInteger(ManagerCombo.findComboItemByCodeInteger(comboCentriDiCosto, costo.getCodCentroCosto()));
			MyComboItemInteger itemTipoCosto = new MyComboItemInteger(ManagerCombo.findComboItemByCodeInteger(comboTipiDiCosto, costo.getCodTipoCosto()));
			MyComboItemInteger itemVoceCosto = new MyComboItemInteger(ManagerCombo.findComboItemByCodeInteger(comboVociDiCosto, costo.getCodVoceCosto()));

			defaultTableModel.addRow(new Object[] {
				costo.getIdCostoImmobile(),
				costo.getCodImmobile(),
				itemCentroCosto,
				itemTipoCosto,
				itemVoceCosto,
				costo.getPagamentoAnno(),
				itemMese,
				costo.getPagamentoScadenza(),
				costo.getPagamentoData(),
				costo.getPagamentoImporto(),
				itemModalitaPagamento,
				costo.getNote()
				});
			});
		defaultTableModel.fireTableDataChanged();
	}
	
	/**
	 * Switches the panel to the current language. It creates new labels, reloads combos and
	 * columns through doReloadCatalogo, sets the 12 data headers again in order, and reloads the
	 * table.
	 */
	public void doChangeLanguage() {
		try {
			labels = new Labels(new Locale(MainView.getCurrLanguage()));
			doReloadCatalogo();
			int iColMax = jTable1.getColumnModel().getColumnCount();
			// Only a non-empty column model is relabelled, and the block then assumes at least 12
			// columns.
			if(iColMax>0) {
				int iCol = constants[3];
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[111]]));
				iCol++;
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[112]]));
				iCol++;
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[113]]));
				iCol++;
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[114]]));
				iCol++;
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[115]]));
				iCol++;
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[116]]));
				iCol++;
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[117]]));
				iCol++;
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[118]]));
				iCol++;
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[119]]));
				iCol++;
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[120]]));
				iCol++;
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[121]]));
				iCol++;
				jTable1.getColumnModel().getColumn(iCol).setHeaderValue(labels.getLabel(labelStrings[constants[122]]));
				iCol++;
				
				jTable1.getTableHeader().repaint();
			}
			refreshTable();
			
			invalidate();
				
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[123]])
					, labels.getLabel(labelStrings[constants[124]])
					, JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR,e.getMessage(), e);
		}
	}
	
	/**
	 * Hashes the key with MessageDigest and builds a key spec from the digest. It then inits a
	 * Cipher in mode constants[4] = 2, Cipher.DECRYPT_MODE, and decrypts the Base64-decoded input
	 * into UTF-8 text. Any exception is printed and null is returned.
	 */
	private static String decryptAesString(String encryptedText, String secretKey) {
        try {
          MessageDigest sha = MessageDigest.getInstance("");
          byte[] key = sha.digest(secretKey.getBytes(StandardCharsets.UTF_8));
          SecretKeySpec secretKeySpec = new SecretKeySpec(key, "");
          Cipher cipher = Cipher.getInstance("");
          cipher.init(constants[4], secretKeySpec);
          byte[] decodedText = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
          byte[] decryptedBytes = cipher.doFinal(decodedText);
          return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
          e.printStackTrace();
          return null;
          }
    }

    /**
     * Same flow as decryptAesString, with the digest cut to a DES key and the DES cipher.
     */
    private static String decryptDesString(String encryptedText, String secretKey) {
        try {
            // Esegui l'hash della chiave segreta per creare una chiave DES
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            // constants[15] = 8 keeps the first 8 bytes of the digest.
            byte[] desKey = Arrays.copyOf(key, constants[15]); // DES key length
            SecretKeySpec secretKeySpec = new SecretKeySpec(desKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], secretKeySpec);
            byte[] decodedText = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedText);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
        	e.printStackTrace();
        	return null;
        }
    }

	/**
	 * Resets the cost centre and cost type filters to their first entries and reloads the table.
	 * The year field keeps its text.
	 */
	public void doUndo() {		
		try {
			comboCentriDiCosto.setSelectedIndex(constants[3]);
			comboTipiDiCosto.setSelectedIndex(constants[3]);
				
			refreshTable();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel(labelStrings[constants[88]])
					, labels.getLabel(labelStrings[constants[48]])
					, JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR,e.getMessage(), e);
		}
	}

	/**
	 * Appends an empty row for a new cost of the current property and fills its cells. Ids, coded
	 * columns and dates start null and amount starts at 0.0. Year, month, payment method and notes
	 * come from fixed labelStrings entries. The null cost id makes doSaveRow insert the row.
	 * Editors and renderers for the date, notes and action columns are set again with new
	 * instances.
	 */
	private void doInsert() {
		final Long idImmobile = immobileProv.getIdImmobile();
		int row = defaultTableModel.getRowCount();
		// The array holds constants[56] = 100 nulls; DefaultTableModel trims the row to its 14
		// columns.
		defaultTableModel.addRow(new Object[constants[56]]);
		// The new row is last in the model, but with the sorter its view position may differ, so
		// the index is converted before the setValueAt calls.
		row = jTable1.convertRowIndexToView(row);
		jTable1.getColumn(labels.getLabel(labelStrings[constants[89]])).setCellEditor(new CellEditorDate());
		jTable1.getColumn(labels.getLabel(labelStrings[constants[90]])).setCellEditor(new CellEditorDate());
		jTable1.getColumn(labels.getLabel(labelStrings[constants[91]])).setCellEditor(new CellEditorString());
		jTable1.getColumn(labels.getLabel(labelStrings[constants[92]])).setCellRenderer(new SaveIconRenderer(jTable1.getRowHeight(), labels.getLabel(labelStrings[constants[93]])));
		jTable1.getColumn(labels.getLabel(labelStrings[constants[94]])).setCellRenderer(new DeleteIconRenderer(jTable1.getRowHeight(), labels.getLabel(labelStrings[constants[95]])));

		// Column positions are looked up in the model by translated name.
		jTable1.setValueAt(null, row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[96]])));
		jTable1.setValueAt(idImmobile, row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[97]])));
		jTable1.setValueAt(null, row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[98]])));
		jTable1.setValueAt(null, row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[99]])));
		jTable1.setValueAt(null, row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[100]])));
		jTable1.setValueAt(labelStrings[constants[101]], row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[102]])));
		jTable1.setValueAt(labelStrings[constants[103]], row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[104]])));
		jTable1.setValueAt(null, row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[105]])));
		jTable1.setValueAt(null, row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[106]])));
		jTable1.setValueAt(0d, row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[107]])));
		jTable1.setValueAt(labelStrings[constants[56]], row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[108]])));
		jTable1.setValueAt(labelStrings[constants[109]], row, UtilityComponent.getColumnIndexFromName(defaultTableModel, labels.getLabel(labelStrings[constants[110]])));		
	}
	
	/**
	 * Opens the cost configuration window and reloads the catalogue once that window is closed, so
	 * changed centres, types or items reach the combos and the table.
	 */
	private void doOpenConfiguraCosti() {
		//Apertura della finestra per la configurazione dei costi
		new WinConfiguraCosti(labels).addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				doReloadCatalogo();
			}
		});
	}

	// ricarica centri, tipi e voci di costo nella lingua corrente (dopo la configurazione dei costi o il cambio di lingua)
	private void doReloadCatalogo() {
		try {
			comboCentriDiCosto.setModel(ManagerCombo.getComboCentroCosto(MainView.getCurrLanguage()).getModel());
			comboTipiDiCosto.setModel(ManagerCombo.getComboTipoCosto(MainView.getCurrLanguage()).getModel());
			comboVociDiCosto.setModel(ManagerCombo.getComboVoceCosto(MainView.getCurrLanguage()).getModel());
			comboMese.setModel(ManagerCombo.getComboMese(labels).getModel());
			comboModalitaPagamento.setModel(ManagerCombo.getComboModalitaPagamento(labels).getModel());
			setUpJTableModel();
			refreshTable();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this
					, labels.getLabel("MSG_ERRORE_CARICAMENTO_DATI")
					, labels.getLabel("ERRORE")
					, JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}
	
	/**
	 * Fills the label table through constants indices; a key repeats because each use has its own
	 * slot. Entries are label keys passed to labels.getLabel, except the BorderLayout names and
	 * image paths, which are used as they are.
	 */
	private static void initLabelStrings() {
		labelStrings = new String[constants[125]];
		labelStrings[constants[3]] = "MSG_ERRORE_CARICAMENTO_DATI";
		labelStrings[constants[2]] = "ERRORE";
		labelStrings[constants[4]] = "Center";
		labelStrings[constants[8]] = "ANNO";
		labelStrings[constants[7]] = "CENTRO_COSTO";
		labelStrings[constants[11]] = "TIPO_COSTO";
		labelStrings[constants[12]] = "/images/undo.png";
		labelStrings[constants[14]] = "ANNULLA";
		labelStrings[constants[15]] = "/images/configura.png";
		labelStrings[constants[17]] = "CONFIGURA_COSTI";
		labelStrings[constants[18]] = "/images/add.png";
		labelStrings[constants[19]] = "NUOVO";
		labelStrings[constants[13]] = "North";
		labelStrings[constants[20]] = "ID_COSTO_IMMOBILE";
		labelStrings[constants[16]] = "ID_IMMOBILE";
		labelStrings[constants[21]] = "CENTRO_COSTO";
		labelStrings[constants[22]] = "TIPO_COSTO";
		labelStrings[constants[23]] = "VOCE_COSTO";
		labelStrings[constants[24]] = "ANNO";
		labelStrings[constants[25]] = "MESE";
		labelStrings[constants[26]] = "SCADENZA";
		labelStrings[constants[27]] = "DATA_PAGAMENTO";
		labelStrings[constants[10]] = "IMPORTO";
		labelStrings[constants[28]] = "MODALITA_PAGAMENTO";
		labelStrings[constants[29]] = "NOTE";
		labelStrings[constants[30]] = "SALVA";
		labelStrings[constants[31]] = "ELIMINA";
		labelStrings[constants[32]] = "MESE";
		labelStrings[constants[33]] = "MODALITA_PAGAMENTO";
		labelStrings[constants[34]] = "CENTRO_COSTO";
		labelStrings[constants[35]] = "TIPO_COSTO";
		labelStrings[constants[36]] = "VOCE_COSTO";
		labelStrings[constants[37]] = "IMPORTO";
		labelStrings[constants[38]] = "SCADENZA";
		labelStrings[constants[39]] = "DATA_PAGAMENTO";
		labelStrings[constants[40]] = "NOTE";
		labelStrings[constants[41]] = "SALVA";
		labelStrings[constants[42]] = "SALVA_RIGA";
		labelStrings[constants[43]] = "ELIMINA";
		labelStrings[constants[44]] = "ELIMINA_RIGA";
		labelStrings[constants[45]] = "ID_COSTO_IMMOBILE";
		labelStrings[constants[46]] = "ID_IMMOBILE";
		labelStrings[constants[47]] = "ANNO";
		labelStrings[constants[49]] = "MESE";
		labelStrings[constants[51]] = "SCADENZA";
		labelStrings[constants[53]] = "DATA_PAGAMENTO";
		labelStrings[constants[55]] = "IMPORTO";
		labelStrings[constants[57]] = "SALVA";
		labelStrings[constants[58]] = "ELIMINA";
		labelStrings[constants[59]] = "MSG_ERRORE_SELEZIONE_RIGA";
		labelStrings[constants[60]] = "ERRORE";
		labelStrings[constants[61]] = "OPERAZIONE_COMPLETATA";
		labelStrings[constants[62]] = "MSG_SALVATAGGIO_OK";
		labelStrings[constants[63]] = "/images/ok.png";
		labelStrings[constants[64]] = "MSG_ERRORE_SALVATAGGIO";
		labelStrings[constants[65]] = "ERRORE";
		labelStrings[constants[66]] = "MSG_CONFERMA_ELIMINAZIONE";
		labelStrings[constants[67]] = "CONFERMA";
		labelStrings[constants[68]] = "MSG_CONFERMA_ELIMINAZIONE_DEFINITIVA";
		labelStrings[constants[69]] = "CONFERMA";
		labelStrings[constants[70]] = "OPERAZIONE_COMPLETATA";
		labelStrings[constants[71]] = "MSG_ELIMINAZIONE_OK";
		labelStrings[constants[72]] = "/images/ok.png";
		labelStrings[constants[73]] = "MSG_ERRORE_ELIMINAZIONE";
		labelStrings[constants[74]] = "ERRORE";
		labelStrings[constants[75]] = "MSG_CENTRO_COSTO_OBBLIGATORIO";
		labelStrings[constants[76]] = "ATTENZIONE";
		labelStrings[constants[77]] = "MSG_TIPO_COSTO_OBBLIGATORIO";
		labelStrings[constants[78]] = "ATTENZIONE";
		labelStrings[constants[79]] = "MSG_VOCE_COSTO_OBBLIGATORIA";
		labelStrings[constants[9]] = "ATTENZIONE";
		labelStrings[constants[80]] = "MSG_ANNO_OBBLIGATORIO";
		labelStrings[constants[81]] = "ATTENZIONE";
		labelStrings[constants[82]] = "MSG_ANNO_NON_VALIDO";
		labelStrings[constants[83]] = "ATTENZIONE";
		labelStrings[constants[84]] = "MSG_MESE_OBBLIGATORIO";
		labelStrings[constants[85]] = "ATTENZIONE";
		labelStrings[constants[86]] = "MSG_ERRORE_CARICAMENTO_DATI";
		labelStrings[constants[87]] = "ERRORE";
		labelStrings[constants[88]] = "MSG_ERRORE_CARICAMENTO_DATI";
		labelStrings[constants[48]] = "ERRORE";
		labelStrings[constants[89]] = "SCADENZA";
		labelStrings[constants[90]] = "DATA_PAGAMENTO";
		labelStrings[constants[91]] = "NOTE";
		labelStrings[constants[92]] = "SALVA";
		labelStrings[constants[93]] = "SALVA_RIGA";
		labelStrings[constants[94]] = "ELIMINA";
		labelStrings[constants[95]] = "ELIMINA_RIGA";
		labelStrings[constants[96]] = "ID_COSTO_IMMOBILE";
		labelStrings[constants[97]] = "ID_IMMOBILE";
		labelStrings[constants[98]] = "CENTRO_COSTO";
		labelStrings[constants[99]] = "TIPO_COSTO";
		labelStrings[constants[100]] = "VOCE_COSTO";
		labelStrings[constants[101]] = "";
		labelStrings[constants[102]] = "ANNO";
		labelStrings[constants[103]] = "";
		labelStrings[constants[104]] = "MESE";
		labelStrings[constants[105]] = "SCADENZA";
		labelStrings[constants[106]] = "DATA_PAGAMENTO";
		labelStrings[constants[107]] = "IMPORTO";
		labelStrings[constants[56]] = "";
		labelStrings[constants[108]] = "MODALITA_PAGAMENTO";
		labelStrings[constants[109]] = "";
		labelStrings[constants[110]] = "NOTE";
		labelStrings[constants[111]] = "ID_COSTO_IMMOBILE";
		labelStrings[constants[112]] = "ID_IMMOBILE";
		labelStrings[constants[113]] = "CENTRO_COSTO";
		labelStrings[constants[114]] = "TIPO_COSTO";
		labelStrings[constants[115]] = "VOCE_COSTO";
		labelStrings[constants[116]] = "ANNO";
		labelStrings[constants[117]] = "MESE";
		labelStrings[constants[118]] = "SCADENZA";
		labelStrings[constants[119]] = "DATA_PAGAMENTO";
		labelStrings[constants[120]] = "IMPORTO";
		labelStrings[constants[121]] = "MODALITA_PAGAMENTO";
		labelStrings[constants[122]] = "NOTE";
		labelStrings[constants[123]] = "MSG_ERRORE_CAMBIO_LINGUA";
		labelStrings[constants[124]] = "ERRORE";
	}
	
	/**
	 * Demo entry point. On the event dispatch thread it opens a 1200 by 600 window holding the
	 * panel for a property with id 5; closing the window exits the JVM.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			// These constants and titleStrings shadow the outer static tables inside this
			// Runnable. Here constants[0] = 0 is the title index, and constants[4] = 1 is both the
			// array length and the visibility flag.
			private static int[] constants;
			private static String[] titleStrings;

			static {
				initConstants();
				initTitleStrings();
			}

			private static void initTitleStrings() {
				titleStrings = new String[constants[4]];
				titleStrings[constants[0]] = "Costi immobile";
			}

			private static void initConstants() {
				constants = new int[5];
				constants[0] = 0;
				constants[1] = 3;
				constants[2] = 1200;
				constants[3] = 600;
				constants[4] = 1;
			}

			// Same XOR decoding as decodeBase64Xor, starting at key index constants[0] = 0.
			private static String decodeXorString(String encoded, String key) {
				byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(java.nio.charset.StandardCharsets.UTF_8));
				encoded = new String(decoded, java.nio.charset.StandardCharsets.UTF_8);
				StringBuilder decoded_str = new StringBuilder();
				char[] keyChars = key.toCharArray();
				int keyIndex = constants[0];
				for (char c : encoded.toCharArray()) {
					decoded_str.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
					keyIndex++;
				}
				return String.valueOf(decoded_str);
			}

			public void run() {
	            JFrame frame = new JFrame(titleStrings[constants[0]]);
	            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	            Immobile immobile = new Immobile();
	            immobile.setIdImmobile(5l);
	            frame.setContentPane(new PanelCostiImmobile(immobile));
	            frame.setSize(constants[2], constants[3]);
	            frame.setVisible(!(constants[4] == 0));
			}
		});
	}

}
