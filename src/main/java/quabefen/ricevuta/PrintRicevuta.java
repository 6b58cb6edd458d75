/*
 * Builds a rent receipt PDF from a per-language template. doStampa loads the landlord for the
 * property and copies the template's first page into a new protected document. It turns the
 * drawing space to landscape and hands the content stream to the Language class that matches the
 * current locale, then asks the user where to save and opens the saved file. doTest picks the
 * first lease and first payment of property 5 and runs the same path. Literal strings and indexes
 * are read through two static tables that the static initializer fills once.
 */
package quabefen.ricevuta;

import quabefen.database.immobile.ImmobileDBManager;
import quabefen.database.locatore.LocatoreDBManager;
import quabefen.database.locazione.LocazioneDBManager;
import quabefen.database.locazione_pagamenti.LocazionePagamentiDBManager;
import quabefen.model.Immobile;
import quabefen.model.Locatore;
import quabefen.model.Locazione;
import quabefen.model.LocazionePagamenti;
import quabefen.view.utils.Labels;

import java.awt.Desktop;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JFileChooser;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.multipdf.PDFCloneUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.util.Matrix;

public class PrintRicevuta {
    /**
     * Each slot holds its own index (slot n is n), so intConstants[k] is simply k, and the string
     * table is sized and indexed through it.
     */
    private static int[] intConstants;
    private static String[] stringConstants;

    /**
     * Slot 15 sizes the table to 15 entries, indexes 0 to 14.
     */
    private static void initStringConstants() {
        stringConstants = new String[intConstants[15]];
        stringConstants[intConstants[0x0]] = "template/ricevuta_";
        stringConstants[intConstants[0x1]] = ".pdf";
        stringConstants[intConstants[0x2]] = "";
        stringConstants[intConstants[0x3]] = "\\s+";
        stringConstants[intConstants[0x4]] = "_";
        stringConstants[intConstants[0x5]] = "RICEVUTA_NOME_FILE";
        stringConstants[intConstants[0x6]] = "QuabeFen";
        stringConstants[intConstants[0x7]] = "de";
        stringConstants[intConstants[0x8]] = "en";
        stringConstants[intConstants[0x9]] = "es";
        stringConstants[intConstants[0xA]] = "fr";
        stringConstants[intConstants[0xB]] = "it";
        stringConstants[intConstants[0xC]] = "SALVA_RICEVUTA";
        stringConstants[intConstants[0xD]] = "";
        stringConstants[intConstants[0xE]] = "Error printing the receipt: ";
    }

    private static void initIntConstants() {
        intConstants = new int[16];
        intConstants[0x0] = 0;
        intConstants[0x1] = 1;
        intConstants[0x2] = 2;
        intConstants[0x3] = 3;
        intConstants[0x4] = 4;
        intConstants[0x5] = 5;
        intConstants[0x6] = 6;
        intConstants[0x7] = 7;
        intConstants[0x8] = 8;
        intConstants[0x9] = 9;
        intConstants[0xA] = 10;
        intConstants[0xB] = 11;
        intConstants[0xC] = 12;
        intConstants[0xD] = 13;
        intConstants[0xE] = 14;
        intConstants[0xF] = 15;
    }

    static {
        // Order matters: initStringConstants reads intConstants, so swapping these calls would
        // throw a NullPointerException while the class loads.
        initIntConstants();
        initStringConstants();
    }

