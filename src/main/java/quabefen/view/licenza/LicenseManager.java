/*
 * Shows a license text in a scrollable, word-wrapped confirm dialog, in the current language,
 * until the user accepts it. A per-user Preferences flag records acceptance. It reads as true when
 * absent, so the first call shows the dialog. OK sets it false, and resetShowLicense sets it true
 * again, so the next call shows the dialog once more.
 */
package quabefen.view.licenza;

import quabefen.view.MainView;
import quabefen.view.utils.Labels;

import java.awt.Dimension;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/* Mostra i termini di licenza finche' l'utente non li conferma. */
public class LicenseManager {

	private static final String SHOW_LICENSE = "showLicense";

	private static Preferences getPreferences() {
		return Preferences.userNodeForPackage(LicenseManager.class);
	}

	public static void resetShowLicense() {
		getPreferences().putBoolean(SHOW_LICENSE, true);
	}

	public static void showLicense() {
		if (!getPreferences().getBoolean(SHOW_LICENSE, true)) {
			return;
		}
		Labels labels = new Labels(new Locale(MainView.getCurrLanguage()));
		JTextArea textArea = new JTextArea(labels.getLabel("LICENZA_TESTO"));
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(500, 250));
		int answer = JOptionPane.showConfirmDialog(null, scrollPane, labels.getLabel("LICENZA_TITOLO"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
		// Cancel or closing the window leaves the flag true, so the dialog appears again on the
		// next call.
		if (answer == JOptionPane.OK_OPTION) {
			getPreferences().putBoolean(SHOW_LICENSE, false);
		}
	}
}
