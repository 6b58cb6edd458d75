package quabefen.view.scadenze;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

import quabefen.report.ManagerPrintScadenzeTest;
import quabefen.view.utils.MyComboItemString;

public class PanelScadenzeTest {

	private static <T> T trova(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = trova((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> tipiDi(JTable table, String descr) {
		List<String> tipi = new ArrayList<>();
		TableModel model = table.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			if (descr.equals(model.getValueAt(i, 7))) {
				tipi.add((String) model.getValueAt(i, 6));
			}
		}
		return tipi;
	}

	@Test
	public void ilFiltroPerTipoRestringeLeScadenze() throws Exception {
		String descr = ManagerPrintScadenzeTest.inserisciScadenze();
		SwingUtilities.invokeAndWait(() -> {
			PanelScadenze panel = new PanelScadenze();
			JTable table = trova(panel, JTable.class);
			assertEquals(5, tipiDi(table, descr).size());
			@SuppressWarnings("unchecked")
			JComboBox<MyComboItemString> combo = trova(panel, JComboBox.class);
			for (int i = 0; i < combo.getItemCount(); i++) {
				if ("SCAD_PROMEMORIA".equals(combo.getItemAt(i).getCode())) {
					combo.setSelectedIndex(i);
				}
			}
			assertEquals(List.of("SCAD_PROMEMORIA"), tipiDi(table, descr));
		});
	}
}
