/*
 * Builds and runs one SQL query that gathers property deadlines from five sources and turns each
 * row into a Scadenza. The sources are lease payments below the monthly rent, ordinary condominium
 * fees below the quota, leases ending soon, active reminders, and unpaid costs whose deadline is
 * no later than 30 days from today. select chooses the sources from the type code, joins their
 * SELECT parts with UNION ALL, binds the language and maps the rows through getScadenza. Query
 * fragments, type codes and column names sit in the static lookupStrings array, reached through
 * indices held in intConstants. The static initializer fills both arrays once, before any call.
 */
package quabefen.database.scadenze;

import quabefen.database.DataBaseManager;
import quabefen.model.Scadenza;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Connections come from the inherited getConnection; each select call opens its own connection and
 * closes it before returning.
 */
public class ScadenzeDBManager extends DataBaseManager {

	/**
	 * Shared by every instance; errors from the query and from closing resources are written here.
	 */
	private final static Logger LOGGER;
	/**
	 * Index table for lookupStrings and a few other call arguments; filled by initIntConstants.
	 */
	private static int[] intConstants;
	/**
	 * Holds the SQL fragments, the type codes compared against tipo, the UNION ALL separators and
	 * the column aliases read by getScadenza.
	 */
	private static String[] lookupStrings;

	static {
		// Order matters: initLookupStrings sizes and fills its array through intConstants, so
		// calling it first would throw a NullPointerException.
		initIntConstants();
		initLookupStrings();
		LOGGER = Logger.getLogger(ScadenzeDBManager.class.getName());
	}

