/*
 * Holds one VoceCosto entry: an integer id, a language string, and a short and a long description,
 * read and replaced through plain getters and setters. AssTipoVoceCosto holds a reference to one,
 * while CostoImmobile keeps only an integer code.
 */
package quabefen.model.costi;

public class VoceCosto {
  private String vcLanguage;
  private String vcDescrLunga;
  private String vcDescrBreve;
  private Integer vcId;

  public Integer getVcId() {
    return vcId;
  }

  public String getVcLanguage() {
    return vcLanguage;
  }

  public void setVcLanguage(String newVcLanguage) {
    vcLanguage=newVcLanguage;
  }

  public void setVcId(Integer newVcId) {
    vcId=newVcId;
  }

  public void setVcDescrBreve(String newVcDescrBreve) {
    vcDescrBreve=newVcDescrBreve;
  }

  public void setVcDescrLunga(String newVcDescrLunga) {
    vcDescrLunga=newVcDescrLunga;
  }

  public String getVcDescrBreve() {
    return vcDescrBreve;
  }

  public String getVcDescrLunga() {
    return vcDescrLunga;
  }

  /**
   * Stores all four arguments as given, and any null passed in is kept.
   */
  public VoceCosto(Integer id, String language, String descrBreve, String descrLunga) {
    vcId=id;
    vcLanguage=language;
    vcDescrBreve=descrBreve;
    vcDescrLunga=descrLunga;
  }
}
