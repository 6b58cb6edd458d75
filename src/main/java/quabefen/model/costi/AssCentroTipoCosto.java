/*
 * Pairs one CentroCosto with one TipoCosto under its own integer id and a language string.
 * AssTipoVoceCosto then builds on such a pair by adding a VoceCosto.
 */
package quabefen.model.costi;

public class AssCentroTipoCosto {
  private Integer ctcId;
  private String ctcLanguage;
  private CentroCosto centroCosto;
  private TipoCosto tipoCosto;

  public Integer getCtcId() {
    return ctcId;
  }

  public void setCtcId(Integer newCtcId) {
    ctcId=newCtcId;
  }

  public TipoCosto getTipoCosto() {
    return tipoCosto;
  }

  public void setCtcLanguage(String newCtcLanguage) {
    ctcLanguage=newCtcLanguage;
  }

  public void setTipoCosto(TipoCosto newTipoCosto) {
    tipoCosto=newTipoCosto;
  }

  public String getCtcLanguage() {
    return ctcLanguage;
  }

  /**
   * Stores the four arguments as given with no checks, so a null centre or type stays null until a
   * setter replaces it.
   */
  public AssCentroTipoCosto(Integer id, String language, CentroCosto centro, TipoCosto tipo) {
    ctcId=id;
    ctcLanguage=language;
    centroCosto=centro;
    tipoCosto=tipo;
  }

  public void setCentroCosto(CentroCosto newCentroCosto) {
    centroCosto=newCentroCosto;
  }

  public CentroCosto getCentroCosto() {
    return centroCosto;
  }
}