    private static String decryptDes(String encryptedText, String secretPhrase) {
        try {
            byte[] secretKeyBytes = MessageDigest.getInstance("").digest(secretPhrase.getBytes(StandardCharsets.UTF_8));
            // To respect the key length we need to truncate the byte array
            secretKeyBytes = Arrays.copyOf(secretKeyBytes, intConstants[0x8]);
            SecretKeySpec secretKey = new SecretKeySpec(secretKeyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception _ex) {
            _ex.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigestKey(String encryptedText, String secretPhrase) {
        try {
            byte[] digestDerivedKey;
            digestDerivedKey = MessageDigest.getInstance("").digest(secretPhrase.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(digestDerivedKey, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[0x2], secretKeySpec);
            byte[] decodedBase64Message = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] plainTextBytes = cipher.doFinal(decodedBase64Message);
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception _ex) {
            _ex.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encodedText, String secretKey) {
        String decodedText = new String(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder origWriter = new StringBuilder();
        char[] keyArray = secretKey.toCharArray();
        int keyIndex = 0;
        for (char c : decodedText.toCharArray()) {
            c ^= keyArray[keyIndex % keyArray.length];
            origWriter.append(c);
            keyIndex += 1;
        }
        return origWriter.toString();
    }

    /**
     * Each get(0) throws IndexOutOfBoundsException on an empty result. That and any other failure,
     * including one from doStampa, is caught and only its message goes to standard error, so
     * callers never see an exception.
     */
    public static void doTest(Labels labelsView) {
        try {
            ImmobileDBManager immobileDBManager = new ImmobileDBManager();
            ArrayList<Immobile> immobileArrayList = immobileDBManager.select(5L, null);
            Immobile immobile = immobileArrayList.get(intConstants[0x0]);

            LocazioneDBManager locazioneDBManager = new LocazioneDBManager();
            // The lease lookup takes the id of the fixed property 5 and an empty string as its
            // second filter.
            ArrayList<Locazione> locazioneArrayList = locazioneDBManager.select(immobile.getIdImmobile(), stringConstants[intConstants[0xD]]);
            Locazione locazione = locazioneArrayList.get(intConstants[0x0]);

            LocazionePagamentiDBManager locazionePagamentiDBManager = new LocazionePagamentiDBManager();
            ArrayList<LocazionePagamenti> locazionePagamentiArrayList = locazionePagamentiDBManager.select(immobile.getIdImmobile(), locazione.getLocProgr(), null);
            LocazionePagamenti locazionePagamenti = locazionePagamentiArrayList.get(intConstants[0x0]);

            doStampa(labelsView, immobile, locazione, locazionePagamenti);
        } catch (Exception e) {
            System.err.println(
                new StringBuilder(stringConstants[0xE]).append(e.getMessage()).toString()
            );
        }
    }

    /**
     * The template for the locale language must exist as a path relative to the working directory,
     * otherwise PDDocument.load throws and the exception reaches the caller.
     */
    public static void doStampa(Labels labelsView, Immobile immobile, Locazione locazione, LocazionePagamenti locazionePagamenti) throws Exception {
        // Get language string
        String lang = labelsView.getCurrLocale().getLanguage();

        // Create Locatore object
        LocatoreDBManager locatoreDBManager = new LocatoreDBManager();
        Locatore locatore = locatoreDBManager.select(immobile.getIdImmobile());

        // For example, language it gives template/ricevuta_it.pdf.
        String srcPdfFile = new StringBuilder(stringConstants[0x0])
                .append(lang)
                .append(stringConstants[0x1]).toString();
        String dstPdfFile;

        // Prepare the dstPdfFile string
        String nominativoConduttore = locazione.getNominativoConduttore();
        // Each run of whitespace becomes one underscore so the name fits in a file name: two words
        // separated by two spaces become word_word. A null name becomes the empty string.
        nominativoConduttore = nominativoConduttore != null ? nominativoConduttore
            .replaceAll(stringConstants[0x3], stringConstants[0x4]) : stringConstants[0x2];
        // The RICEVUTA_NOME_FILE label is a format pattern that receives the tenant name, the
        // payment year and the payment month, in that order. The result only preselects a name in
        // the save dialog.
        dstPdfFile = String.format(labelsView.getLabel(stringConstants[0x5]), nominativoConduttore,
            locazionePagamenti.getPagamentoAnno(),
            locazionePagamenti.getPagamentoMese());

        File srcPdfFileHandler;
        PDDocument origPdf, dstPdf;
        dstPdf = new PDDocument();

        /* [-----------------------
            Connect to original PDF
            ----------------------] */
        srcPdfFileHandler = new File(srcPdfFile);

        origPdf = PDDocument.load(srcPdfFileHandler);
        // Version, document information and viewer preferences are copied so the output keeps the
        // template's metadata.
        dstPdf.getDocument().setVersion(origPdf.getDocument().getVersion());
        dstPdf.setDocumentInformation(origPdf.getDocumentInformation());
        dstPdf.getDocumentCatalog().setViewerPreferences(
                origPdf.getDocumentCatalog().getViewerPreferences());

        /* [------------------------------------
           SECURITY settings
           ------------------------------------] */
        AccessPermission ap = origPdf.getCurrentAccessPermission();
        // The owner password comes from string slot 6 and the user password is null, so the file
        // opens without a password. The template's own access permissions are applied to the copy.
        StandardProtectionPolicy spp = new StandardProtectionPolicy(stringConstants[0x6], null, ap);
        spp.setPermissions(ap);
        dstPdf.protect(spp);

        // Only page 0 of the template is cloned into the new document; any other template page is
        // ignored.
        PDFCloneUtility cloner = new PDFCloneUtility(dstPdf);
        PDPage srcPdfPage = origPdf.getPages().get(intConstants[0x0]);
        COSDictionary p = (COSDictionary) cloner
                .cloneForNewDocument(srcPdfPage);
        PDPage page = new PDPage(p);
        dstPdf.addPage(page);

        /* [---------------
           Configure and write page content
           --------------] */
        PDPageContentStream cs = new PDPageContentStream(dstPdf, page, PDPageContentStream.AppendMode.APPEND, intConstants[0x1] != 0,
            intConstants[0x1] != 0);

        // Move to landscape orientation (counter-clockwise)
        cs.transform(Matrix.getRotateInstance(Math.toRadians(90), 0, 0));
        // ie. left-to-right, top-to-bottom orientation
        cs.transform(Matrix.getTranslateInstance(0, -page.getMediaBox().getWidth()));

        // Write data in printable format depending on current language
        if (lang.equals(stringConstants[intConstants[0x7]])) {
            // Coordinates given to writeData pass through the two transforms above: a user point
            // (x, y) lands on the page at (W - y, x), W being the media box width. For a portrait
            // A4 template (W about 595 pt), the user origin sits at the lower right corner and x
            // runs up the page, which gives a landscape layout. The stream appends after the
            // template content, with compression and a graphics-state reset.
            LanguageDE.writeData(cs, labelsView, immobile, locatore,
                        locazione, locazionePagamenti);
        } else if (lang.equals(stringConstants[intConstants[0x8]])) {
            LanguageEN.writeData(cs, labelsView, immobile, locatore,
                        locazione, locazionePagamenti);
        } else if (lang.equals(stringConstants[intConstants[0x9]])) {
            LanguageES.writeData(cs, labelsView, immobile, locatore,
                        locazione, locazionePagamenti);
        } else if (lang.equals(stringConstants[intConstants[0xA]])) {
            LanguageFR.writeData(cs, labelsView, immobile, locatore,
                        locazione, locazionePagamenti);
        } else if (lang.equals(stringConstants[intConstants[0xB]])) {
            // Any language other than these five writes nothing, which leaves the page as the bare
            // template.
            LanguageIT.writeData(cs, labelsView, immobile, locatore,
                        locazione, locazionePagamenti);
        }

        // The stream must be closed before saving, or its content is not written into the page.
        cs.close();
        // The template can be closed here because page 0 is already cloned into dstPdf.
        origPdf.close();

        // LET USER decide where to save the pdf
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(labelsView.getLabel(stringConstants[0xC]));
        chooser.setSelectedFile(new File(dstPdfFile));
        // Zero is JFileChooser.APPROVE_OPTION. Cancel or a dialog error takes the else branch,
        // which discards the document.
        if (chooser.showSaveDialog(null) == intConstants[0x0]) {
            File file = chooser.getSelectedFile();
            dstPdf.save(file);
            dstPdf.close();
            // Opens the saved file with the system's default handler.
            Desktop.getDesktop().open(file);
        } else {
            dstPdf.close();
        }
    }
}
