/*
 * Holds a row of database usage information: an id, the computer and user names, first and last
 * use dates, a version string and a day count, each exposed through plain getters and setters.
 */
package quabefen.model;

import java.util.Date;

public class DataBaseInfo {
	private int id;
	private String computerName;
	private String userName;
	/**
	 * The two dates are independent: nothing updates dateLastUse or checks that it is not before
	 * dateFirstUse.
	 */
	private Date dateFirstUse;
	private Date dateLastUse;
	private String dbVersion;
	/**
	 * Defaults to 0 when never set; no range check is made here.
	 */
	private int daysForUpdate;
	
	public String getDbVersion() {
		return dbVersion;
	}
	public int getId() {
		return id;
	}
	public Date getDateFirstUse() {
		return dateFirstUse;
	}
	public int getDaysForUpdate() {
		return daysForUpdate;
	}
	public Date getDateLastUse() {
		return dateLastUse;
	}
	public void setUserName(String s) {
		userName = s;
	}
	public void setDaysForUpdate(int i) {
		daysForUpdate = i;
	}
	public void setId(int i) {
		id = i;
	}
	public void setComputerName(String string) {
		computerName = string;
	}
	public String getUserName() {
		return userName;
	}
	public void setDateFirstUse(Date data) {
		dateFirstUse = data;
	}
	public void setDateLastUse(Date data) {
		dateLastUse = data;
	}
	public void setDbVersion(String string) {
		dbVersion = string;
	}
	public String getComputerName() {
		return computerName;
	}
}
