/*
 * Paints a two-part vertical gradient from an AquaColorSet behind its children, with optional
 * one-pixel lines on any side. The color set and the four border flags sit in fields that paint
 * reads each time. The setters change only these fields and request no repaint, so a change shows
 * on the next repaint. Children and any Swing border are painted by super.paint after the gradient
 * and lines.
 */
package de.garvirel.ui.swing.aqua;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel with a soft Aqua-like gradient.
 *
 */
public class WJAquaGradientPanel extends JPanel {
	
	private AquaColorSet colorSet;
	private boolean topBorderPainted;
	private boolean bottomBorderPainted;
	private boolean rightBorderPainted;
	private boolean leftBorderPainted;
	
	public WJAquaGradientPanel() {
		super();
		colorSet = new LightGreyAquaColorSet();
		topBorderPainted = false;
		bottomBorderPainted = false;
		rightBorderPainted = false;
		leftBorderPainted = false;
		// Non-opaque so the inherited background fill is skipped and does not cover the gradient
		// when super.paint runs.
		setOpaque(false);
	}

	public WJAquaGradientPanel(LayoutManager layout) {
		super(layout);
		colorSet = new LightGreyAquaColorSet();
		topBorderPainted = false;
		bottomBorderPainted = false;
		rightBorderPainted = false;
		leftBorderPainted = false;
		setOpaque(false);
	}

	public void setBottomBorderPainted(boolean b) {
		bottomBorderPainted = b;
	}
	
	public void setTopBorderPainted(boolean b) {
		topBorderPainted = b;
	}

	public void setLeftBorderPainted(boolean b) {
		leftBorderPainted = b;
	}

	public void setRightBorderPainted(boolean b) {
		rightBorderPainted = b;
	}

	/**
	 * Must not be null, since paint calls its getters without a check.
	 */
	public void setColorSet(AquaColorSet cs) {
		colorSet = cs;
	}
	
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		int width = getWidth();
		int height = getHeight();
		// Integer division: a height of 21 gives 10 rows to the top gradient and 11 to the bottom.
		int halfHeight = height/2;

		// Paint top-half
		GradientPaint gp1 = new GradientPaint(0, 0, colorSet.getTopGradientTopColor(), 0, halfHeight, colorSet.getTopGradientBottomColor());
		g2d.setPaint(gp1);
		g2d.fillRect(0, 0, width, halfHeight);
		
		// Paint bottom-half
		GradientPaint gp2 = new GradientPaint(0, halfHeight, colorSet.getBottomGradientTopColor(), 0, height, colorSet.getBottomGradientBottomColor());
		g2d.setPaint(gp2);
		g2d.fillRect(0, halfHeight, width, height);
		
		// Draw lines
		g2d.setColor(colorSet.getLineColor());
		if (topBorderPainted) {
			g2d.drawLine(0, 0, width, 0);
		}
		if (bottomBorderPainted) {
			g2d.drawLine(0, height-1, width, height-1);
		}
		if (leftBorderPainted) {
			g2d.drawLine(0, 0, 0, height-1);
		}
		if (rightBorderPainted) {
			g2d.drawLine(width-1, 0, width-1, height-1);
		}
		
		super.paint(g);
	}
}
