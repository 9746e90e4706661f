/*
 * Paints a one-pixel divider line along the bottom edge of a component; the line fades in from the
 * left.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

public class PersonDividerBorder implements Border {
	
	private Color color = new Color(219, 219, 219);
	private Color transparentColor = new Color(255, 255, 255, 0);
	/**
	 * Reserves only the bottom pixel that the line is drawn in.
	 */
	private Insets insets = new Insets(0, 0, 1, 0);
	
	/* (non-Javadoc)
	 * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
	 */
	public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
		
		Graphics2D g2 = (Graphics2D) graphics;
		Color oldColor = graphics.getColor();
		
		g2.translate(x, y);
		
		// line fades in from transparent over the first 75 pixels
		g2.setPaint(new GradientPaint(0, 0, transparentColor, 75, 0, color));
		
		// The gradient is acyclic, so beyond x=75 the line is solid grey up to the full width.
		g2.drawLine(0, height-1, width, height-1);
		
		// Undoing the translation and restoring the colour leaves the Graphics as the caller
		// passed it; setColor also replaces the gradient paint.
		g2.translate(-x, -y);
		g2.setColor(oldColor);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
	 */
	public Insets getBorderInsets(Component component) {
		return insets;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.border.Border#isBorderOpaque()
	 */
	public boolean isBorderOpaque() {
		return true;
	}
	
}
