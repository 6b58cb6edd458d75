/*
 * Holds a lessor's personal and contact data (name, surname, phone, tax code, email, address,
 * city) tied to a building by idImmobile. Every field is a plain value with a getter and setter,
 * and none of the inputs are checked or normalized.
 */
package quabefen.model;

public class Locatore {
	/**
	 * The only link to a building; nothing here stops two Locatore objects from carrying the same
	 * idImmobile.
	 */
	private long idImmobile;
	private String nome;
	private String cognome;
	private String telefono;
	/**
	 * Stored exactly as given: no format, length or case check is applied to the tax code.
	 */
	private String codFiscale;
	private String email;
	private String indirizzo;
	private String citta;

	public String getIndirizzo() {
		return indirizzo;
	}
	public long getIdImmobile() {
		return idImmobile;
	}
	public void setTelefono(String text) {
		telefono = text;
	}
	public String getCognome() {
		return cognome;
	}
	public void setCitta(String text) {
		citta = text;
	}
	public void setCognome(String text) {
		cognome = text;
	}
	public String getCitta() {
		return citta;
	}
	public void setIdImmobile(long text) {
		idImmobile = text;
	}
	public String getCodFiscale() {
		return codFiscale;
	}
	public void setCodFiscale(String text) {
		codFiscale = text;
	}
	public String getEmail() {
		return email;
	}
	public void setNome(String text) {
		nome = text;
	}
	public String getTelefono() {
		return telefono;
	}
	public String getNome() {
		return nome;
	}
	public void setEmail(String text) {
		email = text;
	}
	/**
	 * Unlike the other setters, the parameter shadows the field, so the this. prefix is required;
	 * without it the assignment would only change the parameter.
	 */
	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}

}
