package de.garvirel.ui.swing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that draws icon and text turned by 90 degrees: clockwise reads top to bottom,
 * otherwise bottom to top. Width and height of the label are swapped accordingly.
 */
public class WJVerticalLabelUI extends BasicLabelUI {

	private boolean clockwise;

	public WJVerticalLabelUI(boolean clockwise) {
		this.clockwise = clockwise;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);
		// Swapped for the turn: a label 80 wide and 16 high needs 16 by 80.
		return new Dimension(d.height, d.width);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		// Minimum and maximum equal the preferred size, so layouts keep the turned label at its
		// fixed size.
		return getPreferredSize(c);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return getPreferredSize(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		if (icon == null && text == null) {
			return;
		}

		// the label is laid out in a rectangle with swapped width and height, then turned
		Insets insets = c.getInsets();
		// The rectangle lives in the turned coordinate space: its width is the component's height
		// minus the vertical insets.
		Rectangle viewR = new Rectangle(insets.top, insets.left,
				c.getHeight() - insets.top - insets.bottom, c.getWidth() - insets.left - insets.right);
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		FontMetrics fm = c.getFontMetrics(c.getFont());
		// Places icon and text, and shortens the text when it does not fit the view length.
		String clippedText = layoutCL(label, fm, text, icon, viewR, iconR, textR);

		// Works on a copy, so the rotation does not leak into the caller's graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		if (clockwise) {
			g2.rotate(Math.PI / 2);
			// After turning, the origin sits at the top right corner and the text runs downward.
			g2.translate(0, -c.getWidth());
		} else {
			g2.rotate(-Math.PI / 2);
			// After turning, the origin sits at the bottom left corner and the text runs upward.
			g2.translate(-c.getHeight(), 0);
		}
		if (icon != null) {
			icon.paintIcon(c, g2, iconR.x, iconR.y);
		}
		if (text != null) {
			// Text is drawn at its baseline, so the ascent is added to the top of the text
			// rectangle.
			int textY = textR.y + fm.getAscent();
			if (label.isEnabled()) {
				paintEnabledText(label, g2, clippedText, textR.x, textY);
			} else {
				paintDisabledText(label, g2, clippedText, textR.x, textY);
			}
		}
		g2.dispose();
	}
}
