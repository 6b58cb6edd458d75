/*
 * Launches the desktop application. Class initialization first fills lookup tables of UI-default
 * keys and startup text. Then main applies the system look and feel and one shared font to common
 * Swing components, and hands control to the event-dispatch thread. There the database is updated
 * and the main window is shown, and the update result decides the license reset and the donation
 * link.
 */
package quabefen.main;

import quabefen.database.DataBaseManager;
import quabefen.view.MainView;
import quabefen.view.licenza.LicenseManager;
import quabefen.view.utils.UtilityComponent;
import quabefen.view.utils.UtilityMessage;

import java.awt.EventQueue;
import java.awt.Font;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/* Main per avviare l'applicazione QuabeFen.
 */
public class QuabeFen {

	private final static Logger LOGGER = Logger.getLogger(QuabeFen.class);

	public static void main(String[] args) {

		try {
			// Set the look and feel to the system look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			Font font = UtilityComponent.getMyFont();

			// main reads the keys from decodedStrings, where initStrings stores names such as
			// "Label.font". Putting them after setLookAndFeel keeps the look and feel from
			// replacing the shared font.
			UIManager.put(decodedStrings[0], font);
			UIManager.put(decodedStrings[1], font);
			UIManager.put(decodedStrings[2], font);
			UIManager.put(decodedStrings[3], font);
			UIManager.put(decodedStrings[4], font);
			UIManager.put(decodedStrings[5], font);
			UIManager.put(decodedStrings[6], font);
			UIManager.put(decodedStrings[7], font);
			UIManager.put(decodedStrings[8], font);
			UIManager.put(decodedStrings[9], font);

		} catch (Exception e) {
			// A failure only logs, and startup continues with whatever was set before the error.
			LOGGER.error(e);
		}

		// start the GUI on the event-dispatching thread
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					// strings comes from initStartStrings, so this logs "Start QuabeFen on "
					// followed by the OS name, " with Java " and the version.
					String javaVersion = System.getProperty(strings[0]);
					String osName = System.getProperty(strings[1]);
					LOGGER.info(strings[2] + osName + strings[3] + javaVersion);
					// The flag returned here also decides, further down, whether the donation link
					// may open.
					boolean updated = DataBaseManager.update();

					MainView mainView = new MainView();
					mainView.setVisible(true);

					// resetShowLicense only if the database has been updated.
					if (updated) {
						LicenseManager.resetShowLicense();
					}

					// show the request for the license.
					LicenseManager.showLicense();

					// view link donate
					if (updated && !evitaLinkDona()) {
						// Opens only after an update, and only when evitaLinkDona does not match
						// the current user name.
						UtilityMessage.openLinkDona();
					}

				} catch (Exception e) {
					LOGGER.error(e);
					for (StackTraceElement elemento : e.getStackTrace()) {
						LOGGER.error(elemento.toString());
					}

				}

			}

		});

	}

	/**
	 * Compares the user name reported by UtilityMessage with the stored entry at index 10 of
	 * decodedStrings. equals is called on the stored string, so a null user name gives false
	 * instead of throwing.
	 */
	private static boolean evitaLinkDona() {

		String username = UtilityMessage.getUserName();

		return decodedStrings[10].equals(username);
	}

	private static String decodeXor(String encodedHash, String key) {
		String decodedBase64 = new String(Base64.getDecoder().decode(encodedHash.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder decodedKey = new StringBuilder();
		int j = constants[0];
		for (char c : decodedBase64.toCharArray()) {
			char decodedChar = (char) (c ^ key.toCharArray()[j % key.length()]);
			decodedKey.append(decodedChar);
			j++;
		}
		return decodedKey.toString();
	}

	private static String decryptWithDigest(String encryptedIv, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			byte[] cipherData = cipher.doFinal(
					Base64.getDecoder().decode(encryptedIv.getBytes(StandardCharsets.UTF_8)));
			return new String(cipherData, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDes(String encryptedIv, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			byte[] cipherData = cipher.doFinal(
					Base64.getDecoder().decode(encryptedIv.getBytes(StandardCharsets.UTF_8)));
			return new String(cipherData, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decodedStrings[];
	private static int constants[];
	/**
	 * Builds the integers that the string initializers use for array sizes and slot positions.
	 * constants[1] to constants[3] are the lengths of one-, two- and three-space strings, so 1, 2
	 * and 3.
	 */
	private static void initConstants() {
		constants = new int[12];
		constants[0] = ((0x8a ^ 0xa0) & ~(0x59 ^ 0x73));
		constants[1] = " ".length();
		constants[2] = "  ".length();
		constants[3] = "   ".length();
		constants[4] = (0x31 ^ 0x3d ^ (0x7e ^ 0x76));
		constants[5] = (55 + 64 - 109 + 139 ^ 12 + 92 - 56 + 96);
		constants[6] = (59 + 139 - 91 + 43 ^ 12 + 82 - -6 + 44);
		constants[7] = (0xa4 ^ 0xa3);
		constants[8] = (0x96 ^ 0x9e);
		constants[9] = (8 + 16 - -55 + 60 ^ 111 + 111 - 139 + 47);
		constants[10] = (0x83 ^ 0x89);
		constants[11] = (0x3d ^ 0x36);
	}
	/**
	 * Fills the slots that main reads as UI-defaults keys and the one that evitaLinkDona compares
	 * with the user name.
	 */
	private static void initStrings() {
		decodedStrings = new String[constants[11]];
		decodedStrings[constants[0]] = "Label.font";
		decodedStrings[constants[1]] = "Button.font";
		decodedStrings[constants[2]] = "TextField.font";
		decodedStrings[constants[3]] = "ComboBox.font";
		decodedStrings[constants[4]] = "Table.font";
		decodedStrings[constants[5]] = "TableHeader.font";
		decodedStrings[constants[6]] = "TabbedPane.font";
		decodedStrings[constants[7]] = "TextArea.font";
		decodedStrings[constants[8]] = "CheckBox.font";
		decodedStrings[constants[9]] = "ToolTip.font";
		decodedStrings[constants[10]] = "quabefen";
	}

	private static String strings[];
	/**
	 * Holds the two system property names and the two text fragments of the startup log line.
	 */
	private static void initStartStrings() {
		strings = new String[constants[4]];
		strings[constants[0]] = "java.version";
		strings[constants[1]] = "os.name";
		strings[constants[2]] = "Start QuabeFen on ";
		strings[constants[3]] = " with Java ";
	}

	static {
		// initConstants must run first, because both string initializers size and index their
		// arrays from constants. Until it runs, constants is null, so class initialization would
		// fail.
		initConstants();
		initStrings();
		initStartStrings();
	}

}
