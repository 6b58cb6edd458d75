package quabefen.view.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdatepicker.impl.JDatePickerImpl;

/**
 * Collezione di metodi utili
 */
public class UtilityComponent {

   public static int getColumnIndexFromName(TableModel model, String columnName) {
      // passando il modello della tabella e il nome della colonna, restituisce
      // l'indice della colonna
      int index = 0;
      while (index < model.getColumnCount()) {
         if (model.getColumnName(index).equals(columnName))
            return index;
         index++;
      }

      return -1;
   }


   public static void resizeByContent(JTable table) {
      /*
      ridimensiona le larghezze di colonna in modo che ciascuno sia largo come
      il volore più largo di quella colonna (considerando quindi il contenuto
      di tutte le righe viene tenuto conto anche del valore eventualmente posto
      come titolo di colonna)
       */

      // cambia autoresize modem in AUTO_RESIZE_OFF
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      TableColumnModel columnModel = table.getColumnModel(); // columns model

      // scorri tutte le colonne e recupera ognuna e la sua larghezza (cercando
      // tra tutti i valori di ogni colonna, ivi compreso il valore del titolo
      // di colonna)
      int columnCount = columnModel.getColumnCount(); // count columns
      for (int column_idx = 0; !isAtLeast(column_idx, columnCount); column_idx++) {

         // column
         TableColumn col = columnModel.getColumn(column_idx);

         // initial col width if table header (if no values are present, it is
         // this width)
         int width = (int) table.getTableHeader().
                 getDefaultRenderer().
                 getTableCellRendererComponent(
                         table,
                         col.getIdentifier(),
                         false,
                         false,
                         -1,
                         column_idx).
                 getPreferredSize().getWidth();

         // try to find the widest value among column cells considering all
         // rows
         for (int row_idx = 0; !isAtLeast(row_idx, table.getRowCount()); row_idx++) {
            // get cell renderer and prepare it
            TableCellRenderer cellRenderer = table.getCellRenderer(row_idx, column_idx);
            Component cellComponent = table.prepareRenderer(cellRenderer, row_idx, column_idx);

            width = Math.max(width, cellComponent.getPreferredSize().width);
         }

         // set the width
         col.setPreferredWidth(width + table.getIntercellSpacing().width);
      }

      // riabilita l'autoresize mode (AUTO_RESIZE_LAST_COLUMN)
      table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
   }

   public static void hideTableColumn(TableColumn column1) {
      // nasconde la colonna stringendola e impedendo un riallargamento
      column1.setMinWidth(0);
      column1.setMaxWidth(0);
   }

   public static void setWidth(TableColumn column1, int width) {
      // imposta in modo fisso la larghezza della colonna
      column1.setMinWidth(width);
      column1.setMaxWidth(width);
   }

   public static void setWidth(JTable tabella, String nomeColonna, int i) {
      // imposta una larghezza fissa per una colonna di una tabella data, la
      // colonna è definita con il suo nome
      setWidth(tabella.getColumnModel().getColumn(
              getColumnIndexFromName(tabella.getModel(), nomeColonna)), i);
   }

   public static void setMaxWidth(TableColumn column, int maxWidth) {
      column.setMaxWidth(maxWidth);
   }

   public static void setMinWidth(TableColumn column, int minWidth) {
      column.setMinWidth(minWidth);
   }

