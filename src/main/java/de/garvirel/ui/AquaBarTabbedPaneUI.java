package de.garvirel.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tabbed pane UI in the style of a flat aqua button bar: the tabs sit side by side in a grey
 * gradient bar that spans the whole width, the selected tab is drawn darker, tabs are separated
 * by thin lines and the content has no frame except a line below the bar.
 */
public class AquaBarTabbedPaneUI extends BasicTabbedPaneUI {

	private static final Color BAR_TOP = new Color(250, 250, 250);
	private static final Color BAR_BOTTOM = new Color(220, 220, 220);
	private static final Color SELECTED_TOP = new Color(200, 200, 200);
	private static final Color SELECTED_BOTTOM = new Color(170, 170, 170);
	private static final Color LINE = new Color(160, 160, 160);

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// Padding around each label: 3 px above and below, 10 px left and right.
		tabInsets = new Insets(3, 10, 3, 10);
		// Zero, so the selected tab is not enlarged and stays aligned with the others in the bar.
		selectedTabPadInsets = new Insets(0, 0, 0, 0);
		// No space around the tab area, so the first tab starts at the left edge of the gradient.
		tabAreaInsets = new Insets(0, 0, 0, 0);
		// The single top pixel leaves room for the line drawn by paintContentBorder; the other
		// sides get no frame.
		contentBorderInsets = new Insets(1, 0, 0, 0);
	}

	@Override
	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
		// the bar spans the whole width, also behind the free space after the last tab
		int height = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
		// Painted before super, so the tabs are drawn on top of the bar.
		paintGradient(g, 0, 0, tabPane.getWidth(), height, BAR_TOP, BAR_BOTTOM);
		super.paintTabArea(g, tabPlacement, selectedIndex);
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		// Unselected tabs paint nothing, so the bar gradient shows through.
		if (isSelected) {
			paintGradient(g, x, y, w, h, SELECTED_TOP, SELECTED_BOTTOM);
		}
	}

	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		g.setColor(LINE);
		// Only a line at the right edge of each tab, which acts as the separator to the next one.
		g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
	}

	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
		// no focus frame in the bar
	}

	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
		// The line sits directly below the tab area, in the one pixel reserved by
		// contentBorderInsets.
		int y = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
		g.setColor(LINE);
		g.drawLine(0, y, tabPane.getWidth() - 1, y);
	}

	@Override
	protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
		// No shift of the selected label, so all labels stay on one line.
		return 0;
	}

	@Override
	protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
		return 0;
	}

	private static void paintGradient(Graphics g, int x, int y, int w, int h, Color top, Color bottom) {
		// Swing paints with a Graphics2D.
		Graphics2D g2 = (Graphics2D) g;
		// Vertical gradient: top colour at y, bottom colour at y + h.
		g2.setPaint(new GradientPaint(x, y, top, x, y + h, bottom));
		g2.fillRect(x, y, w, h);
	}
}
