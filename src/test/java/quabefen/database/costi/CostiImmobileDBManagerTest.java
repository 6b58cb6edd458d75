/*
 * Checks that select narrows one property's costs by year, by cost centre and by a fourth
 * argument, and that update and delete act on the rows select returns.
 */
package quabefen.database.costi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import quabefen.database.DataBaseManager;
import quabefen.model.costi.CostoImmobile;

/* Costs of one property filtered by year and by cost centre, as PanelCostiImmobile and ManagerPrint ask. */
public class CostiImmobileDBManagerTest {

	@BeforeClass
	public static void setUp() {
		DataBaseManager.update();
	}

	/**
	 * Builds a cost with type, item and month fixed, so only year, centre and amount vary between
	 * rows.
	 */
	private static CostoImmobile costo(Long codImmobile, String anno, int centro, double importo) {
		CostoImmobile c = new CostoImmobile();
		c.setCodImmobile(codImmobile);
		c.setCodCentroCosto(centro);
		c.setCodTipoCosto(1);
		c.setCodVoceCosto(1);
		c.setPagamentoAnno(anno);
		c.setPagamentoMese("03");
		c.setPagamentoImporto(importo);
		c.setPagamentoModalita("BONIFICO");
		c.setNote("prova");
		return c;
	}

	@Test
	public void selectFiltraPerAnnoEPerCentroDiCosto() throws SQLException {
		CostiImmobileDBManager db = new CostiImmobileDBManager();
		// A nanoTime code keeps this run's rows apart from those left by other tests in the shared
		// database.
		Long codImmobile = System.nanoTime();
		db.insert(costo(codImmobile, "2023", 1, 10d));
		db.insert(costo(codImmobile, "2024", 1, 20d));
		db.insert(costo(codImmobile, "2024", 2, 30d));

		assertEquals(3, db.select(codImmobile, null, null, null).size());
		// An empty year filters nothing, the same as null.
		assertEquals(3, db.select(codImmobile, "", null, null).size());
		List<CostoImmobile> anno = db.select(codImmobile, "2024", null, null);
		assertEquals(2, anno.size());
		assertTrue(anno.stream().allMatch(c -> "2024".equals(c.getPagamentoAnno())));
		List<CostoImmobile> annoCentro = db.select(codImmobile, "2024", 2, null);
		assertEquals(1, annoCentro.size());
		assertEquals(30d, annoCentro.get(0).getPagamentoImporto(), 0d);
		// Centre 1 with a fourth argument of 1 matches the 2023 and 2024 rows of centre 1, so 2
		// rows.
		assertEquals(2, db.select(codImmobile, null, 1, 1).size());

		CostoImmobile c = annoCentro.get(0);
		c.setPagamentoAnno("2023");
		db.update(c);
		// Moving the centre-2 row to 2023 gives 2023 two rows.
		assertEquals(2, db.select(codImmobile, "2023", null, null).size());
		for (CostoImmobile x : db.select(codImmobile, null, null, null)) {
			db.delete(x);
		}
		assertTrue(db.select(codImmobile, null, null, null).isEmpty());
	}
}
