/*
 * Edits Date cells of a JTable through one reusable jdatepicker field. Each edit loads the cell
 * value into the shared model and returns the same picker component. oldValue is recorded when
 * editing starts and again when the picker gains focus, so callers can compare it through
 * getOldValue.
 */
package quabefen.view.utils.table;

import quabefen.view.utils.MyDateLabelFormatter;
import quabefen.view.utils.MyDateProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jdatepicker.impl.JDatePanelImpl;
import org.jdatepicker.impl.JDatePickerImpl;
import org.jdatepicker.impl.UtilDateModel;

public class CellEditorDate extends AbstractCellEditor implements TableCellEditor{
	private static final long serialVersionUID = 1L;
	private JDatePickerImpl dateField;
	private Object oldValue;

	@Override
	public Object getCellEditorValue() {
		// Null when no date is chosen.
		return dateField.getModel().getValue();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		oldValue = value;
		UtilDateModel model = (UtilDateModel)dateField.getModel();
		// A non-null value that is not a Date throws ClassCastException here.
		model.setValue(isNotNull(value) ? (Date)value:null);
		return dateField;
	}

	private static boolean isNotNull(Object v) {
		return v != null;
	}

	public Object getOldValue() {
		return oldValue;
	}
	
	public CellEditorDate() {
		UtilDateModel model = new UtilDateModel();
		JDatePanelImpl datePanel = new JDatePanelImpl(model, new MyDateProperties());
		dateField = new JDatePickerImpl(datePanel, new MyDateLabelFormatter());
		dateField.setBackground(Color.WHITE);
		// intConstants[2] is 1, so year buttons are shown and the picker is enabled.
		// intConstants[0] is 0, so typing in the text field is turned off and dates come only from
		// the popup.
		dateField.getJFormattedTextField().setLocation(intConstants[0], intConstants[1]);
		dateField.setShowYearButtons(intConstants[2] != 0);
		dateField.setEnabled(intConstants[2] != 0);
		dateField.setTextEditable(intConstants[0] != 0);
		dateField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Overwrites the value captured in getTableCellEditorComponent with the model's
				// current date.
				oldValue = dateField.getModel().getValue();
			}
		});
	}
	
	// ---------------
	// STATIC INIT
	private static int[] intConstants;
	static {
		initIntConstants();
	}
	private static void initIntConstants() {
		intConstants = new int[3];
		// (176 ^ 135) = 55 and (0x37 ^ -1) = ~55, so the result is 55 & ~55 = 0.
		intConstants[0] = (100 + 19 - -19 + 38 ^ 83 + 117 - 139 + 74) & (0xff ^ 0xc4 ^ (0x68 ^ 0x64) ^ -" ".length());
		intConstants[1] = 0x51 ^ 0x74;
		intConstants[2] = " ".length();
	}

}
