/*
 * Runs insert, update, select and delete through the cost centre, type and item managers and the
 * two association managers, against the catalogue that update installs, mostly in Italian. The
 * association tests read back ids and languages. The last test checks that every language has a
 * usable catalogue, which the English association test relies on.
 */
package quabefen.database.costi.crud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import quabefen.database.DataBaseManager;
import quabefen.model.costi.AssCentroTipoCosto;
import quabefen.model.costi.AssTipoVoceCosto;
import quabefen.model.costi.CentroCosto;
import quabefen.model.costi.TipoCosto;
import quabefen.model.costi.VoceCosto;

/* Round trips of the F21 catalogue managers in one language, on the schema of DataBaseScript_4_9_0. */
public class CatalogoCostiDBManagerTest {

	@BeforeClass
	public static void setUp() {
		DataBaseManager.update();
	}

	@Test
	public void centroCostoInserisceAggiornaCancella() throws SQLException {
		CentroCostoDBManager db = new CentroCostoDBManager();
		// The id is null before insert; insert must fill it in, as the next assertion checks.
		CentroCosto centro = new CentroCosto(null, "it", "PRV", "Centro di prova");
		db.insert(centro);
		assertNotNull(centro.getCcId());
		centro.setCcDescrLunga("Centro modificato");
		db.update(centro);
		assertEquals("Centro modificato", db.selectByKey(centro.getCcId(), "it").getCcDescrLunga());
		// selectAll must return the new centre exactly once among all Italian centres.
		assertEquals(1, db.selectAll("it").stream().filter(c -> c.getCcId().equals(centro.getCcId())).count());
		db.delete(centro.getCcId(), "it");
		assertNull(db.selectByKey(centro.getCcId(), "it"));
	}

	@Test
	public void tipoCostoInserisceAggiornaCancella() throws SQLException {
		TipoCostoDBManager db = new TipoCostoDBManager();
		TipoCosto tipo = new TipoCosto(null, "it", "PRV", "Tipo di prova");
		db.insert(tipo);
		tipo.setTcDescrBreve("MOD");
		db.update(tipo);
		assertEquals("MOD", db.selectByKey(tipo.getTcId(), "it").getTcDescrBreve());
		assertEquals(1, db.selectAll("it").stream().filter(t -> t.getTcId().equals(tipo.getTcId())).count());
		db.delete(tipo.getTcId(), "it");
		assertNull(db.selectByKey(tipo.getTcId(), "it"));
	}

	@Test
	public void voceCostoInserisceAggiornaCancella() throws SQLException {
		VoceCostoDBManager db = new VoceCostoDBManager();
		VoceCosto voce = new VoceCosto(null, "it", "PRV", "Voce di prova");
		db.insert(voce);
		voce.setVcDescrLunga("Voce modificata");
		db.update(voce);
		assertEquals("Voce modificata", db.selectByKey(voce.getVcId(), "it").getVcDescrLunga());
		assertEquals(1, db.selectAll("it").stream().filter(v -> v.getVcId().equals(voce.getVcId())).count());
		db.delete(voce.getVcId(), "it");
		assertNull(db.selectByKey(voce.getVcId(), "it"));
	}

	@Test
	public void associazioneCentroTipoInserisceAggiornaCancella() throws SQLException {
		AssCentroTipoCostoDBManager db = new AssCentroTipoCostoDBManager();
		// Counting before and after avoids depending on how many associations the catalogue ships
		// with.
		int prima = db.selectAll("it").size();
		db.insert("it", 1, 1);
		List<AssCentroTipoCosto> lista = db.selectAll("it");
		assertEquals(prima + 1, lista.size());
		// The new association is taken to be the one with the highest id, which holds only while
		// ids grow with each insert.
		AssCentroTipoCosto nuova = lista.stream().max((a, b) -> a.getCtcId().compareTo(b.getCtcId())).get();
		// Moves the association to centre 2 and type 3; the reread below must show these through
		// the joined objects.
		db.update(nuova.getCtcId(), "it", 2, 3);
		AssCentroTipoCosto letta = db.selectAll("it").stream().filter(a -> a.getCtcId().equals(nuova.getCtcId())).findFirst().get();
		assertEquals(Integer.valueOf(2), letta.getCentroCosto().getCcId());
		assertEquals(Integer.valueOf(3), letta.getTipoCosto().getTcId());
		db.delete(nuova.getCtcId(), "it");
		assertEquals(prima, db.selectAll("it").size());
	}

	@Test
	public void associazioneTipoVoceInserisceNellaLinguaDellAssociazioneECancella() throws SQLException {
		// Takes the first English association; the test needs at least one, which the last test
		// asserts.
		AssCentroTipoCosto centroTipo = new AssCentroTipoCostoDBManager().selectAll("en").get(0);
		VoceCosto voce = new VoceCosto(null, "en", "TST", "Test item");
		new VoceCostoDBManager().insert(voce);
		AssTipoVoceCostoDBManager db = new AssTipoVoceCostoDBManager();
		db.insert(new AssTipoVoceCosto(null, "en", centroTipo, voce));
		String sql = "SELECT TVC_ID, TVC_LANGUAGE FROM F21_TIPO_VOCE_COSTO WHERE CTC_ID = ? AND VC_ID = ?";
		try (Connection conn = DataBaseManager.getConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.setInt(1, centroTipo.getCtcId());
			ps.setInt(2, voce.getVcId());
			ResultSet rs = ps.executeQuery();
			rs.next();
			// Inserted with 'en', the language is stored upper case as EN.
			assertEquals("EN", rs.getString(2));
			// Deletes by the TVC_ID read here; re-running the same query must then find no row.
			db.delete(rs.getInt(1));
			assertFalse(ps.executeQuery().next());
		}
		// Removes the test item so later English selectAll calls do not see it.
		new VoceCostoDBManager().delete(voce.getVcId(), "en");
	}

	@Test
	public void ilCatalogoHaInOgniLinguaAssociazioniConCentroETipo() throws SQLException {
		// Each language must have associations whose centre and type both resolve, and at least
		// one item.
		for (String lingua : new String[] { "it", "en", "de", "fr", "es" }) {
			List<AssCentroTipoCosto> lista = new AssCentroTipoCostoDBManager().selectAll(lingua);
			assertFalse(lingua, lista.isEmpty());
			for (AssCentroTipoCosto ass : lista) {
				assertNotNull(lingua + " " + ass.getCtcId(), ass.getCentroCosto());
				assertNotNull(lingua + " " + ass.getCtcId(), ass.getTipoCosto());
			}
			assertFalse(lingua, new VoceCostoDBManager().selectAll(lingua).isEmpty());
		}
	}
}
