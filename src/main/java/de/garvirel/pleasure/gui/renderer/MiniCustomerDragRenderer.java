/*
 * Builds the label shown while a customer is dragged: the name in bold and a darker grey KundenNr
 * line below it, on the selection background inside a one-pixel blue frame with 3 pixels of
 * padding. Callers call setModel and then take getView. A null model leaves the previous text in
 * place.
 */
package de.garvirel.pleasure.gui.renderer;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class MiniCustomerDragRenderer {
	private JLabel _mainLabel = new JLabel();
	
	public MiniCustomerDragRenderer() {
		_mainLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		
		Border b1 = BorderFactory.createEmptyBorder(3, 3, 3, 3);
		Border b2 = BorderFactory.createLineBorder(new Color(0, 35, 220), 1);
		
		// The line border goes outside and the padding inside, so the text sits 3 pixels in from
		// the blue line.
		Border combiBorder = BorderFactory.createCompoundBorder(b2, b1);
		
		_mainLabel.setOpaque(true);
		_mainLabel.setBackground(GUI.SELECTION_BG_COLOR);
		_mainLabel.setBorder(combiBorder);
		
	}
	
	public JComponent getView() {
		return _mainLabel;
	}
	
	public void setModel(MiniCustomerModel model) {
		if (model != null)  {
			String name = model.getName();
			// Longer names are cut to 30 characters plus "...", 33 in total, so a 40-character
			// name shows its first 30. A name of exactly 33 characters stays whole.
			if (name.length() > 33)
				name = name.substring(0, 30) + "...";

			StringBuffer sb = new StringBuffer();
			sb.append("<html>");
			sb.append("<b>");
			sb.append(name);
			sb.append("</b>");
			sb.append("<br>");
			sb.append("<font color=\"#4C4C4C\">");
				sb.append("KundenNr: ");
				sb.append(model.getID());
			sb.append("</font>");
			sb.append("</html>");
			
			_mainLabel.setText(sb.toString());
		}
	}
}
