/*
 * Holds one payment made for a condominium, keyed by idImmobile and condoProgr (as in Condominio)
 * plus its own progressive number condoProgrPaga. It stores how, when, for which month and year,
 * and how much was paid, each as a plain field with a getter and a setter and no validation.
 */
package quabefen.model;

import java.util.Date;

public class CondominioPagamenti {
	private long idImmobile;
	private long condoProgr;
	/**
	 * Third part of the key: numbers this payment within the condominium identified by idImmobile
	 * and condoProgr.
	 */
	private long condoProgrPaga;
	private String pagamentoModalita;
	private String pagamentoModalitaDescr;
	/**
	 * pagamentoData is a full date, while pagamentoMese and pagamentoAnno are separate strings;
	 * nothing here derives one from the other, so they can disagree.
	 */
	private Date pagamentoData;
	private String pagamentoMese;
	/**
	 * Each coded field (modalita, mese, tipo) has a matching ...Descr string that is set
	 * independently of its code.
	 */
	private String pagamentoMeseDescr;
	private String pagamentoAnno;
	/**
	 * A primitive double: an unset amount reads as 0.0, and negative values are not rejected.
	 */
	private double pagamentoImporto;
	private String pagamentoTipo;
	private String pagamentoTipoDescr;
	private String note;

	public String getPagamentoAnno() {
		return pagamentoAnno;
	}
	public void setCondoProgr(long text) {
		condoProgr = text;
	}
	public String getPagamentoModalitaDescr() {
		return pagamentoModalitaDescr;
	}
	public void setIdImmobile(long text) {
		idImmobile = text;
	}
	public void setCondoProgrPaga(long text) {
		condoProgrPaga = text;
	}
	public String getPagamentoTipo() {
		return pagamentoTipo;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String text) {
		note = text;
	}
	public void setPagamentoMese(String text) {
		pagamentoMese = text;
	}
	/**
	 * No rounding is applied, so a fraction such as 0.1 keeps the usual binary floating-point
	 * error.
	 */
	public void setPagamentoImporto(double text) {
		pagamentoImporto = text;
	}
	public void setPagamentoModalita(String text) {
		pagamentoModalita = text;
	}
	public void setPagamentoData(Date text) {
		pagamentoData = text;
	}
	public void setPagamentoTipo(String text) {
		pagamentoTipo = text;
	}
	public long getCondoProgr() {
		return condoProgr;
	}
	public long getCondoProgrPaga() {
		return condoProgrPaga;
	}
	public String getPagamentoMeseDescr() {
		return pagamentoMeseDescr;
	}
	public Date getPagamentoData() {
		return pagamentoData;
	}
	public String getPagamentoMese() {
		return pagamentoMese;
	}
	public double getPagamentoImporto() {
		return pagamentoImporto;
	}
	public void setPagamentoTipoDescr(String text) {
		pagamentoTipoDescr = text;
	}
	public String getPagamentoModalita() {
		return pagamentoModalita;
	}
	public long getIdImmobile() {
		return idImmobile;
	}
	public void setPagamentoAnno(String text) {
		pagamentoAnno = text;
	}
	public String getPagamentoTipoDescr() {
		return pagamentoTipoDescr;
	}
	public void setPagamentoMeseDescr(String text) {
		pagamentoMeseDescr = text;
	}
	public void setPagamentoModalitaDescr(String text) {
		pagamentoModalitaDescr = text;
	}
}
