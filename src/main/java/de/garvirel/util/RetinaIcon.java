package de.garvirel.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;

/**
 * Icon for an image with double resolution ("@2x"): it takes half the size of the image and
 * paints the image scaled into it, so a screen with scale factor 2 shows every pixel.
 */
public class RetinaIcon extends ImageIcon {

	public RetinaIcon(Image image) {
		super(image);
	}

	@Override
	public int getIconWidth() {
		// Integer division: a 64 px image gives 32, a 33 px image gives 16.
		return super.getIconWidth() / 2;
	}

	@Override
	public int getIconHeight() {
		return super.getIconHeight() / 2;
	}

	@Override
	public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
		// Works on a copy, so the interpolation hint does not leak into the caller's graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// Draws the full image into the halved size; without an own observer the component is
		// notified.
		g2.drawImage(getImage(), x, y, getIconWidth(), getIconHeight(), getImageObserver() != null ? getImageObserver() : c);
		g2.dispose();
	}
}
