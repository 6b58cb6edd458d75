/*
 * Converts millimetres to PDF points and writes a line of text twice on a landscape A4 page, once
 * at the given position and once on the other half, so both halves of the receipt carry the same
 * data.
 */
package quabefen.ricevuta;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class UtilityPdf {
    private static int[] textOffset;

    static {
        initOffsets();
    }

    private static void initOffsets() {
        textOffset = new int[1];
        // 0x28 ^ 0x3F is 23; addText subtracts it, in points, from the shift to the second copy.
        textOffset[0] = 0x28 ^ 0x3F;
    }

    public static float mmToPt(float mm) {
        // 72 points per inch over 25.4 mm per inch, so 297 mm becomes about 841.9 pt.
        return (float)(mm*72.0F/25.4);
    }

    public static float ptTomm(float pt) {
        return pt*25.4f/72;
    }

    public static void addText(PDPageContentStream cs, float x, float y,
            String text) throws IOException {
        // Null text draws nothing. Positions are in millimetres, in the caller's landscape
        // coordinates.
        if (text != null) {
            int offset = textOffset[0];

            // Convert to point
            x = mmToPt(x);
            y = mmToPt(y);

            cs.beginText();
            cs.newLineAtOffset(x,y);
            cs.showText(text);
            cs.endText();

            // Same text again on the other half of the landscape A4 page
            cs.beginText();
            // PDRectangle.A4 height is about 841.9 pt, so the copy starts about 420.9 - 23 = 397.9
            // pt to the right of the first.
            cs.newLineAtOffset(x+PDRectangle.A4.getHeight()/2-offset,y);
            cs.showText(text);
            cs.endText();
        }
    }
}
