/*
 * Declares update and insert operations on an Immobile that throw no checked exceptions.
 */
package quabefen.database.immobile.interfaces;

import quabefen.model.Immobile;

public interface ICommunicator {

  public void update(Immobile immo);

  public void insert(Immobile immo);
}
