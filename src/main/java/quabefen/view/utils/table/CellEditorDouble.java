/*
 * Edits numeric cells in a formatted text field that uses the application's decimal format.
 * stopCellEditing commits the typed text. If parsing fails, it restores the previous value,
 * cancels the edit and returns false.
 */
package quabefen.view.utils.table;

import quabefen.view.utils.MyKeyListenerForDecimalFormat;
import quabefen.view.utils.UtilityData;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CellEditorDouble extends AbstractCellEditor implements TableCellEditor{
	private static final long serialVersionUID = 1L;
	private JFormattedTextField myField = new JFormattedTextField(UtilityData.getMyDecimalFormat());
	private Object oldValue;
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		myField.setValue(value);
		oldValue = value;
		// A selected cell takes the table's selection colour; otherwise the field is white.
		if (isNotZero(isSelected ? 1 : 0)) {
		    myField.setBackground(table.getSelectionBackground());
		} else{
			myField.setBackground(Color.WHITE);
		}
		return myField;
	}

	private static boolean isNotZero(int v) {
		return v != 0;
	}

	@Override
	public Object getCellEditorValue() {
		// JFormattedTextField.getValue gives the last committed value, not uncommitted text, so
		// this relies on stopCellEditing committing first.
		return myField.getValue();
	}

	public Object getOldValue() {
		return oldValue;
	}

	@Override
	public boolean stopCellEditing() {
		try {
			myField.commitEdit();
		} catch (ParseException e) {
			// Restores the value held before editing, so the rejected text is dropped from the
			// field too.
			myField.setValue(oldValue);
			fireEditingCanceled();
			return false;
		}
		fireEditingStopped();
		return true;
	}
	
	public CellEditorDouble() {
		myField.setBackground(Color.WHITE);
		myField.addKeyListener(new MyKeyListenerForDecimalFormat());
		myField.addFocusListener(new FocusAdapter() {
			
			@Override
			public void focusGained(FocusEvent e) {
				oldValue = myField.getValue();
			}
		});
	}

}
