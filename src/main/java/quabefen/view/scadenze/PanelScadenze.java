/*
 * Shows a filterable table of deadline records (scadenze) in a Swing panel, lets the user open the
 * property record behind a clicked row, and exports the deadlines to an Excel file. The
 * constructor builds the components in initPanel, defines the columns in setUpJTableModel, then
 * fills the rows in refreshTable. Changing the type combo box or pressing the search button also
 * runs refreshTable, which queries ScadenzeDBManager with the selected type code and the current
 * language. A mouse click copies the clicked row into rowSelected; a double click or the open
 * button then passes it to an UpdateImmobile dialog. Every layout value, resource path and label
 * key is read from the static tables constantInts and stringConstants, which the static block at
 * the end fills before any instance exists.
 */
package quabefen.view.scadenze;

import quabefen.database.DataBaseInfoManager;
import quabefen.database.immobile.ImmobileDBManager;
import quabefen.database.immobile.interfaces.ICommunicator;
import quabefen.database.scadenze.ScadenzeDBManager;
import quabefen.model.Immobile;
import quabefen.model.Scadenza;
import quabefen.report.ManagerPrint;
import quabefen.view.MainView;
import quabefen.view.immobile.UpdateImmobile;
import quabefen.view.utils.Labels;
import quabefen.view.utils.MyComboItemString;
import quabefen.view.utils.MyTableRenderer;
import quabefen.view.utils.ProgressDialog;
import quabefen.view.utils.UtilityComponent;
import quabefen.view.utils.UtilityMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PanelScadenze extends JPanel
{

  private static final long serialVersionUID = 1L;

  /**
   * One query manager per panel; only refreshTable uses it, once for each refresh.
   */
  private ScadenzeDBManager myDBManager = new ScadenzeDBManager();
  /**
   * setUpJTableModel creates this model and refreshTable reads it back from jTable1, so both refer
   * to the model the table shows.
   */
  private DefaultTableModel defaultTableModel;

  private JButton btnApri;
  private JButton jButtonCerca;
  private JComboBox<MyComboItemString> cbxTipoScadenza;

  private JLabel lblTitleScadenze;
  private JTable jTable1;
  /**
   * doChangeLanguage replaces this with a Labels for the new locale, and every later lookup,
   * including those in the print worker, uses the replacement.
   */
  private Labels labels;
  /**
   * Stays null until setCommunicator is called; doApri passes it unchanged to each UpdateImmobile
   * it opens, so it should be set before the user can open a row.
   */
  private ICommunicator mainCommunicator;
  private JLabel lblFiltraPerTipoScadenza;

  private JPanel panelForm;
  /**
   * Holds the last row clicked, rebuilt by doSelectRow and read by doApri. It is null until the
   * first click and is not cleared by refreshTable, so after a refresh it can describe a row that
   * is no longer shown.
   */
  private Scadenza rowSelected;


  private static final Logger LOGGER = Logger.getLogger(PanelScadenze.class.getName());


  private void initPanel()
  {
    // Builds the header form (null layout, absolute bounds) and the table panel, then places them
    // in the North and Center regions of this panel's BorderLayout. It reads labels, so labels
    // must be set before this runs.
    setLayout(new BorderLayout(constantInts[0], constantInts[0]));

    JPanel panel = new JPanel();
    panel.setBorder(new EmptyBorder(constantInts[0], constantInts[1], constantInts[0], constantInts[0]));
    panel.setBackground(Color.WHITE);

    panelForm = new JPanel();
    panelForm.setBorder(new EmptyBorder(constantInts[0], constantInts[1], constantInts[0], constantInts[0]));
    panelForm.setBackground(Color.WHITE);
    // With a null layout the children set their own bounds, so the explicit preferred size gives
    // BorderLayout a height for the North region.
    panelForm.setLayout(null);
    panelForm.setPreferredSize(new Dimension(constantInts[2], constantInts[3]));


    JScrollPane jScrollPane1 = new JScrollPane();

    // The scroll pane is the only child of the GroupLayout, with the same size bounds on both
    // axes, so it fills and stretches with the panel.
    GroupLayout jPanelJTableLayout = new GroupLayout(panel);

    jPanelJTableLayout.setHorizontalGroup(jPanelJTableLayout

        .createParallelGroup(GroupLayout.Alignment.LEADING)

        .addComponent(jScrollPane1, constantInts[4], constantInts[4], constantInts[5]));

    jPanelJTableLayout.setVerticalGroup(jPanelJTableLayout

        .createParallelGroup(GroupLayout.Alignment.TRAILING)

        .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, constantInts[4], constantInts[4], constantInts[5]));


    // Every cell gets the same answer from isCellEditable: a cell is editable only if the value
    // stored by initEditableFlag is non-zero. The flag is static, so it is shared by every
    // instance of this anonymous table class.
    jTable1 = new JTable()
    {
      private static final long serialVersionUID = 1L;

      private static int[] editableFlag;

      static
      {
        initEditableFlag();
      }

      private static void initEditableFlag()
      {
        editableFlag = new int[1];
        editableFlag[0] = (209 + 94 - 119 + 60 ^ 134 + 140 - 113 + 0)
            & (225 + 126 - 227 + 109 ^ 52 + 125 - 24 + 35 ^ -" ".length());
      }

      @Override
      public boolean isCellEditable(int aRow, int aColumn)
      {
        return editableFlag[0] != 0;
      }
    };

    jTable1.setBackground(Color.WHITE);
    jTable1.setSelectionBackground(UtilityComponent.getBackGroundColor());
    jTable1.setRowHeight(UtilityComponent.getTableRowHeight());

    // The auto-created row sorter lets users sort by header click; rowAtPoint and getValueAt both
    // work in view row indexes, so doSelectRow reads the sorted row that was actually clicked.
    jTable1.setAutoCreateRowSorter(constantInts[6] != 0);
    jTable1.setAutoResizeMode(constantInts[7]);
    // Each click, single or double, refreshes rowSelected from the row under the pointer. Keyboard
    // selection never reaches doSelectRow, so the open button acts on the last clicked row, not on
    // the table's selection.
    jTable1.addMouseListener(new MouseAdapter()
    {

      // The click count that triggers doApri, shared by every instance of this listener class and
      // set once in its static block.
      private static int[] doubleClickCount;

      static
      {
        initDoubleClickCount();
      }

      private static boolean isEqual(int aFirst, int aSecond)
      {
        return aFirst == aSecond;
      }

      private static void initDoubleClickCount()
      {
        doubleClickCount = new int[1];
        doubleClickCount[0] = "  ".length();
      }

      @Override
      public void mouseClicked(MouseEvent aMouseEv)
      {
        // On a matching click count the row is copied first, so doApri sees the row just clicked
        // rather than the previous one.
        if (isEqual(aMouseEv.getClickCount(), doubleClickCount[0]))
        {
          // A click below the last row gives -1 from rowAtPoint; getValueAt then throws inside
          // doSelectRow, which shows its selection message, and doApri runs with the partly filled
          // rowSelected left by that attempt.
          doSelectRow(jTable1.rowAtPoint(aMouseEv.getPoint()));
          doApri();
        }
        else
        {
          doSelectRow(jTable1.rowAtPoint(aMouseEv.getPoint()));
        }
      }
    });

    UtilityComponent.setHeaderAlign(jTable1, constantInts[0]);
    jScrollPane1.setColumnHeaderView(jTable1);
    jScrollPane1.setViewportView(jTable1);
    panel.setLayout(jPanelJTableLayout);

    // The form panel goes in the North region ("North" in the string table).
    add(panelForm, stringConstants[constantInts[0]]);

    lblFiltraPerTipoScadenza = new JLabel();
    lblFiltraPerTipoScadenza.setText(labels.getLabel(stringConstants[constantInts[6]]));
    lblFiltraPerTipoScadenza.setHorizontalAlignment(constantInts[7]);
    lblFiltraPerTipoScadenza.setBounds(constantInts[8], constantInts[9], constantInts[10], constantInts[11]);
    panelForm.add(lblFiltraPerTipoScadenza);

    jButtonCerca = new JButton();

    // The icon path is an absolute classpath path. If the resource is missing, getResource returns
    // null, ImageIcon throws, and the constructor's catch logs it with the panel only partly
    // built; the same holds for the other icons.
    ImageIcon imageIconCerca = new ImageIcon(getClass().getResource(stringConstants[constantInts[12]]));
    Image imageCerca = imageIconCerca.getImage().getScaledInstance(constantInts[13], constantInts[13], constantInts[7]);
    jButtonCerca.setIcon(new ImageIcon(imageCerca));

    jButtonCerca.setText(labels.getLabel(stringConstants[constantInts[14]]));

    jButtonCerca.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aEvt)
      {
        doCerca();
      }
    });

    jButtonCerca.setBounds(constantInts[15], constantInts[16], constantInts[17], constantInts[18]);
    panelForm.add(jButtonCerca);

    lblTitleScadenze = new JLabel();

    lblTitleScadenze.setText(labels.getLabel(stringConstants[constantInts[7]]));
    lblTitleScadenze.setFont(new Font(stringConstants[constantInts[19]], constantInts[0], constantInts[20]));
    lblTitleScadenze.setBounds(constantInts[21], constantInts[11], constantInts[22], constantInts[23]);
    panelForm.add(lblTitleScadenze);

    JSeparator jSeparator1 = new JSeparator();
    jSeparator1.setBounds(constantInts[0], constantInts[24], constantInts[25], constantInts[12]);
    panelForm.add(jSeparator1);

    ImageIcon iconOpen = new ImageIcon(getClass().getResource(stringConstants[constantInts[26]]));
    Image imgOpen = iconOpen.getImage().getScaledInstance(constantInts[13], constantInts[13], constantInts[7]);
    btnApri = new JButton();
    btnApri.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aE)
      {
        doApri();
      }
    });

    btnApri.setIcon(new ImageIcon(imgOpen));

    btnApri.setText(labels.getLabel(stringConstants[constantInts[27]]));
    btnApri.setBounds(constantInts[28], constantInts[16], constantInts[17], constantInts[18]);
    panelForm.add(btnApri);

    cbxTipoScadenza = new JComboBox<>();
    // Every selection change in the combo box reruns the query, so the search button and the combo
    // both reach refreshTable through doCerca.
    cbxTipoScadenza.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent aE)
      {
        doCerca();
      }
    });

    cbxTipoScadenza.setBackground(Color.WHITE);
    cbxTipoScadenza.setBounds(constantInts[29], constantInts[9], constantInts[30], constantInts[11]);
    // The first item is built from raw string-table entries; each following item pairs a deadline
    // type code with its localized label, both taken from the string table (for example code
    // SCAD_LOC_PAG with the label for key SCAD_LOC_PAG). refreshTable sends the selected item's
    // code to the database.
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[31]], stringConstants[constantInts[32]]));
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[1]], labels.getLabel(stringConstants[constantInts[24]])));
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[33]], labels.getLabel(stringConstants[constantInts[34]])));
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[13]], labels.getLabel(stringConstants[constantInts[35]])));
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[36]], labels.getLabel(stringConstants[constantInts[37]])));
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[38]], labels.getLabel(stringConstants[constantInts[39]])));

    panelForm.add(cbxTipoScadenza);

    ImageIcon icon = new ImageIcon(getClass().getResource(stringConstants[constantInts[11]]));
    JLabel lblImageIcon = new JLabel();
    // The bounds must be set before the scaling below, because the image is scaled to this label's
    // width and height.
    lblImageIcon.setBounds(constantInts[1], constantInts[24], constantInts[40], constantInts[41]);

    Image img = icon.getImage().getScaledInstance(lblImageIcon.getWidth(), lblImageIcon.getHeight(), constantInts[7]);
    lblImageIcon.setIcon(new ImageIcon(img));
    panelForm.add(lblImageIcon);

    JButton btnStampa = new JButton();

    // The print button first checks DataBaseInfoManager.requiredUpdate(): when it returns true,
    // the update message is shown and no export is started.
    btnStampa.addActionListener(new ActionListener()
    {
      private static boolean isNonZero(int aValue)
      {
        return aValue != 0;
      }

      @Override
      public void actionPerformed(ActionEvent aE)
      {
        if (isNonZero(DataBaseInfoManager.requiredUpdate()!=false?1:0))
        {
          // Inside the listener, this refers to the listener, so getMyComponent supplies the panel
          // as the dialog's parent.
          UtilityMessage.showMessageRequiredUpdate(labels, getMyComponent());
          return;
        }
        doStampa();
      }
    });

    ImageIcon iconPrint = new ImageIcon(getClass().getResource(stringConstants[constantInts[42]]));
    Image imgPrint = iconPrint.getImage().getScaledInstance(constantInts[33], constantInts[33], constantInts[7]);

    btnStampa.setIcon(new ImageIcon(imgPrint));

    btnStampa.setText(labels.getLabel(stringConstants[constantInts[43]]));
    btnStampa.setBounds(constantInts[44], constantInts[16], constantInts[17], constantInts[18]);
    panelForm.add(btnStampa);


    // The table panel fills the Center region ("Center" in the string table) and takes all space
    // left below the form.
    add(panel, stringConstants[constantInts[18]]);
  }

  private static boolean isPositive(int aValue)
  {
    return aValue > 0;
  }

  /**
   * Reloads labels for MainView's current language, then resets the title, filter label, button
   * texts, combo items and column headers, and finally requeries so the localized type and month
   * columns use the new language.
   */
  public void doChangeLanguage()
  {
    labels = new Labels(new Locale(MainView.getCurrLanguage()));

    lblTitleScadenze.setText(labels.getLabel(stringConstants[constantInts[16]]));
    lblFiltraPerTipoScadenza.setText(labels.getLabel(stringConstants[constantInts[9]]));

    btnApri.setText(labels.getLabel(stringConstants[constantInts[75]]));
    jButtonCerca.setText(labels.getLabel(stringConstants[constantInts[76]]));

    // The items are rebuilt rather than relabeled, so the earlier selection is lost and the combo
    // goes back to its first item.
    cbxTipoScadenza.removeAllItems();
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[77]], stringConstants[constantInts[78]]));
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[79]], labels.getLabel(stringConstants[constantInts[80]])));
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[81]], labels.getLabel(stringConstants[constantInts[82]])));
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[83]], labels.getLabel(stringConstants[constantInts[84]])));
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[41]], labels.getLabel(stringConstants[constantInts[85]])));
    cbxTipoScadenza.addItem(new MyComboItemString(stringConstants[constantInts[86]], labels.getLabel(stringConstants[constantInts[87]])));

    // The header block assumes the column model still has the 13 columns in the order
    // setUpJTableModel added them; it renames them by position from index constantInts[0] upward.
    if (isPositive(jTable1.getColumnModel().getColumnCount()))
    {
      int colCounter = constantInts[0];
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[40]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[88]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[89]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[90]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[91]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[92]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[93]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[94]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[95]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[96]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[97]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[3]]));
      colCounter++;
      jTable1.getColumnModel().getColumn(colCounter).setHeaderValue(labels.getLabel(stringConstants[constantInts[98]]));
      colCounter++;
      jTable1.getTableHeader().repaint();
    }

    // Rows must be refetched because columns 8 and 10 store already translated text, which a
    // header change alone would not update.
    refreshTable();

    invalidate();
  }


  /**
   * Stores the communicator that doApri hands to each UpdateImmobile dialog.
   */
  public void setCommunicator(ICommunicator aCommunicator)
  {
    mainCommunicator = aCommunicator;
  }


  /**
   * Copies the first 12 cells of a view row into a new Scadenza by position, so the order here
   * must match the column order in setUpJTableModel and the row layout in refreshTable. The first
   * six cells are cast to Long and the rest to String; a different stored type or an invalid row
   * throws, and the catch shows the selection error and logs it.
   */
  private void doSelectRow(int aRow)
  {
    try
    {
      // rowSelected is replaced before any cell is read, so after a failure it keeps the fresh
      // object filled only up to the failing column, not the previous row.
      rowSelected = new Scadenza();
      int colCounter = constantInts[0];
      rowSelected.setIdImmobile((Long) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
      rowSelected.setCampoCod1((Long) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
      rowSelected.setLocProgrPaga((Long) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
      rowSelected.setCampoCod2((Long) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
      rowSelected.setCondoProgrPaga((Long) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
      rowSelected.setPromemoriaProgr((Long) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
      // Column 6 holds the raw type code; column 8, read below, holds its localized text.
      rowSelected.setTipoScadenza((String) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
      rowSelected.setDescrImmobile((String) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
      rowSelected.setTipoScadenzaDescr((String) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
      // Column 9 is the raw month code and column 10 its localized name; column 12 (description)
      // is not read back.
      rowSelected.setMese((String) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
      rowSelected.setMeseDescr((String) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
      rowSelected.setAnno((String) jTable1.getValueAt(aRow, colCounter));
      colCounter++;
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(this, labels.getLabel(stringConstants[constantInts[71]]), labels.getLabel(stringConstants[constantInts[72]]), constantInts[12]);
      LOGGER.log(Level.ERROR, e.getMessage(), e);
    }
  }


  /**
   * Empties the model, then, if the combo has a selection, loads the deadlines for that type code
   * in the current language and appends one 13-value row per record in the same order as the
   * columns. With no selection the table stays empty. Any exception is only logged, so a failure
   * partway leaves the rows added so far.
   */
  private void refreshTable()
  {
    try
    {

      defaultTableModel = (DefaultTableModel) jTable1.getModel();
      // svuota la tabella
      defaultTableModel.getDataVector().clear();
      // Clearing the data vector directly does not notify the table, so this event is what makes
      // the view and the row sorter drop the old rows.
      defaultTableModel.fireTableDataChanged();
      if (isNotNull(cbxTipoScadenza.getSelectedItem()))
      {
        ArrayList<Scadenza> arrScadenze = myDBManager.select(((((MyComboItemString) cbxTipoScadenza.getSelectedItem()).getCode())), MainView.getCurrLanguage());
        Scadenza scadenza = null;
        int size = arrScadenze.size();

        // Runs while recCount < size; an empty result adds no rows.
        for (int recCount = 0; !isAtLeast(recCount, size); recCount++)
        {
          scadenza = arrScadenze.get(recCount);

          // The month label key is the "MESE_" prefix plus the record's month value, for example a
          // month of "3" gives the key MESE_3. The type label uses the type code itself as the
          // key.
          defaultTableModel.addRow(new Object[] { scadenza.getIdImmobile(),
              scadenza.getCampoCod1(),
              scadenza.getLocProgrPaga(),
              scadenza.getCampoCod2(),
              scadenza.getCondoProgrPaga(),
              scadenza.getPromemoriaProgr(),
              scadenza.getTipoScadenza(),
              scadenza.getDescrImmobile(),
              labels.getLabel(scadenza.getTipoScadenza()),
              scadenza.getMese(),
              labels.getLabel(stringConstants[constantInts[70]] + (scadenza.getMese())),
              scadenza.getAnno(),
              scadenza.getDescrScadenza(labels)
          });
        }

        // One change event after all rows are added, on top of those addRow fires per row.
        defaultTableModel.fireTableDataChanged();
      }
    }
    catch (Exception e)
    {

      LOGGER.log(Level.ERROR, e.getMessage(), e);
    }
  }

  /**
   * Lets anonymous listeners reach the panel, where this would mean the listener.
   */
  private Component getMyComponent()
  {
    return this;
  }

  private static boolean isNotNull(Object aObject)
  {
    return aObject != null;
  }

  /**
   * Used negated as the loop test in refreshTable, so the loop continues while the first argument
   * is below the second.
   */
  private static boolean isAtLeast(int aFirst, int aSecond)
  {
    return aFirst >= aSecond;
  }

  /**
   * Installs a fresh model with 13 columns whose headers are the localized labels. It then hides
   * eight bookkeeping columns and sets minimum widths on three visible ones, locating each by its
   * localized header text. It must run after initPanel, which creates jTable1, and before
   * refreshTable, whose rows must match these columns.
   */
  public final void setUpJTableModel()
  {
    defaultTableModel = new DefaultTableModel();
    jTable1.setModel(defaultTableModel);
    jTable1.setDefaultRenderer(Object.class, new MyTableRenderer());
    // Header dragging is controlled here because doSelectRow and doChangeLanguage address columns
    // by position.
    jTable1.getTableHeader().setReorderingAllowed(constantInts[0] != 0);

    // Columns in order: property id, CAMPO_COD1, LOC_PROGR_PAGA, CAMPO_COD2, CONDO_PROGR_PAGA,
    // PROMEMORIA_PROGR, type code, property, type, month code, month, year, description;
    // refreshTable and doSelectRow depend on this order.
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[45]]));
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[46]]));
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[47]]));
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[48]]));
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[49]]));
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[20]]));

    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[50]]));
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[51]]));
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[52]]));
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[53]]));
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[54]]));
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[23]]));
    defaultTableModel.addColumn(labels.getLabel(stringConstants[constantInts[55]]));


    // Columns are found by header text, so these lookups must use the same labels instance that
    // built the headers just above.
    UtilityComponent.hideColumn(jTable1, labels.getLabel(stringConstants[constantInts[56]]));
    UtilityComponent.hideColumn(jTable1, labels.getLabel(stringConstants[constantInts[57]]));
    UtilityComponent.hideColumn(jTable1, labels.getLabel(stringConstants[constantInts[58]]));
    UtilityComponent.hideColumn(jTable1, labels.getLabel(stringConstants[constantInts[59]]));
    UtilityComponent.hideColumn(jTable1, labels.getLabel(stringConstants[constantInts[60]]));
    UtilityComponent.hideColumn(jTable1, labels.getLabel(stringConstants[constantInts[61]]));
    UtilityComponent.hideColumn(jTable1, labels.getLabel(stringConstants[constantInts[62]]));
    UtilityComponent.hideColumn(jTable1, labels.getLabel(stringConstants[constantInts[63]]));

    UtilityComponent.setMinWidth(jTable1, labels.getLabel(stringConstants[constantInts[64]]), constantInts[65]);
    UtilityComponent.setMinWidth(jTable1, labels.getLabel(stringConstants[constantInts[66]]), constantInts[67]);
    UtilityComponent.setMinWidth(jTable1, labels.getLabel(stringConstants[constantInts[68]]), constantInts[69]);

  }


  /**
   * Builds the Excel export on a background thread and opens it with the desktop's default
   * application while a progress dialog is shown.
   */
  private void doStampa()
  {

    final ProgressDialog progressDlg = new ProgressDialog(labels, null);

    SwingWorker<Void, Void> mySwingWorker = new SwingWorker<Void, Void>()
    {
      // Runs off the event thread; any exception from building or opening the file is kept by the
      // SwingWorker and rethrown by get() in done.
      @Override
      protected Void doInBackground() throws Exception
      {
        File file = ManagerPrint.printExcelScadenze(labels);
        Desktop desktop = Desktop.getDesktop();
        desktop.open(file);
        return null;
      } // end doInBackground

      // done runs on the event thread after doInBackground finishes or fails; the dialog is
      // disposed first, then get() surfaces any background exception, which is logged and shown as
      // a print error.
      @Override
      protected void done()
      {

        progressDlg.dispose();
        try
        {
          get();
        }
        catch (Exception e)
        {
          LOGGER.log(Level.ERROR, e.getMessage(), e);
          JOptionPane.showMessageDialog(PanelScadenze.this, labels.getLabel("MSG_ERRORE_STAMPA"), labels.getLabel("ERRORE"), JOptionPane.ERROR_MESSAGE);
        }
      }
    };

    // The worker is started before the dialog is shown; done disposes the dialog once the work
    // ends.
    mySwingWorker.execute();
    progressDlg.setVisible(constantInts[6] != 0);
  }


  /**
   * Opens the property dialog for rowSelected: it loads the properties matching the row's property
   * id, takes the one at index constantInts[0], wires the communicator, opens the details tied to
   * this deadline, then shows the dialog. Without a clicked row it does nothing; an empty result
   * makes get throw, and the catch shows the opening error and logs it.
   */
  private void doApri()
  {
    try
    {
      if (!isNotNull(rowSelected))
      {
        return;
      }

      ImmobileDBManager immobileDBManager = new ImmobileDBManager();

      // The second argument is passed as null; only the property id from the clicked row narrows
      // the query.
      ArrayList<Immobile> arrImmobile = immobileDBManager.select(rowSelected.getIdImmobile(), null);

      UpdateImmobile updImmobile = new UpdateImmobile(arrImmobile.get(constantInts[0]), this);
      updImmobile.setCommunicator(mainCommunicator);
      // Details are loaded before setVisible, so they are in place when the dialog appears.
      updImmobile.openDettagliFromScadenza(rowSelected);

      updImmobile.setVisible(constantInts[6] != 0);
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(this, labels.getLabel(stringConstants[constantInts[73]]), labels.getLabel(stringConstants[constantInts[74]]), constantInts[12]);
      LOGGER.log(Level.ERROR, e.getMessage(), e);
    }

  }

  /**
   * Public entry point for requerying; the search button and the combo box both call it.
   */
  public void doCerca()
  {
    refreshTable();
  }

  /**
   * Order matters: labels first (initPanel and setUpJTableModel read it), then components, then
   * columns, then data. Any exception is only logged, leaving a partly built panel.
   */
  public PanelScadenze()
  {
    try
    {
      labels = new Labels(new Locale(MainView.getCurrLanguage()));
      setBackground(Color.WHITE);

      initPanel();
      setUpJTableModel();
      refreshTable();
    }
    catch (Exception ex1)
    {
      LOGGER.log(Level.ERROR, ex1.getMessage(), ex1);
    }
  }


  /**
   * Filled once by the static block below; each index used anywhere in the class must be assigned
   * in initConstantInts.
   */
  private static int[] constantInts;
  /**
   * Sized and filled in initStringConstants; slots that are never assigned stay null.
   */
  private static String[] stringConstants;

  private static String decryptDesKeyed(String encryptedText, String keyText)
  {
    String decryptedText = null;
    try
    {
      MessageDigest digest = MessageDigest.getInstance("");
      byte[] keyBytes = digest.digest(keyText.getBytes(StandardCharsets.UTF_8));
      SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, constantInts[31]), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(constantInts[12], keySpec);
      byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
      byte[] decryptedBytes = cipher.doFinal(decodedBytes);
      decryptedText = new String(decryptedBytes, StandardCharsets.UTF_8);
    }
    catch (Exception aEx)
    {
      aEx.printStackTrace();
    }
    return decryptedText;
  }

  private static String decryptDesUnkeyed(String encryptedText, String keyText)
  {
    String decryptedText = null;
    try
    {
      MessageDigest digest = MessageDigest.getInstance("");
      byte[] keyBytes = digest.digest(keyText.getBytes(StandardCharsets.UTF_8));
      SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(constantInts[12], keySpec);
      byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
      byte[] decryptedBytes = cipher.doFinal(decodedBytes);
      decryptedText = new String(decryptedBytes, StandardCharsets.UTF_8);
    }
    catch (Exception aEx)
    {
      aEx.printStackTrace();
    }
    return decryptedText;
  }

  private static boolean isLess(int aFirst, int aSecond)
  {
    return aFirst < aSecond;
  }

  private static String xorDecode(String encryptedText, String keyText)
  {
    encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)),
        StandardCharsets.UTF_8);
    StringBuilder decodedText = new StringBuilder();
    char[] keyChars = keyText.toCharArray();
    int keyIndex = constantInts[0];
    char[] charArray = encryptedText.toCharArray();
    int len = charArray.length;

    for (int i = constantInts[0]; isLess(i, len); i++)
    {
      char c = charArray[i];
      char decChar = (char) (c ^ keyChars[keyIndex % keyChars.length]);
      decodedText.append(decChar);
      keyIndex++;
    }
    return String.valueOf(decodedText);
  }

  // table of the numeric constants used by the panel
  private static void initConstantInts()
  {
    // Every entry is computed from a constant expression at class load; the same index serves
    // layout bounds, flags and lookups into stringConstants, so changing one value can affect
    // several unrelated places.
    constantInts = new int[100];
    constantInts[0] = (57 + 2 - 14 + 185 ^ 137 + 18 - 13 + 50) & (0xb4 ^ 0xbf ^ (0x80 ^ 0xad) ^ -" ".length());
    constantInts[1] = 0x64 ^ 0x33 ^ (0x35 ^ 0x68);
    constantInts[2] = ~0x5a0a & 0x5f0a;
    constantInts[3] = 0xe2 ^ 0xbe ^ (0x8a ^ 0x86);
    constantInts[4] = -" ".length();
    constantInts[5] = ~0 & 0x7fff;
    constantInts[6] = " ".length();
    constantInts[7] = 0x90 ^ 0x94;
    constantInts[8] = 0x52 ^ 6;
    constantInts[9] = 0x19 ^ 0x1c ^ (0x32 ^ 1);
    constantInts[10] = ~0x4e80 & 0x4ffc;
    constantInts[11] = 0x77 ^ 0x63;
    constantInts[12] = "  ".length();
    constantInts[13] = 129 + 48 - 69 + 34 ^ 0 + 66 - 35 + 97;
    constantInts[14] = "   ".length();
    constantInts[15] = -(~0x308 & 0x5fdc) & (~0x200c & 0x7fdf);
    constantInts[16] = 0x1f ^ 0x51 ^ (0xd3 ^ 0xa8);
    constantInts[17] = 0xcb ^ 0xbf;
    constantInts[18] = 0x7a ^ 0x10 ^ (0x49 ^ 0x34);
    constantInts[19] = 0x50 ^ 0x55;
    constantInts[20] = 0xc5 ^ 0x80 ^ (0xc5 ^ 0x9d);
    constantInts[21] = 0xee ^ 0xb3;
    constantInts[22] = -(~0x416a & 0x6fef) & (~0x5020 & 0x7fff);
    constantInts[23] = 0xc ^ 0x2f;
    constantInts[24] = 0x22 ^ 3 ^ (0x34 ^ 0x1e);
    constantInts[25] = ~0x7409 & 0x7ef9;
    constantInts[26] = 0x7b ^ 0x35 ^ (0 ^ 0x48);
    constantInts[27] = 0x2d ^ 0x62 ^ (0x49 ^ 1);
    constantInts[28] = -(~0x235 & 0x3a3f) & (~0x80 & 0x3bff);
    constantInts[29] = ~0x6c2c & 0x6dff;
    constantInts[30] = -(~0x920 & 0x6bf5) & (~0x1002 & 0x73ff);
    constantInts[31] = 0x3d ^ 0x35;
    constantInts[32] = 0x15 ^ 0x62 ^ (0x12 ^ 0x6c);
    constantInts[33] = 97 + 51 - 106 + 101 ^ 24 + 112 - 86 + 81;
    constantInts[34] = 0x9c ^ 0x92 ^ "   ".length();
    constantInts[35] = 0x3f ^ 0x30;
    constantInts[36] = 71 + 133 - 166 + 100 ^ 78 + 10 - 71 + 137;
    constantInts[37] = 0x1e ^ 0xf;
    constantInts[38] = 12 + 12 - -68 + 65 ^ 2 + 139 - 122 + 124;
    constantInts[39] = 28 + 9 - -77 + 38 ^ 134 + 19 - 87 + 73;
    constantInts[40] = 0x27 ^ 0x62;
    constantInts[41] = 0x1c ^ 0x5d;
    constantInts[42] = 0xe ^ 0x1b;
    constantInts[43] = 0xb0 ^ 0xc4 ^ (0x49 ^ 0x2b);
    constantInts[44] = ~0x3000 & 0x33ed;
    constantInts[45] = 0xa4 ^ 0xa9 ^ (0x3e ^ 0x2b);
    constantInts[46] = 0xcc ^ 0x85 ^ (0x6e ^ 0x3e);
    constantInts[47] = 0x3e ^ 0x24;
    constantInts[48] = 19 + 105 - 113 + 160 ^ 128 + 110 - 208 + 146;
    constantInts[49] = 5 + 11 - -54 + 102 ^ 131 + 167 - 291 + 169;
    constantInts[50] = 0xa1 ^ 0xbf;
    constantInts[51] = 50 + 125 - 59 + 44 ^ 145 + 96 - 87 + 37;
    constantInts[52] = 0x6d ^ 2 ^ (0x2f ^ 0x60);
    constantInts[53] = 34 + 146 - 14 + 60 ^ 9 + 41 - -141 + 4;
    constantInts[54] = 0xaf ^ 0x8d;
    constantInts[55] = 2 ^ 0x26;
    constantInts[56] = 0x79 ^ 0x5c;
    constantInts[57] = 88 + 13 - 23 + 58 ^ 36 + 168 - 65 + 35;
    constantInts[58] = 0x49 ^ 0x6e;
    constantInts[59] = 0x17 ^ 0x3f;
    constantInts[60] = 0x59 ^ 0x2d ^ (0x62 ^ 0x3f);
    constantInts[61] = 0xe8 ^ 0xc2;
    constantInts[62] = 0x2a ^ 1;
    constantInts[63] = 0xf1 ^ 0x82 ^ (0xd6 ^ 0x89);
    constantInts[64] = 0x96 ^ 0x9b ^ (0x85 ^ 0xa5);
    constantInts[65] = 61 + 4 - -115 + 32 + (33 + 24 - -143 + 10) - (~0x1c90 & 0x1ddb) + (49 + 18 - 35 + 97);
    constantInts[66] = 0xba ^ 0x95 ^ " ".length();
    constantInts[67] = 100 + 93 - 64 + 31;
    constantInts[68] = 0x47 ^ 0x68;
    constantInts[69] = -(~0x206 & 0x7aa7) & (~0x503 & 0x7ffb);
    constantInts[70] = 0xa7 ^ 0x9f ^ (0x28 ^ 0x20);
    constantInts[71] = 0x37 ^ 0x2e ^ (0xc ^ 0x24);
    constantInts[72] = 0xa3 ^ 0x91;
    constantInts[73] = 5 ^ 0x36;
    constantInts[74] = 0xa8 ^ 0x9c;
    constantInts[75] = 0x7a ^ 0x4d;
    constantInts[76] = 0x96 ^ 0xae;
    constantInts[77] = 0x97 ^ 0xae;
    constantInts[78] = 0x79 ^ 0x43;
    constantInts[79] = 0x68 ^ 0x53;
    constantInts[80] = 0xb3 ^ 0x8f;
    constantInts[81] = 133 + 78 - 163 + 89 ^ 106 + 10 - 101 + 165;
    constantInts[82] = 34 + 38 - 17 + 79 ^ 173 + 79 - 102 + 34;
    constantInts[83] = 0xa3 ^ 0x9c;
    constantInts[84] = 0x15 ^ 0x55;
    constantInts[85] = 0x1f ^ 0x5d;
    constantInts[86] = 172 + 2 - 31 + 55 ^ 102 + 130 - 108 + 9;
    constantInts[87] = 0x26 ^ 0x51 ^ (0x97 ^ 0xa4);
    constantInts[88] = 202 + 36 - 10 + 3 ^ 156 + 136 - 164 + 33;
    constantInts[89] = 113 + 108 - 123 + 99 ^ 12 + 64 - 29 + 83;
    constantInts[90] = 152 + 115 - 67 + 24 ^ 26 + 66 - -2 + 74;
    constantInts[91] = 0x61 ^ 0x28;
    constantInts[92] = 0x5d ^ 0x64 ^ (0xd4 ^ 0xa7);
    constantInts[93] = 0x2d ^ 0x70 ^ (0xa4 ^ 0xb2);
    constantInts[94] = 0x1d ^ 0x51;
    constantInts[95] = 8 ^ 0x4c ^ (0xc ^ 5);
    constantInts[96] = 0x3d ^ 0x41 ^ (0x14 ^ 0x26);
    constantInts[97] = 0xf4 ^ 0xbb;
    constantInts[98] = 17 + 226 - 97 + 87 ^ 13 + 93 - -28 + 50;
    constantInts[99] = 0x66 ^ 0x34;
  }

  // decodes the panel's string table
  private static void initStringConstants()
  {
    // The table length comes from constantInts[99], so every index stored below must be smaller
    // than it. Several keys appear under two indexes, once for the combo item code and once for
    // its label key, or once for initPanel and again for doChangeLanguage.
    stringConstants = new String[constantInts[99]];
    stringConstants[constantInts[0]] = "North";
    stringConstants[constantInts[6]] = "FILTRA_PER_TIPO_SCADENZA";
    stringConstants[constantInts[12]] = "/images/cerca.png";
    stringConstants[constantInts[14]] = "CERCA";
    stringConstants[constantInts[7]] = "SCADENZE";
    stringConstants[constantInts[19]] = "Tahoma";
    stringConstants[constantInts[26]] = "/images/apri.png";
    stringConstants[constantInts[27]] = "APRI";
    stringConstants[constantInts[31]] = "";
    stringConstants[constantInts[32]] = "";
    stringConstants[constantInts[1]] = "SCAD_LOC_PAG";
    stringConstants[constantInts[24]] = "SCAD_LOC_PAG";
    stringConstants[constantInts[33]] = "SCAD_CONDO_PAG";
    stringConstants[constantInts[34]] = "SCAD_CONDO_PAG";
    stringConstants[constantInts[13]] = "SCAD_LOCAZIONE";
    stringConstants[constantInts[35]] = "SCAD_LOCAZIONE";
    stringConstants[constantInts[36]] = "SCAD_PROMEMORIA";
    stringConstants[constantInts[37]] = "SCAD_PROMEMORIA";
    stringConstants[constantInts[38]] = "SCAD_COSTO";
    stringConstants[constantInts[39]] = "SCAD_COSTO";
    stringConstants[constantInts[11]] = "/images/scadenze.png";
    stringConstants[constantInts[42]] = "/images/excel.png";
    stringConstants[constantInts[43]] = "STAMPA";
    stringConstants[constantInts[18]] = "Center";
    stringConstants[constantInts[45]] = "ID_IMMOBILE";
    stringConstants[constantInts[46]] = "CAMPO_COD1";
    stringConstants[constantInts[47]] = "LOC_PROGR_PAGA";
    stringConstants[constantInts[48]] = "CAMPO_COD2";
    stringConstants[constantInts[49]] = "CONDO_PROGR_PAGA";
    stringConstants[constantInts[20]] = "PROMEMORIA_PROGR";
    stringConstants[constantInts[50]] = "COD_TIPO_SCADENZA";
    stringConstants[constantInts[51]] = "IMMOBILE";
    stringConstants[constantInts[52]] = "TIPO_SCADENZA";
    stringConstants[constantInts[53]] = "COD_MESE";
    stringConstants[constantInts[54]] = "MESE";
    stringConstants[constantInts[23]] = "ANNO";
    stringConstants[constantInts[55]] = "DESCRIZIONE";
    stringConstants[constantInts[56]] = "ID_IMMOBILE";
    stringConstants[constantInts[57]] = "CAMPO_COD1";
    stringConstants[constantInts[58]] = "LOC_PROGR_PAGA";
    stringConstants[constantInts[59]] = "CAMPO_COD2";
    stringConstants[constantInts[60]] = "CONDO_PROGR_PAGA";
    stringConstants[constantInts[61]] = "PROMEMORIA_PROGR";
    stringConstants[constantInts[62]] = "COD_TIPO_SCADENZA";
    stringConstants[constantInts[63]] = "COD_MESE";
    stringConstants[constantInts[64]] = "IMMOBILE";
    stringConstants[constantInts[66]] = "TIPO_SCADENZA";
    stringConstants[constantInts[68]] = "DESCRIZIONE";
    stringConstants[constantInts[70]] = "MESE_";
    stringConstants[constantInts[71]] = "MSG_ERRORE_SELEZIONE_SCADENZA";
    stringConstants[constantInts[72]] = "ATTENZIONE";
    stringConstants[constantInts[73]] = "MSG_ERRORE_APERTURA_IMMOBILE";
    stringConstants[constantInts[74]] = "ATTENZIONE";
    stringConstants[constantInts[16]] = "SCADENZE";
    stringConstants[constantInts[9]] = "FILTRA_PER_TIPO_SCADENZA";
    stringConstants[constantInts[75]] = "APRI";
    stringConstants[constantInts[76]] = "CERCA";
    stringConstants[constantInts[77]] = "";
    stringConstants[constantInts[78]] = "";
    stringConstants[constantInts[79]] = "SCAD_LOC_PAG";
    stringConstants[constantInts[80]] = "SCAD_LOC_PAG";
    stringConstants[constantInts[81]] = "SCAD_CONDO_PAG";
    stringConstants[constantInts[82]] = "SCAD_CONDO_PAG";
    stringConstants[constantInts[83]] = "SCAD_LOCAZIONE";
    stringConstants[constantInts[84]] = "SCAD_LOCAZIONE";
    stringConstants[constantInts[41]] = "SCAD_PROMEMORIA";
    stringConstants[constantInts[85]] = "SCAD_PROMEMORIA";
    stringConstants[constantInts[86]] = "SCAD_COSTO";
    stringConstants[constantInts[87]] = "SCAD_COSTO";
    stringConstants[constantInts[40]] = "ID_IMMOBILE";
    stringConstants[constantInts[88]] = "CAMPO_COD1";
    stringConstants[constantInts[89]] = "LOC_PROGR_PAGA";
    stringConstants[constantInts[90]] = "CAMPO_COD2";
    stringConstants[constantInts[91]] = "CONDO_PROGR_PAGA";
    stringConstants[constantInts[92]] = "PROMEMORIA_PROGR";
    stringConstants[constantInts[93]] = "COD_TIPO_SCADENZA";
    stringConstants[constantInts[94]] = "IMMOBILE";
    stringConstants[constantInts[95]] = "TIPO_SCADENZA";
    stringConstants[constantInts[96]] = "COD_MESE";
    stringConstants[constantInts[97]] = "MESE";
    stringConstants[constantInts[3]] = "ANNO";
    stringConstants[constantInts[98]] = "DESCRIZIONE";
  }

  /**
   * Static initializers run in textual order, and the two fields above have no initializers, so
   * these calls fill them; initConstantInts must come first because initStringConstants sizes and
   * indexes its array through constantInts.
   */
  static
  {
    initConstantInts();
    initStringConstants();
  }

}
