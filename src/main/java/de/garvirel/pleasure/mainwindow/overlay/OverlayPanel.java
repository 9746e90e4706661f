package de.garvirel.pleasure.mainwindow.overlay;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Background of the overlay dialog: a translucent dark rounded rectangle with a light grey edge,
 * matching the dark capsule buttons and the white title.
 */
class OverlayPanel extends JPanel {

	private Color background = new Color(0, 0, 0, 200);
	private Color border = new Color(180, 180, 180);
	private int arc = 16;

	public OverlayPanel() {
		// The panel is not opaque, so what lies behind shows through the corners and through the
		// fill, which has alpha 200 of 255.
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The rendering hint goes on a copy, so the caller's Graphics is not changed.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(background);
		// Width and height minus 1 keep the one-pixel edge inside the panel.
		g2d.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
		g2d.setColor(border);
		g2d.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
		g2d.dispose();
	}
}
