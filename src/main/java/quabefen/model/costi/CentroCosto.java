/*
 * Holds one CentroCosto entry: an integer id, a language string, and a short and a long
 * description. The constructor sets all four together, and the setters can change each one on its
 * own.
 */
package quabefen.model.costi;

public class CentroCosto {
  private String ccDescrLunga;
  private Integer ccId;
  private String ccLanguage;
  private String ccDescrBreve;

  public Integer getCcId() {
    return ccId;
  }

  public void setCcDescrBreve(String newCcDescrBreve) {
    ccDescrBreve=newCcDescrBreve;
  }

  /**
   * The argument order is id, language, short description, then long description; swapping the two
   * strings still compiles but stores them reversed.
   */
  public CentroCosto(Integer id, String language, String descrBreve, String descrLunga) {
    ccId=id;
    ccLanguage=language;
    ccDescrBreve=descrBreve;
    ccDescrLunga=descrLunga;
  }

  public String getCcDescrBreve() {
    return ccDescrBreve;
  }

  public String getCcDescrLunga() {
    return ccDescrLunga;
  }

  public void setCcDescrLunga(String newCcDescrLunga) {
    ccDescrLunga=newCcDescrLunga;
  }

  public void setCcId(Integer newCcId) {
    ccId=newCcId;
  }

  public void setCcLanguage(String newCcLanguage) {
    ccLanguage=newCcLanguage;
  }

  public String getCcLanguage() {
    return ccLanguage;
  }
}
