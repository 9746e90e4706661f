package de.garvirel.pleasure.mainwindow.sets;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Highlight of the active list cell: fills the whole cell with a blue vertical gradient under a
 * darker top line, so the white cell text stands out. The insets match the cells' empty default
 * border, so the cell height does not change on selection.
 */
public class SelectedBorder implements Border {

	private Color topLineColor;
	private Color topColor;
	private Color bottomColor;
	/**
	 * One pixel at the top and at the bottom, the same as the cells' empty default border.
	 */
	private Insets insets = new Insets(1, 0, 1, 0);

	public SelectedBorder() {
		this(new Color(69, 128, 200), new Color(92, 147, 214), new Color(22, 83, 170));
	}

	protected SelectedBorder(Color topLineColor, Color topColor, Color bottomColor) {
		this.topLineColor = topLineColor;
		this.topColor = topColor;
		this.bottomColor = bottomColor;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// This works on a copy, so the translate and the paint do not carry over to the caller's
		// Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		// The gradient runs over the full height, from topColor down to bottomColor.
		g2.setPaint(new GradientPaint(0, 0, topColor, 0, height, bottomColor));
		g2.fillRect(0, 0, width, height);
		g2.setColor(topLineColor);
		// The top line is drawn after the fill so that it sits on top of the gradient.
		g2.drawLine(0, 0, width, 0);
		g2.dispose();
	}

	public Insets getBorderInsets(Component c) {
		return insets;
	}

	public boolean isBorderOpaque() {
		// True because paintBorder fills the whole cell area.
		return true;
	}
}
