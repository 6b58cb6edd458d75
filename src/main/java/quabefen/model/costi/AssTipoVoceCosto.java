/*
 * Attaches a VoceCosto to an AssCentroTipoCosto pair, so one instance reaches a centre, a type and
 * an item through getAssCentroTipoCosto and getVoceCosto. Only references are held, so changes
 * made to a shared pair object also show up through every AssTipoVoceCosto that points to it.
 */
package quabefen.model.costi;

public class AssTipoVoceCosto {
  private Integer tvcId;
  private VoceCosto voceCosto;
  private AssCentroTipoCosto assCentroTipoCosto;
  private String tvcLanguage;

  public void setTvcId(Integer newTvcId) {
    tvcId=newTvcId;
  }

  public void setTvcLanguage(String newTvcLanguage) {
    tvcLanguage=newTvcLanguage;
  }

  public Integer getTvcId() {
    return tvcId;
  }

  public AssCentroTipoCosto getAssCentroTipoCosto() {
    return assCentroTipoCosto;
  }

  public String getTvcLanguage() {
    return tvcLanguage;
  }

  public void setVoceCosto(VoceCosto newVoceCosto) {
    voceCosto=newVoceCosto;
  }

  /**
   * The arguments list the pair before the item, and they are assigned as given with no null or
   * consistency checks.
   */
  public AssTipoVoceCosto(Integer id, String language, AssCentroTipoCosto assCentro, VoceCosto voce) {
    tvcId=id;
    tvcLanguage=language;
    assCentroTipoCosto=assCentro;
    voceCosto=voce;
  }

  public void setAssCentroTipoCosto(AssCentroTipoCosto newAssCentroTipoCosto) {
    assCentroTipoCosto=newAssCentroTipoCosto;
  }

  public VoceCosto getVoceCosto() {
    return voceCosto;
  }
}
