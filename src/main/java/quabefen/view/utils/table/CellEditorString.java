/*
 * Edits cells as plain text in one shared JTextField. The editor value is always the field's text
 * as a String, whatever type the cell held. The earlier value is kept for getOldValue. The static
 * block builds the index and string tables that are used when a cell is null.
 */
package quabefen.view.utils.table;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class CellEditorString extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	private Object oldValue;
	private JTextField textField = new JTextField();

	@Override
	public Object getCellEditorValue() {
		// Always a String, even when the cell held another type.
		return textField.getText();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		this.oldValue = value;
		// A non-null value is shown through toString. Null shows the single literal from the
		// string table.
		textField.setText(isNotNull(value) ? value.toString() : decodedStrings[intConstants[0]]);
		return textField;
	}

	private static boolean isNotNull(Object v) {
		return v != null;
	}

	public Object getOldValue() {
		return this.oldValue;
	}

	public CellEditorString() {
		textField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// From here on oldValue is the text, a String, not the original cell object.
				oldValue = textField.getText();
			}
		});
	}

	// ---------------
	// STATIC INIT
	private static int[] intConstants;
	private static String[] decodedStrings;

	static {
		initIntConstants();
		// initStrings sizes and indexes its array from intConstants, so the constants must be set
		// first.
		initStrings();
	}

	private static void initIntConstants() {
		intConstants = new int[2];
		// 0x82 ^ 0xAA = 0x28 and 0x33 ^ 0x1b = 0x28, so this is 0x28 & ~0x28 = 0.
		intConstants[0] = (0x82 ^ 0xAA) & ~(0x33 ^ 0x1b);
		intConstants[1] = " ".length();
	}

    private static void initStrings() {
    	decodedStrings = new String[intConstants[1]];
    	decodedStrings[intConstants[0]]                = "";
    }

	private static boolean isLessThan(int n, int n2) {
		return n < n2;
	}

	// Base64-decodes the source and XORs it with the repeating key
	private static String decodeBase64Xor(String source, String key) {
		byte[] decoded = Base64.getDecoder().decode(source.getBytes(StandardCharsets.UTF_8));
		String s = new String(decoded, StandardCharsets.UTF_8);
		StringBuilder res = new StringBuilder();
		char[] kc = key.toCharArray();
		int kctr = 0;
		char[] sc = s.toCharArray();
		for (int i = 0, size = sc.length; isLessThan(i, size); i++) {
			// The key wraps by modulo, as in UtilityMessage. An empty key throws
			// ArithmeticException.
			res.append((char)(sc[i] ^ kc[kctr++ % kc.length]));
		}
		return String.valueOf(res);
	}

	
}
