/*
 * Paints a list box background as a vertical gradient from a translucent to an opaque shade of one
 * color, with a one-pixel line across the top. The constructor derives all three colors from the
 * given color's RGB, and paintBorder reuses them on every paint.
 */
package de.garvirel.pleasure.mainwindow.sets;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

/**
 * A border for a list box with a gradient background.
 * 
 */
public class FadingBorder implements Border {

	private Color _topLineColor;

	private Color _lightColor;

	private Color _darkColor;

	public FadingBorder(Color c) {
		_darkColor = c;
		// Alpha 130 of 255 for the top end of the gradient; the top line uses 170, so it sits
		// between this and the opaque bottom.
		_lightColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), 130);
		_topLineColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), 170);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Both x coordinates are 0, so the gradient runs top to bottom only, from light at y 0 to
		// dark at y height.
		g2.setPaint(new GradientPaint(0.0f, 0.0f, _lightColor, 0.0f, height,
				_darkColor));
		g2.fillRect(0, 0, width, height);
		g2.setColor(_topLineColor);
		g2.drawLine(0, 0, width, 0);
	}
	
	public Insets getBorderInsets(Component c) {
		// The one-pixel top inset leaves room for the line drawn at y 0.
		return new Insets(1, 0, 0, 0);
	}

	public boolean isBorderOpaque() {
		return true;
	}
	
}
