package quabefen.view.utils.table;

/* Cella che mostra l'icona di salvataggio della riga. */
public class SaveIconRenderer extends IconRenderer {

	private static final long serialVersionUID = 1L;

	public SaveIconRenderer(int rowHeight, String tooltip) {
		// Every cell of the column shows this same classpath image.
		super("/images/save.png", rowHeight, tooltip);
	}
}
