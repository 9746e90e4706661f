/*
 * Paints a button as a dark pill: a light grey rounded outline, a vertical gradient fill that
 * lightens while pressed, and either white text or a centred icon. The font fixes the size. Height
 * is twice the corner radius, width is the text width plus one radius on each side, and the
 * minimum and maximum sizes both equal the preferred size.
 */
package de.garvirel.pleasure.mainwindow.overlay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicToggleButtonUI;

class  OverlayButtonUI extends BasicToggleButtonUI {
	private Font   font = new Font("Tahoma", Font.PLAIN, 11);
	/**
	 * Kept off-screen and used only to measure the text width in getPreferredSize.
	 */
	private JLabel label = new JLabel();
	private Color  topColor = new Color(45, 45, 45);
	private Color  bottomColor = new Color(8, 8, 8);
	private Color  topColorPressed = new Color(95, 95, 95);
	private Color  bottomColorPressed = new Color(58, 58, 58);
	private int    radius;
	private int    margin = 3;

	public OverlayButtonUI() {
		label.setFont(font);
		// With the 11-point font, 11 / 2 + 3 = 8, so the pill is 16 pixels tall.
		radius = font.getSize() / 2 + margin;
	}

	@Override
	protected void installDefaults(AbstractButton b) {
		// Cleared so the parent shows through the rounded corners, which paint leaves untouched.
		b.setOpaque(false);
		super.installDefaults(b);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D)g;
		AbstractButton button = (AbstractButton)c;
		ButtonModel model = button.getModel();
		int diameter;

		diameter = 2 * radius;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setPaint(new Color(180, 180, 180));
		g2d.fillOval(0, 0, diameter, diameter);
		g2d.fillOval(c.getWidth() - diameter, 0, diameter, diameter);
		// The rectangle runs from one end circle's centre to the other, joining the two caps into
		// one shape.
		g2d.fillRect(radius, 0, c.getWidth() - diameter, diameter);

		if (model.isPressed()) {
			g2d.setPaint(new GradientPaint(0, 0, topColorPressed, 0, c.getHeight(), bottomColorPressed));
		} else {
			g2d.setPaint(new GradientPaint(0, 0, topColor, 0, c.getHeight(), bottomColor));
		}

		// Inset by one pixel on each side, so a one-pixel grey border stays visible around the
		// gradient.
		g2d.fillOval(1, 1, diameter - 2, diameter - 2);
		g2d.fillOval(c.getWidth() - diameter + 1, 1, diameter - 2, diameter - 2);
		g2d.fillRect(radius + 1, 1, c.getWidth() - diameter - 2, diameter - 2);

		if (button.getText() != null && !button.getText().isEmpty()) {
			g2d.setColor(Color.white);
			g2d.setFont(font);
			// The baseline sits at diameter - margin - 1, for example 16 - 3 - 1 = 12, and the
			// text starts at the left cap's centre.
			g2d.drawString(button.getText(), radius, diameter - margin - 1);
		} else if (button.getIcon() != null) {
			Icon icon = button.getIcon();
			// Centred on the component's actual size, not on the pill height.
			int xpos = (c.getWidth() - icon.getIconWidth()) / 2;
			int ypos = (c.getHeight() - icon.getIconHeight()) / 2;
			icon.paintIcon(button, g2d, xpos, ypos);
		}
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return getPreferredSize(c);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		AbstractButton b = (AbstractButton)c;
		Dimension d;

		// Only the text is measured, so an icon-only button is given just 2 * radius of width plus
		// the label's empty size.
		label.setText(b.getText());
		d = label.getPreferredSize();
		d.width += 2 * radius;
		d.height = 2 * radius;

		return d;
	}
}
