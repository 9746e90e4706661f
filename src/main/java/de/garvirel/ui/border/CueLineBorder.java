/*
 * Paints a small double ring at the left end of a two-pixel horizontal line along either the top
 * or the bottom edge, with antialiasing, and reserves 9 pixels on that edge.
 */
package de.garvirel.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

public class CueLineBorder implements Border {

	private Color _color;

	public static final int TOP = 0;

	public static final int BOTTOM = 1;

	private int _type = TOP;

	public CueLineBorder(Color color, int type) {
		_color = color;
		_type = type;
	}

	public CueLineBorder(int type) {
		this(Color.black, type);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		Color oldColor = g.getColor();

		Graphics2D g2 = (Graphics2D) g;

		int h = height;
		int w = width;

		g2.translate(x, y);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setColor(_color);

		// Any type other than TOP draws at the bottom, mirrored against the height.
		if (_type == TOP) {
			g2.drawOval(1, 1, 7, 7);
			g2.drawOval(2, 2, 5, 5);
			g2.drawLine(7, 4, w, 4);
			g2.drawLine(7, 5, w, 5);
		} else {
			g2.drawOval(1, h - 8, 7, 7);
			g2.drawOval(2, h - 7, 5, 5);
			g2.drawLine(7, h - 4, w, h - 4);
			g2.drawLine(7, h - 5, w, h - 5);
		}

		// Undoing the translation and restoring the color leaves the Graphics as the caller passed
		// it, apart from the antialiasing hint.
		g2.translate(-x, -y);
		g2.setColor(oldColor);
	}

	public Insets getBorderInsets(Component c) {
		// The 9 pixels cover the rings, which reach from offset 1 to offset 8.
		if (_type == TOP) 
			return new Insets(9, 0, 0, 0);
		else
			return new Insets(0, 0, 9, 0);
	}

	public boolean isBorderOpaque() {
		return true;
	}

}
