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
        if (isNotZero(value instanceof MyComboItemString ? 1:0)) {
        	comboItem = (MyComboItemString)value;
        }
        JComboBox<MyComboItemString> comboBox = new JComboBox<>();
        for (MyComboItemString c : listComboItem) {
            comboBox.addItem(c);
        }
		comboBox.setSelectedItem(comboItem);
        comboBox.addActionListener(this);
        return comboBox;
	}

    private static boolean isNotZero(int v) {
		return v != 0;
	}

	public ComboItemRendererString(List<MyComboItemString> l) {
    	listComboItem = l;
    }
    
	public ComboItemRendererString(JComboBox<MyComboItemString> comboBox) {
		listComboItem = new ArrayList<MyComboItemString>();
		for (int c = intConstants[0]; isLessThan(c, comboBox.getItemCount()); c++) {
			listComboItem.add(comboBox.getItemAt(c));
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		JComboBox<MyComboItemString> comboBox = (JComboBox<MyComboItemString>)event.getSource();
		comboItem = (MyComboItemString) comboBox.getSelectedItem();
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