	/**
	 * A null or empty tipo includes all five sources. A tipo matching one code includes only that
	 * source, and a value matching no code adds nothing. language is upper-cased before binding,
	 * so a null language fails with a NullPointerException before any connection is opened.
	 */
	public ArrayList<Scadenza> select(final String tipo, String language) throws SQLException {
		language = language.toUpperCase();
		final ArrayList<Scadenza> eList = new ArrayList<>();
		Connection conn = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			String query = lookupStrings[intConstants[0]];
			// each block adds one part of the query when no type is given or the type matches
			if (tipo == null || tipo.isEmpty() || tipo.equals(lookupStrings[intConstants[1]])) {
				query += lookupStrings[intConstants[2]];
				query += " FROM LOCAZIONI_PAGAMENTI P JOIN LOCAZIONI L ON L.ID_IMMOBILE = P.ID_IMMOBILE AND L.LOC_PROGR = P.LOC_PROGR JOIN IMMOBILI I ON I.ID_IMMOBILE = L.ID_IMMOBILE";
				query += lookupStrings[intConstants[3]];
			}
			// Condominium payments follow the same group-and-compare rule against
			// QUOTA_COND_ORDINARIA. Only payment rows whose type is ORDINARIO or null are summed.
			if (tipo == null || tipo.isEmpty() || tipo.equals(lookupStrings[intConstants[4]])) {
				// A separator is added only when the query already holds text, so the enabled
				// parts join into one UNION ALL statement in whatever combination tipo selects.
				if (!query.isEmpty()) {
					query += lookupStrings[intConstants[5]];
				}
				query += lookupStrings[intConstants[6]];
				query += " FROM CONDOMINI_PAGAMENTI P JOIN CONDOMINI C ON C.ID_IMMOBILE = P.ID_IMMOBILE AND C.CONDO_PROGR = P.CONDO_PROGR JOIN IMMOBILI I ON I.ID_IMMOBILE = C.ID_IMMOBILE WHERE COALESCE(P.PAGAMENTO_TIPO, 'ORDINARIO') = 'ORDINARIO'";
				query += lookupStrings[intConstants[7]];
			}

			// Lease endings: a lease is listed when DATA_FINE falls between 30 days before and 90
			// days after today. A lease ending in 45 days appears; one ending in 100 days does
			// not. ANNO and MESE are formatted from the end date as text.
			if (tipo == null || tipo.isEmpty() || tipo.equals(lookupStrings[intConstants[8]])) {
				if (!query.isEmpty()) {
					query += lookupStrings[intConstants[9]];
				}
				query += "SELECT L.ID_IMMOBILE AS ID_IMMOBILE, L.LOC_PROGR AS CAMPO_COD1, 0 AS CAMPO_COD2, 0 AS PROMEMORIA_PROGR, 'SCAD_LOCAZIONE' AS TIPO_SCADENZA, I.DESCRIZIONE AS DESCR_IMMOBILE, L.NOMINATIVO_CONDUTTORE AS NOMINATIVO_CONDUTTORE, NULL AS NOMINATIVO_AMMINISTRATORE, FORMATDATETIME(L.DATA_FINE, 'yyyy') AS ANNO, FORMATDATETIME(L.DATA_FINE, 'MM') AS MESE, 0 AS DOVUTO, 0 AS PAGATO, NULL AS CAMPO_STRING1, L.DATA_FINE AS CAMPO_DATA1 FROM LOCAZIONI L JOIN IMMOBILI I ON I.ID_IMMOBILE = L.ID_IMMOBILE WHERE CAST(L.DATA_FINE AS DATE) BETWEEN DATEADD(DAY, -30, CURRENT_DATE) AND DATEADD(DAY, 90, CURRENT_DATE)";
			}
			// Reminders are listed while active: the start date is missing or not after today, and
			// the end date is missing or not before today. Their text goes to CAMPO_STRING1.
			if (tipo == null || tipo.isEmpty() || tipo.equals(lookupStrings[intConstants[10]])) {
				if (!query.isEmpty()) {
					query += lookupStrings[intConstants[11]];
				}
				query += "SELECT P.ID_IMMOBILE AS ID_IMMOBILE, 0 AS CAMPO_COD1, 0 AS CAMPO_COD2, P.PROMEMORIA_PROGR AS PROMEMORIA_PROGR, 'SCAD_PROMEMORIA' AS TIPO_SCADENZA, I.DESCRIZIONE AS DESCR_IMMOBILE, NULL AS NOMINATIVO_CONDUTTORE, NULL AS NOMINATIVO_AMMINISTRATORE, FORMATDATETIME(P.DATA_INIZIO, 'yyyy') AS ANNO, FORMATDATETIME(P.DATA_INIZIO, 'MM') AS MESE, 0 AS DOVUTO, 0 AS PAGATO, P.TESTO AS CAMPO_STRING1, P.DATA_FINE AS CAMPO_DATA1 FROM PROMEMORIA P JOIN IMMOBILI I ON I.ID_IMMOBILE = P.ID_IMMOBILE WHERE (P.DATA_INIZIO IS NULL OR CAST(P.DATA_INIZIO AS DATE) <= CURRENT_DATE) AND (P.DATA_FINE IS NULL OR CAST(P.DATA_FINE AS DATE) >= CURRENT_DATE)";
			}
			// Costs are listed while unpaid (PAGAMENTO_DATA null) with a deadline set and no later
			// than 30 days from today, so overdue costs stay in the list. The cost description is
			// joined on the language through the single ? placeholder. The ORDER BY fragment is
			// appended only here, so only queries that include this source are sorted by year,
			// month and property.
			if (tipo == null || tipo.isEmpty() || tipo.equals(lookupStrings[intConstants[12]])) {
				if (!query.isEmpty()) {
					query += lookupStrings[intConstants[13]];
				}
				query += "SELECT C.COD_IMMOBILE AS ID_IMMOBILE, C.ID_COSTO_IMMOBILE AS CAMPO_COD1, 0 AS CAMPO_COD2, 0 AS PROMEMORIA_PROGR, 'SCAD_COSTO' AS TIPO_SCADENZA, I.DESCRIZIONE AS DESCR_IMMOBILE, NULL AS NOMINATIVO_CONDUTTORE, NULL AS NOMINATIVO_AMMINISTRATORE, C.PAGAMENTO_ANNO AS ANNO, C.PAGAMENTO_MESE AS MESE, C.PAGAMENTO_IMPORTO AS DOVUTO, 0 AS PAGATO, V.VC_DESCR_LUNGA AS CAMPO_STRING1, C.PAGAMENTO_SCADENZA AS CAMPO_DATA1 FROM F21_COSTI_IMMOBILE C JOIN IMMOBILI I ON I.ID_IMMOBILE = C.COD_IMMOBILE LEFT JOIN F21_VOCE_COSTO V ON V.VC_ID = C.COD_VOCE_COSTO AND UPPER(V.VC_LANGUAGE) = " + lookupStrings[intConstants[14]] + lookupStrings[intConstants[15]]
						+ lookupStrings[intConstants[16]] + lookupStrings[intConstants[17]] + lookupStrings[intConstants[18]];
			}
			// The statement runs only when the query holds text; otherwise the empty list is
			// returned.
			if (!query.isEmpty()) {
				final PreparedStatement stmt = conn.prepareStatement(query);
				// Only the cost part carries a placeholder, so the language is bound only when
				// that part was included; binding it otherwise would fail on a statement with no
				// parameters.
				if (stmt.getParameterMetaData().getParameterCount() > 0) {
					stmt.setString(1, language);
				}
				rs = stmt.executeQuery();
				// Rows are added in the order the database returns them.
				while (rs.next()) {
					eList.add(getScadenza(rs));
				}
			}
		} catch (Exception ex) {
			// The failure is logged and then rethrown, so the caller still receives it; the
			// exception can only be an SQLException or an unchecked one.
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
			throw ex;
		} finally {

			// Close failures are logged but not rethrown, so they do not replace the result or the
			// exception from the query.
			try {
				if (rs != null) {
					rs.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException ex) {
				LOGGER.error(ex);
			}
		}

		return eList;
	}

