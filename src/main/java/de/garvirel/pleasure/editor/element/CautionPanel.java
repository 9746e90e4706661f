/*
 * Holds a warning label with a caution icon in the negative signal colour. Callers place its view,
 * set the text, and show or hide it.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Warnhinweis mit Warnsymbol neben einem Eingabefeld; anfangs ausgeblendet.
 */
public class CautionPanel
{
	private JLabel label = new JLabel();

	public CautionPanel()
	{
		label.setIcon(WJResources.getLoader().getIcon("images/toolbar/caution.png"));
		label.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
		// Starts hidden, so the label takes effect only after setVisible(true).
		label.setVisible(false);
	}

	public JComponent getView()
	{
		return label;
	}

	public void setText(String text)
	{
		label.setText(text);
	}

	public void setVisible(boolean visible)
	{
		label.setVisible(visible);
	}
}
