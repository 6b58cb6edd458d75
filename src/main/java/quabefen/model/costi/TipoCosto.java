/*
 * Holds one TipoCosto entry with the same shape as CentroCosto and VoceCosto: an integer id, a
 * language string, and a short and a long description, each with a getter and a setter.
 */
package quabefen.model.costi;

public class TipoCosto {
  private Integer tcId;
  private String tcDescrLunga;
  private String tcLanguage;
  private String tcDescrBreve;

  public String getTcLanguage() {
    return tcLanguage;
  }

  public void setTcId(Integer newTcId) {
    tcId=newTcId;
  }

  public Integer getTcId() {
    return tcId;
  }

  public void setTcDescrLunga(String newTcDescrLunga) {
    tcDescrLunga=newTcDescrLunga;
  }

  public void setTcDescrBreve(String newTcDescrBreve) {
    tcDescrBreve=newTcDescrBreve;
  }

  public void setTcLanguage(String newTcLanguage) {
    tcLanguage=newTcLanguage;
  }

  public String getTcDescrLunga() {
    return tcDescrLunga;
  }

  public String getTcDescrBreve() {
    return tcDescrBreve;
  }

  /**
   * Assigns id, language, short description and long description in that order with no checks.
   * AssCentroTipoCosto refers to instances of this class.
   */
  public TipoCosto(Integer id, String language, String descrBreve, String descrLunga) {
    tcId=id;
    tcLanguage=language;
    tcDescrBreve=descrBreve;
    tcDescrLunga=descrLunga;
  }
}
