/*
 * Holds one reminder with its own promemoriaProgr, an idImmobile, a start and end Date and a text,
 * as a mutable bean with plain getters and setters.
 */
package quabefen.model;

import java.util.Date;

public class Promemoria {
	
	private long promemoriaProgr;
	private long idImmobile;
	private Date dataInizio;
	/**
	 * Nothing checks this against dataInizio, so an end before the start is stored as given.
	 */
	private Date dataFine;
	private String testo;
	public long getIdImmobile() {
		return idImmobile;
	}
	public void setIdImmobile(long idImmobile) {
		this.idImmobile = idImmobile;
	}
	public long getPromemoriaProgr() {
		return promemoriaProgr;
	}
	public void setPromemoriaProgr(long promemoriaProgr) {
		this.promemoriaProgr = promemoriaProgr;
	}
	public Date getDataInizio() {
		return dataInizio;
	}
	public void setDataInizio(Date dataInizio) {
		this.dataInizio = dataInizio;
	}
	public  Date getDataFine() {
		return dataFine;
	}
	public  void setDataFine(Date dataFine) {
		this.dataFine = dataFine;
	}
	public String getTesto() {
		return testo;
	}
	public void setTesto(String testo) {
		this.testo = testo;
	}

}
