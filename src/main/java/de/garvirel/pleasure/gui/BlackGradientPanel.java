/*
 * Panel that paints a vertical gray gradient background with a lighter one-pixel line along the
 * top edge and a darker one along the bottom.
 */
package de.garvirel.pleasure.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class BlackGradientPanel extends JPanel {
	
	private Color topLine1Color = new Color(64, 64, 64);
	private Color topLine2Color = new Color(112, 112, 112);
	private Color topGradientColor = new Color(96, 96, 96);
	private Color bottomGradientColor = new Color(64, 64, 64);
	private Color bottomLineColor = new Color(42, 42, 42);
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		int width = getWidth();
		int height = getHeight();
		
		// The gradient runs from y=1 to height-4 and is not cyclic, so rows past its end are plain
		// bottomGradientColor. For a height of 30, rows 26 to 29 get that colour.
		g2.setPaint(new GradientPaint(0, 1, 
				topGradientColor,
				0, height-4,
				bottomGradientColor));
		g2.fillRect(0, 0, width, height);

		g2.setPaint(topLine2Color);
		g2.drawLine(0, 0, width, 0);
		
		g2.setPaint(bottomLineColor);
		g2.drawLine(0, height-1, width, height-1);
	}
}
