package quabefen.view.costi.crud;

import quabefen.view.utils.Labels;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/* Configurazione dei costi: centri, tipi e voci di costo e associazioni centro/tipo, una scheda ciascuno. */
public class WinConfiguraCosti extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Must match the position of the associations tab in the addTab calls below.
	 */
	private static final int TAB_ASSOCIAZIONI = 3;

	private final JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * The window shows itself at the end of construction, so callers only need to create it.
	 */
	public WinConfiguraCosti(Labels labels) {
		setTitle(labels.getLabel("CONFIGURA_COSTI"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// usabile anche sopra la finestra modale dell'immobile
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

		tabbedPane.addTab(labels.getLabel("CENTRI_COSTO"), new CrudCentroCosto());
		tabbedPane.addTab(labels.getLabel("TIPI_COSTO"), new CrudTipoCosto());
		tabbedPane.addTab(labels.getLabel("VOCI_COSTO"), new CrudVoceCosto());
		tabbedPane.addTab(labels.getLabel("ASSOCIAZIONI_CENTRO_TIPO"), new AssociazioneTipiCosto());
		// le combo delle associazioni si caricano alla creazione: si ricrea la scheda per proporre
		// i centri e i tipi appena inseriti nelle altre schede
		tabbedPane.addChangeListener(e -> {
			if (tabbedPane.getSelectedIndex() == TAB_ASSOCIAZIONI) {
				// The replacement drops any unsaved state in the previous associations panel.
				tabbedPane.setComponentAt(TAB_ASSOCIAZIONI, new AssociazioneTipiCosto());
			}
		});
		getContentPane().add(tabbedPane, BorderLayout.CENTER);

		setSize(1100, 650);
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
