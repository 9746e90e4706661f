package de.garvirel.ui;

import java.awt.FontMetrics;

/**
 * Variant of {@link AquaBarTabbedPaneUI} whose tabs share the whole width of the bar equally,
 * like a segmented control.
 */
public class AquaBarTabbedPaneUI2 extends AquaBarTabbedPaneUI {

	@Override
	protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
		int width = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
		int count = tabPane.getTabCount();
		// A zero count would divide by zero; zero width before the first layout keeps the natural
		// width. E.g. 400 px and 4 tabs give each tab at least 100 px.
		if (count == 0 || tabPane.getWidth() == 0) {
			return width;
		}
		// never narrower than the tab's own text needs
		return Math.max(width, tabPane.getWidth() / count);
	}
}
