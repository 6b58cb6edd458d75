/*
 * Holds static helpers for the user interface: it reads the machine name from environment
 * variables and the user name from a system property, shows a warning dialog that an update is
 * required, and opens the donation web page for the current language. Every key, separator and
 * literal it uses sits in a static string table filled when the class loads, and lookups go
 * through intConstants for the index. The static block must fill intConstants, then the table,
 * then VERSIONE, because each step reads the one before. Private Base64 helpers for XOR and cipher
 * decoding live alongside.
 */
package quabefen.view.utils;

import quabefen.view.MainView;

import java.awt.Component;
import java.awt.Desktop;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JOptionPane;

public class UtilityMessage {
	/**
	 * Final, yet it is set in the static block only after both tables are filled.
	 */
	public static final String VERSIONE;

	private static boolean isLessThan(int n, int n2) {
		return n < n2;
	}

	// Base64-decodes the source and XORs it with the repeating key
	private static String decodeBase64Xor(String source, String key) {
		byte[] decoded = Base64.getDecoder().decode(source.getBytes(StandardCharsets.UTF_8));
		String s = new String(decoded, StandardCharsets.UTF_8);
		StringBuilder res = new StringBuilder();
		char[] kc = key.toCharArray();
		int kctr = 0;
		char[] sc = s.toCharArray();
		// Each decoded character is XORed with a key character whose index wraps by modulo, so
		// with a 3-character key, i = 4 uses kc[1]. An empty key makes the modulo divide by zero
		// and throws ArithmeticException.
		for (int i = 0, size = sc.length; isLessThan(i, size); i++) {
			res.append((char)(sc[i] ^ kc[kctr++ % kc.length]));
		}
		return String.valueOf(res);
	}

	// Decrypts a Base64 string with DES, the key being the first 8 bytes of the digest of the given key
	private static String decryptDes(String source, String key) {
        try {
        	byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
        	// DES keys are 8 bytes, so only the start of the digest is kept.
        	keyBytes = Arrays.copyOf(keyBytes, 8);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(source.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad Base64, a bad key or bad padding, is printed here and the
            // method returns null instead of throwing.
            e.printStackTrace();
        }
        return null;
	}

	// Decrypts a Base64 string, the key being the full digest of the given key
	private static String decryptWithHashedKey(String source, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(source.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
	}

	public static String getComputerName() {
	    Map<String, String> env = System.getenv();
	    // COMPUTERNAME is tried before HOSTNAME, and the first variable present wins. When neither
	    // exists, the literal "Unknown Computer" is returned.
	    if (env.containsKey(decryptedStrings[intConstants[4]])) {
	        return env.get(decryptedStrings[intConstants[5]]);
	    }
	    if (env.containsKey(decryptedStrings[intConstants[6]])) {
	        return env.get(decryptedStrings[intConstants[7]]);
	    }
	    return decryptedStrings[intConstants[8]]; 
	}

	public static String getUserName() {
		// This is the JVM property user.name, so the result is null only if that property has been
		// cleared.
		return System.getProperty(decryptedStrings[intConstants[9]]);
	}

	public static void showMessageRequiredUpdate(Labels labels, Component parent) {
		// Joins the label for the update-required key, a newline and the label for the
		// download-new-version key. The dialog title is the label for the ATTENZIONE key.
		String message = labels.getLabel(decryptedStrings[intConstants[0]]) + decryptedStrings[intConstants[1]]
				+ labels.getLabel(decryptedStrings[intConstants[2]]);
		JOptionPane.showMessageDialog(parent, message, labels.getLabel(decryptedStrings[intConstants[3]]), JOptionPane.WARNING_MESSAGE);		
	}

	public static void openLinkDona() throws Exception {
		String lingua = MainView.getCurrLanguage(); 
		String cartellaLingua = decryptedStrings[intConstants[10]];
		// Italian ("it") keeps the default folder literal. Any other code becomes a subfolder, so
		// "en" yields base + "en/" + "dona.html".
		if (!decryptedStrings[intConstants[11]].equals(lingua)) {
			cartellaLingua = lingua + decryptedStrings[intConstants[12]];
		}
		URI uri = new URI(decryptedStrings[intConstants[13]] + cartellaLingua + decryptedStrings[intConstants[14]]);
		// Desktop.getDesktop throws UnsupportedOperationException where desktop actions are
		// missing. That error, a bad URI and browse failures all reach the caller through throws
		// Exception.
		Desktop.getDesktop().browse(uri);
	}

	// ---------------
	// STATIC INIT
	private static int[] intConstants;
	private static String[] decryptedStrings;
	static {
		// initStrings indexes with intConstants and sizes its array from it, so this order cannot
		// change.
		initIntConstants();
		initStrings();
		VERSIONE = decryptedStrings[intConstants[15]];
	}

	private static void initIntConstants() {
		// Each constant is a table index. Writer and reader use the same constant, so the pairing
		// holds whatever the value. For example, 29 ^ 68 ^ (20 ^ 73) = 89 ^ 93 = 4.
		intConstants = new int[17];
		intConstants[0] = (0 ^ 0x4d ^ (0x2d ^ 0x7b)) & (63 + 63 - 102 + 198 ^ 162 + 33 - 29 + 31 ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 29 ^ 68 ^ (20 ^ 73);
		intConstants[5] = 187 ^ 190;
		intConstants[6] = 6 ^ 0;
		intConstants[7] = 12 ^ 11;
		intConstants[8] = 3 ^ 11;
		intConstants[9] = 47 ^ 38;
		intConstants[10] = 172 ^ 166;
		intConstants[11] = 79 ^ 68;
		intConstants[12] = 41 + 42 - -45 + 2 ^ 22 + 13 - -18 + 89;
		intConstants[13] = 51 ^ 62;
		intConstants[14] = 3 + 127 - 119 + 141 ^ 141 + 70 - 182 + 121;
		intConstants[15] = 4 ^ 122 ^ (124 ^ 13);
		intConstants[16] = 15 + 80 - 49 + 127 ^ 156 + 56 - 147 + 124;
	}

    private static void initStrings() {
    	// The size comes from intConstants[16], (173 ^ 189) = 16, which exceeds the largest index
    	// used, 15.
    	decryptedStrings = new String[intConstants[16]];
    	decryptedStrings[intConstants[0]]                = "MSG_AGGIORNAMENTO_RICHIESTO";
    	decryptedStrings[intConstants[1]]                = "\n";
    	decryptedStrings[intConstants[2]]                = "MSG_SCARICA_NUOVA_VERSIONE";
    	decryptedStrings[intConstants[3]]                = "ATTENZIONE";
    	decryptedStrings[intConstants[4]]                = "COMPUTERNAME";
    	decryptedStrings[intConstants[5]]                = "COMPUTERNAME";
    	decryptedStrings[intConstants[6]]                = "HOSTNAME";
    	decryptedStrings[intConstants[7]]                = "HOSTNAME";
    	decryptedStrings[intConstants[8]]                = "Unknown Computer";
    	decryptedStrings[intConstants[9]]                = "user.name";
    	decryptedStrings[intConstants[10]]               = "";
    	decryptedStrings[intConstants[11]]               = "it";
    	decryptedStrings[intConstants[12]]               = "/";
    	decryptedStrings[intConstants[13]]               = "https://www.quabefen.it/";
    	decryptedStrings[intConstants[14]]               = "dona.html";
    	decryptedStrings[intConstants[15]]               = "5.0.5";
    }

}
