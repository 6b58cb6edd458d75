/*
 * Builds a modal wait dialog, centered on its parent, with a localized title and message over an
 * indeterminate progress bar. Because it is modal, setVisible(true) blocks its caller until the
 * dialog is hidden. The close button does nothing, so only code can close it.
 */
package quabefen.view.utils;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/* Finestra modale di attesa mostrata durante un'elaborazione lunga. */
public class ProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public ProgressDialog(Labels labels, Component parent) {
		setModal(true);
		setTitle(labels.getLabel("ATTENDERE"));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		JLabel label = new JLabel(labels.getLabel("ELABORAZIONE_IN_CORSO"));
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(label, BorderLayout.NORTH);
		getContentPane().add(progressBar, BorderLayout.CENTER);
		setSize(300, 100);
		setLocationRelativeTo(parent);
	}
}
