package de.garvirel.pleasure.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel that paints a vertical gradient from the start colour at the top to the end colour at the
 * bottom. The gradient is painted whether or not the panel is opaque.
 */
public class SimpleGradientPanel extends JPanel {

	private Color startColor = Color.WHITE;
	private Color endColor = Color.LIGHT_GRAY;

	public void setStartColor(Color startColor) {
		this.startColor = startColor;
		// Repaints so the new colour shows at once.
		repaint();
	}

	public void setEndColor(Color endColor) {
		this.endColor = endColor;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// Both x values are 0, so the colour changes only from the top (0) to the bottom (height).
		g2.setPaint(new GradientPaint(0, 0, startColor, 0, getHeight(), endColor));
		// super.paintComponent is not called; the gradient fills the whole area instead of the
		// background colour.
		g2.fillRect(0, 0, getWidth(), getHeight());
	}
}
