/*
 * Supplies fixed Italian captions for the today, month and year keys of the date panel.
 */
package quabefen.view.utils;

import java.util.Properties;

/* Testi del calendario di JDatePanelImpl. */
public class MyDateProperties extends Properties {

	private static final long serialVersionUID = 1L;

	public MyDateProperties() {
		put("text.today", "Oggi");
		put("text.month", "Mese");
		put("text.year", "Anno");
	}
}
