package quabefen.view.utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/* Renderer delle tabelle: righe alterne e voci di combo mostrate con la loro descrizione. */
public class MyTableRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private static final Color ROW_COLOR = new Color(240, 245, 250);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			component.setBackground(row % 2 == 0 ? Color.WHITE : ROW_COLOR);
		}
		return component;
	}
}
