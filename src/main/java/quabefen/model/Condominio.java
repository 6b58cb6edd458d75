/*
 * Holds one condominium's management data in plain fields with getters and setters and no
 * validation: a building key (idImmobile) plus a progressive number (condoProgr), the
 * administrator's contacts, a management period, a payment type, the ordinary fee and notes. The
 * same idImmobile/condoProgr pair appears in CondominioPagamenti and Documento, so it can be used
 * to relate those records to this one.
 */
package quabefen.model;

import java.util.Date;

public class Condominio {
	private long idImmobile;
	/**
	 * Progressive number that, together with idImmobile, identifies this condominium record;
	 * CondominioPagamenti carries both fields under the same names.
	 */
	private long condoProgr;
	private String ammNominativo;
	private String ammEmail;
	/**
	 * The management period is two independent dates; nothing here checks that the start comes
	 * before the end, and either may be null.
	 */
	private Date dataInizioGest;
	private Date dataFineGest;
	private String ammEmailPec;
	/**
	 * tipoPagamento and tipoPagamentoDescr are set separately, so nothing keeps the code and its
	 * description in agreement.
	 */
	private String tipoPagamento;
	private String tipoPagamentoDescr;
	/**
	 * A primitive double, so an unset fee reads as 0.0 rather than null, and any value, including
	 * a negative one, is accepted.
	 */
	private double quotaCondOrdinaria;
	private String note;
	private String ammTelefonoFisso;
	private String ammTelefonoMobile;

	public long getCondoProgr() {
		return condoProgr;
	}
	public String getTipoPagamentoDescr() {
		return tipoPagamentoDescr;
	}
	public double getQuotaCondOrdinaria() {
		return quotaCondOrdinaria;
	}
	public String getAmmTelefonoMobile() {
		return ammTelefonoMobile;
	}
	public long getIdImmobile() {
		return idImmobile;
	}
	public String getTipoPagamento() {
		return tipoPagamento;
	}
	public void setCondoProgr(long text) {
		condoProgr = text;
	}
	public void setIdImmobile(long text) {
		idImmobile = text;
	}
	public Date getDataInizioGest() {
		return dataInizioGest;
	}
	public void setAmmNominativo(String text) {
		ammNominativo = text;
	}
	public void setTipoPagamento(String text) {
		tipoPagamento = text;
	}
	public String getAmmTelefonoFisso() {
		return ammTelefonoFisso;
	}
	public void setAmmEmail(String text) {
		ammEmail = text;
	}
	public void setTipoPagamentoDescr(String text) {
		tipoPagamentoDescr = text;
	}
	public String getAmmEmail() {
		return ammEmail;
	}
	public String getAmmEmailPec() {
		return ammEmailPec;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String text) {
		note = text;
	}
	public Date getDataFineGest() {
		return dataFineGest;
	}
	public String getAmmNominativo() {
		return ammNominativo;
	}
	public void setAmmTelefonoFisso(String text) {
		ammTelefonoFisso = text;
	}
	public void setAmmEmailPec(String text) {
		ammEmailPec = text;
	}
	public void setDataFineGest(Date text) {
		dataFineGest = text;
	}
	public void setQuotaCondOrdinaria(double text) {
		quotaCondOrdinaria = text;
	}
	public void setDataInizioGest(Date text) {
		// The passed Date reference is stored directly, so later changes to that Date object show
		// through getDataInizioGest.
		dataInizioGest = text;
	}
	public void setAmmTelefonoMobile(String text) {
		ammTelefonoMobile = text;
	}
}
