/*
 * Border that draws a rounded outline. When a background colour is set, it first fills the shape
 * with a vertical gradient from white at the top to that colour at the bottom. The arc defaults to
 * 10 and the inset to half the arc, so 5 px on each of the four sides by default.
 */
package de.garvirel.pleasure.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

// FIXME: use in every component where round rect + border are used!
public class CustomerRoundBorder implements Border {
	
	private Color _bgColor;
	private Color _lightBgColor;
	private Color _borderColor;
	private int _arc;
	private int _inset;
	
	public CustomerRoundBorder(Color bgColor, Color borderColor) {
		this(bgColor, borderColor, 10);
	}
	
	public CustomerRoundBorder(Color bgColor, Color borderColor, int arc) {
		this(bgColor, borderColor, arc, arc/2);
	}

	public CustomerRoundBorder(Color bgColor, Color borderColor, int arc, int inset) {
		_borderColor = borderColor;
		_arc = arc;
		_inset = inset;
		setBackground(bgColor);
	}
	
	public void setBorderColor(Color c) {
		_borderColor = c;
	}
	
	public void setBackground(Color bgColor) {
		_bgColor = bgColor;
		// Keeps a see-through copy of the background, alpha 80 of 255. It is null when the
		// background is null.
		_lightBgColor = _bgColor == null ? null : new Color(_bgColor.getRed(),
				_bgColor.getGreen(), _bgColor.getBlue(), 80);
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		Graphics2D g2 = (Graphics2D) g;
		// Shifting to the border's origin lets the drawing start at 0,0. The shift back at the end
		// returns the component's Graphics to how it was received.
		g2.translate(x, y);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		if (_bgColor != null) {
			g2.setPaint(new GradientPaint(0, 0, Color.white, 0, height,
					_bgColor));
			// Width and height less one keep the one-pixel outline inside the border's bounds.
			g2.fillRoundRect(0, 0, width - 1, height - 1, _arc, _arc);
		}
		g2.setColor(_borderColor);
		g2.drawRoundRect(0, 0, width - 1, height - 1, _arc, _arc);
		g2.translate(-x, -y);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(_inset, _inset, _inset, _inset);
	}

	public boolean isBorderOpaque() {
		return true;
	}
}
