/*
 * Holds one payment record as a mutable bean with plain getters and setters and no validation. It
 * carries the same idImmobile and locProgr fields as Locazione plus its own locProgrPaga, but
 * nothing in either class checks that a matching Locazione exists. Unset numbers read as 0, and
 * unset strings and the Date read as null.
 */
package quabefen.model;

import java.util.Date;

public class LocazionePagamenti {
	private long idImmobile;
	private long locProgr;
	/**
	 * A separate long that this class neither generates nor checks for uniqueness.
	 */
	private long locProgrPaga;
	private String note;
	private String pagamentoModalita;
	private String pagamentoModalitaDescr;
	private String pagamentoMese;
	/**
	 * Kept independently of pagamentoMese, so the two can disagree.
	 */
	private String pagamentoMeseDescr;
	/**
	 * A String, so any text or null is accepted with no numeric range.
	 */
	private String pagamentoAnno;
	/**
	 * Accepts any double, including zero, negative values or NaN.
	 */
	private double pagamentoImporto;
	private Date pagamentoData;
	private String numRicevuta;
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
	public long getLocProgrPaga() {
		return locProgrPaga;
	}
	public void setLocProgrPaga(long locProgrPaga) {
		this.locProgrPaga = locProgrPaga;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getPagamentoModalita() {
		return pagamentoModalita;
	}
	public void setPagamentoModalita(String pagamentoModalita) {
		this.pagamentoModalita = pagamentoModalita;
	}
	public String getPagamentoModalitaDescr() {
		return pagamentoModalitaDescr;
	}
	public void setPagamentoModalitaDescr(String pagamentoModalitaDescr) {
		this.pagamentoModalitaDescr = pagamentoModalitaDescr;
	}
	public String getPagamentoMese() {
		return pagamentoMese;
	}
	public void setPagamentoMese(String pagamentoMese) {
		this.pagamentoMese = pagamentoMese;
	}
	public String getPagamentoMeseDescr() {
		return pagamentoMeseDescr;
	}
	public void setPagamentoMeseDescr(String pagamentoMeseDescr) {
		this.pagamentoMeseDescr = pagamentoMeseDescr;
	}
	public String getPagamentoAnno() {
		return pagamentoAnno;
	}
	public void setPagamentoAnno(String pagamentoAnno) {
		this.pagamentoAnno = pagamentoAnno;
	}
	public double getPagamentoImporto() {
		return pagamentoImporto;
	}
	public void setPagamentoImporto(double pagamentoImporto) {
		this.pagamentoImporto = pagamentoImporto;
	}
	public Date getPagamentoData() {
		return pagamentoData;
	}
	public void setPagamentoData(Date pagamentoData) {
		// Stores the given Date reference as is, so a later change to that object shows through
		// getPagamentoData.
		this.pagamentoData = pagamentoData;
	}
	public String getNumRicevuta() {
		return numRicevuta;
	}
	public void setNumRicevuta(String numRicevuta) {
		this.numRicevuta = numRicevuta;
	}
	
}
