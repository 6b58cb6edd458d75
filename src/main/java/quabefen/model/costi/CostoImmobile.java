/*
 * Carries one CostoImmobile record: the codImmobile it belongs to, payment details, and the
 * centre, type and item it is filed under. Those three are held as bare integer codes, not as
 * CentroCosto, TipoCosto or VoceCosto objects. No constructor is declared, so Java supplies a
 * no-argument one and every field starts null until its setter runs.
 */
package quabefen.model.costi;

import java.util.Date;

public class CostoImmobile {
  /**
   * This is a bare code, unlike AssTipoVoceCosto, which holds the VoceCosto object itself.
   */
  private Integer codVoceCosto;
  private String pagamentoModalita;
  private Date pagamentoScadenza;
  /**
   * Month and year are strings kept apart from the Date fields, so neither is derived from or
   * checked against pagamentoData or pagamentoScadenza.
   */
  private String pagamentoMese;
  private Integer codTipoCosto;
  private String pagamentoAnno;
  /**
   * A boxed Double, so an amount that was never set reads back as null rather than zero, and
   * auto-unboxing it then throws NullPointerException.
   */
  private Double pagamentoImporto;
  private String note;
  private Long idCostoImmobile;
  private Integer codCentroCosto;
  private Date pagamentoData;
  private Long codImmobile;
  /**
   * This is not derived from pagamentoMese, and setting either one leaves the other unchanged.
   */
  private String pagamentoMeseDescr;

  public void setPagamentoMese(String newPagamentoMese) {
    pagamentoMese=newPagamentoMese;
  }

  public void setPagamentoModalita(String newPagamentoModalita) {
    pagamentoModalita=newPagamentoModalita;
  }

  public Integer getCodTipoCosto() {
    return codTipoCosto;
  }

  public Long getIdCostoImmobile() {
    return idCostoImmobile;
  }

  public String getNote() {
    return note;
  }

  public String getPagamentoMese() {
    return pagamentoMese;
  }

  public Integer getCodCentroCosto() {
    return codCentroCosto;
  }

  public Date getPagamentoData() {
    return pagamentoData;
  }

  public void setCodImmobile(Long newCodImmobile) {
    codImmobile=newCodImmobile;
  }

  public void setPagamentoScadenza(Date newPagamentoScadenza) {
    pagamentoScadenza=newPagamentoScadenza;
  }

  public void setCodTipoCosto(Integer newCodTipoCosto) {
    codTipoCosto=newCodTipoCosto;
  }

  public void setPagamentoAnno(String newPagamentoAnno) {
    pagamentoAnno=newPagamentoAnno;
  }

  public void setIdCostoImmobile(Long newIdCostoImmobile) {
    idCostoImmobile=newIdCostoImmobile;
  }

  public void setNote(String newNote) {
    note=newNote;
  }

  public Long getCodImmobile() {
    return codImmobile;
  }

  public void setPagamentoImporto(Double newPagamentoImporto) {
    pagamentoImporto=newPagamentoImporto;
  }

  public Double getPagamentoImporto() {
    return pagamentoImporto;
  }

  public void setCodVoceCosto(Integer newCodVoceCosto) {
    codVoceCosto=newCodVoceCosto;
  }

  public Integer getCodVoceCosto() {
    return codVoceCosto;
  }

  public String getPagamentoMeseDescr() {
    return pagamentoMeseDescr;
  }

  public String getPagamentoModalita() {
    return pagamentoModalita;
  }

  public Date getPagamentoScadenza() {
    return pagamentoScadenza;
  }

  public void setCodCentroCosto(Integer newCodCentroCosto) {
    codCentroCosto=newCodCentroCosto;
  }

  public String getPagamentoAnno() {
    return pagamentoAnno;
  }

  public void setPagamentoData(Date newPagamentoData) {
    pagamentoData=newPagamentoData;
  }

  public void setPagamentoMeseDescr(String newPagamentoMeseDescr) {
    pagamentoMeseDescr=newPagamentoMeseDescr;
  }
}
