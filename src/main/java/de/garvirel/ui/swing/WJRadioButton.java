/*
 * Radio button made non-opaque so the container's background shows through.
 */
package de.garvirel.ui.swing;

import javax.swing.JRadioButton;

public class WJRadioButton extends JRadioButton {
	public WJRadioButton() {
		setOpaque(false);
	}
	
	public WJRadioButton(String text) {
		super(text);
		setOpaque(false);
	}
}
