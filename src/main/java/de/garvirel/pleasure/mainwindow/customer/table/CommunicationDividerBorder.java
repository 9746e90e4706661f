/*
 * Border that draws one line along the component's bottom pixel row. The line fades from fully
 * transparent at the left edge to light grey 75 pixels in. The border reserves only that bottom
 * pixel and restores the caller's colour after painting.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

public class CommunicationDividerBorder implements Border {
	
	private Color color = new Color(219, 219, 219);

	private Color transparentColor = new Color(255, 255, 255, 0);
		
	private Insets insets = new Insets(0, 0, 1, 0);
		

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		
		Graphics2D g2 = (Graphics2D) g;
		
		Color oldColor = g.getColor();
		
		g2.translate(x, y);
		
		// The gradient runs from x 0 to x 75 in translated space. This GradientPaint constructor
		// is acyclic, so every pixel past 75 stays solid grey.
		g2.setPaint(new GradientPaint(0, 0, transparentColor, 75, 0, color));
		g2.drawLine(0, height - 1, width, height - 1);
		
		// Undoes the translation so the Graphics is handed back in its original coordinate space.
		g2.translate(-x, -y);
		
		g2.setColor(oldColor);
	}

	public Insets getBorderInsets(Component c) {
		return insets;
	}

	public boolean isBorderOpaque() {
		return true;
	}

}
