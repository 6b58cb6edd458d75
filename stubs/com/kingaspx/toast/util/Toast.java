/*
 * Stand-in for the com.kingaspx.toast library, which no package registry serves here:
 * a small Swing window that shows a title and a message and closes itself after a delay.
 */
package com.kingaspx.toast.util;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

public class Toast {

	public static final int SHORT_DELAY = 2000;

	public static class ToastSuccessful extends JWindow {

		private static final long serialVersionUID = 1L;

		public ToastSuccessful(String title, String message, String iconPath, int delay) {
			JPanel panel = new JPanel(new BorderLayout(8, 4));
			panel.setBackground(new Color(223, 240, 216));
			panel.setBorder(BorderFactory.createEmptyBorder(10, 14, 10, 14));
			JLabel lblTitle = new JLabel(title);
			if (iconPath != null && Toast.class.getResource(iconPath) != null) {
				lblTitle.setIcon(new ImageIcon(Toast.class.getResource(iconPath)));
			}
			panel.add(lblTitle, BorderLayout.NORTH);
			panel.add(new JLabel(message), BorderLayout.CENTER);
			setContentPane(panel);
			pack();
			setLocationRelativeTo(null);
			setAlwaysOnTop(true);
			setVisible(true);
			Timer timer = new Timer(delay, e -> dispose());
			timer.setRepeats(false);
			timer.start();
		}
	}
}
