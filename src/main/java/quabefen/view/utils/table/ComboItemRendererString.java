/*
 * Edits a table cell with a combo box of MyComboItemString items copied once from a template
 * combo. Each edit builds a new combo from that list, selects the cell's value in it and listens
 * to it. Every choice is stored in comboItem, which getCellEditorValue returns when the table ends
 * the edit.
 */
package quabefen.view.utils.table;

import quabefen.view.utils.MyComboItemString;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/* Editor di cella con una combo di voci a codice stringa. */
public class ComboItemRendererString extends AbstractCellEditor implements TableCellEditor, ActionListener{
	private static final long serialVersionUID = 1L;
	private MyComboItemString comboItem;
	private List<MyComboItemString> listComboItem;
	
	@Override
	public Object getCellEditorValue() {
		return comboItem;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        // Reset so that a value of another type, or null, does not carry over the item of the
        // previously edited cell.
        comboItem = null;
        if (value instanceof MyComboItemString) {
        	comboItem = (MyComboItemString)value;
        }
        JComboBox<MyComboItemString> comboBox = new JComboBox<>();
        for (MyComboItemString c : listComboItem) {
            comboBox.addItem(c);
        }
		// The match goes through MyComboItemString.equals, so a value with the same code selects
		// the list item even if its text differs.
		comboBox.setSelectedItem(comboItem);
        comboBox.addActionListener(this);
        return comboBox;
	}

	public ComboItemRendererString(JComboBox<MyComboItemString> comboBox) {
		listComboItem = new ArrayList<MyComboItemString>();
		for (int c = 0; c < comboBox.getItemCount(); c++) {
			listComboItem.add(comboBox.getItemAt(c));
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		JComboBox<MyComboItemString> comboBox = (JComboBox<MyComboItemString>)event.getSource();
		comboItem = (MyComboItemString) comboBox.getSelectedItem();
	}
}
