/*
 * Declares create, read, update and delete operations on Immobile objects; each may throw
 * SQLException, so callers must handle database failures.
 */
package quabefen.database.immobile.interfaces;

import quabefen.model.Immobile;

import java.sql.SQLException;
import java.util.ArrayList;

public interface ICrud {

  public void update(Immobile immo) throws SQLException;

  public void insert(Immobile immo) throws SQLException;

  public ArrayList<Immobile> select(Long idImmobile, String descrizione) throws SQLException;

  public void delete(Immobile immo) throws SQLException;
}
