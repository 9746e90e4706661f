/*
 * Paints a list-cell background as a vertical gradient from a solid colour down to the same colour
 * at alpha 80, with horizontal lines at the top and bottom edges. setSelected and setEnabled pick
 * preset background and line colour pairs, and setBackground and setBorderColor set either colour
 * directly. The insets are 4 px on every side and the border reports itself opaque. Without a
 * background colour only the two lines are drawn.
 */
package de.garvirel.pleasure.mainwindow.order.position;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

public class PositionListCellBorder implements Border {
	
	private static Color DEFAULT_BACKGROUND_COLOR = new Color(232, 232, 232);
	private static Color DEFAULT_BORDER_COLOR = new Color(219, 219, 219);
	private static Color SELECTED_BACKGROUND_COLOR = new Color(130, 165, 206);
	private static Color SELECTED_BORDER_COLOR = new Color(115, 146, 182);
	private static Color DISABLED_BACKGROUND_COLOR = new Color(248, 248, 248);
	private static Color DISABLED_BORDER_COLOR = new Color(236, 236, 236);
	
	private Color bgColor;
	private Color lightBgColor;
	private Color borderColor;
	
	/**
	 * setSelected(false) and setEnabled(true) both give the default pair.
	 */
	public void setSelected(boolean b) {
		setBackground(b ? SELECTED_BACKGROUND_COLOR : DEFAULT_BACKGROUND_COLOR);
		setBorderColor(b ? SELECTED_BORDER_COLOR : DEFAULT_BORDER_COLOR);
	}
	
	public void setEnabled(boolean b) {
		setBackground(b ? DEFAULT_BACKGROUND_COLOR : DISABLED_BACKGROUND_COLOR);
		setBorderColor(b ? DEFAULT_BORDER_COLOR : DISABLED_BORDER_COLOR);
	}
	
	public void setBorderColor(Color c) {
		borderColor = c;
	}
	
	/**
	 * The colour must be non-null because its components are read to derive the translucent end
	 * colour (alpha 80 of 255, about 31 %).
	 */
	public void setBackground(Color color) {
		bgColor = color;
		lightBgColor = new Color(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), 80);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g;
		
		g2.translate(x, y);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		if(bgColor != null) {
			// Full colour at the top fading to the translucent copy at the bottom of the painted
			// height.
			g2.setPaint(new GradientPaint(0, 0, bgColor, 0, height, lightBgColor));
			g2.fillRect(x, y, width-1, height-1);
		}
		
		g2.setColor(borderColor);
		// Only the top and bottom edges get a line; the sides stay open.
		g2.drawLine(x, y, width-1, y);
		g2.drawLine(x, height-1, width-1, height-1);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(4, 4, 4, 4);
	}

	public boolean isBorderOpaque() {
		return true;
	}
}
