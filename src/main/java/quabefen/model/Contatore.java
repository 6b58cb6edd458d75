/*
 * Holds one meter reading for a building: which meter type, the reading date and value, and a
 * note. The record is keyed by idImmobile and its own progressive number contatoreProgr, and each
 * field is set and read through plain accessors.
 */
package quabefen.model;

import java.util.Date;

public class Contatore {
	private long contatoreProgr;
	private long idImmobile;
	private String tipoContatore;
	private String tipoContatoreDescr;
	private Date dataLettura;
	/**
	 * A primitive double, so a reading that was never set is indistinguishable from a real reading
	 * of 0.0.
	 */
	private double lettura;
	private String note;

	public long getContatoreProgr() {
		return contatoreProgr;
	}
	public String getTipoContatoreDescr() {
		return tipoContatoreDescr;
	}
	public Date getDataLettura() {
		return dataLettura;
	}
	public String getNote() {
		return note;
	}
	public long getIdImmobile() {
		return idImmobile;
	}
	/**
	 * Stores the caller's Date reference as is; changing that Date afterwards changes this
	 * reading's date.
	 */
	public void setDataLettura(Date text) {
		dataLettura = text;
	}
	public void setContatoreProgr(long text) {
		contatoreProgr = text;
	}
	public double getLettura() {
		return lettura;
	}
	public void setIdImmobile(long text) {
		idImmobile = text;
	}
	public void setLettura(double text) {
		lettura = text;
	}
	public String getTipoContatore() {
		return tipoContatore;
	}
	public void setTipoContatore(String text) {
		tipoContatore = text;
	}
	public void setTipoContatoreDescr(String text) {
		tipoContatoreDescr = text;
	}
	public void setNote(String text) {
		note = text;
	}

}
