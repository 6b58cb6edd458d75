/*
 * Shows cost items (VoceCosto) for the current UI language as an editable table and lets the user
 * add, save, reload and delete them through VoceCostoDBManager. The constructor builds the table
 * and buttons first, then installs the table model, which triggers the first load from the
 * database. Each action works on the selected row of the shared model: doSave inserts or updates
 * it depending on whether its id cell holds an Integer, doDelete removes it after two
 * confirmations, and doInsert and doUndo only touch the model. After each database write the whole
 * table is reloaded from the database.
 */
package quabefen.view.costi.crud;

import com.kingaspx.toast.util.Toast;

import quabefen.database.costi.crud.VoceCostoDBManager;
import quabefen.model.costi.VoceCosto;
import quabefen.view.MainView;
import quabefen.view.utils.Labels;
import quabefen.view.utils.MyTableRenderer;
import quabefen.view.utils.UtilityComponent;
import quabefen.view.utils.table.DeleteIconRenderer;

import java.awt.Color;
import java.awt.Image;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CrudVoceCosto extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Used by doSave, refreshTable and doDelete to record exceptions that are also reported to the
     * user in a dialog.
     */
    private static final Logger LOGGER = Logger.getLogger(CrudVoceCosto.class.getName());
    /**
     * Reference to Database Manager for CRUD operations on
     * "VoceCosto" model.
     */
    private VoceCostoDBManager myDBManager;
    /**
     * Maintains all the labels necessary for messages, warnings and errors.
     */
    private Labels labels = new Labels(new java.util.Locale(MainView.getCurrLanguage()));
    /**
     * Created in initPanel; it has an automatic row sorter, so view row indexes must be converted
     * before reading the model.
     */
    private javax.swing.JTable jTable1;
    /**
     * Installed by setUpJTableModel and fetched again from the table in refreshTable; column 0
     * holds the id, 1 the language, 2 the short and 3 the long description, and 4 is the delete
     * column.
     */
    private javax.swing.table.DefaultTableModel defaultTableModel;

    /**
     * Creates new form CrudVoceCosto
     */
    public CrudVoceCosto() {
        // The order matters: initPanel creates jTable1, which setUpJTableModel needs, and
        // myDBManager must exist before setUpJTableModel calls refreshTable.
        setBackground(Color.WHITE);
        myDBManager = new VoceCostoDBManager();
        initPanel();
        setUpJTableModel();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(final String args[]) {
        /* Create and display the form */
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Lets the panel be run on its own inside a frame; setSize fixes the frame at
                // 800x600 even though the panel prefers 1280x720.
                javax.swing.JFrame jf = new javax.swing.JFrame("Voci di costo");
                jf.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
                jf.setContentPane(new CrudVoceCosto());
                jf.setSize(800, 600);
                jf.setVisible(true);
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initPanel() {

        setLayout(new java.awt.BorderLayout());
        setPreferredSize(new java.awt.Dimension(1280, 720));
        setMinimumSize(new java.awt.Dimension(1280, 720));
        // Every cell reports itself editable, including the hidden id and language columns and the
        // delete column; edits only reach the database through doSave.
        jTable1 = new javax.swing.JTable() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                return true;
            }

        };
        jTable1.setBackground(java.awt.Color.WHITE);
        jTable1.setSelectionBackground(UtilityComponent.getBackGroundColor());
        jTable1.setRowHeight(UtilityComponent.getTableRowHeight());
        // Sorting lets view order differ from model order, which is why doSave, doDelete and
        // doInsert convert row indexes.
        jTable1.setAutoCreateRowSorter(true);
        jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(final java.awt.event.MouseEvent evt) {
                // Finds the delete column by its localized header, which is also its identifier,
                // and runs doDelete only when the click falls in that column. doDelete then works
                // on the selected row.
                int column = jTable1.getColumnModel().getColumnIndex(labels.getLabel(DELETE_COLUMN_KEY));
                if (column != -1) {
                    if (jTable1.columnAtPoint(evt.getPoint()) == column) {
                        doDelete();
                    }
                }
            }
        });
        UtilityComponent.setHeaderAlign(jTable1, SwingConstants.CENTER);
        // text(0) is the BorderLayout center constraint, and text(7) on the button panel is the
        // south constraint.
        add(new javax.swing.JScrollPane(jTable1), text(0));

        javax.swing.JPanel jPanel1 = new javax.swing.JPanel();

        javax.swing.JButton jbUndo = new javax.swing.JButton();
        // Icons are loaded from the classpath next to this class, so a missing image resource
        // makes the panel's construction fail.
        Image imgI = new ImageIcon(this.getClass().getResource(text(1))).getImage();
        Image newImgI = imgI.getScaledInstance(12, 12, java.awt.Image.SCALE_SMOOTH);
        jbUndo.setIcon(new ImageIcon(newImgI));
        jbUndo.setText(labels.getLabel(text(2)));
        jbUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                doUndo();
            }
        });

        javax.swing.JButton jbSave = new javax.swing.JButton();
        imgI = new ImageIcon(this.getClass().getResource(text(3))).getImage();
        newImgI = imgI.getScaledInstance(12, 12, java.awt.Image.SCALE_SMOOTH);
        jbSave.setIcon(new ImageIcon(newImgI));
        jbSave.setText(labels.getLabel(text(4)));
        jbSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                doSave();
            }
        });

        javax.swing.JButton jbInsert = new javax.swing.JButton();
        imgI = new ImageIcon(this.getClass().getResource(text(5))).getImage();
        newImgI = imgI.getScaledInstance(14, 14, java.awt.Image.SCALE_SMOOTH);
        jbInsert.setIcon(new ImageIcon(newImgI));
        jbInsert.setText(labels.getLabel(text(6)));
        jbInsert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                doInsert();
            }
        });

        jPanel1.add(jbUndo);
        jPanel1.add(jbInsert);
        jPanel1.add(jbSave);
        add(jPanel1, text(7));
    }

    private void doSave() {
        try {
            // Asking JTable to edit an invalid cell first stops any active editor, so a value
            // still being typed is committed to the model before it is read.
            jTable1.editCellAt(-1, -1);
            // With no selected row, either the conversion or the model lookup throws, and the
            // catch block shows the save-error dialog.
            int row = jTable1.convertRowIndexToModel(jTable1.getSelectedRow());
            // Rows loaded from the database carry an Integer id, while rows added by doInsert
            // carry String placeholders, so a String id means the row was never saved and is
            // inserted.
            Integer vcId = ((defaultTableModel.getValueAt(row, 0)) instanceof String) ? null
                    : (Integer) defaultTableModel.getValueAt(row, 0);
            String vcLanguage = (String) defaultTableModel.getValueAt(row, 1);
            String vcDescrBreve = (String) defaultTableModel.getValueAt(row, 2);
            String vcDescrLunga = (String) defaultTableModel.getValueAt(row, 3);
            boolean valid = doValidate(vcDescrBreve, vcDescrLunga);
            // doValidate has already shown its warning, so an invalid row just stops the save
            // here.
            if (isZero(valid ? 1 : 0)){
                return;
            }
            // Se la lingua non è valorizzata si usa quella corrente
            if (!isNotNull(vcLanguage) || isNonZero(vcLanguage.isEmpty() ? 1 : 0)) {
                vcLanguage = MainView.getCurrLanguage().toUpperCase();
            }
            // The id stays null for new rows, so the model object and the insert-or-update choice
            // both follow from the same value.
            VoceCosto voceCostoModificato = new VoceCosto(vcId, vcLanguage, vcDescrBreve, vcDescrLunga);
            if (isNull(vcId)) {
                myDBManager.insert(voceCostoModificato);
            } else {
                myDBManager.update(voceCostoModificato);
            }
            refreshTable();
            // refreshTable catches its own errors, so this success toast still appears after a
            // write even if the reload that follows fails.
            new Toast.ToastSuccessful(labels.getLabel(text(20)),
                            labels.getLabel(text(21)), text(22), Toast.SHORT_DELAY);
        } catch (Exception ex) {
            // Reaches here for any failure in reading the row, in validation (for example a null
            // short description) or in the database call.
            JOptionPane.showMessageDialog(CrudVoceCosto.this, labels.getLabel(text(23)),
                    labels.getLabel(text(24)), JOptionPane.WARNING_MESSAGE);
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
        }
    }

    private boolean doValidate(final String vcDescrBreve, final String vcDescrLunga) {
        // Short descriptions longer than 4 characters are rejected: "ABCDE" has length 5, which
        // fails, while "" passes this check.
        if (isGreaterThan(vcDescrBreve.length(), 4)) {
            JOptionPane.showMessageDialog(CrudVoceCosto.this, labels.getLabel(text(25)),
                    labels.getLabel(text(26)), JOptionPane.WARNING_MESSAGE);
            return false;
        } else if (isNotNull(vcDescrLunga) && !isNonZero(vcDescrLunga.trim().isEmpty() ? 1 : 0)) {
            return true;
        }
        JOptionPane.showMessageDialog(CrudVoceCosto.this, labels.getLabel(text(27)),
                labels.getLabel(text(28)), JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * Method called to refresh the JTable with data from DB.
     */
    private void refreshTable() {
        try {
            // The model is emptied and listeners are notified before loading, so a failed query
            // leaves an empty table behind the error dialog.
            defaultTableModel = (DefaultTableModel) jTable1.getModel();
            defaultTableModel.getDataVector().clear();
            defaultTableModel.fireTableDataChanged();
            // Loads only the items for the current UI language.
            ArrayList<VoceCosto> elencoVociCosto = (ArrayList) myDBManager.selectAll(MainView.getCurrLanguage());
            elencoVociCosto
                    .stream()
                    .forEach(
                            voceCosto
                            -> {
                                // Each array has four values for five columns; DefaultTableModel
                                // pads the row, leaving the delete cell empty for its icon
                                // renderer.
                                defaultTableModel.
                                addRow(
                                        new Object[]{
                                    voceCosto.getVcId(),
                                    voceCosto.getVcLanguage(),
                                    voceCosto.getVcDescrBreve(),
                                    voceCosto.getVcDescrLunga()
                                });
                            }
                    );
            defaultTableModel.fireTableDataChanged();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(CrudVoceCosto.this, labels.getLabel(text(18)),
                    labels.getLabel(text(19)), JOptionPane.WARNING_MESSAGE);
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
        }
    }

    private void doDelete() {
        try {
            // Both dialogs must return 0 (YES_OPTION); closing a dialog or choosing No abandons
            // the delete.
            int scelta = JOptionPane.showConfirmDialog(CrudVoceCosto.this,
                    labels.getLabel(text(29)), labels.getLabel(text(30)), JOptionPane.YES_NO_OPTION);
            if (!isZero(scelta)) {
                return;
            }
            scelta = JOptionPane.showConfirmDialog(CrudVoceCosto.this,
                    labels.getLabel(text(31)), labels.getLabel(text(32)), JOptionPane.YES_NO_OPTION);
            if (!isZero(scelta)) {
                return;
            }

            jTable1.editCellAt(-1, -1);
            int row = jTable1.convertRowIndexToModel(jTable1.getSelectedRow());
            Integer vcId = (defaultTableModel.getValueAt(row, 0) instanceof String)
                    ? null : (Integer) defaultTableModel.getValueAt(row, 0);
            // An unsaved row has no id, so nothing is deleted in the database; the refresh below
            // still drops it from the table.
            if (isNotNull(vcId)) {
                // The delete is keyed by both the id and the current UI language.
                myDBManager.delete(vcId, MainView.getCurrLanguage());
            }
            refreshTable();
            new Toast.ToastSuccessful(labels.getLabel(text(33)),
                    labels.getLabel(text(34)), text(35), Toast.SHORT_DELAY);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(CrudVoceCosto.this, labels.getLabel(text(36)),
                    labels.getLabel(text(37)), JOptionPane.WARNING_MESSAGE);
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
        }
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot override it. It also
     * replaces any earlier model.
     */
    public final void setUpJTableModel() {

        defaultTableModel = new javax.swing.table.DefaultTableModel();
        jTable1.setModel(defaultTableModel);

        jTable1.setDefaultRenderer(Object.class, new MyTableRenderer());
        jTable1.getTableHeader().setReorderingAllowed(false);

        // Intestazioni colonne
        defaultTableModel.addColumn(labels.getLabel(text(8)));
        // Header labels become the column identifiers, so getColumn, hideColumn and setMaxWidth
        // must look columns up by the same localized labels.
        defaultTableModel.addColumn(labels.getLabel(text(9)));
        defaultTableModel.addColumn(labels.getLabel(text(10)));
        defaultTableModel.addColumn(labels.getLabel(text(11)));
        defaultTableModel.addColumn(labels.getLabel(text(12)));

        jTable1.getColumn(labels.getLabel(text(13)))
                .setCellRenderer(new DeleteIconRenderer(jTable1.getRowHeight(), labels.getLabel(text(14))));

        // Nascondere colonne
        UtilityComponent.hideColumn(jTable1, labels.getLabel(text(15)));
        // Hiding affects only the view; doSave and doDelete still read id and language from model
        // columns 0 and 1.
        UtilityComponent.hideColumn(jTable1, labels.getLabel(text(16)));

        // Fissare larghezza massima colonna
        UtilityComponent.setMaxWidth(jTable1, labels.getLabel(text(17)), 25);

        // Loads the initial data; it relies on myDBManager already being set by the constructor.
        refreshTable();
    }

    private void doInsert() {
        // The placeholders are Strings, which is what marks this row as new for doSave.
        defaultTableModel.addRow(
                new Object[]{text(38), text(39), text(40), text(41)});
        int row = defaultTableModel.getRowCount() - 1;
        // The new row is last in the model, but the sorter may show it elsewhere, so it is
        // converted to a view index before being selected for doSave.
        row = jTable1.convertRowIndexToView(row);
        jTable1.setRowSelectionInterval(row, row);
    }

    public void doUndo() {
        // Drops unsaved edits and inserted rows by reloading everything from the database.
        refreshTable();
    }

    /**
     * Label key of the column whose click deletes the selected row.
     */
    private static final String DELETE_COLUMN_KEY = "ELIMINA";

    /**
     * Holds the layout constraints, resource paths and label keys that text() returns by index.
     * Some keys repeat under several indices because each call site uses its own index.
     */
    private static final String[] STRINGS;
    static {
        String[] strings = new String[42];
        strings[0] = "Center";
        strings[1] = "/images/undo.png";
        strings[2] = "ANNULLA";
        strings[3] = "/images/save.png";
        strings[4] = "SALVA";
        strings[5] = "/images/add.png";
        strings[6] = "NUOVO";
        strings[7] = "South";
        strings[8] = "ID";
        strings[9] = "LINGUA";
        strings[10] = "DESCRIZIONE_BREVE";
        strings[11] = "DESCRIZIONE_LUNGA";
        strings[12] = "ELIMINA";
        strings[13] = "ELIMINA";
        strings[14] = "ELIMINA_RIGA";
        strings[15] = "ID";
        strings[16] = "LINGUA";
        strings[17] = "ELIMINA";
        strings[18] = "MSG_ERRORE_CARICAMENTO_DATI";
        strings[19] = "ERRORE";
        strings[20] = "OPERAZIONE_COMPLETATA";
        strings[21] = "MSG_SALVATAGGIO_OK";
        strings[22] = "/images/ok.png";
        strings[23] = "MSG_ERRORE_SALVATAGGIO";
        strings[24] = "ERRORE";
        strings[25] = "MSG_DESCRIZIONE_BREVE_MAX_4";
        strings[26] = "ATTENZIONE";
        strings[27] = "MSG_DESCRIZIONE_LUNGA_OBBLIGATORIA";
        strings[28] = "ATTENZIONE";
        strings[29] = "MSG_CONFERMA_ELIMINAZIONE";
        strings[30] = "CONFERMA";
        strings[31] = "MSG_CONFERMA_ELIMINAZIONE_DEFINITIVA";
        strings[32] = "CONFERMA";
        strings[33] = "OPERAZIONE_COMPLETATA";
        strings[34] = "MSG_ELIMINAZIONE_OK";
        strings[35] = "/images/ok.png";
        strings[36] = "MSG_ERRORE_ELIMINAZIONE";
        strings[37] = "ERRORE";
        strings[38] = "";
        strings[39] = "";
        strings[40] = "";
        strings[41] = "";
        STRINGS = strings;
    }

    private static String text(final int index) {
        return STRINGS[index];
    }

    /**
     * Decrypts a Base64 string with a key derived from the digest of the given key.
     */
    private static String decrypt(final String data, final String key) {
        try {
            // The UTF-8 key is hashed and the digest is used as the secret key. The Base64 input
            // is decoded and decrypted, and any exception is printed, with null returned.
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(
                                    java.nio.charset.StandardCharsets.UTF_8)),
                    "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    data.getBytes(java.nio.charset.StandardCharsets.UTF_8))),
                    java.nio.charset.StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts a Base64 string with DES, using the first 8 bytes of the key digest.
     */
    private static String desDecrypt(final String data, final String key) {
        try {
            // The digest is cut to its first 8 bytes because a DES key is 8 bytes long.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes a Base64 string and XORs each character with the key characters.
     */
    private static String xorDecode(final String data, final String key) {
        final String decoded = new String(
                Base64.getDecoder().decode(data.getBytes(
                                java.nio.charset.StandardCharsets.UTF_8)),
                java.nio.charset.StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        // Key characters repeat cyclically: with a two-character key, characters 0, 2, 4 use the
        // first key character and 1, 3, 5 use the second. An empty key makes the modulo throw
        // ArithmeticException once there is data.
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = decoded.toCharArray();
        int length = chars.length;
        int i = 0;
        while (isLessThan(i, length)) {
            char ch = chars[i];
            result.append((char) (ch
                    ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            i++;
            "".length();
        }
        return String.valueOf(result);
    }

    /**
     * These comparison helpers stand in for inline operators elsewhere in the class.
     */
    private static boolean isLessThan(final int i, final int j) {
        return i < j;
    }

    /**
     * Also tests JOptionPane results in doDelete, where 0 means YES_OPTION.
     */
    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isGreaterThan(final int i, final int j) {
        return i > j;
    }

    private static boolean isNull(Object i) {
        return i == null;
    }

    private static boolean isNotNull(Object i) {
        return i != null;
    }
}