   public static void setHeaderAlign(JTable table, int alignment) {
      // imposta l'allineamento del testo di intestazione delle colonne di
      // una tabella
      // (SwingConstants.CENTER ... LEFT RIGHT)
      DefaultTableCellRenderer renderer =
              (DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer();
      renderer.setHorizontalAlignment(alignment);
   }

   public static void setMaxWidth(JTable table, String nomeColonna, int i) {
      // imposta la larghezza massima di una colonna di una tabella (la colonna
      // è identificata dal nome
      setMaxWidth(table.getColumnModel().getColumn(
              getColumnIndexFromName(table.getModel(), nomeColonna)), i);
   }

   public static void setMaxWidth(JTable table, int columnIndex, int maxWidth) {
      setMaxWidth(table.getColumnModel().getColumn(columnIndex), maxWidth);
   }

   public static void setMinWidth(JTable table, String nomeColonna, int i) {
      // imposta la larghezza minima di una colonna di una tabella (la colonna
      // è identificata dal nome
      setMinWidth(table.getColumnModel().getColumn(
              getColumnIndexFromName(table.getModel(), nomeColonna)), i);
   }

   public static void hideColumn(JTable table, String nomeColonna) {
      // nasconde la colonna identificata dal suo nome
      hideTableColumn(table.getColumnModel().getColumn(
              getColumnIndexFromName(table.getModel(), nomeColonna)));
   }

   public static int getDesktopWidth() {
      // copio in toolkit l'insieme di valori definiti per il toolkit corrente
      Toolkit toolkit = Toolkit.getDefaultToolkit();

      // mi faccio dare le dimensioni del mio schermo
      Dimension screenSize = toolkit.getScreenSize();

      // estraggo la larghezza
      return screenSize.width;
   }

   public static Color getBackGroundColor() {

      return new Color(intConstants[0], intConstants[1], intConstants[2]);
   }

   public static Color getTextHighlightedColor() {
      // definisce il colore usato per evidenziare il testo
      return new Color(intConstants[3], intConstants[4], intConstants[5]);
   }

   public static Font getMyFont() {
      return new Font(stringConstants[0], Font.PLAIN, getMyFontSize());
   }

   public static int getTableRowHeight() {
      return intConstants[9];
   }

   public static int getMyFontSize() {
      return intConstants[10];
   }

   public static void highlightsField(JComponent field, boolean errInput) {
      // imposta lo sfondo del campo field in modo da evidenziare un problema
      // parametro errInput -> indica se bisogna o no evidenziare: se true,
      // imposta lo sfondo del campo in questione a arancione,
      // altrimenti lo imposta a bianco
      Color color;

      if (errInput) color = Color.ORANGE;
      else color = Color.WHITE;

      if (field instanceof JDatePickerImpl)
         ((JDatePickerImpl) field).getComponents()[intConstants[0]].setBackground(color);

      else field.setBackground(color);
   }

   public static void enableJDatePickerImpl(JDatePickerImpl toDate, boolean fl) {
      // metodo che abilita/disabilita un elemento del tipo JDatePickerImpl -
      // il campo data viene reso non editabile e il relativo bottone
      // viene abilitato/disabilitato secondo fl
      if (isNotNull(toDate)) {
         toDate.setTextEditable(intConstants[0] != 0);
         toDate.getComponent(intConstants[6]).setEnabled(fl);
      }
   }

   public static boolean isEnableJDatePickerImpl(JDatePickerImpl toDate) {
      // dice se un elemento del tipo JDatePickerImpl è abilitato
      // per abilitato si intende il bottone che consente di scegliere o no
      // una data da un calendario ad hoc
      return toDate.getComponent(intConstants[6]).isEnabled();
   }

   private static boolean isAtLeast(int column_idx, int columnCount) {
      return column_idx >= columnCount;
   }

   private static boolean isNotNull(Object o) {
      return o != null;
   }

   private static int[] intConstants;
   private static String[] stringConstants;

   static {
      initIntConstants();
      initStringConstants();
   }

   private static void initIntConstants() {
      intConstants = new int[11];
      intConstants[0] = 0;
      intConstants[1] = 120;
      intConstants[2] = 215;
      intConstants[3] = 255;
      intConstants[4] = 128;
      intConstants[5] = 64;
      intConstants[6] = 1;
      intConstants[7] = -1;
      intConstants[8] = 3;
      intConstants[9] = 20;
      intConstants[10] = 14;
   }

   private static void initStringConstants() {
      stringConstants = new String[intConstants[6]];
      stringConstants[0] = "Tahoma";
   }

   private static String decodeString(String encoded, String key) {
      // decodifica base64 e poi applica lo XOR con la chiave
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder sb = new StringBuilder();
      char[] key_arr = key.toCharArray();
      int i = 0;
      for (char c : encoded.toCharArray()) {
         sb.append((char) (c ^ key_arr[i++ % key_arr.length]));
      }
      return String.valueOf(sb);
   }


}
