/*
 * Shows a white form for the landlord of one property, with fields for surname, name, tax code,
 * address, city, phone and email, and saves it through LocatoreDBManager. Static initialization
 * fills two constant tables first: one holds sizes, coordinates and indices, and the other holds
 * label keys and initial field texts looked up through it. The constructor builds the form and
 * then fills it from the database record for the given property. doSalva inserts or updates that
 * record depending on whether one was loaded, and doAnnulla reloads it.
 */
package quabefen.view.locatore;

import quabefen.database.locatore.LocatoreDBManager;
import quabefen.model.Immobile;
import quabefen.model.Locatore;
import quabefen.view.MainView;
import quabefen.view.utils.Labels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PanelLocatore extends JPanel {
	/**
	 * The locale comes from MainView's current language when each panel is created, so panels made
	 * after a language change use the new language.
	 */
	private Labels labels = new Labels(new Locale(MainView.getCurrLanguage()));
	private JTextField textFieldCitta;
	private JLabel lblCitta;
	private JTextField textFieldCognome;
	private JLabel lblIndirizzo;
	private JTextField textFieldTelefono;
	/**
	 * Built by initStrConstants with 19 slots; each slot is reached through an intConsts value,
	 * for example strConsts[intConsts[9]] is strConsts[2].
	 */
	private static String[] strConsts;
	private JLabel lblEmail;
	private LocatoreDBManager myDBManager;
	private JLabel lblTelefono;
	/**
	 * Must be filled before strConsts, because strConsts takes both its size and its indices from
	 * this array.
	 */
	private static int[] intConsts;
	private JPanel panelForm;
	private static final Logger LOGGER = Logger
			.getLogger(PanelLocatore.class.getName());
	private JTextField textFieldIndirizzo;
	private JTextField textFieldNome;
	private static final long serialVersionUID = 1L;
	/**
	 * The record last read or saved for the property; null means none exists yet, which makes
	 * doSalva insert rather than update.
	 */
	private Locatore locatoreLoaded;
	/**
	 * The property whose landlord doLoadForm reads; a null value makes loading do nothing.
	 */
	private Immobile immobileProv;
	private JTextField textFieldCodFisc;
	private JTextField textFieldEmail;

	private static boolean isTrue(int i) {
		return i != 0;
	}

	private static String decryptPrimary(String strEnc, String strKey) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(
							strKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConsts[9], keySpec);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(
							strEnc.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void initPanel() {
		// Initialize this
		setLayout(new BorderLayout(intConsts[0], intConsts[0]));
		setPreferredSize(new Dimension(intConsts[1], intConsts[2]));
		setMinimumSize(new Dimension(intConsts[1], intConsts[2]));

		// Panel of the form
		panelForm = new JPanel();
		panelForm.setBackground(Color.WHITE);
		// With no layout manager, each component below is placed by its own setBounds call.
		panelForm.setLayout(null);
		panelForm.setPreferredSize(new Dimension(intConsts[1], intConsts[3]));
		// strConsts[0] is "North", so the form sits in BorderLayout's north region.
		add(panelForm, strConsts[intConsts[0]]);

		// Name
		textFieldNome = new JTextField();
		// Layout uses two columns of label/field pairs, each 20 high: labels are 167 wide at x=0
		// and x=425, and fields are 253 wide at x=170 and x=595. Rows sit at y=5, 30, 55 and 80.
		// This name field is at (595,5), to the right of the Nome label at x=425.
		textFieldNome.setText(strConsts[intConsts[4]]);
		textFieldNome.setBounds(intConsts[5], intConsts[6], intConsts[7],
				intConsts[8]);
		panelForm.add(textFieldNome);

		JLabel lblCognome = new JLabel();
		lblCognome.setText(labels.getLabel(strConsts[intConsts[9]]));
		// The value 4 is SwingConstants.RIGHT, so each label text lines up against its field.
		lblCognome.setHorizontalAlignment(intConsts[10]);
		lblCognome.setBounds(intConsts[0], intConsts[6], intConsts[11],
				intConsts[8]);
		panelForm.add(lblCognome);

		JLabel lblNome = new JLabel();
		lblNome.setText(labels.getLabel(strConsts[intConsts[12]]));
		lblNome.setHorizontalAlignment(intConsts[10]);
		lblNome.setBounds(intConsts[13], intConsts[6], intConsts[11],
				intConsts[8]);
		panelForm.add(lblNome);

		textFieldCognome = new JTextField();
		textFieldCognome.setText(strConsts[intConsts[10]]);
		textFieldCognome.setBounds(intConsts[14], intConsts[6], intConsts[7],
				intConsts[8]);
		panelForm.add(textFieldCognome);

		// Indirizzo
		lblIndirizzo = new JLabel();
		lblIndirizzo.setText(labels.getLabel(strConsts[intConsts[6]]));
		lblIndirizzo.setHorizontalAlignment(intConsts[10]);
		lblIndirizzo.setBounds(intConsts[0], intConsts[15], intConsts[11],
				intConsts[8]);
		panelForm.add(lblIndirizzo);

		textFieldIndirizzo = new JTextField();
		textFieldIndirizzo.setText(strConsts[intConsts[16]]);
		textFieldIndirizzo.setBounds(intConsts[14], intConsts[15], intConsts[7],
				intConsts[8]);
		panelForm.add(textFieldIndirizzo);

		// Citta
		lblCitta = new JLabel();
		lblCitta.setText(labels.getLabel(strConsts[intConsts[17]]));
		lblCitta.setHorizontalAlignment(intConsts[10]);
		lblCitta.setBounds(intConsts[13], intConsts[15], intConsts[11],
				intConsts[8]);
		panelForm.add(lblCitta);

		textFieldCitta = new JTextField();
		textFieldCitta.setText(strConsts[intConsts[18]]);
		textFieldCitta.setBounds(intConsts[5], intConsts[15], intConsts[7],
				intConsts[8]);
		panelForm.add(textFieldCitta);

		// Telefono
		lblTelefono = new JLabel();
		lblTelefono.setText(labels.getLabel(strConsts[intConsts[19]]));
		lblTelefono.setHorizontalAlignment(intConsts[10]);
		lblTelefono.setBounds(intConsts[0], intConsts[20], intConsts[11],
				intConsts[8]);
		panelForm.add(lblTelefono);

		textFieldTelefono = new JTextField();
		textFieldTelefono.setText(strConsts[intConsts[21]]);
		textFieldTelefono.setBounds(intConsts[14], intConsts[20], intConsts[7],
				intConsts[8]);
		panelForm.add(textFieldTelefono);

		// Email
		lblEmail = new JLabel();
		lblEmail.setText(labels.getLabel(strConsts[intConsts[22]]));
		lblEmail.setHorizontalAlignment(intConsts[10]);
		lblEmail.setBounds(intConsts[13], intConsts[20], intConsts[11],
				intConsts[8]);
		panelForm.add(lblEmail);

		textFieldEmail = new JTextField();
		textFieldEmail.setText(strConsts[intConsts[23]]);
		textFieldEmail.setBounds(intConsts[5], intConsts[20], intConsts[7],
				intConsts[8]);
		panelForm.add(textFieldEmail);

		// codFisc
		JLabel lblCodFisc = new JLabel();
		lblCodFisc.setText(labels.getLabel(strConsts[intConsts[24]]));
		lblCodFisc.setHorizontalAlignment(intConsts[10]);
		lblCodFisc.setBounds(intConsts[0], intConsts[25], intConsts[11],
				intConsts[8]);
		panelForm.add(lblCodFisc);

		textFieldCodFisc = new JTextField();
		textFieldCodFisc.setText(strConsts[intConsts[26]]);
		textFieldCodFisc.setBounds(intConsts[14], intConsts[25], intConsts[7],
				intConsts[8]);
		panelForm.add(textFieldCodFisc);

	}

	private static String decryptXor(String strEnc, String strKey) {
		strEnc = new String(
				Base64.getDecoder().decode(
						strEnc.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder str = new StringBuilder();
		char[] myKey = strKey.toCharArray();
		int myKeyCount = intConsts[0];
		for (char currC : strEnc.toCharArray()) {
			str.append((char) (currC ^ myKey[myKeyCount % myKey.length]));
			myKeyCount++;
		}
		return String.valueOf(str);
	}

	private boolean validateForm() {
		resetHighlightsFields();
		return intConsts[4] != 0;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	// Sizes, positions, indices and option constants used by the panel
	private static void initIntConstants() {
		// Slots 0 to 31 are filled in order below; slots 15 to 19 only index strConsts, and slot
		// 31 gives its length of 19.
		intConsts = new int[32];
		intConsts[0] = 0;
		intConsts[1] = 1280;
		intConsts[2] = 720;
		intConsts[3] = 105;
		intConsts[4] = 1;
		intConsts[5] = 595;
		intConsts[6] = 5;
		intConsts[7] = 253;
		intConsts[8] = 20;
		intConsts[9] = 2;
		intConsts[10] = 4;
		intConsts[11] = 167;
		intConsts[12] = 3;
		intConsts[13] = 425;
		intConsts[14] = 170;
		intConsts[15] = 55;
		intConsts[16] = 6;
		intConsts[17] = 7;
		intConsts[18] = 8;
		intConsts[19] = 9;
		intConsts[20] = 80;
		intConsts[21] = 10;
		intConsts[22] = 11;
		intConsts[23] = 12;
		intConsts[24] = 13;
		intConsts[25] = 30;
		intConsts[26] = 14;
		intConsts[27] = 15;
		intConsts[28] = 16;
		intConsts[29] = 17;
		intConsts[30] = 18;
		intConsts[31] = 19;
	}

	private void doLoadForm() {

		try {
			// This check runs inside the try, so a missing property returns quietly and no error
			// dialog appears.
			if (isNull(immobileProv)) {
				return;
			}
			// The lookup uses the property id; any exception it throws ends in the error dialog
			// and the log, and the fields stay as they were.
			locatoreLoaded = myDBManager.select(immobileProv.getIdImmobile());
			// When no record exists, the fields keep whatever text they already hold.
			if (!isNotNull(locatoreLoaded)) {
				return; // Non ce lo ha ancora
			}

			textFieldCognome.setText(locatoreLoaded.getCognome());
			textFieldNome.setText(locatoreLoaded.getNome());
			textFieldCodFisc.setText(locatoreLoaded.getCodFiscale());
			textFieldIndirizzo.setText(locatoreLoaded.getIndirizzo());
			textFieldCitta.setText(locatoreLoaded.getCitta());
			textFieldTelefono.setText(locatoreLoaded.getTelefono());
			textFieldEmail.setText(locatoreLoaded.getEmail());

		} catch (Exception ex) {
			// Shows MSG_ERRORE_CARICAMENTO_DATI titled ERRORE with message type 2,
			// JOptionPane.WARNING_MESSAGE, then logs the full exception.
			JOptionPane.showMessageDialog(this,
					labels.getLabel(strConsts[intConsts[27]]),
					labels.getLabel(strConsts[intConsts[28]]), intConsts[9]);
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
		}
	}

	private static String decryptSecondary(String strEnc, String strKey) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(
							strKey.getBytes(StandardCharsets.UTF_8)),
					intConsts[18]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConsts[9], keySpec);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(
							strEnc.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only stores the property; the form is not refreshed until doAnnulla calls doLoadForm.
	 */
	public void setImmobileProv(Immobile immobile) {
		this.immobileProv = immobile;

	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private void resetHighlightsFields() {
	}

	/**
	 * Rewrites the fields from the stored record, throwing away edits whenever a record exists.
	 */
	public void doAnnulla() throws Exception {
		// Ricarico
		doLoadForm();
	}

	/**
	 * Builds a new Locatore from the current field texts and the id of the property passed in.
	 * Exceptions from the database manager reach the caller.
	 */
	public void doSalva(Immobile immobile) throws Exception {
		if (isTrue(validateForm() ? 1 : 0)) {
			Locatore locatore = new Locatore();
			locatore.setIdImmobile(immobile.getIdImmobile());
			locatore.setCognome(textFieldCognome.getText());
			locatore.setNome(textFieldNome.getText());
			locatore.setCodFiscale(textFieldCodFisc.getText());
			locatore.setIndirizzo(textFieldIndirizzo.getText());
			locatore.setCitta(textFieldCitta.getText());
			locatore.setTelefono(textFieldTelefono.getText());
			locatore.setEmail(textFieldEmail.getText());

			// After the first successful save locatoreLoaded is no longer null, so a second save
			// on the same panel takes the update branch.
			if (isNull(locatoreLoaded)) {
				myDBManager.insert(locatore);
			} else {
				myDBManager.update(locatore);
			}
			locatoreLoaded = locatore;
		} else {
			// Shows MSG_CAMPI_OBBLIGATORI titled ATTENZIONE as a warning, and nothing is written.
			JOptionPane.showMessageDialog(this,
					labels.getLabel(strConsts[intConsts[29]]),
					labels.getLabel(strConsts[intConsts[30]]), intConsts[9]);
		}

	}

	static {
		// The order matters: initStrConstants reads intConsts for its array size and every index,
		// so reversing these calls would fail with a NullPointerException.
		initIntConstants();
		initStrConstants();
	}

	private static void initStrConstants() {
		strConsts = new String[intConsts[31]];
		// intConsts[0] is 0, so the border region name takes slot 0. Label keys such as "COGNOME"
		// are passed to Labels.getLabel, and the other slots are the fields' initial texts.
		strConsts[intConsts[0]] = "North";
		strConsts[intConsts[4]] = "";
		strConsts[intConsts[9]] = "COGNOME";
		strConsts[intConsts[12]] = "NOME";
		strConsts[intConsts[10]] = "";
		strConsts[intConsts[6]] = "INDIRIZZO";
		strConsts[intConsts[16]] = "";
		strConsts[intConsts[17]] = "CITTA";
		strConsts[intConsts[18]] = "";
		strConsts[intConsts[19]] = "TELEFONO";
		strConsts[intConsts[21]] = "";
		strConsts[intConsts[22]] = "EMAIL";
		strConsts[intConsts[23]] = "";
		strConsts[intConsts[24]] = "CODICE_FISCALE";
		strConsts[intConsts[26]] = "";
		strConsts[intConsts[27]] = "MSG_ERRORE_CARICAMENTO_DATI";
		strConsts[intConsts[28]] = "ERRORE";
		strConsts[intConsts[29]] = "MSG_CAMPI_OBBLIGATORI";
		strConsts[intConsts[30]] = "ATTENZIONE";
	}

	public PanelLocatore(Immobile immobile) {
		setBackground(Color.WHITE);
		// The manager and the initial property must be set before doLoadForm, and initPanel must
		// run first so the text fields exist when doLoadForm writes to them.
		myDBManager = new LocatoreDBManager();
		this.immobileProv = immobile;
		initPanel();
		doLoadForm();
	}
}
