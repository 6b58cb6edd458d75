/*
 * Looks up interface texts by key in the properties bundle named labels for one locale, and
 * returns the key itself when no text is found.
 */
package quabefen.view.utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/* Testi dell'interfaccia nella lingua scelta (labels_xx.properties, UTF-8). */
public class Labels {

	private final Locale currLocale;
	private final ResourceBundle bundle;

	public Labels(Locale locale) {
		this.currLocale = locale;
		// The no-fallback control never tries the JVM default locale when the requested one has no
		// file.
		this.bundle = ResourceBundle.getBundle("labels", locale, ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	public String getLabel(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException | NullPointerException e) {
			return key;
		}
	}

	public Locale getCurrLocale() {
		return currLocale;
	}
}