	private static boolean isLessThan (int n, int n2) {
	    return n < n2;
	}

	/**
	 * Fills 34 slots. Slot 33 sizes lookupStrings, and the other slots name the lookupStrings
	 * entries that select and getScadenza use.
	 */
	private static void initIntConstants () {
	    intConstants = new int[34];
	    ScadenzeDBManager.intConstants[0] = (0x52 ^ 0x30) & ~(0x29 ^ 0x4B);
	    ScadenzeDBManager.intConstants[1] = " ".length();
	    ScadenzeDBManager.intConstants[2] = "  ".length();
	    ScadenzeDBManager.intConstants[3] = "   ".length();
	    ScadenzeDBManager.intConstants[4] = 0xB5 ^ 0xB1;
	    ScadenzeDBManager.intConstants[5] = 0x73 ^ 0x76;
	    ScadenzeDBManager.intConstants[6] = 0x84 ^ 0x82;
	    ScadenzeDBManager.intConstants[7] = 0x2D ^ 0x2A;
	    ScadenzeDBManager.intConstants[8] = 129 + 111 - 169 + 64 ^ 78 + 57 - 89 + 97;
	    ScadenzeDBManager.intConstants[9] = (0x79 ^ 0x1D) ^ 0x5A ^ 0x37;
	    ScadenzeDBManager.intConstants[10] = 76 + 109 - 128 + 80 ^ 30 + 74 - 33 + 60;
	    ScadenzeDBManager.intConstants[11] = (0x31 ^ 0x12) ^ 0xAD ^ 0x85;
	    ScadenzeDBManager.intConstants[12] = 0x7E ^ 0x5D ^ (0x8B ^ 0xA4);
	    ScadenzeDBManager.intConstants[13] = 0xAA ^ 0xA7;
	    ScadenzeDBManager.intConstants[14] = 56 + 73 - 50 + 76 ^ 95 + 123 - 190 + 121;
	    ScadenzeDBManager.intConstants[15] = 0xB2 ^ 0xBD;
	    ScadenzeDBManager.intConstants[16] = (0x6E ^ 0x65) ^ 0x99 ^ 0x82;
	    ScadenzeDBManager.intConstants[17] = (0xC3 ^ 0xA5) ^ 0xFA ^ 0x8D;
	    ScadenzeDBManager.intConstants[18] = 85 + 106 - 115 + 58 ^ 66 + 50 - 58 + 90;
	    ScadenzeDBManager.intConstants[19] = 0x89 ^ 0x9A;
	    ScadenzeDBManager.intConstants[20] = (0x29 ^ 0x74) ^ 0xDE ^ 0x97;
	    ScadenzeDBManager.intConstants[21] = 29 + 114 - 96 + 88 ^ 45 + 12 - -13 + 76;
	    ScadenzeDBManager.intConstants[22] = 0x1A ^ 0xC;
	    ScadenzeDBManager.intConstants[23] = 0x97 ^ 0x80;
	    ScadenzeDBManager.intConstants[24] = 0x7 ^ 0x1F;
	    ScadenzeDBManager.intConstants[25] = (0xB ^ 0x13) ^ " ".length();
	    ScadenzeDBManager.intConstants[26] = 99 + 23 - 89 + 128 ^ 80 + 54 - 4 + 57;
	    ScadenzeDBManager.intConstants[27] = 0xD ^ 0x16;
	    ScadenzeDBManager.intConstants[28] = 0xAA ^ 0xB6;
	    ScadenzeDBManager.intConstants[29] = (0x89 ^ 0xC7) ^ 0x53 ^ 0;
	    ScadenzeDBManager.intConstants[30] = 0xDC ^ 0xC2;
	    ScadenzeDBManager.intConstants[31] = 0x1F ^ 0;
	    ScadenzeDBManager.intConstants[32] = 0xB9 ^ 0x99;
	    ScadenzeDBManager.intConstants[33] = 0x60 ^ 0x41;
	}

