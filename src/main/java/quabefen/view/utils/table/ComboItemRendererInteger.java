/*
 * Acts as a table cell editor for MyComboItemInteger values. Each edit builds a new JComboBox from
 * the stored item list and preselects the cell's item. The editor registers itself as the
 * listener, so each selection change updates comboItem. getCellEditorValue then returns the latest
 * selection.
 */
package quabefen.view.utils.table;

import quabefen.view.utils.MyComboItemInteger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ComboItemRendererInteger extends AbstractCellEditor implements TableCellEditor, ActionListener{
	private static final long serialVersionUID = 1L;
	private MyComboItemInteger comboItem;
	private List<MyComboItemInteger> listComboItem;
	
	@Override
	public Object getCellEditorValue() {
		return comboItem;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        // Cleared so the previous edit's item does not carry over. A value that is not a
        // MyComboItemInteger leaves it null.
        comboItem = null;
        if (isNotZero(value instanceof MyComboItemInteger ? 1:0)) {
        	comboItem = (MyComboItemInteger)value;
        }
        JComboBox<MyComboItemInteger> comboBox = new JComboBox<>();
        for (MyComboItemInteger c : listComboItem) {
            comboBox.addItem(c);
        }
		// The selection is set before the listener is attached, so this initial choice does not
		// fire actionPerformed. comboItem already holds it.
		comboBox.setSelectedItem(comboItem);
        comboBox.addActionListener(this);
        return comboBox;
	}

    private static boolean isNotZero(int v) {
		return v != 0;
	}

	public ComboItemRendererInteger(List<MyComboItemInteger> l) {
    	// Keeps a reference to the caller's list, so later changes to that list show in the next
    	// edit.
    	listComboItem = l;
    }
    
	public ComboItemRendererInteger(JComboBox<MyComboItemInteger> comboBox) {
		listComboItem = new ArrayList<MyComboItemInteger>();
		// The copy is taken once. Items added to the source combo later are not seen.
		// intConstants[0] is 0x24 & ~0x24 = 0, so copying starts at the first item.
		for (int c = intConstants[0]; isLessThan(c, comboBox.getItemCount()); c++) {
			listComboItem.add(comboBox.getItemAt(c));
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		JComboBox<MyComboItemInteger> comboBox = (JComboBox<MyComboItemInteger>)event.getSource();
		// getSelectedItem may return null, and comboItem then becomes null.
		comboItem = (MyComboItemInteger) comboBox.getSelectedItem();
	}

    
	// ---------------
	// STATIC INIT
	private static int[] intConstants;
	static {
		initIntConstants();
	}
	private static void initIntConstants() {
		intConstants = new int[1];
		intConstants[0] = (0x1F ^ 0x3B) & ~(0xE6 ^ 0xC2);
	}

	private static boolean isLessThan(int v1, int v2) {
		return v1 < v2;
	}
}
