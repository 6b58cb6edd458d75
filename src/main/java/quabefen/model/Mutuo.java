/*
 * Holds one loan record tied to an idImmobile as a mutable bean with plain getters and setters.
 * Unlike Locazione and Promemoria, it has no progressive number of its own, so idImmobile is its
 * only numeric identifier. No method computes or validates anything: unset numbers read as 0, and
 * unset strings and Dates read as null.
 */
package quabefen.model;

import java.util.Date;

public class Mutuo {
	private long idImmobile;
	private String istitutoBancario;
	private String intestatario;
	private Date dataStipula;
	/**
	 * A plain int with no unit in the code, so zero or negative values are stored unchanged.
	 */
	private int durata;
	private double importoErogato;
	/**
	 * Independent of importoErogato and durata. For example, setImportoErogato(100000.0) with
	 * setDurata(20) leaves getImportoRata() at 0.0 unless it is set explicitly.
	 */
	private double importoRata;
	/**
	 * Nothing checks this against dataStipula, so it may be earlier, later or null.
	 */
	private Date dataEstinzione;
	/**
	 * A String rather than a number, so no percentage range is enforced.
	 */
	private String penaleInPerc;
	private String referenteNominativo;
	private String referenteTelefono;
	private String referenteMail;
	private String garante;
	private String tipoTasso;
	/**
	 * This is stored apart from tipoTasso, and setting either leaves the other unchanged.
	 */
	private String tipoTassoDescr;
	private String notaio;
	
	public long getIdImmobile() {
		return idImmobile;
	}
	public void setIdImmobile(long idImmobile) {
		this.idImmobile = idImmobile;
	}
	public String getIstitutoBancario() {
		return istitutoBancario;
	}
	public void setIstitutoBancario(String istitutoBancario) {
		this.istitutoBancario = istitutoBancario;
	}
	public String getIntestatario() {
		return intestatario;
	}
	public void setIntestatario(String intestatario) {
		this.intestatario = intestatario;
	}
	public Date getDataStipula() {
		return dataStipula;
	}
	public void setDataStipula(Date dataStipula) {
		this.dataStipula = dataStipula;
	}
	public int getDurata() {
		return durata;
	}
	public void setDurata(int durata) {
		this.durata = durata;
	}
	public double getImportoErogato() {
		return importoErogato;
	}
	public void setImportoErogato(double importoErogato) {
		this.importoErogato = importoErogato;
	}
	public double getImportoRata() {
		return importoRata;
	}
	public void setImportoRata(double importoRata) {
		this.importoRata = importoRata;
	}
	public Date getDataEstinzione() {
		return dataEstinzione;
	}
	public void setDataEstinzione(Date dataEstinzione) {
		this.dataEstinzione = dataEstinzione;
	}
	public String getPenaleInPerc() {
		return penaleInPerc;
	}
	public void setPenaleInPerc(String penaleInPerc) {
		this.penaleInPerc = penaleInPerc;
	}
	public String getReferenteNominativo() {
		return referenteNominativo;
	}
	public void setReferenteNominativo(String referenteNominativo) {
		this.referenteNominativo = referenteNominativo;
	}
	public String getReferenteTelefono() {
		return referenteTelefono;
	}
	public void setReferenteTelefono(String referenteTelefono) {
		this.referenteTelefono = referenteTelefono;
	}
	public String getReferenteMail() {
		return referenteMail;
	}
	public void setReferenteMail(String referenteMail) {
		this.referenteMail = referenteMail;
	}
	public String getGarante() {
		return garante;
	}
	public void setGarante(String garante) {
		this.garante = garante;
	}
	public String getTipoTasso() {
		return tipoTasso;
	}
	public void setTipoTasso(String tipoTasso) {
		this.tipoTasso = tipoTasso;
	}
	public String getTipoTassoDescr() {
		return tipoTassoDescr;
	}
	public void setTipoTassoDescr(String tipoTassoDescr) {
		this.tipoTassoDescr = tipoTassoDescr;
	}
	public String getNotaio() {
		return notaio;
	}
	/**
	 * The last setter, which like the others assigns its argument without checks.
	 */
	public void setNotaio(String notaio) {
		this.notaio = notaio;
	}
}
