package quabefen.view.immobile;

import quabefen.database.immobile.interfaces.ICommunicator;
import quabefen.model.Immobile;
import quabefen.model.Scadenza;

import java.awt.Component;

import javax.swing.JDialog;

/* SKELETON: written by the "property" helper. */
public class UpdateImmobile extends JDialog {

	private static final long serialVersionUID = 1L;

	public UpdateImmobile(Immobile immobile, Component parent) {
	}

	public void setCommunicator(ICommunicator communicator) {
	}

	public void openDettagliFromScadenza(Scadenza scadenza) {
	}
}
