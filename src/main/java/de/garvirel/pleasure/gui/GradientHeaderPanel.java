/*
 * A header strip built on SimpleGradientPanel, coloured with the header colours from GUI, holding
 * a single white big-font label that fills the BorderLayout centre.
 */
package de.garvirel.pleasure.gui;

import de.garvirel.ui.border.LineBorder;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class GradientHeaderPanel extends SimpleGradientPanel {

	/**
	 * A single space rather than "" gives the label one text line of height before any real text
	 * is set.
	 */
	protected JLabel label = new JLabel(" ");
	
	public GradientHeaderPanel() {
		this.setStartColor( GUI.GRADIENT_HEADER_TOP_COLOR );
		this.setEndColor( GUI.GRADIENT_HEADER_BOTTOM_COLOR );
		
		Border bottomBorder = new LineBorder(GUI.GRADIENT_HEADER_BORDER_COLOR, false, false, true, false);
		// Outer bottom line border with inner padding: 4 above and below, 10 on the left.
		Border combiBorder = BorderFactory.createCompoundBorder(bottomBorder, BorderFactory.createEmptyBorder(4, 10, 4, 0));
		
		this.label.setFont( GUI.BIG_FONT );
		this.label.setBorder( combiBorder );
		this.label.setForeground( Color.white );
		
		this.setLayout( new BorderLayout(0, 0) );
		this.add( this.label );
		this.setOpaque(false);
	}

	
}
