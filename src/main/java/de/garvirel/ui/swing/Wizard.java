/*
 * Declares what a wizard window must offer: setting its default button, image, frame title, header
 * and content panel, showing and closing it, and exposing its JFrame; it is also a StatusListener.
 */
package de.garvirel.ui.swing;

import de.garvirel.event.StatusListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * the wizard
 */
public interface Wizard extends StatusListener {
	
	void setDefaultButton (JButton defaultButton);

	public void setImage (Icon image);
	
	void setFrameTitle (String frameTitle);

	public void setHeader (String header);
	
	public void setWizardPanel (JComponent wizardPanel);
	
	public void close ();
	
	public void show ();
	
	public JFrame getFrame ();
}
