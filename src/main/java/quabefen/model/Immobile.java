/*
 * Holds a property's descriptive and cadastral data (address, sheet, parcel, subunit, category,
 * class, rent value, purchase date, ownership share) in plain fields with accessors. toString
 * builds a short label from idImmobile and descrizione, taking its fixed text pieces from a static
 * string table. A static initializer fills an integer table first and then the string table,
 * because the string table's size and slot indexes are read from the integer table.
 */
package quabefen.model;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Immobile {
	private long idImmobile;
	private String descrizione;
	private String note;
	private String zona;
	private String indirizzo;
	private String citta;
	private String cap;
	private String foglio;
	private String mappale;
	private String sub;
	private String sezione;
	private String repertorio;
	private String categoria;
	private String classe;
	private String consistenza;
	private Date dataAcquisto;
	/**
	 * A primitive double: an unset rent value reads as 0.0.
	 */
	private double rendita;
	private String quotaProprieta;
	private String raccolta;
	/**
	 * Holds the three fixed text pieces that toString puts around the id and description; filled
	 * once by initStringTable.
	 */
	private static String[] stringTable;
	/**
	 * Small integer table whose entries 0 to 3 evaluate to 0, 1, 2 and 3 and are used as indexes
	 * into stringTable and as its length.
	 */
	private static int[] intConstants;

	public String getZona() {
		return zona;
	}
	public void setZona(String text) {
		zona = text;
	}
	public void setConsistenza(String text) {
		consistenza = text;
	}
	@Override
	public String toString() {
		// Joins the three table pieces with the id and description; for idImmobile 42 and
		// descrizione "Box" the result is "Immobile [idImmobile=42, descrizione=Box]", and a null
		// descrizione is appended as the text "null".
		return new StringBuilder(stringTable[intConstants[0]]).append(idImmobile).append(stringTable[intConstants[1]]).append(descrizione).append(stringTable[intConstants[2]]).toString();
	}
	public void setDescrizione(String text) {
		descrizione = text;
	}
	public String getCategoria() {
		return categoria;
	}
	public String getSub() {
		return sub;
	}
	public void setIndirizzo(String text) {
		indirizzo = text;
	}
	public String getRaccolta() {
		return raccolta;
	}
	public void setRaccolta(String text) {
		raccolta = text;
	}
	public String getQuotaProprieta() {
		return quotaProprieta;
	}
	public String getCap() {
		return cap;
	}
	public void setQuotaProprieta(String text) {
		quotaProprieta = text;
	}
	public String getRepertorio() {
		return repertorio;
	}
	public String getMappale() {
		return mappale;
	}
	public void setNote(String text) {
		note = text;
	}
	public void setClasse(String text) {
		classe = text;
	}
	public void setRepertorio(String text) {
		repertorio = text;
	}
	public String getClasse() {
		return classe;
	}
	public String getDescrizione() {
		return descrizione;
	}
	public String getConsistenza() {
		return consistenza;
	}
	public String getCitta() {
		return citta;
	}
	public String getSezione() {
		return sezione;
	}
	public void setIdImmobile(long text) {
		idImmobile = text;
	}
	public void setSub(String text) {
		sub = text;
	}
	public void setCap(String text) {
		cap = text;
	}
	public String getNote() {
		return note;
	}
	public void setCategoria(String text) {
		categoria = text;
	}
	public String getFoglio() {
		return foglio;
	}
	public double getRendita() {
		return rendita;
	}
	public Date getDataAcquisto() {
		return dataAcquisto;
	}
	public void setFoglio(String text) {
		foglio = text;
	}
	public void setMappale(String text) {
		mappale = text;
	}
	public void setRendita(double text) {
		rendita = text;
	}
	/**
	 * Stores the caller's Date reference directly, so changes to that Date object later show
	 * through getDataAcquisto.
	 */
	public void setDataAcquisto(Date text) {
		dataAcquisto = text;
	}
	public void setCitta(String text) {
		citta = text;
	}
	public long getIdImmobile() {
		return idImmobile;
	}
	public void setSezione(String text) {
		sezione = text;
	}
	public String getIndirizzo() {
		return indirizzo;
	}
	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		char[] encodedChars = encoded.toCharArray();
		int keyIndex = intConstants[0];
		for (char c : encodedChars) {
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return sb.toString();
	}
	
	private static String decryptDes(String encrypted, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
			keyBytes = Arrays.copyOf(keyBytes, intConstants[4]); // DES usa 8 byte
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	private static String decryptWithHashedKey(String encrypted, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Must run before initStringTable, because that method reads entries 0 to 3 of this array for
	 * the table length and slot indexes.
	 */
	private static void initIntConstants() {
		intConstants = new int[5];
		// Any value ANDed with 0 is 0, so this entry is 0 and points at the first slot of
		// stringTable.
		intConstants[0] = 0 & ~(0x2E & 0x36);
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 3 ^ 0x0B;
	}
	private static void initStringTable() {
		// The length comes from intConstants[3], which is 3, so the table has exactly the three
		// slots filled below.
		stringTable = new String[intConstants[3]];
		stringTable[intConstants[0]] = "Immobile [idImmobile=";
		stringTable[intConstants[1]] = ", descrizione=";
		stringTable[intConstants[2]] = "]";
	}
	static {
		// The order matters: reversing these two calls would make initStringTable read
		// intConstants while it is still null and fail during class initialization.
		Immobile.initIntConstants();
		Immobile.initStringTable();
	}
}
