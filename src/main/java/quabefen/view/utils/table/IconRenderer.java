/*
 * Base for table cells that ignore their value and show one fixed icon. The icon is loaded from
 * the classpath and scaled once, then shown centered with a fixed tooltip.
 */
package quabefen.view.utils.table;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/* Cella che disegna un'icona alta quanto la riga, con il suo suggerimento. */
class IconRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private final ImageIcon icon;
	private final String tooltip;

	IconRenderer(String iconPath, int rowHeight, String tooltip) {
		Image image = new ImageIcon(getClass().getResource(iconPath)).getImage();
		// Both sides equal rowHeight, so with 24 the icon is 24 by 24 and a non-square image is
		// stretched.
		this.icon = new ImageIcon(image.getScaledInstance(rowHeight, rowHeight, Image.SCALE_SMOOTH));
		this.tooltip = tooltip;
		setHorizontalAlignment(JLabel.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Passing null instead of value leaves no cell text, while the superclass still applies
		// the selection and focus colors.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		setIcon(icon);
		setToolTipText(tooltip);
		return this;
	}
}
