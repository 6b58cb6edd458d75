/*
 * Shows the cost types stored for the current language in an editable, sortable table and lets the
 * user add, change and remove them. The constructor builds the panel, then installs the table
 * model, then loads rows from TipoCostoDBManager. The Undo, New and Save buttons call doUndo,
 * doInsert and doSave, and a click in the delete column calls doDelete. Undo, a successful save
 * and a confirmed delete all reload every row from the database, and save and delete act on the
 * selected row. The table model, the manager and the locale-bound labels are shared instance
 * state. Column positions, header keys, layout constraints and resource paths come from the static
 * intConstants and labelKeys arrays, which are filled when the class loads.
 */
package quabefen.view.costi.crud;

import com.kingaspx.toast.util.Toast;

import quabefen.database.costi.crud.TipoCostoDBManager;
import quabefen.model.costi.TipoCosto;
import quabefen.view.MainView;
import quabefen.view.utils.Labels;
import quabefen.view.utils.MyTableRenderer;
import quabefen.view.utils.UtilityComponent;
import quabefen.view.utils.table.DeleteIconRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * CrudTipoCosto è un Panel che permette di inserire, modificare e cancellare
 * i tipi di costo.
 */
public class CrudTipoCosto extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Logger */
    private static final Logger LOGGER = Logger.getLogger(CrudTipoCosto.class.getName());
    /**
     * Holds the rows and, from initPanel on, a row sorter, so view and model row indexes can
     * differ and every row read converts between them.
     */
    private JTable jTable1;
    /**
     * Columns 0 to 3 hold id, language, short and long description, and column 4 is the delete
     * column with no value; this is set up in setUpJTableModel and taken again from jTable1 in
     * refreshTable.
     */
    private DefaultTableModel defaultTableModel;

    /**
     * Every load, insert, update and delete goes through this manager; it is created before the
     * first refresh so that refresh can use it.
     */
    private TipoCostoDBManager myDBManager;
    /**
     * Resolves label keys for the language current when the panel is built, so headers and button
     * texts keep that locale while each data load asks MainView for the language again.
     */
    private quabefen.view.utils.Labels labels;


    /** 
     * Costruttore
     */
    public CrudTipoCosto() {
        labels = new Labels(new Locale(MainView.getCurrLanguage()));
        this.setBackground(Color.WHITE);
        myDBManager = new TipoCostoDBManager();
        // The order matters: initPanel creates jTable1, which setUpJTableModel needs, and
        // setUpJTableModel ends with the first refreshTable, which needs myDBManager created just
        // before.
        this.initPanel();
        this.setUpJTableModel();
    }

    /**
     * Installs a fresh five-column model, hides the id and language columns, narrows the delete
     * column and loads the data; being final, it cannot be overridden even though the constructor
     * calls it.
     */
    public final void setUpJTableModel() {
        defaultTableModel = new DefaultTableModel();
        jTable1.setModel(defaultTableModel);
        jTable1.setDefaultRenderer(Object.class, new MyTableRenderer());
        // intConstants[4] is 0, so header dragging is off and columns keep the order they are
        // added in.
        jTable1.getTableHeader().setReorderingAllowed(intConstants[4] != 0);

        // Headers in model order 0 to 4 are ID, LINGUA, DESCRIZIONE_BREVE, DESCRIZIONE_LUNGA and
        // ELIMINA, each translated; later getColumn calls find columns by this translated text, so
        // they must resolve the same keys.
        defaultTableModel.addColumn(labels.getLabel(labelKeys[intConstants[12]]));
        defaultTableModel.addColumn(labels.getLabel(labelKeys[intConstants[13]]));
        defaultTableModel.addColumn(labels.getLabel(labelKeys[intConstants[14]]));
        defaultTableModel.addColumn(labels.getLabel(labelKeys[intConstants[15]]));
        defaultTableModel.addColumn(labels.getLabel(labelKeys[intConstants[5]]));
        
        // add delete icon
        jTable1.getColumn(labels.getLabel(labelKeys[intConstants[16]])).setCellRenderer(
                new DeleteIconRenderer(jTable1.getRowHeight(), labels.getLabel(labelKeys[intConstants[9]])));
        
        // hide two columns and cap the width of a third
        UtilityComponent.hideColumn(jTable1, labels.getLabel(labelKeys[intConstants[17]]));
        // Hiding keeps ID and LINGUA in the model, so doSave and doDelete can still read the id at
        // column 0 and the language at column 1.
        UtilityComponent.hideColumn(jTable1, labels.getLabel(labelKeys[intConstants[18]]));
        // The ELIMINA column gets a maximum width of 25, the value of intConstants[20].
        UtilityComponent.setMaxWidth(jTable1, labels.getLabel(labelKeys[intConstants[19]]), intConstants[20]);

        this.refreshTable();
    }

    /**
     * Undo editing
     */
    public void doUndo() {
        // Undo drops every unsaved edit and any blank row added with New, because refreshTable
        // rebuilds all rows from the database.
        this.refreshTable();
    }

    /**
     * Save the TipoCosto
     */
    private void doSave() {
        try {
            // Editing at row and column -1 makes JTable stop the active cell editor first, so text
            // still being typed is committed to the model before it is read; the out-of-range cell
            // itself is never edited.
            jTable1.editCellAt(intConstants[23], intConstants[23]);
            // The selected view row is mapped to the model because the sorter may show rows in
            // another order; with no row selected the conversion throws and the catch shows the
            // save error.
            int row = jTable1.convertRowIndexToModel(jTable1.getSelectedRow());
            // A row added by doInsert holds an empty String in column 0, so id becomes null and
            // the row is inserted; loaded rows hold an Integer and are updated.
            Integer id = defaultTableModel.getValueAt(row, intConstants[4]) instanceof String ? null : (Integer) defaultTableModel
                    .getValueAt(row, intConstants[4]);
            String language = (String) defaultTableModel.getValueAt(row, intConstants[2]);
            String descrBreve = (String) defaultTableModel.getValueAt(row, intConstants[6]);
            String descrLunga = (String) defaultTableModel.getValueAt(row, intConstants[7]);
            
            // check user inputs
            if (!doValidate(descrBreve, descrLunga)) {
                // doValidate has already shown its warning, so this returns without writing or
                // reloading and the user's edits stay in the table.
                return;
            }
            
            // New rows carry an empty language, which is filled from the current UI language in
            // upper case, for example it becomes IT.
            if (isNull(language) || language.isEmpty()) {
                language = MainView.getCurrLanguage().toUpperCase();
            }
                
            TipoCosto tipologia = new TipoCosto(id, language, descrBreve, descrLunga);
            if (isNull(id)) {
                myDBManager.insert(tipologia);
            } else {
                myDBManager.update(tipologia);
            }
            // Reloading after the write replaces the edited or blank row with what the database
            // now returns for the current language.
            refreshTable();

            // The title and message are translated, but the third argument is passed as the raw
            // labelKeys value /images/ok.png.
            new Toast.ToastSuccessful(labels.getLabel(labelKeys[intConstants[24]]), labels.getLabel(labelKeys[intConstants[25]]),
                    labelKeys[intConstants[26]], Toast.SHORT_DELAY);
        } catch (Exception ex) {
            // Any failure while reading the row, validating or writing ends here: the user sees
            // MSG_ERRORE_SALVATAGGIO and the exception is logged with its stack trace.
            JOptionPane.showMessageDialog(this, labels.getLabel(labelKeys[intConstants[27]]),
                    labels.getLabel(labelKeys[intConstants[28]]), JOptionPane.WARNING_MESSAGE);
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
        }
    }

    /**
     * Do delete row
     */
    private void doDelete() {
        try {
            // Deleting needs two confirmations in a row; any answer but Yes to either one,
            // including closing the dialog, returns before the table or database is touched.
            int option = JOptionPane.showConfirmDialog(this, labels.getLabel(labelKeys[intConstants[32]]),
                    labels.getLabel(labelKeys[intConstants[33]]), JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) return;
            
            option = JOptionPane.showConfirmDialog(this, labels.getLabel(labelKeys[intConstants[34]]),
                    labels.getLabel(labelKeys[intConstants[35]]), JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) return;
            
            // Commits any cell still being edited, as in doSave, before the selected row is read.
            jTable1.editCellAt(intConstants[23], intConstants[23]);
            int row = jTable1.convertRowIndexToModel(jTable1.getSelectedRow());
            Integer id = defaultTableModel.getValueAt(row, intConstants[4]) instanceof String ? null : (Integer) defaultTableModel
                    .getValueAt(row, intConstants[4]);
            // A blank row from doInsert has no id, so the database is not called; the refresh
            // below still removes that row from the table. For stored rows the current language is
            // passed along with the id.
            if (isNotNull(id)) {
                myDBManager.delete(id, MainView.getCurrLanguage());
            }
            refreshTable();

            new Toast.ToastSuccessful(labels.getLabel(labelKeys[intConstants[36]]), labels.getLabel(labelKeys[intConstants[37]]),
                    labelKeys[intConstants[38]], Toast.SHORT_DELAY);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, labels.getLabel(labelKeys[intConstants[39]]),
                    labels.getLabel(labelKeys[intConstants[40]]), JOptionPane.WARNING_MESSAGE);
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
        }
    }
    
    /**
     * Check user inputs
     * 
     * @param descrBreve short description
     * @param descrLunga long description
     * @return true if the inputs are valid
     */
    private boolean doValidate(String descrBreve, String descrLunga) {
        // The short description may have at most 4 characters (intConstants[3]): ABCD passes, and
        // ABCDE is rejected with MSG_DESCRIZIONE_BREVE_MAX_4. A null value throws here and reaches
        // the error handler in doSave.
        if (descrBreve.length() > intConstants[3]) {
            JOptionPane.showMessageDialog(this, labels.getLabel(labelKeys[intConstants[20]]),
                    labels.getLabel(labelKeys[intConstants[29]]), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The long description is required: null, empty or whitespace-only text, such as three
        // spaces that trim to nothing, is rejected.
        if (isNull(descrLunga) || descrLunga.trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, labels.getLabel(labelKeys[intConstants[30]]), 
                    labels.getLabel(labelKeys[intConstants[31]]), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;                
    }

    /**
     * Null checks shared by doSave, doDelete and doValidate.
     */
    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Do insert new row
     */
    private void doInsert() {
        // Appends a row with empty Strings in the four data columns and nothing in the delete
        // column; the empty id is what later makes doSave insert rather than update.
        defaultTableModel.addRow(new Object[] { labelKeys[intConstants[41]], labelKeys[intConstants[42]], labelKeys[intConstants[43]],
                labelKeys[intConstants[44]] });
        // The new row is the last in the model, at rowCount minus 1 (intConstants[2] is 1); it is
        // converted to a view index and selected so that Save and delete act on it even when a
        // sort shows it elsewhere.
        int row = defaultTableModel.getRowCount() - intConstants[2];
        row = jTable1.convertRowIndexToView(row);
        jTable1.setRowSelectionInterval(row, row);
    }
    
    /**
     * Populate panel with database data
     */
    private void refreshTable() {
        try {
            // The model is taken from the table on each call, so this always works on the model
            // that setUpJTableModel installed.
            defaultTableModel = (DefaultTableModel) jTable1.getModel();
            // Clearing the data vector directly sends no model event, so fireTableDataChanged is
            // needed for the table and its sorter to drop the old rows.
            defaultTableModel.getDataVector().clear();
            defaultTableModel.fireTableDataChanged();

            // Only rows for the current MainView language are loaded; the result is cast to
            // ArrayList, so any other List type would throw and show the loading error.
            ArrayList<TipoCosto> res = (ArrayList<TipoCosto>) myDBManager.selectAll(MainView.getCurrLanguage());
            res.stream().forEach(x -> {
                // Each record fills columns 0 to 3 in header order, and the delete column is left
                // empty for DeleteIconRenderer to draw.
                defaultTableModel.addRow(new Object[] { x.getTcId(), x.getTcLanguage(), x.getTcDescrBreve(), x.getTcDescrLunga() });
            });
            defaultTableModel.fireTableDataChanged();
        } catch (Exception ex) {
            // On failure the table stays cleared or partly filled, the user sees
            // MSG_ERRORE_CARICAMENTO_DATI and the exception is logged.
            JOptionPane.showMessageDialog(this, labels.getLabel(labelKeys[intConstants[21]]),
                    labels.getLabel(labelKeys[intConstants[22]]), JOptionPane.WARNING_MESSAGE);
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
        }
    }

    /**
     * Initialize components
     */
    private void initPanel() {

        // BorderLayout puts the table in the center and the buttons in the south; 1280 by 720 is
        // both the preferred and the minimum size.
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(intConstants[0], intConstants[1]));
        this.setMinimumSize(new Dimension(intConstants[0], intConstants[1]));

        jTable1 = new JTable() {
            private static final long serialVersionUID = 1L;
            
            @Override
            public boolean isCellEditable(int row, int col) {
                // Every cell is editable, including the hidden ID and LINGUA columns and the
                // delete column.
                return true;
            }
        };
        jTable1.setBackground(Color.WHITE);
        jTable1.setSelectionBackground(UtilityComponent.getBackGroundColor());
        jTable1.setRowHeight(UtilityComponent.getTableRowHeight());
        // intConstants[2] is 1, so a row sorter is created; clicking a header reorders rows, which
        // is why row indexes are converted between view and model.
        jTable1.setAutoCreateRowSorter(intConstants[2] != 0);
        // Mode 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, which spreads width changes over all columns.
        jTable1.setAutoResizeMode(intConstants[3]);
        
        // A click anywhere in the ELIMINA column starts doDelete; Swing selects the row when the
        // mouse is pressed, before mouseClicked runs, so the delete acts on the clicked row.
        jTable1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The delete column is found by its translated header and compared with the column
                // under the pointer, which columnAtPoint gives as -1 outside every column.
                int controlColumn = jTable1.getColumnModel().getColumnIndex(labels.getLabel(mouseLabelKeys[mouseIntConstants[0]]));
                if (controlColumn != mouseIntConstants[1] && jTable1.columnAtPoint(e.getPoint()) == controlColumn) {
                    CrudTipoCosto.this.doDelete();
                }
            }
            private static int[] mouseIntConstants;
            private static String[] mouseLabelKeys;

            static {
                // mouseIntConstants must be filled first, because mouseLabelKeys is sized and
                // indexed with it: one slot, at index 0, holding ELIMINA.
                IniMouseIntConstants();
                IniMouseLabelKeys();
            }
            private static void IniMouseLabelKeys() {

                mouseLabelKeys = new String[mouseIntConstants[2]];
                mouseLabelKeys[mouseIntConstants[0]] = "ELIMINA";
            }
            private static void IniMouseIntConstants() {

                mouseIntConstants = new int[5];
                mouseIntConstants[0] = (0x3b ^ 0x2e) & ~(0x81 ^ 0x94);            // [0]
                mouseIntConstants[1] = -" ".length();                  // [-1]
                mouseIntConstants[2] = " ".length();                  // [1]
                mouseIntConstants[3] = 0x19 ^ 0x11;            // [8]
                mouseIntConstants[4] = "  ".length();                  // [2]
            }
            private static String mouseDecryptDes(String inputText, String pass) {
                try {
                    SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(pass.getBytes(StandardCharsets.UTF_8)), mouseIntConstants[3]), "DES");
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(mouseIntConstants[4], key);
                    return new String(cipher.doFinal(Base64.getDecoder().decode(inputText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        
        UtilityComponent.setHeaderAlign(jTable1, intConstants[4]);

        JScrollPane scrollPane = new JScrollPane(jTable1);
        // labelKeys[0] is the BorderLayout constraint Center, so the scroll pane fills the middle
        // of the panel.
        this.add(scrollPane, labelKeys[intConstants[4]]);

        // buttons panel	            
        JPanel botPanel = new JPanel();
        JButton undoButton = new JButton();
        // Icons are loaded from the classpath; if a resource is missing, getResource returns null
        // and building the ImageIcon throws, so the panel is not created.
        ImageIcon icon = new ImageIcon(getClass().getResource(labelKeys[intConstants[2]]));
        Image img = icon.getImage();
        // The Undo and Save icons are scaled to 12 by 12 (intConstants[5]), and New uses 14 by 14
        // (intConstants[9]).
        Image newImg = img.getScaledInstance(intConstants[5], intConstants[5],  java.awt.Image.SCALE_SMOOTH);
        undoButton.setIcon(new ImageIcon(newImg));
        undoButton.setText(labels.getLabel(labelKeys[intConstants[6]]));
        undoButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                CrudTipoCosto.this.doUndo();
            }
        });
   
        JButton saveButton = new JButton();
        icon = new ImageIcon(getClass().getResource(labelKeys[intConstants[7]]));
        img = icon.getImage();
        newImg = img.getScaledInstance(intConstants[5], intConstants[5],  java.awt.Image.SCALE_SMOOTH);
        saveButton.setIcon(new ImageIcon(newImg));
        // The Save text is labelKeys[4], SALVA, reached through intConstants[3], which is 4.
        saveButton.setText(labels.getLabel(labelKeys[intConstants[3]]));
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                CrudTipoCosto.this.doSave();
            }
        });
        
        JButton insButton = new JButton();
        icon = new ImageIcon(getClass().getResource(labelKeys[intConstants[8]]));
        img = icon.getImage();
        newImg = img.getScaledInstance(intConstants[9], intConstants[9],  java.awt.Image.SCALE_SMOOTH);
        insButton.setIcon(new ImageIcon(newImg));
        insButton.setText(labels.getLabel(labelKeys[intConstants[10]]));
        insButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                CrudTipoCosto.this.doInsert();
            }
        });

        // Buttons appear left to right as Undo, New, Save, and the bar goes in the South region
        // given by labelKeys[7].
        botPanel.add(undoButton);
        botPanel.add(insButton);
        botPanel.add(saveButton);
        this.add(botPanel, labelKeys[intConstants[11]]);
    }
    
    /**
     * External main test
     * 
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launcher that builds, on the Swing event thread, a frame titled Tipi di costo
        // with this panel as its whole content.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame jFrame = new JFrame(frame_labelKeys[frame_m[0]]);
                jFrame.setDefaultCloseOperation(frame_m[1]);            // [JFrame.EXIT_ON_CLOSE]
                jFrame.setContentPane(new CrudTipoCosto());
                jFrame.setSize(frame_m[2], frame_m[3]);            // [800,600]
                jFrame.setVisible(frame_m[4] != 0);            // [true]            
            }

            private static int[] frame_m;
            private static String[] frame_labelKeys;

            static {
                // As with the mouse listener, frame_m must be filled before frame_labelKeys, whose
                // size and index come from it.
                InitFrame_intConstants();
                InitFrame_labelKeys();
            }
            private static void InitFrame_intConstants() {

                frame_m = new int[5];
                frame_m[0] = (0x23 ^ 5) & ~(0xa4 ^ 0x82);                  // [0]
                frame_m[1] = "   ".length();                  // [3]
                frame_m[2] = -(~0x1110 & 0x79da) & (~6 & 0x6bef);                  // [800]
                frame_m[3] = -(~0x2203 & 0x772b) & (~0 & 0x577f);                  // [600]
                frame_m[4] = " ".length();                  // [1]
            }
            private static void InitFrame_labelKeys() {

                frame_labelKeys = new String[frame_m[4]];
                frame_labelKeys[frame_m[0]] = "Tipi di costo";
            }
            private static String static_xorDecode(String inputText, String worldKey) {
                inputText = new String(Base64.getDecoder().decode(inputText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                StringBuilder sb = new StringBuilder();
                char[] worldKeyCharArray = worldKey.toCharArray();
                int i = frame_m[0];                  // [0]
                for (char c : inputText.toCharArray()) {
                    c = (char)(c ^ worldKeyCharArray[i++ % worldKeyCharArray.length]);
                    sb.append(c);
                }
                return String.valueOf(sb);
            }
        });
    }
    /**
     * intConstants supplies column positions, sizes and array indexes; labelKeys holds label keys,
     * resource paths, layout constraints and blank cell values, and every entry is reached through
     * an intConstants index.
     */
    private static int[] intConstants;
    private static String[] labelKeys;

    static {
        // initIntConstants must run first, because labelKeys is created with length
        // intConstants[45], which is 42, and each entry is stored at an index taken from
        // intConstants.
        CrudTipoCosto.initIntConstants();
        CrudTipoCosto.initLabelKeys();
    }
    private static void initIntConstants() {

        intConstants = new int[46];
        intConstants[0] = -(~0x20c & 0x7ade) & (~0x20c & 0x7fdd);                  // [1280]
        intConstants[1] = ~0x6c28 & 0x6ef8;                  // [720]
        intConstants[2] = " ".length();                  // [1]
        intConstants[3] = 0x94 ^ 0x90;                  // [4]
        intConstants[4] = (0x10 ^ 0x37 ^ (0xf3 ^ 0x91)) & (146 + 240 - 319 + 182 ^ 117 + 83 - 104 + 92 ^ -" ".length());                  // [0]
        intConstants[5] = 0x64 ^ 0x68;                  // [12]
        intConstants[6] = "  ".length();                  // [2]
        intConstants[7] = "   ".length();                  // [3]
        intConstants[8] = 0x7a ^ 0x7f;                  // [5]
        intConstants[9] = 0xf7 ^ 0xb4 ^ (0x4b ^ 6);                  // [14]
        intConstants[10] = 0x24 ^ 0x22;                  // [6]
        intConstants[11] = 107 + 189 - 257 + 156 ^ 101 + 46 - 60 + 109;                  // [7]
        intConstants[12] = 0x94 ^ 0x9c;                  // [8]
        intConstants[13] = 0x1e ^ 0x17;                  // [9]
        intConstants[14] = 0xa1 ^ 0xab;                  // [10]
        intConstants[15] = 0x6d ^ 0x27 ^ (0x30 ^ 0x71);                  // [11]
        intConstants[16] = 0x32 ^ 0x79 ^ (0 ^ 0x46);                  // [13]
        intConstants[17] = 0x7c ^ 0x73;                  // [15]
        intConstants[18] = 0x4e ^ 0x40 ^ (0xa2 ^ 0xbc);                  // [16]
        intConstants[19] = 0x2e ^ 0x3f;                  // [17]
        intConstants[20] = 0x74 ^ 0x6d;                  // [25]
        intConstants[21] = 0xb ^ 0x19;                  // [18]
        intConstants[22] = 0xd0 ^ 0xc3;                  // [19]
        // Used as both row and column in editCellAt, a cell that never exists, only to end
        // editing.
        intConstants[23] = -" ".length();                  // [-1]
        intConstants[24] = 0x1e ^ 0x18 ^ (0x66 ^ 0x74);                  // [20]
        intConstants[25] = 0xf2 ^ 0x9e ^ (2 ^ 0x7b);                  // [21]
        intConstants[26] = 67 + 134 - 69 + 16 ^ 19 + 85 - 34 + 60;                  // [22]
        intConstants[27] = 0x81 ^ 0x96;                  // [23]
        intConstants[28] = 93 + 129 - 166 + 100 ^ 88 + 57 - 105 + 92;                  // [24]
        intConstants[29] = 0x1a ^ 0x38 ^ (8 ^ 0x30);                  // [26]
        intConstants[30] = 0x8d ^ 0xab ^ (0x5f ^ 0x62);                  // [27]
        intConstants[31] = 0x4c ^ 0x50 ^ (0x10 ^ 0x25) & ~(7 ^ 0x32);                  // [28]
        intConstants[32] = 0x65 ^ 0x78;                  // [29]
        intConstants[33] = 8 ^ 0x2c ^ (0xb7 ^ 0x8d);                  // [30]
        intConstants[34] = 0x65 ^ 0xe ^ (0x36 ^ 0x42);                  // [31]
        intConstants[35] = 0x17 ^ 0x37;                  // [32]
        intConstants[36] = 0xe0 ^ 0xc1;                  // [33]
        intConstants[37] = 0xa7 ^ 0x85;                  // [34]
        intConstants[38] = 76 + 63 - 124 + 141 ^ 138 + 85 - 147 + 115;                  // [35]
        intConstants[39] = 0x5a ^ 0x3c ^ (0xf9 ^ 0xbb);                  // [36]
        intConstants[40] = 0x9a ^ 0xc6 ^ (0x64 ^ 0x1d);                  // [37]
        intConstants[41] = 0x5e ^ 0x67 ^ (2 ^ 0x1d);                  // [38]
        intConstants[42] = 0xa0 ^ 0x87;                  // [39]
        intConstants[43] = 0xe2 ^ 0xa8 ^ (0x3c ^ 0x5e);                  // [40]
        intConstants[44] = 92 + 132 - 65 + 75 ^ 182 + 146 - 157 + 24;                  // [41]
        intConstants[45] = 0x52 ^ 0x78;                  // [42]
    }
    private static void initLabelKeys() {

        // Some keys repeat, such as ELIMINA at indexes 12, 13 and 17, and ID at 8 and 15, so each
        // header lookup has its own index but resolves the same label.
        labelKeys = new String[intConstants[45]];
        labelKeys[intConstants[4]] = "Center";
        labelKeys[intConstants[2]] = "/images/undo.png";
        labelKeys[intConstants[6]] = "ANNULLA";
        labelKeys[intConstants[7]] = "/images/save.png";
        labelKeys[intConstants[3]] = "SALVA";
        labelKeys[intConstants[8]] = "/images/add.png";
        labelKeys[intConstants[10]] = "NUOVO";
        labelKeys[intConstants[11]] = "South";
        labelKeys[intConstants[12]] = "ID";
        labelKeys[intConstants[13]] = "LINGUA";
        labelKeys[intConstants[14]] = "DESCRIZIONE_BREVE";
        labelKeys[intConstants[15]] = "DESCRIZIONE_LUNGA";
        labelKeys[intConstants[5]] = "ELIMINA";
        labelKeys[intConstants[16]] = "ELIMINA";
        labelKeys[intConstants[9]] = "ELIMINA_RIGA";
        labelKeys[intConstants[17]] = "ID";
        labelKeys[intConstants[18]] = "LINGUA";
        labelKeys[intConstants[19]] = "ELIMINA";
        labelKeys[intConstants[21]] = "MSG_ERRORE_CARICAMENTO_DATI";
        labelKeys[intConstants[22]] = "ERRORE";
        labelKeys[intConstants[24]] = "OPERAZIONE_COMPLETATA";
        labelKeys[intConstants[25]] = "MSG_SALVATAGGIO_OK";
        labelKeys[intConstants[26]] = "/images/ok.png";
        labelKeys[intConstants[27]] = "MSG_ERRORE_SALVATAGGIO";
        labelKeys[intConstants[28]] = "ERRORE";
        labelKeys[intConstants[20]] = "MSG_DESCRIZIONE_BREVE_MAX_4";
        labelKeys[intConstants[29]] = "ATTENZIONE";
        labelKeys[intConstants[30]] = "MSG_DESCRIZIONE_LUNGA_OBBLIGATORIA";
        labelKeys[intConstants[31]] = "ATTENZIONE";
        labelKeys[intConstants[32]] = "MSG_CONFERMA_ELIMINAZIONE";
        labelKeys[intConstants[33]] = "CONFERMA";
        labelKeys[intConstants[34]] = "MSG_CONFERMA_ELIMINAZIONE_DEFINITIVA";
        labelKeys[intConstants[35]] = "CONFERMA";
        labelKeys[intConstants[36]] = "OPERAZIONE_COMPLETATA";
        labelKeys[intConstants[37]] = "MSG_ELIMINAZIONE_OK";
        labelKeys[intConstants[38]] = "/images/ok.png";
        labelKeys[intConstants[39]] = "MSG_ERRORE_ELIMINAZIONE";
        labelKeys[intConstants[40]] = "ERRORE";
        // Indexes 38 to 41 are the empty strings that doInsert puts in the four data columns of a
        // new row.
        labelKeys[intConstants[41]] = "";
        labelKeys[intConstants[42]] = "";
        labelKeys[intConstants[43]] = "";
        labelKeys[intConstants[44]] = "";
    }
    private static String xorDecode2(String inputText, String worldKey) {
        inputText = new String(Base64.getDecoder().decode(inputText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] worldKeyCharArray = worldKey.toCharArray();
        int i = intConstants[4];                  // [0]
        for (char c : inputText.toCharArray()) {
            c = (char)(c ^ worldKeyCharArray[i++ % worldKeyCharArray.length]);
            sb.append(c);
        }
        return String.valueOf(sb);
    }
    private static String decryptDes2(String inputText, String pass) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(pass.getBytes(StandardCharsets.UTF_8)), intConstants[12]), "DES");                  // [8]
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[6], key);                  // [2]
            return new String(cipher.doFinal(Base64.getDecoder().decode(inputText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static String decryptValue(String inputText, String pass) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(pass.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[6], key);                  // [2]
            return new String(cipher.doFinal(Base64.getDecoder().decode(inputText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
