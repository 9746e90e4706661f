/*
 * Paints an anti-aliased rounded frame of THICKNESS pixels. Both getBorderInsets variants reserve
 * the same width on every side, so content stays clear of the line.
 */
package de.garvirel.ui.border;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Border shown while something is dragged over a drop target: a blue rounded frame.
 */
public class DropHighlightBorder extends AbstractBorder {

	private static final int THICKNESS = 2;
	private static final Color COLOR = new Color(73, 127, 200);

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Drawing on a copy keeps the stroke, colour and hint changes out of the caller's
		// Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(COLOR);
		g2.setStroke(new BasicStroke(THICKNESS));
		// A stroke is centred on its path, so the shape is inset by half the thickness and shrunk
		// by all of it: a 100 by 40 area gives a rectangle at x+1, y+1 of 98 by 38.
		g2.drawRoundRect(x + THICKNESS / 2, y + THICKNESS / 2, width - THICKNESS, height - THICKNESS, 8, 8);
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(THICKNESS, THICKNESS, THICKNESS, THICKNESS);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(THICKNESS, THICKNESS, THICKNESS, THICKNESS);
		return insets;
	}
}
