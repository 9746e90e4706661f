/*
 * Icon that paints a number in white on a black rounded pill. paintIcon draws into an ARGB
 * off-screen image of size getIconWidth by getIconHeight and then copies that image to the target
 * position.
 */
package de.garvirel.pleasure.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

public class BadgeIcon implements Icon {

	private int number = 0;

	private Font font = new Font("Tahoma", Font.PLAIN, 10);

	private Color color = Color.BLACK;

	public BadgeIcon() {
	}

	public BadgeIcon(int number) {
		this.number = number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int width = getIconWidth();
		int height = getIconHeight();

		BufferedImage ghostImage = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);

		Graphics2D bufferG2 = ghostImage.createGraphics();
		bufferG2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		bufferG2.setColor(color);
		bufferG2.setFont(font);
		// The fill is 13 px high with an arc of 13, so the ends are fully rounded. The icon is 14
		// px high, leaving one transparent row below.
		bufferG2.fillRoundRect(0, 0, width, 13, 13, 13);
		bufferG2.setColor(Color.WHITE);
		bufferG2.drawString(String.valueOf(number), 4, 10);
		bufferG2.dispose();

		Graphics2D g2 = (Graphics2D) g;
		g2.drawImage(ghostImage, x, y, null);
	}

	public int getIconWidth() {
		// The width is the measured text width plus 9 px padding, but never less than the 14 px
		// height. A measured width of 3 gives 12, so 14 is returned and the badge is a circle.
		int width = getFontWidthFor(number) + 9;
		if (width < getIconHeight()) {// to make "9", "10" or "11" look
										// "circled"
			return getIconHeight();
		} else {
			return width;
		}
	}

	public int getIconHeight() {
		return 14;
	}

	private int getFontWidthFor(int number) {
		// This throwaway image only provides an antialiased FontRenderContext like the one
		// paintIcon draws with, so the measured and drawn widths agree. intValue drops the
		// fraction.
		BufferedImage dummyImage = new BufferedImage(20, 14,
				BufferedImage.TYPE_INT_ARGB);

		Graphics2D dummyG2 = dummyImage.createGraphics();
		dummyG2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		dummyG2.setColor(color);
		dummyG2.setFont(font);

		java.awt.geom.Rectangle2D rect = font.getStringBounds(
				String.valueOf(number), dummyG2.getFontRenderContext());
		double w = rect.getWidth();
		return new Double(w).intValue();
	}
}
