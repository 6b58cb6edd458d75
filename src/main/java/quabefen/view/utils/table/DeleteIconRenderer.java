package quabefen.view.utils.table;

/* Cella che mostra l'icona di cancellazione della riga. */
public class DeleteIconRenderer extends IconRenderer {

	private static final long serialVersionUID = 1L;

	public DeleteIconRenderer(int rowHeight, String tooltip) {
		// Every cell of the column shows this same classpath image.
		super("/images/delete.png", rowHeight, tooltip);
	}
}
