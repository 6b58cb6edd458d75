package quabefen.database.locazione_pagamenti;

import quabefen.database.DataBaseManager;
import quabefen.model.LocazionePagamenti;

import java.sql.SQLException;
import java.util.ArrayList;

/* SKELETON: written by the "managers" helper. */
public class LocazionePagamentiDBManager extends DataBaseManager {

	public ArrayList<LocazionePagamenti> select(Long idImmobile, Long locProgr, String year) throws SQLException {
		return new ArrayList<>();
	}
}
