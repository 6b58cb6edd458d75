/*
 * Converts between the text of a date field and a Calendar, both ways through one SimpleDateFormat
 * built from UtilityData.LBL_DATE_PATTERN. Empty or null text gives null, and any value that is
 * not a Calendar gives empty text, so a cleared field round-trips as no date.
 */
package quabefen.view.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JFormattedTextField.AbstractFormatter;

/* Mostra e legge le date di JDatePickerImpl nel formato del programma. */
public class MyDateLabelFormatter extends AbstractFormatter {

	private static final long serialVersionUID = 1L;
	private final SimpleDateFormat dateFormatter = new SimpleDateFormat(UtilityData.LBL_DATE_PATTERN);

	@Override
	public Object stringToValue(String text) throws ParseException {
		if (text == null || text.isEmpty()) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		// Text that cannot be parsed throws ParseException to the caller.
		calendar.setTime(dateFormatter.parse(text));
		return calendar;
	}

	@Override
	public String valueToString(Object value) {
		if (value instanceof Calendar) {
			return dateFormatter.format(((Calendar) value).getTime());
		}
		return "";
	}
}