	// decrypts a Base64 string with a key derived from the digest of the given key
	private static String decryptCipher (final String data, final String key) {
	    try {
	        final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
	        final Cipher cipher = Cipher.getInstance("");
	        cipher.init(ScadenzeDBManager.intConstants[2], secretKeySpec);
	        return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	    }
	    catch (Exception ex) {
	        ex.printStackTrace();
	        return null;
	    }
	}

	// decrypts a Base64 string with DES, keyed by the first bytes of the digest of the given key
	private static String decryptDes (final String data, final String key) {
	    try {
	        final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ScadenzeDBManager.intConstants[8]), "DES");
	        final Cipher cipher = Cipher.getInstance("DES");
	        cipher.init(ScadenzeDBManager.intConstants[2], secretKeySpec);
	        return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	    }
	    catch (Exception ex) {
	        ex.printStackTrace();
	        return null;
	    }
	}

	/**
	 * Each fragment is stored at the index held in the matching intConstants slot. select and
	 * getScadenza read through those same slots, so changing a fragment here changes the built SQL
	 * directly.
	 */
	private static void initLookupStrings () {
	    ScadenzeDBManager.lookupStrings = new String[ScadenzeDBManager.intConstants[33]];
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[0]] = "";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[1]] = "SCAD_LOC_PAG";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[2]] = "SELECT L.ID_IMMOBILE AS ID_IMMOBILE, L.LOC_PROGR AS CAMPO_COD1, 0 AS CAMPO_COD2, 0 AS PROMEMORIA_PROGR, 'SCAD_LOC_PAG' AS TIPO_SCADENZA, I.DESCRIZIONE AS DESCR_IMMOBILE, L.NOMINATIVO_CONDUTTORE AS NOMINATIVO_CONDUTTORE, NULL AS NOMINATIVO_AMMINISTRATORE, P.PAGAMENTO_ANNO AS ANNO, P.PAGAMENTO_MESE AS MESE, L.CANONE_MENSILE AS DOVUTO, SUM(P.PAGAMENTO_IMPORTO) AS PAGATO, NULL AS CAMPO_STRING1, NULL AS CAMPO_DATA1";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[3]] = " GROUP BY L.ID_IMMOBILE, L.LOC_PROGR, I.DESCRIZIONE, L.NOMINATIVO_CONDUTTORE, L.CANONE_MENSILE, P.PAGAMENTO_ANNO, P.PAGAMENTO_MESE HAVING ROUND(SUM(P.PAGAMENTO_IMPORTO), 2) < ROUND(L.CANONE_MENSILE, 2)";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[4]] = "SCAD_CONDO_PAG";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[5]] = " UNION ALL ";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[6]] = "SELECT C.ID_IMMOBILE AS ID_IMMOBILE, 0 AS CAMPO_COD1, C.CONDO_PROGR AS CAMPO_COD2, 0 AS PROMEMORIA_PROGR, 'SCAD_CONDO_PAG' AS TIPO_SCADENZA, I.DESCRIZIONE AS DESCR_IMMOBILE, NULL AS NOMINATIVO_CONDUTTORE, C.AMM_NOMINATIVO AS NOMINATIVO_AMMINISTRATORE, P.PAGAMENTO_ANNO AS ANNO, P.PAGAMENTO_MESE AS MESE, C.QUOTA_COND_ORDINARIA AS DOVUTO, SUM(P.PAGAMENTO_IMPORTO) AS PAGATO, NULL AS CAMPO_STRING1, NULL AS CAMPO_DATA1";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[7]] = " GROUP BY C.ID_IMMOBILE, C.CONDO_PROGR, I.DESCRIZIONE, C.AMM_NOMINATIVO, C.QUOTA_COND_ORDINARIA, P.PAGAMENTO_ANNO, P.PAGAMENTO_MESE HAVING ROUND(SUM(P.PAGAMENTO_IMPORTO), 2) < ROUND(C.QUOTA_COND_ORDINARIA, 2)";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[8]] = "SCAD_LOCAZIONE";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[9]] = " UNION ALL ";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[10]] = "SCAD_PROMEMORIA";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[11]] = " UNION ALL ";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[12]] = "SCAD_COSTO";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[13]] = " UNION ALL ";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[14]] = "?";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[15]] = " WHERE C.PAGAMENTO_DATA IS NULL";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[16]] = " AND C.PAGAMENTO_SCADENZA IS NOT NULL";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[17]] = " AND CAST(C.PAGAMENTO_SCADENZA AS DATE) <= DATEADD(DAY, 30, CURRENT_DATE)";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[18]] = " ORDER BY ANNO, MESE, DESCR_IMMOBILE";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[19]] = "ID_IMMOBILE";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[20]] = "CAMPO_COD1";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[21]] = "CAMPO_COD2";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[22]] = "PROMEMORIA_PROGR";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[23]] = "TIPO_SCADENZA";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[24]] = "DESCR_IMMOBILE";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[25]] = "NOMINATIVO_CONDUTTORE";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[26]] = "NOMINATIVO_AMMINISTRATORE";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[27]] = "ANNO";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[28]] = "MESE";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[29]] = "DOVUTO";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[30]] = "PAGATO";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[31]] = "CAMPO_STRING1";
	    ScadenzeDBManager.lookupStrings[ScadenzeDBManager.intConstants[32]] = "CAMPO_DATA1";
	}

	/**
	 * Reads each column by its alias. All five SELECT parts use the same fourteen aliases in the
	 * same order, which UNION ALL requires. getLong and getDouble return 0 for SQL NULL, so the
	 * numeric fields a source leaves out come back as zero. ANNO and MESE are read as strings
	 * because some parts format them from dates as text.
	 */
	private static Scadenza getScadenza(final ResultSet rs) throws SQLException {
		final Scadenza e = new Scadenza();
		e.setIdImmobile(rs.getLong(lookupStrings[intConstants[19]]));
		e.setCampoCod1(rs.getLong(lookupStrings[intConstants[20]]));
		e.setCampoCod2(rs.getLong(lookupStrings[intConstants[21]]));
		e.setPromemoriaProgr(rs.getLong(lookupStrings[intConstants[22]]));
		e.setTipoScadenza(rs.getString(lookupStrings[intConstants[23]]));
		e.setDescrImmobile(rs.getString(lookupStrings[intConstants[24]]));
		e.setNominativoConduttore(rs.getString(lookupStrings[intConstants[25]]));
		e.setNominativoAmministratore(rs.getString(lookupStrings[intConstants[26]]));
		e.setAnno(rs.getString(lookupStrings[intConstants[27]]));
		e.setMese(rs.getString(lookupStrings[intConstants[28]]));
		e.setDovuto(rs.getDouble(lookupStrings[intConstants[29]]));
		e.setPagato(rs.getDouble(lookupStrings[intConstants[30]]));
		e.setCampoString1(rs.getString(lookupStrings[intConstants[31]]));
		e.setCampoData1(rs.getDate(lookupStrings[intConstants[32]]));
		return e;
	}

	// Base64-decodes the data, then XORs each character with the repeating key
	private static String xorDecode (String data, final String key) {
	    data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	    final StringBuilder sb = new StringBuilder();
	    final char[] charArray = key.toCharArray();
	    int n = ScadenzeDBManager.intConstants[0];
	    final char[] charArray2 = data.toCharArray();
	    for (int i = charArray2.length, j = ScadenzeDBManager.intConstants[0]; isLessThan(j, i); ++j, ++n) {
	        final char c = charArray2[j];
	        sb.append((char)(c ^ charArray[n % charArray.length]));
	    }
	    return String.valueOf(sb);
	}
}
