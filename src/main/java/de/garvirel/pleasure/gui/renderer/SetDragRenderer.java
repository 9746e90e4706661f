/*
 * Builds the label shown while a customer set is dragged: the set name in bold and a "Kunden:"
 * count line below it, on the selection background inside a one-pixel blue frame. setModel fills
 * the text, and null keeps the previous text. getView returns the label.
 */
package de.garvirel.pleasure.gui.renderer;

import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class SetDragRenderer {
	private JLabel _mainLabel = new JLabel();
	
	public SetDragRenderer() {
		// Black is set explicitly, so the bold name does not depend on the look and feel's
		// default. The count line overrides it with its own font colour.
		_mainLabel.setForeground(Color.BLACK);
		
		_mainLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		
		Border b1 = BorderFactory.createEmptyBorder(3, 3, 3, 3);
		Border b2 = BorderFactory.createLineBorder(new Color(0, 35, 220), 1);
		
		Border combiBorder = BorderFactory.createCompoundBorder(b2, b1);
		
		_mainLabel.setOpaque(true);
		_mainLabel.setBackground(GUI.SELECTION_BG_COLOR);
		_mainLabel.setBorder(combiBorder);
		
	}
	
	public JComponent getView() {
		return _mainLabel;
	}
	
	public void setModel(CustomerSet set) {
		if (set != null)  {
			// Unlike the customer drag label, the name is not shortened, so a long set name makes
			// the label wider.
			StringBuffer sb = new StringBuffer();
			sb.append("<html>");
			sb.append("<b>");
			sb.append(set.getName());
			sb.append("</b>");
			sb.append("<br>");
			sb.append("<font color=\"#4C4C4C\">");
				sb.append("Kunden: ");
				// Appends whatever size() returns, so a value of 12 shows as "Kunden: 12".
				sb.append(set.size());
			sb.append("</font>");
			sb.append("</html>");
			
			_mainLabel.setText(sb.toString());
		}
	}
}
