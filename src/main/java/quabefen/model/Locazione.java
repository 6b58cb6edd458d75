/*
 * Holds one rental record as a mutable bean in which every private field has a public getter that
 * returns it and a setter that assigns it, with no validation, derivation or cross-field checks.
 * Unset long and double fields read as 0 and unset String and Date fields read as null. Date
 * setters store the reference they receive, so the caller and the bean share one mutable Date
 * object. No equals or hashCode is defined, so two instances with equal fields are unequal under
 * equals.
 */
package quabefen.model;

import java.util.Date;

public class Locazione {
	private long idImmobile;
	private long locProgr;
	/**
	 * Capitalised unlike the other fields, and getDataInizio and setDataInizio read and write it.
	 * Nothing checks that it falls before DataFine.
	 */
	private Date DataInizio;
	private Date DataFine;
	private String contrattoTipo;
	/**
	 * This is stored apart from contrattoTipo, and changing one never updates the other.
	 */
	private String contrattoTipoDescr;
	private String contrattoNumero;
	private Date contrattoData;
	/**
	 * canoneAnnuo and canoneMensile are independent. For example, setCanoneAnnuo(1200.0) leaves
	 * getCanoneMensile() at 0.0 until setCanoneMensile is called.
	 */
	private double canoneAnnuo;
	private double canoneMensile;
	private String nominativoConduttore;
	private Date caparraVersataData;
	private double caparraVersata;
	private String note;
	private String regimeFiscale;
	/**
	 * Held as a String, so any text is accepted with no numeric range check.
	 */
	private String cedolareSeccaPerc;
	private Date contrattoDataReg;
	private Date contrattoDataRegRin;
	private String telefono;
	private String codFiscaleCond;
	private String mail;

	public long getIdImmobile() {
		return idImmobile;
	}

	public void setIdImmobile(long idImmobile) {
		this.idImmobile = idImmobile;
	}

	public long getLocProgr() {
		return locProgr;
	}

	public void setLocProgr(long locProgr) {
		this.locProgr = locProgr;
	}

	public Date getDataInizio() {
		return DataInizio;
	}

	public void setDataInizio(Date DataInizio) {
		this.DataInizio = DataInizio;
	}

	public Date getDataFine() {
		return DataFine;
	}

	public void setDataFine(Date DataFine) {
		this.DataFine = DataFine;
	}

	public String getContrattoTipo() {
		return contrattoTipo;
	}

	public void setContrattoTipo(String contrattoTipo) {
		this.contrattoTipo = contrattoTipo;
	}

	public String getContrattoNumero() {
		return contrattoNumero;
	}

	public void setContrattoNumero(String contrattoNumero) {
		this.contrattoNumero = contrattoNumero;
	}

	public Date getContrattoData() {
		return contrattoData;
	}

	public void setContrattoData(Date contrattoData) {
		this.contrattoData = contrattoData;
	}

	public double getCanoneAnnuo() {
		return canoneAnnuo;
	}

	public void setCanoneAnnuo(double canoneAnnuo) {
		this.canoneAnnuo = canoneAnnuo;
	}

	public String getNominativoConduttore() {
		return nominativoConduttore;
	}

	public void setNominativoConduttore(String nominativoConduttore) {
		this.nominativoConduttore = nominativoConduttore;
	}

	public Date getCaparraVersataData() {
		return caparraVersataData;
	}

	public void setCaparraVersataData(Date caparraVersataData) {
		this.caparraVersataData = caparraVersataData;
	}

	public double getCaparraVersata() {
		return caparraVersata;
	}

	public void setCaparraVersata(double caparraVersata) {
		this.caparraVersata = caparraVersata;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getContrattoTipoDescr() {
		return contrattoTipoDescr;
	}

	public void setContrattoTipoDescr(String contrattoTipoDescr) {
		this.contrattoTipoDescr = contrattoTipoDescr;
	}

	public double getCanoneMensile() {
		return canoneMensile;
	}

	public void setCanoneMensile(double canoneMensile) {
		this.canoneMensile = canoneMensile;
	}

	public String getRegimeFiscale() {
		return regimeFiscale;
	}

	public void setRegimeFiscale(String regimeFiscale) {
		this.regimeFiscale = regimeFiscale;
	}

	public String getCedolareSeccaPerc() {
		return cedolareSeccaPerc;
	}

	public void setCedolareSeccaPerc(String cedolareSeccaPerc) {
		this.cedolareSeccaPerc = cedolareSeccaPerc;
	}

	public Date getContrattoDataReg() {
		return contrattoDataReg;
	}

	public void setContrattoDataReg(Date contrattoDataReg) {
		this.contrattoDataReg = contrattoDataReg;
	}

	public Date getContrattoDataRegRin() {
		return contrattoDataRegRin;
	}

	public void setContrattoDataRegRin(Date contrattoDataRegRin) {
		this.contrattoDataRegRin = contrattoDataRegRin;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getCodFiscaleCond() {
		return codFiscaleCond;
	}

	public void setCodFiscaleCond(String codFiscaleCond) {
		this.codFiscaleCond = codFiscaleCond;
	}

	public String getMail() {
		return mail;
	}

	/**
	 * Like every setter in this class, this assigns its argument unchanged, including null or an
	 * empty string.
	 */
	public void setMail(String mail) {
		this.mail = mail;
	}

}
