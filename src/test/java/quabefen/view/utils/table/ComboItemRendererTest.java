/*
 * Checks that the string and integer combo cell editors show no selection and return null for a
 * null cell, even right after editing a cell that held an item.
 */
package quabefen.view.utils.table;

import static org.junit.Assert.assertNull;

import quabefen.view.utils.MyComboItemInteger;
import quabefen.view.utils.MyComboItemString;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

public class ComboItemRendererTest {

	@Test
	public void emptyCellDoesNotTakeThePreviousRowsItem() {
		JTable table = new JTable(2, 1);
		JComboBox<MyComboItemString> mesi = new JComboBox<>();
		mesi.addItem(new MyComboItemString(null, ""));
		mesi.addItem(new MyComboItemString("01", "Gennaio"));
		ComboItemRendererString editorString = new ComboItemRendererString(mesi);
		// Editing row 0 with Gennaio leaves that item selected in the editor's combo, so the null
		// cell edited next must not inherit it.
		editorString.getTableCellEditorComponent(table, mesi.getItemAt(1), false, 0, 0);
		JComboBox<?> comboString = (JComboBox<?>) editorString.getTableCellEditorComponent(table, null, false, 1, 0);
		assertNull(comboString.getSelectedItem());
		assertNull(editorString.getCellEditorValue());

		JComboBox<MyComboItemInteger> centri = new JComboBox<>();
		centri.addItem(new MyComboItemInteger(null, ""));
		centri.addItem(new MyComboItemInteger(1, "Casa"));
		ComboItemRendererInteger editorInteger = new ComboItemRendererInteger(centri);
		// Same sequence for the integer editor: Casa is selected in row 0 before the null cell in
		// row 1.
		editorInteger.getTableCellEditorComponent(table, centri.getItemAt(1), false, 0, 0);
		JComboBox<?> comboInteger = (JComboBox<?>) editorInteger.getTableCellEditorComponent(table, null, false, 1, 0);
		assertNull(comboInteger.getSelectedItem());
		assertNull(editorInteger.getCellEditorValue());
	}
}
