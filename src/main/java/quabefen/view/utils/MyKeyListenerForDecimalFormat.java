package quabefen.view.utils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.text.JTextComponent;

/* Lascia digitare solo un numero decimale (cifre e un solo separatore; il punto diventa il separatore decimale del formato). */
public class MyKeyListenerForDecimalFormat extends KeyAdapter {

	@Override
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		String text = ((JTextComponent) e.getSource()).getText();
		// A comma or a point passes only while the text holds neither, so at most one separator
		// can be typed.
		boolean separator = (c == ',' || c == '.') && text.indexOf(',') < 0 && text.indexOf('.') < 0;
		// Control characters such as backspace pass, so the field can still be edited.
		if (!Character.isDigit(c) && !separator && !Character.isISOControl(c)) {
			e.consume();
		} else if (c == '.') {
			// A typed point becomes the format's decimal separator. A typed comma is kept as it
			// is.
			e.setKeyChar(((DecimalFormat) UtilityData.getMyDecimalFormat()).getDecimalFormatSymbols().getDecimalSeparator());
		}
	}
}
