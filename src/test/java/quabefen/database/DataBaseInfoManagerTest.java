/*
 * Rebuilds the schema, moves the stored first-use date 101 days into the past so requiredUpdate
 * must turn true, then sets the date back to now.
 */
package quabefen.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import quabefen.model.DataBaseInfo;

/* The expiry check: in force 100 days after the first use. */
public class DataBaseInfoManagerTest {

	@Test
	public void requiredUpdateScadeDopoCentoGiorni() throws SQLException {
		DataBaseManagerTest.svuotaDataBase();
		DataBaseManager.update();
		assertFalse(DataBaseInfoManager.requiredUpdate());

		DataBaseInfo info = DataBaseInfoManager.select();
		Calendar calendar = Calendar.getInstance();
		// -101 days puts the date one day past the limit.
		calendar.add(Calendar.DATE, -101);
		info.setDateFirstUse(calendar.getTime());
		DataBaseInfoManager.update(info);
		try {
			assertTrue(DataBaseInfoManager.requiredUpdate());
		} finally {
			info = DataBaseInfoManager.select();
			info.setDateFirstUse(new Date());
			DataBaseInfoManager.update(info);
		}
		assertFalse(DataBaseInfoManager.requiredUpdate());
	}
}
