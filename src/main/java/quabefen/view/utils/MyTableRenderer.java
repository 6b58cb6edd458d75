/*
 * Draws table cells with Date and Double values turned into text by UtilityData and other values
 * passed on unchanged, and stripes the unselected rows.
 */
package quabefen.view.utils;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/* Renderer delle tabelle: righe alterne, date e importi nel formato del programma. */
public class MyTableRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private static final Color ROW_COLOR = new Color(240, 245, 250);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Object shown = value instanceof Date ? UtilityData.dateToString((Date) value)
				: value instanceof Double ? UtilityData.doubleToString((Double) value) : value;
		Component component = super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
		if (!isSelected) {
			// Even rows (0, 2, …) are white and odd rows use ROW_COLOR; a selected row keeps the
			// background the superclass set.
			component.setBackground(row % 2 == 0 ? Color.WHITE : ROW_COLOR);
		}
		return component;
	}
}
