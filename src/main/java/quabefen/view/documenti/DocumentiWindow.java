package quabefen.view.documenti;

import javax.swing.JFrame;

/* SKELETON: written by the "property" helper. */
public class DocumentiWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	public DocumentiWindow(Long idImmobile, Long locProgr, Long condoProgr, Long idDocumento) {
	}
}
