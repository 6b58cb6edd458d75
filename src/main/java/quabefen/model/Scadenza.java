/*
 * Holds one scheduled item as a mutable bean of plain fields with getters and setters, and turns
 * it into display text in getDescrScadenza. That method compares tipoScadenza against type codes
 * kept in the static strings table, looks up a format through Labels and fills it with the fields
 * the matched type uses. The static initializer fills constants first and strings second, since
 * the strings array is sized from constants, and both tables must be ready before any description
 * is built.
 */
package quabefen.model;

import quabefen.view.utils.Labels;
import quabefen.view.utils.UtilityData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Scadenza {

	/**
	 * Type code that getDescrScadenza compares, case-sensitively, with the codes in strings; a
	 * null or unknown value leaves the default description.
	 */
	private String tipoScadenza;
	private String tipoScadenzaDescr;
	private String mese;
	private String meseDescr;
	private String anno;
	private long idImmobile;
	private String nominativoConduttore;
	private String nominativoAmministratore;
	private long promemoriaProgr;
	/**
	 * Amount due; together with pagato it is printed through UtilityData.doubleToString in the two
	 * payment descriptions, and alone in the cost description.
	 */
	private double dovuto;
	private double pagato;
	private String descrImmobile;
	private long condoProgrPaga;
	private long locProgrPaga;
	
	/**
	 * Generic slots whose meaning depends on tipoScadenza: campoString1 is the whole text of a
	 * reminder and the first argument of a cost description, while campoData1 supplies the date
	 * for rental and cost descriptions; campoCod1 and campoCod2 are only stored and returned here.
	 */
	private String campoString1;
	private long campoCod1;
	private long campoCod2;
	private Date campoData1;
	
	static {
		// initConstants must run first, because initStrings sizes its array from constants[10];
		// swapping the two calls would hit a null constants array and fail class initialization.
		initConstants();
		initStrings();
	}
	
	public  void	setCampoString1(String s) {
		this.campoString1 = s;
	}
	
	public  String getMeseDescr() {
		return this.meseDescr;
	}

	public  void	setTipoScadenzaDescr(String tipoScadenzaDescr) {
		this.tipoScadenzaDescr = tipoScadenzaDescr;
	}
	
	public double getPagato() {
		return pagato;
	}

	public void setAnno(String anno) {
		this.anno = anno;
	}

	public void setNominativoAmministratore(String nominativoAmministatore) {
		this.nominativoAmministratore = nominativoAmministatore;
	}

	public void setIdImmobile(long idImmobile) {
		this.idImmobile = idImmobile;
	}

	public String getTipoScadenzaDescr() {
		return tipoScadenzaDescr;
	}

	public void setPagato(double pagato) {
		this.pagato = pagato;
	}

	public void setPromemoriaProgr(long promemoriaProgr) {
		this.promemoriaProgr = promemoriaProgr;
	}

	public void setCampoCod1(long campoCod1) {
		this.campoCod1 = campoCod1;
	}

	public long getIdImmobile() {
		return idImmobile;
	}

	public String getTipoScadenza() {
		return tipoScadenza;
	}

	public long getCondoProgrPaga() {
		return condoProgrPaga;
	}

	public String getAnno() {
		return anno;
	}

	public void setMese(String mese) {
		this.mese = mese;
	}

	public void setDescrImmobile(String descrImmobile) {
		this.descrImmobile = descrImmobile;
	}

	public void setDovuto(double dovuto) {
		this.dovuto = dovuto;
	}

	public Date getCampoData1() {
		return campoData1;
	}

	public  String getDescrScadenza(Labels labels)
	{
		// Default when no code matches, including a null tipoScadenza, since each test calls
		// equals on the table entry rather than on the field.
		String descr = strings[0];
		
		// The payment and rental branches build the label key from the type code plus a suffix, so
		// "SCAD_LOC_PAG" plus "_DESCR" gives "SCAD_LOC_PAG_DESCR"; the tests are separate ifs, so
		// a later match would overwrite an earlier one, but the codes differ and at most one
		// fires.
		if ( strings[1].equals(this.getTipoScadenza()) ) {
			// Argument order must match the placeholders of the label text: tenant name, amount
			// due, amount paid; a format with more placeholders than arguments makes String.format
			// throw.
			descr = String.format(labels.getLabel(this.getTipoScadenza()+strings[2]), this.getNominativoConduttore(), UtilityData.doubleToString(this.getDovuto()), UtilityData.doubleToString(this.getPagato()));
		}

		if ( strings[3].equals(this.getTipoScadenza()) ) {
			// Same layout as the rental payment, but names the administrator instead of the
			// tenant.
			descr = String.format(labels.getLabel(this.getTipoScadenza()+strings[4]), this.getNominativoAmministratore(), UtilityData.doubleToString(this.getDovuto()), UtilityData.doubleToString(this.getPagato()));
		}

		if ( strings[5].equals(this.getTipoScadenza()) ) {
			// Formats the tenant name and campoData1; amounts are not shown for this type.
			descr = String.format(labels.getLabel(this.getTipoScadenza()+strings[6]), this.getNominativoConduttore(), UtilityData.dateToString(this.getCampoData1()));
		}

		if ( strings[7].equals(this.getTipoScadenza())) {
				// Reminder text is returned as stored, with no label lookup, so a null
				// campoString1 gives a null description.
				descr = this.getCampoString1();	
		}

		if ( strings[8].equals(this.getTipoScadenza())) {
			// Unlike the other branches, the key is the fixed entry strings[9] rather than type
			// code plus suffix; arguments are campoString1, the date and the amount due.
			descr = String.format(labels.getLabel(strings[9]), this.getCampoString1(), UtilityData.dateToString(this.getCampoData1()), UtilityData.doubleToString(this.getDovuto()));	
		}		

		return descr ;	
	}

	public double getDovuto() {
		return dovuto;
	}

	public String getMese() {
		return mese;
	}

	public void setTipoScadenza(String tipoScadenza) {
		this.tipoScadenza = tipoScadenza;
	}

	public long getPromemoriaProgr() {
		return promemoriaProgr;
	}

	public String getDescrImmobile() {
		return descrImmobile;
	}

	public String getCampoString1() {
		return campoString1;
	}

	public void setLocProgrPaga(long locProgrPaga) {
		this.locProgrPaga = locProgrPaga;
	}
	
	

	public String getNominativoConduttore() {
		return nominativoConduttore;
	}

	public String getNominativoAmministratore() {
		return nominativoAmministratore;
	}

	public long getLocProgrPaga() {
		return locProgrPaga;
	}
	
	public void setNominativoConduttore(String nominativoConduttore) {
		this.nominativoConduttore = nominativoConduttore;
	}
	
	public void setCampoData1(Date campoData1) {
		this.campoData1 = campoData1;
	}

	public long getCampoCod1() {
		return campoCod1;
	}

	public long getCampoCod2() {
		return campoCod2;
	}

	public void setCampoCod2(long campoCod2) {
		this.campoCod2 = campoCod2;
	}

	public void setMeseDescr(String meseDescr) {
		this.meseDescr = meseDescr;
	}

	public void setCondoProgrPaga(long condoProgrPaga) {
		this.condoProgrPaga = condoProgrPaga;
	}
	

	//
	//	metodi di utilita varia
	//
	

	private static String decryptDes(String encryptedText, String secretKey) {
		try {

	
			// Generate a SecretKey from the provided key string
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] keyBytes = Arrays.copyOf(digest.digest(secretKey.getBytes(StandardCharsets.UTF_8) ), constants[8]);
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");  // "DES"
	
			// Create a Cipher instance for DES decryption		
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

	
			// Decode the Base64 encoded encrypted text
			byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));

	
			// Decrypt the encrypted bytes
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);


			// Convert the decrypted bytes to a String
			return new String(decryptedBytes,StandardCharsets.UTF_8); 

		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return null;
	}	
	
	
	
	private static String decodeXor(String b64, String key) {

		// Decode the Base64 string to obtain the original string
		byte[] decodedBytes = Base64.getDecoder().decode(b64.getBytes(StandardCharsets.UTF_8));
		String originalString = new String(decodedBytes,StandardCharsets.UTF_8);	
		
		// Decode the original string using the character wise XOR operation
		StringBuilder decodedString = new StringBuilder();
	
		char[] keyChars = key.toCharArray();
		int keyLen = keyChars.length;
		int keyIndex = 0;
	
		for (char ch : originalString.toCharArray()) {
			char keyChar = keyChars[keyIndex % keyLen];
			char decodedChar = (char) (ch ^ keyChar);  
			decodedString.append(decodedChar);
			keyIndex++;
		}
	
		return String.valueOf(decodedString);
	}
	
    private static String decryptWithDigestKey(String encryptedData, String secretKey) {
        try {
			// Generate a SecretKeySpec from the provided secret key
			MessageDigest digest = MessageDigest.getInstance("");
            byte[] aesKeyBytes = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(aesKeyBytes, ""); 

            // Create a Cipher instance for decryption
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            // Decode the encrypted data from Base64
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));

            // Decrypt the data
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            // Convert the decrypted data to a String
            return new String(decryptedBytes,StandardCharsets.UTF_8); 
        } catch (Exception e) {
            e.printStackTrace();
        }

		return null;
    }	


	
	private static void initConstants() {
		// Sized for indices 0 through 10, each filled by a constant expression; constants[10]
		// later fixes the length of strings.
		constants = new int[11];
		constants[0] = ((0xdb ^ 0x8F) & ~(0xe3 ^ 0xb7));
		constants[1] =  "".length()+1;
		constants[2] =  ("".length() * ((0xe2 ^ 0xae ^ (0x3 & ~0x4f)) - 1)) + 2;
		constants[3] =  ("   ".length()) << 0x0;
		constants[4] =  0x62 ^ 0x66;
		constants[5] =  0x6f ^ 0x6a;
		constants[6] =  0x29 ^ 0x1c ^ (0x63 ^ 0x50);
		constants[7] =  0x94 ^ 0x93; 
		constants[8] =  0x80 ^ 0x88; 
		constants[9] =  0x3a ^ 0x33; 
		constants[10] = 0xbd ^ 0xb7; 
	}
	
	private static void initStrings() {
		// initStrings writes indices 0 through 9, so constants[10] must be at least 10, or the
		// static initializer throws ArrayIndexOutOfBoundsException.
		strings = new String[constants[10]];
		// Slots 1, 3, 5, 7 and 8 are type codes, 2, 4 and 6 are key suffixes, and 9 is the
		// complete key for cost descriptions; getDescrScadenza relies on these exact positions.
		strings[0] = "";
		strings[1] = "SCAD_LOC_PAG";
		strings[2] = "_DESCR";
		strings[3] = "SCAD_CONDO_PAG";
		strings[4] = "_DESCR";
		strings[5] = "SCAD_LOCAZIONE";
		strings[6] = "_DESCR";
		strings[7] = "SCAD_PROMEMORIA";
		strings[8] = "SCAD_COSTO";
		strings[9] = "SCAD_COSTO_DESCR";
	 }
	
	/**
	 * Declared after the static block but without initializers, so the values it assigns are kept;
	 * adding an initializer such as "= null" here would reset them once the block has run.
	 */
	private static int[] constants;
	private static String[] strings;

}
