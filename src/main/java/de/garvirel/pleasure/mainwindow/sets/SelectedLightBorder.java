package de.garvirel.pleasure.mainwindow.sets;

import java.awt.Color;

/**
 * Paler variant of {@link SelectedBorder} for selected but inactive cells and drop targets.
 */
public class SelectedLightBorder extends SelectedBorder {

	public SelectedLightBorder() {
		// Same layout as SelectedBorder, with a paler top line and paler gradient colours.
		super(new Color(145, 160, 192), new Color(162, 177, 208), new Color(115, 133, 171));
	}
}
