package quabefen.view.costi.crud;

import quabefen.view.utils.Labels;

import javax.swing.JFrame;

/* SKELETON: written by the "costs-views" helper. */
public class WinConfiguraCosti extends JFrame {

	private static final long serialVersionUID = 1L;

	public WinConfiguraCosti(Labels labels) {
	}
}
