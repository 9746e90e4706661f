/*
 * A Swing border that draws a single light gray line (RGB 235) along the bottom of a component and
 * reserves one pixel of space above and below the content.
 */
package de.garvirel.pleasure.mainwindow.sets.sourceview;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

public class BottomBorder implements Border {
	private Insets insets;
	private Color bottomColor = new Color(233 + 2, 233 + 2, 233 + 2);
	private Color transparentColor = new Color(255, 255, 255, 0);
	@SuppressWarnings("unused")
	private GradientPaint fadeOut = new GradientPaint(120, 0, bottomColor, 200, 0, transparentColor);

	public BottomBorder() {
		insets = new Insets(1, 0, 1, 0);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D)g;
		Color oldColor = g.getColor();
		// Translating to the border's origin lets the line be drawn in border-relative
		// coordinates, and both the translation and the color are undone afterwards so the shared
		// Graphics is left as it came.
		g2.translate(x, y);

		g2.setColor(bottomColor);
		g2.drawLine(0, height - 1, width, height - 1);

		g2.translate(-x, -y);
		g2.setColor(oldColor);
	}

	public boolean isBorderOpaque() {
		return true;
	}

	public Insets getBorderInsets(Component c) {
		return insets;
	}
}
