/*
 * Holds one uploaded file with its description and upload date, linked to a building by idImmobile
 * and optionally to a condominium (condoProgr) or a lease (locProgr). The file content is kept as
 * a byte array in memory.
 */
package quabefen.model;

import java.util.Date;

public class Documento {
	/**
	 * Uses Long wrappers instead of long, so each id can be null, for example when a document
	 * belongs to no condominium or lease.
	 */
	private Long idDocumento;
	private Long idImmobile;
	private Long condoProgr;
	private Long locProgr;
	private String fileName;
	private String descrizione;
	private Date dataUpload;
	/**
	 * The setter stores and the getter returns the same array reference, so changes a caller makes
	 * to the array also change this document's content.
	 */
	private byte[] data;
	
	public byte[] getData() {
		return data;
	}
	public String getDescrizione() {
		return descrizione;
	}
	public Long getCondoProgr() {
		return condoProgr;
	}
	public Long getIdDocumento() {
		return idDocumento;
	}
	public Date getDataUpload() {
		return dataUpload;
	}
	public String getFileName() {
		return fileName;
	}
	public Long getIdImmobile() {
		return idImmobile;
	}
	public Long getLocProgr() {
		return locProgr;
	}
	public void setCondoProgr(Long text) {
		condoProgr = text;
	}
	public void setData(byte[] text) {
		data = text;
	}
	public void setDescrizione(String text) {
		descrizione = text;
	}
	public void setFileName(String text) {
		fileName = text;
	}
	public void setIdDocumento(Long text) {
		idDocumento = text;
	}
	public void setIdImmobile(Long text) {
		idImmobile = text;
	}
	public void setDataUpload(Date text) {
		dataUpload = text;
	}
	public void setLocProgr(Long text) {
		locProgr = text;
	}


}
