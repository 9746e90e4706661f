/*
 * A panel that paints its own vertical grey gradient over its full size and then closes it with a
 * darker one-pixel line along the bottom edge.
 */
package de.garvirel.pleasure.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class SearchGradientPanel extends JPanel {

	// colors
	private Color topGradientColor = new Color(194, 194, 194);
	private Color bottomGradientColor = new Color(174, 174, 174);
	private Color bottomLineColor = new Color(104, 104, 104);
	
	public SearchGradientPanel() {
		super();
	}
	
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		
		int w = this.getWidth();
		int h = this.getHeight();
		
		// Gradient erzeugen
		GradientPaint gp1 = new GradientPaint(0, 1, topGradientColor, 0, h - 4, bottomGradientColor);
		// The gradient is acyclic from y=1 to h-4, so rows past h-4 take the flat bottom colour;
		// at h=30, rows 26 to 29 are solid.
		g2.setPaint(gp1);
		g2.fillRect(0, 0, w, h);
		
		
		// Drawn after the fill so the dark line on row h-1 stays on top.
		g2.setPaint(bottomLineColor );
		g2.drawLine(0, h - 1, w, h - 1);
	}
	
	
	
}
