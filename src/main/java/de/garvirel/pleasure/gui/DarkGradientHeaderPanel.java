/*
 * Panel that fills its clip area with a blue vertical gradient. It puts back the previous paint
 * afterwards, so later drawing with the same Graphics is not tinted.
 */
package de.garvirel.pleasure.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;

public class DarkGradientHeaderPanel extends JPanel {
	@Override
	public void paintComponent(Graphics g) {
		int height = getHeight();
		Color gradientStart = new Color(91, 118, 181);
		Color gradientEnd = new Color(44, 79, 139);
		Graphics2D g2 = (Graphics2D) g;
		GradientPaint painter = new GradientPaint(0, 0, gradientStart, 0,
				height - 1, gradientEnd);
		Paint oldPainter = g2.getPaint();
		g2.setPaint(painter);
		g2.fill(g2.getClip());
		g2.setPaint(oldPainter);
	}
}
